/*
 * Builds an on/off, brightness or color command for WiFi lamps from a voice result and sends it
 * through one OperateLampAsyncTask. It first picks target lamp MACs and a reference color, then
 * derives a new color and lightness from that reference. It rewrites the operation code before
 * sending, and finally posts message 514 with either the spoken text or a failure text.
 */
package com.selmerel.commons.voice.executer;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.selmerel.asynctask.lamp.OperateLampAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.utils.ColorUtil;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.i.IFunctionExecuter;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 执行WiFi灯
 *
 */
public class WifiLampExecuterImpl extends BaseFilter implements IFunctionExecuter {

	public WifiLampExecuterImpl(Application appllication,Context context,Handler handler) {
		super(appllication,context, handler);
	}

	@Override
	public void executeFuction(ActionResultBean result,String userSpeechString,boolean willtScroll) {
		String op=result.operationCode;
		String mac=result.value;

		EAApplication application=(EAApplication)appllication;
		List<String> deviceMacList = new ArrayList<String>();
		List<LampInfoVO> devlist = application.getAllLampList();
		// This default is replaced whenever a MAC is added, so the color math below always starts
		// from a chosen lamp's color.
		EALightColorInfo curColorInfo=new EALightColorInfo();
		if("03".equals(op)){//如果是全开或全关
			op = "02";
			for(LampInfoVO lightInfo : devlist){
				if(lightInfo != null && lightInfo.getDeviceState()){
					deviceMacList.add(lightInfo.getDeviceMac());
					// With several online lamps, the reference color ends up being that of the
					// last one in list order.
					curColorInfo=lightInfo.getColorInfo();
				}
			}
		}
		else if("04".equals(op)){//如果是全开或全关
			op = "01";
			for(LampInfoVO lightInfo : devlist){
				if(lightInfo != null && lightInfo.getDeviceState()){
					deviceMacList.add(lightInfo.getDeviceMac());
					curColorInfo=lightInfo.getColorInfo();
				}
			}
		}else{
			for (LampInfoVO deviceInfoVO : devlist) {
				if(deviceInfoVO.getDeviceMac().equals(mac)){
					LampInfoVO lightInfo = deviceInfoVO;
					if(lightInfo != null && lightInfo.getDeviceState()){
						//判断是否是彩色模式
						if("Color".equals(op)){
							// A color change only targets lamps whose type is "3". Any other
							// matched lamp is left out, which ends in the failure message.
							if("3".equals(deviceInfoVO.getLampType())){
								deviceMacList.add(mac);
							}
						}else{
							deviceMacList.add(mac);
						}
						// Set even when the Color check skipped the lamp. In that case the list
						// stays empty, so this value is never used.
						curColorInfo=lightInfo.getColorInfo();

					}
					break;

				}

			}
		}

		if(deviceMacList.size()>0){


			LampColorInfoVO lampColorInfoVO = ColorUtil.getThreeColor(curColorInfo);
			int curLampIntColor=ColorUtil.getColorThreeValue(curColorInfo);
			// Lightness is read from the split color info, while the packed color int is read
			// separately from the same source.
			int curLampLightness=lampColorInfoVO.getLight();

			int newLampIntColor=curLampIntColor;
			int newLampLightness=curLampLightness;
			if("Lightening".equals(op)){
				//增加亮度
				int addValue=Integer.parseInt(result.extraValue);
				newLampLightness=curLampLightness+addValue;
				op="05";
			}else if("Dim".equals(op)){
				//减少亮度
				int addValue=Integer.parseInt(result.extraValue);
				newLampLightness=curLampLightness-addValue;
				op="05";
			}else if("Color".equals(op)){
				//纯色模式
				String pureColor=result.extraValue;
				// Color.parseColor accepts forms such as "#RRGGBB" or a known color name. An
				// unknown string throws IllegalArgumentException.
				newLampIntColor=Color.parseColor(pureColor);
				op="05";
			}

			// The limits are applied to every operation, including plain on/off. For example, 95 +
			// 20 = 115 becomes 100, and 15 − 20 = −5 becomes 10.
			if(newLampLightness<10)
				newLampLightness=10;
			else if(newLampLightness>100){
				newLampLightness=100;
			}

			// Combines the possibly replaced color with the clamped lightness, so on/off commands
			// still carry the lamp's current color.
			EALightColorInfo newColorInfo= ColorUtil.getColorValue(newLampIntColor, newLampLightness);

			String phoneSSID = NetWorkUtil.getWifiSSID(mContext);
			OperateLampAsyncTask operateLampAsyncTask = new OperateLampAsyncTask(mContext, (BaseActivity.MessageHandler)mHandler, deviceMacList,devlist,newColorInfo);
			// The task gets the rewritten op, e.g. "02" or "01" for the all-lamps commands and
			// "05" for brightness or color.
			operateLampAsyncTask.execute(op,application.getCurUser().getSessionId(),phoneSSID,application.getPhoneInfo().getImseCode());

			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", userSpeechString);
			hashMap.put("isValid", willtScroll);
			EventManager.sendMsgToHandle(mHandler, 514, hashMap);
		}else{
			// Failure is reported on 514 as well, the same code as success.
			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("msg", "操作失败，请检查灯是否可用~");
			hashMap.put("isValid", willtScroll);
			EventManager.sendMsgToHandle(mHandler, 514, hashMap);
		}

	}

}
