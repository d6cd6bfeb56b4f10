/*
 * Refreshes one device's fields from the server on a background thread and reports progress and
 * outcome through the base task's message handler. doInBackground first sends what 1, then, unless
 * the device's role code is "03", checks connectivity, posts a "refresh" request built from the
 * device MAC and the session id, copies the reply into curDevice and rebuilds its attachment list.
 * Server exceptions and lack of network map to their own what codes, and a second message carries
 * the final what and msg. The caller sees the result through the same DeviceInfoVO it passed in,
 * because that object is changed in place.
 */
package com.selmerel.asynctask.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRefreshInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRefreshRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRefreshSingleInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.json.service.ReturnObj;

import java.util.List;

/**
 * 
 * <p>Description:刷新设备信息</p>
 * 
 */
public class RefreshDeviceAsyncTask extends BaseAsyncTask {

	/**
	 * The caller's device object, assigned by reference; doInBackground overwrites its fields
	 * directly.
	 */
	private DeviceInfoVO curDevice;

	/**
	 * 
	 * @param device 当前设备对象
	 */
	public RefreshDeviceAsyncTask(Context context,BaseActivity.MessageHandler handler,DeviceInfoVO device) {
		super(context, handler);
		this.curDevice = device;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] must hold the session id; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String sessionId = params[0];
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
	
		// Role code "03" skips the network entirely and reports what 2 with no fields changed; a
		// null role code is not equal to "03" and goes on to the request.
		if(!"03".toString().equals(curDevice.getRoleCode())){
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		// Without a connection the task reports NETWORK_ERROR with the localized network tip
		// instead.
		if (isConnected) {
			try {
				JsonDeviceRefreshInfo refreshInfo = new JsonDeviceRefreshInfo();
				refreshInfo.setDeviceMac(curDevice.getDeviceMac());
				refreshInfo.setSessionId(sessionId);
				ReturnObj ret = this.saveToServer(refreshInfo, "refresh");
				// If the reply is not successful, what and msg keep the values from the start, so
				// the closing message repeats what 1 with an empty msg.
				if (ret.isSucc()) {
					Log.i("tag", "刷新返回的结果是" + ret.getMsg());
					JsonDeviceRefreshSingleInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonDeviceRefreshSingleInfo.class);
					JsonDeviceRefreshRetInfo deviceRefresh = retInfo.getDevice();
					String deviceState = deviceRefresh.getDeviceState();
					curDevice.setLocked(EADeviceState.isLock(deviceState));
					curDevice.setTurnOn(EADeviceState.isOn(deviceState));
					curDevice.setDeviceType(deviceRefresh.getDeviceType());
					curDevice.setDeviceRemark(deviceRefresh.getRemark());
					curDevice.setRoleCode(deviceRefresh.getRole());
					curDevice.setDeviceMac(deviceRefresh.getMac());
					curDevice.setDeviceTitle(deviceRefresh.getName());
					// logCount must be a decimal integer string; a NumberFormatException from
					// parseInt is not one of the two exceptions caught below.
					curDevice.setLogCount(Integer.parseInt(deviceRefresh.getLogCount()));
					// State "05" stores false; every other value, including null, stores true.
					curDevice.setDeviceState(!"05".equals(deviceState));
					curDevice.setAttachment(deviceRefresh.getAppendix());
					curDevice.getAttachmentList().clear();
					curDevice.setRecentlyTask(deviceRefresh.getRecentlyTask());
					curDevice.setPlace(deviceRefresh.getPlace());
					curDevice.setFloor(deviceRefresh.getFloor());

					List<AttachmentInfo> attachList = curDevice.getAttachmentList();
					AttachmentInfo preAttachInfo = null;
					if (attachList.size() > 0) {
						preAttachInfo = attachList.get(0);
					}
					attachList.clear();
					JsonDeviceAttachInfo appendixInfo = curDevice.getAttachment();
					// TextUtils.isEmpty treats a null and an empty MAC alike, so an appendix
					// without a MAC counts as no attachment.
					if (TextUtils.isEmpty(appendixInfo.getMac())) {
						appendixInfo = null;
					}
					String type = curDevice.getType();
					// A server attachment becomes the only list entry, carrying just id, type and
					// an empty detail object.
					if (appendixInfo != null) {
						AttachmentInfo attachInfo = new AttachmentInfo();
						AttachDetailInfo detailInfo = new AttachDetailInfo();
						attachInfo.setAttachId(appendixInfo.getMac());
						attachInfo.setType(appendixInfo.getType());
						attachInfo.setDetailInfo(detailInfo);
						attachList.add(attachInfo);
					} else {
						// Only types "05", "14" and "18" get a fallback entry; other types end
						// with an empty attachment list.
						if ("05".equals(type) || "14".equals(type) || "18".equals(type)) {
							if (preAttachInfo != null) {
								attachList.add(preAttachInfo);
							} else {
								AttachmentInfo attachInfo = new AttachmentInfo();
								// 默认附件：固定前缀加设备MAC
								attachInfo.setAttachId("ffff0000a5a5" + curDevice.getDeviceMac());
								attachInfo.setType("03010000");
								AttachDetailInfo detailInfo = new AttachDetailInfo();
								detailInfo.setPushBegin("00");
								detailInfo.setPushEnd("00");
								attachInfo.setDetailInfo(detailInfo);
								attachList.add(attachInfo);
							}
						}
					}
					// The success code is set only after the attachment list has been rebuilt.
					what = 2;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 4;
				msg = e.getMessage();
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}
		}else{
			what = 2;
			msg = "";
		}
		sendMessageOut(what, msg);
		return null;
	}
}
