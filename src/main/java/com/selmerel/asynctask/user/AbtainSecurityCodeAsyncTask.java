/*
 * Requests an SMS verification code for binding a new phone number, off the UI thread.
 * doInBackground reads the phone, session id and password from params and checks connectivity
 * first. It then sends an MD5 hash of the password with the phone and session to the server's
 * getBindingSMS action through the inherited saveToServer. Every outcome is reported to the
 * activity's MessageHandler through sendMessageOut.
 */
package com.selmerel.asynctask.user;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonAbtainSecurityCodeInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 
* 获取验证码异步任务类
 */
public class AbtainSecurityCodeAsyncTask extends BaseAsyncTask {
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 
	* 创造一个新的实例 AbtainSecurityCodeAsyncTask.
	* @param context
	* @param messageHandler
	 */
	public AbtainSecurityCodeAsyncTask(Context context, BaseActivity.MessageHandler messageHandler) {
		super(context, messageHandler);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
	
		// params must hold at least three entries in this order: new phone number, session id,
		// password.
		String userPhone = params[0];
		String sessionid = params[1];
		String password = params[2];
		// Connectivity is checked before any request is built, so an offline device never reaches
		// saveToServer.
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnected) {
			// 连接网络：作业
			String pwd =MD5Util.encrypt(password);
			// The request carries only the hashed password from MD5Util.encrypt, not the raw value
			// read from params.
			JsonAbtainSecurityCodeInfo info = new JsonAbtainSecurityCodeInfo();
			info.setNewMobile(userPhone);
			info.setSessionId(sessionid);
			info.setPasswd(pwd);
			try {
				ReturnObj result = this.saveToServer(info, "getBindingSMS");
				// Each outcome sends exactly one message: ABTAIN_SECURITYCODE_SUCC on success,
				// ABTAIN_SECURITYCODE_FAIL for refusals, request failures and no network,
				// USER_OFFLINE when offline.
				if(result.isSucc()){
					sendMessageOut(ConstantInterface.ABTAIN_SECURITYCODE_SUCC, "获取验证码成功,请查收");
				}else{
					sendMessageOut(ConstantInterface.ABTAIN_SECURITYCODE_FAIL,result.getMsg());
				}
			} catch (UserOffLineException e) {
				sendMessageOut(ConstantInterface.USER_OFFLINE,e.getMessage());
			}catch (RequestFailException e) {
				sendMessageOut(ConstantInterface.ABTAIN_SECURITYCODE_FAIL,e.getMessage());
			}
		} else {
			// 没网络
			String tip = context.getResources().getString(R.string.tip_network);
			// The offline case reuses the failure code with the tip_network string, so the screen
			// handles it like a refused request.
			sendMessageOut(ConstantInterface.ABTAIN_SECURITYCODE_FAIL, tip);
		}

		// The Boolean result is null; callers learn the outcome only from the messages sent above.
		return null;
	}
	
}
