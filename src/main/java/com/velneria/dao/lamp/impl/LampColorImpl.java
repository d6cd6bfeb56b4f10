/*
 * Implements LampColorDAO by handing BaseDaoImpl a DBHelper and the LampColorVO class.
 */
package com.velneria.dao.lamp.impl;

import android.content.Context;

import com.velneria.dao.lamp.LampColorDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.lamp.LampColorVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class LampColorImpl  extends BaseDaoImpl<LampColorVO> implements LampColorDAO {

    /**
     * Each instance builds its own DBHelper from the Context.
     */
    public LampColorImpl(Context context) {
        super(new DBHelper(context), LampColorVO.class);
    }

}
