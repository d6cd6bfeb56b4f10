/*
 * Follows the same flow as the password-recovery code request but calls getIdentifyingCodeOpReg
 * and reports the session id under GETCHECKCODE. Only params[0], the phone number, is read.
 * Without a connection the handler receives NETWORK_ERROR and the localized network tip.
 */
package com.selmerel.asynctask.login;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.CheckCodeInfo;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonGetCheckCodeInfo;
import com.velneria.vo.json.service.ReturnObj;

public class GetCheckCodeAsyncTask extends BaseAsyncTask {
	private Context context;
	private CheckCodeInfo checkinfo;

	public GetCheckCodeAsyncTask(Context context, BaseActivity.MessageHandler h) {
		super(context, h);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String phoneNum = params[0];
		// 根据网络检测结果决定是否请求
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonGetCheckCodeInfo json = new JsonGetCheckCodeInfo();
			Log.i("tag", "走进了获得验证码的方法里面");
			json.setPhoneNum(phoneNum);
			ReturnObj resultObj = saveToServer(json, "getIdentifyingCodeOpReg");
			// A null parse result skips the message entirely, so a caller waiting for GETCHECKCODE
			// hears nothing when the reply cannot be parsed.
			checkinfo = JsonUtil.readObjectFromJson(resultObj.getMsg(),
					CheckCodeInfo.class);
			if (checkinfo != null) {
				Log.i("tag", "得到的sessionid是:" + checkinfo.getSessionId());
				sendMessageOut(ConstantInterface.GETCHECKCODE,
						checkinfo.getSessionId());
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			String netErrorStr = context.getResources().getString(
					R.string.tip_network);
			sendMessageOut(what, netErrorStr);
		}
		return null;
	}

}
