/*
 * Inserts a device type, named by the first task parameter, through DeviceInfoController. It then
 * reports to the handler: code 2 with the type string itself on success, or code 4 with a
 * localized refresh-failure text otherwise. The insert result is also returned.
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

/**
 * 插入设备类型
 */
public class InsertTypeAsyncTask extends BaseAsyncTask {

	private int what;	//2成功  4错误
	
	public InsertTypeAsyncTask( Context context, BaseActivity.MessageHandler m_manager){
		super(context, m_manager);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		//插入
		String type = params[0];
		// params must hold at least one element; an empty array makes the index above throw before
		// anything is inserted.
		DeviceInfoController con = new DeviceInfoController(mContext.get());
		DeviceTypeVO deviceType = new DeviceTypeVO();
		deviceType.setDeviceType(type);
		boolean result =  con.insertDeviceTypeInfo(deviceType);
		
		if(result){
			what = 2;
			// The shared info map is cleared first, so only the "msg" entry set here reaches the
			// handler.
			info.clear();
			info.put("msg", type);
			EventManager.sendMsgToHandle(m_handler, what, info);
		}else{
			what = 4;
			info.clear();
			info.put("msg", ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail));
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		
		return result;
		
	}

}
