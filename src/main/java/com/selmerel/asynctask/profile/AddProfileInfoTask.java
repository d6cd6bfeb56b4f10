/*
 * Builds a scene save request from the ProfileInfo and the selected device list, posts it through
 * saveToServer as "saveScene", and reports the outcome to the handler. doInBackground expects its
 * params in the order session id, ens, photo content. It sends what=1 first, then one final
 * message. Type "0" selections are sent as scene devices. Type "2" selections are expanded into
 * one infrared entry per attachment of type "03010000" found in the application's device list,
 * each carrying a key and value read through AttachRemoteController. On success the returned scene
 * id and the new selection list are written back into mInfo, so the caller's object reflects the
 * saved state.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.profile.ProfileConflictActivity;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveControllerInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveDeviceInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveFailRetInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveParamInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveRetInfo;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.PMacInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保存情景模型的异步任务
 */
public class AddProfileInfoTask extends BaseAsyncTask {

	/**
	 * 场景模型
	 */
	private ProfileInfo mInfo;

	/**
	 * 手机参数匹配设备信息集合
	 */
	private List<PSelectedInfo> mSelectedInfo;

	/**
	 * When set through setIsChanged before execute, the scene id is sent empty even if mInfo
	 * already has one.
	 */
	private boolean isChanged = false;

