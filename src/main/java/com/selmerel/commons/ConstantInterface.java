/*
 * Declares only compile-time constants: int codes grouped by feature (login, progress display,
 * device operations, UDP discovery, profiles, alarms and others) and a few String keys. Every
 * field is a public static final primitive or String set by a constant expression, so the compiler
 * copies each value into the classes that use it, and a changed value takes effect there only
 * after those classes are recompiled. A class that implements the interface can use the names
 * unqualified. Values mix hex and decimal literals, and several groups reuse the same number, so a
 * bare int does not by itself say which constant it came from.
 */
package com.selmerel.commons;

/**
 * 常用常量
 */
public interface ConstantInterface {
	/**
	 * Hex literal: 0x700 is 1792 decimal, far from the small decimal codes such as 1 to 9 further
	 * down.
	 */
	public final static int WELCOME = 0x700; // 跳转欢迎页面
	public final static int SERVICERESULT = 0x400; // 检查连接结果
	/**
	 * 0x900 is 2304, directly below the selector codes 0x901 to 0x905.
	 */
	public final static int GONEXT = 0x900;
	public final static int USER_OFFLINE = 0x141;// 用户在其他终端登录

	/************************** 用户登录 **********************/
	public final static int STARTSUCCESS = 0x600; // 开启成功
	public final static int STARTFAIL = 0x601;

	/********************** 选择器 **************************/
	public final static int SELECTVIEW = 0x901;
	public final static int SELECTLIST = 0x902;
	/**
	 * Same value as LOADINGPOSITION_SUCCESS (0x903), and SELECTGO shares 0x904 with
	 * LOADMORE_SUCCESS, so neither pair can appear as two case labels in one switch.
	 */
	public final static int SELECTOP = 0x903;
	public final static int SELECTGO = 0x904;
	/**
	 * 0x905 is also the value of PART_REFRESH_START further down.
	 */
	public final static int SELECTSTATE = 0x905;
	public final static int LOADINGPOSITION_SUCCESS = 0x903;
	public final static int LOADMORE_SUCCESS = 0x904;

	/**
	 * Decimal 512 is 0x200; the password-recovery codes 513 to 515 equal 0x201 to 0x203, the same
	 * values as the VOICE_CONTROLLER codes near the end.
	 */
	public final static int GETPWCHECKCODE = 512; // 找回密码获取验证码
	/**
	 * 129 and 130 equal 0x81 and 0x82, the values of UDP_MANGO_BROADCAST and
	 * UDP_MANGO_REFRESHDEVICE.
	 */
	public final static int LOGIN_SUCCESS = 129; // 登录成功
	public final static int LOGIN_FAIL = 130; // 登录失败
	public final static int LOGIN_SESSIONID = 131; // 登录获取到sessionId
	public final static int LOGIN_USERNAME = 132;// 设置username
	public final static int GETCHECKCODE = 256; // 获取验证码
	public final static int REGIST_SUCCESS = 257;// 注册成功
	public final static int REGIST_FAIL = 258;// 注册失败
	public final static int UPDATE_CHECK_SUCC = 145; // 更新检查成功
	public final static int UPDATE_CHECK_FAIL = 146; // 更新检查失败
	
	public final static int GET_ADVERTISEMENT_SUCC = 147; // 获取广告图片成功
	public final static int GET_ADVERTISEMENT_FAIL = 148; // 获取广告图片失败

	public final static String MESSAGE_KEY = "msg";
	/**
	 * The key text is "pisition" exactly as written; code that builds this key by hand must match
	 * it character for character, so referring to the constant keeps both sides in step.
	 */
	public final static String MESSAGE_POSITION = "pisition";
	public final static String MESSAGE_FLAG = "flag";
	public final static String MESSAGE_ISVALID = "isValid";
	public final static String MESSAGE_PROGRESS = "progress";

