/*
 * Data-access contract for LampEventInfoVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.lamp;

import com.velneria.vo.lamp.LampEventInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface LampEventInfoDAO extends BaseDao<LampEventInfoVO> {
    
}
