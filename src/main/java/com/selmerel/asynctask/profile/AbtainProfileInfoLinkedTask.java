/*
 * Loads a scene's linkage settings from the server and rebuilds the given ProfileInfo from them.
 * After message 1, doInBackground posts the session id and scene id under getTriggerSceneInfo.
 * From the reply it sets the check window's start and end hours, the scene type and the id. It
 * then clears the selected-item list and refills it from three sections: devices (type "0"),
 * attachments ("1") and infrared controllers ("2"). Items are enriched from the application's
 * device or controller list, and one final message reports the outcome.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonAbtainProfileInfoLinkedInfo;
import com.velneria.vo.asyncJson.profile.JsonAbtainProfileInfoParamInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileGetAttachInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveControllerInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveDeviceInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.PMacInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;

/**
 * 获取情景联动信息
 *
 */
public class AbtainProfileInfoLinkedTask extends BaseAsyncTask {

	/**
	 * The caller's object, changed in place on the background thread.
	 */
	private ProfileInfo profileInfo;

	public AbtainProfileInfoLinkedTask(Context context,
			BaseActivity.MessageHandler handler, ProfileInfo profileInfo) {
		super(context, handler);
		this.profileInfo = profileInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the session id, kept in the base-class field.
		sessionId = params[0];
		what = 1;
		msg = "";
		sendMessageOut(what, msg);

		// 构造参数信息
		JsonAbtainProfileInfoParamInfo paramInfo = new JsonAbtainProfileInfoParamInfo();
		paramInfo.setSessionId(sessionId);
		paramInfo.setSceneId(profileInfo.getpId());

		boolean isConnect = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnect) {
			try {
				ReturnObj ret = saveToServer(paramInfo,
						"getTriggerSceneInfo");
				String jsonRets = ret.getMsg();
				// The hours are read by position: substring(11, 13) takes characters 11 and 12,
				// which in a value shaped like yyyy-MM-dd HH:mm:ss is HH, so a time of 08:30 gives
				// 8. A shorter string throws StringIndexOutOfBoundsException out of
				// doInBackground.
				JsonAbtainProfileInfoLinkedInfo returnInfo = JsonUtil
						.readObjectFromJson(jsonRets,
								JsonAbtainProfileInfoLinkedInfo.class);

				// 读取检测时段的起止小时
				profileInfo.getpWorkTimeInfo().setStart(
						Integer.parseInt(returnInfo.getCheckTimeBegin()
								.substring(11, 13)));
				profileInfo.getpWorkTimeInfo().setEnd(
						Integer.parseInt(returnInfo.getCheckTimeEnd()
								.substring(11, 13)));

				// 获得情景类型
				profileInfo.setpType(returnInfo.getSceneType());
				// 获得情景ID
				profileInfo.setpId(returnInfo.getSceneId());

				// 清空选中的信息列表，重写填充
				profileInfo.getpSelectedInfoList().clear();

				// 解析设备信息
				for (JsonProfileSaveDeviceInfo deviceInfo : returnInfo
						.getSceneDevice()) {
					// Device items take type "0" and their operation from doCode. Display fields
					// come from the first device in the application list with the same MAC and
					// stay unset when none matches.
					PSelectedInfo pSelectedInfo = new PSelectedInfo();
					pSelectedInfo.setMac(deviceInfo.getMac());
					pSelectedInfo.setOperate(deviceInfo.getDoCode());
					pSelectedInfo.setSort(deviceInfo.getSort());
					pSelectedInfo.setType("0");

					// The context must be a BaseActivity whose application is an EAApplication, or
					// these casts throw.
					for (DeviceInfoVO e : ((EAApplication) ((BaseActivity) mContext
							.get()).getApplication()).getAllDeviceList()) {
						if (e.getDeviceMac().equals(deviceInfo.getMac())) {
							pSelectedInfo.setFileName(e.getImgPath());
							pSelectedInfo.setFloor(e.getFloor());
							pSelectedInfo.setPosition(e.getDeivcePosition());
							pSelectedInfo.setTitle(e.getDisplayName());
							pSelectedInfo.setSubType(e.getDeviceType());
							pSelectedInfo.setDeviceType(e.getType());
							break;
						}
					}

					profileInfo.getpSelectedInfoList().add(pSelectedInfo);
				}

				// 解析设备关联的附件信息
				for (JsonProfileGetAttachInfo attachInfo : returnInfo
						.getSceneAppendix()) {
					// Attachment items get a fixed sort of 1, operation "01", and an empty file
					// name and title. Floor and position come from the device owning an attachment
					// whose id equals the reply's fmac.
					PSelectedInfo pSelectedInfo = new PSelectedInfo();
					pSelectedInfo.setMac(attachInfo.getFmac());
					pSelectedInfo.setSort(1);
					pSelectedInfo.setFileName("");
					pSelectedInfo.setTitle("");
					pSelectedInfo.setOperate("01");
					pSelectedInfo.setType("1");
					pSelectedInfo.setSubType(attachInfo.getAppendixType());

					for (DeviceInfoVO e : ((EAApplication) ((BaseActivity) mContext
							.get()).getApplication()).getAllDeviceList()) {
						for (AttachmentInfo attachmentInfo : e
								.getAttachmentList()) {
							if (attachmentInfo.getAttachId().equals(
									attachInfo.getFmac())) {
								pSelectedInfo.setFloor(e.getFloor());
								pSelectedInfo.setPosition(e.getDeivcePosition());
								// break leaves only the inner attachment loop, so the outer loop
								// goes on, and a later device with a matching attachment
								// overwrites the floor and position.
								break;
							}
						}
					}

					profileInfo.getpSelectedInfoList().add(pSelectedInfo);
				}

				// 解析红外信息，同一遥控器可能出现多次，需要合并到同一项
				for (JsonProfileSaveControllerInfo controllerInfo : returnInfo
						.getSceneInfared()) {
					// An entry whose flag equals the MAC of any item already in the list, device
					// and attachment items included, is merged by appending only a new PMacInfo.
					// For example, two entries with flag C give one type "2" item with two
					// PMacInfo, and its sort and operation come from the first entry.
					boolean isNeedAdd = true;

					for (PSelectedInfo e : profileInfo.getpSelectedInfoList()) {
						if (e.getMac().equals(controllerInfo.getFlag())) {
							// 存在遥控器合并处理
							PMacInfo pMacInfo = new PMacInfo();
							pMacInfo.setMac(controllerInfo.getMac());
							pMacInfo.setFmac(controllerInfo.getFmac());
							e.getMacs().add(pMacInfo);

							isNeedAdd = false;
							break;
						}
					}

					if (isNeedAdd) {
						PSelectedInfo pSelectedInfo = new PSelectedInfo();
						pSelectedInfo.setMac(controllerInfo.getFlag());
						pSelectedInfo.setSort(controllerInfo.getSort());
						pSelectedInfo.setFloor("");
						pSelectedInfo.setPosition("");
						pSelectedInfo.setType("2");
						PMacInfo pMacInfo = new PMacInfo();
						pMacInfo.setMac(controllerInfo.getMac());
						pMacInfo.setFmac(controllerInfo.getFmac());
						pSelectedInfo.getMacs().add(pMacInfo);

						// Image, name and subtype come from the application's controller whose id
						// equals the flag; with no match they stay unset.
						for (AttachControllerSettingVO setting : ((EAApplication) ((BaseActivity) mContext
								.get()).getApplication()).getControllers()) {
							if (setting.getId().equals(controllerInfo.getFlag())) {
								pSelectedInfo.setFileName(setting.getImgFath());
								pSelectedInfo.setTitle(setting.getName());
								pSelectedInfo.setSubType(setting.getCode());
								break;
							}
						}

						// The operation is "01" or "02" depending on the key. For subtype "03",
						// the keys power_on and powerOn give "01". For any other subtype,
						// including one left unset, only the key power gives "01".
						if ("03".equals(pSelectedInfo.getSubType())) {
							if ("power_on".equals(controllerInfo.getKey())
									|| "powerOn".equals(controllerInfo.getKey())) {
								pSelectedInfo.setOperate("01");
							}else{
								pSelectedInfo.setOperate("02");
							}
						}else{
							if ("power".equals(controllerInfo.getKey())) {
								pSelectedInfo.setOperate("01");
							} else {
								pSelectedInfo.setOperate("02");
							}
						}

						profileInfo.getpSelectedInfoList().add(pSelectedInfo);
					}
				}

				// PROFILE_GET_INFO_SUCC reports success; offline gives USER_OFFLINE, a failed
				// request 2, and no network NETWORK_ERROR.
				what = ConstantInterface.PROFILE_GET_INFO_SUCC;
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 2;
				msg = e.getMessage();
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}

		// Single send for every outcome; on success msg is still the empty string set at the
		// start.
		sendMessageOut(what, msg);

		return null;
	}
}
