/*
 * Implements DeviceDAO by handing BaseDaoImpl a DBHelper and the DeviceInfoVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.DeviceDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.device.DeviceInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class DeviceDaoImpl extends BaseDaoImpl<DeviceInfoVO> implements DeviceDAO {

    /**
     * Each instance builds its own DBHelper from the Context.
     */
    public DeviceDaoImpl(Context context) {
        super(new DBHelper(context), DeviceInfoVO.class);
    }

}
