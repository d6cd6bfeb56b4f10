/*
 * Saves a config entry for the user through MAppDataController, built from the MoheAppInfo given
 * to the constructor, and marks that info as added on success. It runs with the user name as its
 * only parameter and reports ADD_DEVICE_SUCC or ADD_DEVICE_FAIL to the handler.
 */
package com.selmerel.asynctask.mding.add;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.mding.MAppDataController;
import com.velneria.vo.mding.add.MoheAppInfo;
import com.velneria.vo.mding.config.MConfigInfoVO;

public class MAddAppInfoAsyncTask extends BaseAsyncTask{
	private MoheAppInfo mInfo;
	public MAddAppInfoAsyncTask(Context context,
			BaseActivity.MessageHandler handler,MoheAppInfo info) {
		super(context, handler);
		mInfo = info;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		userName = params[0];
		// Any exception while building or saving the config becomes ADD_DEVICE_FAIL with an empty
		// message.
		try {
			MAppDataController controller = new MAppDataController(mContext.get());
			MConfigInfoVO configVO = new MConfigInfoVO();
			configVO.setGesture(mInfo.gesture);
			configVO.setTitle(mInfo.title);
			configVO.setUserName(userName);
			configVO.setType(mInfo.type);
			configVO.setDeviceMac(mInfo.deviceMac);
			configVO.setSettingId(mInfo.settindId);
			configVO.setImage(mInfo.imagePath);
			controller.insertOrUpdateAppConfigInfo(configVO);
			// hasAdded is set only after insertOrUpdateAppConfigInfo returns without throwing, so
			// a failed save leaves the flag unchanged.
			mInfo.hasAdded = true;
			what = ConstantInterface.ADD_DEVICE_SUCC;
			msg = "";
		}catch (Exception e) {
			what = ConstantInterface.ADD_DEVICE_FAIL;
			msg = "";
		}
		sendMessageOut(what, msg);
		return null;
	}

}