	public AddProfileInfoTask(Context context, BaseActivity.MessageHandler handler, ProfileInfo info, List<PSelectedInfo> selectedInfo) {
		super(context, handler);
		mInfo = info;
		mSelectedInfo = selectedInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold at least three entries; a shorter array throws
		// ArrayIndexOutOfBoundsException before any message is sent.
		sessionId = params[0];
		String ens = params[1];
		String photoContentStr = params[2];
		what = 1;
		msg = "";
		sendMessageOut(what, msg);

		// 定义提交后台数据
		JsonProfileSaveParamInfo requestInfo = new JsonProfileSaveParamInfo();
		requestInfo.setSessionId(sessionId);

		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		// 手机是否成功连接到网络
		if (isConnectInternet) {
			try {
				String sceneId = mInfo.getpId();
				// DeleteProfileInfoTask resets the id of the "01" and "02" scene types back to the
				// type code, so those ids carry no server scene id and an empty one is sent
				// instead.
				if ("02".equals(sceneId) || "01".equals(sceneId) || isChanged) {
					sceneId = "";
				}

				// 请求后台时需要使用的情景模型ID
				requestInfo.setSceneId(sceneId);
				// 请求后台时，传递当前模型的名称
				requestInfo.setSceneName(mInfo.getTitle());
				// 请求后台时，传递当前模型的类型(定时、设备关联、大家模型)
				requestInfo.setSceneType(mInfo.getpType());
				requestInfo.setFileName(mInfo.getFileName());

				requestInfo.setEns(ens);
				// mInfo must carry a non-null alarm info. Its enabled flag is sent as "01" and
				// disabled as "02".
				requestInfo.setAlarmEnable(mInfo.getpAlarmInfo().ismEnable() ? "01" : "02");
				requestInfo.setAlarmTime(DateUtil.getFormatTime(mInfo.getpAlarmInfo().getmTime()));
				requestInfo.setMobileTime(DateUtil.getFormatTime(new Date()));
				requestInfo.setScenePhoto(photoContentStr);
				requestInfo.setRunType("1");
				// 点击保存情景时，将情景模型里的设备转化为约定的格式
				AttachRemoteController arcController = new AttachRemoteController(mContext.get());
				// Selections whose type is neither "0" nor "2" are skipped and add nothing to the
				// request.
				for (PSelectedInfo deviceInfo : mSelectedInfo) {
					// 当设备为模式面板设备
					if (deviceInfo.getType().equals("0")) {
						JsonProfileSaveDeviceInfo proDeviceInfo = new JsonProfileSaveDeviceInfo();
						proDeviceInfo.setMac(deviceInfo.getMac());
						proDeviceInfo.setDoCode(deviceInfo.getOperate());
						proDeviceInfo.setSort(deviceInfo.getSort());
						requestInfo.getSceneDevice().add(proDeviceInfo);
					} else if (deviceInfo.getType().equals("2")) {
						// key keeps the last name tried even when no value is found. For example,
						// with operate "01" and neither "power_on" nor "powerOn" stored, the entry
						// is sent with key "powerOn" and a null value.
						String key = "";
						String value = null;
						// For subtype "03", an operate of "01" looks up the on-command and any
						// other operate looks up the off-command, each with a fallback key. Other
						// subtypes only try "power".
						if ("03".equals(deviceInfo.getSubType())) {
							if (deviceInfo.getOperate().equals("01")) {
								// 取参
								key = "power_on";
								AttachControllerKey2ValueVO vo = arcController.queryKey2ValueInfoByKey(deviceInfo.getMac(), key);
								if (vo != null) {
									value = vo.getValue();
								}

								if (value == null) {
									// 取参
									key = "powerOn";
									vo = arcController.queryKey2ValueInfoByKey(deviceInfo.getMac(), key);
									if (vo != null) {
										value = vo.getValue();
									}
								}
							} else {
								// 取参
								key = "power";
								AttachControllerKey2ValueVO vo = arcController.queryKey2ValueInfoByKey(deviceInfo.getMac(), key);
								if (vo != null) {
									value = vo.getValue();
								}

								if (value == null) {
									// 取参
									key = "power_off";
									vo = arcController.queryKey2ValueInfoByKey(deviceInfo.getMac(), key);
									if (vo != null) {
										value = vo.getValue();
									}
								}
							}
						} else {
							// 取参
							key = "power";
							AttachControllerKey2ValueVO vo = arcController.queryKey2ValueInfoByKey(deviceInfo.getMac(), key);
							if (vo != null) {
								value = vo.getValue();
							}
						}
						// The selection's existing macs are cleared only on the first matching
						// attachment, so if no attachment of this type exists, the previously
						// stored macs are reused.
						boolean isfirst = true;
						// mContext must still hold a BaseActivity whose application is an
						// EAApplication; otherwise the cast throws ClassCastException, which this
						// method does not catch.
						for (DeviceInfoVO deviceInfoVO : ((EAApplication) ((BaseActivity) mContext.get()).getApplication()).getAllDeviceList()) {
							for (AttachmentInfo attachmentInfo : deviceInfoVO.getAttachmentList()) {
								if (attachmentInfo.getType().equals("03010000")) {
									if (isfirst) {
										deviceInfo.getMacs().clear();
										isfirst = false;
									}
									PMacInfo pmac = new PMacInfo();
									pmac.setMac(deviceInfoVO.getDeviceMac());
									pmac.setFmac(attachmentInfo.getAttachId());
									deviceInfo.getMacs().add(pmac);
								}
							}
						}

						// Each selection produces one entry per target, and every entry shares the
						// same key, value and sort. For example, two matching attachments give two
						// entries flagged with the selection's mac.
						for (PMacInfo pmac : deviceInfo.getMacs()) {
							JsonProfileSaveControllerInfo proControllerInfo = new JsonProfileSaveControllerInfo();
							proControllerInfo.setFlag(deviceInfo.getMac());
							proControllerInfo.setKey(key);
							proControllerInfo.setValue(value);
							proControllerInfo.setMac(pmac.getMac());
							proControllerInfo.setFmac(pmac.getFmac());
							proControllerInfo.setSort(deviceInfo.getSort());
							requestInfo.getSceneInfrared().add(proControllerInfo);
						}

					}
				}
				// saveToServer reports failures by throwing; reaching the next line means the
				// server accepted the save.
				ReturnObj ret = saveToServer(requestInfo, "saveScene");

				// 返回信息后，根据返回值，重新更新模型ID，否则再次保存时这里会出现请求错误
				String msg = ret.getMsg();
				JsonProfileSaveRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonProfileSaveRetInfo.class);
				// Storing the returned id makes a later save of the same object update this scene
				// rather than hit a request error.
				mInfo.setpId(retInfo.getSceneId());

				what = ConstantInterface.PROFILE_SAVE_SUCC;

				// 清理模型中的操作数据集合，将最新的数据数据存入其中
				mInfo.getpSelectedInfoList().clear();
				// The saved selection replaces whatever list mInfo held and the linked flag is
				// reset.
				mInfo.setLinked(false);
				if (null != mSelectedInfo) {
					mInfo.getpSelectedInfoList().addAll(mSelectedInfo);
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = ConstantInterface.PROFILE_SAVE_FAIL;
				msg = e.getRet().getMsg();
				// The failure message is parsed as JSON; retInfo may be null, and that case is
				// treated as a plain failure.
				JsonProfileSaveRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonProfileSaveRetInfo.class);

				boolean isfull = false;
				if (null != retInfo) {
					for (JsonProfileSaveFailRetInfo failInfo : retInfo.getFailureDevice()) {
						// A failure device without alarm data is taken as the timer limit being
						// reached, and that check takes precedence over the conflict screen.
						if (failInfo.getAlarm() == null) {
							isfull = true;
							break;
						}
					}
				}
				if (isfull) {
					msg = ResourcesUtil.getString(mContext.get(), R.string.tip_timingmax);
				} else {

					// Conflicting devices are handed to ProfileConflictActivity with
					// REQUEST_CONFLICT, and what becomes PROFILE_SAVE_CONFLICT so the handler can
					// tell this case apart from a plain failure (PROFILE_SAVE_FAIL).
					if (null != retInfo && retInfo.getFailureDevice().size() > 0) {
						((BaseActivity) mContext.get()).doStartActivityForResult(mContext.get(), ProfileConflictActivity.class, ProfileConflictActivity.REQUEST_CONFLICT, ProfileConflictActivity.KEY_DEVICELIST, (ArrayList) retInfo.getFailureDevice());

						what = ConstantInterface.PROFILE_SAVE_CONFLICT;
					} else {
						what = ConstantInterface.PROFILE_SAVE_FAIL;
					}
				}

			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}
		// Exactly one final message goes out, whatever branch was taken. The Boolean result is
		// always null here.
		sendMessageOut(what, msg);
		return null;
	}

	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

}
