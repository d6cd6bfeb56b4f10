/*
 * Holds session state shared by all screens: the signed-in user, lists of boxes, lamps, sockets,
 * cameras, controllers and profiles, and the index of the current selection in several of them.
 * onCreate builds the folder paths first, because crash logging and the database path read them,
 * and then sets up the web service, device addresses and resource caches. Most current-item
 * getters resolve a stored index against its list through itemAt, so an unset or stale index
 * yields null instead of throwing. Jack, alarm and attachment lookups go through the current
 * parent item. clear empties the lists in place and resets the selections.
 */
package com.selmerel.base;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.FileOperation;
import com.selmerel.commons.ImageSave;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.RightManagerUtil;
import com.selmerel.commons.camera.MyCamera;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.CrashException;
import com.selmerel.utils.ImageUtil;
import com.velneria.dao.util.DBHelper;
import com.velneria.service.CommonService;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.EALanguageType;
import com.velneria.vo.info.ControllerTimeInfo;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.info.PhoneInfo;
import com.velneria.vo.info.WebServiceInfo;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampInfrareInfo;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.user.UserVO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 应用程序类：保存当前用户、设备列表和各界面之间的选中信息，启动时准备好目录、数据库路径、
 * 云服务地址和资源缓存。
 * <p>
 * The lists handed out here are the live lists; screens and tasks fill and clear them in place,
 * so every holder of a list sees the same content.
 */
public class EAApplication extends Application {

	/** 设备类型：灯 */
	private static final String TYPE_LAMP = "02";
	/** 设备类型：插座 */
	private static final String TYPE_SOCKET = "11";
	/** 设备类型：摄像头 */
	private static final String TYPE_CAMERA = "13";
	/** 操作页面中一个插座所占的页数（每个插孔一页） */
	private static final int SOCKET_PAGE_COUNT = 3;
	/** 模板图片的来源：drawable 资源 */
	private static final String TEMPLATE_SOURCE = "drawable";

	/** 局域网设备地址的设置，见 res/values/config_device.xml */
	private static String sDeviceBroadcastAddress;
	/**
	 * Static, so the static getters work without the application instance; they return null until
	 * onCreate has read the resources.
	 */
	private static String sDeviceRouterAddress;
	private static String sDeviceHttpAddress;
	/** 联网检测连接的主机和端口，见 res/values/config.xml */
	private static String sInternetCheckHost;
	/**
	 * Read as an integer resource; it is 0 until onCreate runs.
	 */
	private static int sInternetCheckPort;

	/**
	 * Created in initLocation but not started there.
	 */
	public LocationClient mLocationClient;
	/** 天气栏中显示所在城市的控件，由设备列表界面设置 */
	public TextView mTv;
	/** 当前遥控界面是否从桌面快捷方式打开 */
	public boolean isShortCut;

	/**
	 * Null while nobody is signed in and after clear; getSessionId returns null then.
	 */
	private UserVO mCurUser;
	private PhoneInfo mPhoneInfo;
	private EAWifiInfo mWifiInfo;

	/**
	 * Set once in initFolders, which onCreate runs before anything else that reads these paths.
	 */
	private String mRootDir;
	private String mImgDir;
	private String mSettingImgDir;
	private String mProfileImgDir;
	private String mTemplateFolder;
	private String mDBPath;

	/**
	 * Most lists are created here and emptied in place by clear, so references other code holds
	 * stay valid. The setters for base info, controllers, respire alarms, profiles and profile
	 * selections replace the list object, and old references then no longer see changes.
	 */
	private List<DeviceInfoVO> mAllDeviceList = new ArrayList<DeviceInfoVO>();
	private Map<EAFloorEnum, List<DeviceInfoVO>> mAllDeviceMap = new HashMap<EAFloorEnum, List<DeviceInfoVO>>();
	private List<LampInfoVO> mAllLampList = new ArrayList<LampInfoVO>();
	private List<SocketInfoVO> mAllSocketList = new ArrayList<SocketInfoVO>();
	private List<EACameraInfo> mCameraInfoList = new ArrayList<EACameraInfo>();
	private List<BaseInfoVO> mAllBaseInfoList = new ArrayList<BaseInfoVO>();
	private List<DeviceTreeSortInfo> mDeviceTreeSortInfoList = new ArrayList<DeviceTreeSortInfo>();
	private List<AttachControllerSettingVO> mControllers = new ArrayList<AttachControllerSettingVO>();
	private List<AttachControllerSortInfo> mSortInfoList = new ArrayList<AttachControllerSortInfo>();
	private List<ControllerTimeInfo> mSettingFlagTimeList = new ArrayList<ControllerTimeInfo>();
	/**
	 * Live map returned by getStateMap and emptied in place by clear.
	 */
	private HashMap<String, Boolean> mStateMap = new HashMap<String, Boolean>();
	private List<MConfigInfoVO> mConfigDataList = new ArrayList<MConfigInfoVO>();
	private List<MConfigInfoVO> mDeviceConfigDataList = new ArrayList<MConfigInfoVO>();
	private List<ProfileInfo> mCurProfileList = new ArrayList<ProfileInfo>();
	private List<PSelectedInfo> mCurSelectInfoList = new ArrayList<PSelectedInfo>();
	private List<LampRespireInfoVO> mRespireAlarmList = new ArrayList<LampRespireInfoVO>();
	private List<LampInfoVO> mCurLampRespireAlarmList = new ArrayList<LampInfoVO>();
	/**
	 * Keyed by camera UUID, with one MyCamera per UUID; getCurMyCamera fills it on first request.
	 */
	private Map<String, MyCamera> mCameraMap = new HashMap<String, MyCamera>();

