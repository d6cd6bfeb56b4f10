/*
 * Sends a device photo with its file name and MAC address to the server, then records the file
 * name as the device's image path in local storage. params are session id, file name, photo data
 * and MAC, in that order. The device to update comes from the constructor, not from the MAC. The
 * handler gets code 1 first and then the result code.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.device.JsonDevicePhotoInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 相对应的本地和服务器更新图片
 *
 */
public class UpdateProfilePhotoTask extends BaseAsyncTask {

	private String mac;
	private String fileName;
	private String photo;
	private DeviceInfoVO curDevice;
	/**
	 * The last server reply, kept in a field after the call.
	 */
	private ReturnObj result;
	
	public UpdateProfilePhotoTask(Context context, BaseActivity.MessageHandler handler,DeviceInfoVO deviceInfo) {
		super(context, handler);
		this.curDevice = deviceInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
	    sessionId  = params[0];
	    fileName = params[1] ;
	   	photo = params[2];
	   	mac = params[3];
	   	
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		
		if (isConnected) {
			//回传图片和文件名，更新图片
			//更新本地图片
			JsonDevicePhotoInfo info = new JsonDevicePhotoInfo();
			info.setSessionId(sessionId);
			info.setFileName(fileName);
			info.setPhoto(photo);
			info.setMac(mac);
			
			
			try {
				
				result = saveToServer(info, "updateAppPhoto");
				// Distinguishes a successful reply (2340) from a refused one (2341); the message
				// text is empty either way.
				if (result.isSucc()) {
					what = 2340;
				}else {
					what = 2341;
				}
				Log.i("tag", "返回的消息是"+result.getMsg());
				
				// Reached for any reply that arrives, so the local image path changes even when
				// the server refused the upload; it is skipped only when an exception is thrown.
				curDevice.setImgPath(fileName);
				DeviceInfoController deviceController = new DeviceInfoController(mContext.get());
				deviceController.updateDeviceInfo(curDevice);
				
				msg = "";
				
			} catch (UserOffLineException e) {
					what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				
			} catch (RequestFailException e) {
				// Failed requests report 4 here, unlike the NETWORK_ERROR used when there is no network.
				what = 4;
				msg = e.getMessage();
			
			}
		}else {
			// Without a connection nothing is sent and the stored device is left unchanged.
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}
		
		sendMessageOut(what, msg);
		
		return null;
	}

}
