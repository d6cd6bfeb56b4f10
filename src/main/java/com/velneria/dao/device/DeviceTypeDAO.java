/*
 * Data-access contract for DeviceTypeVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.device.DeviceTypeVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface DeviceTypeDAO extends BaseDao<DeviceTypeVO> {
    
}
