/*
 * Fetches a gas alarm attachment's readings and settings through the getAttGasInfo call, converts
 * the hex gas and alert values to decimal strings, and stores the result on the passed
 * AttachmentInfo. Progress code 1 is sent first, then one result code. Server failures, parse
 * errors and the offline case all fall back to createDefaultValue; only a user-offline error does
 * not. onPostExecute then makes the activity's refresh button clickable again.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonGasRetInfo;
import com.velneria.vo.asyncJson.attach.JsonPartInfo;
import com.velneria.vo.attach.AttachGasInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 加载煤气报警器信息
 */
public class GasAsynctask extends BaseAsyncTask {

	/**
	 * The attachment is updated in place: its gas info is replaced on success and on every failure
	 * path except user offline.
	 */
	private AttachmentInfo mentInfo;
	private ReturnObj result;
	/**
	 * A single instance is filled both by the parse path and by createDefaultValue.
	 */
	private AttachGasInfo gasInfo;
	/**
	 * Kept as a plain field because onPostExecute casts it to BaseActivity, so the caller must
	 * pass an activity.
	 */
	private Context context;

	public GasAsynctask(Context context, BaseActivity.MessageHandler handle,
			AttachmentInfo mentInfo) {
		super(context, handle);
		this.mentInfo = mentInfo;
		this.context = context;
		gasInfo = new AttachGasInfo();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold the session id, device MAC and appendix MAC, in that order.
		sessionId = params[0];
		String deviceMac = params[1];
		String appendixMac = params[2];
		// 判断网络是否通畅
		boolean isConntected = NetWorkUtil.isConnectInternet(mContext.get());
		// Code 1 goes out before any network work and ahead of the final result message.
		sendMessageOut(1, "");
		// PART_GAS_FAIL stays the code when offline, so the offline branch reports with it.
		what = ConstantInterface.PART_GAS_FAIL;
		if (isConntected) {
			// 参数封装成JsoninfoBen

			JsonPartInfo info = new JsonPartInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
			try {
				result = saveToServer(info, "getAttGasInfo");
				if (result.isSucc()) {
					JsonGasRetInfo jsoninfo = JsonUtil.
							readObjectFromJson(result.getMsg(), JsonGasRetInfo.class);
					gasInfo.setAppendixMac(jsoninfo.getAppendixMac());
					gasInfo.setChkBegin(jsoninfo.getChkBegin());
					gasInfo.setChkEnd(jsoninfo.getChkEnd());
					gasInfo.setPushBegin(jsoninfo.getPushBegin());
					gasInfo.setPushEnd(jsoninfo.getPushEnd());
					gasInfo.setDeviceMac(jsoninfo.getDeviceMac());
					// The gas value arrives as hex text: "1A" becomes 26 and is stored as "26",
					// while empty or null text gives "0". Non-hex text throws
					// NumberFormatException, which the generic Exception handler below catches.
					int value = 0;
					if (!TextUtils.isEmpty(jsoninfo.getGasValue())) {
						value = Integer.parseInt(jsoninfo.getGasValue(), 16);
					}
					gasInfo.setGasValue(value + "");
					gasInfo.setPushEnable(jsoninfo.getPushEnable());
					// The alert value follows the same hex rule. The else branch resets value,
					// which would otherwise still hold the gas reading.
					if(!TextUtils.isEmpty(jsoninfo.getAlertValue())){
						value = Integer.parseInt(jsoninfo.getAlertValue(), 16);
					}else{
						value = 0;
					}
					gasInfo.setAlertValue( value+ "");
					gasInfo.setLog(jsoninfo.getLog());
					mentInfo.setGasInfo(gasInfo);
					what = ConstantInterface.PART_GAS_SUCCESS;
					msg = "";
				} else {
					what = ConstantInterface.PART_GAS_FAIL;
					msg = "";
					createDefaultValue(deviceMac,appendixMac);
				}
			} catch (UserOffLineException e) {
				// No defaults are created here, so the attachment keeps whatever gas info it
				// already had.
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = ConstantInterface.REFRESHEXCEPTION;
				msg = e.getMessage();
				// Error "9965" is reported as success (PART_GAS_SUCCESS) while the defaults are still filled
				// in.
				if("9965".equals(msg)) {
					what = ConstantInterface.PART_GAS_SUCCESS;
					//默认创建天然气报警器
				}
				// Defaults are filled in for every request failure, whichever code is then sent.
				createDefaultValue(deviceMac,appendixMac);
			} catch (Exception e) {
				// Any other error, such as a parse failure, ends as PART_GAS_FAIL with defaults
				// unless its message is "9965".
				what = ConstantInterface.REFRESHEXCEPTION;
				msg = e.getMessage();
				if("9965".equals(msg)) {
					what = ConstantInterface.PART_GAS_SUCCESS;
					//默认创建天然气报警器
					createDefaultValue(deviceMac,appendixMac);
				} else {
					what = ConstantInterface.PART_GAS_FAIL;
					createDefaultValue(deviceMac,appendixMac);
				}
			}
			sendMessageOut(what, msg);
		} else {
			// When offline, the preset PART_GAS_FAIL is sent together with the network tip text.
			createDefaultValue(deviceMac,appendixMac);
			sendMessageOut(what, ResourcesUtil.getString(mContext.get(),
					R.string.tip_network));
		}
		return null;
	}
	
	//默认创建天然气报警器
	private void createDefaultValue(String deviceMac, String appendixMac) {
		// Defaults are alert 50, full-day 00:00–24:00 check and push windows, push on, gas value 1
		// and log 0. They overwrite any fields a partial parse set before an exception.
		gasInfo.setAppendixMac(appendixMac);
		gasInfo.setDeviceMac(deviceMac);
		gasInfo.setAlertValue("50");
		gasInfo.setLog("0");
		gasInfo.setChkBegin("00:00");
		gasInfo.setChkEnd("24:00");
		gasInfo.setPushBegin("00:00");
		gasInfo.setPushEnd("24:00");
		gasInfo.setGasValue("1");
		gasInfo.setPushEnable("1");
		mentInfo.setGasInfo(gasInfo);
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The cast requires an activity context; the null check covers layouts without a refresh
		// view.
		ImageView refresh = (ImageView) ((BaseActivity) context).findViewById(R.id.refresh);
		if (refresh != null) {
			refresh.setClickable(true);
		}
	}
}
