/*
 * Looks up the user's stored config that matches the MoheAppInfo, deletes it through
 * MAppDataController, and on success resets the info's added flag and gesture. The user name is
 * its only parameter, and the result goes to the handler as DELETE_DEVICE_SUCC or
 * DELETE_DEVICE_FAIL.
 */
package com.selmerel.asynctask.mding.add;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.mding.MAppDataController;
import com.velneria.vo.mding.add.MoheAppInfo;
import com.velneria.vo.mding.config.MConfigInfoVO;

public class MDeleteDeviceAsyncTask extends BaseAsyncTask {
	private MoheAppInfo mInfo;

	public MDeleteDeviceAsyncTask(Context context, BaseActivity.MessageHandler handler,
			MoheAppInfo info) {
		super(context, handler);
		mInfo = info;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		userName = params[0];
		MAppDataController controller = new MAppDataController(mContext.get());
		MConfigInfoVO info = null;
		// type 1 is looked up by device MAC, type 4 by setting id
		if (mInfo.type == 1) {
			info = controller.queryMDeviceConfigInfo(userName, mInfo.type,
					mInfo.deviceMac);
		} else if (mInfo.type == 4) {
			info = controller.queryMSettingConfigInfo(userName, mInfo.type,
					mInfo.settindId);
		}
		// For any type other than 1 or 4, info stays null and is passed to deleteAppInfo
		// unchanged, so the outcome then depends on that method.
		boolean isSucc = controller.deleteAppInfo(info);
		if (isSucc) {
			// The info object is changed in place, so after a success the caller's reference shows
			// hasAdded false and gesture -1.
			mInfo.hasAdded = false;
			mInfo.gesture = -1;
			what = ConstantInterface.DELETE_DEVICE_SUCC;
			msg = "";
		} else {
			what = ConstantInterface.DELETE_DEVICE_FAIL;
			// A failure carries a fixed text, while a success sends an empty message.
			msg = "删除失败";
		}
		sendMessageOut(what, msg);
		return null;
	}

	public static void main(String[] args) {
	}

}
