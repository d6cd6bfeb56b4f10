/*
 * Sends a learned remote-control key from a voice result to each online device whose first
 * attachment has the fixed accessory type code. It works in this order: it validates the key
 * payload, starts one OpControllerAsyncTask per matching device, and then posts a single result
 * message to the shared handler. Message 513 reports a failure and 514 echoes the user's speech.
 */
package com.selmerel.commons.voice.executer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selmerel.asynctask.attach.OpControllerAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.i.IFunctionExecuter;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.HashMap;
import java.util.List;

/**
 * 执行万向按键
 *
 */
public class ControllerExecuterImpl extends BaseFilter implements IFunctionExecuter {

	public ControllerExecuterImpl(Application appllication,Context context,Handler handler) {
		super(appllication,context, handler);
	}

	@Override
	public void executeFuction(ActionResultBean result,String userSpeechString,boolean willtScroll) {


		AttachControllerKey2ValueVO key2ValueVO;
		EAApplication application=(EAApplication)appllication;
		try{
			// A wrong payload type throws ClassCastException. A null payload passes the cast but
			// fails on getValue. Both land in the catch, just like an empty value.
			key2ValueVO=(AttachControllerKey2ValueVO) result.serializableValue;
			if(key2ValueVO.getValue()==null||key2ValueVO.getValue().equals(""))
				throw new Exception();
		}catch(Exception e){
			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", "操作失败，请检查"+result.displayName+"-遥控器，是否已学习该按键~");
			hashMap.put("isValid", willtScroll);
			// Returns straight after reporting, so no device is scanned when the key has not been
			// learned.
			EventManager.sendMsgToHandle(mHandler, 513, hashMap);
			return;
		}

		// Stays true until at least one task has been started, so a true value after the loop
		// means nothing was sent.
		boolean isSendRequest = true;
		List<DeviceInfoVO> devices = application.getAllDeviceList();
		for(DeviceInfoVO device : devices){
			boolean devState = device.getDeviceState();
			if(devState){
				List<AttachmentInfo> attchList = device.getAttachmentList();
				// Only the first attachment of each device is inspected. A matching accessory at
				// any later index is ignored.
				if(attchList.size()!=0){
					AttachmentInfo attachInfo = attchList.get(0);
					String type = attachInfo.getType();
					if("03010000".equals(type)){
						// The loop keeps going after a match, so two matching online devices each
						// get their own request.
						isSendRequest=false;
						OpControllerAsyncTask reqTask = new OpControllerAsyncTask(mContext,(BaseActivity.MessageHandler)mHandler, device, key2ValueVO,false);
						reqTask.execute(application.getCurUser().getSessionId(),NetWorkUtil.getWifiSSID(mContext));


					}
				}
			}
		}

		// Sends the failure text on 513. On the success path 514 carries the spoken text back to
		// the handler.
		if(isSendRequest){

			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", "未检测到魔盒插有万向红外配件，发送失败");
			hashMap.put("isValid", willtScroll);
			EventManager.sendMsgToHandle(mHandler, 513, hashMap);
		}else{

			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", userSpeechString);
			hashMap.put("isValid", willtScroll);
			EventManager.sendMsgToHandle(mHandler, 514, hashMap);
		}

	}

}
