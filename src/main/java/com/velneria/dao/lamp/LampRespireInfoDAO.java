/*
 * Data-access contract for LampRespireInfoVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.lamp;

import com.velneria.vo.lamp.LampRespireInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface LampRespireInfoDAO  extends BaseDao<LampRespireInfoVO> {
    
}