	/**
	 * Progress-display codes are small decimals 1 to 9 plus 16, 17 and 566;
	 * PROGRESS_SHOW_NOPROGRESS2 is 17, the same value as MESSAGE_SHOW.
	 */
	public final static int PROGRESS_SHOW_NOPROGRESS = 1;// 显示不带进度条的等的提示
	public final static int PROGRESS_SHOW_NOPROGRESS2 = 17;// 显示不带进度条的等的提示
	public final static int PROGRESS_SHOW_NOPROGRESSSUCC = 566;// 显示不带进度条的等的提示
	public final static int PROGRESS_SHOW_PROGRESS = 6;// 显示进度条
	public final static int PROGRESS_DISMISS = 2;// 消失
	public final static int PROGRESS_CHANGE_NOPROGRESS = 3;// 改变显示，改为不带进度条提示
	public final static int PROGRESS_SHOWMESSAGE = 4;// 只显示文字
	public final static int PROGRESS_SUCCESS = 5;// 成功消息
	public final static int PROGRESS_CHANGE_PROGRESS = 7;// 改变显示，改为带进度条提示
	public final static int PROGRESS_SHOWNEXTPROGRESS = 8;// 达到100%时进度条时显示为某些字样
	public final static int PROGRESS_DISMISSNEXTPROGRESS = 9;// 达到100%时进度条时显示为某些字样

	public final static String MESSAGE_RET = "ret";
	public final static int MESSAGE_SHOW = 17;
	public final static String COUNT = "count";
	/**
	 * Countdown codes run 49 to 54 in declaration order: start, continue, cancel, complete, error,
	 * starting.
	 */
	public final static int COUNT_START = 49;
	public final static int COUNT_CONTINUE = 50;// 继续倒计时
	public final static int COUNT_CANCEL = 51;// 取消倒计时
	public final static int COUNT_COMPLETE = 52;
	public final static int COUNT_ERROR = 53;
	public final static int COUNT_STARTING = 54;
	/**
	 * 34 to 36, directly after DIALOG_EXIT, which is 0x21 or 33.
	 */
	public final static int NETWORK_ERROR = 34;
	public final static int NETWORK_OK = 35;
	public final static int SYSTEM_EXIT = 36;
	/**
	 * 4097 to 4100 are 0x1001 to 0x1004 in hex.
	 */
	public final static int ABTAIN_SECURITYCODE_SUCC = 4097;// 获取验证码成功
	public final static int ABTAIN_SECURITYCODE_FAIL = 4098;// 获取验证码失败
	public final static int BIND_COMMIT_SUCC = 4099;// 绑定提交成功
	public final static int BIND_COMMIT_FAIL = 4100;// 绑定提交失败

	// 找回密码
	public final static int FINDPASSWORD_SUCCESS = 513;
	public final static int FINDPASSWORD_FAIL = 514;
	public final static int FINDPW_FAIL = 515;
	public final static String MESSAGE_UPDATE = "update";
	public final static int SECURITYCHANGE_SUCCESS = 280;
	public final static int SECURITYCHANGE_FAILED = 281;
	public final static int SENDKEY_SUCCESS = 276;
	public final static int SENDKEY_FAILED = 277;
	/**
	 * 274 and 275 equal 0x112 and 0x113, the values of JOB_DELETE_SUCC and JOB_DELETE_FAIL;
	 * SENDKEY uses 276 to 277 (0x114 to 0x115) and SECURITYCHANGE 280 to 281 (0x118 to 0x119),
	 * around CHANGEMODEL's 0x116 to 0x117.
	 */
	public final static int KEYSTURDY_SUCCESS = 274;
	public final static int KEYSTURDY_FAILED = 275;
	/**
	 * These read like decimal 921 but are hex: 0x0921 is 2337. The log and head-upload codes fill
	 * 0x0921 to 0x0926.
	 */
	public static final int GETMYLOG_SUCC = 0x0921;
	public static final int GETMYLOG_FAIL = 0x0922;
	public static final int GETMYLOG_EXCEPTION = 0x0923;
	public static final int UPLOADHEAD_SUCC = 0x0924;
	public static final int UPLOADHEAD_FAIL = 0x0925;
	public static final int UPLOADHEAD_EXCEPTION = 0x0926;
	public static final int GETUSERHEAD_SUCC = 0x0804;
	public static final int GETUSERHEAD_FAIL = 0x0805;
	public static final int GETUSERHEAD_EXCEPTION = 0x0806;
	/**
	 * 0x0911 to 0x0914 are reused below by the four GET_TEMPERATURE codes, and 0x0915 by
	 * GET_METHANAL_SUCC.
	 */
	public static final int GETADDRESSSUCCESS = 0x0911;
	public static final int GETADDRESSFAIL = 0x0912;
	public static final int GETCITYEXCEPTION = 0x0913;
	public static final int GETWEATHEREXCEPTION = 0x0914;
	public static final int GETUSERHEADEXCEPTION = 0x0915;
	/**
	 * 0x0916 to 0x0918 are also the values of GET_METHANAL_FAIL, GET_METHANAL_HOUR_SUCC and
	 * GET_METHANAL_HOUR_FAIL.
	 */
	public final static int UPDATEUSERPHOTOSUCC = 0x0916;// 更新用户图片（4画图时）成功
	public final static int UPDATEUSERPHOTOFAIL = 0x0917;// 更新用户图片（4画图时）失败
	public final static int UPDATEUSERSUCC = 0x0918;// 更新用户信息（4画图时）成功
	public final static int UPDATEUSERFAIL = 0x0919;// 更新用户信息（4画图时）失败
	public final static int UPDATEUSEREXCEPTION = 0x0920;// 更新图片或者信息时发生异常
	public final static int REFRESHEXCEPTION = 0x0927;// 刷新时发生异常
	/**
	 * The PART codes fill 0x0905 to 0x0910 in hex order, so PART_LOG_NOMORE (0x0910) follows
	 * PART_GAS_FAIL (0x0909) and is 2320 decimal, not 910.
	 */
	public final static int PART_REFRESH_START = 0x0905;// 开始刷新数据
	public static final int PART_LOG_NOMORE = 0x0910;// 没有更多了
	public final static int PART_REFRESH_SUCCESS = 0x0906;// 刷新数据成功
	public final static int PART_REFRESH_FAIL = 0x0907;// 刷新数据失败
	public final static int PART_GAS_SUCCESS = 0x0908;// 刷新气体浓度成功
	public final static int PART_GAS_FAIL = 0x0909;// 刷新气体浓度失败
	public final static int GET_METHANAL_SUCC = 0x0915;// 获取甲醛成功

