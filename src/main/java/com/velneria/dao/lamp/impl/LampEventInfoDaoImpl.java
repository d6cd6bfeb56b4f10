/*
 * Implements LampEventInfoDAO by handing BaseDaoImpl a DBHelper and the LampEventInfoVO class.
 */
package com.velneria.dao.lamp.impl;

import android.content.Context;

import com.velneria.dao.lamp.LampEventInfoDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class LampEventInfoDaoImpl extends BaseDaoImpl<LampEventInfoVO> implements LampEventInfoDAO {

    /**
     * Each new DAO gets its own DBHelper built from the Context.
     */
    public LampEventInfoDaoImpl(Context context) {
        super(new DBHelper(context), LampEventInfoVO.class);
    }

}
