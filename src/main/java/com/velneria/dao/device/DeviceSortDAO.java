/*
 * Data-access contract for DeviceSortInfoVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.device.DeviceSortInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface DeviceSortDAO extends BaseDao<DeviceSortInfoVO> {
    
}
