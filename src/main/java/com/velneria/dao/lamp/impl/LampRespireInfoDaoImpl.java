/*
 * Implements LampRespireInfoDAO by handing BaseDaoImpl a DBHelper and the LampRespireInfoVO class.
 */
package com.velneria.dao.lamp.impl;

import android.content.Context;

import com.velneria.dao.lamp.LampRespireInfoDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class LampRespireInfoDaoImpl  extends BaseDaoImpl<LampRespireInfoVO> implements LampRespireInfoDAO {


    /**
     * A separate DBHelper is created for every DAO instance from the passed Context.
     */
    public LampRespireInfoDaoImpl(Context context) {
        super(new DBHelper(context), LampRespireInfoVO.class);
    }

}
