/*
 * Creates randomized bubble sprites for an animation. createFlake reads shared static settings, so
 * setStartX and setStartBottom must be called before any bubble is made. Each bubble gets a random
 * width, a height that keeps the source bitmap's aspect ratio, a start position, a speed, a
 * rotation, and a scaled bitmap reused from a cache keyed by width.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.selmerel.easmartpower.R;

import java.util.HashMap;

/**
 * 水泡
 * 
 * 
 */
public class Blister {

	float x, y, speed, rotation, rotationSpeed;
	int width, height;
	Bitmap bitmap;
	static float startBottom; // 开始底部
	static float startX;// 开始X坐标
	static float toX = 58;
	static float x_rang = 0;// X的范围
	static float size_small = 20;// 水泡最小20
	static float size_big = 80;// 水泡最大80

	// 移动范围
	static float move_small = 50;
	static float move_big = 150;

	static HashMap<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();

	static Blister createFlake(Context context, float xRange, Bitmap originalBitmap) {
		Blister flake = new Blister();

		// These dimension lookups overwrite the default bounds on every call.
		size_small = context.getResources().getDimension(R.dimen.space_configloading_blister_small);
		size_big = context.getResources().getDimension(R.dimen.space_configloading_blister_big);
		move_small = context.getResources().getDimension(R.dimen.space_configloading_blister_move_small);
		move_big = context.getResources().getDimension(R.dimen.space_configloading_blister_move_big);
		// 一、确定Flake的宽度
		flake.width = (int) (size_small + ((float) Math.random() * size_big));
		// 二、确定Flake的高度
		float hwRatio = originalBitmap.getHeight() / (float) originalBitmap.getWidth();
		// Width lies in [size_small, size_small + size_big). With the defaults 20 and 80 that is
		// 20 to 99 px, and the height scales the width by the source's height/width ratio.
		flake.height = (int) (flake.width * hwRatio);

		// 三、确定Flake的X和Y坐标
		flake.x = getStartX();// 开始位置
		// The bubble starts between one and two of its own heights beyond startBottom.
		flake.y = getStartBottom() + (flake.height + ((float) Math.random() * flake.height));

		// 四、确定Fflake的下坠速度
		flake.speed = move_small + ((float) Math.random() * move_big);
		// 五、确定Flake的旋转度
		flake.rotation = ((float) Math.random() * 180) - 90;
		// 六、确定Flake的旋转速度
		flake.rotationSpeed = ((float) Math.random() * 90) - 45;

		// 七、对Bitmap进行拉伸
		flake.bitmap = bitmapMap.get(flake.width);

		// Bubbles with equal width share one scaled bitmap, so each width is scaled only once.
		if (flake.bitmap == null) {
			flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, flake.width, flake.height, true);
			bitmapMap.put(flake.width, flake.bitmap);
		}
		return flake;
	}

	/**
	 * 设置底部开始
	 * 
	 * @param startBottom
	 */
	public static void setStartBottom(float startBottom) {
		Blister.startBottom = startBottom;
	}

	public static float getStartBottom() {
		return startBottom;
	}

	/**
	 * 设置水泡的开始位置
	 * 
	 * @param startX
	 */
	public static void setStartX(float startX) {
		Blister.startX = startX;
	}

	public static float getStartX() {
		return startX;
	}

	public static float getX_rang() {
		return x_rang;
	}

	public static void setX_rang(float x_rang) {
		Blister.x_rang = x_rang;
	}

	public static float getRandom() {
		float value = Math.round(Math.random() * (startX - x_rang / 2) + startX);
		return value;
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value: 45 px at density 2 gives
		// 22.5 + 0.5, which casts to 23 dp.
		return (int) (pxValue / scale + 0.5f);
	}

}
