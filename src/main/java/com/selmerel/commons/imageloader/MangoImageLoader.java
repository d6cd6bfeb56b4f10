/*
 * Loads the picture of a door device through the shared device-image path of BaseInfoImageLoader.
 * refreshDeviceImage sends the session, the device MAC and the requested file name to the server's
 * device-photo method, then passes the reply to applyServerImage. saveDeviceImage writes the
 * updated record back through DeviceInfoController.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selmerel.controller.device.DeviceInfoController;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceImageInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceImageRetInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.device.DeviceInfoVO;

/**
 * 异步加载芒果（门）设备的图片，与盒子图片用同一个服务器方法
 */
public class MangoImageLoader extends BaseInfoImageLoader {

	public MangoImageLoader(Context context, int stubId, String cacheDirPath, String templateDir, String sessionId) {
		super(context, stubId, cacheDirPath, templateDir, sessionId);
	}

	public void DisplayImage(String url, boolean isOnline, String mac, ImageView imageView, BaseInfoVO deviceInfo) {
		displayDeviceImage(url, isOnline, mac, imageView, deviceInfo);
	}

	@Override
	Bitmap refreshDeviceImage(LoadTask task, BaseInfoVO device, ImageRequest request) {
		JsonDeviceImageInfo info = new JsonDeviceImageInfo();
		info.setSessionId(mSessionId);
		info.setMac(device.getDeviceMac());
		info.setFileName(requestFileName(request.fileName));
		ReturnObj ret = task.call(info, "getAppPhoto ");
		// A missing or failed reply yields null, so this request gets no picture from the server.
		if (ret == null || !ret.isSucc()) {
			return null;
		}
		JsonDeviceImageRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonDeviceImageRetInfo.class);
		return applyServerImage(retInfo.getIsChange(), retInfo.getFileName(), retInfo.getPhoto(), request);
	}

	@Override
	void saveDeviceImage(BaseInfoVO device) {
		// Only DeviceInfoVO records are saved; other types passed here are ignored.
		if (device instanceof DeviceInfoVO) {
			new DeviceInfoController(mContext).updateDeviceInfo((DeviceInfoVO) device);
		}
	}
}