	public final static int GET_METHANAL_FAIL = 0x0916;// 获取甲醛失败
	public final static int GET_METHANAL_HOUR_SUCC = 0x0917;// 获取甲醛小时表成功

	public final static int GET_METHANAL_HOUR_FAIL = 0x0918;// 获取甲醛小时表失败
	public final static int GET_TEMPERATURE_SUCC = 0x0911;// 获取温度成功

	public final static int GET_TEMPERATURE_FAIL = 0x0912;// 获取温度失败
	public final static int GET_TEMPERATURE_HOUR_SUCC = 0x0913;// 获取温度小时表成功

	public final static int GET_TEMPERATURE_HOUR_FAIL = 0x0914;// 获取温度小时表失败

	/**
	 * 289 is 0x121, the same value as MODELCLOSE_FAILED.
	 */
	public final static int POWER_REFRESH_START = 289;// 获取数据开始
	public final static int POWER_REFRESH_SUCC = 290;// 获取数据成功
	public final static int POWER_REFRESH_FAIL = 291;// 获取数据失败

	// 获取计划任务
	public final static String MESSAGE_RESULTLIST = "resultList";
	/**
	 * 0x111 is shared with JOB_DELETE_START below.
	 */
	public final static int HANDSHAKE_SUCCESS = 0x110;// 握手成功
	public final static int HANDSHAKE_FAILED = 0x111;// 握手失败

	// 灯光相关消息值
	public final static int PARTSREQUEST_SUCCESS = 0x800;// 灯组请求成功
	public final static int PARTSREQUEST_FAIL = 0x801;// 灯组请求失败
	public final static int PARTSPUSHTIME_SUCCESS = 0x802;// 灯组推送时间成功
	public final static int PARTSPUSHTIME_FAIL = 0x803;// 灯组推送时间失败

	// schedule相关消息值
	public final static int JOB_DELETE_START = 0x111;// 删除任务开始
	public final static int JOB_DELETE_SUCC = 0x112;// 删除任务成功
	public final static int JOB_DELETE_FAIL = 0x113;// 删除任务失败

	// 取景器相关值
	public final static int CAMERA_CONFIG_SUCCESS = 0x10011;// 配置成功
	/**
	 * Camera codes sit above 0xFFFF: 0x10011 is 65553 and 0x10022 is 65570.
	 */
	public final static int CAMERA_CONFIG_FAIL = 0x10012;// 配置失败
	public final static int CAMERA_REFRESH_SUCC = 0x10021;// 刷新成功
	public final static int CAMERA_REFRESH_FAIL = 0x10022;// 刷新失败

