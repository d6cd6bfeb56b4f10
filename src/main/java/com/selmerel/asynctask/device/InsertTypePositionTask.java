/*
 * Inserts a device position, named by the first task parameter, through DeviceInfoController. It
 * then reports to the handler: code 2 with the position string itself on success, or code 4 with a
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
import com.velneria.vo.device.DevicePositionVO;

/**
 * 插入设备位置信息
 */
public class InsertTypePositionTask extends BaseAsyncTask {
	//2成功  4错误
	int what;
	
	public InsertTypePositionTask(Context context, BaseActivity.MessageHandler m_manager) {
		super(context, m_manager);
	}
 
	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold at least one element; an empty array makes this index throw before the
		// controller is created.
		String position = params[0];
		DeviceInfoController con = new DeviceInfoController(mContext.get());
		DevicePositionVO devicePositionVO = new DevicePositionVO();
		devicePositionVO.setDevicePosition(position);
		boolean result =  con.insertDevicePositionInfo(devicePositionVO);
		if(result){
			what = 2;
			// The shared info map is cleared first, so only the "msg" entry set here reaches the
			// handler.
			info.clear();
			info.put("msg", position);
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
