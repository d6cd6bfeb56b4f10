/*
 * Binds BaseDaoImpl to EAWifiInfo records and a DBHelper built from the given Context.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.util.DBHelper;
import com.velneria.vo.info.EAWifiInfo;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class WifiInfoDAOImpl extends BaseDaoImpl<EAWifiInfo> {

    /**
     * Each instance creates its own DBHelper.
     */
    public WifiInfoDAOImpl(Context context) {
        super(new DBHelper(context), EAWifiInfo.class);
    }

}
