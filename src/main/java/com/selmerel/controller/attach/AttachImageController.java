/*
 * Static helpers that map key strings to icons and labels, and build tinted state variants of a
 * button image. Lookups find a key's position in one string array and read the same position from
 * a parallel array: TV_BUTTONS pairs with TV_DRAWABLES, and TV_BUTTONS_KEYS with TV_BUTTONS_NAMES.
 * The two key lists are loaded lazily by init and kept in static fields. Each tint comes from
 * ImageLoadUtil.toDrawablescale with a colour and is wrapped in a BitmapDrawable at display
 * density. The tints are then either combined into a StateListDrawable or stored in the view's
 * tag, where validCustomButtonState picks one by index.
 */
package com.selmerel.controller.attach;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.model.AirModelManager;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.enums.EAAirModelEnum;

import java.util.ArrayList;
import java.util.List;

public class AttachImageController {

	/**
	 * Indices into the list that reloadCustomImageByState stores: 0 is the disabled tint, 1 the
	 * pressed tint, 2 the enabled tint.
	 */
	private static final int disable_index = 0;
	private static final int enableSelected_index = 1;
	private static final int enable_index = 2;
	/**
	 * A negative attribute matches when that state is absent, so these mean not enabled, not
	 * selected and selected.
	 */
	private static final int[] stateDisable = { -android.R.attr.state_enabled };
	private static final int[] stateEnable = { -android.R.attr.state_selected };
	private static final int[] stateEnableSelected = { android.R.attr.state_selected };
	private static List<String> tvButtons;
	private static List<String> tvKeyButtons;

	private static final int TV_BUTTONS = R.array.settingInfo_tv;
	private static final int TV_DRAWABLES = R.array.settingInfo_tv_drawable;
	private static final int TV_BUTTONS_KEYS = R.array.settingInfo_name_buttonKey;
	private static final int TV_BUTTONS_NAMES = R.array.settingInfo_name_buttonName;
	/**
	 * Loaded once from the temperatureUnit string and cached for every later call.
	 */
	private static String Unit;

	/**
	 * Loads both key lists; calling it again reloads them.
	 */
	public static void init(Context context) {
		tvButtons = ResourcesUtil.loadStringArrayAsList(context, TV_BUTTONS);
		tvKeyButtons = ResourcesUtil.loadStringArrayAsList(context,
				TV_BUTTONS_KEYS);

	}

	/**
	 * fcode is not used. Returns null when the key is not in the list; otherwise returns the
	 * drawable at the same index, which relies on both arrays sharing one order.
	 */
	public static Drawable loadDrawableByKeyInfo(Context context, String fcode,
			String key) {
		Drawable d = null;
		// Only tvButtons is checked, but init fills both lists.
		if (tvButtons == null) {
			init(context);
		}
		int position = tvButtons.indexOf(key);
		if (position >= 0) {
			d = loadDrawableByPosition(context, position, TV_DRAWABLES);
		}
		return d;
	}

	/**
	 * For fcode "03" the key is split by AttachManager.getModelAndTemp into a model enum and a
	 * temperature, giving model name + temperature + unit; a null split yields null text. Any
	 * other fcode looks the key up in the key list and reads the name at the same index, or
	 * returns null if the key is absent.
	 */
	public static String loadTextByKeyInfo(Context context, String fcode,
			String key) {
		String text = null;
		if ("03".equals(fcode)) {
			Object[] objs = AttachManager.getModelAndTemp(key);
			if(Unit==null){
				Unit = ResourcesUtil.getString(context, R.string.temperatureUnit);
			}
			if (objs != null) {
				EAAirModelEnum model = (EAAirModelEnum) objs[0];
				String temp = objs[1].toString();
				text = AirModelManager.loadName(context, model);
				text = text + temp + Unit;
			}
		} else {
			if (tvKeyButtons == null) {
				init(context);
			}
			int position = tvKeyButtons.indexOf(key);
			if (position >= 0) {
				text = loadTextByPosition(context, position, TV_BUTTONS_NAMES);
			}
		}
		return text;
	}

