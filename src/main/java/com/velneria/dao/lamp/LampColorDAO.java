/*
 * Data-access contract for LampColorVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.lamp;

import com.velneria.vo.lamp.LampColorVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface LampColorDAO extends BaseDao<LampColorVO>{
    
}
