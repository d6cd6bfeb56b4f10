/*
 * Adds an authorized user to a device. The entered user name is first checked against the shared
 * mUsers list, and a duplicate is reported without any request. With a network connection the
 * device MAC, name and session go to the server's addUser action. On success the granted user is
 * built from the JSON reply and appended to the shared list if absent, then a success message is
 * posted. Every outcome is reported through sendMessageOut.
 */
package com.selmerel.asynctask.user;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.user.UserInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonApplyUserInfo;
import com.velneria.vo.asyncJson.user.JsonUserGrantRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.RemarkUserVO;
import com.velneria.vo.user.UserRoleMappingVO;

import java.util.List;

/**
 * <p>
 * 功能:增加授权用户
 * </p>
 * 
 */
public class GrantUserAsyncTask extends BaseAsyncTask {

	/**
	 * 授权用户
	 */
	private List<RemarkUserVO> mUsers;

	public GrantUserAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler,
			List<RemarkUserVO> users) {
		super(context, messageHandler);
		mUsers = users;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		// succ is returned only on the duplicate path, where it is still false.
		boolean succ = false;
		what = ConstantInterface.NETWORK_ERROR;
		// params order is device MAC, user name, session id, then a fourth entry that must be
		// present because it is read.
		String deviceMac = params[0];
		userName = params[1];
		sessionId = params[2];
		String s = params[3];
		/**
		 * 判断用户是否已经存在
		 */
		RemarkUserVO user = new RemarkUserVO();
		user.setTel(userName);
		user.setUserName(userName);
		// contains relies on RemarkUserVO.equals; the probe sets both tel and userName to the
		// entered name so either field can match. A null list skips the check.
		if (mUsers != null && mUsers.contains(user)) {
			// Code 4 is the same code sent below for server refusals and request failures.
			what = 4;
			sendMessageOut(what,
					ResourcesUtil.getString(mContext.get(), R.string.user_exist));
			return succ;
		}
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonApplyUserInfo jsonInfo = new JsonApplyUserInfo();
			jsonInfo.setDeviceMac(deviceMac);
			jsonInfo.setUserName(userName);
			jsonInfo.setSessionId(sessionId);
			try {
				ReturnObj ret = saveToServer(jsonInfo, "addUser");
				succ = ret.isSucc();
				if (succ) {
					// The reply's msg is parsed as JSON; its tel is used as both tel and user
					// name, matching how the duplicate probe is built.
					JsonUserGrantRetInfo retInfo = JsonUtil.readObjectFromJson(
							ret.getMsg(), JsonUserGrantRetInfo.class);
					RemarkUserVO grantedUser = new RemarkUserVO();
					grantedUser.setTel(retInfo.getTel());
					grantedUser.setUserName(retInfo.getTel());
					grantedUser.setUserTitle(retInfo.getName());
					grantedUser.setRoleCode(retInfo.getRolecode());
					// The granted user is appended to the caller's shared list only when absent,
					// so repeated grants add no duplicates.
					if (mUsers != null && !mUsers.contains(grantedUser)) {
						mUsers.add(grantedUser);
					}
					// 5 is the success code; failures use 4 or USER_OFFLINE, and the no-network
					// path keeps NETWORK_ERROR.
					sendMessageOut(5,
							ResourcesUtil.getString(mContext.get(),
									R.string.user_add_succ));
				}else{
					sendMessageOut(4,ret.getMsg());
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());
			} catch (RequestFailException e) {
				what = 4;
				sendMessageOut(what, e.getMessage());
			}
		} else {
			String tip = mContext.get().getResources()
					.getString(R.string.tip_network);
			sendMessageOut(what, tip);
		}
		// All paths after the duplicate check return null; results are carried by the messages.
		return null;
	}

	/**
	 * 
	 * <p>
	 * 描述:把服务器端获取的角色信息保存到本地
	 * </p>
	 * 
	 * @param mappingVO
	 * @return boolean
	 */
	private boolean doSaveToDb(UserRoleMappingVO mappingVO) {
		// Inserts a role mapping through a new UserInfoController and returns whether the insert
		// reported success.
		UserInfoController infoController = new UserInfoController(
				mContext.get());
		return infoController.insertRoleMappingInfo(mappingVO);
	}

}