	// 灯光相关值
	public final static int LAMP_GETINFRARED = 0x10000 + 0x1;// 获取红外线时
	public final static int LAMP_GETCOLOR = 0x10000 + 0x2;// 获取色彩时
	public final static int LAMP_REFRESH_SUCC = 0x10000 + 0x3;// 刷新成功
	public final static int LAMP_REFRESH_FAIL = 0x10000 + 0x4;// 刷新失败

	// 插座模块
	public final static int SOCKET_REFRESH_SUCC = 0x10000 + 0x303;// 插座获取数据成功
	public final static int SOCKET_REFRESH_FAIL = 0x10000 + 0x304;// 插座获取数据失败
	public final static int SOCKET_GET_POWER_SUCC = 0x10000 + 0x305;// 插座获取功率成功
	public final static int SOCKET_GET_POWER_FAIL = 0x10000 + 0x306;// 插座获取功率失败

	/**
	 * 0x120 and 0x121 are 288 and 289; 289 is also POWER_REFRESH_START.
	 */
	public final static int MODELCLOSE_SUCCESS = 0x120;
	public final static int MODELCLOSE_FAILED = 0x121;
	/**
	 * 0x60 to 0x63 are 96 to 99.
	 */
	public final static int RIGHT_APPLY_START = 0x60;// 授权开始
	public final static int RIGHT_APPLY_SUCC = 0x61;// 授权成功
	public final static int RIGHT_APPLY_FAIL = 0x62;// 授权失败
	public final static int RIGHT_APPLY_ERROR = 0x63;// 授权出错

	public final static int CHANGEMODEL_SUCCESS = 0x116;// 修改型号成功
	public final static int CHANGEMODEL_FAILED = 0x117;// 修改型号失败

	/**************************************/
	public final static int ALARM_DELETE_CLICKED = 0x51;

	/**
	 * The alarm group spans 0x51 to 0x56, which is 81 to 86.
	 */
	public final static int ALARM_EDIT_CLICKED = 0x52;
	public final static int ALARM_SWITCH_CHANGED = 0x53;
	public final static int ALARM_ONOFF_START = 0x54;
	public final static int ALARM_ONOFF_SUCC = 0x55;
	public final static int ALARM_ONOFF_FAIL = 0x56;

	/**************************************/
	public final static int ADD_DEVICE_SUCC = 0x310;
	public final static int ADD_DEVICE_FAIL = 0x311;
	public final static int DELETE_DEVICE_SUCC = 0x312;
	public final static int DELETE_DEVICE_FAIL = 0x313;
	/***************Power Flag***********/
	public final static int POWER_DELETE_START = 0x131;
	/**
	 * The power group spans 0x131 to 0x135 with POWER_MOVE_SUCC at 0x134 declared last;
	 * POWER_DELETE_DEVICE_SUCC (0x135) is also the value of CHAT_LOGIN_FAIL.
	 */
	public final static int POWER_DELETE_SUCC = 0x132;
	public final static int POWER_DELETE_FAIL = 0x133;
	public final static int POWER_DELETE_DEVICE_SUCC = 0x135;
	public final static int POWER_MOVE_SUCC = 0x134;


	/************************* 获取开关机状态 *************************/
	//公共开关机相关
	public final static int TURNON = 0x300; // 发送开机指令
	/**
	 * The power on/off group spans 0x300 to 0x307; TIMEOUT takes 0x307, after the batch codes
	 * 0x304 to 0x306.
	 */
	public final static int TURNOFF = 0x301; // 发送关机指令
	public final static int LOCK = 0x302; // 锁定
	public final static int UNLOCK = 0x303; // 解锁
	public final static int TIMEOUT = 0x307; //功能调用超时
	public final static int BATCHTURNON = 0x304;// 批量开机
	public final static int BATCHTURNOFF = 0x305;// 批量关机
	public final static int BATCHRESULT = 0x306; // 更新界面

	//最大共享项目数量
	public final static int DEVICE_LIST_LIMIT = 100;// 共享项目数量限制


