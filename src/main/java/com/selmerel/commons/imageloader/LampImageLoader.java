/*
 * Loads a lamp's picture through the shared device-image path of BaseInfoImageLoader, and supplies
 * the two lamp-specific steps it calls back into. refreshDeviceImage sends the session, the lamp
 * MAC and the requested file name to the server's device-photo method, then passes the reply to
 * applyServerImage. saveDeviceImage writes the updated lamp record back through
 * LampInfoController.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selmerel.controller.lamp.LampInfoController;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceImageInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceImageRetInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfoVO;

/**
 * 异步加载灯的图片；灯的图片与设备图片用同一个服务器方法
 */
public class LampImageLoader extends BaseInfoImageLoader {

	public LampImageLoader(Context context, int stubId, String cacheDirPath, String templateDir, String sessionId) {
		super(context, stubId, cacheDirPath, templateDir, sessionId);
	}

	public void DisplayImage(String url, boolean isOnline, String mac, ImageView imageView, BaseInfoVO lampInfo) {
		displayDeviceImage(url, isOnline, mac, imageView, lampInfo);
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
		// Only LampInfoVO records are saved; other device types passed here are ignored.
		if (device instanceof LampInfoVO) {
			new LampInfoController(mContext).updateLampInfo((LampInfoVO) device);
		}
	}
}
