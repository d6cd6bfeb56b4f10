/*
 * Data-access contract for DeviceInfoVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.device.DeviceInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface DeviceDAO extends BaseDao<DeviceInfoVO> {
    
}
