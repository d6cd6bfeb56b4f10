/*
 * Sends the current user's edited title, sex and email to the server under "updateUser" in a
 * background task and reports the outcome to the handler. doInBackground expects arguments in the
 * order session id, title, sex, email. It sends a progress message first, then one result message
 * chosen by the reply, the exception raised, or the lack of a network.
 */
package com.selmerel.asynctask.user;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonUpdateUserInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 更改用户信息的异步任务
 * 
 *
 */
public class UpdateUserAsynctask extends BaseAsyncTask {

	public UpdateUserAsynctask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	/**
	 * Holds the last server reply; each run overwrites it, and nothing else in this class reads
	 * it.
	 */
	private  ReturnObj result;
	@Override
	protected Boolean doInBackground(String... params) {
		sessionId = params[0];
		String title = params[1];
		String sex = params[2];
		String email = params[3];

		// Code NETWORK_ERROR is what the no-network branch sends.
		what = ConstantInterface.NETWORK_ERROR;
		// The progress message uses the literal code 289; what stays NETWORK_ERROR until a server
		// reply or an exception changes it.
		sendMessageOut(289, "正在查询...");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonUpdateUserInfo info = new JsonUpdateUserInfo();
			info.setSessionId(sessionId);
			info.setTitle(title);
			info.setSex(sex);
			info.setEmail(email);
			try {
				result = saveToServer(info, "updateUser");
				if (result.isSucc()){
					what=ConstantInterface.UPDATEUSERSUCC;
					msg="";
				}else{
					what=ConstantInterface.UPDATEUSERFAIL;
					msg="";
				}
					

			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				what = ConstantInterface.UPDATEUSEREXCEPTION;
				msg = e.getMessage();
				e.printStackTrace();
			}
			// One send covers success UPDATEUSERSUCC, refusal UPDATEUSERFAIL and both exception
			// codes; msg is empty unless an exception set it.
			sendMessageOut(what, msg);
		} else {
			String tip = mContext.get().getResources()
					.getString(R.string.tip_network);
			sendMessageOut(what, tip);
		}

		return null;
	}

}
