/*
 * Centralizes the app's localized resources: colors, tree-list dimensions, string arrays,
 * animations, XML content and device-size checks, all kept in static fields shared by the whole
 * process. init must run first, because it fills the error-code map, the cached colors, dimensions
 * and server-error tip, and the tablet flag. Most loadX methods fill a static list the first time
 * they are called and return that same list afterwards. Paired lookups such as getImgName and
 * getProfileTypeName depend on two resource arrays being in the same order, so that the element at
 * index i of one matches index i of the other.
 */
package com.selmerel.commons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachGuideInfo;
import com.velneria.vo.faq.FAQInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * app资源工具类 主要用来管理所有的多语言适配
 * 
 */
public class ResourcesUtil {

	/** 默认的图片后缀 */
	public static final String DEFAULT_IMGSUFFIX = ".png";
	/** 设定平板的标准分辨率 */
	public static final int MINWIDTH = 550;

	/**
	 * Stays 0 until setStatusBarHeight receives a positive value; a zero or negative argument does
	 * not overwrite it.
	 */
	private static int statusBarHeight = 0;

	/**
	 * These four animations are never assigned in this class; loadAnimationByState creates a new
	 * Animation on each call instead.
	 */
	public static Animation leftCollapseJumpAnimation;
	public static Animation leftExpandJumpAnimation;
	public static Animation rightCollapseJumpAnimation;
	public static Animation rightExpandJumpAnimation;

	/* 部分文字内容 */
	/** 蓝色_ */
	public static int BLUE_TEXT_COLOR = 0;
	/**
	 * Each color field stays 0 (fully transparent) until loadDefaultColor runs.
	 */
	public static int GREY_TEXT_COLOR = 0;
	/** 暗灰色类型 */
	public static int A_TEXT_COLOR = 0;
	public static int RED_TEXT_COLOR = 0;
	public static int WHITE_TEXT_COLOR = 0;

	/**
	 * DISABLE shares the grey resource with GREY_TEXT_COLOR, and ENABLE_PRESSED shares the red
	 * resource with RED_TEXT_COLOR.
	 */
	public static int DISABLE_TEXT_COLOR = 0;
	public static int ENABLE_TEXT_COLOR = 0;
	public static int ENABLE_PRESSED_TEXT_COLOR = 0;

	/**
	 * Pixel sizes for indenting tree-list rows, resolved for the current screen density by
	 * loadDefaultColor.
	 */
	public static int TREEITEM_MARGIN_LEFT = 0;
	public static int TREEITEM_MOREMARGIN_LEFT = 0;
	public static int AlarmTREEITEM_MARGIN_LEFT = 0;
	public static int AlarmTREEITEM_MARGIN_RIGHT = 0;
	public static int AlarmTREEITEM_MARGIN_TOP = 0;
	public static int TREEITEM_PADDING_LEFT = 0;
	public static int TREEITEM_ATTACH_MARING_LEFT = 0;
	public static int TREEITEM_DRAGIMG_WIDTH = 0;

	/**
	 * Filled from the interface_ret_tip string during init; getServerErrorTip returns an empty
	 * string before that.
	 */
	private static String neterror_tip = "";

	// 是否为平板，true为平板,false为手机
	private static boolean isPad = false;

	/**
	 * Must run before ReturnObjUtil reports errors, because getCodeToDescriptionMap returns null
	 * until the error-code map has been loaded here.
	 */
	public static void init(Context context) {
		// 初始化映射关系
		loadTipCodeAndDescription(context);

		// Colors and dimensions are read from Resources once here, so later reads of the static
		// fields cost nothing but do not follow a later configuration change.
		loadDefaultColor(context);
		initOrientation(context);
	}

