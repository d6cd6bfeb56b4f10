/*
 * Data-access contract for UserVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.user.UserVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface UserInfoDAO extends BaseDao<UserVO> {
    
}
