/*
 * Binds BaseDaoImpl to a new DBHelper built from the given Context and to a record class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class CommonDaoImpl extends BaseDaoImpl<AbstractVO> implements CommonDAO {

    /**
     * Uses AbstractVO itself as the record class.
     */
    public CommonDaoImpl(Context context) {
        super(new DBHelper(context), AbstractVO.class);
    }
    /**
     * Takes the record class from the caller, which is how UserInfoDAOImpl chooses its own type.
     */
    public CommonDaoImpl(Context context,Class clazz) {
        super(new DBHelper(context), clazz);
    }
}
