/*
 * Binds a new phone number to the logged-in account using an SMS verification code. It checks
 * connectivity, then sends the new number, session id and code to the server's mobileBinding
 * action. On success it rewrites the locally stored user info when the number actually changed,
 * and only then posts the success message. Failures are reported through sendMessageOut, with
 * NETWORK_ERROR as the default code.
 */
package com.selmerel.asynctask.user;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.user.LoginController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonBindPhoneNumInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 
* 绑定电话号码的异步任务类
 */
public class BindPhoneNumAsyncTask extends BaseAsyncTask {
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 
	* 创造一个新的实例 BindPhoneNumAsyncTask.
	* @param context
	* @param messageHandler
	 */
	public BindPhoneNumAsyncTask(Context context, BaseActivity.MessageHandler messageHandler) {
		super(context, messageHandler);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold four entries: new phone, session id, verification code, and the phone
		// currently on record.
		String userPhone = params[0];
		String sessionid = params[1];
		String securityCode = params[2];
		String oldPhone = params[3];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		// NETWORK_ERROR is the default code for the no-network path and for RequestFailException;
		// only the offline catch replaces it.
		what = ConstantInterface.NETWORK_ERROR;

		if (isConnected) {
			/**
			 * 连接网络：作业
			 */
			JsonBindPhoneNumInfo info = new JsonBindPhoneNumInfo();
			info.setNewMobile(userPhone);
			info.setSessionId(sessionid);
			info.setVerCode(securityCode);
			try {
				ReturnObj result = this.saveToServer(info, "mobileBinding");
				if(result.isSucc()){
					// The local record is touched only when the number really changed; rebinding
					// the same number, e.g. old "138…" equal to new "138…", skips the update.
					if(!oldPhone.equals(userPhone)){
						// The local update runs before BIND_COMMIT_SUCC is sent, so a screen
						// reacting to that message already sees the new number.
						updateLocalUserInfo(oldPhone, userPhone);
					}
					sendMessageOut(ConstantInterface.BIND_COMMIT_SUCC, 
							ResourcesUtil.getString(mContext.get(), R.string.binding_succ));
				}else{
					// Server refusal uses its own code BIND_COMMIT_FAIL, unlike request failures which keep
					// the default NETWORK_ERROR.
					sendMessageOut(ConstantInterface.BIND_COMMIT_FAIL, result.getMsg());
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what,e.getMessage());
			}catch (RequestFailException e) {
				sendMessageOut(what,e.getMessage());
			}
			
		} else {
			/**
			 * 没网络
			 */
			String tip = context.getResources().getString(R.string.tip_network);
			sendMessageOut(what, tip);
		}

		return null;
	}
	
	/**
	 * 
	* 更新本地用户信息
	* void
	* @param oldValue
	* @param newValue
	 */
	private void updateLocalUserInfo(String oldValue, String newValue){
		// A new LoginController is built per call and given this task's context with the old and
		// new values; its return value, if any, is ignored.
		LoginController loginController = new LoginController();
		loginController.updateUserInfo(context, oldValue, newValue);
	}

}
