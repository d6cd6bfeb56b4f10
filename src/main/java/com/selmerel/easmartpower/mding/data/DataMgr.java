/*
 * Keeps the app's shared settings in static fields backed by one SharedPreferences file: a JSON
 * array of gesture slots per login name, three switch flags, phone numbers and SOS text. initData
 * must run first, because it opens the preferences and editor that every other accessor uses. It
 * then loads or builds the slot array for the current loginName and refreshes the switches, the
 * device list and the audio flag. Slot edits go through putInToGstAry or deleteGesture, which
 * rewrite the stored array via commitGst and recompute isAudioInUse. A login change goes through
 * changeLoginName, which updates the saved user-name list and re-runs initData so the new user's
 * slots load.
 */
package com.selmerel.easmartpower.mding.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DataMgr{
	public static String phone_type;
	public static String phone_brand;
	public static int phone_api;
	public static String [] comflictedNames = {"快按钮","微博"};
	public static boolean isAudioInUse = false;
	public static boolean isVoUpInUse = false;
	public static boolean isVoDownInUse = false;
	/**
	 * Package names that have a launcher activity. initAppName fills it the first time
	 * isAppInLauce needs it.
	 */
	public static Vector<String> appValibleNames = new Vector<String>();
	private static String func_name = "KBtnDemoMediaButton";//SharedPreferences 文件名
	/**
	 * Because load turns every occurrence of this text back into a space, a name that really
	 * contains it comes back with a space in its place.
	 */
	public static String space_replace = "fast_menu_space_replace_string"; 
	/**
	 * Key prefix for the stored slot array; loginName is appended, so each user keeps a separate
	 * array.
	 */
	private static String get_allGst = "getAllFuncGstMsg";
	/**
	 * Stays null until createData or putGstStrToData assigns it. Most lookup methods index it
	 * directly, so they need initData to have run.
	 */
	public static JSONArray allGstAry = null;
	public static String [] name = {"手电筒","相机","录像","录音","快速电话","紧急短信","home","音量加","音量减","震动模式","铃声模式","静音模式"};//函数名称
	public static int [] IDs =     {297701,297702,297703,297704,297705,297706,297707,297708,297709,297710,297711}; // 函数ID
	public static int first_data_length = 12;
	/**
	 * createData makes one slot per entry here, so a fresh store holds 11 slots, keyed by these
	 * ids.
	 */
	public static int [] gestureID =  {1,2,3,4,100,101,102,103,104,9527,9528};//默认手势识别值
	/**
	 * The three flags default to true. initSwitchBt loads them on every initData call, and only
	 * commitSwitchBt saves them.
	 */
	public static boolean [] swith_bt = new boolean[]{true,true,true};
	public static String [] AllUserNames = null; //本应用中的用户名汇总
	public static String loginName = "no_login_name";//当前登录的用户名名称
	public static boolean isLoginChanged = false;//用户名是否改变
	public static boolean isLogin = false;
	/**
	 * Set once by initData and shared by every accessor below, so initData must run before any of
	 * them.
	 */
	private static SharedPreferences prefers;
	private static SharedPreferences.Editor editor;
	public static JSONArray Macs = new JSONArray();//用户的设备列表
	//mac 机器的mac地址，name机器名   iconType  图标类型  
	public static JSONObject MacMsg = null;
	
	public static JSONObject MacGstMsg = null;
	
	/**
	 * After a login change, the array stored for the new loginName replaces the one in memory.
	 * Otherwise it loads only when nothing is loaded yet. If the key is missing, createData builds
	 * defaults and stores them. This method leaves isLoginChanged set.
	 */
	public static void initData(Context context){
		if (prefers == null){
			prefers = context.getSharedPreferences(func_name, Context.MODE_PRIVATE); 
			editor = prefers.edit();
		}
		if (isLoginChanged){
			String gstStr = prefers.getString(get_allGst+loginName, null);
			if (gstStr != null){
				Log.v("", gstStr);
				putGstStrToData(gstStr);
			}else{
				try {
					createData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (allGstAry == null){
			String gstStr = prefers.getString(get_allGst+loginName, null);
			if (gstStr != null){
				Log.v("", gstStr);
				putGstStrToData(gstStr);
			}else{
				try {
					createData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs on every call after the slots are settled, because checkAudioMenu reads allGstAry.
		initSwitchBt();  
		putMacsIntoData();//放入设备名称以及对应的mac地址，方便gst映射名字
		checkAudioMenu();
	}
	
	private static void initSwitchBt(){
		swith_bt[0] =  prefers.getBoolean("switch_one", true);
		swith_bt[1] =  prefers.getBoolean("switch_two", true);
		swith_bt[2] =  prefers.getBoolean("switch_three", true);
	}
	
	public static void commitSwitchBt(){
		editor.putBoolean("switch_one", swith_bt[0]);
		editor.putBoolean("switch_two", swith_bt[1]);
		editor.putBoolean("switch_three", swith_bt[2]);
		editor.commit();
	}
	
	public static String getPhoneNumber(){
		return prefers.getString("get_phone_num", null);
	}
	
	public static void putPhoneNumber(String phoneNumber){
		editor.putString("get_phone_num", phoneNumber);
		editor.commit();
	}
	
	/**
	 * Appends to a semicolon-separated list. The first call seeds the list with the main number
	 * from get_phone_num: with main "111" and new "222" the result is "111;222". With no main
	 * number, nms stays null and null is put under the key.
	 */
	public static void putMorePhoneNumber(String phoneNumber){
		String nms = prefers.getString("get_more_phones",null);
		if (nms != null){
			nms += (";"+phoneNumber);
		}else{
			String tmpnms = prefers.getString("get_phone_num", null);
			if (tmpnms == null){
				Log.e("!!!!", "errors no phone num when add more phone");
			}else{
				nms = tmpnms + (";"+phoneNumber);
			}
		}
		editor.putString("get_more_phones", nms);
		editor.commit();
	}
	
	public static String getMorePhoneNumber(){
		return prefers.getString("get_more_phones",null);
	}
	
	/**
	 * Replaces the whole list, so the caller passes the complete semicolon-separated string.
	 */
	public static void reSetMorePhoneNumber(String news){
		editor.putString("get_more_phones", news);
		editor.commit();
	}
	
	public static String getMsgNumber(){
		return prefers.getString("get_msg_phone", null);
	}
	
	public static void putMsg(String num){
		editor.putString("get_msg_phone", num);
		editor.commit();
	}
	
	public static void putSos(String sos){
		editor.putString("sos_detail", sos);
		editor.commit();
	}
	
	public static String getSos(){
		return prefers.getString("sos_detail", null);
	}

	/**
	 * Each default slot has every field set to "no_value" and is_open set to "true". The array is
	 * saved at once, so the next load finds it instead of rebuilding it.
	 */
	private static void createData() throws JSONException{
		allGstAry = new JSONArray();
		for(int i = 0; i < gestureID.length;i++){
			JSONObject obj = new JSONObject();
			obj.put("gesture", gestureID[i]);
			obj.put("pic","no_value");
			obj.put("type", "no_value");
			obj.put("name", "no_value");
			obj.put("app_name", "no_value");
			obj.put("is_open", "true");
			try {
				allGstAry.put(i, obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		commitGst();
	}
	
	/********将获取的Gst字符串放入数据中*********/
	public static void putGstStrToData(String gstStr){
		// If the whole text fails to parse, the default slots replace it, and createData also
		// overwrites the stored value. An entry that fails on its own is only logged and kept as
		// it is.
		try {
			allGstAry = new JSONArray(gstStr);
			for (int i = 0;i < allGstAry.length();i++){
				try {
					JSONObject oneObj = (JSONObject)allGstAry.get(i);
					String name = oneObj.getString("name");
					String putName;
					if (name.contains(space_replace)){
						putName = name.replace(space_replace, " ");
					}else{
						putName = name;
					}
					oneObj.put("name", putName);
					allGstAry.put(i, oneObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				createData();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	
	/********修改手势方法*********/
	public static void putInToGstAry(int gesture,int old_gesture,Object pic,String type,String name,String app_name,String is_open,Context cont){
		// Writes the new function into the slot whose id is gesture, then resets the slot whose id
		// is old_gesture to defaults. Because the reset comes second, passing the same id for both
		// leaves that slot empty. An id with no slot is ignored.
		Log.v("",gesture+" "+ old_gesture + " " + pic + " " + type + " "+ name + " " +app_name + " " + is_open);
		// Builds defaults first when nothing is loaded, so the loop below has an array to walk.
		if (allGstAry == null){
			try {
				createData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < allGstAry.length();i++){
			try {
				JSONObject obj = (JSONObject)allGstAry.get(i);
				if (obj.getInt("gesture") == gesture){
					obj.put("pic",pic);
					obj.put("type", type);
					obj.put("name", name);
					obj.put("app_name", app_name);
					obj.put("is_open", is_open);
					allGstAry.put(i, obj);
				}
				if (obj.getInt("gesture") == old_gesture){//清空旧手势
					obj.put("pic","no_value");
					obj.put("type", "no_value");
					obj.put("name", "no_value");
					obj.put("app_name", "no_value");
					obj.put("is_open", "true");
					allGstAry.put(i, obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		commitGst();
		checkAudioMenu();
	}
	
	/**
	 * Resets only the first slot with this id, then saves. Unlike putInToGstAry, it does not build
	 * defaults when allGstAry is null.
	 */
	public static void deleteGesture(int gesture,Context cont){
		for (int i = 0; i < allGstAry.length();i++){
			try {
				JSONObject obj = (JSONObject)allGstAry.get(i);
				if (obj.getInt("gesture") == gesture){
					obj.getString("type").equals("1");
					obj.put("pic","no_value");
					obj.put("type", "no_value");
					obj.put("name", "no_value");
					obj.put("app_name", "no_value");
					obj.put("is_open", "true");
					allGstAry.put(i, obj);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		commitGst();
		checkAudioMenu();
	}
	
	/**
	 * Returns the stored slot object itself, so edits to it show in allGstAry but reach storage
	 * only at the next commitGst. Returns null when no slot has this id.
	 */
	public static JSONObject getTheObjForGusterOpen(int guster_id){
		JSONObject aobj = null;
		for (int i = 0; i < allGstAry.length();i++){
			try {
				JSONObject obj = (JSONObject)allGstAry.get(i);
				if (guster_id == obj.getInt("gesture")){
					return obj;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return aobj;
	}
	
	/**
	 * A slot counts as used when its name is anything other than "no_value". An id with no slot
	 * gives false.
	 */
	public static boolean isTheGestureInUse(int gesture_id){
		boolean isUse = false;
		for (int i = 0; i < allGstAry.length();i++){
			try {
				JSONObject obj = (JSONObject)allGstAry.get(i);
				if (gesture_id == obj.getInt("gesture")){
					if (obj.get("name").equals("no_value")){
						isUse = false;
					}else{
						isUse = true;
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isUse;
	}
	
	public static void checkAudioMenu(){
		// isAudioInUse is true when either of the slots 9527 or 9528 holds a function.
		if (isTheGestureInUse(9527) || isTheGestureInUse(9528)){
			isAudioInUse = true;
		}else{
			isAudioInUse = false;
		}
	}
	
	/**
	 * Returns the id of the first slot whose name matches, or 0 when none does. No default slot
	 * has id 0.
	 */
	public static int getGestureByFuncName(String name){
		int result = 0;
		for (int i = 0; i < allGstAry.length();i++){
			try {
				JSONObject obj = (JSONObject)allGstAry.get(i);
				if (obj.getString("name").equals(name)){
					result = obj.getInt("gesture");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Builds the JSON text by hand with string values quoted. Spaces in names become space_replace
	 * before writing, and putGstStrToData reverses this on load.
	 */
	private static void commitGst(){
		if (allGstAry != null){
			String sendMsg = "[";
			for (int i = 0;i < allGstAry.length();i++){
				try {
					JSONObject oneObj = (JSONObject)allGstAry.get(i);
					String name = oneObj.getString("name");
					String putName;
					if (name.contains(" ")){
						putName = name.replace(" ", space_replace);
					}else{
						putName = name;
					}
					String str = "{\"gesture\":"+oneObj.getInt("gesture")+",\"type\":"+JSONObject.quote(oneObj.getString("type"))+",\"name\":"+
							JSONObject.quote(putName)+",\"pic\":"+JSONObject.quote(oneObj.getString("pic"))+",\"app_name\":"+JSONObject.quote(oneObj.getString("app_name"))+",\"is_open\":"+JSONObject.quote(oneObj.getString("is_open"))+"}";
					// Adds a comma after every entry except the last, so three slots give
					// [{...},{...},{...}].
					if (i < allGstAry.length() - 1)str += ",";
					sendMsg += str;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			sendMsg += "]";
			editor.putString(get_allGst+loginName, sendMsg);
			Log.v("sendGst=", sendMsg);
			editor.commit();			
		}
	}
	
	/**
	 * Adds loginName to the semicolon-separated login_names list if it is missing, keeps
	 * AllUserNames in step, and then reloads through initData. With nothing cached, the stored
	 * list is read first. With no stored list at all, AllUserNames becomes just "no_login_name"
	 * and null is put under the key.
	 */
	public static void changeLoginName(Context context) {
		isLoginChanged = true;
		boolean isIn = false;
		if (AllUserNames != null) {
			for (int i = 0; i < AllUserNames.length; i++) {
				if (loginName.equals(AllUserNames[i])) {
					isIn = true;
					break;
				}
			}
			if (!isIn) {
				String names = prefers.getString("login_names", null);
				AllUserNames = (names + ";" + loginName).split(";");
				String checkNames = null;
				for (int i = 0; i < AllUserNames.length; i++) {
					// Joins with ';' between entries and none at the end, so stored "a;b" plus new
					// user "c" becomes "a;b;c".
					if (i != AllUserNames.length - 1) {
						checkNames = (checkNames == null ? "" : checkNames) + AllUserNames[i] + ";";
					} else {
						checkNames = (checkNames == null ? "" : checkNames) + AllUserNames[i];
					}
				}
				editor.putString("login_names", checkNames);
				editor.commit();
			}
		} else {
			String names = prefers.getString("login_names", null);
			String checkNames = null;
			if (names != null) {
				AllUserNames = names.split(";");
				for (int i = 0; i < AllUserNames.length; i++) {
					if (loginName.equals(AllUserNames[i])) {
						isIn = true;
						break;
					}
				}
				if (!isIn) {
					AllUserNames = (names + ";" + loginName).split(";");
					for (int i = 0; i < AllUserNames.length; i++) {
						if (i != AllUserNames.length - 1) {
							checkNames = (checkNames == null ? "" : checkNames) + AllUserNames[i] + ";";
						} else {
							checkNames = (checkNames == null ? "" : checkNames) + AllUserNames[i];
						}
					}
					editor.putString("login_names", checkNames);
					editor.commit();
				}
			} else {
				AllUserNames = new String[] { "no_login_name" };
				editor.putString("login_names", checkNames);
				editor.commit();
			}
		}
		initData(context);
	}
	
	/**
	 * Takes the name from the userName key. Everything else happens in changeLoginName.
	 */
	public static void saveLoginData(Bundle bd,Context context){
		loginName = bd.getString("userName");
		changeLoginName(context);
	}
	
	public static void loginOut(Context context){
		loginName = "no_login_name";
		changeLoginName(context);
	}
	
	/**
	 * Device slots (type "1") hold device macs as their names. Those whose mac is gone are cleared,
	 * and matching ones take the device's current name as app_name.
	 */
	public static void saveMacData(Context context,Bundle bd){
		// If the text fails to parse, the previous Macs stays in place and the matching below runs
		// against it.
		String macsStr = bd.getString("macs");
		try {
			Macs = new JSONArray(macsStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < allGstAry.length();i++){
			boolean isIn = false;
			try{
				JSONObject oneObj = (JSONObject)allGstAry.get(i);
				String name = oneObj.getString("name");//mac名
				JSONObject macObj = null;
				for (int j = 0; j < Macs.length();j++){
					JSONObject tmpObj = (JSONObject)Macs.get(j);
					if (name.equals(tmpObj.get("mac"))){
						isIn = true;
						macObj = tmpObj;
						break;
					}
				}
				
				if (isIn){
					// Writes and saves only when the device's name differs from the slot's current
					// app_name.
					if (!macObj.getString("name").equals(oneObj.get("app_name"))){
						oneObj.put("app_name", macObj.getString("name"));
						allGstAry.put(i,oneObj);
						commitGst();
					}
				}else if (oneObj.getString("type").equals("1")){
					deleteGesture(gestureID[i], context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With no login, the device list is empty. With a login, it is parsed from the fixed text
	 * here, which replaces whatever saveMacData loaded.
	 */
	public static void putMacsIntoData(){
		try {
			String macsStr="[{\"mac\":12301,\"name\":烤箱,\"iconType\":1001},{\"mac\":12302,\"name\":水壶,\"iconType\":1002},{\"mac\":12303,\"name\":热水器,\"iconType\":1003}]";

			if (loginName.equals("no_login_name")){
				Macs = new JSONArray("[]");
			}else{
				Macs = new JSONArray(macsStr);
				for (int i =0 ;i < Macs.length();i++){
					JSONObject  singleObj = new JSONObject();
					singleObj=Macs.getJSONObject(i);
					int iconType=singleObj.getInt("iconType");
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/********查询软件所有的应用*********/
	public static boolean isAppInLauce(String pacName,Context context){
		// The list is filled only when empty, so later installs go unseen until initAppName runs
		// again.
		boolean isIn = false;
		if (appValibleNames.size() == 0){
			initAppName(context);
		}
		for (int i = 0; i < appValibleNames.size();i++){
			if (appValibleNames.get(i).equals(pacName)){
				isIn = true;
				break;
			}
		}
		return isIn;
	}
	
	/**
	 * Collects the package of every activity that answers MAIN with the LAUNCHER category. A
	 * package with several such activities appears more than once. The list is cleared first, so
	 * repeated calls don't pile up entries.
	 */
	public static void initAppName(Context context){
		PackageManager pm = context.getPackageManager();    
        pm.getInstalledPackages(0);
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packs1 = pm.queryIntentActivities(it, 0);
        appValibleNames.clear();
		for(ResolveInfo pi : packs1){   
			String paName = pi.activityInfo.packageName;
			appValibleNames.add(paName);
		}
	}

}