	/**
	 * Integer.MIN_VALUE means nothing is selected; itemAt rejects it as negative, so the matching
	 * current-item getter returns null.
	 */
	private int mCurSelectedIndex = Integer.MIN_VALUE;
	private int mCurBaseSelectedIndex = Integer.MIN_VALUE;
	private int mCurLampSelectedIndex = Integer.MIN_VALUE;
	private int mCurSocketSelectedIndex = Integer.MIN_VALUE;
	private int mCurCameraSelectedIndex = Integer.MIN_VALUE;
	/**
	 * Starts at 0, the first jack, rather than MIN_VALUE; setCurBaseSelectedIndex and clear both
	 * reset it to 0.
	 */
	private int mCurJackSelectedIndex = 0;
	private int mCurAlarmSelectedIndex = Integer.MIN_VALUE;
	private int mCurSocketAlarmSelectedIndex = Integer.MIN_VALUE;
	private int mCurLampAlarmSelectedIndex = Integer.MIN_VALUE;
	private int mCurAttachSelectedIndex = Integer.MIN_VALUE;
	private int mCurControllerSelectedIndex = Integer.MIN_VALUE;

	private ProfileInfo mCurProfileInfo;
	private LampEventInfoVO mCurEventInfo;
	private LampRespireInfoVO mCurRespireInfo;
	private LampInfrareInfo mCurInfrareInfo;
	private AttachControllerKey2ValueVO mCurKey2ValueInfo;

	/** 当前操作的对象类型：01盒子，02灯，11插座，13摄像头，16芒果 */
	private String mOperateType;
	private String mTvControllerFlag;
	private String mSelectFloor;
	private String mSelectPosition;
	private EAFloorEnum mFloorCondition = EAFloorEnum.DEFAULT;
	private boolean mShaking;
	private boolean mThirdLogin;
	/** 遥控是否使用导入的码库界面；本版本使用普通遥控界面 */
	private boolean mImport = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run first: it sets mRootDir and mDBPath, which the next two calls receive and which
		// are null before it.
		initFolders();
		// Uncaught errors are written under the app folder and shown on the error screen.
		CrashException.getInstance().init(this, mRootDir);
		// DBHelper reads its path in its constructor, so the path is set before any DAO exists.
		DBHelper.initDBPath(mDBPath);

		// The web service endpoint and namespace come from string resources and are handed to
		// CommonService once.
		WebServiceInfo serviceInfo = new WebServiceInfo();
		serviceInfo.setUrl(getString(R.string.webservice_url));
		serviceInfo.setNameSpace(getString(R.string.webservice_namespace));
		CommonService.init(serviceInfo);

		// Device and connectivity-check addresses are read once here; the static getters return
		// these values afterwards.
		sDeviceBroadcastAddress = getString(R.string.device_broadcast_address);
		sDeviceRouterAddress = getString(R.string.device_router_address);
		sDeviceHttpAddress = getString(R.string.device_http_address);
		sInternetCheckHost = getString(R.string.internet_check_host);
		sInternetCheckPort = getResources().getInteger(R.integer.internet_check_port);

		// Error-code descriptions, colours and the pad flag that ReturnObjUtil and the screens read.
		ResourcesUtil.init(this);
		// Uses the template folder built by initFolders, with drawable resources as the image
		// source.
		ResourcesUtil.initTemplateFolder(this, mTemplateFolder, TEMPLATE_SOURCE);
		// The default theme until a user signs in; the top bars read it from the first screen on.
		TempThemeFilter.refreshNoTheme(this);
		// The role lookups of getSystemRight read the database through this context.
		RightManagerUtil.initContext(this);

