/*
 * Implements LampDAO by handing BaseDaoImpl a DBHelper and the LampInfoVO class.
 */
package com.velneria.dao.lamp.impl;

import android.content.Context;

import com.velneria.dao.lamp.LampDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.lamp.LampInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class LampDaoImpl extends BaseDaoImpl<LampInfoVO> implements LampDAO {

    /**
     * Each instance builds its own DBHelper from the Context.
     */
    public LampDaoImpl(Context context) {
        super(new DBHelper(context), LampInfoVO.class);
    }

}
