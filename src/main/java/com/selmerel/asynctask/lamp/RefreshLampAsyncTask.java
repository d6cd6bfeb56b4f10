/*
 * Refreshes one lamp from the server in the background and reports progress through the message
 * handler. doInBackground first sends code 1. Unless the lamp's role code is "03", it checks
 * connectivity, posts the lamp's MAC and the session id as a "lightRefresh" request, and copies
 * each field of the parsed reply onto the lamp object given to the constructor, so the caller sees
 * the update in place. A second message carries the outcome: 2 on success or for role "03",
 * USER_OFFLINE or 4 for the two request exceptions, and NETWORK_ERROR with the network tip when
 * offline.
 */
package com.selmerel.asynctask.lamp;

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
import com.velneria.vo.asyncJson.lamp.JsonLampRefreshInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRefreshRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRefreshSingleInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.List;

/**
 * 刷新智能灯
 */
public class RefreshLampAsyncTask extends BaseAsyncTask{
	/**
	 * 当前灯
	 */
	private LampInfoVO curLamp;
	
	/**
	 * Holds the caller's lamp; doInBackground writes the server reply into this same object rather
	 * than a copy.
	 */
	public RefreshLampAsyncTask(Context context, BaseActivity.MessageHandler handler,
			LampInfoVO lampInfo) {
		super(context, handler);
		this.curLamp = lampInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] must be present and is the session id sent with the request.
		String sessionId = params[0];
//		在刷新前将消息返送
		what = 1;
		msg = "";
		// Stored on the lamp as its type once the reply has been applied.
		String type = "02";
		// The start message goes out before any network work so the handler can show that a
		// refresh is under way.
		sendMessageOut(what, msg);
		/**
		 * 如果是体验用户，做特殊处理
		 */
		if(!"03".toString().equals(curLamp.getRoleCode())){
			boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get() );
			if (isConnected) {
				try {
					JsonLampRefreshInfo refreshInfo = new JsonLampRefreshInfo();
					refreshInfo.setDeviceMac(curLamp.getDeviceMac());
					refreshInfo.setSessionId(sessionId);
					ReturnObj ret = saveToServer(refreshInfo, "lightRefresh");
					if(ret.isSucc()){
						Log.i("tag", "刷新返回的结果是"+ret.getMsg());
						// The reply body is the JSON text in getMsg; its device part holds every
						// field copied onto the lamp below.
						JsonLampRefreshSingleInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonLampRefreshSingleInfo.class);
						JsonLampRefreshRetInfo lampRefresh = retInfo.getDevice();
						// One state string drives both the lock flag and the on flag through
						// EADeviceState.
						String deviceState = lampRefresh.getDeviceState();
						curLamp.setLocked(EADeviceState.isLock(deviceState));
						curLamp.setTurnOn(EADeviceState.isOn(deviceState));
						curLamp.setDeviceType(lampRefresh.getDeviceType());
						curLamp.setDeviceRemark(lampRefresh.getRemark());
						curLamp.setRoleCode(lampRefresh.getRole());
						curLamp.setDeviceMac(lampRefresh.getMac());
						curLamp.setDeviceTitle(lampRefresh.getName());
						curLamp.setModel(lampRefresh.getModel());
						curLamp.setColorInfo(lampRefresh.getColor());
						curLamp.setLogCount(Integer.parseInt(lampRefresh.getLogCount()));
						curLamp.setAttachment(lampRefresh.getAppendix());
						curLamp.getAttachmentList().clear();
						curLamp.setLampRecentlyTask(lampRefresh.getRecentlyTask());
						curLamp.setDeivcePosition(lampRefresh.getPlace());
						curLamp.setDeviceFloor(lampRefresh.getFloor());
						curLamp.setType(type);
						List<AttachmentInfo> attachList = curLamp.getAttachmentList();
						attachList.clear();
						// The attachment list is rebuilt from the appendix just stored. An
						// appendix whose MAC is empty counts as absent and leaves the list empty;
						// otherwise one entry with that MAC and type is added, with an empty
						// detail object.
						JsonDeviceAttachInfo appendixInfo = curLamp.getAttachment();
						if(TextUtils.isEmpty(appendixInfo.getMac())){
							appendixInfo = null;
						}
						if(appendixInfo != null){
							AttachmentInfo attachInfo = new AttachmentInfo();
							AttachDetailInfo detailInfo = new AttachDetailInfo();
							attachInfo.setAttachId(appendixInfo.getMac());
							attachInfo.setType(appendixInfo.getType());
							attachInfo.setDetailInfo(detailInfo);
							attachList.add(attachInfo);
						}
						what = 2;
						msg ="";
					}
				} catch (UserOffLineException e) {
					what = ConstantInterface.USER_OFFLINE;
					msg = e.getMessage();
				}catch (RequestFailException e) {
					what = 4;
					msg = e.getMessage();
				}
			}else{//  网络错误逻辑
				what = ConstantInterface.NETWORK_ERROR;
				msg = ResourcesUtil.getString(mContext.get(),R.string.tip_network);
			}
		}else{//体验用户的逻辑
			what = 2;
			msg = "";
		}
		// Sent after every branch, so the handler receives both a start message and a result
		// message.
		sendMessageOut(what, msg);
		return null;
	}

}