		// The location client is only created here; its options and start are left to the device
		// list screen.
		initPhoneInfo();
		initLocation();
	}

	/**
	 * 创建程序用到的目录：图片、控制器图片、人物形象图片、模板、数据库
	 */
	private void initFolders() {
		// getExternalFilesDir returns null when external storage is unavailable; the internal
		// files directory is used instead.
		File root = getExternalFilesDir(null);
		if (root == null) {
			root = getFilesDir();
		}
		mRootDir = root.getAbsolutePath();
		// For example, a root of /x gives /x/img, /x/img/setting, /x/img/profile and /x/template.
		mImgDir = mRootDir + File.separator + "img";
		mSettingImgDir = mImgDir + File.separator + "setting";
		mProfileImgDir = mImgDir + File.separator + "profile";
		mTemplateFolder = mRootDir + File.separator + "template";
		String dbDir = mRootDir + File.separator + "db";
		// Only the db directory is created here; the base.dat file itself is not created by this
		// method.
		mDBPath = dbDir + File.separator + "base.dat";
		FileOperation.createDir(mImgDir);
		FileOperation.createDir(mSettingImgDir);
		FileOperation.createDir(mProfileImgDir);
		FileOperation.createDir(mTemplateFolder);
		FileOperation.createDir(dbDir);
		// The trailing separator lets callers append file names directly.
		ImageSave.ALBUM_PATH = mImgDir + File.separator;
		// 本机应用图标、网络图片、资源图片（魔盒功能图标）的目录，用到时再创建
		ImageUtil.initImagePath(mImgDir + File.separator + "appicon", mImgDir + File.separator + "net",
				mImgDir + File.separator + "res");
	}

	/**
	 * 手机标识：优先取设备号，取不到时用系统的 ANDROID_ID
	 */
	private void initPhoneInfo() {
		mPhoneInfo = new PhoneInfo();
		String code = null;
		try {
			// getDeviceId can throw without the phone permission, or return null; both cases fall
			// through to ANDROID_ID below.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			code = tm.getDeviceId();
		} catch (Exception e) {
			// no permission for the device id
		}
		if (TextUtils.isEmpty(code)) {
			code = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// An empty string when both sources fail, so the code stored is never null.
		mPhoneInfo.setImseCode(code == null ? "" : code);
	}

	/**
	 * 定位客户端，由设备列表界面设置参数并启动
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(this);
	}

	/** 设备发现广播的目标地址 */
	public static String getDeviceBroadcastAddress() {
		return sDeviceBroadcastAddress;
	}

	/** 联网检测连接的主机 */
	public static String getInternetCheckHost() {
		return sInternetCheckHost;
	}

	/** 联网检测连接的端口 */
	public static int getInternetCheckPort() {
		return sInternetCheckPort;
	}

	/** 未连接 Wi-Fi 时使用的路由器地址 */
	public static String getDeviceRouterAddress() {
		return sDeviceRouterAddress;
	}

	/**
	 * 设备 HTTP 请求的主机：设置为空时用设备自己上报的地址
	 */
	public static String getDeviceHttpAddress(String deviceIp) {
		// A null or empty configured address means each device's own IP is used; otherwise the
		// configured host replaces it for every device.
		return TextUtils.isEmpty(sDeviceHttpAddress) ? deviceIp : sDeviceHttpAddress;
	}

	/**
	 * 退出或注销时清除当前用户和所有会话数据
	 */
	public void clear() {
		// Phone info, Wi-Fi info, folders, mSelectFloor, mSelectPosition and the shaking,
		// third-login and import flags are left as they are.
		mCurUser = null;
		mAllDeviceList.clear();
		mAllDeviceMap.clear();
		mAllLampList.clear();
		mAllSocketList.clear();
		mCameraInfoList.clear();
		mAllBaseInfoList.clear();
		mDeviceTreeSortInfoList.clear();
		mControllers.clear();
		mSortInfoList.clear();
		mSettingFlagTimeList.clear();
		mStateMap.clear();
		mConfigDataList.clear();
		mDeviceConfigDataList.clear();
		mCurProfileList.clear();
		mCurSelectInfoList.clear();
		mRespireAlarmList.clear();
		mCurLampRespireAlarmList.clear();
		mCameraMap.clear();
		mCurSelectedIndex = Integer.MIN_VALUE;
		mCurBaseSelectedIndex = Integer.MIN_VALUE;
		mCurLampSelectedIndex = Integer.MIN_VALUE;
		mCurSocketSelectedIndex = Integer.MIN_VALUE;
		mCurCameraSelectedIndex = Integer.MIN_VALUE;
		mCurJackSelectedIndex = 0;
		mCurAlarmSelectedIndex = Integer.MIN_VALUE;
		mCurSocketAlarmSelectedIndex = Integer.MIN_VALUE;
		mCurLampAlarmSelectedIndex = Integer.MIN_VALUE;
		mCurAttachSelectedIndex = Integer.MIN_VALUE;
		mCurControllerSelectedIndex = Integer.MIN_VALUE;
		mCurProfileInfo = null;
		mCurEventInfo = null;
		mCurRespireInfo = null;
		mCurInfrareInfo = null;
		mCurKey2ValueInfo = null;
		mOperateType = null;
		mTvControllerFlag = null;
		mFloorCondition = EAFloorEnum.DEFAULT;
		// The shortcut flag is also reset, so the next remote-control screen counts as not opened
		// from a shortcut.
		isShortCut = false;
	}

	/** Returns the item at index, or null when the index is outside the list. */
	private static <T> T itemAt(List<T> list, int index) {
		// Null list, negative index (including MIN_VALUE) and index at or past the end all give
		// null instead of an exception.
		if (list == null || index < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}

	/** Index of the entry with the same MAC (or the same object), -1 when absent. */
	private static int indexOfMac(List<? extends BaseInfoVO> list, BaseInfoVO info) {
		if (info == null) {
			return -1;
		}
		// Matches the same object, or an entry whose MAC is non-null, equals the given MAC and
		// whose class is exactly the same; a lamp and a socket with one MAC therefore do not
		// match.
		for (int i = 0; i < list.size(); i++) {
			BaseInfoVO item = list.get(i);
			if (item == info || (item.getDeviceMac() != null && item.getDeviceMac().equals(info.getDeviceMac())
					&& item.getClass() == info.getClass())) {
				return i;
			}
		}
		return -1;
	}

	public ActivityContainer getActivityContainer() {
		// Returns the shared ActivityContainer instance; the application keeps no copy of its own.
		return ActivityContainer.getInstance();
	}

	/* ---------------- 用户与手机 ---------------- */

	public UserVO getCurUser() {
		return mCurUser;
	}

	public void setCurUser(UserVO curUser) {
		this.mCurUser = curUser;
	}

	public String getSessionId() {
		return mCurUser == null ? null : mCurUser.getSessionId();
	}

	public PhoneInfo getPhoneInfo() {
		return mPhoneInfo;
	}

	/**
	 * 当前界面语言："zh"、"ja" 或 "en"
	 */
	public String getLanguageType() {
		// Compares the locale's language code with the constants; any other language, such as
		// French, yields English.
		String language = getResources().getConfiguration().locale.getLanguage();
		if (EALanguageType.CHINIESE.equals(language)) {
			return EALanguageType.CHINIESE;
		} else if (EALanguageType.JAPANESE.equals(language)) {
			return EALanguageType.JAPANESE;
		}
		return EALanguageType.ENGLISH;
	}

	public EAWifiInfo getWifiInfo() {
		return mWifiInfo;
	}

	public void setWifiInfo(EAWifiInfo wifiInfo) {
		this.mWifiInfo = wifiInfo;
	}

	public boolean isShaking() {
		return mShaking;
	}

	public void setShaking(boolean shaking) {
		this.mShaking = shaking;
	}

	public boolean isThirdLogin() {
		return mThirdLogin;
	}

	public void setThirdLogin(boolean thirdLogin) {
		this.mThirdLogin = thirdLogin;
	}

	public boolean isImport() {
		return mImport;
	}

	/* ---------------- 目录 ---------------- */

	/** 程序根目录（升级包等放在这里） */
	public String getpDir() {
		return mRootDir;
	}

	public String getImgDir() {
		return mImgDir;
	}

	public String getSettingImgDir() {
		return mSettingImgDir;
	}

	public String getProfileImgDir() {
		return mProfileImgDir;
	}

	public String getTemplateFolder() {
		return mTemplateFolder;
	}

	public String getDBPath() {
		return mDBPath;
	}

	/* ---------------- 设备列表 ---------------- */

	public List<DeviceInfoVO> getAllDeviceList() {
		return mAllDeviceList;
	}

	/** 当前使用的盒子列表，与 getAllDeviceList 是同一个列表 */
	public List<DeviceInfoVO> getDeviceList() {
		return mAllDeviceList;
	}

	public Map<EAFloorEnum, List<DeviceInfoVO>> getAllDeviceMap() {
		return mAllDeviceMap;
	}

	public List<LampInfoVO> getAllLampList() {
		return mAllLampList;
	}

	/** 当前使用的灯列表，与 getAllLampList 是同一个列表 */
	public List<LampInfoVO> getLampList() {
		return mAllLampList;
	}

	public List<SocketInfoVO> getAllSocketList() {
		return mAllSocketList;
	}

	public List<EACameraInfo> getEaCameraInfoList() {
		return mCameraInfoList;
	}

	public List<BaseInfoVO> getAllBaseInfoList() {
		return mAllBaseInfoList;
	}

	/**
	 * Replaces the list object, so references handed out earlier keep the old list.
	 */
	public void setAllBaseInfoList(List<BaseInfoVO> allBaseInfoList) {
		this.mAllBaseInfoList = allBaseInfoList;
	}

	public List<DeviceTreeSortInfo> getDeviceTreeSortInfoList() {
		return mDeviceTreeSortInfoList;
	}

	/**
	 * 设备树中楼层分隔符的位置：每层前一个分隔符，位置按升序，例如 F1 三个设备、F2 两个设备时为 {0=F1, 4=F2}
	 */
	public Map<Integer, EAFloorEnum> getTreeSectionInfoList() {
		// A TreeMap keeps the keys in ascending order, which is the row order of the tree.
		Map<Integer, EAFloorEnum> sections = new TreeMap<Integer, EAFloorEnum>();
		int position = 0;
		for (DeviceTreeSortInfo sortInfo : mDeviceTreeSortInfoList) {
			sections.put(position, sortInfo.getFloorEnum());
			Integer count = sortInfo.getDeviceCount();
			// Each floor takes its separator row plus its devices; a null count counts as no
			// devices, so F1 with null and then F2 gives {0=F1, 1=F2}.
			position += (count == null ? 0 : count) + 1;
		}
		return sections;
	}

	/**
	 * 列表中盒子（带遥控器的设备）的位置。设备树的列表以盒子开头，所以是 0 到盒子数减 1
	 */
	public List<Integer> getDeviceAttachIndexList() {
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < mAllDeviceList.size(); i++) {
			indexList.add(i);
		}
		return indexList;
	}

	/**
	 * 列表中插座的位置：插座排在盒子、灯和摄像头之后
	 */
	public List<Integer> getSocketByJackIndexList() {
		List<Integer> indexList = new ArrayList<Integer>();
		// Sockets follow boxes, lamps and cameras: with 2 boxes, 3 lamps, 1 camera and 2 sockets
		// the result is [6, 7].
		int offset = mAllDeviceList.size() + mAllLampList.size() + mCameraInfoList.size();
		for (int i = 0; i < mAllSocketList.size(); i++) {
			indexList.add(offset + i);
		}
		return indexList;
	}

	/**
	 * 操作页面用的列表：当前列表中除摄像头以外的设备
	 */
	public List<BaseInfoVO> getLampOrDeviceList() {
		// Builds a new list on each call, so callers can change it without touching the shared
		// base list; entries of type 13 are skipped.
		List<BaseInfoVO> list = new ArrayList<BaseInfoVO>();
		for (BaseInfoVO info : mAllBaseInfoList) {
			if (!TYPE_CAMERA.equals(info.getType())) {
				list.add(info);
			}
		}
		return list;
	}

	public int getLampOrDevicePosition(BaseInfoVO info) {
		// The index is in the filtered list, not in getAllBaseInfoList, so it differs whenever a
		// camera comes before the item.
		return indexOfMac(getLampOrDeviceList(), info);
	}

	/**
	 * 操作页面的页号转换为 getAllBaseInfoList 中的位置；插座每个插孔占一页。
	 * 超出范围时返回列表长度。
	 */
	public int getActualDevicePosition(int page) {
		int firstPage = 0;
		for (int i = 0; i < mAllBaseInfoList.size(); i++) {
			// For the base list [lamp, socket, lamp], page 0 maps to 0, pages 1 to 3 map to 1,
			// page 4 maps to 2, and page 5 or higher maps to 3.
			int pages = TYPE_SOCKET.equals(mAllBaseInfoList.get(i).getType()) ? SOCKET_PAGE_COUNT : 1;
			if (page < firstPage + pages) {
				return i;
			}
			firstPage += pages;
		}
		return mAllBaseInfoList.size();
	}

	/** getActualDevicePosition 的反向：getAllBaseInfoList 中第 index 项在操作页面的第一页 */
	public int getPagePosition(int index) {
		int page = 0;
		// The inverse of the example above: index 2 gives 1 + 3 = 4. An index past the end stops
		// at the total page count.
		for (int i = 0; i < index && i < mAllBaseInfoList.size(); i++) {
			page += TYPE_SOCKET.equals(mAllBaseInfoList.get(i).getType()) ? SOCKET_PAGE_COUNT : 1;
		}
		return page;
	}

	public int getDevicePosition(BaseInfoVO info) {
		// Searches the box list; an argument whose static type is SocketInfoVO selects the socket
		// overload below instead.
		return indexOfMac(mAllDeviceList, info);
	}

	/** 插座在插座列表中的位置 */
	public int getDevicePosition(SocketInfoVO info) {
		return indexOfMac(mAllSocketList, info);
	}

	public int getLampPosition(BaseInfoVO info) {
		return indexOfMac(mAllLampList, info);
	}

	public int getSocketPosition(BaseInfoVO info) {
		return indexOfMac(mAllSocketList, info);
	}

	public int getCameraPosition(BaseInfoVO info) {
		return indexOfMac(mCameraInfoList, info);
	}

	/* ---------------- 当前选中 ---------------- */

	public int getCurSelectedIndex() {
		return mCurSelectedIndex;
	}

	public void setCurSelectedIndex(int curSelectedIndex) {
		this.mCurSelectedIndex = curSelectedIndex;
	}

	public DeviceInfoVO getCurDeviceInfo() {
		return itemAt(mAllDeviceList, mCurSelectedIndex);
	}

	public int getCurBaseSelectedIndex() {
		return mCurBaseSelectedIndex;
	}

	/**
	 * 选中另一项时插孔的选择回到第一个插孔
	 */
	public void setCurBaseSelectedIndex(int curBaseSelectedIndex) {
		this.mCurBaseSelectedIndex = curBaseSelectedIndex;
		// Moving to another item starts again at the first jack, so an index from a socket with
		// more jacks is not carried over.
		this.mCurJackSelectedIndex = 0;
	}

	public BaseInfoVO getCurBaseInfo() {
		// Indexes getAllBaseInfoList, which setAllBaseInfoList may have replaced since the index
		// was set.
		return itemAt(mAllBaseInfoList, mCurBaseSelectedIndex);
	}

	public void setCurLampSelectedIndex(int curLampSelectedIndex) {
		this.mCurLampSelectedIndex = curLampSelectedIndex;
	}

	public LampInfoVO getCurLampInfo() {
		return itemAt(mAllLampList, mCurLampSelectedIndex);
	}

	public void setCurSocketSelectedIndex(int curSocketSelectedIndex) {
		this.mCurSocketSelectedIndex = curSocketSelectedIndex;
	}

	public SocketInfoVO getCurSocketInfo() {
		return itemAt(mAllSocketList, mCurSocketSelectedIndex);
	}

	public void setCurCameraSelectedIndex(int curCameraSelectedIndex) {
		this.mCurCameraSelectedIndex = curCameraSelectedIndex;
	}

	public EACameraInfo getCurCameraInfo() {
		return itemAt(mCameraInfoList, mCurCameraSelectedIndex);
	}

	/**
	 * 每个摄像头（按 UID）只建一个连接对象，各界面共用
	 */
	public MyCamera getCurMyCamera(EACameraInfo cameraInfo) {
		if (cameraInfo == null) {
			return null;
		}
		// The name, account and password are taken from the first info seen for a UUID; later
		// infos with the same UUID get the cached object unchanged.
		MyCamera camera = mCameraMap.get(cameraInfo.getUUID());
		if (camera == null) {
			camera = new MyCamera(cameraInfo.getDisplayName(), cameraInfo.getUUID(),
					cameraInfo.getView_account(), cameraInfo.getView_password());
			mCameraMap.put(cameraInfo.getUUID(), camera);
		}
		return camera;
	}

	/**
	 * @param socketPosition
	 *            插孔所属的插座
	 * @param jackIndex
	 *            插座中的插孔序号
	 */
	public void setCurJackSelectedIndex(int socketPosition, int jackIndex) {
		this.mCurJackSelectedIndex = jackIndex;
	}

	public int getCurJackSelectedIndex() {
		return mCurJackSelectedIndex;
	}

	public JackInfoVO getCurJackInfo() {
		SocketInfoVO socket = getCurSocketInfo();
		// Null when no socket is selected or the jack index is outside that socket's jack list.
		return socket == null ? null : itemAt(socket.getJack(), mCurJackSelectedIndex);
	}

	/**
	 * 把界面的开("01")/关("02")换成当前插座的插孔指令：每个插孔一位，当前插孔为 1(开)或 2(关)，其余为 0
	 */
	public String getJackDocode(String docode) {
		// Any value other than "01" counts as off. For a socket with three jacks where the second
		// is current, "01" gives "010" and "02" gives "020".
		String code = "01".equals(docode) ? "1" : "2";
		SocketInfoVO socket = getCurSocketInfo();
		JackInfoVO curJack = getCurJackInfo();
		if (socket == null || curJack == null) {
			// Without a current socket and jack the code given is returned unchanged.
			return docode;
		}
		StringBuilder sb = new StringBuilder();
		for (JackInfoVO jack : socket.getJack()) {
			// Jacks are matched by jack number; a jack with a null number always gets 0, and jacks
			// sharing the current number all get the code.
			boolean isCurrent = jack.getJackNumber() != null && jack.getJackNumber().equals(curJack.getJackNumber());
			sb.append(isCurrent ? code : "0");
		}
		return sb.toString();
	}

	public int getCurAlarmSelectedIndex() {
		return mCurAlarmSelectedIndex;
	}

	public void setCurAlarmSelectedIndex(int curAlarmSelectedIndex) {
		this.mCurAlarmSelectedIndex = curAlarmSelectedIndex;
	}

	/** 当前盒子的定时任务 */
	public AlarmInfo getCurAlarmInfo() {
		DeviceInfoVO device = getCurDeviceInfo();
		// Null when no box is selected or the alarm index is outside that box's alarm list.
		return device == null ? null : itemAt(device.getAlarmList(), mCurAlarmSelectedIndex);
	}

	public void setmCurSocketAlarmSelectedIndex(int curSocketAlarmSelectedIndex) {
		this.mCurSocketAlarmSelectedIndex = curSocketAlarmSelectedIndex;
	}

	/** 当前插孔的定时任务 */
	public AlarmInfo getCurSocketAlarmInfo() {
		JackInfoVO jack = getCurJackInfo();
		// Goes through the current socket and jack, so all three selections must be valid to get a
		// result.
		return jack == null ? null : itemAt(jack.getAlarmList(), mCurSocketAlarmSelectedIndex);
	}

	public void setCurLampAlarmSelectedIndex(int curLampAlarmSelectedIndex) {
		this.mCurLampAlarmSelectedIndex = curLampAlarmSelectedIndex;
	}

	/** 当前灯的定时任务 */
	public LampAlarmInfo getCurLampAlarmInfo() {
		LampInfoVO lamp = getCurLampInfo();
		return lamp == null ? null : itemAt(lamp.getLampAlarmList(), mCurLampAlarmSelectedIndex);
	}

	public int getCurAttachSelectedIndex() {
		return mCurAttachSelectedIndex;
	}

	public void setCurAttachSelectedIndex(int curAttachSelectedIndex) {
		this.mCurAttachSelectedIndex = curAttachSelectedIndex;
	}

	public void clearSelectedAttachInfo() {
		// After this, getCurAttachmentInfo returns null until a new index is set.
		mCurAttachSelectedIndex = Integer.MIN_VALUE;
	}

	/**
	 * 当前选中的智能配件，属于哪个设备由操作类型决定：02 灯，11 插座，其他为盒子
	 */
	public AttachmentInfo getCurAttachmentInfo(String operateType) {
		BaseInfoVO owner;
		// "02" selects the current lamp, "11" the current socket, and any other value, null
		// included, the current box.
		if (TYPE_LAMP.equals(operateType)) {
			owner = getCurLampInfo();
		} else if (TYPE_SOCKET.equals(operateType)) {
			owner = getCurSocketInfo();
		} else {
			owner = getCurDeviceInfo();
		}
		// Null when the owner is not selected or the attachment index is outside its attachment
		// list.
		return owner == null ? null : itemAt(owner.getAttachmentList(), mCurAttachSelectedIndex);
	}

	/* ---------------- 遥控器 ---------------- */

	public List<AttachControllerSettingVO> getControllers() {
		return mControllers;
	}

	/**
	 * Replaces the list object; an index set earlier is then read against the new list.
	 */
	public void setControllers(List<AttachControllerSettingVO> controllers) {
		this.mControllers = controllers;
	}

	public int getCurControllerSelectedIndex() {
		return mCurControllerSelectedIndex;
	}

	public void setCurControllerSelectedIndex(int curControllerSelectedIndex) {
		this.mCurControllerSelectedIndex = curControllerSelectedIndex;
	}

	public AttachControllerSettingVO getCurControllerInfo() {
		return itemAt(mControllers, mCurControllerSelectedIndex);
	}

	public AttachControllerKey2ValueVO getCurKey2ValueInfo() {
		return mCurKey2ValueInfo;
	}

	public void setCurKey2ValueInfo(AttachControllerKey2ValueVO curKey2ValueInfo) {
		this.mCurKey2ValueInfo = curKey2ValueInfo;
	}

	public List<AttachControllerSortInfo> getSortInfoList() {
		return mSortInfoList;
	}

	public List<ControllerTimeInfo> getSettingFlagTimeList() {
		return mSettingFlagTimeList;
	}

	public HashMap<String, Boolean> getStateMap() {
		// The live map; changes made by callers are seen by every other holder until clear empties
		// it.
		return mStateMap;
	}

	public String getTvControllerFlag() {
		return mTvControllerFlag;
	}

	public void setTvControllerFlag(String tvControllerFlag) {
		this.mTvControllerFlag = tvControllerFlag;
	}

	/* ---------------- 灯 ---------------- */

	public LampEventInfoVO getCurEventInfo() {
		return mCurEventInfo;
	}

	public void setCurEventInfo(LampEventInfoVO curEventInfo) {
		this.mCurEventInfo = curEventInfo;
	}

	public LampRespireInfoVO getCurRespireInfo() {
		return mCurRespireInfo;
	}

	public void setCurRespireInfo(LampRespireInfoVO curRespireInfo) {
		this.mCurRespireInfo = curRespireInfo;
	}

	/** 当前灯的人体感应设置，刷新任务直接填写这个对象 */
	public LampInfrareInfo getCurInfrareInfo() {
		// Created on demand, so it is never null; clear sets it to null and the next call makes a
		// fresh one.
		if (mCurInfrareInfo == null) {
			mCurInfrareInfo = new LampInfrareInfo();
		}
		return mCurInfrareInfo;
	}

	public void clearCurInfrareInfo() {
		// Replaces the object, so a reference taken before this keeps the old settings.
		mCurInfrareInfo = new LampInfrareInfo();
	}

	public List<LampRespireInfoVO> getRespireAlarmList() {
		return mRespireAlarmList;
	}

	public void setRespireAlarmList(List<LampRespireInfoVO> respireAlarmList) {
		// Replaces the list object; clear then empties the new list rather than the old one.
		this.mRespireAlarmList = respireAlarmList;
	}

	public List<LampInfoVO> getCurLampRespireAlarmList() {
		return mCurLampRespireAlarmList;
	}

	public void setCurLampRespireAlarmList(List<LampInfoVO> curLampRespireAlarmList) {
		this.mCurLampRespireAlarmList = curLampRespireAlarmList;
	}

	/* ---------------- 情景 ---------------- */

	public ProfileInfo getCurProfileInfo() {
		return mCurProfileInfo;
	}

	public void setCurProfileInfo(ProfileInfo curProfileInfo) {
		this.mCurProfileInfo = curProfileInfo;
	}

	public List<ProfileInfo> getCurProfileList() {
		return mCurProfileList;
	}

	public void setCurProfileList(List<ProfileInfo> curProfileList) {
		// Replaces the list object, so lists handed out earlier no longer follow later changes.
		this.mCurProfileList = curProfileList;
	}

	public List<PSelectedInfo> getCurSelectInfoList() {
		return mCurSelectInfoList;
	}

	public void setCurSelectInfoList(List<PSelectedInfo> curSelectInfoList) {
		this.mCurSelectInfoList = curSelectInfoList;
	}

	/* ---------------- 魔盒 ---------------- */

	public List<MConfigInfoVO> getmConfigDataList() {
		return mConfigDataList;
	}

	public List<MConfigInfoVO> getmDeviceConfigDataList() {
		return mDeviceConfigDataList;
	}

	/* ---------------- 其他界面状态 ---------------- */

	public String getOperateType() {
		return mOperateType;
	}

	public void setOperateType(String operateType) {
		this.mOperateType = operateType;
	}

	public String getSelectFloor() {
		// Not reset by clear, so the chosen floor survives a logout.
		return mSelectFloor;
	}

	public void setSelectFloor(String selectFloor) {
		this.mSelectFloor = selectFloor;
	}

	public String getSelectPosition() {
		return mSelectPosition;
	}

	public void setSelectPosition(String selectPosition) {
		this.mSelectPosition = selectPosition;
	}

	public EAFloorEnum getFloorCondition() {
		// clear sets this back to EAFloorEnum.DEFAULT.
		return mFloorCondition;
	}

	public void setFloorCondition(EAFloorEnum floorCondition) {
		this.mFloorCondition = floorCondition;
	}
}
