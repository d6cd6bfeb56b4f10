/*
 * Looks up voice lamp colours whose name contains the given text, through a generic DAO bound to
 * VLampColorVO.
 */
package com.selmerel.controller.lamp;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.vo.voice.VLampColorVO;

import java.lang.ref.WeakReference;
import java.util.List;

public class VoiceLampColorController extends BaseController {
	private WeakReference<Context> mContext;

	public VoiceLampColorController(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
	public List<VLampColorVO> selectColorList(String colorName) {
		CommonDAO dao = new CommonDaoImpl(mContext.get(), VLampColorVO.class);
		String selection = " colorName like ?";
		// Wrapping in % gives a substring match; % or _ inside the text act as wildcards, and a
		// null name becomes the text null.
		String[] selectionArgs = new String[] { "%" + colorName + "%" };
		List<VLampColorVO> retList = dao.find(null,selection,selectionArgs,null,null,null,null);
		return retList;
	}
	

}
