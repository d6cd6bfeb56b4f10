/*
 * Maps attachment and remote-controller type codes to display names, icons and the fragment or
 * activity class that shows them, and builds and parses the string keys stored for controller
 * buttons. Two code families are used: short device codes joined in getAttachTypeByType become the
 * eight-character TYPE_ codes that getDisplayName and loadAttachImageResource compare against,
 * while two-digit controller codes ("01", "02", "03", "99") drive the fragment and name lookups.
 * Air-conditioner keys are '@'-joined strings: getKey pairs with getNormalModelAndTemp, and
 * getAirKeyByEnumInfo pairs with getModelAndTemp and getAirKeyDisplayInfo, so each writer and its
 * readers must agree on field order. The methods are static and keep no state between calls.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachAirFragment;
import com.selmerel.easmartpower.phone.attach.AttachAriControllerFragmentZN;
import com.selmerel.easmartpower.phone.attach.AttachCombTVSTBFragment;
import com.selmerel.easmartpower.phone.attach.AttachControllerTVActivity;
import com.selmerel.easmartpower.phone.attach.AttachCustomFragment;
import com.selmerel.easmartpower.phone.attach.AttachTVFragment;
import com.selmerel.easmartpower.phone.attach.AttachTVImportFragment;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.enums.EAAirEnum.ModelEnum;
import com.velneria.vo.enums.EAAirEnum.WSpeedEnum;
import com.velneria.vo.enums.EAAirEnum.WindEnum;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirWindEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AttachManager {

	public static final String TYPE_LLLEGAL = "00010000";
	public static final String TYPE_REGISTER = "00020000";
	public static final String TYPE_WIFICONTROLLER = "01020000";
	public static final String TYPE_BODYINFRARED = "01010000";
	public static final String TYPE_METHANE = "02020000";
	public static final String TYPE_REMOTECONTROLLER = "03010000";
	public static final String TYPE_SOMKE = "02030000";
	public static final String TYPE_TEMPERATURE = "04010000";
	public static final String TYPE_DEVELOP = "00000000";
	public static final String TYPE_GASALARM = "02010000";
	public static final String TYPE_FORMALIN = "02040000";

	public static final String ATTACH_TYPE_DEVELOP = "00";
	public static final String ATTACH_TYPE_REMOTECONTROLLER = "0301";
	public static final String ATTACH_TYPE_WIFIDEVICE = "0102";
	public static final String ATTACH_TYPE_BODYINFRARED = "0101";
	public static final String ATTACH_TYPE_GASALARM = "0201";
	public static final String ATTACH_TYPE_METHANE = "0202";
	public static final String ATTACH_TYPE_SOMKE = "0203";
	public static final String ATTACH_TYPE_TEMPERATURE = "0401";
	public static final String ATTACH_TYPE_FORMALIN = "0204";

	public static final String CUSTOM_KEY = "custom";
	public static final String BUTTON_SPLITER = ",";// 按钮分隔
	/**
	 * Joins a setting id to its key inside one group entry, as used by getGroupValueStr.
	 */
	public static final String KEY_SPLITER = "_";

	/**
	 * 附件新增时学习状态为：初始化中：STATE_INIT	学习中：STATE_STUDYING
	 */
	public final static int STATE_INIT = 0;
	public final static int STATE_STUDYING = 1;

	private List<WeakReference<OnControllerKeyClickedListener>> listeners;

	private View.OnClickListener clickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads the position that validButtonState stores as the view's tag; a view with no
			// tag throws on toString, and a non-numeric tag makes parseInt throw.
			String position = view.getTag().toString();
			int pos = Integer.parseInt(position);

		}
	};

	/**
	 * Only the body-infrared, gas-alarm and remote-controller codes have their own labels; every
	 * other code keeps the unknown label, and because equals is called on the constants a null
	 * type is accepted.
	 */
	public static String getDisplayName(Context cxt, String type) {
		String name = ResourcesUtil.getString(cxt,
				R.string.attach_unkown);
		if (TYPE_BODYINFRARED.equals(type)) {
			name = ResourcesUtil.getString(cxt,
					R.string.attach_body);
		} else if (TYPE_GASALARM.equals(type)) {
			name = ResourcesUtil.getString(cxt,
					R.string.attach_gas);
		} else if (TYPE_REMOTECONTROLLER.equals(type)) {
			name = ResourcesUtil.getString(cxt,
					R.string.attach_control);
		}
		return name;
	}

	/**
	 * Stores the key's position as a string tag, then sets the enabled and selected flags from the
	 * learning state and whether the key has a value. During STATE_INIT a key with no value is
	 * disabled and its selected flag is left untouched; in any other state such a key stays
	 * enabled but unselected so it can still be pressed. A key with a value is enabled and
	 * selected in both states.
	 */
	public static void validButtonState(AttachControllerKey2ValueVO btnKey,
			View view, int state) {
		int pos = btnKey.getPosition();
		String keyVal = btnKey.getValue();
		view.setTag(String.valueOf(pos));
		if (state == STATE_INIT) {
			if (TextUtils.isEmpty(keyVal)) {
				view.setEnabled(false);
			} else {
				view.setEnabled(true);
				view.setSelected(true);
			}
		} else {
			if (TextUtils.isEmpty(keyVal)) {
				view.setSelected(false);
				view.setEnabled(true);
			} else {
				view.setEnabled(true);
				view.setSelected(true);
			}
		}
	}
	
	/**
	 * Applies the same enable and select rules as validButtonState to an image view, but sets no
	 * position tag.
	 */
	public static void validCustomButtonState(AttachControllerKey2ValueVO btnKey,
			ImageView view, int state){
		String keyVal = btnKey.getValue();
		view.getDrawable();
		if(state==STATE_INIT){
			if (TextUtils.isEmpty(keyVal)) {
				view.setEnabled(false);
			} else {
				view.setEnabled(true);
				view.setSelected(true);
			}
		}else{
			if (TextUtils.isEmpty(keyVal)) {
				view.setSelected(false);
				view.setEnabled(true);
			} else {
				view.setEnabled(true);
				view.setSelected(true);
			}
		}
	}

	public static Class getClassByType(String type){
		Class clazz =AttachControllerTVActivity.class;
		
		if("01".equals(type)){
			clazz=AttachControllerTVActivity.class;
		}else{
			clazz=AttachControllerTVActivity.class;
		}
		
		return clazz;
		
	}
	
	//获取各种类型controllerActivity-空调模版
	public static Class getFragmentClassByType(AttachControllerSettingVO setting, boolean isCombAttach){
		String type = setting.getCode();
		List<AttachControllerKey2ValueVO> key2Values = setting.getKey2Values();
		Class clazz =AttachTVFragment.class;
		// The combined TV and set-top-box flag wins over the code. Otherwise "01", "02" and any
		// unknown code open the TV fragment, "99" opens the custom fragment, and "03" picks the
		// code-library air fragment when isAirTemplate is true and the plain air fragment when it
		// is false.
		if(isCombAttach){
			clazz = AttachCombTVSTBFragment.class;
		}else{
			if("01".equals(type)){
				clazz=AttachTVFragment.class;
			}else if("02".equals(type)){
				clazz=AttachTVFragment.class;
			}else if("99".equals(type)){
				clazz= AttachCustomFragment.class;
			}else if("03".equals(type)){//判断是否为识别码库，并动态加载对应模板
				if(setting.isAirTemplate()){//判断是否为识别码库
					clazz=AttachAriControllerFragmentZN.class;
				}else{
					clazz = AttachAirFragment.class;
				}
			}else {
				clazz=AttachTVFragment.class;
			}
		}
		
		return clazz;
	}
	
	//获取各种类型controllerActivity-空调模版
	public static Class getFragmentClassByType(AttachControllerSettingVO setting, boolean isCombAttach, boolean isImport){
		String type = setting.getCode();
		List<AttachControllerKey2ValueVO> key2Values = setting.getKey2Values();
		Class clazz =AttachTVFragment.class;
		// Same choice as the two-flag overload, except that codes "01" and "02" open the import
		// fragment when isImport is true; the flag has no effect on other codes or when
		// isCombAttach is set.
		if(isCombAttach){
			clazz = AttachCombTVSTBFragment.class;
		}else{
			if("01".equals(type)){
				if (isImport) {
					clazz = AttachTVImportFragment.class;
				} else {
					clazz=AttachTVFragment.class;
				}
			}else if("02".equals(type)){
				if (isImport) {
					clazz = AttachTVImportFragment.class;
				} else {
					clazz=AttachTVFragment.class;
				}
			}else if("99".equals(type)){
				clazz= AttachCustomFragment.class;
			}else if("03".equals(type)){//判断是否为识别码库，并动态加载对应模板
				if(setting.isAirTemplate()){//判断是否为识别码库
					clazz=AttachAriControllerFragmentZN.class;
				}else{
					clazz = AttachAirFragment.class;
				}
			}else {
				clazz=AttachTVFragment.class;
			}
		}
		
		return clazz;
	}
	
	/**
	 * Joins each entry as settingId_key and separates entries with commas, so setting 5 with keys
	 * power and vol gives "5_power,5_vol". An empty list yields an empty string.
	 */
	public static String getGroupValueStr(List<AttachControllerKey2ValueVO> key2values){
		String groupValueStr="";
		
		StringBuffer buffer=new StringBuffer();
		
		for(AttachControllerKey2ValueVO keyVal:key2values){
			buffer.append(keyVal.getSettingId()).append(KEY_SPLITER).append(keyVal.getKey()).append(BUTTON_SPLITER);
		}
		// Drops the separator appended after the last entry.
		if(buffer.length()>0)
			groupValueStr=buffer.substring(0,buffer.length()-BUTTON_SPLITER.length());
		
		return groupValueStr;	
	}
	

	/**
	 * Fills key2Value with the next custom key and the position after the reference entry. Sorting
	 * reorders the caller's list in place, and the element that sorts last becomes the reference,
	 * so the list must not be empty. When that key contains the custom prefix, the number left
	 * after removing it is raised by one and padded to three digits: "custom007" becomes
	 * "custom008", "custom099" becomes "custom100", and "custom999" becomes "custom1000" with no
	 * padding. Any other reference key starts the sequence at "custom000".
	 */
	public static void getMaxCustomKey(List<AttachControllerKey2ValueVO> key2values,AttachControllerKey2ValueVO key2Value){
		Collections.sort(key2values);
		String key=AttachManager.CUSTOM_KEY;
		AttachControllerKey2ValueVO tvKey2ValueVO=key2values.get(key2values.size()-1);
		if(tvKey2ValueVO.getKey().contains(AttachManager.CUSTOM_KEY)){
			String customKeyStr=tvKey2ValueVO.getKey().replace(CUSTOM_KEY, "");
			int customKey=Integer.parseInt(customKeyStr);
			int maxCustomKey=customKey+1;
			key=String.valueOf(maxCustomKey);
			int keyLength=key.length();
			int addZeroSize=3-keyLength;
			if(addZeroSize>0){
				key=getZeroBySize(addZeroSize,key);
			}
			key=AttachManager.CUSTOM_KEY+key;
			
		}else{
			key=AttachManager.CUSTOM_KEY+"000";
		}
		
		// The new position is one past the reference entry's position, so 12 becomes 13, whichever
		// branch built the key.
		int position=tvKey2ValueVO.getPosition();
		
		key2Value.setKey(key);
		key2Value.setPosition(++position);
		
	}
	//按位补0
	public static String getZeroBySize(int size,String showString){
		// Prepends size zeros, so (2, "8") gives "008"; a size of zero or less returns the text
		// unchanged.
		StringBuffer zeroBuffer=new StringBuffer();
		for(int i=0;i<size;i++){
			zeroBuffer.append("0");
		}
		zeroBuffer.append(showString);
		return zeroBuffer.toString();
	}
	
	/**
	 * Uses the same two-digit controller codes as getFragmentClassByType; any other code, or null,
	 * returns an empty string.
	 */
	public static String getControllerTypeName(Context context, String type) {
		String typeName = "";
		if ("01".equals(type)) {
			typeName = ResourcesUtil.getString(context, R.string.TV);
		} else if ("02".equals(type)) {
			typeName = ResourcesUtil.getString(context,
					R.string.controller_tvstb_indicator_stb);
		} else if ("03".equals(type)) {
			typeName = ResourcesUtil.getString(context,
					R.string.attach_remote_air);
		} else if ("99".equals(type)) {
			typeName = ResourcesUtil.getString(context,
					R.string.attach_controller_tv_customer);
		}
		return typeName;
	}
	
	public static final String AIR_DEFAULTNAME="defauleTemplate";
	public static final String Controller_TV="010101";
	public final static int defaultValue=0;
	/**
	 * Separator between the fields of an air-conditioner key; String.split treats it as a regular
	 * expression, in which '@' matches itself.
	 */
	public static final String AIR_KEY="@";
	
	
	/**
	 * Builds model@temperature@wind from the enum values, so model value 1, 26 degrees and wind
	 * value 2 give "1@26@2"; getNormalModelAndTemp reads this layout back.
	 */
	public static String getKey(EAAirModelEnum model,int temp,EAAirWindEnum windEnum){
		StringBuffer keyBuffer=new StringBuffer();
		keyBuffer.append(model.getValue()).append(AIR_KEY).append(temp).append(AIR_KEY).append(windEnum.getValue());
		return keyBuffer.toString();
	}
	
	/**
	 * Reads the wind@model@speed@temperature layout written by getAirKeyByEnumInfo, taking the
	 * second part as the mode and the fourth as the temperature and ignoring wind and speed. A key
	 * without '@' returns null, and one with fewer than four parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Object[] getModelAndTemp(String key) {
		Object[] obj=new Object[2];
		if(key.contains(AIR_KEY)){
			String[] strs=key.split(AIR_KEY);
			ModelEnum tempModel=ModelEnum.fromValue(strs[1]);
			// Any mode other than warn falls back to cool.
			EAAirModelEnum model=EAAirModelEnum.cool;
			if(tempModel==ModelEnum.warn){
				model=EAAirModelEnum.warn;
			}
			obj[0]=model;
			obj[1]=strs[3];
		}else{
			obj=null;
		}
		
		return obj;
	}
	
	
	/**
	 * Reads the model@temperature@wind layout from getKey into {model, temperature text, wind}.
	 * The array is sized to the number of parts, so the key needs at least three parts, and the
	 * first and third must be integers or parseInt throws. Returns null when the key has no '@'.
	 */
	public static Object[] getNormalModelAndTemp(String key) {
		Object[] obj=null;
		if(key.contains(AIR_KEY)){
			String[] strs=key.split(AIR_KEY);
			obj=new Object[strs.length];
			EAAirModelEnum model=EAAirModelEnum.fromValue(Integer.parseInt(strs[0]));
			EAAirWindEnum wind=EAAirWindEnum.fromValue(Integer.parseInt(strs[2]));
			obj[0]=model;
			obj[1]=strs[1];
			obj[2]=wind;
		}
		
		return obj;
	}

	/**
	 * Concatenates the two codes and maps the result to its eight-character type, so "01" and "01"
	 * give "0101", which becomes TYPE_BODYINFRARED "01010000". A combination with no match returns
	 * ATTACH_TYPE_DEVELOP, the two-character "00", not TYPE_DEVELOP.
	 */
	public static String getAttachTypeByType(String dType,String sType){
		String attachType=AttachManager.ATTACH_TYPE_DEVELOP;
		
		String tempType=dType+sType;
		
		if(AttachManager.ATTACH_TYPE_DEVELOP.equals(tempType)){
			attachType=AttachManager.TYPE_DEVELOP;
		}else if(AttachManager.ATTACH_TYPE_BODYINFRARED.equals(tempType)){
			attachType=AttachManager.TYPE_BODYINFRARED;
		}else if(AttachManager.ATTACH_TYPE_GASALARM.equals(tempType)){
			attachType=AttachManager.TYPE_GASALARM;
		}else if(AttachManager.ATTACH_TYPE_REMOTECONTROLLER.equals(tempType)){
			attachType=AttachManager.TYPE_REMOTECONTROLLER;
		}else if(AttachManager.ATTACH_TYPE_WIFIDEVICE.equals(tempType)){
			attachType=AttachManager.TYPE_WIFICONTROLLER;
		}else if(AttachManager.ATTACH_TYPE_METHANE.equals(tempType)){
			attachType=AttachManager.TYPE_METHANE;
		}else if(AttachManager.ATTACH_TYPE_SOMKE.equals(tempType)){
			attachType=AttachManager.TYPE_SOMKE;
		}else if(AttachManager.ATTACH_TYPE_TEMPERATURE.equals(tempType)){
			attachType=AttachManager.TYPE_TEMPERATURE;
		}else if(AttachManager.ATTACH_TYPE_FORMALIN.equals(tempType)){
			attachType=AttachManager.TYPE_FORMALIN;
		}
		
		
		return attachType;
	}
	
	/**
	 * A value containing '@' is split as wind@model@speed@temperature into four labels: sweep or
	 * manual, cooling or heating, low, middle or high (anything not low or middle shows as high),
	 * and the temperature with a degree sign. Any other value yields one label: power on, power
	 * off, or the wind-direction label for everything else. The value must not be null.
	 */
	public static List<String> getAirKeyDisplayInfo(String val){
		List<String> airDisplayInfo=new ArrayList<String>();
		if(val.contains(AIR_KEY)){
			String[] vals=val.split(AIR_KEY);
			WindEnum wind=WindEnum.fromValue(vals[0]);
			ModelEnum model=ModelEnum.fromValue(vals[1]);
			WSpeedEnum speed=WSpeedEnum.fromValue(vals[2]);
			String temperature=vals[3]+"°";
			String windStr=wind==WindEnum.auto?"扫风":"手动";
			String modelStr=model==ModelEnum.cool?"制冷":"制暖";
			String speedStr=speed==WSpeedEnum.low?"低":(speed==WSpeedEnum.middle?"中":"高");
			airDisplayInfo.add(windStr);
			airDisplayInfo.add(modelStr);
			airDisplayInfo.add(speedStr);
			airDisplayInfo.add(temperature);
		}else{
			String str="";
			if("power_on".equals(val)){
				str="电源开";
			}else if("power_off".equals(val)){
				str="电源关";
			}else{
				str="风向";
			}
			airDisplayInfo.add(str);
		}
		
		return airDisplayInfo;
	}
	
	public static String getAirKeyDisplayInfoStr(String val) {
		StringBuffer valStr = new StringBuffer();
		List<String> volList = getAirKeyDisplayInfo(val);

		// A single label is returned as is; several labels get a padded vertical bar between
		// neighbours and none after the last.
		if (volList.size() == 1) {
			valStr.append(volList.get(0));

		} else {
			int i = 0;
			for (String vo : volList) {
				valStr.append(vo);
				if (i < volList.size() - 1) {
					valStr.append("    |    ");
				}
				i++;
			}
		}
		return valStr.toString();
	}
	
	/**
	 * Writes wind, model, speed and temperature in the order that getAirKeyDisplayInfo and
	 * getModelAndTemp split on, using each enum's toString.
	 */
	public static String getAirKeyByEnumInfo(ModelEnum model,WindEnum wind,WSpeedEnum windSpeed,int temperature){
		StringBuffer keyStr=new StringBuffer();
		keyStr.append(wind.toString()).append(AIR_KEY).append(model.toString()).append(AIR_KEY).append(windSpeed.toString())
		.append(AIR_KEY).append(String.valueOf(temperature));
		return keyStr.toString();
	}

	
	/**
	 * Places the view at position[0], position[1] through its left and top margins in a
	 * RelativeLayout parent, keeping the width and height from its current layout params. Because
	 * the copy passes through a plain MarginLayoutParams, alignment rules on the old params are
	 * not kept. The view must already have layout params, and position needs at least two entries.
	 */
	public static void layoutViewByLocation(View view,int[] position){
		int width=view.getWidth();
		int height=view.getHeight();
		
		int left=position[0];
		int top=position[1];
		int right=left+width;
		int bottom=top+height;
		
		ViewGroup.MarginLayoutParams mLayoutParams=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		mLayoutParams.setMargins(left, top, 0, 0);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(mLayoutParams);
		view.setLayoutParams(layoutParams);
	}
	
	/**
	 * Also sets the right margin to the left value when mRight is true, which gives equal side
	 * margins: with position {40, 100} the margins are 40, 100, 40, 0, or 40, 100, 0, 0 when
	 * mRight is false.
	 */
	public static void layoutViewByLocation(View view,int[] position,boolean mRight){
		int width=view.getWidth();
		int height=view.getHeight();
		
		int left=position[0];
		int top=position[1];
		int right=left;
		int bottom=top+height;
		if(!mRight)
			right=0;
		
		ViewGroup.MarginLayoutParams mLayoutParams=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		mLayoutParams.setMargins(left, top, right, 0);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(mLayoutParams);
		view.setLayoutParams(layoutParams);
	}
	/**
	 * 
	 * @param type 设备类型,根据设备类型判断当前版本是否包含之前版本的设备
	 * @param settingVOs  当前版本的设备信息
	 * @return  
	 */
	public static boolean isContainsController(String type,List<AttachControllerSettingVO> settingVOs){
		// Counts settings whose own code, or whose combined setting's code, equals type. Returns
		// true as soon as two matches are counted, or once one match is counted and the setting
		// being checked has a first key whose value is not null. This check runs after every
		// setting and uses that setting's own key list. An empty list returns false.
		boolean isContains=false;
		int sizes=0;
		for(AttachControllerSettingVO settingVO:settingVOs){
			if(settingVO.getCode().equals(type)){
				sizes++;
			}else if(settingVO.getCombSettingVO()!=null){
				if(settingVO.getCombSettingVO().getCode().equals(type)){
					sizes++;
				}
			}
			if(sizes>1||(sizes==1&&settingVO.getKey2Values().size()>0&&settingVO.getKey2Values().get(0).getValue()!=null)){
				isContains=true;
				break;
			}
		}
		
		return isContains;
	}
	
	/**
	 * Returns true for the first setting, matched by its own code or its combined setting's code,
	 * whose keys at every position in defauleValues have a non-null value; the keys searched
	 * belong to whichever setting matched. Each listed position must exist among those keys, since
	 * the looked-up entry is used without a null check. An empty defauleValues makes any matching
	 * setting with keys count.
	 */
	public static boolean isInit(String type,List<AttachControllerSettingVO> settingVOs,List<Integer> defauleValues){
		boolean isContains = false;
		int sizes = 0;
	
		HashMap<Integer, AttachControllerKey2ValueVO> key2ValuesMap = new HashMap<Integer, AttachControllerKey2ValueVO>();
		for(AttachControllerSettingVO settingVO:settingVOs){
			// Cleared for each setting so keys from an earlier setting never count toward a later
			// one; duplicate positions keep the last entry.
			key2ValuesMap.clear();
			if(settingVO.getCode().equals(type)){
				for(AttachControllerKey2ValueVO key2ValueVO:settingVO.getKey2Values()){
					key2ValuesMap.put(key2ValueVO.getPosition(), key2ValueVO);
				}
			}else if(settingVO.getCombSettingVO()!=null){
				if(settingVO.getCombSettingVO().getCode().equals(type)){
					for(AttachControllerKey2ValueVO key2ValueVO:settingVO.getCombSettingVO().getKey2Values()){
						key2ValuesMap.put(key2ValueVO.getPosition(), key2ValueVO);
					}
				}
			}
			
			if(key2ValuesMap.size()>0){
				for(Integer integer:defauleValues){
					if(key2ValuesMap.get(integer).getValue()!=null){
						sizes++;
					}
				}
				
				if(sizes==defauleValues.size()){
					isContains=true;
					break;
				}
			}
			// Resets the count so a partial match on one setting does not carry over to the next.
			sizes=0;
		}
		
		return isContains;
	}
	
	/**
	 * Picks an icon and a name for seven attachment types; the Wi-Fi controller, develop and every
	 * other code get the invalid icon and name. The icon is drawn into logoView and the name is
	 * returned for the caller to show.
	 */
	public static String loadAttachImageResource(Context context,ImageView logoView,String type){
		int id=R.drawable.attach_invalid_bg;
		String name="";
		
		if(TYPE_BODYINFRARED.equals(type)){
			id=R.drawable.attach_infrared_bg;
			name=context.getResources().getString(R.string.profile_attach_name_infrared);
		}else if(TYPE_GASALARM.equals(type)){
			id=R.drawable.attach_alarm_bg;
			name=context.getResources().getString(R.string.profile_attach_name_co);
		}else if(TYPE_REMOTECONTROLLER.equals(type)){
			id=R.drawable.attach_remotec_bg;
			name=context.getResources().getString(R.string.profile_attach_name_remotec);
		}else if(TYPE_FORMALIN.equals(type)){
			id=R.drawable.attach_list_methanal_bg;
			name=context.getResources().getString(R.string.profile_attach_name_methanal);
		}else if(TYPE_METHANE.equals(type)){
			id=R.drawable.attach_list_methane_bg;
			name=context.getResources().getString(R.string.profile_attach_name_methane);
		}else if(TYPE_SOMKE.equals(type)){
			id=R.drawable.attach_list_smoke_bg;
			name=context.getResources().getString(R.string.profile_attach_name_smoke);
		}else if(TYPE_TEMPERATURE.equals(type)){
			id=R.drawable.attach_list_template_bg;
			name=context.getResources().getString(R.string.profile_attach_name_temprature);
		}else{
			name=context.getResources().getString(R.string.profile_attach_name_invalid);
		}
		
		AttachManager.displayResourBitmap(context, logoView, id);
		
		return name ;
	}
	
	/**
	 * Decodes the drawable, rounds its corners through ImageLoadUtil and shows it; any exception
	 * is printed and leaves the view's current image in place.
	 */
	public static void displayResourBitmap(Context context,ImageView logoView,int resID){
		try{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
			bitmap=ImageLoadUtil.getRoundedCornerBitmap(bitmap, 2f, 0.9f);			
			logoView.setImageBitmap(bitmap);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
