/*
 * Asks the server's forgetPasswd action to reset the password for one user name. It first sends
 * code 1 with an empty text, then FINDPASSWORD_SUCCESS with a localized string, FINDPW_FAIL with
 * the server message, or NETWORK_ERROR when offline. It shares its success and failure codes with
 * the SMS-based password recovery, so a shared handler cannot tell the two apart by code alone.
 */
package com.selmerel.asynctask.login;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.json.user.JsonResetPassword;

/**
 * @description 重置密码
 */
public class ResetPasswordAsyncTask extends BaseAsyncTask {
	private Context context;

	public ResetPasswordAsyncTask(Context context, BaseActivity.MessageHandler h) {
		super(context, h);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		String msg = "";
		sendMessageOut(what, msg);
		String userName = params[0];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		what = ConstantInterface.NETWORK_ERROR;
		if (isConnected) {
			JsonResetPassword json = new JsonResetPassword();
			json.setUserName(userName);
			ReturnObj returnObj = saveToServer(json, "forgetPasswd");
			if (returnObj.isSucc()) {
				// Uses find_pwd_success2 rather than the SMS flow's find_pwd_success, so the text
				// is the only difference the UI sees.
				sendMessageOut(ConstantInterface.FINDPASSWORD_SUCCESS,
						context.getResources().getString(
								R.string.find_pwd_success2));
			} else {
				sendMessageOut(ConstantInterface.FINDPW_FAIL,
						returnObj.getMsg());
			}
		} else {

			String netErrorStr = context.getResources().getString(
					R.string.tip_network);
			sendMessageOut(what, netErrorStr);
		}
		return null;
	}

}