	/**
	 * 0x21 is 33, one below NETWORK_ERROR.
	 */
	public final static int DIALOG_EXIT = 0x21;
	public final static int DEVICEMAIN_HIDE_NETWORKINFO = 0x143;// 隐藏网络状态
	public final static int DEVICEMAIN_REFRESH_START = 0x142;

	/********************** UDP **************************/
	public final static int UDP_FINDDEVICE = 0x71;
	/**
	 * Three codes per device kind (find, broadcast, refresh) in steps of one: 0x71 to 0x73, 0x74
	 * to 0x76, 0x77 to 0x79 and 0x80 to 0x82.
	 */
	public final static int UDP_BROADCAST = 0x72;
	public final static int UDP_REFRESHDEVICE = 0x73;
	public final static int UDP_LAMP_FINDDEVICE = 0x74;
	public final static int UDP_LAMP_BROADCAST = 0x75;
	public final static int UDP_LAMP_REFRESHDEVICE = 0x76;
	public final static int UDP_SOCKET_FINDDEVICE = 0x77;
	public final static int UDP_SOCKET_BROADCAST = 0x78;
	public final static int UDP_SOCKET_REFRESHDEVICE = 0x79;
	public final static int UDP_MANGO_FINDDEVICE = 0x80;
	public final static int UDP_MANGO_BROADCAST = 0x81;
	public final static int UDP_MANGO_REFRESHDEVICE = 0x82;

	// find用消息
	public final static int FIND_SINGLESUCCESS = 65;// 获得了附近单个结果，尚未搜索完毕
	/**
	 * The find group is 65 to 68; per the notes, 65 reports a single result while the search goes
	 * on and 66 reports results once the search is done.
	 */
	public final static int FIND_SUCCESS = 66;// 获得了附近结果，并且搜索已经完毕
	public final static int FIND_FAIL = 67;// 请求失败
	public final static int FIND_LIMIT = 68;

	public static final int DEVICE_REFRESH_SUCC = 0x161;

	/**
	 * Profile codes occupy 0x1101 to 0x1118 without repeats; this pair, 0x1107 to 0x1108, is
	 * declared before the lower 0x1101 group.
	 */
	public final static int PROFILE_GET_INFO_SUCC = 0x1107;// profile获取信息成功
	public final static int PROFILE_GET_INFO_FAIL = 0x1108;// profile获取信息失败
	public final static int PROFILE_SET_ALARM_TIME_SUCC = 0x1103;// profile设置时间成功
	public final static int PROFILE_SET_ALARM_TIME_FAIL = 0x1104;// profile设置时间失败

	/**************** 四、profile ****************/
	public final static int PROFILE_EXCUTE_SUCC = 0x1101;// 执行成功
	public final static int PROFILE_EXCUTE_FAIL = 0x1102;// 执行失败
	public final static int PROFILE_SET_ALARM_ENABLE_SUCC = 0x1105;// 设置闹钟启用成功
	public final static int PROFILE_SET_ALARM_ENABLE_FAIL = 0x1106;// 设置闹钟启用失败
	
	
	public final static int PROFILE_SETPHOTO_SUCC = 0x1109;// 设置图片成功
	public final static int PROFILE_SETPHOTO_FAIL = 0x1110;// 设置图片失败

	public final static int PROFILE_GETPHOTO_SUCC = 0x1111;
	public final static int PROFILE_GETPHOTO_FAIL = 0x1112;

	public final static int PROFILE_SAVE_SUCC = 0x1113;
	public final static int PROFILE_SAVE_FAIL = 0x1114;
	public final static int PROFILE_DELETE_SUCC = 0x1115;

	/**
	 * Conflict results 0x1116 to 0x1118 follow the save and delete codes.
	 */
	public final static int PROFILE_SAVE_CONFLICT = 0x1116;// 保存冲突
	public final static int PROFILE_SET_ALARM_TIME_CONFLICT = 0x1117;// 设置时间冲突
	public final static int PROFILE_SET_ALARM_ENABLE_CONFLICT = 0x1118;// 设置启用冲突

	/**
	 * 0x135 is also POWER_DELETE_DEVICE_SUCC.
	 */
	public final static int CHAT_LOGIN_FAIL = 0x135;// 认证失败
	public final static int CHAT_LOGIN_SUCC = 0x136;// 认证成功
	public final static int CHAT_LOGIN = 0x137;// 链接上，刷新消息
	/**
	 * A String key, unlike the int codes around it.
	 */
	public final static String TURNSUCCESS = "turnsuccess";

