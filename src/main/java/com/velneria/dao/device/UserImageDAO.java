/*
 * Data-access contract for UserImageVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.user.UserImageVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface UserImageDAO extends BaseDao<UserImageVO> {
    
}