	/**
	 * @Title: loadDefaultColor
	 * @param context
	 */
	private static void loadDefaultColor(Context context) {
		// A single color resource can back more than one field: text_color_c is used for both grey
		// and disabled text.
		BLUE_TEXT_COLOR = context.getResources().getColor(R.color.text_color_blue);
		GREY_TEXT_COLOR = context.getResources().getColor(R.color.text_color_c);
		RED_TEXT_COLOR = context.getResources().getColor(R.color.text_color_red);
		WHITE_TEXT_COLOR = context.getResources().getColor(R.color.text_color_white);

		A_TEXT_COLOR = context.getResources().getColor(com.rallevio.library.R.color.text_color_a);
		DISABLE_TEXT_COLOR = context.getResources().getColor(R.color.text_color_c);
		ENABLE_TEXT_COLOR = context.getResources().getColor(R.color.text_color_b);
		ENABLE_PRESSED_TEXT_COLOR = context.getResources().getColor(R.color.text_color_red);

		TREEITEM_MARGIN_LEFT = context.getResources().getDimensionPixelSize(R.dimen.space_device_treelist_emptyMLeft);
		TREEITEM_MOREMARGIN_LEFT = context.getResources().getDimensionPixelSize(R.dimen.space_device_treelist_moreMLeft);
		TREEITEM_PADDING_LEFT = context.getResources().getDimensionPixelSize(R.dimen.space_device_treelist_btnMLeft);
		// The attach offset is negated and stored as a negative pixel value, so a caller that
		// applies it as a margin shifts the item left.
		TREEITEM_ATTACH_MARING_LEFT = -context.getResources().getDimensionPixelSize(R.dimen.space_device_treelist_attachMLeft);
		TREEITEM_DRAGIMG_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.space_device_treelist_dragImgWidth);
		AlarmTREEITEM_MARGIN_LEFT = context.getResources().getDimensionPixelSize(R.dimen.space_alarm_treelist_emptyMLeft);
		AlarmTREEITEM_MARGIN_RIGHT = context.getResources().getDimensionPixelSize(R.dimen.space_alarm_treelist_emptyMRight);
		AlarmTREEITEM_MARGIN_TOP = context.getResources().getDimensionPixelSize(R.dimen.space_alarm_treelist_emptyMTop);