	/************* 语音遥控相关 ***************/
	public final static int CONTROLLER_STUDY_WIFI = 0x0199;// wifi不可用
	/**
	 * Numbered downward, from 0x0199 on the first entry to 0x0191 on the last.
	 */
	public final static int CONTROLLER_AIRREFRESH_FAIL = 0x0198;// 请求空气信息失败
	public final static int CONTROLLER_AIRREFRESH_SUCC = 0x0197;// 请求空气信息成功
	public final static int CONTROLLER_STUDY_CANCEL = 0x0196;// 学习指令取消
	public final static int CONTROLLER_STUDY_STUDYING = 0x0195;// 学习指令过程
	public final static int CONTROLLER_REFRESHGROUP_COMPLETE = 0x0194;// 刷新组结束
	public final static int CONTROLLER_SAVENAME_SUCC = 0x0193;// 通道取名成功
	public final static int CONTROLLER_STUDY_FAIL = 0x0192; // 学习失败
	public final static int CONTROLLER_STUDY_SUCC = 0x0191; // 学习成功

	/************** 空气盒子相关 **************/
	public final static int ATTACH_ADD_SUCC = 0x0185; // 添加成功
	/**
	 * The group spans 0x0181 to 0x0189 and is declared out of numeric order.
	 */
	public final static int ATTACH_GETOTHER_FAIL = 0x0184; // 获得成功数据失败
	public final static int ATTACH_GETOTHER_SUCC = 0x0183; // 获得成功数据成功
	public final static int ATTACH_RCONTROLLER_SUCC = 0x0182;// 获得群控命学习码成功
	public final static int ATTACH_REFRESH_SUCC = 0x0181; // 获得空气盒的所有关联的数据
	public final static int ATTACH_ADD_REFRESHTYPE_COMPLETE = 0x0186;// 刷新数据类型完成
	public final static int ATTACH_DELETE_SUCC = 0x0187; // 删除成功
	public final static int ATTACH_EDIT_SUCC = 0x0188; // 编辑成功
	public final static int ATTACH_REFRESH_FAIL = 0x0189; // 刷新失败

	public final static int INIT_SERVER_SUCC = 0x171; // 初始化Socket连接成功
	public final static int INIT_SERVER_FAIL = 0x172; // 初始化Socket连接失败

	public final static int PROGRESS_SHOWUPDATEMESSAGE = 16;

	/************** xf **************/
	public final static int VOICE_CONTROLLER_SENDEMPTY = 0x0201;
	/**
	 * The voice-control group's 0x0201 to 0x0203 equal 513 to 515, the values of
	 * FINDPASSWORD_SUCCESS, FINDPASSWORD_FAIL and FINDPW_FAIL.
	 */
	public final static int VOICE_CONTROLLER_SHOWINFO = 0x0202;
	public final static int VOICE_CONTROLLER_OPTIP = 0x0203;
	//********************批量还没有动作的消息**********************//
	public final static int OPERATE_SUCC = 0x151;// 执行成功
	/**
	 * Batch codes span 0x151 to 0x158 plus 0x257 to 0x259; OPERATE_FAIL is 0x258, outside the
	 * 0x15x block of its neighbours.
	 */
	public final static int OPERATE_FAIL = 0x258;// 执行失败
	public final static int OPERATE_END = 0x158;// 批量结束
	public final static int OPERATE_START = 0x157;// 批量开始
	public static final int OPERATE_SINGLE_LOCALSUCC = 0x152;// 本地单个执行成功
	public static final int OPERATE_SINGLE_LOCALFAIL = 0x153;// 本地单个执行失败
	public static final int OPERATE_SINGLE_LOCALTIMEOUT = 0x154;// 本地单个执行超时

	public static final int OPERATE_SINGLE_SERVERSUCC = 0x155;// 服务器端执行成功
	public static final int OPERATE_SINGLE_SERVERFAIL = 0x156;// 服务器端执行失败
	public static final int OPERATE_SINGLE_SERVERLOGOUTFAIL = 0x257;// 服务器端执行失败
	public static final int OPERATE_SINGLE_SERVERNETERROR = 0x259;// 服务器端执行失败

}
