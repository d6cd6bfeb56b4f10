/*
 * Loads a camera's picture into an ImageView through the shared device-image path of
 * BaseInfoImageLoader, and supplies the two camera-specific steps it calls back into.
 * refreshDeviceImage asks the server for the photo, sending the session, the device MAC as the
 * camera UID and the requested file name, then passes the reply to applyServerImage.
 * saveDeviceImage writes the updated device record back through CameraController.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selmerel.controller.camera.CameraController;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.camera.JsonCameraImageInfo;
import com.velneria.vo.asyncJson.camera.JsonCameraImageRetInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 异步加载摄像头的图片
 */
public class CameraImageLoader extends BaseInfoImageLoader {

	public CameraImageLoader(Context context, int stubId, String cacheDirPath, String templateDir, String sessionId) {
		super(context, stubId, cacheDirPath, templateDir, sessionId);
	}

	public void DisplayImage(String url, boolean isOnline, String mac, ImageView imageView, BaseInfoVO cameraInfo) {
		displayDeviceImage(url, isOnline, mac, imageView, cameraInfo);
	}

	@Override
	Bitmap refreshDeviceImage(LoadTask task, BaseInfoVO device, ImageRequest request) {
		JsonCameraImageInfo info = new JsonCameraImageInfo();
		info.setSessionId(mSessionId);
		info.setDeviceUid(device.getDeviceMac());
		info.setFileName(requestFileName(request.fileName));
		ReturnObj ret = task.call(info, "getWifiCameraAppPhoto");
		// A missing or failed reply yields null, so this request gets no picture from the server.
		if (ret == null || !ret.isSucc()) {
			return null;
		}
		JsonCameraImageRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonCameraImageRetInfo.class);
		return applyServerImage(retInfo.getIsChange(), retInfo.getFileName(), retInfo.getPhoto(), request);
	}

	@Override
	void saveDeviceImage(BaseInfoVO device) {
		// Only camera records are saved; any other BaseInfoVO passed here is ignored.
		if (device instanceof EACameraInfo) {
			new CameraController(mContext).updateCameraInfo((EACameraInfo) device);
		}
	}
}
