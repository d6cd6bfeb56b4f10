/*
 * Converts lamp colours between Android ARGB ints, HSV brightness and per-channel hex strings held
 * in EALightColorInfo and EALightColorInfo2, and maps those strings back to full-brightness RGB
 * plus a 0–100 light level in LampColorInfoVO. Each method whose name ends in 2 repeats its
 * unsuffixed twin over the Rd2/Gr2/Bu2/Wh2/Ye2 accessors. Channel presence is tested in the fixed
 * order rd, gr, bu, wh, ye, and that order decides positions in lists, maps and result arrays. The
 * two-colour methods place a selector on a vertical strip spanning 30%–70% of screen height and
 * interpolate a gradient colour from that position, keeping the results in static fields shared by
 * every caller.
 */
package com.selmerel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;
import com.velneria.vo.lamp.LampColorInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds only static members; the selector geometry fields are process-wide, so every call to
 * getDoubleCurColor overwrites them.
 */
public class ColorUtil {

	// 五种颜色值
	public static final int YEALLOW = 0xffffff00;
	public static final int GREEN = 0xff00ff00;
	public static final int RED = 0xffff0000;
	public static final int BLUE = 0xff0000ff;
	public static final int WHITE = 0xffffffff;

	// 七种色值
	public static int[] mThreeColors = new int[] { 0xfff53737, 0xffd043ce,
			0xff5c5ce8, 0xff71d2db, 0xff99de77, 0xffefe872, 0xffffffff };

	/**
	 * Pixel y coordinates of the strip (top, bottom), the selector's current top edge and its
	 * height; written by getColorRectHeight and getDoubleCurColor and read by
	 * getCurDoublePectColor.
	 */
	private static int mCurColorTop;
	private static int mSelectColorTop;
	private static int mSelectColorBottom;
	private static int mSelectLineHeight;
	
	// 定义五种灯光标识颜色
	public static final String RD = "rd";
	/**
	 * Channel keys used in the maps built by getColorToValue and read back by setDoubleColorInfo.
	 */
	public static final String GR = "gr";
	public static final String BU = "bu";
	public static final String WH = "wh";
	public static final String YE = "ye";

	/**
	 * 获取颜色的RGB值
	 */
	public static EALightColorInfo getColorValue(int mCurColor, int mProgress) {
		// Keeps the hue and saturation of mCurColor, sets HSV value to mProgress/100 rounded to
		// two decimals, then stores each channel as a 0–100 percentage in hex; e.g. pure red at
		// progress 100 gives r=255 → 100 → "64", with "00" for green and blue.
		float mHSV[] = new float[3];
		EALightColorInfo curColorInfo = new EALightColorInfo();
		Color.colorToHSV(mCurColor, mHSV);
		// 获取的亮度进度Progress代表亮度，除100,保留两位小数
		mHSV[2] = (float) (Math.round(mProgress * 1.0f / 100.0f * 100)) / 100.0f;
		// 将亮度值与色调更新完毕；
		mCurColor = Color.HSVToColor(mHSV);

		// 获取RGB值
		int r = Color.red(mCurColor);
		int g = Color.green(mCurColor);
		int b = Color.blue(mCurColor);

		// Channels are scaled from 0–255 to 0–100 before hex encoding, so each stored string
		// encodes a percentage rather than a byte.
		r = getColorToValue(r);
		g = getColorToValue(g);
		b = getColorToValue(b);

		// getHexString left-pads to two uppercase digits; wh and ye are left unset here.
		curColorInfo.setRd(getHexString(r));
		curColorInfo.setGr(getHexString(g));
		curColorInfo.setBu(getHexString(b));

		return curColorInfo;
	}

	/**
	 * 获取颜色的RGB值
	 */
	public static EALightColorInfo2 getColorValue2(int mCurColor, int mProgress) {
		// Same computation as getColorValue, written into the Rd2/Gr2/Bu2 fields.
		float mHSV[] = new float[3];
		EALightColorInfo2 curColorInfo = new EALightColorInfo2();
		Color.colorToHSV(mCurColor, mHSV);
		// 获取的亮度进度Progress代表亮度，除100,保留两位小数
		mHSV[2] = (float) (Math.round(mProgress * 1.0f / 100.0f * 100)) / 100.0f;
		// 将亮度值与色调更新完毕；
		mCurColor = Color.HSVToColor(mHSV);

		// 获取RGB值
		int r = Color.red(mCurColor);
		int g = Color.green(mCurColor);
		int b = Color.blue(mCurColor);

		r = getColorToValue(r);
		g = getColorToValue(g);
		b = getColorToValue(b);

		curColorInfo.setRd2(getHexString(r));
		curColorInfo.setGr2(getHexString(g));
		curColorInfo.setBu2(getHexString(b));
		
		return curColorInfo;
	}
	
