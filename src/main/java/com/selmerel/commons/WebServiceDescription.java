/*
 * Holds the string names of remote service interfaces and of the operations they expose, along
 * with a lookup table from each operation name to the interface that serves it. The class fills
 * that table in its static initialiser when it is first initialised. Callers pass an operation
 * constant to method2InterfaceMap.get to learn which interface to address. The table is keyed by
 * the string value, not by the constant, so constants that hold the same text share one entry.
 * DOWNLOADUNIT sets a download unit of 1024 * 256 = 262144 bytes, that is 256 KiB.
 */
package com.selmerel.commons;

import java.util.HashMap;

/**
 * All members are static and there are no instance fields, so any instance would carry no state of
 * its own; every value is read through the class name.
 */
public class WebServiceDescription {

    /**
     * Keys are operation names and values are INTERFACE_ strings. The field is final, but the
     * HashMap itself can still be changed, so code elsewhere may put or remove entries at runtime.
     * A name that was never put returns null from get. A key put twice keeps only the value from
     * its last put.
     */
    public static final HashMap<String, String> method2InterfaceMap = new HashMap<String, String>();

    // 下载文件包的大小
    public static final int DOWNLOADUNIT = 1024 * 256;

    // WebService接口名称
    public static final String INTERFACE_ADVERTISEMENT = "EaADService";
    /**
     * Serves the generic device operations: INIT_METHOD, RENOVATE_METHOD, UPDATEDEVICEINFO_METHOD,
     * REFRESHDEVICE_METHOD, MODIFYDEVICE_METHOD, REMOVEDEVICE_METHOD, UPDATEAPPPHOTO_METHOD and
     * GETDEVICEPHOTO_METHOD, plus DELETE. DELETE sits among the job-style constants but is still
     * put here.
     */
    public static final String INTERFACE_APP = "EaAppService";
    /**
     * Four keys route here: GETATTACHMENTS_METHOD, ATTACHTREQUEST, ATTACHPUSHTIME and
     * PARTCHECKTIME.
     */
    public static final String INTERFACE_ATTACHMENT = "EaAttachmentsService";
    /**
     * Only PARTINFRAREID is mapped to this interface.
     */
    public static final String INTERFACE_BODYINFRARED = "EaAttachmentsInfraredService";
    /**
     * Every CAMERA_ constant routes here, six keys in all, including CAMERA_INIT.
     */
    public static final String INTERFACE_CAMERA_APP = "WifiCameraAppService";
    /**
     * Seven keys route here: the phone-template, server-control, controls, other-control,
     * remote-operate, control-photo and control-code operations. The socket variants of server
     * control go to INTERFACE_SOCKET_INFRARED instead.
     */
    public static final String INTERFACE_CONTROLLER = "EaAttachmentsInfraredControlService";
    /**
     * DEVICELOG, PARTLOG and MYLOG_METHOD all resolve to this interface.
     */
    public static final String INTERFACE_DEVICELOG = "EaLogService";
    public static final String INTERFACE_FORMALIN = "EaAttachmentsFormalinService";
    public static final String INTERFACE_GAS = "EaAttachmentsGasService";
    /**
     * The largest group. It takes the timing, alarm and delay operations and the switch operations
     * TURNON, TURNOFF, ISLOCK, DELAY, ONOFF_METHOD and ISFUNCTION. The last two hold the same text
     * and so form a single key.
     */
    public static final String INTERFACE_JOB = "EaAppJobService";
    /**
     * The only key for this interface is the string "add". LOG_METHOD and ADD both hold that text,
     * so a lookup with either one lands here.
     */
    public static final String INTERFACE_JOBLOG = "EaJobLogService";
    /**
     * Only LAMP_RENOVATE and LAMP_REFRESH route here. INIT_METHOD appears under the lamp heading
     * but is mapped to INTERFACE_APP.
     */
    public static final String INTERFACE_LAMP_APP = "EaLightAppService";
    public static final String INTERFACE_LAMP_COLOR = "EaLightColorService";
    public static final String INTERFACE_LAMP_EVENT = "EaLightEventService";
    public static final String INTERFACE_LAMP_INFRARED = "EaLightInfraredService";
    /**
     * Takes LAMP_OPERATE and the four LAMP_ alarm operations. The lamp colour, infrared, event and
     * respire operations each go to their own interface.
     */
    public static final String INTERFACE_LAMP_JOB = "EaLightAppJobService";
    public static final String INTERFACE_LAMP_RESPIRE = "EaLightJobRespireService";
    public static final String INTERFACE_METHANE = "EaAttachmentsMethaneService";
    /**
     * All scene operations route here, fifteen keys in the static block. Among them are the
     * scene-model set and close, scene CRUD, trigger scenes, and the alarm, check and detect time
     * settings.
     */
    public static final String INTERFACE_MODEL_SETUP = "EaSceneService";
    /**
     * Only ADVICE_METHOD maps here. LOG_METHOD goes to INTERFACE_JOBLOG instead.
     */
    public static final String INTERFACE_RECORD = "EaRecordService";
    /**
     * Takes the socket init, refresh, renovate, power-cost, settings, spigot settings, photo get
     * and update, and SOCKET_REMOVEMACS_ALARM keys.
     */
    public static final String INTERFACE_SOCKET_APP = "EaSocketAppService";
    /**
     * Takes SOCKET_OPERATE and the four socket alarm operations. SOCKET_REMOVEMACS_ALARM goes to
     * INTERFACE_SOCKET_APP despite its name.
     */
    public static final String INTERFACE_SOCKET_APP_JOB = "EaSocketAppJobService";
    /**
     * Takes the socket server-control get and update operations and SOCKET_OPERATE_METHOD.
     * SOCKET_ATTCTRLOPERATE_METHOD holds the same text, so it resolves here too.
     */
    public static final String INTERFACE_SOCKET_INFRARED = "EaSocketAttachmentsInfraredControlService";
    public static final String INTERFACE_SOMKE = "EaAttachmentsSmokeService";
    public static final String INTERFACE_TEMPERATURE = "EaAttachmentsTemperatureService";
    public static final String INTERFACE_UPDATE = "EaUpdateService";
    /**
     * Login, registration, password recovery, user list and removal, photo, and all SMS and
     * phone-binding operations route here.
     */
    public static final String INTERFACE_USER = "EaUserService";
    /**
     * Only the five permission operations route here: the admin, admin-confirm, power transfer,
     * add-user and apply-user names.
     */
    public static final String INTERFACE_USER2ROLE = "EaUser2roleService";

