/*
 * Transfers a device's administrator role to another user in a background task. doInBackground
 * takes a session id, a target user name and a device MAC, and sends them to the server under
 * "powerMove". On a successful reply it updates the caller's objects in place: the current user's
 * role becomes "02" and the matching list entry's role becomes "01". Each outcome is reported to
 * the handler through sendMessageOut with a result code.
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
import com.velneria.vo.asyncJson.user.JsonPowerMoveInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.RemarkUserVO;

import java.util.List;

/**
 * 设置管理员的异步任务
 * 
 *
 */
public class PowerMoveAsyncTask extends BaseAsyncTask {
	
	/** 设置为管理员的用户 **/
	private String toUser;
	/** 当前设备的mac号 **/
	private String deviceMac;
	
	/**当前用户信息**/
	private BaseInfoVO curBaseInfo;
	
	/**设为管理员用户列表**/
	private List<RemarkUserVO> mUserList;

	@SuppressWarnings("unused")
	private String password;

	/**
	 * Stores the passed user info and list as references, not copies, so the role changes made
	 * after a successful transfer are visible to whoever holds the same objects.
	 */
	public PowerMoveAsyncTask(Context context, BaseActivity.MessageHandler handler,BaseInfoVO base,List<RemarkUserVO> userList) {
		super(context, handler);
		this.curBaseInfo = base;
		this.mUserList = userList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		sendMessageOut(what,
				"正在转移权限，请稍候...");
		// Arguments must arrive in this order: session id, target user name, device MAC; fewer
		// than three throws ArrayIndexOutOfBoundsException.
		sessionId = params[0];
		toUser = params[1];
		deviceMac = params[2];

		// Code NETWORK_ERROR is the one sent when there is no network, since the else branch reuses this
		// value.
		what = ConstantInterface.NETWORK_ERROR;
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnected) {
			JsonPowerMoveInfo info = new JsonPowerMoveInfo();
			info.setDeviceMac(deviceMac);
			info.setToUser(toUser);
			info.setSessionId(sessionId);
			try {
				ReturnObj ret = saveToServer(info, "powerMove");

				boolean isSucc = ret.isSucc();
				// A reply that is not successful makes saveToServer throw RequestFailException, so
				// the caller gets the request-fail code.
				if (isSucc) {
					what = ConstantInterface.POWER_MOVE_SUCC;
					//修改当前用户为普通用户
					curBaseInfo.setRoleCode("02");
					//修改管理员转移后为管理员的用户
					for(RemarkUserVO remark:mUserList){
						if(remark.getUserName().equals(toUser)){
							remark.setRoleCode("01");
							break;
						}
					}
					sendMessageOut(what,
							ResourcesUtil.getString(mContext.get(), R.string.power_move_succ));
				} 
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());
	
			} catch (RequestFailException e) {
				// Request failures report the literal code 4 rather than a named constant.
				what = 4;
				sendMessageOut(what, e.getMessage());
	
			}
		} else {
			msg = ResourcesUtil
					.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(what, msg);
			
		}
		return null;
	}

}
