/*
 * Data-access contract for LampInfoVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.lamp;

import com.velneria.vo.lamp.LampInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface LampDAO  extends BaseDao<LampInfoVO>{
    
}
