/*
 * Data-access contract for AbstractVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface CommonDAO extends BaseDao<AbstractVO> {
    
}
