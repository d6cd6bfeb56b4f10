/*
 * Bitmap helpers for device images: recolouring an icon to one colour, greying it out, rounding
 * corners with optional scaling, resizing by width, decoding resources or files, and checking
 * whether a file name is in one of the template name lists ResourcesUtil loads. Each transform
 * draws onto a new ARGB_8888 bitmap through a Canvas, using a Paint filter or transfer mode. Most
 * methods return null for null input.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 图片处理：着色、灰度、圆角、缩放，以及判断图片是否为程序自带的模板图片
 */
public class ImageLoadUtil {

	/**
	 * 把图片画成指定颜色（保留图片的形状和透明度），用于按主题或状态给图标上色
	 */
	public static Bitmap toDrawablescale(int color, Drawable drawable) {
		Bitmap src = drawableToBitmap(drawable);
		if (src == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps each source pixel's alpha and replaces its colour with color, so the icon's
		// shape and transparency survive.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return result;
	}

	/**
	 * 灰度图（设备离线时显示）
	 */
	public static Bitmap toGrayscale(Bitmap src) {
		if (src == null) {
			return null;
		}
		Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns each pixel's RGB into a luminance-weighted grey and leaves alpha as
		// it is.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(src, 0, 0, paint);
		return gray;
	}

	/**
	 * 圆角图片；null 返回 null
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap src, float roundPx) {
		if (src == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		// The round rectangle is drawn first as a mask; SRC_IN then keeps the source only where
		// the mask is opaque, so the corners end up transparent.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}

	/**
	 * 先按 scale 缩放（如 0.9f 为原尺寸的 90%），再做圆角
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap src, float roundPx, float scale) {
		if (src == null) {
			return null;
		}
		// Sizes are rounded and never go below 1, e.g. a 100x50 image at 0.9f becomes 90x45.
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		return getRoundedCornerBitmap(Bitmap.createScaledBitmap(src, width, height, true), roundPx);
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap zoomDrawableByWidth(Drawable drawable, int width) {
		Bitmap src = drawableToBitmap(drawable);
		if (src == null || width <= 0) {
			return src;
		}
		// Float arithmetic keeps the ratio until the rounding, e.g. 200x100 scaled to width 50
		// gives height 25.
		int height = Math.max(1, Math.round((float) src.getHeight() * width / src.getWidth()));
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/**
	 * 省内存地读取资源图片（RGB_565）
	 */
	public static Drawable readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 读文件中的图片，不存在时返回 null
	 */
	public static Bitmap loadBitmapByPath(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Drawable 画成 Bitmap；null 返回 null
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable hands back its own Bitmap object, not a copy, so changes to the result
		// show in the drawable too.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so the size is clamped to at least 1
		// pixel.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The old bounds are saved and restored so drawing here leaves the drawable laid out as
		// before.
		Rect old = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(old);
		return bitmap;
	}

	/**
	 * 是否为程序自带的模板图片（设备、遥控器或人物形象模板）
	 */
	public static boolean isTemplateImg(Context context, String fileName) {
		return isIn(ResourcesUtil.loadDeviceTemplate(context), fileName)
				|| isIn(ResourcesUtil.loadAttachTemplate(context), fileName)
				|| isIn(ResourcesUtil.loadProfileTemplate(context), fileName);
	}

	/** 是否为遥控器模板图片 */
	public static boolean isAttachTemplateImg(Context context, String fileName) {
		return isIn(ResourcesUtil.loadAttachTemplate(context), fileName);
	}

	/** 是否为人物形象模板图片 */
	public static boolean isProfileTemplateImg(Context context, String fileName) {
		return isIn(ResourcesUtil.loadProfileTemplate(context), fileName);
	}

	/** 模板名称不带扩展名，文件名可带可不带，例如 "tv.png" 与 "tv" 都对应模板 "tv" */
	private static boolean isIn(List<String> templates, String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return false;
		}
		String name = fileName;
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot, such as ".png", whole.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// Both forms are checked, so a template list holding names with extensions also matches.
		return templates.contains(name) || templates.contains(fileName);
	}
}
