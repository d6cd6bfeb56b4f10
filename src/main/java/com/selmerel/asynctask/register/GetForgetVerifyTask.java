/*
 * Requests a password-recovery SMS code for a mobile number on a background thread, and reports
 * every outcome through sendMessageOut instead of the return value. It reports code 1 first and
 * then checks connectivity. It sends a request named getForgetPasswdSMS and reports GETCHECKCODE,
 * code 4 with the server's text, or NETWORK_ERROR when offline.
 */
package com.selmerel.asynctask.register;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.register.JsonForgetVerifyCodeInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 获取找回密码手机校验码
 * 
 */
public class GetForgetVerifyTask extends BaseAsyncTask {
	/**
	 * Used to look up the sent-notice and network-tip strings.
	 */
	private Context _Context;

	public GetForgetVerifyTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
		this._Context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		what = 1;
		String msg = "";
		sendMessageOut(what, msg);

		// Expects at least two arguments, mobile and then comType; fewer throws
		// ArrayIndexOutOfBoundsException.
		String mobile = params[0];
		String comType = params[1];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonForgetVerifyCodeInfo info = new JsonForgetVerifyCodeInfo();
			info.setMobile(mobile);
			info.setComType(comType);

			ReturnObj ret = saveToServer(info, "getForgetPasswdSMS");
			if (ret.isSucc()) {
				sendMessageOut(ConstantInterface.GETCHECKCODE, _Context.getResources().getString(
						R.string.device_toast_sms_sended));
			} else {
				sendMessageOut(4, ret.getMsg());
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = _Context.getResources().getString(R.string.tip_network);
			sendMessageOut(ConstantInterface.NETWORK_ERROR, msg);
		}
		return null;
	}
}