	/**
	 * rgb颜色值转化为实际值
	 */
	public static LampColorInfoVO getThreeColor(EALightColorInfo thColorInfo) {
		// Reverses getColorValue: each hex string is parsed as a percentage, scaled to 0–255, and
		// the result is split into a full-brightness colour plus a light percentage. For rd "32":
		// 50 → 127, V = 127/255 ≈ 0.498, so light is 49 and red is 255. A null or non-hex channel
		// string makes getIntValue throw NumberFormatException.
		LampColorInfoVO values = new LampColorInfoVO();
		int r = getIntValue(thColorInfo.getRd());
		int g = getIntValue(thColorInfo.getGr());
		int b = getIntValue(thColorInfo.getBu());
		
		// r,g,b转化为实际值
		r = getInitColor(r);
		g = getInitColor(g);
		b = getInitColor(b);

		int mCurThreeColor = Color.rgb(r, g, b);

		float mHSV[] = new float[3];
		Color.colorToHSV(mCurThreeColor, mHSV);
		// The cast truncates, so V = 0.498 gives 49, not 50.
		int progress = (int) (mHSV[2] * 100);
		// Forcing V to 1 moves all brightness into the light value, leaving red/green/blue at full
		// strength for that hue.
		mHSV[2] = 1.0f;
		mCurThreeColor = Color.HSVToColor(mHSV);
		values.setRed(Color.red(mCurThreeColor));
		values.setGreen(Color.green(mCurThreeColor));
		values.setBlue(Color.blue(mCurThreeColor));
		values.setLight(progress);
		
		return values;
	}
	
	/*
	 *  rgb颜色值转化为实际值
	 */
	public static LampColorInfoVO getThreeColor2(EALightColorInfo2 thColorInfo) {
		// Same as getThreeColor, reading the Rd2/Gr2/Bu2 fields.
		LampColorInfoVO values = new LampColorInfoVO();
		int r = getIntValue(thColorInfo.getRd2());
		int g = getIntValue(thColorInfo.getGr2());
		int b = getIntValue(thColorInfo.getBu2());
		
		// r,g,b转化为实际值
		r = getInitColor(r);
		g = getInitColor(g);
		b = getInitColor(b);
		
		int mCurThreeColor = Color.rgb(r, g, b);
		
		float mHSV[] = new float[3];
		Color.colorToHSV(mCurThreeColor, mHSV);
		int progress = (int) (mHSV[2] * 100);
		mHSV[2] = 1.0f;
		mCurThreeColor = Color.HSVToColor(mHSV);
		values.setRed(Color.red(mCurThreeColor));
		values.setGreen(Color.green(mCurThreeColor));
		values.setBlue(Color.blue(mCurThreeColor));
		values.setLight(progress);
		
		return values;
	}

	/**
	 * rgb颜色值转化为实际值
	 */
	public static int getColorThreeValue(EALightColorInfo thColorInfo) {
		// Parses the three percentages and scales them to 0–255, returning an opaque colour
		// without splitting off brightness; e.g. "64","32","00" → 255,127,0.
		LampColorInfoVO values = new LampColorInfoVO();
		int r = getIntValue(thColorInfo.getRd());
		int g = getIntValue(thColorInfo.getGr());
		int b = getIntValue(thColorInfo.getBu());

		// r,g,b转化为实际值
		r = getInitColor(r);
		g = getInitColor(g);
		b = getInitColor(b);

		return Color.rgb(r, g, b);
	}

