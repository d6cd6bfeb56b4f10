/*
 * Fetches one attachment's gas readings and schedule from the server on a background thread, fills
 * a single AttachGasInfo with them and attaches it to the AttachmentInfo given to the constructor.
 * doInBackground expects its params as session id, device MAC and appendix MAC. It sends code 1 to
 * the handler first, then one final message whose code reports success, failure, an offline user
 * or a refresh error. When there is no connection, or the request throws anything other than
 * UserOffLineException, fixed placeholder values are attached so the screen still has data.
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

public class RefreshMethaneInfoAsynctask extends BaseAsyncTask {

	/**
	 * Caller-owned attachment that receives mMathaneInfo through setGasInfo, except after a
	 * user-offline error or an unsuccessful reply.
	 */
	private AttachmentInfo mAttachInfo;
	
	/**
	 * One gas info object per task; the success branch, the request-failure branch and
	 * createDefaultValue all write into this same instance before attaching it.
	 */
	private AttachGasInfo mMathaneInfo;
	private ReturnObj result;
	
	
	public RefreshMethaneInfoAsynctask(Context context, BaseActivity.MessageHandler handler,AttachmentInfo mentInfo) {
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
		// Default result code; the offline branch below still sends it after createDefaultValue.
		what=ConstantInterface.PART_GAS_FAIL;
		if(isConntected){
			JsonPartInfo info=new JsonPartInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
				try {
					// saveToServer may throw UserOffLineException or RequestFailException, and
					// each is handled separately below.
					result=saveToServer(info, "getAttMethaneInfo");
					if(result.isSucc()){
						JsonGasRetInfo jsoninfo=JsonUtil.readObjectFromJson(result.getMsg(), JsonGasRetInfo.class);
						mMathaneInfo.setAppendixMac(jsoninfo.getAppendixMac());
						mMathaneInfo.setChkBegin(jsoninfo.getChkBegin());
						mMathaneInfo.setChkEnd(jsoninfo.getChkEnd());
						mMathaneInfo.setPushBegin(jsoninfo.getPushBegin());	
						mMathaneInfo.setPushEnd(jsoninfo.getPushEnd());
						mMathaneInfo.setDeviceMac(jsoninfo.getDeviceMac());
						String valueStr="0.0";
						// The pattern "##0.00" always prints two decimals and at least one integer
						// digit, so 0.5 becomes "0.50".
						DecimalFormat fnum = new DecimalFormat("##0.00");
						if(!TextUtils.isEmpty(jsoninfo.getGasValue())){
							// The gas value arrives as a hex string scaled by 10000: "2710" parses
							// to 10000, 10000/10000 = 1.0, formatted "1.00". An empty value keeps
							// "0.0". A non-hex string throws NumberFormatException, which lands in
							// the generic Exception catch.
							valueStr=fnum.format((float)Integer.parseInt(jsoninfo.getGasValue(), 16)/10000);
						}
						mMathaneInfo.setGasValue(valueStr);
						mMathaneInfo.setPushEnable(jsoninfo.getPushEnable());
						// valueStr is reused from the gas step, so both branches must assign it;
						// an empty alert value becomes "0.10".
						if(!TextUtils.isEmpty(jsoninfo.getAlertValue())){
							valueStr=fnum.format((float)Integer.parseInt(jsoninfo.getAlertValue(), 16)/10000);
						}else{
							valueStr=fnum.format((float)0.1);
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
					if("9965".equals(msg)){
						what=ConstantInterface.PART_GAS_SUCCESS;//先改为可用的状态
					}
					//离线也允许浏览
					
					mMathaneInfo.setAppendixMac(appendixMac);
					mMathaneInfo.setDeviceMac(deviceMac);
					mMathaneInfo.setAlertValue("0.1");
					mMathaneInfo.setLog("0");
					mMathaneInfo.setChkBegin("00:00");
					mMathaneInfo.setChkEnd("24:00");
					mMathaneInfo.setPushBegin("00:00");	
					mMathaneInfo.setPushEnd("24:00");
					mMathaneInfo.setGasValue("0");
					mMathaneInfo.setPushEnable("1");
					mAttachInfo.setGasInfo(mMathaneInfo);
					
				} catch (Exception e) {
					what=ConstantInterface.REFRESHEXCEPTION;
					msg=e.getMessage();
					createDefaultValue(deviceMac,appendixMac);
				}
				// One final result message for the connected path, sent after whichever branch
				// ran.
				sendMessageOut(what, msg);
		}else {
			createDefaultValue(deviceMac,appendixMac);
			// With no connection, the handler gets the network tip text instead of an error
			// message.
			sendMessageOut(what,ResourcesUtil.getString(mContext.get(), R.string.tip_network));
		}
		
		// The Boolean result is always null, so callers learn the outcome only from the handler
		// messages.
		return null;
	}
	
	/**
	 * Fills a full-day schedule with zero gas and an alert of 0.1; it also forces the result code
	 * to PART_GAS_FAIL, so callers must not set what before calling it.
	 */
	private void createDefaultValue(String deviceMac,String appendixMac){
		what=ConstantInterface.PART_GAS_FAIL;
		mMathaneInfo.setAppendixMac(appendixMac);
		mMathaneInfo.setDeviceMac(deviceMac);
		mMathaneInfo.setAlertValue("0.1");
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
