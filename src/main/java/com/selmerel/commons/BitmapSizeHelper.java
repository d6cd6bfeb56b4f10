/*
 * Scales a bitmap to fit inside a target box while keeping its aspect ratio, drawing it with
 * bitmap filtering onto a new ARGB_8888 bitmap; a null source or a non-positive target size
 * returns the source unchanged.
 */
package com.selmerel.commons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片缩放
 */
public class BitmapSizeHelper {

	/**
	 * 缩放方式
	 */
	public enum ScalingLogic {
		/** 保持宽高比，整张图放进目标尺寸之内 */
		FIT
	}

	/**
	 * 按缩放方式把图片缩放到目标尺寸；FIT 时结果的一边等于目标尺寸，另一边不超过目标尺寸
	 */
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		if (src == null || dstWidth <= 0 || dstHeight <= 0) {
			return src;
		}
		float srcAspect = (float) src.getWidth() / src.getHeight();
		float dstAspect = (float) dstWidth / dstHeight;
		int width;
		int height;
		// A wider source fills the target width, otherwise the target height; e.g. 400x200 into
		// 100x100 has aspect 2 > 1, so the result is 100x50.
		if (srcAspect > dstAspect) {
			width = dstWidth;
			height = Math.max(1, Math.round(dstWidth / srcAspect));
		} else {
			height = dstHeight;
			width = Math.max(1, Math.round(dstHeight * srcAspect));
		}
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaled);
		canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, width, height),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
