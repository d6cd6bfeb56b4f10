/*
 * Deletes one app entry in the background. The controller removes the stored record, and then the
 * same object is taken out of the caller's list. After that, message 2 with the localized
 * deletion-success text goes out through the handler.
 */
package com.selmerel.asynctask.mding.main;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.List;

public class MDeleteAppInfoAsyncTask extends BaseAsyncTask {
	private MConfigInfoVO curConfigInfoVO;
	private List<MConfigInfoVO> curConfigInfoList;

	public MDeleteAppInfoAsyncTask(Context context,
			BaseActivity.MessageHandler m_handler, List<MConfigInfoVO> list,
			MConfigInfoVO curConfigInfoVO) {
		super(context, m_handler);
		this.curConfigInfoVO = curConfigInfoVO;
		this.m_handler = m_handler;
		this.curConfigInfoList = list;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		MAppDataController devCon = new MAppDataController(mContext.get());
		devCon.deleteAppInfo(curConfigInfoVO);
		// The entry is removed from the caller's own list object; List.remove uses equals, so
		// without an override only the very object passed in is removed.
		curConfigInfoList.remove(curConfigInfoVO);

		// Code 2 goes out after every deletion, since neither call's result is checked.
		what = 2;
		msg = mContext.get().getResources().getString(R.string.power_delete_succ);
		sendMessageOut(what, msg);
		return null;
	}
}
