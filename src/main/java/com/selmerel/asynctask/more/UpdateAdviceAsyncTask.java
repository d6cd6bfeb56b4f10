/*
 * Sends user feedback to the server under addAdvice in the background. params hold the content,
 * user name and mobile phone, and the user name fills both the name and userName fields. On
 * success, message 5 carries the localized saved text; on a refusal, message 4 carries the
 * server's own message. With no connection, NETWORK_ERROR carries the network tip.
 */
package com.selmerel.asynctask.more;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.json.more.JsonAdviceInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 意见反馈异步请求类
 */
public class UpdateAdviceAsyncTask extends BaseAsyncTask {

	public UpdateAdviceAsyncTask(Context context,
			BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String content = params[0];
		String userName = params[1];
		String mobilePhone = params[2];

		boolean isConnect = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnect) {
			JsonAdviceInfo jsonAdviceInfo = new JsonAdviceInfo();
			jsonAdviceInfo.setMessage(content);
			jsonAdviceInfo.setName(userName);
			jsonAdviceInfo.setMobilePhone(mobilePhone);
			jsonAdviceInfo.setUserName(userName);

			 ReturnObj ret = saveToServer(jsonAdviceInfo, "addAdvice");
			// When isSucc() is false, ret.getMsg() is forwarded unchanged as the message text.
			if (ret.isSucc()) {
				sendMessageOut(5,
						ResourcesUtil.getString(mContext.get(), R.string.more_advice_save_succ));
			} else {
				sendMessageOut(4, ret.getMsg());
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(what, msg);
		}

		return null;
	}

}
