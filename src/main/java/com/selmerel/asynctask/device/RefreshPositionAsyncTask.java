/*
 * Loads device position names from app resources in the background and hands them to the handler.
 * doInBackground sends what 1 with an empty info map twice, then what 2307 with the list under
 * "msg", or what 4 with a localized loading-error text if loading throws. loadfromdb reads
 * positions through the device controller instead and returns an empty list when the controller
 * returns null; doInBackground calls only loadfromres.
 */
package com.selmerel.asynctask.device;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DevicePositionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载设备位置信息
 * 
 */
public class RefreshPositionAsyncTask extends BaseAsyncTask {

	
	private List<String> positionList;
	
	/**
	 * This field hides the inherited what; only this class's own code reads and writes it.
	 */
	private int what;

	public RefreshPositionAsyncTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		what = 1;
		// info is inherited from the base task and cleared so the start message carries no
		// leftover entries.
		info.clear();
		EventManager.sendMsgToHandle(m_handler, what, info);
		
		try{
		what = 1;
		info.clear();
		EventManager.sendMsgToHandle(m_handler, what, info);
		    
		    positionList=new ArrayList<String>();
		    
		    positionList.addAll(loadfromres());
		     
		    what = 2307;
			// info was cleared just above, so it holds only the position list under "msg".
			info.put("msg", positionList);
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
	/*从资源加载设备位置*/
	public List<String> loadfromres(){
		return ResourcesUtil.loadDevicePosition(mContext.get());
	}
	public List<String> loadfromdb(){
		DeviceInfoController controller = new DeviceInfoController(mContext.get());
		List<DevicePositionVO> ptList = controller.getDevicePositionInfo();
		List<String> resultList = new ArrayList<String>();
		// A null result from the controller yields an empty list rather than null.
		if(ptList != null){
			for(DevicePositionVO tempVo:ptList){
				resultList.add(tempVo.getDevicePosition());
			}
			return resultList;
		}else{
			return resultList;
		}
	}





}
