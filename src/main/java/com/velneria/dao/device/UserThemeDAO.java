/*
 * Data-access contract for UserThemeVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.user.UserThemeVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface UserThemeDAO extends BaseDao<UserThemeVO> {
    
}
