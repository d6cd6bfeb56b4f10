/*
 * Implements DeviceSortDAO by handing BaseDaoImpl a DBHelper and the DeviceSortInfoVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.DeviceSortDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class DeviceSortDaoImpl extends BaseDaoImpl<DeviceSortInfoVO> implements DeviceSortDAO {

    /**
     * Each new DAO gets its own DBHelper built from the Context.
     */
    public DeviceSortDaoImpl(Context context) {
        super(new DBHelper(context), DeviceSortInfoVO.class);
    }

}
