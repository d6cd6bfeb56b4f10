/*
 * Loads the body-infrared settings of one attachment from the server and stores them on the
 * attachment passed to the constructor. params supply the session id, device MAC and attachment
 * MAC. Progress code 1 is sent first. When connected, a getAttInfraredInfo request either fills
 * the settings from the reply and sends 2048, or falls back to defaults and sends 2049. Without a
 * connection the defaults are used as well, and 2049 goes out with the tip_network text.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonBodyinfraredRetInfo;
import com.velneria.vo.asyncJson.attach.JsonPartInfo;
import com.velneria.vo.attach.AttachInfraredInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 人体红外BodyinfraredAsyncTask
 */
public class BodyinfraredAsyncTask extends BaseAsyncTask {
	private AttachmentInfo mentInfo;
	/**
	 * Holds the last server reply; it is read only inside doInBackground.
	 */
	private ReturnObj result;
	private AttachInfraredInfo infraredInfo;

	/**
	 * @param context
	 */
	public BodyinfraredAsyncTask(Context context, BaseActivity.MessageHandler handler, AttachmentInfo mentInfo) {
		super(context, handler);
		this.mentInfo = mentInfo;
		// One settings object is created per task and is filled either from the reply or with
		// defaults.
		infraredInfo = new AttachInfraredInfo();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		this.sessionId = params[0];
		String deviceMac = params[1];
		String appendixMac = params[2];
		// Code NETWORK_ERROR is overwritten on every path before it is sent; progress code 1 goes out first.
		what = ConstantInterface.NETWORK_ERROR;
		this.sendMessageOut(1, "");
		boolean isConntected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConntected) {
			JsonPartInfo info = new JsonPartInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
			try {
				result = saveToServer(info, "getAttInfraredInfo");
				JsonBodyinfraredRetInfo jsoninfo;
				// A successful reply copies only the six check, push, enable and log fields, and
				// the MACs are not set on this path. If that JSON fails to parse, the general
				// catch below applies the defaults instead.
				if (result.isSucc()) {
					jsoninfo = JsonUtil.readObjectFromJson(result.getMsg(), JsonBodyinfraredRetInfo.class);
					infraredInfo.setChkBegin(jsoninfo.getChkBegin());
					infraredInfo.setChkEnd(jsoninfo.getChkEnd());
					infraredInfo.setPushBegin(jsoninfo.getPushBegin());
					infraredInfo.setPushEnd(jsoninfo.getPushEnd());
					infraredInfo.setPushEnable(jsoninfo.getPushEnable());
					infraredInfo.setLog(jsoninfo.getLog());
					mentInfo.setInfraredInfo(infraredInfo);
					what = 2048;
					msg = "";
				} else {
					// 如果失败不显示提示信息，走缺省值
					what = 2049;
					msg = "";
					// The defaults are log "0", check and push windows from 00:00 to 24:00, and
					// push enabled "1"; every fallback path sets the same values.
					infraredInfo.setAppendixMac(appendixMac);
					infraredInfo.setDeviceMac(deviceMac);
					infraredInfo.setLog("0");
					infraredInfo.setChkBegin("00:00");
					infraredInfo.setChkEnd("24:00");
					infraredInfo.setPushBegin("00:00");
					infraredInfo.setPushEnd("24:00");
					infraredInfo.setPushEnable("1");
					mentInfo.setInfraredInfo(infraredInfo);
				}
			} catch (UserOffLineException e) {
				// An offline user gets code USER_OFFLINE with the exception text, and no defaults are
				// attached to the attachment.
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				what = 2343;
				msg = e.getMessage();
				// A failed request is sent as code 2049 with the exception message, after the
				// defaults are applied.
				what = 2049;
				infraredInfo.setAppendixMac(appendixMac);
				infraredInfo.setDeviceMac(deviceMac);
				infraredInfo.setLog("0");
				infraredInfo.setChkBegin("00:00");
				infraredInfo.setChkEnd("24:00");
				infraredInfo.setPushBegin("00:00");
				infraredInfo.setPushEnd("24:00");
				infraredInfo.setPushEnable("1");
				mentInfo.setInfraredInfo(infraredInfo);

			} catch (Exception e) {
				// 如果失败不显示提示信息，走缺省值
				what = 2049;
				infraredInfo.setAppendixMac(appendixMac);
				infraredInfo.setDeviceMac(deviceMac);
				infraredInfo.setLog("0");
				infraredInfo.setChkBegin("00:00");
				infraredInfo.setChkEnd("24:00");
				infraredInfo.setPushBegin("00:00");
				infraredInfo.setPushEnd("24:00");
				infraredInfo.setPushEnable("1");
				mentInfo.setInfraredInfo(infraredInfo);
			}
			// Each connected run sends exactly one result message, after whichever branch ran.
			this.sendMessageOut(what, msg);
		} else {
			// With no connection no request is made; the defaults are applied and the network tip
			// text is sent.
			what = 2049;
			infraredInfo.setAppendixMac(appendixMac);
			infraredInfo.setDeviceMac(deviceMac);
			infraredInfo.setLog("0");
			infraredInfo.setChkBegin("00:00");
			infraredInfo.setChkEnd("24:00");
			infraredInfo.setPushBegin("00:00");
			infraredInfo.setPushEnd("24:00");
			infraredInfo.setPushEnable("1");
			mentInfo.setInfraredInfo(infraredInfo);
			msg = ResourcesUtil.getString(this.mContext.get(), R.string.tip_network);
			this.sendMessageOut(what, msg);
		}
		return null;
	}
}
