/*
 * Holds the string keys, intent action names and numeric codes that components use to pass
 * media-button, headset, settings and voice events to each other. It has no logic.
 */
package com.selmerel.easmartpower.mding.data;

public class Defines {

	public static final String LongTouchEventOne = "android.speech.action.WEB_SEARCH";
	public static final String LongTouchEventTwo = "android.speech.action.VOICE_SEARCH_HANDS_FREE";
	/**
	 * 默认 连续 点击次数识别开始
	 */
	public static final String outer_func_in = "com.selmerel.hi.yianniu.addfunc";
	/**
	 * Extra names sent with the outer_func_in action: one carries the function name, the other its
	 * id.
	 */
	public static final String outer_func_in_param_name = "com.selmerel.hi.yianniu.addfunc_params_name";
	public static final String outer_func_in_param_id = "com.selmerel.hi.yianniu.addfunc_params_id";
	
	/**
	 * These fields are not final, unlike the ones above, so any code may reassign them at run
	 * time.
	 */
	public static String nm_Service_action_AnNiu = "com.selmerel.HappyInteractive.AN_NIU_SERVICE";//app的动作 ANY
	public static String nm_service_action_mbevent = "com.selmerel.HappyInteractive.YiAnNiuEvent";//app的动作 点击事件 nm_rawmb_ltimeevent
	public static String nm_service_func_service = "com.selmerel.HappyInteractive.YiAnNiuFunc_SERVICE";//app的动作 选择功能项
	public static String action_service_do = "activity_doAction";//更换项事件
	public static String action_service_doId = "activity_doAction_Id";//更换项事件id号
	public static String activity_setting_do = "activity_setting";
	public static String activity_setting_doState  = "activity_setting_doState";
	public static String activity_voice_do = "activity_voice";
	public static String activity_voice_doInfo  = "activity_voice_doInfo";
	
	/**
	 * 默认点击控制项名称
	 */
	public static String nm_rawmb_op				= "com.selmerel.hi.yianniu.op";//应用命令 指定程序名 string  Camera
	public static String nm_rawmb_action				= "com.selmerel.hi.yianniu.action";//应用命令 指定程序的动作	action int
	                                         	
	public static String nm_rawmb_ltimeevent			= "com.selmerel.hi.yianniu.timeevent";//应用命令 点击事件 阶段 Int 
	
	public static String nm_rawmb_ltimelength   		= "com.selmerel.hi.yianniu.timelength";//应用命令 点击时长 int 长按的长度
	
	                                         	
	/**
	 * Extra keys for headset state and microphone presence; their values are the v_hs_* codes
	 * below.
	 */
	public static String nm_rawmb_nhsstate   		    = "com.selmerel.hi.yianniu.headsetstate";// 耳机状态
	public static String nm_rawmb_nhsmic     			= "com.selmerel.hi.yianniu.headsetmic";// 耳机 麦克 的 状态

	public static String v_rawmb_op_longpress  = "LongPressMoHe"; 
	public static String v_rawmb_oppress  = "Press";
	public static String v_rawmb_opheadset  = "Headset";

	// 耳机的动作
	public static String nm_hs_state  = "state";
	public static String nm_hs_mic    = "microphone";

	// 耳机状态值
	public static int v_hs_state_drawout    = 0; //拔出 
	public static int v_hs_state_plugin     = 1; //插入

	// 耳机话筒状态
	public static int v_hs_mic_hasmic       = 1;
	public static int v_hs_mic_nomic        = 0;
	
	/**
	 *外部控制的 xml 劫持
	 */ 
	public static String nm_yianniu_anction_code = "com.selmerel.hi.yianniu.action.code";
	public static String nm_yianniu_value_code = "com.selmerel.hi.yianniu.value.code";
	
	
	/**
	 * Input devices are this flag ORed with a small code, so masking a value with DEVICE_BIT_IN
	 * tells input devices from output devices. As an int it is the sign bit, so every input value
	 * is negative.
	 */
	public static final int DEVICE_BIT_IN = 0x80000000;//对于音频设备，有些是专门用于输入的设备，如果值为DEVICE_BIT_IN，即表示输入的音频设备。
	public static final int DEVICE_IN_COMMUNICATION = 0x80000000|0x1;
	public static final int DEVICE_IN_WIRED_HEADSET = 0x80000000|0x10;//带麦的耳机
	public static final int DEVICE_OUT_EARPIECE = 0x1;//移动设备内置的听筒
	public static final int DEVICE_OUT_WIRED_HEADPHONE = 0x8;//不带麦的耳机
	public static final int DEVICE_OUT_WIRED_HEADSET = 0x4;//带麦的耳机
	
	/**
	 * Availability codes paired with the DEVICE_* values above.
	 */
	public static final int DEVICE_STATE_AVAILABLE = 1;//设备可用
	public static final int DEVICE_STATE_UNAVAILABLE = 0;//设备不可用
}
