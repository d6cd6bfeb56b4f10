/*
 * Performs a login keyed by an open id and follows the same stages as the password login. It sends
 * an initial code 1 message, then takes a visitor shortcut or makes a userLoginOther request. A
 * successful reply is filled in with the supplied name and gender and a local device flag before
 * the chat service is logged in or prepared. Failure and offline handling match the password
 * login, using LOGIN_FAIL and NETWORK_ERROR. Unlike that login, no local user record is updated
 * and the device check ignores cameras and sockets.
 */
package com.selmerel.asynctask.login;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.user.LoginController;
import com.selmerel.easmartpower.R;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.asyncJson.user.JsonOtherLoginInfo_v;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;

import java.util.Date;
import java.util.List;

public class OtherLoginAsyncTask extends BaseAsyncTask {

	Context context;

	public OtherLoginAsyncTask(Context context, BaseActivity.MessageHandler h) {
		super(context, h);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		String msg = "";
		sendMessageOut(what, msg);
		String openid = params[0];
		String name = params[1];
		String gender = params[2];
		String addr = params[3];
		String phoneEns = params[4];
		// The six parameters are positional: open id, name, gender, address, device identifier,
		// language.
		String language = params[5];
		if (RoleEnum.visitor.getValue().equals(userName)) {
			JsonLoginRetInfo_v responseInfo = searchLocalDevice(userName);
			what = ConstantInterface.LOGIN_SUCCESS;
			sendMessageOut(what, responseInfo);
		} else {
			boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
			what = ConstantInterface.NETWORK_ERROR;
			if (isConnected) {
				// No password is among the parameters, so the chat login uses the digest of a
				// constant string.
				String pwd = MD5Util.encrypt("123456");
				JsonOtherLoginInfo_v jsoninfo = new JsonOtherLoginInfo_v();
				jsoninfo.setOpenid(openid);
				jsoninfo.setAddr(addr);
				jsoninfo.setName(name);
				jsoninfo.setGender(gender);
				jsoninfo.setEns(phoneEns);
				jsoninfo.setMobileOS("02");
				jsoninfo.setLanage(language);
				// comType and appType are both fixed to "1" on every request from this task.
				jsoninfo.setComType("1");
				jsoninfo.setAppType("1");
				ReturnObj returnObj = saveToServer(jsoninfo, "userLoginOther");
				try {
					if (returnObj.isSucc()) {
						JsonLoginRetInfo_v retInfo = JsonUtil
								.readObjectFromJson(returnObj.getMsg(),
										JsonLoginRetInfo_v.class);
						what = ConstantInterface.LOGIN_SUCCESS;
						// The server profile's title and sex are overwritten with the name and
						// gender passed in by the caller, so the handler sees the caller's values.
						retInfo.setTitle(name);
						retInfo.setSex(gender);

						// 本地是否有设备
						boolean isLocalDevice = "01"
								.equals(searchLocalDevice(retInfo.getMobile())
										.getDevice());
						if (isLocalDevice) {
							retInfo.setDevice("01");
						}
						sendMessageOut(what, retInfo);
						// The chat login is attempted only while the saved flag is false, and its
						// callbacks record the outcome for the next run. When the flag is true,
						// only the directories are prepared.
						if (!new PreferenceUtil(context).isChatLogin()) {
							// 登录环信聊天服务器
							EMChatManager.getInstance().login(
									MD5Util.encrypt(retInfo.getMobile()), pwd,
									new EMCallBack() {
										@Override
										public void onSuccess() {
											new PreferenceUtil(context)
													.setChatLogin(true);
										}

										@Override
										public void onProgress(int progress,
												String status) {

										}

										@Override
										public void onError(int code,
												String message) {
											new PreferenceUtil(context)
													.setChatLogin(false);
										}
									});
						} else {
							PathUtil.getInstance().initDirs(
									EMChatConfig.getInstance().APPKEY,
									MD5Util.encrypt(retInfo.getMobile()),
									context.getApplicationContext());
						}

						EMChat.getInstance().setAppInited();
					} else {
						// Builds the same failure map as the password login: server text, the
						// extra value cast to Date, and the flag. A cast failure falls through to
						// the generic message below.
						Date date = (Date) returnObj.getExtraValue();
						info.clear();
						int flag = returnObj.getFlag();
						info.put("msg",
								returnObj.getMsg());
						info.put("ret", date);
						info.put("flag", flag);
						EventManager.sendMsgToHandle(m_handler,
								ConstantInterface.LOGIN_FAIL, info);
					}
				} catch (Exception e) {
					// Any exception while handling the reply becomes LOGIN_FAIL with a fixed
					// localized string.
					sendMessageOut(ConstantInterface.LOGIN_FAIL, context
							.getResources().getString(R.string.user_login_fail));
				}
			} else {
				String netErrorStr = context.getResources().getString(
						R.string.tip_network);
				sendMessageOut(what, netErrorStr);
			}
		}
		return null;
	}

	// 更新本地用户信息
	private void updateLocalUserInfo(String oldMobile, String newMobile) {
		LoginController loginController = new LoginController();
		loginController.updateUserInfo(context, oldMobile, newMobile);
	}

	/**
	 * 加载本地设备信息
	 * 
	 * @param userName
	 */
	public JsonLoginRetInfo_v searchLocalDevice(String userName) {
		// Only the device table is checked, for this user on the current Wi-Fi SSID. Any match
		// yields "01" and none yields "02".
		DeviceInfoController controller = new DeviceInfoController(
				mContext.get());
		String curSsid = NetWorkUtil.getWifiSSID(mContext.get());
		List<DeviceInfoVO> deviceInfoList = controller.selectDeviceList(
				userName, curSsid);
		JsonLoginRetInfo_v responseInfo = new JsonLoginRetInfo_v();
		if (deviceInfoList.size() > 0) {
			responseInfo.setDevice("01");
		} else {
			responseInfo.setDevice("02");
		}
		return responseInfo;

	}
}
