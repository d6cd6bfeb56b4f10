/*
 * Builds launcher broadcasts that add or remove a home-screen shortcut to a remote screen.
 * Creating one writes the shortcut info as JSON into the launch intent, so the opened screen can
 * read it back. Removing one sends a shortcut name and a launch intent that points at the given
 * package and class.
 */
package com.selmerel.controller.attach;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.selmerel.easmartpower.R;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.attach.AttachShortCutInfo;

import java.io.File;

/**
 * 遥控器的桌面快捷方式：创建时把快捷方式信息以 JSON 放在 "shortCutInfo" 中，
 * 打开快捷方式时遥控界面据此找到设备和遥控器
 */
public class AttachShortCutController {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	private static final String EXTRA_SHORTCUT_INFO = "shortCutInfo";

	/**
	 * 创建快捷方式；图标为遥控器的图片，没有图片时为程序图标
	 */
	public void createShortCut(AttachShortCutInfo info, Class<?> clazz, Context context) {
		Intent launch = new Intent(context, clazz);
		launch.setAction(Intent.ACTION_MAIN);
		launch.putExtra(EXTRA_SHORTCUT_INFO, JsonUtil.writeObjectToJson2(info));

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.getName());
		// Asks the launcher not to add a second shortcut of the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		Bitmap icon = null;
		String imagePath = info.getImagePath();
		// Only an existing regular file is decoded; decodeFile returns null for data it cannot
		// decode, which also falls back to the app icon.
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
			icon = BitmapFactory.decodeFile(imagePath);
		}
		if (icon != null) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		} else {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, R.drawable.appicon));
		}
		context.sendBroadcast(shortcut);
	}

	/**
	 * 删除名称为 name、打开 packageName 中 clazz 界面的快捷方式
	 */
	public void delShortcut(Context context, Class<?> clazz, String name, String packageName) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		// Uses an explicit component rather than a context-based intent, so the caller chooses the
		// package.
		launch.setComponent(new ComponentName(packageName, clazz.getName()));

		Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}
}
