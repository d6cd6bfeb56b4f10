/*
 * Holds one locally installed app's package, icon (resource id, bitmap or file path), title,
 * version and gesture, optionally linked to its stored touch configuration.
 */
package com.velneria.vo.mding.add;

import android.graphics.Bitmap;

import com.velneria.vo.mding.config.MConfigInfoVO;

public class LocalAppInfo {
	public String packageName;//包名
	public int imageId;//图片资源Res
	public Bitmap image;//图片（桌面某个程序图标）
	public String imagePath = "";//图片路径
	public MConfigInfoVO mConfigInfoVO = null;

	public String title;//包名描述
	public String version;//版本
	public int gesture;//手势类型
	public boolean state = false;//操作状态
}
