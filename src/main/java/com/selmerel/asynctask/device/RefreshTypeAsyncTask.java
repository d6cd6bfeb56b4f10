/*
 * Loads the device type names from app resources in the background and hands them to the handler.
 * doInBackground sends what 1 with an empty info map, then what 5 with the type list under "msg",
 * or what 4 with a localized loading-error text if loading throws. loadFromDb reads types through
 * the device controller instead and returns an empty list when the controller returns null;
 * doInBackground calls only loadFromRes.
 */
package com.selmerel.asynctask.device;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceTypeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载设备类型
 * 
 */
public class RefreshTypeAsyncTask extends BaseAsyncTask {

	
	/**
	 * This field hides the inherited what; only this class's own code reads and writes it.
	 */
	private int what;

	public RefreshTypeAsyncTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		// info is inherited from the base task and cleared so the start message carries no
		// leftover entries.
		info.clear();
		EventManager.sendMsgToHandle(m_handler, what, info);
		
		List<String> typeList=new ArrayList<String>();
		try{
			typeList.addAll(loadFromRes());
			what = 5;
			info.clear();
			// The list object itself is placed in info, so the handler receives this same list.
			info.put("msg", typeList);
			EventManager.sendMsgToHandle(m_handler, what, info);	
		
		}catch(Exception e){
			 what = 4;
				info.clear();
				info.put("msg", mContext.get().getResources().getString(R.string.device_config_loading_error));
				EventManager.sendMsgToHandle(m_handler, what, info);

		}
			
		// Returns false in every case; the outcome reaches the caller only through the handler
		// messages.
		return false;
	}
	/**
	 * 从资源加载类型信息
	 * @return
	 */
	private List<String> loadFromRes() {
		return ResourcesUtil.loadDeviceType(mContext.get());
	}
	private List<String> loadFromDb(){
		DeviceInfoController controller = new DeviceInfoController(mContext.get());
		List<DeviceTypeVO> typeList = controller.getDeviceTypeInfo();
		List<String> resultList = new ArrayList<String>();
		// A null result from the controller yields an empty list rather than null.
		if(typeList != null){
			for(DeviceTypeVO tempVO:typeList){
				resultList.add(tempVO.getDeviceType());
			}
			return resultList;
		}else{
			return resultList;
		}
	}
	




}