	/**
	 * The TypedArray is recycled right after reading, so only the returned drawable is kept.
	 */
	public static Drawable loadDrawableByPosition(Context context, int position, int drawableResId) {
		TypedArray array = ResourcesUtil.loadTypedArray(
				context,
				drawableResId);
		Drawable d = array.getDrawable(position);
		array.recycle();
		return d;
	}
	
	/**
	 * A position past the array end throws ArrayIndexOutOfBoundsException.
	 */
	public static String loadTextByPosition(Context context, int position, int textResId) {
		String[] textVal = context.getResources().getStringArray(textResId);
		return textVal[position];
	}
	
	/**
	 * Sets only the pressed tint as a plain bitmap, with no state switching.
	 */
	public static void loadDefaultStateImage(ImageView v, Drawable d) {
		Bitmap enableImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.ENABLE_PRESSED_TEXT_COLOR, d);
		v.setImageBitmap(enableImg);
	}

	public static void reloadImageByState(ImageView v) {
		Drawable d = v.getDrawable();
		reloadImageByState(v, d);
	}

	/**
	 * Builds three tints of d and combines them into a state list. setTargetDensity makes each
	 * bitmap size to the screen density instead of the default.
	 */
	public static void reloadImageByState(ImageView v, Drawable d) {
		StateListDrawable bg = new StateListDrawable();

		Bitmap disableImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.DISABLE_TEXT_COLOR, d);
		Bitmap enableImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.ENABLE_TEXT_COLOR, d);
		Bitmap enablePressedImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.ENABLE_PRESSED_TEXT_COLOR, d);

		DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();

		BitmapDrawable tempDisableDrawable = new BitmapDrawable(disableImg);
		tempDisableDrawable.setTargetDensity(dm);
		BitmapDrawable tempenableDrawable = new BitmapDrawable(
				enablePressedImg);
		tempenableDrawable.setTargetDensity(dm);
		BitmapDrawable tempUnSelectedDrawable = new BitmapDrawable(enableImg);
		tempUnSelectedDrawable.setTargetDensity(dm);

		// Order matters because the first matching entry wins: a disabled view takes the disabled
		// tint even when selected, an enabled selected view takes the pressed tint, and any other
		// view takes the enabled tint.
		bg.addState(stateDisable, tempDisableDrawable);
		bg.addState(stateEnableSelected, tempenableDrawable);
		bg.addState(stateEnable, tempUnSelectedDrawable);

		// Bounds come from the source drawable's intrinsic size, so d must have one.
		bg.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		v.setImageDrawable(bg);
	}

	/**
	 * Builds the same three tints as the state list, but stores them in the view's tag for
	 * validCustomButtonState instead of showing them. This replaces any tag already on the view.
	 */
	public static void reloadCustomImageByState(ImageView v, Drawable d) {
		Bitmap disableImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.DISABLE_TEXT_COLOR, d);
		Bitmap enableImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.ENABLE_TEXT_COLOR, d);
		Bitmap enablePressedImg = ImageLoadUtil.toDrawablescale(
				ResourcesUtil.ENABLE_PRESSED_TEXT_COLOR, d);
		DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
		BitmapDrawable tempDisableDrawable = new BitmapDrawable(disableImg);
		tempDisableDrawable.setTargetDensity(dm);
		BitmapDrawable tempenableDrawable = new BitmapDrawable(
				enablePressedImg);
		tempenableDrawable.setTargetDensity(dm);
		BitmapDrawable tempUnSelectedDrawable = new BitmapDrawable(enableImg);
		tempUnSelectedDrawable.setTargetDensity(dm);
		List<BitmapDrawable> bmds = new ArrayList<BitmapDrawable>();
		bmds.add(tempDisableDrawable);
		bmds.add(tempenableDrawable);
		bmds.add(tempUnSelectedDrawable);
		v.setTag(bmds);
	}

	/**
	 * A non-empty value always picks the pressed tint. With an empty value, state 0 picks the
	 * disabled tint and any other state the enabled one. Does nothing when the tag is null; a tag
	 * that is not this list fails the cast and is caught and printed.
	 */
	public static void validCustomButtonState(
			AttachControllerKey2ValueVO key2vo, ImageView v, int state) {
		String val = key2vo.getValue();
		try {

			List<BitmapDrawable> bmds = (List<BitmapDrawable>) v.getTag();
			if (bmds != null) {
				int index;
				if (state == 0) {
					if (TextUtils.isEmpty(val)) {
						index = disable_index;
					} else {
						index = enableSelected_index;
					}
				} else {
					if (TextUtils.isEmpty(val)) {
						index = enable_index;
					} else {
						index = enableSelected_index;
					}
				}
				BitmapDrawable bmd = bmds.get(index);
				v.setImageDrawable(bmd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same decision as the ImageView overload to text colours, so a paired label
	 * matches its icon.
	 */
	public static void validCustomButtonState(
			AttachControllerKey2ValueVO key2vo, TextView v, int state) {

		String val = key2vo.getValue();
		int color;
		if (state == 0) {
			if (TextUtils.isEmpty(val)) {
				color = ResourcesUtil.DISABLE_TEXT_COLOR;
			} else {
				color = ResourcesUtil.ENABLE_PRESSED_TEXT_COLOR;
			}
		} else {
			if (TextUtils.isEmpty(val)) {
				color = ResourcesUtil.ENABLE_TEXT_COLOR;
			} else {
				color = ResourcesUtil.ENABLE_PRESSED_TEXT_COLOR;
			}
		}
		v.setTextColor(color);
	}

	/**
	 * Replaces the drawable with a single tint, with no state switching.
	 */
	public static void reloadImageByState(ImageView v, int color) {
		Drawable d = v.getDrawable();
		Bitmap enableImg = ImageLoadUtil.toDrawablescale(color, d);
		v.setImageBitmap(enableImg);
	}

	public static void reloadImageByState(ImageView v, Drawable srcImg, int color) {
		Bitmap enableImg = ImageLoadUtil.toDrawablescale(color, srcImg);
		v.setImageBitmap(enableImg);
	}

	/**
	 * Pairs color[i] with stateArr[i], so stateArr needs at least color.length entries. The order
	 * of the entries sets precedence, since the first matching state wins.
	 */
	public static void reloadImageByState(ImageView v, int[] color,
			int[][] stateArr) {
		Drawable d = v.getDrawable();
		StateListDrawable bg = new StateListDrawable();
		DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
		for (int i = 0; i < color.length; i++) {
			Bitmap enableImg = ImageLoadUtil.toDrawablescale(color[i], d);
			BitmapDrawable tempDisableDrawable = new BitmapDrawable(enableImg);
			tempDisableDrawable.setTargetDensity(dm);
			bg.addState(stateArr[i], tempDisableDrawable);
		}
		v.setImageDrawable(bg);
	}

	public static void reloadImageByState(ImageView v, int[] color,
			int[][] stateArr, int resId) {
		// Loads the resource first so the tints come from it rather than from whatever the view
		// showed before.
		v.setImageResource(resId);
		Drawable d = v.getDrawable();
		StateListDrawable bg = new StateListDrawable();
		DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
		for (int i = 0; i < color.length; i++) {
			Bitmap enableImg = ImageLoadUtil.toDrawablescale(color[i], d);
			BitmapDrawable tempDisableDrawable = new BitmapDrawable(enableImg);
			tempDisableDrawable.setTargetDensity(dm);
			bg.addState(stateArr[i], tempDisableDrawable);
		}
		v.setImageDrawable(bg);
	}

}
