/*
 * Holds the main page's runtime state and connects it to system services. When the stored language
 * id is "0", the constructor registers one HomeReceiver for close-system-dialogs, screen-off and
 * user-present broadcasts, and starts the function service once per process. It then registers
 * MediaButtonReceiverCtrl as the media-button receiver, repeating every 30 seconds, sets up
 * DataMgr, Setting and device info, and publishes itself as instance. Static flags are shared with
 * other code and reset by onDestroy. isTheActionBeSet steps currentCheck through a small state
 * sequence to judge whether an action's default handler still needs setting.
 */
package com.selmerel.easmartpower.mding.data;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.service.mding.HomeReceiver;
import com.selmerel.easmartpower.service.mding.MediaButtonReceiverCtrl;

import java.io.DataOutputStream;
import java.util.List;
import java.util.Map;

public class PageOne {
	/**
	 * Assigned at the end of the constructor's registration branch and cleared in onDestroy only
	 * on a self-exit.
	 */
	public static PageOne instance = null;

	/**
	 * True only once receiverHome is registered, so onDestroy never unregisters a receiver that
	 * was not registered, which Android rejects with an exception.
	 */
	public boolean isOnCreate = false;

	private static final String SCHEME = "package";
	/**
	 * 调用系统InstalledAppDetails界面所需的Extra名称(用于Android 2.1及之前版本)
	 */
	private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
	/**
	 * 调用系统InstalledAppDetails界面所需的Extra名称(用于Android 2.2)
	 */
	private static final String APP_PKG_NAME_22 = "pkg";


	private List<Map<String, Object>> listItems_app;
	private List<Map<String, Object>> listItems_func;
	private List<Map<String, Object>> listItems_mohe;

	private Context mContext;
	private boolean isClearSetLong = false;

	private Handler mHandler = null;
	/**
	 * Calls registShortMenu, which posts this same Runnable again, so the two form a loop that
	 * only removeCallbacks in onDestroy breaks.
	 */
	private final Runnable mReRegister = new Runnable() {
		@Override
		public void run() {
			PageOne.this.registShortMenu();
		}
	};

	/**
	 * Process-wide guard shared by reGiestYiAnNiu and registShortMenuOnce, so the function service
	 * starts at most once until onDestroy sets it back to true.
	 */
	public static boolean bIsFirstCreated = true;

	/**
	 * 判断程序是否已经结束
	 */
	public static boolean bSelfBack = false;
	
	
	/**
	 * 需要清除默认设置的应用包名
	 */
	private static String need_to_clean_packageName = null;
	
