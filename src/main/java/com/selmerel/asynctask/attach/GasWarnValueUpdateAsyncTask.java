/*
 * Sends a new alarm threshold for a gas, methane or smoke attachment. The server method is chosen
 * by the type given at construction, and the user's decimal input is encoded as hex text. When
 * online, the value is scaled per type, converted to hex and trimmed to at most four digits before
 * the request. One message is sent at the end, with whatever what and msg the branch taken has
 * set.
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
import com.velneria.vo.asyncJson.attach.JsonGasWarnValueParamInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 *修改燃气报警器的报警值
 */
public class GasWarnValueUpdateAsyncTask extends BaseAsyncTask{

	/**
	 * Type codes for the constructor's type argument. Any other value leaves methodName empty and
	 * the value unconverted.
	 */
	public static final int Type_gas = 1;
	public static final int Type_methane = 2;
	public static final int Type_somke = 3;
	private int mType;
	
	public GasWarnValueUpdateAsyncTask(Context context, BaseActivity.MessageHandler handler,int type) {
		super(context, handler);
		mType = type;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		//判断手机是否联网
		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		if(isConnectInternet){
			// params hold the device MAC, appendix MAC, decimal value text and session id, in that
			// order.
			String mac = params[0];
			String appendixMac = params[1];
			String value = params[2];
			sessionId = params[3];
			
			JsonGasWarnValueParamInfo jsonInfo = new JsonGasWarnValueParamInfo();
			
			jsonInfo.setSessionId(sessionId);
			jsonInfo.setDeviceMac(mac);
			jsonInfo.setAppendixMac(appendixMac);
			
			String methodName = "";
			
			
			switch(mType){
			case Type_gas:
			// Gas: integer input is converted to hex behind a "0000" prefix. For example, "50"
			// becomes "000032", which is cut to "0032" below.
			value ="0000"+Integer.toHexString(Integer.valueOf(value));
			methodName = "setAlertValue";
			break;
			case Type_methane:
				// Methane: input is scaled by 10000. For example, "0.5" gives 5000, then
				// "00001388", then "1388".
				float tempValue = Float.valueOf(value)*10000;
				
				
				value = "0000"+Integer.toHexString((int)tempValue); //转成合理的16进制字节
				methodName = "setMethaneAlertValue";
				break;
			case Type_somke:
				// Smoke: input is multiplied by 256 with no padding. For example, "1.5" gives 384,
				// or "180", which stays three digits because only longer strings are cut.
				value = Integer.toHexString((int)(Float.valueOf(value)*256)); //转成合理的16进制字节
				methodName = "setSmokeAlertValue ";
				break;
			}
			
			// Keeps the last four hex digits. For example, 70000 becomes "000011170", which is cut
			// to "1170".
			if(value.length() > 4){
			value = value.substring(value.length()-4, value.length());
			}
			jsonInfo.setAlertValue(value);
			
			try {
				ReturnObj ret = saveToServer(jsonInfo, methodName);
				if(ret.isSucc()){
					what = 5;
					msg = ResourcesUtil.getString(mContext.get(), R.string.attach_gas_saveWarnValue_succ);
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				// A request failure also reports code 5 and is told apart from success only by its
				// text.
				what = 5;

				msg = ResourcesUtil.getString(mContext.get(), R.string.attach_gas_saveWarnValue_fail);
			} 
			
		}else{
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}
		
		sendMessageOut(what, msg);
		
		return null;
	}
}
