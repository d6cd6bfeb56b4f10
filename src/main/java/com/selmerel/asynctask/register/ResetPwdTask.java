/*
 * Sets a new password after SMS verification, on a background thread. It reports code 1 and stops
 * with NETWORK_ERROR when offline. Otherwise it sends mobile, verification code and the
 * MD5Util-encrypted password as a request named forgetPasswdSMS. It then reports
 * FINDPASSWORD_SUCCESS with the reset-success string or FINDPW_FAIL with the server's text.
 */
package com.selmerel.asynctask.register;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.register.JsonFindPwdInfo;
import com.velneria.vo.json.service.ReturnObj;

public class ResetPwdTask extends BaseAsyncTask {
	Context context;

	public ResetPwdTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		String msg = "";
		sendMessageOut(what, msg);

		// Arguments are mobile, verification code and new password, in that order.
		String mobile = params[0];
		String verCode = params[1];
		String passwd = params[2];

		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext
				.get());
		// Set before the check so the early return below reports NETWORK_ERROR; the later branches
		// pass their own codes.
		what = ConstantInterface.NETWORK_ERROR;
		// 无网络
		if (!isConnectInternet) {
			msg = context.getResources().getString(R.string.tip_network);
			sendMessageOut(what, msg);
			return null;
		}
		String encryptpwd = MD5Util.encrypt(passwd);

		JsonFindPwdInfo info = new JsonFindPwdInfo();
		info.setMobile(mobile);
		info.setVerCode(verCode);
		info.setPasswd(encryptpwd);

		ReturnObj result = this.saveToServer(info, "forgetPasswdSMS");
		if (result.isSucc()) {
			sendMessageOut(ConstantInterface.FINDPASSWORD_SUCCESS,
					context.getResources()
							.getString(R.string.reset_pwd_success));
		} else {
			sendMessageOut(ConstantInterface.FINDPW_FAIL,
					result.getMsg());
		}
		return null;
	}

}