	/**
	 * 设置单一颜色值
	 */
	public static EALightColorInfo setSingleColorInfo(EALightColorInfo thColorInfo, int mProgress) {
		// Encodes mProgress as hex into the first non-empty channel of thColorInfo (order rd, gr,
		// bu, wh, ye) on a new object; if no channel is set, the returned object has no fields
		// set.
		final String value = getHexString(mProgress);
		final EALightColorInfo ealightcolorinfo = new EALightColorInfo();
		if (!TextUtils.isEmpty(thColorInfo.getRd())) {
			ealightcolorinfo.setRd(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getGr())) {
			ealightcolorinfo.setGr(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getBu())) {
			ealightcolorinfo.setBu(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getWh())) {
			ealightcolorinfo.setWh(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getYe())) {
			ealightcolorinfo.setYe(value);
		}
		return ealightcolorinfo;
	}
	
	/**
	 * 设置单一颜色值
	 */
	public static EALightColorInfo2 setSingleColorInfo2(EALightColorInfo2 thColorInfo, int mProgress) {
		// Same selection as setSingleColorInfo over the suffixed fields.
		final String value = getHexString(mProgress);
		final EALightColorInfo2 ealightcolorinfo = new EALightColorInfo2();
		if (!TextUtils.isEmpty(thColorInfo.getRd2())) {
			ealightcolorinfo.setRd2(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getGr2())) {
			ealightcolorinfo.setGr2(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getBu2())) {
			ealightcolorinfo.setBu2(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getWh2())) {
			ealightcolorinfo.setWh2(value);
		} else if (!TextUtils.isEmpty(thColorInfo.getYe2())) {
			ealightcolorinfo.setYe2(value);
		}
		return ealightcolorinfo;
	}

	/**
	 * 获取单颜色默认色值
	 */
	public static int getSingleDefaultColorValue(EALightColorInfo thColorInfo) {
		// Returns the opaque base colour of the first non-empty channel in the order rd, gr, bu,
		// wh, ye, or 0 when none is set.
		int value = 0;
		// 单颜色表标记
		if (!TextUtils.isEmpty(thColorInfo.getRd())) {
			value = 0xffff0000;
		} else if (!TextUtils.isEmpty(thColorInfo.getGr())) {
			value = 0xff00ff00;
		} else if (!TextUtils.isEmpty(thColorInfo.getBu())) {
			value = 0xff0000ff;
		} else if (!TextUtils.isEmpty(thColorInfo.getWh())) {
			value = 0xffffffff;
		} else if (!TextUtils.isEmpty(thColorInfo.getYe())) {
			value = 0xffffff00;
		}
		return value;
	}

	/**
	 * 获取单颜色默认色值
	 */
	public static int getSingleDefaultColorValue2(EALightColorInfo2 thColorInfo) {
		// Same as getSingleDefaultColorValue over the suffixed fields.
		int value = 0;
		// 单颜色表标记
		if (!TextUtils.isEmpty(thColorInfo.getRd2())) {
			value = 0xffff0000;
		} else if (!TextUtils.isEmpty(thColorInfo.getGr2())) {
			value = 0xff00ff00;
		} else if (!TextUtils.isEmpty(thColorInfo.getBu2())) {
			value = 0xff0000ff;
		} else if (!TextUtils.isEmpty(thColorInfo.getWh2())) {
			value = 0xffffffff;
		} else if (!TextUtils.isEmpty(thColorInfo.getYe2())) {
			value = 0xffffff00;
		}
		return value;
	}
	
