/*
 * Submits a phone number, SMS code, session id and new password to the server's getPass action and
 * reports the outcome to the UI handler. Arguments are read by position, so callers must pass them
 * in that order. Success sends a localized success string and a server rejection forwards the
 * server's own message. Offline, request and connectivity failures each send their own code.
 */
package com.selmerel.asynctask.login;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonFindPasswordInfo;
import com.velneria.vo.json.service.ReturnObj;

public class FindPasswordAsyncTask extends BaseAsyncTask {
	Context context;

	public FindPasswordAsyncTask(Context context, BaseActivity.MessageHandler h) {
		super(context, h);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		String userPhone = params[0];
		String smsCode = params[1];
		String sessionid = params[2];
		String newpassword = params[3];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		// This default code is reused both in the no-network branch and for RequestFailException.
		// A failed request therefore reaches the handler with the same code as a lost connection,
		// differing only in its text.
		what = ConstantInterface.NETWORK_ERROR;
		if (isConnected) {
			JsonFindPasswordInfo json = new JsonFindPasswordInfo();
			json.setUserPhone(userPhone);
			json.setSmsCode(smsCode);
			json.setSessionId(sessionid);
			json.setNewpassword(newpassword);

			try {
				// isSucc chooses between the success code with a resource string and FINDPW_FAIL
				// with the server's text.
				ReturnObj returnObj = saveToServer(json, "getPass");
				if (returnObj.isSucc()) {
					sendMessageOut(
							ConstantInterface.FINDPASSWORD_SUCCESS,
							context.getResources().getString(
									R.string.find_pwd_success));
				} else {
					sendMessageOut(ConstantInterface.FINDPW_FAIL,
							returnObj.getMsg());
				}

			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());
			} catch (RequestFailException e) {
				sendMessageOut(what, e.getMessage());
			}
		} else {
			String netErrorStr = context.getResources().getString(
					R.string.tip_network);
			sendMessageOut(what, netErrorStr);
		}
		return null;
	}
}
