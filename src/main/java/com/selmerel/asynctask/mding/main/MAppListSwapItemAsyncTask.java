/*
 * Saves the order of a home-screen list after the user drags its items, off the main thread. The
 * constructor keeps the list, user name and a type (TYPE_LOCALAPP or TYPE_DEVICE), and
 * doInBackground hands all three to MAppDataController.saveListInfo. onPostExecute adds nothing
 * beyond the base class.
 */
package com.selmerel.asynctask.mding.main;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.controller.mding.MAppDataController;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.List;

/**
 * Mding首页APP和设备拖动后的保存执行任务
 */
public class MAppListSwapItemAsyncTask extends BaseAsyncTask {
	private List<MConfigInfoVO> mList;
	private String mUserName;
	/**
	 * 设备
	 */
	public static final int TYPE_DEVICE = 1;
	/**
	 * 应用
	 */
	public static final int TYPE_LOCALAPP = 0;
	/**
	 * Passed unchanged as the third argument of saveListInfo, so it must be TYPE_LOCALAPP (0) or
	 * TYPE_DEVICE (1).
	 */
	private int mType;

	public MAppListSwapItemAsyncTask(List<MConfigInfoVO> deviceList,
			Context context, BaseActivity.MessageHandler handler,
			String userName, int type) {
		super(context, handler);
		this.mType = type;
		this.mUserName = userName;
		this.mList = deviceList;
	}

	@Override
	protected Boolean doInBackground(String... data) {
		// The controller is built on the background thread from the context held by the base
		// class.
		MAppDataController appDataController = new MAppDataController(mContext.get());
		appDataController.saveListInfo(mList, mUserName, mType);

		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

}
