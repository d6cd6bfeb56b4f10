/*
 * Implements DevicePositionDAO by giving BaseDaoImpl a DBHelper and the DevicePositionVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.DevicePositionDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.device.DevicePositionVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class DevicePositionDaoImpl extends BaseDaoImpl<DevicePositionVO> implements DevicePositionDAO {

    /**
     * A separate DBHelper is created for every DAO instance from the passed Context.
     */
    public DevicePositionDaoImpl(Context context) {
        super(new DBHelper(context), DevicePositionVO.class);
    }

}
