/*
 * Registers a new account from six positional strings: email, password, gender, phone, device
 * identifier and real name. These are packed into a reg request, with the password replaced by its
 * MD5 digest. The handler receives REGIST_SUCCESS with a localized text, REGIST_FAIL with the
 * server's message, or NETWORK_ERROR with the network tip when offline.
 */
package com.selmerel.asynctask.login;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.user.JsonRegisterInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * @description 注冊
 */
public class RegisterAsyncTask extends BaseAsyncTask {
	private Context context;

	public RegisterAsyncTask(Context context, BaseActivity.MessageHandler h) {
		super(context, h);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String email = params[0];
		String password = params[1];
		String usersex = params[2];
		String userphone = params[3];
		String userens = params[4];
		String realname = params[5];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		what = ConstantInterface.NETWORK_ERROR;
		if (isConnected) {
			// Only the digest is put into the request; the plain password is not sent.
			String pwd = MD5Util.encrypt(password);
			JsonRegisterInfo json = new JsonRegisterInfo();
			json.setEmail(email);
			json.setPasswd(pwd);
			json.setName(realname);
			json.setGender(usersex);
			json.setMobile(userphone);
			// Uses the same fixed OS code "02" as the login requests.
			json.setMobileOS("02");
			json.setEns(userens);
			ReturnObj returnObj = saveToServer(json, "reg");
			if (returnObj.isSucc()) {
				sendMessageOut(ConstantInterface.REGIST_SUCCESS, context
						.getResources().getString(R.string.register_success));
			} else {
				sendMessageOut(ConstantInterface.REGIST_FAIL,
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
