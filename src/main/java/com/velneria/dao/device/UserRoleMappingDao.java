/*
 * Data-access contract for UserRoleMappingVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.user.UserRoleMappingVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface UserRoleMappingDao extends BaseDao<UserRoleMappingVO>{
    
}
