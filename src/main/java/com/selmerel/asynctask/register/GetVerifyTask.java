/*
 * Requests a registration SMS code on a background thread, sending mobile, comType and appType in
 * a request named getRegSMS. Outcomes go out only as messages: code 1 at start, then GETCHECKCODE
 * with the sent-notice string, code 4 with the server's text, or NETWORK_ERROR with the network
 * tip. The method itself returns null.
 */
package com.selmerel.asynctask.register;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.register.JsonVerifyCodeInfo;
import com.velneria.vo.json.service.ReturnObj;

public class GetVerifyTask extends BaseAsyncTask {
	private Context _Context;

	public GetVerifyTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
		this._Context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		String msg = "";
		sendMessageOut(what, msg);

		// Arguments are positional: mobile, comType, appType; fewer than three throws
		// ArrayIndexOutOfBoundsException.
		String mobile = params[0];
		String comType = params[1];
		String appType = params[2];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonVerifyCodeInfo info = new JsonVerifyCodeInfo();
			info.setMobile(mobile);
			info.setComType(comType);
			info.setAppType(appType);
			ReturnObj ret = saveToServer(info, "getRegSMS");
			if (ret.isSucc()) {
				sendMessageOut(
						ConstantInterface.GETCHECKCODE,
						_Context.getResources().getString(
								R.string.device_toast_sms_sended));
			} else {
				// On failure the server's own message is passed to the user unchanged.
				msg = ret.getMsg();
				sendMessageOut(4, msg);
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = _Context.getResources().getString(R.string.tip_network);
			sendMessageOut(ConstantInterface.NETWORK_ERROR, msg);
		}
		return null;
	}
}