    // socket
    /**
     * 设备数据初始化
     */
    public static final String SOCKET_INIT_METHOD = "initEaSocket";
    /**
     * Maps to INTERFACE_SOCKET_APP, the same interface as SOCKET_RENOVATE_EASOCKET below.
     */
    public static final String SOCKET_REFRESH_EASOCKET = "refreshEaSocket";
    public static final String SOCKET_RENOVATE_EASOCKET = "renovateEaSocket";
    // WebService方法名称
    public static final String SOCKET_OPERATE_METHOD = "attCtrlOperateEaSocket";
    // 查询闹钟
    public static final String SOCKET_QUERY_ALARM = "queryAlarmEaSocket";
    // 添加闹钟
    public static final String SOCKET_ADD_ALARM = "addAlarmEaSocket";
    // 修改闹钟
    public static final String SOCKET_MODIFY_ALARM = "modifyAlarmEaSocket";
    // 删除闹钟
    public static final String SOCKET_REMOVE_ALARM = "removeAlarmEaSocket";
    // 删除设备
    public static final String SOCKET_REMOVEMACS_ALARM = "removeMacsEaSocket";
    /**
     * This text differs from SOCKET_OPERATE_METHOD. It maps to INTERFACE_SOCKET_APP_JOB, while
     * that one maps to INTERFACE_SOCKET_INFRARED, so picking the wrong constant sends the call to
     * another interface.
     */
    public static final String SOCKET_OPERATE = "operateEaSocket";
    /**
     * Maps to INTERFACE_SOCKET_APP, alongside the spigot setting operation.
     */
    public static final String SOCKET_SETTING = "deviceSettingEaSocket";
    // 插座设备设置
    public static final String SOCKET_JACK_SETTING = "deviceSpigotSettingEaSocket";
    // 插座更换图片
    public static final String SOCKET_UPDATE_JACK_PHOTO = "updateAppPhotoEaSocket";
    // 获取设备照片
    public static final String SOCKET_PHOTO = "getAppPhotoEaSocket";
    // wifi摄像头
    // init IPC
    public static final String CAMERA_INIT = "initWifiCamera";
    // update camera setting
    public static final String CAMERA_SETTING = "deviceSettingWifiCamera";
    // update camera password
    public static final String CAMERA_PWD = "devicePasswordSettingWifiCamera";
    // refresh camera
    public static final String CAMERA_REFRESH_METHOD = "renovateWifiCamera";
    // getAppPhoto camera Photo
    public static final String CAMERA_GetPhoto_METHOD = "getWifiCameraAppPhoto";
    // updateAppPhoto camera
    public static final String CAMERA_PHOTO = "updateWifiCameraAppPhoto";

    // elec
    public static final String SOCKET_UPDATE_SERVER_CONTROLL_METHOD = "updateServerControlEaSocket";
    /**
     * Pairs with SOCKET_UPDATE_SERVER_CONTROLL_METHOD. Both route to INTERFACE_SOCKET_INFRARED,
     * not INTERFACE_CONTROLLER, which serves the non-socket control operations.
     */
    public static final String SOCKET_GET_SERVER_CONTROLL_METHOD = "getControlInfEaSocket";
    // 能耗设备获取设备耗电
    public static final String SOCKET_GET_POWER_COST = "getPowerCost";
    // 排插外其他设备参数值访问
    public static final String SOCKET_ATTCTRLOPERATE_METHOD = "attCtrlOperateEaSocket";

