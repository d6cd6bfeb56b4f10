/*
 * Fetches an attachment's smoke readings and schedule through "getAttSmokeInfo" and attaches them,
 * as one AttachGasInfo, to the AttachmentInfo given to the constructor. Params are session id,
 * device MAC and appendix MAC. Code 1 goes to the handler first, then one final result message.
 * Hex gas and alert values are scaled by 256. When there is no connection or the request throws a
 * non-offline exception, placeholder values are attached. Its createDefaultValue never touches
 * what, so the code that was set before the call is the one sent.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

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

import java.text.DecimalFormat;

public class RefreshSmokeInfoAsynctask extends BaseAsyncTask {

	private AttachmentInfo mAttachInfo;
	
	/**
	 * Holds smoke data despite its name; it is filled once and attached to mAttachInfo.
	 */
	private AttachGasInfo mMathaneInfo;
	private ReturnObj result;
	
	
	public RefreshSmokeInfoAsynctask(Context context, BaseActivity.MessageHandler handler,AttachmentInfo mentInfo) {
		super(context, handler);
		mAttachInfo=mentInfo;
		mMathaneInfo=new AttachGasInfo();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		sessionId=params[0];
		String deviceMac=params[1];
		String appendixMac=params[2];
		boolean isConntected=NetWorkUtil.isConnectInternet(mContext.get());
		sendMessageOut(1, "");
		// This default is what the offline branch sends, since createDefaultValue here does not
		// set what.
		what=ConstantInterface.PART_GAS_FAIL;
		if(isConntected){
			JsonPartInfo info=new JsonPartInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
				try {
					result=saveToServer(info, "getAttSmokeInfo");
					if(result.isSucc()){
						JsonGasRetInfo jsoninfo=JsonUtil.readObjectFromJson(result.getMsg(), JsonGasRetInfo.class);
						mMathaneInfo.setAppendixMac(jsoninfo.getAppendixMac());
						mMathaneInfo.setChkBegin(jsoninfo.getChkBegin());
						mMathaneInfo.setChkEnd(jsoninfo.getChkEnd());
						mMathaneInfo.setPushBegin(jsoninfo.getPushBegin());	
						mMathaneInfo.setPushEnd(jsoninfo.getPushEnd());
						mMathaneInfo.setDeviceMac(jsoninfo.getDeviceMac());
						String valueStr="0.0";
						DecimalFormat fnum = new DecimalFormat("##0.00");
						if(!TextUtils.isEmpty(jsoninfo.getGasValue())){
							// The hex value is scaled by 256: "0180" parses to 384, 384/256 = 1.5,
							// formatted "1.50". An empty value keeps "0.0".
							valueStr=fnum.format((float)Integer.parseInt(jsoninfo.getGasValue(), 16)/256);
						}
						mMathaneInfo.setGasValue(valueStr);
						mMathaneInfo.setPushEnable(jsoninfo.getPushEnable());
						if(!TextUtils.isEmpty(jsoninfo.getAlertValue())){
							valueStr=fnum.format((float)Integer.parseInt(jsoninfo.getAlertValue(), 16)/256);
						}else{
							// An empty alert value becomes "0.01" on success, while the
							// placeholder path below stores "1".
							valueStr=fnum.format((float)0.01);
						}
						mMathaneInfo.setAlertValue(valueStr);
						mMathaneInfo.setLog(jsoninfo.getLog());
						mAttachInfo.setGasInfo(mMathaneInfo);
						what=ConstantInterface.PART_GAS_SUCCESS;
						msg="";
						
					}else{
						what=ConstantInterface.PART_GAS_FAIL;
						msg="";
						
					}
				} catch (UserOffLineException e) {
					what=ConstantInterface.USER_OFFLINE;
					msg=e.getMessage();
				} catch (RequestFailException e) {
					what=ConstantInterface.REFRESHEXCEPTION;
					msg=e.getMessage();
					// Error code 9965 is still reported as success; this createDefaultValue leaves
					// what unchanged, so PART_GAS_SUCCESS or REFRESHEXCEPTION survives.
					if("9965".equals(msg)){
						what=ConstantInterface.PART_GAS_SUCCESS;//先改为可用的状态
					}
					createDefaultValue(deviceMac,appendixMac);
				} catch (Exception e) {
					// This also catches NumberFormatException from a malformed hex value in the
					// reply.
					what=ConstantInterface.REFRESHEXCEPTION;
					msg=e.getMessage();
					createDefaultValue(deviceMac,appendixMac);
				}
				sendMessageOut(what, msg);
		}else {
			createDefaultValue(deviceMac,appendixMac);
			sendMessageOut(what,ResourcesUtil.getString(mContext.get(), R.string.tip_network));
		}
		
		// Always null; the outcome is carried only by the handler messages.
		return null;
	}
	
	/**
	 * Placeholder data: full-day check and push windows, zero gas, alert "1", log "0" and push
	 * enabled. It is used when there is no connection or the request throws something other than
	 * UserOffLineException.
	 */
	private void createDefaultValue(String deviceMac,String appendixMac){
		mMathaneInfo.setAppendixMac(appendixMac);
		mMathaneInfo.setDeviceMac(deviceMac);
		mMathaneInfo.setAlertValue("1");
		mMathaneInfo.setLog("0");
		mMathaneInfo.setChkBegin("00:00");
		mMathaneInfo.setChkEnd("24:00");
		mMathaneInfo.setPushBegin("00:00");	
		mMathaneInfo.setPushEnd("24:00");
		mMathaneInfo.setGasValue("0");
		mMathaneInfo.setPushEnable("1");
		mAttachInfo.setGasInfo(mMathaneInfo);
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
	
}
