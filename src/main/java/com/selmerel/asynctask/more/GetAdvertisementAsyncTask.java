/*
 * Fetches an advertisement from the server and stores its image as a PNG file. doInBackground
 * first sends message 1. If a connection exists, it posts the request under getAD. On success it
 * decodes the reply, writes the image through saveImageinfo and then sends GET_ADVERTISEMENT_SUCC
 * with the reply object. A refused request, a RequestFailException or no connection gives
 * GET_ADVERTISEMENT_FAIL with an empty message.
 */
package com.selmerel.asynctask.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonGetAdvertisementParamInfo;
import com.velneria.vo.asyncJson.user.JsonGetAdvertisementRetInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 查询广告数据
 */
public class GetAdvertisementAsyncTask  extends BaseAsyncTask {

	public GetAdvertisementAsyncTask(Context context,
									 BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {

		what = 1;
		String msg = "";
		sendMessageOut(what, msg);

		// params must hold four values: api goes out as the file name, version as the size,
		// appType as the app type, and filePath is the folder the image is written to.
		String api = params[0];
		String version = params[1];
		String appType = params[2];
		String filePath = params[3];

		boolean isConnect = NetWorkUtil.isConnectInternet(mContext.get());
		// GET_ADVERTISEMENT_FAIL is the default, so having no connection reports GET_ADVERTISEMENT_FAIL.
		what = ConstantInterface.GET_ADVERTISEMENT_FAIL;

		if (isConnect) {
			JsonGetAdvertisementParamInfo jsonAdviceInfo = new JsonGetAdvertisementParamInfo();
			jsonAdviceInfo.setFileName(api);
			jsonAdviceInfo.setSize(version);
			jsonAdviceInfo.setAppType(appType);

			try {
				ReturnObj returnObj = saveToServer(jsonAdviceInfo, "getAD");
				// 成功处理
				if (returnObj.isSucc()) {

					JsonGetAdvertisementRetInfo retInfo = JsonUtil.readObjectFromJson(
							returnObj.getMsg(), JsonGetAdvertisementRetInfo.class);

					// The image is written before GET_ADVERTISEMENT_SUCC is sent, so the receiver
					// can read the file.
					saveImageinfo(retInfo,filePath);

					what = ConstantInterface.GET_ADVERTISEMENT_SUCC;
					sendMessageOut(what, retInfo);
				} else {
					what = ConstantInterface.GET_ADVERTISEMENT_FAIL;
					sendMessageOut(what, msg);
				}
			} catch (UserOffLineException e) {
			} catch (RequestFailException e) {

				what = ConstantInterface.GET_ADVERTISEMENT_FAIL;
				sendMessageOut(what, msg);
			}
		} else {
			sendMessageOut(what, msg);
		}

		return null;
	}

	/**
	 * Returns without writing when the reply has no photo or the photo does not decode to a
	 * Bitmap. The file path is filePath followed directly by the reply's file name, so "/d/ads/"
	 * with "a.png" gives "/d/ads/a.png".
	 */
	public void saveImageinfo(JsonGetAdvertisementRetInfo retInfo,String filePath){

		if(!TextUtils.isEmpty(retInfo.getPhoto())) {
			Bitmap bm = ImageConversion.stringtoBitmap(retInfo.getPhoto());
			if (bm == null) {
				return;
			}

			try {
				File myCaptureFilePath = new File(filePath);
				if (!myCaptureFilePath.exists()) {
					// mkdir creates only the last level of the path.
					myCaptureFilePath.mkdir();
				}
				File myCaptureFile = new File(filePath + retInfo.getFileName());
				// A reply file name such as "../x.png" resolves outside the folder, so nothing is
				// written for it.
				if (!isInsideFolder(filePath, myCaptureFile)) {
					return;
				}
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

				// PNG is lossless, so the quality value 100 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private static boolean isInsideFolder(String filePath, File target) throws IOException {
		// Appending "a" and taking the parent gives the folder that filePath plus a name lands in:
		// "/d/ads/" yields "/d/ads", and "/d/ads" yields "/d". This matches how the target was
		// built.
		File folder = new File(filePath + "a").getCanonicalFile().getParentFile();
		if (folder == null) {
			return false;
		}
		String folderPath = folder.getPath();
		// The trailing separator keeps a folder "/d/ads" from also matching a sibling path such as
		// "/d/ads2/x.png".
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return target.getCanonicalPath().startsWith(folderPath);
	}
}