    // lamp
    /**
     * 设备数据初始化
     */
    public static final String INIT_METHOD = "init";
    // 重置灯
    public static final String LAMP_RENOVATE = "lightRenovate";
    // 获取最新状态
    public static final String LAMP_REFRESH = "lightRefresh";
    // WebService方法名称
    public static final String LAMP_OPERATE = "lightOperate";
    // 查询闹钟
    public static final String LAMP_QUERY_ALARM = "lightQueryAlarm";
    // 添加闹钟
    public static final String LAMP_ADD_ALARM = "lightAddAlarm";
    // 修改闹钟
    public static final String LAMP_MODIFY_ALARM = "lightModifyAlarm";
    // 删除闹钟
    public static final String LAMP_REMOVE_ALARM = "lightRemoveAlarms";
    // 获取呼吸灯颜色
    public static final String LAMP_QUERY_COLOR = "lightQueryColor";
    // 添加呼吸灯颜色
    public static final String LAMP_ADD_COLOR = "lightAddColor";
    // 删除呼吸灯颜色
    public static final String LAMP_REMOVE_COLOR = "lightRemoveColor";
    // 获取灯具红外定义
    public static final String LAMP_GET_INFRARED_LIST = "lightGetInfraredList";
    // 获取单个红外编码
    public static final String LAMP_GET_INFRAREDINFO = "lightGetInfraredInfo";
    // 保存灯具红外定义
    public static final String LAMP_SAVE_INFRARED = "lightSaveInfraredInfo";
    // 获取色温事件列表
    public static final String LAMP_QUERY_EVENT_LIST = "lightQueryEventList";
    // 添加色温事件
    public static final String LAMP_ADD_EVENT = "lightAddEvent";
    // 修改色温事件
    public static final String LAMP_MODIFY_EVENT = "lightModifyEvent";
    // 根据ID查询呼吸灯
    public static final String LAMP_QUERY_RESPIRE = "lightQueryRespire";
    // 修改呼吸灯
    public static final String LAMP_MODIFY_RESPIRE = "lightModifyRespire";
    // 添加呼吸灯
    public static final String LAMP_ADD_RESPIRE = "lightAddRespire";
    // 删除呼吸灯
    public static final String LAMP_REMOVE_RESPIRE = "lightRemoveRespire";
    // 查询公共呼吸灯
    public static final String LAMP_QUERY_ALL_RESPIRE = "lightQueryAllRespire";

    /**
     * APP Start
     */
    // 下发定时列表
    public static final String GETTIMEING_METHOD = "getTiming";
    // 设备定时列表变化通知
    public static final String TACKTIMEING_METHOD = "tackTiming";
    // 删除定时
    public static final String DELETEJOB_METHOD = "delJob";
    // 列表中作用点开关按钮状态改变
    public static final String ONOFF_METHOD = "onOff";
    // 修改定时
    public static final String UPDATEJOB_METHOD = "updateJob";
    // 作用点状态修改
    public static final String OPERATE_METHOD = "operate";

    /**
     * 监听Start
     */
    // 查询监听
    public static final String REFRESHALARM_METHOD = "queryAlarm";
    // 添加监听
    public static final String ADDALARM_METHOD = "addAlarm";
    // 删除监听
    public static final String REMOVEALARMS_METHOD = "removeAlarms";
    // 修改监听
    public static final String MODIFYALARM_METHOD = "modifyAlarm";
    // 查询延时
    public static final String QUERYDELAY_METHOD = "queryDelay";
    // 修改延时
    public static final String MODIFYDELAY_METHOD = "modifyDelay";
    // 添加延时
    public static final String ADDDELAY_METHOD = "addDelay";

    /**
     * APP Start
     */
    // 重置
    public static final String RENOVATE_METHOD = "renovate";
    // 更新设备信息
    public static final String UPDATEDEVICEINFO_METHOD = "update";
    // 刷新
    public static final String REFRESHDEVICE_METHOD = "refresh";
    // 设置设备
    public static final String MODIFYDEVICE_METHOD = "deviceSetting";
    // 解绑
    public static final String REMOVEDEVICE_METHOD = "removeMacs";
    // 更换图标
    public static final String UPDATEAPPPHOTO_METHOD = "updateAppPhoto";
    // 获取图标
    public static final String GETDEVICEPHOTO_METHOD = "getAppPhoto ";

    /**
     * 系统日志开始
     */
    // 提交日志
    public static final String LOG_METHOD = "add";
    /**
     * Never put as its own key, but it holds the same text as LOG_METHOD. A get with ADD therefore
     * returns INTERFACE_JOBLOG.
     */
    public static final String ADD = "add";
    // 提交意见
    public static final String ADVICE_METHOD = "addAdvice";

    /**
     * 附件开始 GetAttachments
     */
    // 附件上传
    public static final String ATTACHTREQUEST = "attachmentRequest";
    // 附件盒子获取所有附件
    public static final String GETATTACHMENTS_METHOD = "getAttachments";

    /**
     * 权限 Start
     */
    // 设置管理员
    public static final String GETADMIN_METHOD = "getAdmin";
    // 设置管理员确认
    public static final String GETADMINOK_METHOD = "getAdminOk";
    // 移交电力
    public static final String POWERMOVE_METHOD = "powerMove";
    // 申请加入
    public static final String ADDUSER_METHOD = "addUser";
    // 审核用户
    public static final String APPLYUSER_METHOD = "applyUser";