		// This message is copied out of resources once and returned by getServerErrorTip.
		neterror_tip = context.getResources().getString(R.string.interface_ret_tip);
	}

	/**
	 * Maps 0 to left expand, 1 to right expand, 2 to left collapse and 3 to right collapse; any
	 * other state returns null, so callers must check the result before starting it.
	 */
	public static Animation loadAnimationByState(Context context, int hideState) {
		Animation anima = null;
		// 0/1: 左/右展开, 2/3: 左/右收起
		switch (hideState) {
		case 0:
			anima = AnimationUtils.loadAnimation(context, R.anim.left_expand);
			break;
		case 1:
			anima = AnimationUtils.loadAnimation(context, R.anim.right_expand);
			break;
		case 2:
			anima = AnimationUtils.loadAnimation(context, R.anim.left_collapse);
			break;
		case 3:
			anima = AnimationUtils.loadAnimation(context, R.anim.right_collapse);
			break;
		default:
			break;
		}

		return anima;
	}

	/**
	 * Uses a separate numbering from loadAnimationByState: 4 gives left expand, 5 gives left
	 * collapse, and every other value returns null.
	 */
	public static Animation loadAnimationByContrtolState(Context context, int hideState) {
		Animation anima = null;
		switch (hideState) {
		case 4:
			anima = AnimationUtils.loadAnimation(context, R.anim.left_expand);
			break;
		case 5:
			anima = AnimationUtils.loadAnimation(context, R.anim.left_collapse);
			break;

		default:
			break;
		}

		return anima;
	}

	/** 获取device的type，type为描述设备的类型 */
	public static List<String> typeList;

	/**
	 * Built from the resource array on the first call and cached for the process. Callers share
	 * the returned list, so any change a caller makes to it is seen everywhere.
	 */
	public static List<String> loadDeviceType(Context context) {
		if (typeList == null) {
			typeList = new ArrayList<String>();
			String[] types = context.getResources().getStringArray(R.array.device_defaultType);
			for (String type : types) {
				typeList.add(type);
			}
		}
		return typeList;
	}

	/** 获取模板列表 */
	public static List<String> nameList;

	public static List<String> loadDeviceTemplate(Context context) {
		if (nameList == null) {
			nameList = new ArrayList<String>();
			String[] types = context.getResources().getStringArray(R.array.device_defaultImgName);
			for (String type : types) {
				nameList.add(type);
			}
		}
		return nameList;
	}

	/** 获取附加设备 */
	public static List<String> attachImgList;

	public static List<String> loadAttachTemplate(Context context) {
		if (attachImgList == null) {
			attachImgList = new ArrayList<String>();
			String[] types = context.getResources().getStringArray(R.array.attach_controller_img);
			for (String type : types) {
				attachImgList.add(type);
			}
		}
		return attachImgList;
	}

	/** 获取人员形象模板 */
	public static List<String> profileImgList;

	public static List<String> loadProfileTemplate(Context context) {
		if (profileImgList == null) {
			profileImgList = new ArrayList<String>();
			String[] types = context.getResources().getStringArray(R.array.p_model_imgs);
			for (String type : types) {
				profileImgList.add(type);
			}
		}
		return profileImgList;
	}

	/** 获取人员形象的名称 */
	public static List<String> profileNameList;

	public static List<String> loadProfileNames(Context context) {
		if (profileNameList == null) {
			profileNameList = new ArrayList<String>();
			String[] types = context.getResources().getStringArray(R.array.p_model_names);
			for (String type : types) {
				profileNameList.add(type);
			}
		}
		return profileNameList;
	}

	/**
	 * 根据typeName来获取profileImgName
	 */
	public static String getProfileImgName(Context context, String typeName) {
		// Profile names and images are matched by index; for example, if typeName is second in
		// p_model_names, the second entry of p_model_imgs is returned.
		List<String> type = loadProfileNames(context);
		List<String> name = loadProfileTemplate(context);
		if (type.contains(typeName)) {
			int position = type.indexOf(typeName);
			// Guards against an image array that is shorter than the name array and returns an
			// empty string in that case.
			if (position < name.size()) {
				return name.get(position);
			}
		}
		return "";
	}

	/**
	 * 根据ImgName来获取typeName
	 */
	public static String getProfileTypeName(Context context, String imgName) {
		List<String> type = loadProfileNames(context);
		List<String> name = loadProfileTemplate(context);
		// Reverse of getProfileImgName, using indexOf, which returns the first match if the image
		// array holds the same name twice.
		if (name.contains(imgName)) {
			int position = name.indexOf(imgName);
			return type.get(position);
		}
		return "";
	}

	/** 获取color的描述名称 */
	public static List<String> colorNameList;

	public static List<String> loadColorList(Context context) {
		if (colorNameList == null) {
			colorNameList = new ArrayList<String>();
			String[] types = context.getResources().getStringArray(R.array.color_descriptions);
			for (String type : types) {
				colorNameList.add(type);
			}
		}
		return colorNameList;
	}

	/**
	 * 初始化指定模板文件夹，补齐其中缺少的模板图片
	 * 
	 * @param context
	 * @param templateFolder
	 *            模板文件夹的路径
	 * @param folderName
	 *            复制模板文件时使用的源文件夹名称
	 * @return 始终为false
	 */
	public static boolean initTemplateFolder(Context context, String templateFolder, String folderName) {
		// Lists the folder once; a missing or unreadable folder gives a null array, which is
		// treated as empty, so every template is copied.
		File folder = new File(templateFolder);
		String[] fileNames = folder.list();
		List<String> fileNameList = new ArrayList<String>();
		if (fileNames != null) {
			for (String fileName : fileNames) {
				fileNameList.add(fileName);
			}
		}
		// 处理设备模板文件
		List<String> templateImgNames = loadDeviceTemplate(context);
		// Device, attach and profile templates run through the same loop one after another; each
		// file copy is attempted on its own, so a failed copy does not stop the rest.
		for (String tpImgName : templateImgNames) {
			if (!fileNameList.contains(tpImgName)) {
				try {
					// The target path adds a .png suffix to the template name, for example
					// folder/name.png.
					FileOperation.copyFile(context, folderName, tpImgName, templateFolder + File.separator + tpImgName + ".png",
							1);
				} catch (Exception e) {
				}
			}
		}

		// 处理附加模板文件
		List<String> attachImgNames = loadAttachTemplate(context);
		for (String tpImgName : attachImgNames) {
			if (!fileNameList.contains(tpImgName)) {
				try {
					FileOperation.copyFile(context, folderName, tpImgName, templateFolder + File.separator + tpImgName + ".png",
							1);
				} catch (Exception e) {
				}
			}
		}

		// 处理人物形象模板文件
		List<String> profileImgNames = loadProfileTemplate(context);
		for (String tpImgName : profileImgNames) {
			if (!fileNameList.contains(tpImgName)) {
				try {
					FileOperation.copyFile(context, folderName, tpImgName, templateFolder + File.separator + tpImgName + ".png",
							1);
				} catch (Exception e) {
				}
			}
		}
		// The result is the constant false whether or not any copy succeeded.
		return false;
	}

	/***
	 * 通过资源文件ID获得String集合
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static List<String> loadStringArrayAsList(Context context, int resId) {
		// Unlike the cached loaders, this creates a new list on every call.
		List<String> list = new ArrayList<String>();
		String[] types = context.getResources().getStringArray(resId);
		for (String type : types) {
			list.add(type);
		}
		return list;
	}

	/**
	 * 根据资源Id获取String数组
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static String[] getStringArray(Context context, int resId) {
		// Returns the array straight from Resources without copying or caching it.
		String types[] = context.getResources().getStringArray(resId);
		return types;
	}

	/***
	 * 通过资源文件ID获得int集合
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static List<Integer> loadIntArrayAsList(Context context, int resId) {
		List<Integer> list = new ArrayList<Integer>();
		int[] types = context.getResources().getIntArray(resId);
		for (int type : types) {
			list.add(type);
		}
		return list;
	}

	/**
	 * 通过resId获取资源文件内容TypedArray
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static TypedArray loadTypedArray(Context context, int resId) {
		// The caller receives the TypedArray from obtainTypedArray and is responsible for calling
		// recycle on it.
		return context.getResources().obtainTypedArray(resId);
	}

	/** 设备的名称和类型间的mapping */
	private static Map<String, String> nameToTypeMap;

	/***
	 * 获取name与type的key-value.
	 * 
	 * @return
	 */
	public static Map<String, String> loadDeviceTemAndTyp(Context context) {
		// Builds the image-name to device-type map once. If the type array is shorter than the
		// name array, the resulting exception is swallowed and the map keeps only the pairs added
		// before it.
		try {
			if (nameToTypeMap == null) {
				nameToTypeMap = new HashMap<String, String>();
				List<String> tempTypeList = ResourcesUtil.loadDeviceType(context);
				List<String> tempNameList = ResourcesUtil.loadDeviceTemplate(context);
				// Keys come from device_defaultImgName and values from device_defaultType at the
				// same index, so a duplicate image name keeps only its last type.
				for (int i = 0; i < tempNameList.size(); i++) {
					nameToTypeMap.put(tempNameList.get(i), tempTypeList.get(i));
				}
			}
		} catch (Exception e) {
			// do noting.
		}
		return nameToTypeMap;
	}

	/** 错误码和对应描述的映射,Code和description是一一对应的 */
	private static Map<String, String> codeToDescriptionMap;

	/**
	 * 加载服务返回的错误码和对应的错误描述
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> loadTipCodeAndDescription(Context context) {
		// Loaded lazily and shared; tip_codes and tip_descriptions must be in the same order, so
		// that the i-th code maps to the i-th description.
		try {
			if (codeToDescriptionMap == null) {
				codeToDescriptionMap = new HashMap<String, String>();
				List<String> codeList = ResourcesUtil.loadStringArrayAsList(context, R.array.tip_codes);
				List<String> descriptionList = ResourcesUtil.loadStringArrayAsList(context, R.array.tip_descriptions);
				// The loop is bounded by the code list; a shorter description list throws, the
				// exception is swallowed, and the map holds only the pairs added before it.
				for (int i = 0; i < codeList.size(); i++) {
					codeToDescriptionMap.put(codeList.get(i), descriptionList.get(i));
				}
			}
		} catch (Exception e) {
			// do noting.
		}
		return codeToDescriptionMap;
	}

	/**
	 * Returns null until loadTipCodeAndDescription has run, which init does.
	 */
	public static Map<String, String> getCodeToDescriptionMap() {
		return codeToDescriptionMap;
	}

	/**
	 * 根据资源Id加载Bitmap
	 * 
	 * @param context
	 * @return
	 */
	public static Bitmap loadBitmap(Context context, int id) {
		// Decodes at the resource's density bucket scaled for the device, and can return null if
		// decoding fails.
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * 根据ImgName来获取typeName
	 */
	public static String getDeviceTypeName(Context context, String imgName) {
		// Same index pairing as loadDeviceTemAndTyp, computed directly from the two cached lists
		// instead of the map.
		List<String> type = loadDeviceType(context);
		List<String> name = loadDeviceTemplate(context);
		if (name.contains(imgName)) {
			int position = name.indexOf(imgName);
			return type.get(position);
		}
		return "";
	}

	/** 获取状态栏的高度 */
	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * 传递statusBarHeight，并设置。
	 * 
	 * @param statusBarHeight
	 *            the statusBarHeight to set,if it is positive，or use before
	 *            assignment.
	 */
	public static void setStatusBarHeight(int statusBarHeight) {
		// Only positive values are accepted, so a caller that measures 0 before layout does not
		// overwrite an earlier valid height.
		if (statusBarHeight > 0) {
			ResourcesUtil.statusBarHeight = statusBarHeight;
		}
	}

	/** 获取设备position的default值 */
	public static List<String> positionList;

	/**
	 * Cached like the other default lists and returned by reference.
	 */
	public static List<String> loadDevicePosition(Context context) {
		if (positionList == null) {
			positionList = new ArrayList<String>();
			String[] positions = context.getResources().getStringArray(R.array.device_defaultposition);
			for (String position : positions) {
				positionList.add(position);
			}
		}
		return positionList;
	}

	/**
	 * 根据typeName来获取imgName
	 */
	public static String getImgName(Context context, String typeName) {
		// Inverse of getDeviceTypeName: finds typeName's index in the type list and returns the
		// image name at the same index, or an empty string if either lookup fails.
		List<String> type = loadDeviceType(context);
		List<String> name = loadDeviceTemplate(context);
		if (type.contains(typeName)) {
			int position = type.indexOf(typeName);
			if (position < name.size()) {
				return name.get(position);
			}
		}
		return "";
	}

	/**
	 * @Title: 返回FAQ内容
	 * @param context
	 * @return List
	 */
	public static List<FAQInfo> loadFAQinfo(Context context) {
		// Each Question element becomes one FAQInfo; Identity, Title, Num and Content set fields
		// on the object that the most recent Question start tag created.
		List<FAQInfo> rsList = new ArrayList<FAQInfo>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.faqs);
		FAQInfo tempFAQInfo = null;
		int event = -1;
		try {
			event = parser.getEventType();
			// Text and other nameless events are skipped by the getName check, so only tags are
			// handled.
			while (event != XmlPullParser.END_DOCUMENT) {
				if (parser.getName() != null) {
					String tempName = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						// A child tag that appears before any Question start tag would be set on a
						// null object, so the XML must nest these tags inside Question.
						if (CONFIG_TAGNAME_QUESTION.equals(tempName)) {
							tempFAQInfo = new FAQInfo();
						} else if (CONFIG_TAGNAME_IDENTITY.equals(tempName)) {
							// nextText moves the parser to the matching end tag, so the following
							// next() call continues after the element.
							tempFAQInfo.setIdentity(parser.nextText());
						} else if (CONFIG_TAGNAME_TITLE.equals(tempName)) {
							tempFAQInfo.setTitle(parser.nextText());
						} else if (CONFIG_TAGNAME_NUM.equals(tempName)) {
							tempFAQInfo.setNum(parser.nextText());
						} else if (CONFIG_TAGNAME_CONTENT.equals(tempName)) {
							tempFAQInfo.setContent(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// The object is added only when its Question closes, so a document cut off
						// mid-question leaves that entry out.
						if (CONFIG_TAGNAME_QUESTION.equals(tempName)) {
							rsList.add(tempFAQInfo);
						}
						break;
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
		// A parse error is swallowed, and the questions completed before it are still returned.
		return rsList;
	}

	/**
	 * @Title: 返回AttachGuideInfo内容
	 * @param context
	 * @return List
	 */
	public static List<AttachGuideInfo> loadAttachGuideinfo(Context context, String type) {
		// Parses every Rule in guiderules but keeps only those whose Type equals the requested
		// type, then sorts them.
		List<AttachGuideInfo> rsList = new ArrayList<AttachGuideInfo>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.guiderules);
		AttachGuideInfo tempInfo = null;
		int event = -1;
		try {
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (parser.getName() != null) {
					String tempName = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						if (GUIDE_TAGNAME_Rule.equals(tempName)) {
							tempInfo = new AttachGuideInfo();
						} else if (GUIDE_TAGNAME_Type.equals(tempName)) {
							tempInfo.setType(parser.nextText());
						} else if (GUIDE_TAGNAME_POSITION.equals(tempName)) {
							// Position must be an integer; a NumberFormatException is not caught
							// here and reaches the caller.
							tempInfo.setPosition(Integer.parseInt(parser.nextText()));
						} else if (GUIDE_TAGNAME_CName.equals(tempName)) {
							tempInfo.setClazzName(parser.nextText());
						} else if (GUIDE_TAGNAME_Tag.equals(tempName)) {
							// Tag text is split on commas, so "a,b" becomes two tags; an empty Tag
							// leaves the tag unset.
							String text = parser.nextText();
							if (!TextUtils.isEmpty(text)) {
								tempInfo.setTag(text.split(","));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (GUIDE_TAGNAME_Rule.equals(tempName)) {
							// A Rule without a Type tag leaves getType null, so every Rule in the
							// file must contain a Type.
							if (tempInfo.getType().equals(type)) {
								rsList.add(tempInfo);
							}
						}
						break;
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sorts by AttachGuideInfo's own compareTo, which makes AttachGuideInfo Comparable.
		Collections.sort(rsList);
		return rsList;
	}

	/**
	 * @Title: 获取版本号
	 * @param context
	 * @return String
	 */
	public static String getVersion(Context context) {
		// Falls back to "1.0" only if the app's own package cannot be found.
		String ret = "1.0";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ret = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	/**
	 * Returns an empty string instead of throwing when the id does not exist.
	 */
	public static String getString(Context context, int id) {
		String ret = "";
		try {
			ret = context.getResources().getString(id);
		} catch (Resources.NotFoundException e) {
		}

		return ret;
	}

	public static String getServerErrorTip() {
		return neterror_tip;
	}

	/**
	 * Returns the raw pixel value as a float, unlike the rounded getDimensionPixelSize used in
	 * loadDefaultColor, and 0 for a missing id.
	 */
	public static float getDimens(Context context, int id) {
		float ret = 0.0f;
		try {
			ret = context.getResources().getDimension(id);
		} catch (Resources.NotFoundException e) {
		}

		return ret;
	}

	/**
	 * A missing color falls back to opaque black.
	 */
	public static int getColor(Context context, int id) {

		int color = 0xFF000000;

		try {
			color = context.getResources().getColor(id);
		} catch (Resources.NotFoundException e) {

		}

		return color;
	}

	/**
	 * Returns null for a missing id, so callers must handle null.
	 */
	public static Drawable getDrawable(Context context, int id) {

		Drawable drawable = null;

		try {
			drawable = context.getResources().getDrawable(id);
		} catch (Resources.NotFoundException e) {

		}

		return drawable;
	}

	/**
	 * 
	 * @Title: initOrientation
	 * @param context
	 */
	public static void initOrientation(Context context) {
		// Converts the screen size to density-independent pixels and marks a tablet when the
		// shorter side is at least MINWIDTH.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int height = dm.heightPixels;
		int width = dm.widthPixels;
		float dp = dm.density;
		Log.i("tag", ("height is------>" + height) + "width is ------>" + width + "dp is---->" + dp);
		// Example: 1080x1920 at density 3.0 gives 360x640 dp, shorter side 360, so phone;
		// 1600x2560 at density 2.0 gives 800x1280, shorter side 800, so tablet.
		height = (int) (height / dp);
		width = (int) (width / dp);

		int minWidth = Math.min(height, width);
		// The flag is only ever set to true here, never reset to false by a later call.
		if (minWidth >= MINWIDTH) {
			isPad = true;
		}
	}

	/**
	 * Element names read by loadFAQinfo; they must match the tags in the faqs XML exactly,
	 * including case.
	 */
	private static final String CONFIG_TAGNAME_TITLE = "Title";// 标题
	private static final String CONFIG_TAGNAME_NUM = "Num";// 序列号
	private static final String CONFIG_TAGNAME_IDENTITY = "Identity";// 标识
	private static final String CONFIG_TAGNAME_CONTENT = "Content";// 详细内容

	private static final String CONFIG_TAGNAME_FAQ = "FAQ";// FAQ
	private static final String CONFIG_TAGNAME_QUESTION = "Question";// 问题

	/**
	 * Element names read by loadAttachGuideinfo from the guiderules XML.
	 */
	private static final String GUIDE_TAGNAME_Rule = "Rule";// 规则节点
	private static final String GUIDE_TAGNAME_Type = "Type";// 手持设备类型
	private static final String GUIDE_TAGNAME_POSITION = "Position";// 启动顺序：判断顺序
	private static final String GUIDE_TAGNAME_CName = "CName";// 类名称
	private static final String GUIDE_TAGNAME_GUIDE = "Guide";// Guide
	private static final String GUIDE_TAGNAME_Tag = "Tag";// 标签：手机型号

	/**
	 * @Title: isPad
	 * @return boolean
	 */
	public static boolean isPad() {
		// Meaningful only after initOrientation has run; before that it reports false.
		return isPad;
	}

}
