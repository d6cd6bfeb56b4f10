/*
 * Two static helpers: a millisecond timestamp as text, and PNG encoding of a bitmap.
 */
package com.selmerel.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 通用小工具
 */
public class Util {

	/**
	 * 当前时间戳（毫秒数的字符串），发给设备的指令用它来对应设备的回复
	 */
	public static String getTimeStemp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 图片转为 PNG 字节数组
	 * 
	 * @param needRecycle
	 *            转换后是否回收图片
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compressing, since a recycled bitmap can no longer be drawn or
			// compressed.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