    /**
     * 用户 Start
     */
    // 更换用户头像
    public static final String UPDATEUSERPHOTO_METHOD = "updateUserPhoto";
    // 获取用户头像
    public static final String GETUSERPHOTO_METHOD = "getUserPhoto";
    // 更新用户信息
    public static final String UPDATEUSER_METHOD = "updateUser";
    // 用户登录
    public static final String LOGIN_METHOD = "userLogin";
    // 其余登陆方式
    public static final String LOGIN_OTHER_METHOD = "userLoginOther";
    // 用户注册
    public static final String REGISTER = "reg";
    // 找回密码验证码
    public static final String FINDPWCHECKCODE = "getIdentifyingCodeOpGetPass";
    // 找回密码
    public static final String FINDPASSWORD = "getPass";
    // 注册验证码
    public static final String CHECKCODE = "getIdentifyingCodeOpReg";
    // 获取用户管理列表
    public static final String GETUSERLIST_METHOD = "getUserList";
    // 删除用户
    public static final String DELETEUSER_METHOD = "removeUsers";
    // 重置密码
    public static final String RESETPASSWORD_METHOD = "forgetPasswd";

    /**
     * 远程环境开始 Start
     */
    // 获取环境数据
    public static final String REFRESHCONTROLS_METHOD = "getControls";
    // 获取其他遥控
    public static final String REFRESHOTHERCONTROL_METHOD = "getOtherControl";
    // 遥控操作
    public static final String ATTCTRLOPERATE_METHOD = "attCtrlOperate";

    // 修改容量限制
    public static final String SAVEGASWARNVALUE_METHOD = "setAlertValue";

    /**
     * 遥控开始 Start
     */
    // 更新手机模板
    public static final String UPDATEPHONETEMPLATE_METHOD = "updatePhoneTemplate";
    // 检查更新文件
    public static final String CHECKFILE_METHOD = "checkFile";
    // 下载更新文件
    public static final String LOADFILE_METHOD = "loadFile";
    // 获取遥控图片
    public static final String GETCONTROLPHOTO_METHOD = "getControlPhoto";

    // 修改容量限制
    public static final String SAVEMethaneWARNVALUE_METHOD = "setMethaneAlertValue";

    /**
     * 烟雾
     */
    // 查询烟雾状态
    public static final String GETSMOKEINFO_METHOD = "getAttSmokeInfo";
    // 修改烟雾容量限制
    public static final String SAVESomkeWARNVALUE_METHOD = "setSmokeAlertValue ";

    // 获取广告
    public static final String GETADVERTISEMENT_METHOD = "getAD";

    // 甲醛数值
    public static final String GETMETHANAL_METHOD = "getFormalinValue";

    // 甲醛Hour
    public static final String GETMETHANALHOUR_METHOD = "getFormalinHour";
    // 获取环境温度
    public static final String GETTEMPERATURE_METHOD = "getTemperature";
    // 获取环境温度小于24小时
    public static final String GETTEMPERATUREHOUR_METHOD = "getTemperatureHour";
    // 获取环境温度大于24小时
    public static final String GETTEMPERATUREDAY_METHOD = "getTemperatureDay";
    // 查询甲烷状态
    public static final String GETATTMETHANEINFO_METHOD = "getAttMethaneInfo";

    // 获取控制码ID
    public static final String GETCONTROLLERCODE_METHOD = "getControlCode";
    // 服务端数据访问
    public static final String UPDATESERVERCONTROLLER_METHOD = "updateServerControl";

    /**
     * Like every scene setting below, this maps to INTERFACE_MODEL_SETUP.
     */
    public static final String SETSCENESTATE_METHOD = "setSceneState";
    // 智能配置器警报开关
    public static final String SETSCENEALARMTIME_METHOD = "setSceneAlarmTime";
    /**
     * Maps to INTERFACE_MODEL_SETUP together with the alarm time setting just above.
     */
    public static final String SETSCENEALARMENABLE_METHOD = "setSceneAlarmEnable";

    /**
     * The text names a trigger-scene check even though the constant name does not. The map still
     * routes it to INTERFACE_MODEL_SETUP.
     */
    public static final String SETSCENECHECKENABLE_METHOD = "setTriggerSceneCheckEnable";


    // 设置情景模式
    public static final String ROMOTSETUP_HOMING_MODEL = "setSceneModel";
    // 关闭情景模式
    public static final String ROMOTSETUP_CLOSEALL_MODEL = "closeSceneModel";
    // 情景
    public final static String GETSCENELIST_METHOD = "getSceneList";
    /**
     * Scene create and update both go through this name to INTERFACE_MODEL_SETUP.
     */
    public final static String SAVESCENE_METHOD = "saveScene";
    public final static String SETSCENEPHOTO_METHOD = "setScenePhoto";
    // 获取情景照片
    public final static String GETSCENEPHOTO_METHOD = "getScenePhoto";
    /**
     * Read counterpart of SAVESCENE_METHOD, served by the same interface.
     */
    public final static String GETSCENEINFO_METHOD = "getSceneInfo";
    /**
     * The text is "removeScene", not a delete-style word, so the constant must be used rather than
     * a guessed literal.
     */
    public final static String DELETESCENE_METHOD = "removeScene";
    /**
     * Trigger scenes use their own save and get names but share INTERFACE_MODEL_SETUP with
     * ordinary scenes.
     */
    public final static String SAVETRIGGERSCENE_METHOD = "saveTriggerScene";
    public final static String GETTRIGGERSCENEINFO_METHOD = "getTriggerSceneInfo";
    /**
     * The text matches the trigger-scene check-time operation. Like the others here it routes to
     * INTERFACE_MODEL_SETUP.
     */
    public final static String SETSCENEDETECTTIME_METHOD = "setTriggerSceneCheckTime";

