/*
 * Wraps the private shared-preferences file first_pref. It stores login details, session id,
 * language, on/off switches, guide and welcome flags and a per-day login counter, each under a
 * fixed key name. Every save method uses its own Editor and commit, so the value is written by the
 * time the method returns. The static map from module id to first-init key is filled once and
 * shared by all instances; isInit and saveFlag look keys up in it. Boolean reads without an
 * explicit default treat a missing key as true, so such flags start true until something saves
 * false.
 */
package com.selmerel.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.velneria.vo.user.UserLoginPreferencesInfo;

import java.util.Date;
import java.util.HashMap;

public class PreferenceUtil {

    public static final int MODE = android.content.Context.MODE_PRIVATE;
    private static final String DEFAULT_STRING = "";
    private static final int DEFAULT_INTEGER = 0;
    private static final boolean DEFAULT_BOOLEAN=false;

    public static final String USERNAME = "userName";
    public static final String PASSWORD = "password";
    public static final String ISREMBER = "isremeber";
    public static final String ISLOGIN = "isautologin";
    public static final String SESSIONID = "sessionId";
    public static final String MOBILENUM = "mobileNum";
    public static final String NIKE = "nike";
    public static final String CHATLOGIN = "chatlogin";
    public static final String ISWELCOME = "isWelcome";

    /**
     * These guide keys are only names here; reading or writing them goes through the generic
     * getters and savers.
     */
    public static final String GUIDE_TV = "guide_tv";
    public static final String GUIDE_AIR = "guide_air";
    public static final String GUIDE_STB = "guide_stb";
    public static final String GUIDE_ADD = "guide_add";
    public static final String GUIDE_CUSTOM = "guide_custom";
    public static final String GUIDE_COMMONGROUP = "guide_commongroup";
    public static final String GUIDE_CUSTOMGROUP = "guide_customgroup";
    public static final String GUIDE_Mding_Main = "guide_mding_main";
    public static final String GUIDE_Mding_Main_LongPress = "guide_mding_main_longPressed";
    public static final String GUIDE_CUSTOMADD = "guide_customAdd";

    
    
    public static final String GUIDE_LinkPage_One = "linkPage_One";
    public static final String GUIDE_LinkPage_Two = "linkPage_Two";
    
    public static final String Default_Voice = "default_voice";

    public static final String Default_VoiceLanguage = "default_voiceLanguage";

    public static final String ADVERTISEMENT = "advertisement";

    public static final String HeadSetPreConnectionState = "headSetConnectionState";

    public static final String HeadSetSTATE = "headSetState";

    public static final String DISTANCE_ENABLE = "distance_enable";

    public static final String DISTANCE_STATE = "distance_state";

    private SharedPreferences preferences;

    public static final String NAME = "first_pref";

    /**
     * Static, so it is shared across instances; the size check in the constructor fills it only
     * when it is still empty.
     */
    public static final HashMap<Integer, String>map = new HashMap<Integer, String>();


    public static final String curLanguage = "curLanguage";

    public static final String curShaking = "curShaking";

    public static final String curVibration = "curVibration";

    public static final String curTheme = "curTheme";

    public static final String ISACTIVE = "isActive";

    /**
     * Upper bound for COUNT in isValid: the eleventh login recorded on one day makes isValid
     * return false.
     */
    public static final int DEFAULT_LOGINTIME = 10;

    public static final int DEFAULT_BUTTONSPAC = 900;

    public static final String BUTTONSPACE = "button_space";

