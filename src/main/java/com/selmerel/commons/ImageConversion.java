/*
 * Converts bitmaps to and from Base64 strings. init stores an image directory and a screen size in
 * static fields that later calls read: the directory resolves relative save paths, and the screen
 * size bounds decoding. Both decoding methods go through decode, which turns empty or malformed
 * Base64 into null, and then through decodeForScreen, which downsamples.
 */
package com.selmerel.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片与 Base64 字符串互转（与服务器之间传图片用）；解码出的图片不超过屏幕尺寸
 */
public class ImageConversion {

	private static String sImgDir = "";
	private static int sScreenWidth = 0;
	private static int sScreenHeight = 0;

	/**
	 * @param imgDir
	 *            相对路径的图片保存在这个目录下
	 * @param screenWidth
	 *            屏幕宽（像素），解码时图片缩到不超过屏幕
	 * @param screenHeight
	 *            屏幕高（像素）
	 */
	public static void init(String imgDir, int screenWidth, int screenHeight) {
		sImgDir = imgDir;
		sScreenWidth = screenWidth;
		sScreenHeight = screenHeight;
	}

	/**
	 * 图片转为 PNG 的 Base64 字符串；null 返回空字符串
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// NO_WRAP keeps the string on one line; decode uses DEFAULT, which also accepts line
		// breaks.
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64 字符串解码为图片；内容为空或不是图片时返回 null
	 */
	public static Bitmap stringtoBitmap(String content) {
		byte[] data = decode(content);
		if (data == null) {
			return null;
		}
		return decodeForScreen(data);
	}

	/**
	 * 解码为图片并把原始图片数据写到 filePath（相对路径放在 init 给的目录下）
	 */
	public static Bitmap stringtoBitmap(String content, String filePath) {
		byte[] data = decode(content);
		if (data == null) {
			return null;
		}
		File file = new File(filePath);
		if (!file.isAbsolute()) {
			file = new File(sImgDir, filePath);
		}
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// The raw decoded bytes are written, not a re-encoded bitmap, so the file keeps
				// its original format and quality.
				fos.write(data);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return decodeForScreen(data);
	}

	private static byte[] decode(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			return Base64.decode(content, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** 按 2 的幂缩小，直到宽高都不超过屏幕（未 init 时不缩小） */
	private static Bitmap decodeForScreen(byte[] data) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		int sample = 1;
		if (sScreenWidth > 0 && sScreenHeight > 0) {
			// Doubles the sample until both scaled sides fit; e.g. 2000x1000 on a 720x1280 screen
			// goes 1, 2, 4 and stops because 2000/4=500 fits. For data that is not an image,
			// outWidth is -1, so the sample stays 1 and the decode below returns null.
			while (bounds.outWidth / sample > sScreenWidth || bounds.outHeight / sample > sScreenHeight) {
				sample *= 2;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