    // 注册短信
    public static final String REG_SMS = "getRegSMS";
    // 忘记密码短信
    public static final String FORGET_PWD_SMS = "forgetPasswdSMS";
    // 忘记密码短信信息核实
    public static final String FORGET_PWD_VERIFY_SMS = "getForgetPasswdSMS";
    // 绑定手机短信
    public static final String BIND_SECURITYCODE = "getBindingSMS";
    // 绑定手机提交
    public static final String BIND_COMMIT = "mobileBinding";
    // 控制
    public static final String ISFUNCTION = "onOff";
    // 轮询
    public static final String POLLING = "everyConnection";
    // 日志数据处理
    public static final String PARTLOG = "appendixLog";
    /**
     * Routes to INTERFACE_DEVICELOG, the same as PARTLOG and DEVICELOG, not to INTERFACE_JOBLOG.
     */
    public static final String MYLOG_METHOD = "myLog";

    /**
     * Maps to INTERFACE_ATTACHMENT, alongside ATTACHPUSHTIME.
     */
    public static final String PARTCHECKTIME = "setAttachmentCheckTime";
    /**
     * Maps to INTERFACE_GAS, the same as SAVEGASWARNVALUE_METHOD.
     */
    public static final String PARTGAS = "getAttGasInfo";
    /**
     * The only key mapped to INTERFACE_BODYINFRARED.
     */
    public static final String PARTINFRAREID = "getAttInfraredInfo";

    /**
     * Routes to INTERFACE_ATTACHMENT together with PARTCHECKTIME.
     */
    public static final String ATTACHPUSHTIME = "setAttachmentPushTime";
    /**
     * Routes to INTERFACE_DEVICELOG.
     */
    public static final String DEVICELOG = "deviceLog";
    // 定时
    public static final String DELAY = "tackDelay";
    /**
     * Unlike TURNON, TURNOFF and ISLOCK next to it, this maps to INTERFACE_APP rather than
     * INTERFACE_JOB.
     */
    public static final String DELETE = "delMac";
    /**
     * Maps to INTERFACE_JOB.
     */
    public static final String ISLOCK = "turnLock";
    public static final String TURNOFF = "turnOff";
    /**
     * TURNON and TURNOFF are separate keys, both routed to INTERFACE_JOB.
     */
    public static final String TURNON = "turnOn";

