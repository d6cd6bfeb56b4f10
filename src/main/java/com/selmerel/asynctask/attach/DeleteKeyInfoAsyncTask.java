/*
 * Deletes a key mapping and then rewrites a setting's state off the UI thread, using the base
 * task's context to build the controller. The setting is reached only through a weak reference,
 * which is dereferenced again at each use.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.lang.ref.WeakReference;

/**
 * Deletes one key-to-value mapping, then rewrites the setting's state, and reports message ATTACH_DELETE_SUCC
 * when both calls return.
 */
public class DeleteKeyInfoAsyncTask extends BaseAsyncTask {

	private AttachControllerKey2ValueVO mKey2Value;
	private WeakReference<AttachControllerSettingVO> mSettingInfo;

	public DeleteKeyInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, AttachControllerKey2ValueVO key2Value,
			AttachControllerSettingVO settingInfo) {
		super(context, handler);
		mKey2Value = key2Value;
		mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingInfo);
	}

	@Override
	protected Boolean doInBackground(String... params) {

		AttachRemoteController artController = new AttachRemoteController(mContext.get());
		artController.deleteKey2ValueInfo(mKey2Value);

		// State 1 is written back unchanged, and every other state is written as 2. For example,
		// state 3 leads to updateSettingInfo(setting, 2).
		if (mSettingInfo.get().getState() != 1) {
			artController.updateSettingInfo(mSettingInfo.get(), 2);
		} else {
			artController.updateSettingInfo(mSettingInfo.get(), 1);
		}

		// The success code is sent without looking at anything the two controller calls return.
		what = ConstantInterface.ATTACH_DELETE_SUCC;
		msg = "";
		sendMessageOut(what, msg);

		return null;
	}
}
