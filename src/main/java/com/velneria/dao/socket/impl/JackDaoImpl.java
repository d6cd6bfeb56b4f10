/*
 * Binds the generic DAO base to JackInfoVO and the app's SQLite helper, with no added queries.
 */
package com.velneria.dao.socket.impl;

import android.content.Context;

import com.velneria.dao.socket.JackDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.socket.JackInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class JackDaoImpl extends BaseDaoImpl<JackInfoVO> implements JackDAO{

	/**
	 * Each instance builds its own DBHelper from the given Android context.
	 */
	public JackDaoImpl(Context context) {
		super(new DBHelper(context), JackInfoVO.class);
	}
}