    // 方法名 -> 接口名映射
    static {
        // Static initialisers run in textual order, so the map field declared above already exists
        // when this block runs. The block executes once, when the class is initialised. Later puts
        // for an existing key replace the earlier value, so if two puts for one key ever differ,
        // the one lower in this block wins.
        method2InterfaceMap.clear();
        // INIT_METHOD is the plain string "init" and goes to INTERFACE_APP. The socket and camera
        // init operations use their own names and interfaces.
        method2InterfaceMap.put(WebServiceDescription.INIT_METHOD, INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.RENOVATE_METHOD, INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.UPDATEDEVICEINFO_METHOD,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.REFRESHDEVICE_METHOD,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.MODIFYDEVICE_METHOD,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.REMOVEDEVICE_METHOD,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.UPDATEAPPPHOTO_METHOD,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.GETDEVICEPHOTO_METHOD,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.GETTIMEING_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.TACKTIMEING_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.DELETEJOB_METHOD,
                INTERFACE_JOB);
        // ISFUNCTION, put further down, has the same text "onOff". That second put replaces this
        // entry with the same value INTERFACE_JOB, so the map keeps one entry for both constants.
        method2InterfaceMap.put(WebServiceDescription.ONOFF_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.UPDATEJOB_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.OPERATE_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.REFRESHALARM_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.ADDALARM_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.REMOVEALARMS_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.MODIFYALARM_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.QUERYDELAY_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.MODIFYDELAY_METHOD,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.ADDDELAY_METHOD,
                INTERFACE_JOB);
        // The switch and delay operations below all resolve to INTERFACE_JOB, except DELETE, which
        // goes to INTERFACE_APP.
        method2InterfaceMap.put(WebServiceDescription.TURNON,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.TURNOFF,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.ISLOCK,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.DELAY,
                INTERFACE_JOB);
        method2InterfaceMap.put(WebServiceDescription.DELETE,
                INTERFACE_APP);
        method2InterfaceMap.put(WebServiceDescription.ISFUNCTION,
                INTERFACE_JOB);
        // Key "add". Any constant holding "add", such as ADD, resolves to INTERFACE_JOBLOG through
        // this entry.
        method2InterfaceMap.put(WebServiceDescription.LOG_METHOD,
                INTERFACE_JOBLOG);
        method2InterfaceMap.put(WebServiceDescription.ADVICE_METHOD,
                INTERFACE_RECORD);
        // The five permission operations all share INTERFACE_USER2ROLE.
        method2InterfaceMap.put(WebServiceDescription.GETADMIN_METHOD,
                INTERFACE_USER2ROLE);
        method2InterfaceMap.put(WebServiceDescription.GETADMINOK_METHOD,
                INTERFACE_USER2ROLE);
        method2InterfaceMap.put(WebServiceDescription.POWERMOVE_METHOD,
                INTERFACE_USER2ROLE);
        method2InterfaceMap.put(WebServiceDescription.ADDUSER_METHOD,
                INTERFACE_USER2ROLE);
        method2InterfaceMap.put(WebServiceDescription.APPLYUSER_METHOD,
                INTERFACE_USER2ROLE);
        // The user account, password and SMS operations from here through FORGET_PWD_VERIFY_SMS
        // all map to INTERFACE_USER.
        method2InterfaceMap.put(WebServiceDescription.UPDATEUSERPHOTO_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.GETUSERPHOTO_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.UPDATEUSER_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.LOGIN_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.LOGIN_OTHER_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.REGISTER,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.FINDPWCHECKCODE,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.FINDPASSWORD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.CHECKCODE,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.GETUSERLIST_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.DELETEUSER_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.RESETPASSWORD_METHOD,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.BIND_SECURITYCODE,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.BIND_COMMIT,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.REG_SMS,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.FORGET_PWD_SMS,
                INTERFACE_USER);
        method2InterfaceMap.put(WebServiceDescription.FORGET_PWD_VERIFY_SMS,
                INTERFACE_USER);
        // File check and file load both use INTERFACE_UPDATE.
        method2InterfaceMap.put(WebServiceDescription.CHECKFILE_METHOD,
                INTERFACE_UPDATE);
        method2InterfaceMap.put(WebServiceDescription.LOADFILE_METHOD,
                INTERFACE_UPDATE);
        method2InterfaceMap.put(WebServiceDescription.GETATTACHMENTS_METHOD,
                INTERFACE_ATTACHMENT);
        method2InterfaceMap.put(WebServiceDescription.ATTACHTREQUEST,
                INTERFACE_ATTACHMENT);
        method2InterfaceMap.put(WebServiceDescription.ATTACHPUSHTIME,
                INTERFACE_ATTACHMENT);
        method2InterfaceMap.put(WebServiceDescription.PARTCHECKTIME,
                INTERFACE_ATTACHMENT);
        method2InterfaceMap.put(WebServiceDescription.DEVICELOG,
                INTERFACE_DEVICELOG);
        // PARTLOG, MYLOG_METHOD and DEVICELOG share INTERFACE_DEVICELOG.
        method2InterfaceMap.put(WebServiceDescription.PARTLOG, INTERFACE_DEVICELOG);
        method2InterfaceMap
                .put(WebServiceDescription.MYLOG_METHOD, INTERFACE_DEVICELOG);
        method2InterfaceMap.put(WebServiceDescription.PARTINFRAREID, INTERFACE_BODYINFRARED);

        // Gas reading and gas alert limit both go to INTERFACE_GAS.
        method2InterfaceMap.put(WebServiceDescription.PARTGAS,
                INTERFACE_GAS);
        method2InterfaceMap
                .put(WebServiceDescription.SAVEGASWARNVALUE_METHOD,
                        INTERFACE_GAS);
        // These three temperature keys are put again further down with the same values. The second
        // puts replace each entry with an equal string, so the map does not change.
        method2InterfaceMap.put(WebServiceDescription.GETTEMPERATURE_METHOD, INTERFACE_TEMPERATURE);
        method2InterfaceMap.put(WebServiceDescription.GETTEMPERATUREHOUR_METHOD, INTERFACE_TEMPERATURE);
        method2InterfaceMap.put(WebServiceDescription.GETTEMPERATUREDAY_METHOD, INTERFACE_TEMPERATURE);
        // Both formalin readings, the current value and the hourly one, route to
        // INTERFACE_FORMALIN.
        method2InterfaceMap
                .put(WebServiceDescription.GETMETHANAL_METHOD,
                        INTERFACE_FORMALIN);
        method2InterfaceMap.put(WebServiceDescription.GETMETHANALHOUR_METHOD, INTERFACE_FORMALIN);
        // The seven non-socket control operations use INTERFACE_CONTROLLER. Their socket
        // counterparts are mapped separately near the end.
        method2InterfaceMap.put(WebServiceDescription.UPDATEPHONETEMPLATE_METHOD, INTERFACE_CONTROLLER);
        method2InterfaceMap.put(WebServiceDescription.UPDATESERVERCONTROLLER_METHOD, INTERFACE_CONTROLLER);
        method2InterfaceMap.put(WebServiceDescription.REFRESHCONTROLS_METHOD, INTERFACE_CONTROLLER);
        method2InterfaceMap.put(WebServiceDescription.REFRESHOTHERCONTROL_METHOD, INTERFACE_CONTROLLER);
        method2InterfaceMap.put(WebServiceDescription.ATTCTRLOPERATE_METHOD, INTERFACE_CONTROLLER);
        method2InterfaceMap.put(WebServiceDescription.GETCONTROLPHOTO_METHOD, INTERFACE_CONTROLLER);
        method2InterfaceMap.put(WebServiceDescription.GETCONTROLLERCODE_METHOD, INTERFACE_CONTROLLER);
        // 情景
        method2InterfaceMap.put(WebServiceDescription.ROMOTSETUP_HOMING_MODEL, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.ROMOTSETUP_CLOSEALL_MODEL, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.GETSCENELIST_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SAVESCENE_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SETSCENESTATE_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SETSCENEALARMTIME_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SETSCENEALARMENABLE_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.GETSCENEINFO_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SETSCENEPHOTO_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.GETSCENEPHOTO_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SAVETRIGGERSCENE_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.GETTRIGGERSCENEINFO_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SETSCENEDETECTTIME_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.DELETESCENE_METHOD, INTERFACE_MODEL_SETUP);
        method2InterfaceMap.put(WebServiceDescription.SETSCENECHECKENABLE_METHOD, INTERFACE_MODEL_SETUP);
        // 甲烷
        method2InterfaceMap.put(WebServiceDescription.SAVEMethaneWARNVALUE_METHOD, INTERFACE_METHANE);
        method2InterfaceMap
                .put(WebServiceDescription.GETATTMETHANEINFO_METHOD,
                        INTERFACE_METHANE);

        // 烟雾
        method2InterfaceMap
                .put(WebServiceDescription.SAVESomkeWARNVALUE_METHOD,
                        INTERFACE_SOMKE);
        // Smoke status pairs with the smoke alert limit just above, both on INTERFACE_SOMKE.
        method2InterfaceMap.put(WebServiceDescription.GETSMOKEINFO_METHOD,
                INTERFACE_SOMKE);

        // The only key for INTERFACE_ADVERTISEMENT.
        method2InterfaceMap.put(WebServiceDescription.GETADVERTISEMENT_METHOD, INTERFACE_ADVERTISEMENT);

        // 随着接口的使用陆续加入到这里来
        method2InterfaceMap.put(WebServiceDescription.GETTEMPERATURE_METHOD, INTERFACE_TEMPERATURE);
        method2InterfaceMap.put(WebServiceDescription.GETTEMPERATUREHOUR_METHOD, INTERFACE_TEMPERATURE);
        method2InterfaceMap.put(WebServiceDescription.GETTEMPERATUREDAY_METHOD, INTERFACE_TEMPERATURE);

        // Lamp
        method2InterfaceMap.put(WebServiceDescription.LAMP_RENOVATE, INTERFACE_LAMP_APP);
        method2InterfaceMap.put(WebServiceDescription.LAMP_REFRESH, INTERFACE_LAMP_APP);

        // job
        method2InterfaceMap.put(WebServiceDescription.LAMP_OPERATE, INTERFACE_LAMP_JOB);
        // alarm
        method2InterfaceMap
                .put(WebServiceDescription.LAMP_QUERY_ALARM, INTERFACE_LAMP_JOB);
        // Lamp alarm add, modify and remove share INTERFACE_LAMP_JOB with LAMP_QUERY_ALARM.
        method2InterfaceMap.put(WebServiceDescription.LAMP_ADD_ALARM, INTERFACE_LAMP_JOB);
        method2InterfaceMap.put(WebServiceDescription.LAMP_MODIFY_ALARM, INTERFACE_LAMP_JOB);
        method2InterfaceMap.put(WebServiceDescription.LAMP_REMOVE_ALARM, INTERFACE_LAMP_JOB);

        // The respire-light colour operations go to INTERFACE_LAMP_COLOR.
        method2InterfaceMap.put(WebServiceDescription.LAMP_QUERY_COLOR, INTERFACE_LAMP_COLOR);
        method2InterfaceMap.put(WebServiceDescription.LAMP_ADD_COLOR, INTERFACE_LAMP_COLOR);
        method2InterfaceMap.put(WebServiceDescription.LAMP_REMOVE_COLOR, INTERFACE_LAMP_COLOR);

        // The lamp infrared list, single-code and save operations go to INTERFACE_LAMP_INFRARED.
        method2InterfaceMap.put(WebServiceDescription.LAMP_GET_INFRARED_LIST, INTERFACE_LAMP_INFRARED);
        method2InterfaceMap.put(WebServiceDescription.LAMP_GET_INFRAREDINFO, INTERFACE_LAMP_INFRARED);
        method2InterfaceMap.put(WebServiceDescription.LAMP_SAVE_INFRARED, INTERFACE_LAMP_INFRARED);

        // The colour temperature event list, add and modify go to INTERFACE_LAMP_EVENT.
        method2InterfaceMap.put(WebServiceDescription.LAMP_QUERY_EVENT_LIST, INTERFACE_LAMP_EVENT);
        method2InterfaceMap.put(WebServiceDescription.LAMP_ADD_EVENT, INTERFACE_LAMP_EVENT);
        method2InterfaceMap.put(WebServiceDescription.LAMP_MODIFY_EVENT, INTERFACE_LAMP_EVENT);

        // All five respire operations, including the shared-list query, go to
        // INTERFACE_LAMP_RESPIRE.
        method2InterfaceMap.put(WebServiceDescription.LAMP_QUERY_RESPIRE, INTERFACE_LAMP_RESPIRE);
        method2InterfaceMap.put(WebServiceDescription.LAMP_MODIFY_RESPIRE, INTERFACE_LAMP_RESPIRE);
        method2InterfaceMap.put(WebServiceDescription.LAMP_ADD_RESPIRE, INTERFACE_LAMP_RESPIRE);
        method2InterfaceMap.put(WebServiceDescription.LAMP_REMOVE_RESPIRE, INTERFACE_LAMP_RESPIRE);
        method2InterfaceMap.put(WebServiceDescription.LAMP_QUERY_ALL_RESPIRE, INTERFACE_LAMP_RESPIRE);

        // ipc
        method2InterfaceMap.put(CAMERA_SETTING,
                INTERFACE_CAMERA_APP);
        // The camera keys are referred to by simple name because they belong to this class. Each
        // one, including the password setting, maps to INTERFACE_CAMERA_APP.
        method2InterfaceMap.put(CAMERA_PWD,
                INTERFACE_CAMERA_APP);
        method2InterfaceMap.put(CAMERA_REFRESH_METHOD,
                INTERFACE_CAMERA_APP);
        method2InterfaceMap.put(CAMERA_GetPhoto_METHOD,
                INTERFACE_CAMERA_APP);
        method2InterfaceMap.put(CAMERA_INIT,
                INTERFACE_CAMERA_APP);
        method2InterfaceMap.put(CAMERA_PHOTO,
                INTERFACE_CAMERA_APP);
        // socket
        method2InterfaceMap.put(SOCKET_INIT_METHOD,
                INTERFACE_SOCKET_APP);
        // The socket device-level operations from here on go to INTERFACE_SOCKET_APP. Server
        // control and SOCKET_OPERATE_METHOD are the exceptions and go to
        // INTERFACE_SOCKET_INFRARED.
        method2InterfaceMap.put(SOCKET_RENOVATE_EASOCKET,
                INTERFACE_SOCKET_APP);
        method2InterfaceMap.put(SOCKET_GET_POWER_COST,
                INTERFACE_SOCKET_APP);
        method2InterfaceMap.put(SOCKET_SETTING,
                INTERFACE_SOCKET_APP);
        method2InterfaceMap.put(SOCKET_JACK_SETTING,
                INTERFACE_SOCKET_APP);
        method2InterfaceMap.put(SOCKET_UPDATE_JACK_PHOTO,
                INTERFACE_SOCKET_APP);
        method2InterfaceMap.put(SOCKET_REFRESH_EASOCKET,
                INTERFACE_SOCKET_APP);
        // Server-control read and write for sockets go to INTERFACE_SOCKET_INFRARED, not to
        // INTERFACE_CONTROLLER.
        method2InterfaceMap.put(SOCKET_GET_SERVER_CONTROLL_METHOD,
                INTERFACE_SOCKET_INFRARED);
        method2InterfaceMap.put(SOCKET_UPDATE_SERVER_CONTROLL_METHOD,
                INTERFACE_SOCKET_INFRARED);
        // SOCKET_OPERATE_METHOD and SOCKET_ATTCTRLOPERATE_METHOD hold the same text. This key
        // therefore serves both names, and the repeated put just below stores the same value
        // again.
        method2InterfaceMap.put(SOCKET_OPERATE_METHOD,
                INTERFACE_SOCKET_INFRARED);
        method2InterfaceMap.put(SOCKET_OPERATE_METHOD,
                INTERFACE_SOCKET_INFRARED);
        method2InterfaceMap.put(SOCKET_PHOTO,
                INTERFACE_SOCKET_APP);
        // SOCKET_OPERATE and the four socket alarm operations go to INTERFACE_SOCKET_APP_JOB.
        method2InterfaceMap.put(SOCKET_OPERATE,
                INTERFACE_SOCKET_APP_JOB);
        method2InterfaceMap.put(SOCKET_ADD_ALARM,
                INTERFACE_SOCKET_APP_JOB);
        method2InterfaceMap.put(SOCKET_MODIFY_ALARM,
                INTERFACE_SOCKET_APP_JOB);
        method2InterfaceMap.put(SOCKET_QUERY_ALARM,
                INTERFACE_SOCKET_APP_JOB);
        method2InterfaceMap.put(SOCKET_REMOVE_ALARM,
                INTERFACE_SOCKET_APP_JOB);
        // Despite the ALARM in its name, this key maps to INTERFACE_SOCKET_APP rather than to the
        // socket job interface.
        method2InterfaceMap.put(SOCKET_REMOVEMACS_ALARM,
                INTERFACE_SOCKET_APP);

    }
}
