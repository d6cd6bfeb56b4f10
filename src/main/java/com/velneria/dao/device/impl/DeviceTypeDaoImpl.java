/*
 * Implements DeviceTypeDAO by handing BaseDaoImpl a DBHelper and the DeviceTypeVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.DeviceTypeDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.device.DeviceTypeVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class DeviceTypeDaoImpl extends BaseDaoImpl<DeviceTypeVO> implements DeviceTypeDAO {

    /**
     * Each new DAO gets its own DBHelper built from the Context.
     */
    public DeviceTypeDaoImpl(Context context) {
        super(new DBHelper(context), DeviceTypeVO.class);
    }

}
