/*
 * Loads profile pictures through BaseInfoImageLoader's load with a custom request. The request's
 * refresh step asks the server for the scene photo of the profile's pId and passes the reply to
 * applyServerImage. A changed file name is written only to the in-memory ProfileInfo and is not
 * saved. The template check is overridden with ImageLoadUtil's profile-template rule.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.commons.ImageLoadUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonGetProfilePhotoParamInfo;
import com.velneria.vo.asyncJson.profile.JsonGetProfilePhotoRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.ProfileInfo;

/**
 * 异步加载情景（人物形象）图片：模板图片在模板目录，其他图片在情景图片目录或从服务器取
 */
public class ProfileImageLoader extends BaseInfoImageLoader {

	/**
	 * @param imageDir
	 *            情景图片目录
	 * @param templateDir
	 *            模板图片目录
	 * @param sessionId
	 *            会话，向服务器取图片用
	 */
	public ProfileImageLoader(Context context, int stubId, String imageDir, String templateDir, String sessionId) {
		super(context, stubId, imageDir, templateDir, sessionId);
	}

	public void DisplayImage(String fileName, ImageView imageView, final ProfileInfo profileInfo) {
		String key = profileInfo.getpId() + "_" + fileName;
		// The request is always marked online, because profiles have no device state.
		load(key, imageView, new ImageRequest(fileName, true) {
			@Override
			Bitmap refresh(LoadTask task) {
				// Without a pId there is nothing to ask the server for, so the result is null.
				if (TextUtils.isEmpty(profileInfo.getpId())) {
					return null;
				}
				JsonGetProfilePhotoParamInfo info = new JsonGetProfilePhotoParamInfo();
				info.setSessionId(mSessionId);
				info.setSceneId(profileInfo.getpId());
				info.setFileName(requestFileName(fileName));
				ReturnObj ret = task.call(info, "getScenePhoto");
				if (ret == null || !ret.isSucc()) {
					return null;
				}
				JsonGetProfilePhotoRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(),
						JsonGetProfilePhotoRetInfo.class);
				// The server sends isChange as a string; only "1" counts as changed, and anything
				// else, null included, becomes 0.
				int isChange = "1".equals(retInfo.getIsChange()) ? 1 : 0;
				// An empty file name in the reply keeps the file name that was requested.
				String newFileName = TextUtils.isEmpty(retInfo.getFileName()) ? fileName : retInfo.getFileName();
				return applyServerImage(isChange, newFileName, retInfo.getPhoto(), this);
			}

			@Override
			void onFileNameChanged(String newFileName) {
				profileInfo.setFileName(newFileName);
			}
		});
	}

	@Override
	boolean isTemplate(String fileName) {
		return ImageLoadUtil.isProfileTemplateImg(mContext, fileName);
	}
}
