/*
 * Registers a new account on a background thread from nine positional string arguments. It reports
 * code 1, checks connectivity, and builds a JsonRegistInfo whose password has been passed through
 * MD5Util.encrypt. It sends that as a request named reg and reports REGIST_SUCCESS with an empty
 * message or REGIST_FAIL with the server's text; offline it reports NETWORK_ERROR.
 */
package com.selmerel.asynctask.register;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.register.JsonRegistInfo;
import com.velneria.vo.json.service.ReturnObj;

public class RegistTask extends BaseAsyncTask {

	/**
	 * Chooses whether the first argument is sent as the mobile number or as the email address.
	 */
	private boolean isChinese = false;

	public RegistTask(Context context, BaseActivity.MessageHandler m_handler,
			boolean isChinese) {
		super(context, m_handler);
		this.isChinese = isChinese;

	}

	@Override
	protected Boolean doInBackground(String... params) {

		what = 1;
		String msg = "";
		sendMessageOut(what, msg);

		// Order is mobile, email, password, name, gender, mobileOS, ens, comType, appType; fewer
		// than nine arguments throws ArrayIndexOutOfBoundsException.
		String mobile = params[0];
		String email = params[1];
		String passwd = params[2];
		String name = params[3];
		String gender = params[4];
		String mobileOS = params[5];
		String ens = params[6];
		String comType = params[7];
		String appType = params[8];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			// 加密密码
			String encryptpwd = MD5Util.encrypt(passwd);
			JsonRegistInfo info = new JsonRegistInfo();
			if (isChinese) {
				info.setMobile(mobile);
			} else {
				info.setEmail(mobile);
			}
			// Only the encrypted form of the password is put in the request.
			info.setPasswd(encryptpwd);
			info.setName(name);
			info.setGender(gender);
			info.setMobileOS(mobileOS);
			info.setEns(ens);
			info.setComType(comType);
			info.setAppType(appType);

			ReturnObj ret = saveToServer(info, "reg");
			if (ret.isSucc()) {
				sendMessageOut(ConstantInterface.REGIST_SUCCESS, msg);
			} else {
				sendMessageOut(ConstantInterface.REGIST_FAIL,
						ret.getMsg());
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = mContext.get().getResources()
					.getString(R.string.tip_network);
			sendMessageOut(ConstantInterface.NETWORK_ERROR, msg);
		}
		return null;
	}
}
