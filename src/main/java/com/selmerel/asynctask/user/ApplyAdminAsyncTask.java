/*
 * Sends a request to become a device's administrator and reports progress through the activity's
 * MessageHandler. A start message goes out first, then connectivity is checked. The device MAC,
 * user name and session id are sent to the server's applyUser action via saveToServer. Results and
 * errors are posted with the inherited what and msg fields.
 */
package com.selmerel.asynctask.user;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonApplyUserInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * <p>
 * 功能:申请管理员异步任务
 * </p>
 * 
 */
public class ApplyAdminAsyncTask extends BaseAsyncTask {

	public ApplyAdminAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler) {
		super(context, messageHandler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The start message goes out before the network check, so the waiting text shows even when
		// the device turns out to be offline.
		sendMessageOut(ConstantInterface.RIGHT_APPLY_START,
				"正在发送申请，请稍等...");
		// Default code for every failure path below; only the offline exception overrides it with
		// USER_OFFLINE.
		what = ConstantInterface.NETWORK_ERROR;
		// params order is device MAC, user name, session id; userName and sessionId are inherited
		// fields, not locals.
		String deviceMac = params[0];
		userName = params[1];
		sessionId = params[2];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonApplyUserInfo info = new JsonApplyUserInfo();
			info.setDeviceMac(deviceMac);
			info.setUserName(userName);
			info.setSessionId(sessionId);
			try {
				ReturnObj ret = saveToServer(info, "applyUser");
				boolean isSucc = ret.isSucc();
				// A refusal from the server makes saveToServer throw RequestFailException, so the
				// waiting screen gets the default failure code.
				if (isSucc) {
					sendMessageOut(ConstantInterface.RIGHT_APPLY_SUCC,
							ResourcesUtil.getString(mContext.get(),
									R.string.apply_succ));
				}
			} catch (UserOffLineException e) {
				// what is overwritten here, so only this branch sends USER_OFFLINE; the next catch
				// keeps NETWORK_ERROR.
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());
			} catch (RequestFailException e) {
				sendMessageOut(what, "发送申请失败," + e.getMessage());
			}
		} else {
			// The no-network text is stored in the inherited msg field before sending.
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(what, msg);
		}
		
		// null is returned on every path; results travel only as messages.
		return null;
	}

}