	/**
	 * 获取单一颜色默认值
	 */
	public static int getSingleDefaultLightValue(EALightColorInfo thColorInfo) {
		// Parses the hex value of the first non-empty channel; with no channel set it parses the
		// default "1" and returns 1.
		String value = "1";
		// 单颜色表标记
		if (!TextUtils.isEmpty(thColorInfo.getRd())) {
			value = thColorInfo.getRd();
		} else if (!TextUtils.isEmpty(thColorInfo.getGr())) {
			value = thColorInfo.getGr();
		} else if (!TextUtils.isEmpty(thColorInfo.getBu())) {
			value = thColorInfo.getBu();
		} else if (!TextUtils.isEmpty(thColorInfo.getWh())) {
			value = thColorInfo.getWh();
		} else if (!TextUtils.isEmpty(thColorInfo.getYe())) {
			value = thColorInfo.getYe();
		}
		int result = 0;
		// Any parse failure, such as a non-hex string, is swallowed and yields 0.
		try {
			result = getIntValue(value);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 获取单一颜色默认值
	 */
	public static int getSingleDefaultLightValue2(EALightColorInfo2 thColorInfo) {
		// Same as getSingleDefaultLightValue over the suffixed fields.
		String value = "1";
		// 单颜色表标记
		if (!TextUtils.isEmpty(thColorInfo.getRd2())) {
			value = thColorInfo.getRd2();
		} else if (!TextUtils.isEmpty(thColorInfo.getGr2())) {
			value = thColorInfo.getGr2();
		} else if (!TextUtils.isEmpty(thColorInfo.getBu2())) {
			value = thColorInfo.getBu2();
		} else if (!TextUtils.isEmpty(thColorInfo.getWh2())) {
			value = thColorInfo.getWh2();
		} else if (!TextUtils.isEmpty(thColorInfo.getYe2())) {
			value = thColorInfo.getYe2();
		}
		int result = 0;
		try {
			result = getIntValue(value);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 设置双颜色
	 */
	public static EALightColorInfo setDoubleColorInfo(EALightColorInfo thColorInfo, String[] valueStr) {
		// Pairs each present channel, in the order rd, gr, bu, wh, ye, with valueStr by position,
		// and copies the pairs into a new object; e.g. rd and bu present with {"1E","32"} gives rd
		// "1E", bu "32". valueStr needs at least as many entries as there are present channels, or
		// the index runs past its end.
		final EALightColorInfo ealightcolorinfo = new EALightColorInfo();
		HashMap<String, String> map = new HashMap<String, String>();
		map = getColorToValue(thColorInfo, valueStr);
		Set<String> sets = map.keySet();
		Iterator<String> iterator = sets.iterator();
		// HashMap iteration order is unspecified, but each key has its own setter, so the order
		// does not affect the result.
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals(RD)) {
				ealightcolorinfo.setRd(map.get(RD));
			} else if (key.equals(BU)) {
				ealightcolorinfo.setBu(map.get(BU));
			} else if (key.equals(GR)) {
				ealightcolorinfo.setGr(map.get(GR));
			} else if (key.equals(WH)) {
				ealightcolorinfo.setWh(map.get(WH));
			} else if (key.equals(YE)) {
				ealightcolorinfo.setYe(map.get(YE));
			}
		}
		return ealightcolorinfo;
	}
	
	/**
	 * 设置双颜色
	 */
	public static EALightColorInfo2 setDoubleColorInfo2(EALightColorInfo2 thColorInfo, String[] valueStr) {
		// Same pairing as setDoubleColorInfo through getColorToValue2 and the suffixed setters.
		final EALightColorInfo2 ealightcolorinfo = new EALightColorInfo2();
		HashMap<String, String> map = new HashMap<String, String>();
		map = getColorToValue2(thColorInfo, valueStr);
		Set<String> sets = map.keySet();
		Iterator<String> iterator = sets.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals(RD)) {
				ealightcolorinfo.setRd2(map.get(RD));
			} else if (key.equals(BU)) {
				ealightcolorinfo.setBu2(map.get(BU));
			} else if (key.equals(GR)) {
				ealightcolorinfo.setGr2(map.get(GR));
			} else if (key.equals(WH)) {
				ealightcolorinfo.setWh2(map.get(WH));
			} else if (key.equals(YE)) {
				ealightcolorinfo.setYe2(map.get(YE));
			}
		}
		return ealightcolorinfo;
	}
	
