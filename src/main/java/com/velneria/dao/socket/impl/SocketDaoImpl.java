/*
 * Binds the generic DAO base to SocketInfoVO and the app's SQLite helper, with no added queries.
 */
package com.velneria.dao.socket.impl;

import android.content.Context;

import com.velneria.dao.socket.SocketDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.socket.SocketInfoVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class SocketDaoImpl extends BaseDaoImpl<SocketInfoVO> implements SocketDAO{

	/**
	 * Each instance builds its own DBHelper from the given Android context.
	 */
	public SocketDaoImpl(Context context) {
		super(new DBHelper(context), SocketInfoVO.class);
	}
}
