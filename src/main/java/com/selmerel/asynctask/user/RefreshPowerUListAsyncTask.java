/*
 * Reloads a device's user list from the server and merges in remark names stored on this phone.
 * doInBackground posts the device MAC and session id as "getUserList", parses the reply and
 * rebuilds the caller's list in place. Every server user except the current one is added to that
 * list, and the current user goes to the handler separately under the "ret" key of the shared info
 * map. If the server omits the current user, an entry with role "03" is built from the locally
 * stored user info. Progress, success and failure are all reported to the handler by result code.
 */
package com.selmerel.asynctask.user;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.user.UserInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonUserInfo;
import com.velneria.vo.asyncJson.user.JsonUserRefreshInfo;
import com.velneria.vo.asyncJson.user.JsonUserRefreshRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.RemarkUserVO;
import com.velneria.vo.user.UserVO;

import java.util.List;

/**
 * 刷新设备下的管理员列表的异步任务
 * 
 *
 */
public class RefreshPowerUListAsyncTask extends BaseAsyncTask {

	/** 管理员列表 **/
	private List<RemarkUserVO> mUsers; 

	/** 本地当前用户信息 **/
	private UserVO mUserInfo;

	/**
	 * This constructor leaves mUserInfo null, so it only suits replies that include the current
	 * user, because the fallback after the loop reads mUserInfo.
	 */
	public RefreshPowerUListAsyncTask(Context context,
			BaseActivity.MessageHandler handler, List<RemarkUserVO> users) {
		super(context, handler);
		this.mUsers = users;
	}

	/**
	 * 
	 * @param context
	 * @param handler
	 * @param users
	 * @param userInfo
	 *            本地存储当前用户信息
	 */
	public RefreshPowerUListAsyncTask(Context context,
			BaseActivity.MessageHandler handler, List<RemarkUserVO> users,
			UserVO userInfo) {

		super(context, handler);
		this.mUsers = users;
		this.mUserInfo = userInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Expected argument order: device MAC, session id, current user name.
		String deviceMac = params[0];
		sessionId = params[1];
		userName = params[2];
		sendMessageOut(ConstantInterface.POWER_REFRESH_START, "正在查询...");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			// 网络连接成功
			JsonUserRefreshInfo jsonInfo = new JsonUserRefreshInfo();
			jsonInfo.setSessionId(sessionId);
			jsonInfo.setDeviceMac(deviceMac);
			try {
				ReturnObj ret = saveToServer(jsonInfo, "getUserList");
				if (ret.isSucc()) {
					
					JsonUserRefreshRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonUserRefreshRetInfo.class);
					//清空本地列表
					mUsers.clear();
					//获取服务端的管理员列表
					List<JsonUserInfo> userMes = retInfo.getUsers();
					// An empty server list sends POWER_REFRESH_FAIL with an empty "ret" instead of
					// a current-user entry.
					if (userMes.size()>0) {
						RemarkUserVO localUser = new RemarkUserVO();
						List<RemarkUserVO> localUsers = getLocalUserList();
						//循环遍历列表
						for(JsonUserInfo tempInfo:userMes){
							// Server users are keyed by phone number: both userName and tel take
							// getTel, while getName becomes the title.
							RemarkUserVO user =new RemarkUserVO();
							user.setUserName(tempInfo.getTel());
							user.setRoleCode(tempInfo.getRolecode());
							user.setUserTitle(tempInfo.getName());
							user.setTel(tempInfo.getTel());
							// the remark name this phone keeps for the user
							for (int i = 0; localUsers != null && i < localUsers.size(); i++) {
								if (user.getUserName().equals(localUsers.get(i).getUserName())) {
									user.setRemarkName(localUsers.get(i).getRemarkName());
								}
							}
							// Example: server users with phone numbers A and B and userName B
							// leave mUsers holding only A, while B becomes localUser and is sent
							// under "ret".
							if(tempInfo.isEqual(userName)){
								//本地用户
								localUser =user;
								continue;
							}
							mUsers.add(user);
						}
						
						// localUser starts as an empty RemarkUserVO, so an empty user name here
						// means no server entry matched isEqual.
						if(TextUtils.isEmpty(localUser.getUserName())){
							//在管理员列表中未找到当前用户信息，则添加当前用户
							localUser.setUserName(mUserInfo.getUserName());
							localUser.setUserTitle(mUserInfo.getTitle());
							localUser.setRemarkName(mUserInfo.getRemarkName());
							localUser.setRoleCode("03");
							localUser.setTel(mUserInfo.getPhoneNumber());
						}						
						
						what = ConstantInterface.POWER_REFRESH_SUCC;
						info.clear();
						// The "msg" key carries a fixed placeholder, not text from the server.
						info.put("msg", "msg");
						info.put("ret", localUser);

					} else {
						what = ConstantInterface.POWER_REFRESH_FAIL;
						info.clear();
						info.put("ret", "");
					}
					// Both the POWER_REFRESH_SUCC and POWER_REFRESH_FAIL outcomes above reach the
					// handler only through this call.
					EventManager.sendMsgToHandle(m_handler, what, info);

				} else {
					what = ConstantInterface.POWER_REFRESH_FAIL;
					sendMessageOut(what, ret.getMsg());
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());

			} catch (RequestFailException e) {
				what = ConstantInterface.POWER_REFRESH_FAIL;
				info.clear();
				info.put("ret", "");
				sendMessageOut(what, e.getMessage());
			}
		} else {
			// 网络连接失败
			what = ConstantInterface.POWER_REFRESH_FAIL;
			msg = ResourcesUtil
					.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(what, msg);
		}

		return null;
	}

	/**
	 * 获取本地的用户列表
	 * 
	 * @return
	 */
	private List<RemarkUserVO> getLocalUserList() {
		// A new controller is built on each call; the method runs once per refresh, before the
		// loop over server users.
		UserInfoController controller = new UserInfoController(mContext.get());
		return controller.getRemarkUserList(RemarkUserVO.class);
	}

}