    public PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, MODE);
        if (map.size() == 0) initMappingRelation();
    }

    /**
     * Missing strings come back empty and missing flags false, so a first run yields an empty
     * record that is neither remembered nor auto-login.
     */
    public UserLoginPreferencesInfo getLoginInfo() {

        UserLoginPreferencesInfo preferencesInfo = new UserLoginPreferencesInfo();
        preferencesInfo.setUserName(preferences.
                getString(USERNAME, DEFAULT_STRING));
        preferencesInfo.setPassword(preferences.
                getString(PASSWORD, DEFAULT_STRING));
        preferencesInfo.setRember(preferences.
                getBoolean(ISREMBER, false));
        preferencesInfo.setAutoLogin(preferences.
                getBoolean(ISLOGIN, false));
        preferencesInfo.setSessionId(preferences.
                getString(SESSIONID, DEFAULT_STRING));
        preferencesInfo.setUserMobile(preferences.
                getString(MOBILENUM, DEFAULT_STRING));
        preferencesInfo.setUserNike(preferences.getString(NIKE, DEFAULT_STRING));
        return preferencesInfo;
    }

    /**
     * Unlike most flags here, a missing value reads as false.
     */
    public boolean isChatLogin() {
        return preferences.getBoolean(CHATLOGIN, false);
    }
    public void setChatLogin(boolean isLogin) {
        saveBooleanInfo(CHATLOGIN,isLogin);
    }

    /**
     * A null userInfo writes nothing. The user name is kept when the new one is null or empty.
     * Password, mobile and nickname are kept only when null, so an empty string overwrites them.
     * The session id and both flags are always written, with a null or empty session stored as
     * empty.
     */
    public void save(UserLoginPreferencesInfo userInfo) {

        if (userInfo != null) {
            Editor editor = preferences.edit();
            if (!StringSplitterUtil.isNullOrEmpty(userInfo.getUserName()))
                editor.putString(USERNAME, userInfo.getUserName());

            if (userInfo.getPassword() != null) {
                editor.putString(PASSWORD, userInfo.getPassword());
            }
            if (userInfo.getUserMobile() != null) {
                editor.putString(MOBILENUM, userInfo.getUserMobile());
            }
            if (userInfo.getUserNike() != null) {
                editor.putString(NIKE, userInfo.getUserNike());
            }
            String sessionId = userInfo.getSessionId();
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = DEFAULT_STRING;
            }
            editor.putString(SESSIONID, sessionId);
            editor.putBoolean(ISREMBER, userInfo.isRember());
            editor.putBoolean(ISLOGIN, userInfo.isAutoLogin());
            editor.commit();
        }
    }

    /**
     * Null or empty ids are ignored, so this cannot clear a saved language.
     */
    public void saveLanguage(String languageId) {
        if (!StringSplitterUtil.isNullOrEmpty(languageId)) {
            Editor editor = preferences.edit();
            editor.putString(curLanguage, languageId);
            editor.commit();
        }
    }


    /**
     * Returns "0" when no language has been saved.
     */
    public String getLanguage() {
        return preferences.getString(curLanguage, "0");
    }


    public String getStringValue(String key) {
        return preferences.getString(key, DEFAULT_STRING);
    }


    public int getIntegerValue(String key) {
        return preferences.getInt(key, DEFAULT_INTEGER);
    }

    /**
     * Defaults to true, which getShakingInfo, getVibrationInfo, isWelcome and isInit all rely on.
     */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, true);
    }


    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A null value throws NullPointerException when unboxed for putBoolean.
     */
    public void saveBooleanInfo(String key, Boolean value) {
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveStringValue(String key, String value) {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveIntegerInfo(String key, int value) {
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getShakingInfo() {
        return getBooleanValue(curShaking);
    }

    public void setShakingInfo(boolean isShaking) {
        saveBooleanInfo(curShaking, isShaking);
    }

    public boolean getVibrationInfo() {
        return getBooleanValue(curVibration);
    }

    public void setVibrationInfo(boolean isVibration) {
        saveBooleanInfo(curVibration, isVibration);
    }
    // 记录登录时间与当日登录次数，不同日时次数重新计数
    public void validLoginInfo(Date currentDate) {
        String firstLoginTime = getStringValue("UPDATE_TIME");
        int count = getIntegerValue("COUNT");
        // Example: stored COUNT 3 with a time from yesterday resets count to 0, so 1 is saved; on
        // the same day 4 would be saved. With no stored time, the stored count is simply
        // incremented.
        if (!StringSplitterUtil.isNullOrEmpty(firstLoginTime)) {
            Date firstDate = DateUtil.getDate(firstLoginTime);
            boolean isSame = DateUtil.isSameDay(currentDate, firstDate);
            if (!isSame) count = 0;
        }
        count++;
        // The stored time is replaced by currentDate on every call, so UPDATE_TIME holds the
        // latest login, not the first of the day.
        firstLoginTime = DateUtil.getFormatTime(currentDate);
        Editor editor = preferences.edit();
        // If formatting yields null or empty, the old time stays while COUNT is still written.
        if (!StringSplitterUtil.isNullOrEmpty(firstLoginTime))
            editor.putString("UPDATE_TIME", firstLoginTime);
        editor.putInt("COUNT", count);
        editor.commit();

    }

    /**
     * Reads COUNT as last stored without checking the date, so an earlier day's count applies
     * until validLoginInfo runs again.
     */
    public boolean isValid() {
        boolean isValid = true;
        int count = getIntegerValue("COUNT");
        if (count > DEFAULT_LOGINTIME) isValid = false;
        return isValid;
    }

    /**
     * 此key用来判断D模块相应的界面是否第一次初始化
     *
     * @param moduleId
     */
    public boolean isInit(int moduleId) {
        // Returns true until saveFlag has stored false for this module; an id with no mapping
        // gives a null key.
        String key = map.get(moduleId);
        return getBooleanValue(key);
    }

    /**
     * Ids 1–8 and 16 are mapped; any other id has no key.
     */
    private void initMappingRelation() {
        //设备列表初始化
        map.put(1, "init_dList");
        //智能家居页面初始化
        map.put(2, "init_dMain");
        //开关管理的编辑页面初始化
        map.put(3, "init_alarmEdit");
        //D模块登录初始化
        map.put(4, "init_login");
        //手机绑定初始化
        map.put(5, "init_dConfig");
        //设备编辑初始化
        map.put(6, "init_deviceEdit");
        //频道列表初始化
        map.put(7, "init_deviceLoding");
        //绑定成功并显示二维码界面初始化
        map.put(8, "init_bindPhoneNum");
        //聊天主界面初始化
        map.put(16, "init_cMain");
    }

    /**
     * Only mapped ids write anything; once false is stored, isInit returns false for that module.
     */
    public void saveFlag(int moudleId) {
        if (map.containsKey(moudleId)) {
            String key = map.get(moudleId);
            saveBooleanInfo(key, false);
        }
    }
    
    
    /**
     * True until saveWelcome has run.
     */
    public boolean isWelcome(){
    	return getBooleanValue(ISWELCOME);
    }

    public void saveWelcome(){
    	saveBooleanInfo(ISWELCOME, false);
    }
    

    /**
     * Returns empty when nothing has been saved.
     */
    public String getAdvertisement(){
    	return getStringValue(ADVERTISEMENT);
    }
    public void saveAdvertisement(String ad){
    	saveStringValue(ADVERTISEMENT, ad);
    }
}
