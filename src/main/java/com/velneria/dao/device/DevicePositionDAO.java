/*
 * Data-access contract for DevicePositionVO records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.device.DevicePositionVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface DevicePositionDAO extends BaseDao<DevicePositionVO> {
    
}
