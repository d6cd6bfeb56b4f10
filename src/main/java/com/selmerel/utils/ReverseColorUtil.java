/*
 * Turns an RGB colour back into its position on the colour ring defined by mCircleColors. getAngle
 * wraps each stop in a ColorInfo and pairs neighbouring stops into Scop segments. It takes the
 * first segment whose tests accept the red and green values, then interpolates the position inside
 * that segment. The result is the segment's start index plus that fraction, divided by the number
 * of segments.
 */
package com.selmerel.utils;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 反向将颜色转成角度
 * 
 *
 */
public class ReverseColorUtil {
	private static final String TAG = "ColorPickSelectView";

	/**
	 * Seven stops give six segments, and getAngle divides by that count of six.
	 */
	public static int[] mCircleColors = new int[] { 0xffff0000, 0xffff00ff,
			0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffffffff };

	static class ColorInfo {
		public float r, g, b;
		public int index;

		public void fromColor(int color) {
			r = Color.red(color);
			g = Color.green(color);
			b = Color.blue(color);
		}
	}

	/***
	 * 颜色端
	 */
	static class Scop {
		public ColorInfo preColorInfo, nextColorInfo;
		private int type;

		/**
		 * True only when both ends of the segment and the input all have red 255; the B variants
		 * run the same test for 0.
		 */
		public boolean isEqualsRedA(float red) {
			return preColorInfo.r == 0xff && red == 0xff
					&& preColorInfo.r == nextColorInfo.r;
		}

		public boolean isEqualsRedB(float red) {
			return preColorInfo.r == 0x00 && red == 0x00
					&& preColorInfo.r == nextColorInfo.r;
		}

		/**
		 * Half-open range test that works whether red rises or falls along the segment; e.g. a 0
		 * to 255 segment accepts 0 but not 255.
		 */
		public boolean isScopRed(float red) {
			return (red >= preColorInfo.r && red < nextColorInfo.r)
					|| (red < preColorInfo.r && red >= nextColorInfo.r);
		}

		public boolean isScopGreen(float greed) {
			return (greed >= preColorInfo.g && greed < nextColorInfo.g)
					|| (greed < preColorInfo.g && greed >= nextColorInfo.g);

		}

		public boolean isEqualsGreenA(float greed) {
			return preColorInfo.g == 0xff && greed == 0xff
					&& preColorInfo.g == nextColorInfo.g;
		}
		public boolean isEqualsGreenB(float greed) {
			return preColorInfo.g == 0x00 && greed == 0x00
					&& preColorInfo.g == nextColorInfo.g;
		}
	}

	public static float getAngle(float red, float green, float blue) {
		List<ColorInfo> colors = new ArrayList<ReverseColorUtil.ColorInfo>();
		int index = 0;
		for (int mCircleColor : mCircleColors) {
			ColorInfo colorInfo = new ColorInfo();
			colorInfo.fromColor(mCircleColor);
			colorInfo.index = index;
			colors.add(colorInfo);
			index++;
		}
		List<Scop> redScops = new ArrayList<Scop>();
		index = 0;
		ColorInfo preColor = null;
		// 未找到匹配的颜色端时沿用最后一个
		Scop scop = null;
		for (ColorInfo tempColor : colors) {
			if (index != 0) {
				scop = new Scop();
				scop.preColorInfo = preColor;
				scop.nextColorInfo = tempColor;
				redScops.add(scop);
			}
			preColor = tempColor;
			index++;
		}
		for (Scop tempScop : redScops) { // 找出颜色端
			if (tempScop.isEqualsRedA(red) && (tempScop.isEqualsGreenB(green) || tempScop.isScopGreen(green))) {
				scop = tempScop;
				break;
			}
			if (tempScop.isEqualsRedB(red) && (tempScop.isEqualsGreenA(green) || tempScop.isScopGreen(green)) ){
				scop = tempScop;
				break;
			}
			if (tempScop.isScopRed(red) && (tempScop.isEqualsGreenB(green) || tempScop.isScopGreen(green))) {
				scop = tempScop;
				break;
			}
		}
		//根据颜色端
		int startIndex = scop.preColorInfo.index;
		float p = 0.0f;
		// Interpolation uses the first channel that changes along the segment. E.g. (255, 0, 128)
		// matches the red-to-magenta segment, where red and green stay equal, so p = 128 / 255 ≈
		// 0.502 and the result is 0.502 / 6 ≈ 0.084.
		if(scop.nextColorInfo.r != scop.preColorInfo.r){
			p = red - scop.preColorInfo.r;
			p /= (scop.nextColorInfo.r - scop.preColorInfo.r);
		}else if(scop.nextColorInfo.g != scop.preColorInfo.g){
			p = green - scop.preColorInfo.g;
			p /= (scop.nextColorInfo.g - scop.preColorInfo.g);
		}else{
			p = blue - scop.preColorInfo.b;
			p /= (scop.nextColorInfo.b - scop.preColorInfo.b);
		}
		p = Math.abs(p);
		Log.v(TAG, "scop: "+scop.preColorInfo.index+" p:"+ p);
		p += startIndex;
		return p / (colors.size() - 1);
	}

}