	/**
	 * 获取双颜色默认色值
	 */
	public static int[] getDoubleDefaultValue(EALightColorInfo thColorInfo) {
		// Lists the base colours of present channels in the fixed order, then copies them into a
		// two-slot array.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(thColorInfo.getRd())) {
			colors.add(0xffff0000);
		}
		if (!TextUtils.isEmpty(thColorInfo.getGr())) {
			colors.add(0xff00ff00);
		}
		if (!TextUtils.isEmpty(thColorInfo.getBu())) {
			colors.add(0xff0000ff);
		}
		if (!TextUtils.isEmpty(thColorInfo.getWh())) {
			colors.add(0xffffffff);
		}
		if (!TextUtils.isEmpty(thColorInfo.getYe())) {
			colors.add(0xffffff00);
		}
		// With one present channel the second slot stays 0; the array holds only two slots, so at
		// most two channels may be present.
		int[] values = new int[2];
		for (int i = 0; i < colors.size(); i++) {
			values[i] = colors.get(i);
		}
		return values;
	}

	/**
	 * 获取双颜色默认色值
	 */
	public static int[] getDoubleDefaultValue2(EALightColorInfo2 thColorInfo) {
		// Same as getDoubleDefaultValue over the suffixed fields.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(thColorInfo.getRd2())) {
			colors.add(0xffff0000);
		}
		if (!TextUtils.isEmpty(thColorInfo.getGr2())) {
			colors.add(0xff00ff00);
		}
		if (!TextUtils.isEmpty(thColorInfo.getBu2())) {
			colors.add(0xff0000ff);
		}
		if (!TextUtils.isEmpty(thColorInfo.getWh2())) {
			colors.add(0xffffffff);
		}
		if (!TextUtils.isEmpty(thColorInfo.getYe2())) {
			colors.add(0xffffff00);
		}
		int[] values = new int[2];
		for (int i = 0; i < colors.size(); i++) {
			values[i] = colors.get(i);
		}
		return values;
	}
	
	/**
	 * 获取双颜色色值定义值
	 */
	public static int[] getDoubleColorInfo(EALightColorInfo thColorInfo) {
		// Parses the hex values of the present channels in the fixed order and returns the first
		// two.
		ArrayList<String> colors = new ArrayList<String>();
		if (!TextUtils.isEmpty(thColorInfo.getRd())) {
			colors.add(thColorInfo.getRd());
		}
		if (!TextUtils.isEmpty(thColorInfo.getGr())) {
			colors.add(thColorInfo.getGr());
		}
		if (!TextUtils.isEmpty(thColorInfo.getBu())) {
			colors.add(thColorInfo.getBu());
		}
		if (!TextUtils.isEmpty(thColorInfo.getWh())) {
			colors.add(thColorInfo.getWh());
		}
		if (!TextUtils.isEmpty(thColorInfo.getYe())) {
			colors.add(thColorInfo.getYe());
		}
		// Both slots are always read, so at least two channels must be present or colors.get
		// throws IndexOutOfBoundsException; channels past the second are ignored.
		int[] values = new int[2];
		for (int i = 0; i < values.length; i++) {
			values[i] = getIntValue(colors.get(i));
		}
		return values;
	}

	/**
	 * 获取双颜色色值定义值
	 */
	public static int[] getDoubleColorInfo2(EALightColorInfo2 thColorInfo) {
		// Same as getDoubleColorInfo over the suffixed fields.
		ArrayList<String> colors = new ArrayList<String>();
		if (!TextUtils.isEmpty(thColorInfo.getRd2())) {
			colors.add(thColorInfo.getRd2());
		}
		if (!TextUtils.isEmpty(thColorInfo.getGr2())) {
			colors.add(thColorInfo.getGr2());
		}
		if (!TextUtils.isEmpty(thColorInfo.getBu2())) {
			colors.add(thColorInfo.getBu2());
		}
		if (!TextUtils.isEmpty(thColorInfo.getWh2())) {
			colors.add(thColorInfo.getWh2());
		}
		if (!TextUtils.isEmpty(thColorInfo.getYe2())) {
			colors.add(thColorInfo.getYe2());
		}
		int[] values = new int[2];
		for (int i = 0; i < values.length; i++) {
			values[i] = getIntValue(colors.get(i));
		}
		return values;
	}
	
	/**
	 * 获取双颜色渐变结果
	 */
	public static int getDoubleCurColor(Context context, int[] mCircleColors, int[] values) {
		// Derives the selector position from the ratio of the two channel values and returns the
		// gradient colour at that position, leaving the position in mCurColorTop. Example with
		// screen height 1000 (strip 300–700): values {60,20} give temp 3 and top (300 + 700·3)/4 =
		// 600.
		int result = 0;
		// Must run first: it resets the strip bounds, the line height and mCurColorTop from the
		// current screen.
		getColorRectHeight(context);
		int value1 = values[0];
		int value2 = values[1];
		if (value1 > value2) {
			// Second value 0 returns the second colour directly and parks the selector near the
			// strip bottom, 10 px (converted through px2dp) above bottom minus line height.
			if (value2 == 0) {
				result = mCircleColors[1];
				mCurColorTop = mSelectColorBottom - mSelectLineHeight
						- px2dp(context, 10);
				// 初始block,使色环先定位在底部
			} else {
				// Weighted average of top and bottom with weight temp on bottom, so a larger first
				// value moves the selector down.
				double temp = (double) value1 / value2;
				mCurColorTop = (int) ((mSelectColorTop + mSelectColorBottom * temp)
						/ (temp + 1));
				result = getCurDoublePectColor(mCircleColors);
			}
		} else {
			// Covers equal values too; both 0 selects the first colour at the strip top.
			if (value1 == 0) {
				result = mCircleColors[0];
				mCurColorTop = mSelectColorTop;
			} else {
				// Mirror of the case above: weight temp on top, so {20,60} gives (700 + 300·3)/4 =
				// 400, and equal values give the midpoint 500.
				double temp = (double) value2 / value1;
				mCurColorTop = (int) ((mSelectColorBottom + mSelectColorTop * temp)
						/ (temp + 1));
				result = getCurDoublePectColor(mCircleColors);

			}
		}
		return result;
	}

	/**
	 * 获取双颜色亮度
	 */
	public static int getDoubleColorLight(int[] values) {
		// Returns the larger of the two values, e.g. {30,70} → 70.
		int result = 0;
		int value1 = values[0];
		int value2 = values[1];
		result = value1 >= value2 ? value1 : value2;
		return result;
	}

	/**
	 * 获取选择颜色
	 */
	private static int interpRectColor(int colors[], float unit) {
		// Linear interpolation across evenly spaced colour stops; unit is clamped to the end
		// stops. With three stops and unit 0.75, p = 1.5, so i = 1 and the colour is halfway
		// between colors[1] and colors[2], alpha included.
		int result = 0;
		if (unit <= 0) {
			result = colors[0];
		} else if (unit >= 1) {
			result = colors[colors.length - 1];
		} else {
			// p is split into the stop index i and the fraction between stops i and i+1; unit < 1
			// keeps i+1 within the array.
			float p = unit * (colors.length - 1);
			int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			int c0 = colors[i];
			int c1 = colors[i + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			result = Color.argb(a, r, g, b);
		}
		return result;
	}

	/**
	 * 获取颜色标记和取值
	 */
	public static HashMap<String, String> getColorToValue(
			EALightColorInfo thColorInfo, String[] valueStr) {
		// Maps each present channel key, in the order rd, gr, bu, wh, ye, to valueStr by position,
		// so valueStr[0] goes to the first present channel whichever it is.
		HashMap<String, String> mapTemp = new HashMap<String, String>();
		ArrayList<String> colors = new ArrayList<String>();
		if (!TextUtils.isEmpty(thColorInfo.getRd())) {
			colors.add(RD);
		}
		if (!TextUtils.isEmpty(thColorInfo.getGr())) {
			colors.add(GR);
		}
		if (!TextUtils.isEmpty(thColorInfo.getBu())) {
			colors.add(BU);
		}
		if (!TextUtils.isEmpty(thColorInfo.getWh())) {
			colors.add(WH);
		}
		if (!TextUtils.isEmpty(thColorInfo.getYe())) {
			colors.add(YE);
		}
		// valueStr must have at least colors.size() entries, or this throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < colors.size(); i++) {
			mapTemp.put(colors.get(i), valueStr[i]);
		}
		return mapTemp;
	}
	
	/**
	 * 获取颜色标记和取值
	 */
	public static HashMap<String, String> getColorToValue2(
			EALightColorInfo2 thColorInfo, String[] valueStr) {
		// Same as getColorToValue over the suffixed fields, with the same keys.
		HashMap<String, String> mapTemp = new HashMap<String, String>();
		ArrayList<String> colors = new ArrayList<String>();
		if (!TextUtils.isEmpty(thColorInfo.getRd2())) {
			colors.add(RD);
		}
		if (!TextUtils.isEmpty(thColorInfo.getGr2())) {
			colors.add(GR);
		}
		if (!TextUtils.isEmpty(thColorInfo.getBu2())) {
			colors.add(BU);
		}
		if (!TextUtils.isEmpty(thColorInfo.getWh2())) {
			colors.add(WH);
		}
		if (!TextUtils.isEmpty(thColorInfo.getYe2())) {
			colors.add(YE);
		}
		for (int i = 0; i < colors.size(); i++) {
			mapTemp.put(colors.get(i), valueStr[i]);
		}
		return mapTemp;
	}

	/**
	 * 获取颜色的RGB值具体值
	 */
	public static LampColorInfoVO getValueToColor(int mCurColor) {
		// Splits a colour into full-brightness RGB and a truncated 0–100 light value, as
		// getThreeColor does after its parsing step.
		LampColorInfoVO curColorInfo = new LampColorInfoVO();
		// 获取RGB值
		float mHSV[] = new float[3];
		Color.colorToHSV(mCurColor, mHSV);
		int progress = (int) (mHSV[2] * 100);
		mHSV[2] = 1.0f;
		mCurColor = Color.HSVToColor(mHSV);

		curColorInfo.setRed(Color.red(mCurColor));
		curColorInfo.setGreen(Color.green(mCurColor));
		curColorInfo.setBlue(Color.blue(mCurColor));
		curColorInfo.setLight(progress);
		return curColorInfo;
	}

	/**
	 * return int(Math.rint(intMode*255/100));
	 */
	public static int getInitColor(int intMode) {
		// Scales a 0–100 percentage to 0–255.
		if (intMode == 100) {
			return 255;
		}
		// intMode * 255 / 100 is integer division, so it truncates before rint: 50 → 12750/100 =
		// 127.
		return (int) Math.rint(intMode * 255 / 100);
	}

	/**
	 * 将int转换成16进制
	 */
	public static String getHexString(int i) {
		// Lowercase hex is uppercased and single digits are zero-padded: 5 → "05", 100 → "64".
		// Values over 255 give more than two digits.
		String str = Integer.toHexString(i);
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str.toUpperCase();
	}

	/**
	 * 将十六进制转换成int
	 */
	public static int getIntValue(String s) {
		// Parses base 16; a null, empty or non-hex string throws NumberFormatException.
		return Integer.parseInt(s, 16);
	}

	/**
	 * return int(intMode*100/255)
	 */
	public static int getColorToValue(int intMode) {
		// Scales 0–255 to a rounded 0–100 percentage: 255 → 100, 128 → 50.196 → 50.
		double d = intMode * 100 / 255.0;
		return (int) Math.rint(d);
	}

	public static int px2dp(Context context, double pxValue) {
		// Divides by display density and rounds half up for non-negative input: 50 px at density 3
		// → 16.67 + 0.5 → 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5);
	}

	private static int ave(int s, int d, float p) {
		// Float-fraction blend between s and d used by interpRectColor; e.g. s=0, d=255, p=0.5 →
		// 128.
		return s + Math.round(p * (d - s));
	}

	private static void getColorRectHeight(Context context) {
		// 获取屏幕高度
		Resources res = context.getResources();
		DisplayMetrics dm = new DisplayMetrics();
		// Strip bounds follow the current screen height, so they change with orientation or
		// display.
		int mScreenHeight = res.getDisplayMetrics().heightPixels;
		mSelectColorTop = (int) (mScreenHeight * 0.3f);
		mSelectColorBottom = (int) (mScreenHeight * 0.7f);
		// Resets the selector to the strip top before getDoubleCurColor repositions it.
		mCurColorTop = mSelectColorTop;

		// The selector height is 50 px converted through px2dp, e.g. 25 at density 2.
		mSelectLineHeight = px2dp(context, 50);
	}

	private static int getCurDoublePectColor(int mCircleColors[]) {
		// Interpolates across mCircleColors using the selector's top edge as the fraction of the
		// strip height; reads only the static geometry set by getColorRectHeight and
		// getDoubleCurColor.
		int result = 0;
		double topTemp = mCurColorTop;
		double bottomTemp = (double) (mCurColorTop + mSelectLineHeight);
		// If the selector would reach the strip bottom, or its top lies above the strip top, it is
		// snapped to its lowest position, top = bottom − line height.
		if (bottomTemp < mSelectColorBottom) {
			if (topTemp < mSelectColorTop) {
				// 获取当前底部位置
				topTemp = mSelectColorBottom - mSelectLineHeight;
				bottomTemp = mSelectColorBottom;
			}
		} else {
			// 获取当前底部位置
			topTemp = mSelectColorBottom - mSelectLineHeight;
			bottomTemp = mSelectColorBottom;
		}
		double interboalTemp = mSelectColorBottom - mSelectColorTop;
		// Example with strip 300–700, line height 25 and top 600: bottom 625 < 700, so unit =
		// 300/400 = 0.75; with two colours that is 75% of the way from colors[0] to colors[1].
		double unit = (topTemp - mSelectColorTop) / interboalTemp;

		// 1.0f是y轴坐标的百分比
		double p;
		if (unit <= 0) {
			result = mCircleColors[0];
		} else if (unit >= 1) {
			result = mCircleColors[mCircleColors.length - 1];
		} else {
			// Same stop-index and fraction split as interpRectColor, in double precision.
			p = unit * (mCircleColors.length - 1);
			int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			int c0 = mCircleColors[i];
			int c1 = mCircleColors[i + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);

			result = Color.argb(a, r, g, b);
		}
		return result;
	}

	private static int ave(int s, int d, double p) {
		// Double-fraction overload of ave; Math.round(double) returns long, hence the cast back to
		// int.
		return s + (int) Math.round(p * (d - s));
	}

	/**
	 * 判定所取颜色是否为白色
	 */
	public static boolean isNearWhite(int mCurColor) {
		// -1 is opaque white, so each reference channel is 255 and the reference sum is 765; alpha
		// is ignored.
		boolean result = false;
		int thisWhiteColor = -1;
		int rX = Color.red(thisWhiteColor);
		int gX = Color.green(thisWhiteColor);
		int bX = Color.blue(thisWhiteColor);

		int rY = Color.red(mCurColor);
		int gY = Color.green(mCurColor);
		int bY = Color.blue(mCurColor);
		// Near white when the channel-sum deficit is at most 80: (240,240,240) gives 45 → true,
		// (255,255,170) gives 85 → false.
		int deltaValue = rX + gX + bX - (rY + gY + bY);
		if (deltaValue <= 80) {
			result = true;
		}
		return result;
	}

	/**
	 * 获取亮度彩灯亮度颜色
	 */
	public static int getLightColor(int color, int mProgress) {
		// Maps a 0–100 progress onto HSV value 0.5–1.0 while keeping hue and saturation; progress
		// / 2 is integer division, so 45 → 22 + 50 → 0.72, 0 → 0.5 and 100 → 1.0.
		float mHSV[] = new float[3];
		Color.colorToHSV(color, mHSV);
		// 获取的亮度进度Progress代表亮度，除100,保留两位小数
		mHSV[2] = (float) (Math.round((mProgress / 2 + 50) * 1.0f / 100.0f * 100)) / 100.0f;
		// 将亮度值与色调更新完毕；
		color = Color.HSVToColor(mHSV);
		return color;

	}

	/**
	 * 获取七彩灯值对应颜色型号
	 */
	public static String getColorToType(EALightColorInfo ccInfo) {
		// Counts present channels and returns that count as a string for 1, 2 or 3; zero, four or
		// five present channels return null.
		String type = null;
		ArrayList<Integer> colors = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(ccInfo.getRd())) {
			colors.add(0xffff0000);
		}
		if (!TextUtils.isEmpty(ccInfo.getGr())) {
			colors.add(0xff00ff00);
		}
		if (!TextUtils.isEmpty(ccInfo.getBu())) {
			colors.add(0xff0000ff);
		}
		if (!TextUtils.isEmpty(ccInfo.getWh())) {
			colors.add(0xffffffff);
		}
		if (!TextUtils.isEmpty(ccInfo.getYe())) {
			colors.add(0xffffff00);
		}
		if (colors.size() == 3) {
			type = "3";
		} else if (colors.size() == 2) {
			type = "2";
		} else if (colors.size() == 1) {
			type = "1";
		}
		return type;
	}
	
	/**
	 * 获取展示色环颜色
	 */
	public static int getDisplayColor(double unit){
		// Same clamped stop interpolation as interpRectColor over the seven mThreeColors stops;
		// unit 0.5 lands exactly on mThreeColors[3], and unit 0.25 gives p = 1.5, halfway between
		// stops 1 and 2.
		int result = 0;
		if (unit <= 0) {
			result = mThreeColors[0];
		} else if (unit >= 1) {
			result = mThreeColors[mThreeColors.length - 1];
		} else {
			// unit is below 1 here, so i stays at most 5 and i+1 is in range.
			double p = unit * (mThreeColors.length - 1);
			int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			int c0 = mThreeColors[i];
			int c1 = mThreeColors[i + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			result = Color.argb(a, r, g, b);
		}
		return result;
	}
}
