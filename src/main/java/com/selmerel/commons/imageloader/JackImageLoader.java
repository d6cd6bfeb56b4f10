/*
 * Loads the picture of one socket jack. It builds its own ImageRequest instead of using the shared
 * device path, because a jack is addressed by its socket's MAC plus its jack number. The request's
 * refresh step fetches the photo from the server and passes the reply to applyServerImage.
 * onFileNameChanged stores the new file name on the jack and saves the jack through
 * SocketInfoController.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selmerel.controller.socket.SocketInfoController;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceImageRetInfo;
import com.velneria.vo.asyncJson.socket.JsonJackPhotoInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.JackInfoVO;

/**
 * 异步加载插座插孔的图片；插孔随所在插座在线或离线
 */
public class JackImageLoader extends BaseInfoImageLoader {

	public JackImageLoader(Context context, int stubId, String cacheDirPath, String templateDir, String sessionId) {
		super(context, stubId, cacheDirPath, templateDir, sessionId);
	}

	public void DisplayImage(String url, ImageView imageView, final JackInfoVO jackInfo, BaseInfoVO socketInfo) {
		// A jack has no state of its own; it counts as online exactly when its socket is.
		boolean isOnline = socketInfo.getDeviceState();
		// The key joins the socket MAC, jack number, url and online state, so the same jack gets
		// one key when its socket is online and a different one when it is offline.
		String key = socketInfo.getDeviceMac() + "_" + jackInfo.getJackNumber() + "_" + url + "_" + isOnline;
		load(key, imageView, new ImageRequest(url, isOnline) {
			@Override
			Bitmap refresh(LoadTask task) {
				JsonJackPhotoInfo info = new JsonJackPhotoInfo();
				info.setSessionId(mSessionId);
				info.setDeviceMac(jackInfo.getSocketMac());
				info.setSocketJackNumber(jackInfo.getJackNumber());
				info.setFileName(requestFileName(fileName));
				ReturnObj ret = task.call(info, "getAppPhotoEaSocket");
				// A missing or failed reply yields null, and the file name is left unchanged.
				if (ret == null || !ret.isSucc()) {
					return null;
				}
				JsonDeviceImageRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(),
						JsonDeviceImageRetInfo.class);
				return applyServerImage(retInfo.getIsChange(), retInfo.getFileName(), retInfo.getPhoto(), this);
			}

			@Override
			void onFileNameChanged(String newFileName) {
				jackInfo.setJackImgPath(newFileName);
				new SocketInfoController(mContext).insertOrUpdateJackInfo(jackInfo);
			}
		});
	}
}
