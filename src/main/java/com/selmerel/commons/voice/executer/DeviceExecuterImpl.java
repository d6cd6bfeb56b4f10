/*
 * Switches outlet devices on or off from a voice result by collecting the MACs of online devices
 * and handing them to one OperateAsyncTask. Opcode "03" targets every online device and is sent as
 * "02". Opcode "04" targets every online device and is sent as "01". Any other opcode targets only
 * the device whose MAC equals result.value. Both outcomes post message 514; only the text differs.
 */
package com.selmerel.commons.voice.executer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.i.IFunctionExecuter;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 控制魔盒插座电器
 *
 */
public class DeviceExecuterImpl extends BaseFilter implements IFunctionExecuter {

	public DeviceExecuterImpl(Application appllication,Context context,Handler handler) {
		super(appllication,context, handler);
	}

	@Override
	public void executeFuction(ActionResultBean result,String userSpeechString,boolean willtScroll) {

		String opcode=result.operationCode;
		String mac=result.value;

		EAApplication application=(EAApplication)appllication;
		List<String> devMacList = new ArrayList<String>();
		List<DeviceInfoVO> devlist = application.getAllDeviceList();
		if("03".equals(opcode)){//如果是全开或全关
			opcode = "02";
			for(DeviceInfoVO devInfoVO : devlist){
				// Null entries and devices whose state is false are skipped, so an all-offline
				// list leads to the failure message.
				if(devInfoVO != null && devInfoVO.getDeviceState()){
					devMacList.add(devInfoVO.getDeviceMac());
				}
			}
		}
		else if("04".equals(opcode)){//如果是全开或全关
			opcode = "01";
			for(DeviceInfoVO devInfoVO : devlist){
				if(devInfoVO != null && devInfoVO.getDeviceState()){
					devMacList.add(devInfoVO.getDeviceMac());
				}
			}
		}else{
			for (DeviceInfoVO deviceInfoVO : devlist) {
				// A device with a null MAC would throw here, since equals is called on the
				// device's MAC rather than on mac.
				if(deviceInfoVO.getDeviceMac().equals(mac)){
					DeviceInfoVO deviceInfo = deviceInfoVO;
					if(deviceInfo != null && deviceInfo.getDeviceState()){
						devMacList.add(mac);
					}
					// Stops at the first MAC match even when that device is offline, so a later
					// duplicate entry is never considered.
					break;
				}
			}
		}

		if(devMacList.size()>0){
			String phoneSSID = NetWorkUtil.getWifiSSID(mContext);
			OperateAsyncTask operateAsyncTask = new OperateAsyncTask(mContext, (BaseActivity.MessageHandler)mHandler, devMacList,devlist);
			// The task receives the possibly rewritten opcode, e.g. a spoken "03" reaches it as
			// "02".
			operateAsyncTask.execute(opcode, application.getCurUser().getSessionId(),phoneSSID,application.getPhoneInfo().getImseCode());

			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", userSpeechString);
			hashMap.put("isValid", willtScroll);
			EventManager.sendMsgToHandle(mHandler, 514, hashMap);
		}else{
			// Failure also uses 514, so the handler sees this case and success under the same
			// code.
			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", "操作失败，请检查魔盒是否可用~");
			hashMap.put("isValid", willtScroll);
			EventManager.sendMsgToHandle(mHandler, 514, hashMap);
		}
	}

}