	/**
	 * While true, isAppOnForeground returns false at once; the constructor clears it, and the back
	 * key and onDestroy set it again.
	 */
	public static boolean isQuit = true;
	public static boolean isHome = false;
	public static boolean isAppOnFront = true;
	/**
	 * State for isTheActionBeSet, which advances it from ACTION_WEB_SEARCH to
	 * ACTION_VOICE_SEARCH_HANDS_FREE to "done"; onDestroy resets it only on a self-exit.
	 */
	public static String currentCheck = RecognizerIntent.ACTION_WEB_SEARCH;
	
	
	/**
	 * One receiver object is registered with all three filters, so the single unregisterReceiver
	 * call in onDestroy removes every registration.
	 */
	public HomeReceiver receiverHome = new HomeReceiver();
	public IntentFilter filterHome = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); // 关闭系统对话框
	/**
	 * 关屏
	 */
	public IntentFilter filterPower = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	/**
	 * 开屏
	 */
	public IntentFilter filterUnLock = new IntentFilter("android.intent.action.USER_PRESENT");
		
	/**
	 * Starts su, writes a chmod 777 command for the path and then exit to its stdin, and waits for
	 * it. It returns false only if a step throws, for example when su cannot be started; the
	 * shell's exit status is never read.
	 */
	public static boolean upgradeRootPermission(String pkgCodePath) {
		Process process = null;
		DataOutputStream os = null;
		try {
			String cmd = "chmod 777 " + pkgCodePath;
			process = Runtime.getRuntime().exec("su"); // 切换到root帐号
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}

	public PageOne(Context context) {
		mContext = context;
		PreferenceUtil preUtil = new PreferenceUtil(context);
		String  languageId = preUtil.getLanguage();
		// With any other language id nothing below runs: no receivers, no service, no 30-second
		// loop, isOnCreate stays false and instance is not set.
		if ("0".equals(languageId)) {
			context.registerReceiver(receiverHome, filterHome);
			context.registerReceiver(receiverHome, filterPower);
			context.registerReceiver(receiverHome, filterUnLock);
			this.isOnCreate = true;
			isQuit = false;
			isHome = false;
			currentCheck = RecognizerIntent.ACTION_WEB_SEARCH;
			this.reGiestYiAnNiu();
			
			DataMgr.initData(context);
			Setting.initAudioMgr(context);
			getPhoneInfo(context);
			
			// Published last, so other code never sees an instance whose data and audio manager
			// are not yet set up.
			PageOne.instance = this;
		}
	}

	public static boolean isAppOnForeground(Context context) {
		if (isQuit) {
			return false;
		}
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String mPackageName = context.getPackageName();
		// Asks for at most one task, the top one, and compares its top activity's package with
		// this app's package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			Log.v("", "top Activity = " + tasksInfo.get(0).topActivity.getPackageName());
			if (mPackageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unregisters the receiver if the constructor registered it and stops the 30-second
	 * re-registration loop. Only when bSelfBack is set does it also drop the
	 * media-button receiver, stop both services, reset static state and end the process.
	 * killProcess normally does not return, so the statements after it run only if it does.
	 */
	public void onDestroy() {
		if (isOnCreate) {
			mContext.unregisterReceiver(receiverHome);
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(mReRegister);
		}
		if (bSelfBack) {
			Log.v("", "page one on destroy");
			AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			ComponentName chinaCN = new ComponentName(mContext.getPackageName(), MediaButtonReceiverCtrl.class.getName());
			mAudioManager.unregisterMediaButtonEventReceiver(chinaCN);
			mContext.stopService(new Intent(Defines.nm_Service_action_AnNiu));
			mContext.stopService(new Intent(Defines.nm_service_func_service));
			
			bSelfBack = false;
			bIsFirstCreated = true;
			
			need_to_clean_packageName = null;

			currentCheck = RecognizerIntent.ACTION_WEB_SEARCH;
			android.os.Process.killProcess(android.os.Process.myPid());
			instance = null;
			System.exit(0);
		}
		isQuit = true;
		isHome = false;
	}

	public class ViewHolder {
		public ImageView Img;
		public ImageView gst_img;
		public TextView name;
		public ImageView set_box;
	}

	/**
	 * Starts the function service only on the first creation in the process, then always registers
	 * the media-button receiver and starts the repeat loop.
	 */
	private void reGiestYiAnNiu() {
		if (bIsFirstCreated) {
			bIsFirstCreated = false;
			mContext.startService(new Intent(Defines.nm_service_func_service));
		}
		//重新注册
		this.registShortMenu();
	}
	
	/**
	 * Static variant for callers without a PageOne: same one-time service start, but registers the
	 * receiver once, with no 30-second repeat.
	 */
	public static void registShortMenuOnce(Context context) {
		if (bIsFirstCreated) {
			bIsFirstCreated = false;
			context.startService(new Intent(Defines.nm_service_func_service));
		}
		//重新注册
		AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		ComponentName chinaCN = new ComponentName(context.getPackageName(),
				MediaButtonReceiverCtrl.class.getName());
		
		mAudioManager.registerMediaButtonEventReceiver(chinaCN);
	}

	/**
	 * 注册媒体按键接收器，之后每30秒重新注册一次
	 */
	public void registShortMenu() {
		AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		ComponentName chinaCN = new ComponentName(mContext.getPackageName(),
				MediaButtonReceiverCtrl.class.getName());
		mAudioManager.registerMediaButtonEventReceiver(chinaCN);
		
		// Reposts itself every 30000 ms (30 s) until onDestroy removes it. The Handler binds to the
		// looper of the first calling thread, so this must be called on a thread that has one.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.postDelayed(mReRegister, 30000);
	}
	
	/**
	 * Registers the receiver only; it neither starts the service nor touches bIsFirstCreated.
	 */
	public static void registShortMenuTo(Context context) {
		AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		ComponentName chinaCN = new ComponentName(context.getPackageName(),
				MediaButtonReceiverCtrl.class.getName());
		mAudioManager.registerMediaButtonEventReceiver(chinaCN);
	}

	/**
	 * 检查该action的默认处理程序：
	 * 2 = 默认为其他应用，1 = 需要继续设置，3 = 其余情况
	 */
	public static int isTheActionBeSet(Context txt, String action) {
		PackageManager mgr = txt.getPackageManager();

		Intent it = new Intent(action);

		List<ResolveInfo> list = mgr.queryIntentActivities(it, 0);
		ResolveInfo theinfo = mgr.resolveActivity(it, 0);

		// 3 is the fallback, returned when this app is the default and currentCheck has already
		// moved past the two search actions.
		int ret = 3;

		// A null result means nothing handles the action, which yields 1.
		if (theinfo != null) {
			if (!theinfo.activityInfo.packageName.equals(txt.getPackageName())) {
				// Another package is the default: if it is among the candidate activities, it is
				// stored for clearing and 2 is returned; otherwise the result is 1.
				for (int i = 0; i < list.size(); i++) {
					if (theinfo.activityInfo.packageName.equals(list.get(i).activityInfo.packageName)) {
						need_to_clean_packageName = theinfo.activityInfo.packageName;

						ret = 2;
						return ret;
					}
				}
				ret = 1;
			} else {
				// This app is the default. Starting from ACTION_WEB_SEARCH, the first call moves
				// to hands-free search and returns 1. The second call sets "done" and returns 3,
				// and later calls return 3.
				if (currentCheck.equals(RecognizerIntent.ACTION_WEB_SEARCH)) {
					currentCheck = RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE;
					ret = 1;

					return ret;
				}

				if (currentCheck.equals(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE)) {
					currentCheck = "done";
					return ret;
				}
			}
		} else {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Back sets isQuit. Unless a self-exit is flagged, it opens the home screen and returns true
	 * to consume the key; otherwise, and for every other key, it returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isQuit = true;
			if (!bSelfBack) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				mContext.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies SDK level, model and brand into DataMgr's static fields; the context argument is not
	 * used.
	 */
	public void getPhoneInfo(Context context) {
		DataMgr.phone_api = Build.VERSION.SDK_INT;
		
		DataMgr.phone_type  = Build.MODEL;
		DataMgr.phone_brand = Build.BRAND;
	}

	/**
	 * Returns the icon of the first installed package, skipping system and updated-system apps,
	 * whose label equals name; null if no package matches.
	 */
	private Drawable getDrawable(String name) {
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		Drawable ab = null;
		for (PackageInfo pi : packs) {

			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}

			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				continue;
			}

			if (name.equals(pi.applicationInfo.loadLabel(pm))) {
				ab = pi.applicationInfo.loadIcon(pm);
				break;
			}

		}
		return ab;
	}

	/**
	 * For every installed package whose label is in DataMgr.comflictedNames, it stops the package
	 * and kills its background processes. An exception, such as a missing permission, is printed
	 * and the loop goes on; the log line runs either way.
	 */
	public void stopComplictedApp() {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		for (PackageInfo pi : packs) {
			// The label is converted with toString, so any CharSequence type is accepted.
			if (isTheAppNameComplicted(pi.applicationInfo.loadLabel(pm).toString())) {
				try {
					manager.restartPackage(pi.applicationInfo.packageName);
					manager.killBackgroundProcesses(pi.applicationInfo.packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("", "！！！！停止的应用名字" + pi.applicationInfo.packageName);
			}
		}
	}

	/**
	 * Exact, case-sensitive linear match against DataMgr.comflictedNames; an empty array gives
	 * false.
	 */
	public boolean isTheAppNameComplicted(String pacName) {
		boolean isIn = false;
		for (int i = 0; i < DataMgr.comflictedNames.length; i++) {
			if (pacName.equals(DataMgr.comflictedNames[i])) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}
}
