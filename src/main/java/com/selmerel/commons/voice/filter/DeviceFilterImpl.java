/*
 * Matches recognized words against the user's devices and returns result beans with action type
 * "01". A request naming "全部" alone, or together with "魔盒", yields a single bean standing for all
 * devices. Otherwise each device is tried against a fixed series of its attributes, and the first
 * attribute that equals a spoken word adds one bean carrying that device's MAC and display name.
 */
package com.selmerel.commons.voice.filter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selmerel.base.EAApplication;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.bean.StringEntry;
import com.velneria.utils.voice.i.IFilter;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAFloorEnum;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilterImpl extends BaseFilter implements IFilter {
	
	public DeviceFilterImpl(Application appllication, Context context, Handler handler) {
		super(appllication, context, handler);
	}

	/**
	 * match the recognized words against the user's devices.
	 * 
	 * */
	@Override
	public List<ActionResultBean> filterResult(List<String> objects,ActionBean actionBean,String lastCmd) {
		String operation = actionBean.actionOp;
		String actionName = actionBean.displayName;
		EAApplication eaApp = (EAApplication)appllication ;
		String resultType = "01";
		List<ActionResultBean> resultBeans = new ArrayList<ActionResultBean>();
		List<DeviceInfoVO> deviceList = eaApp.getAllDeviceList();
		List<StringEntry> entrys = new ArrayList<StringEntry>();
		for (String word : objects) {
			StringEntry entry = new StringEntry();
			entry.name=word;
			entrys.add(entry);
			
		}
		StringEntry entry = new StringEntry();
		String mac = "";
		// The mapped code ("02" becomes "03", anything else becomes "04") is used only for the
		// all-devices bean; per-device beans keep the raw operation.
		String opCode = operation;
		if(opCode.equals("02")){
			opCode = "03";
		}else{
			opCode = "04";
		}
		// Words ["全部"] or ["全部", "魔盒"] take this branch, while "全部" with any other word goes to
		// per-device matching.
		if(objects.contains("全部") && ( objects.size()==1 || objects.contains("魔盒"))){
			ActionResultBean resultBean = new ActionResultBean();
			resultBean.operationCode = opCode;
			resultBean.actionType = resultType;
			// value keeps the initial mac assignment rather than any device's MAC.
			resultBean.value = mac;
			resultBean.actionName=actionName;
			resultBean.displayName = "全部魔盒";
			resultBeans.add(resultBean);
		}else{
			// The probes run in order: the literal "魔盒", then title, remark, type, position, floor
			// name and MAC. A match on any of them stops the probes for that device, so each
			// device adds at most one bean. Because "魔盒" is tried first, that word alone selects
			// every device.
			for (DeviceInfoVO deviceInfo : deviceList) {
				mac = deviceInfo.getDeviceMac();
				String displayName = deviceInfo.getDisplayName();
				boolean isContains = saveResultBean(operation,resultBeans, entrys, mac,"魔盒",displayName,actionName);
				if (isContains) {
					continue;
				}
				isContains = saveResultBean(operation,resultBeans, entrys, mac,deviceInfo.getDeviceTitle(),displayName,actionName);
				if (isContains) {
					continue;
				}
				isContains = saveResultBean(operation,resultBeans, entrys, mac,deviceInfo.getDeviceRemark(),displayName,actionName);
				if (isContains) {
					continue;
				}
				isContains = saveResultBean(operation,resultBeans, entrys, mac,deviceInfo.getDeviceType(),displayName,actionName);
				if (isContains) {
					continue;
				}
				isContains = saveResultBean(operation,resultBeans, entrys, mac,deviceInfo.getDeivcePosition(),displayName,actionName);
				if (isContains) {
					continue;
				}
				isContains = saveResultBean(operation,resultBeans, entrys, mac,EAFloorEnum.fromValue(deviceInfo.getDeviceFloor()).toString(),displayName,actionName);
				if (isContains) {
					continue;
				}
				isContains = saveResultBean(operation,resultBeans, entrys, mac,deviceInfo.getDeviceMac(),displayName,actionName);
			}
		}
	
		return resultBeans;
	}

	/**
	 * @param operation 操作  表 control
	 * @param resultBeans 结果集合
	 * @param entrys 语音识别已过滤的分离词
	 * @param mac  魔盒mac
	 * @param name 用于匹配的名称
	 * @param deviceTitle 设备显示名称
	 * @param actionName 操作表 全名=displayName
	 * */
	private boolean saveResultBean(String operation,
			List<ActionResultBean> resultBeans,
			List<StringEntry> entrys, 
			String mac,
			String name,
			String deviceTitle,
			String actionName) {
		// A fresh probe is built on each call, so the given attribute is compared as the probe's
		// name against the recognized words.
		boolean isContains = false;
		StringEntry entry = new StringEntry();
		entry.name=name;
		if(entrys.contains(entry)){
			ActionResultBean resultBean = new ActionResultBean();
			resultBean.operationCode = operation;
			resultBean.actionType = "01";
			resultBean.value = mac;
			resultBean.actionName=actionName;
			resultBean.displayName=deviceTitle;
			resultBeans.add(resultBean);
			isContains=true;
		}
		return isContains;
	}

}
