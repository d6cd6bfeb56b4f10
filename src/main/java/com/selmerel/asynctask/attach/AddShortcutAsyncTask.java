/*
 * Creates a home-screen shortcut for a remote-control setting. doInBackground only sends progress
 * code 1 and then code 5. The shortcut itself is built in onPostExecute on the UI thread, from the
 * device's MAC and user name, the setting's id and name, and a thumbnail path chosen from the two
 * folders given to the constructor.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.controller.attach.AttachShortCutController;
import com.selmerel.easmartpower.phone.attach.AttachControllerCommonActivity;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachShortCutInfo;
import com.velneria.vo.device.DeviceInfoVO;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 添加控制器桌面快捷方式
 */
public class AddShortcutAsyncTask extends BaseAsyncTask {
	/** 当前设备 */
	private WeakReference<DeviceInfoVO> mCurDevice;
	/** 当前配置 */
	private WeakReference<AttachControllerSettingVO> mCurSetting;
	/** 模板目录 */
	private String mTemplareFolder;// 模板图片目录
	/** 图片目录 */
	private String mImgFolder;

	public AddShortcutAsyncTask(Context context, BaseActivity.MessageHandler handler, DeviceInfoVO deviceInfo,
			AttachControllerSettingVO setting, String templateFolder, String imgFolder) {
		super(context, handler);
		// Device and setting are held weakly and are read back with get() only when the shortcut
		// is built.
		this.mCurDevice = new WeakReference<DeviceInfoVO>(deviceInfo);
		this.mCurSetting = new WeakReference<AttachControllerSettingVO>(setting);
		this.mTemplareFolder = templateFolder;
		this.mImgFolder = imgFolder;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String s = params[0];
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		what = 5;
		msg = "";
		sendMessageOut(what, msg);
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// 创建桌面快捷方式
		DeviceInfoVO device = mCurDevice.get();
		AttachControllerSettingVO setting = mCurSetting.get();
		AttachShortCutInfo shortcutInfo = new AttachShortCutInfo();
		shortcutInfo.setDeviceMac(device.getDeviceMac());
		shortcutInfo.setSettingId(setting.getId());
		String imgFileName = setting.getImgFath();
		// 设置缩略图路径
        String filePath = "";
        // A null or empty image name leaves the thumbnail path empty.
        if (imgFileName != null && !imgFileName.equals("")) {
            // Template images resolve under the template folder and all others under the image
            // folder. For example, a non-template name pic.png with image folder /x gives
            // /x/pic.png on a slash-separated system.
            boolean isTemplate = ImageLoadUtil.isAttachTemplateImg(mContext.get(), imgFileName);
            if (isTemplate) {
                filePath = mTemplareFolder + File.separator + imgFileName;
            } else {
                filePath = mImgFolder + File.separatorChar + imgFileName;
            }
        }
        shortcutInfo.setImagePath(filePath);
		shortcutInfo.setName(setting.getName());
		shortcutInfo.setUserName(device.getUserName());
		AttachShortCutController shortCutController = new AttachShortCutController();
		// The shortcut opens AttachControllerCommonActivity and is created with the task's
		// context.
		shortCutController.createShortCut(shortcutInfo, AttachControllerCommonActivity.class, this.mContext.get());
	}
}
