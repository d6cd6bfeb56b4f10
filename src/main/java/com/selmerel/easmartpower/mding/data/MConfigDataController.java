/*
 * Reads gesture configuration and fast-dial records for a user through CommonDAO, building a new
 * DAO for each query. The context is held weakly, so once it is collected mContext.get() gives
 * null and that null is passed to the DAO.
 */
package com.selmerel.easmartpower.mding.data;

import android.content.Context;

import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 快速电话配置数据库操作Controller
 */
public class MConfigDataController {
	
	private WeakReference<Context> mContext;
	
	public MConfigDataController(Context mContext) {
		this.mContext = new WeakReference<Context>(mContext);
	}
	
	public MConfigInfoVO queryConfigInfo(String userName, int gesture) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),MConfigInfoVO.class);
		// Columns and values pair by position; the gesture number is passed as text.
		String[] columns = new String[] {"userName","gesture"};
		String[] values = new String[] {userName,String.valueOf(gesture)};
		return commonDAO.getByColumn(columns, values,MConfigInfoVO.class);
	}
	
	public MConfigInfoVO queryConfigInfo(int id) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),MConfigInfoVO.class);
		return (MConfigInfoVO) commonDAO.get(id);
	}
	
	public List<MFastDialMsgInfoVO> queryFastDialInfo(String userName,int type) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),MFastDialMsgInfoVO.class);
		// The two ? placeholders are filled in order from values: user name first, then the type
		// as text.
		String selection = "userName=? and type=? ";
	    String[] values = new String[] {userName,String.valueOf(type)};
		@SuppressWarnings("unchecked")
		List<MFastDialMsgInfoVO> retList = (List<MFastDialMsgInfoVO>) commonDAO.find(null,selection, values, null, null, null, null);
		return retList;
	}

}
