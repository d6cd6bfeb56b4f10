/*
 * Provides the shared base for the app's screens. On creation it loads the current user, device
 * and lamp from the application object, restoring them from the saved-state bundle when the
 * application has lost its user. It also binds the update, phone-listener and lamp-respire
 * services and registers the update-info receiver. Resume and pause start and pause polling
 * through the update service binder, which arrives asynchronously, so calls made before binding
 * retry once after a delay on m_handler. Progress dialogs are tracked through the weak reference
 * wkPd, which the show and dismiss helpers share, and one static toast is reused across instances.
 * Permission checks combine Wi-Fi scope with role codes and can offer an admin-apply dialog whose
 * progress is handled by mRightHandler.
 */
package com.selmerel.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.user.ApplyAdminAsyncTask;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.RightManagerUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.component.LoadingViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.easmartpower.receiver.UpdateInfoReceiver;
import com.selmerel.easmartpower.service.LampRespireService;
import com.selmerel.easmartpower.service.PhoneListenerService;
import com.selmerel.easmartpower.service.UpdateService;
import com.selmerel.listeners.EARoleCallback;
import com.selmerel.utils.chat.ChatNotificationReceiver;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.FunctionRightEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.user.UserVO;
import com.easemob.chat.EMChatManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
	public AlarmInfo curAlarmInfo;
	public int isAlarmListEdit;

	/**
	 * Assigned in this class only by initActivity, so these hold the values the application had
	 * when the screen was created.
	 */
	public UserVO curUser;
	public DeviceInfoVO curDevice;
	public LampInfoVO curLamp;
	/**
	 * Application object holding session state; set first in initActivity because every later step
	 * there reads it.
	 */
	protected EAApplication eaApp;

	/**
	 * Bundle key under which onSaveInstanceState stores the EAShadowObject snapshot and
	 * initActivity reads it back.
	 */
	protected final String SAVE_STATE = "SAVESTATE";

	/**
	 * Set by the first exit() call so that a second call quits the process; nothing in this class
	 * clears it, and the delayed SYSTEM_EXIT message is handled by the subclass's m_handler.
	 */
	protected boolean isExit;
	public boolean isValid = false;
	/**
	 * Starts as the shared static no-op callback, so getEARoleCallback returns a usable object
	 * until setEARoleCallback replaces it.
	 */
	public EARoleCallback mEARoleCallback = myEARoleCallback;
	public LoadingViewHolder loadingHodler;
	protected TopBarViewHolder topBarHodler;

	/**
	 * Holds the progress dialog shown last; because the reference is weak, get() may return null,
	 * and each dismiss helper wraps the call in try/catch for that reason.
	 */
	public WeakReference<ProgressDialog> wkPd;

	/** 宽px **/
	private static float width;

	private static float height;

	/**
	 * width and height hold raw pixel metrics and space a pixel distance, all static and therefore
	 * overwritten by each activity created.
	 */
	private static float space;
	public static final int WXLOGIN_REQUEST = 0x1001;

	/**
	 * Request and result codes for startActivityForResult and setResult; some
	 * doStartActivityForResult helpers also copy the request code into the INTENT_REQUEST extra.
	 */
	public static final int ADD_REQUEST = 1;
	public static final int EDIT_REQUEST = 2;
	public static final int CONFIG_REQUEST = 3;
	public static final int REMOTE_REQUEST = 3;
	public static final int RESULT_CLOSE = 4;
	public static final int REGISTER_REQUEST = 5;
	public static final int RESULT_NEEDUPDATE = 6;
	public static final int COMMONGROUP_REQUEST = 7;
	public static final int CUSTOMGROUP_REQUEST = 8;
	public static final int EDIT_STB_REQUEST = 8;
	public static final int BRAND_REQUEST = 9;
	public static final int TYPE_REQUEST = 0x10;

	public static final int CAMERA_QUALITY = 0x1001;
	public static final int CAMERA_ENVIRONMENT = 0x1002;
	public static final int CAMERA_MOTION_DETECTION = 0x1003;
	public static final int CAMERA_RECORD_MODEL = 0x1004;
	public static final int CAMERA_PWD = 0x1005;
	public static final int CAMERA_WIFI = 0x1006;
	public static final int DEVICE_REQUEST = 0x0101;
	public static final int LAMP_REQUEST = 0x0102;
	public static final int ALARM_REQUEST = 0x0103;
	public static final int LAMP_INFRARED_REQUEST = 0x0104;
	public static final int LAMP_INFRARED_LIST = 0x0105;
	public static final int LAMP_EVENT_COLOR1 = 0x0106;
	public static final int LAMP_EVENT_COLOR2 = 0x0107;

	public static final String LOGIN = "login";
	public static final String PAD_LIST_FLASH = "10001";
	public static final String PAD_ITEM_UPDATE_LOCAL = "10002";
	public static final String PAD_ITEM_LIST_UPDATE_LOCAL = "10003";
	public static final String PAD_LIST_BATCH_LOCAL = "10004";
	public static final String PAD_END_DEVICELIST_FLASH = "10005";

	/**
	 * Matches the id that onCreateDialog turns into the horizontal update dialog.
	 */
	public static final int progress_dialog = 1;
	/**
	 * Returned as-is by getContentView; this class never assigns it, so it is null until a
	 * subclass does.
	 */
	protected ViewGroup mContentView;

	/**
	 * Extra key that carries an int request code or a String, depending on which start helper was
	 * used, so the receiving screen must read it with the matching type.
	 */
	public static final String INTENT_REQUEST = "REQUEST";
	public static final String INTENT_REQUEST_TEMPLATE = "REQUEST_TEMPLATE";
	public static final String INTENT_REQUEST_OTHER = "REQUEST_OTHER";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super runs first so the window and application exist before initActivity reads them.
		super.onCreate(savedInstanceState);
		initActivity(savedInstanceState);
	}
 
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Snapshots the application's session state so a recreated activity can restore the user;
		// any failure is swallowed so the framework's own state is still saved below.
		try {
			EAShadowObject data = new EAShadowObject();
			data.copyFromEAApplication(eaApp);
			bundle.putSerializable(SAVE_STATE, data);
		} catch (Exception ex) {
		}

		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("tag", "onStop");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses polling while the screen is hidden; onResume restarts it through startUpdate.
		stopUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the top bar theme each time the screen returns, then restarts polling.
		refreshTheme();
		startUpdate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Subclass cleanup through recyle runs first, then the decor view is emptied, the
			// activity leaves the container and the bindings and receiver are released; one try
			// covers all steps, so an exception in an early step skips the later ones.
			recyle();

			ViewGroup vp = (ViewGroup) this.getWindow().getDecorView();
			vp.removeAllViews();
			System.gc();
			ActivityContainer.getInstance().remove(this);
			destroyUpdateService();

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}

	}

	/**
	 * Hook for subclasses to free resources; onDestroy calls it before the views are removed.
	 */
	protected void recyle() {
	};

	@Override
	protected Dialog onCreateDialog(int id, Bundle data) {
		Dialog dialog = null;
		Context ctx = this;
		// data must not be null; for id 1 it must also contain "msg", or toString() throws.
		String info = data.getString("msg");
		// Id 0 builds an indeterminate, cancelable dialog and returns it for the framework to
		// manage.
		if (id == 0) {
			dialog = new ProgressDialog(this);
			ProgressDialog pd = (ProgressDialog) dialog;
			pd.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			wkPd = new WeakReference<ProgressDialog>((ProgressDialog) dialog);
			pd.setMessage(info);
			pd.setCancelable(true);
		} else {
			// Id 1 builds and shows a horizontal update dialog starting at 1 of 100, but the
			// method returns the framework's default for the id, so this dialog is reachable only
			// through wkPd.
			if (id == 1) {
				ProgressDialog pd = new ProgressDialog(ctx);
				wkPd = new WeakReference<ProgressDialog>(pd);
				info = data.getString("msg").toString();
				pd.setTitle("在线更新");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage(info);
				pd.setMax(100);
				pd.setProgress(1);
				pd.setSecondaryProgress(0);
				pd.setCancelable(false);
				pd.show();
			}
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	private void initActivity(Bundle savedInstanceState) {
		eaApp = (EAApplication) this.getApplication();
		curUser = eaApp.getCurUser();
		// The snapshot is applied only when the application has no current user, so a live user is
		// not overwritten by older saved state.
		if (null != savedInstanceState) {
			EAShadowObject data = (EAShadowObject) savedInstanceState
					.getSerializable(SAVE_STATE);
			if (null == curUser && null != data) {
				data.copyToEAApplication(eaApp);
				curUser = eaApp.getCurUser();
			}
		}
		// Device and lamp are read after any restore so they come from the same state as the user.
		curDevice = eaApp.getCurDeviceInfo();
		curLamp = eaApp.getCurLampInfo();
		// Subclasses create m_handler here; exit() posts to it without a null check, while
		// startUpdate and refreshDevice tolerate null.
		initMessageHandler();
		initRightHandler();
		// Registered with ActivityContainer, which clear() uses to exit open screens; onDestroy
		// removes it again.
		ActivityContainer.getInstance().addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Log.i("tag", "onCreate:" + dm.heightPixels);
		ResourcesUtil.isPad();
		try {

			mEARoleCallback = myEARoleCallback;
		} catch (ClassCastException exception) {

		}

		width = dm.widthPixels;
		height = dm.heightPixels;

		// Converts 80 density-independent pixels to pixels, e.g. 80 × 2.0 = 160 on a screen of
		// density 2.
		space = 80 * dm.density;
		// Binding starts here, but mUpdateBinder is set only later when onServiceConnected runs,
		// which is why startUpdate and refreshDevice retry after a delay.
		initUpdateService();
		PreferenceUtil pre = new PreferenceUtil(BaseActivity.this);

		pre.getLanguage();
		// 语言固定为简体中文
		String languageId = "0";
		if ("0".equals(languageId)) {
			setLanguage(Locale.SIMPLIFIED_CHINESE);
			pre.saveLanguage("0");

		} else {

			setLanguage(Locale.US);
			pre.saveLanguage("1");

		}
		// The shared builder used by showLogout and exitDialog is created here, so those methods
		// must not be called before onCreate.
		dialog = new AlertDialog.Builder(this);

	}

	/**
	 * Binds the three services through the single conn and registers the receiver for the
	 * UpdateInfo action; an exception stops the remaining steps and is only printed.
	 */
	public void initUpdateService() {
		try {
			Intent bindIntent = new Intent(this, UpdateService.class);
			bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
			infoReceiver = new UpdateInfoReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.selmerel.easmartpower.UpdateInfo");
			registerReceiver(infoReceiver, filter);

			Intent mIntent = new Intent(this, PhoneListenerService.class);
			bindService(mIntent, conn, Context.BIND_AUTO_CREATE);

			Intent respireIntent = new Intent(this, LampRespireService.class);
			bindService(respireIntent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called from onDestroy to release the binding and the receiver; errors are printed rather
	 * than thrown.
	 */
	public void destroyUpdateService() {
		try {
			unbindService(conn);
			unregisterReceiver(infoReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no binder yet, one retry is posted 1000 ms later; if the binder is still missing then,
	 * the request is dropped, and with no m_handler nothing happens.
	 */
	public void startUpdate() {
		if (mUpdateBinder != null)
			mUpdateBinder.startUpdate();
		else if (m_handler != null) {
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mUpdateBinder != null)
						mUpdateBinder.startUpdate();

				}
			}, 1000);
		}

	}

	/**
	 * Same connect-then-retry pattern as startUpdate, with a 2000 ms delay.
	 */
	public void refreshDevice() {
		if (mUpdateBinder != null)
			mUpdateBinder.refreshDeviceList();
		else if (m_handler != null) {
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mUpdateBinder != null)
						mUpdateBinder.refreshDeviceList();

				}
			}, 2000);
		}

	}

	/**
	 * No retry here: a pause requested before the binder connects is skipped.
	 */
	public void stopUpdate() {
		if (mUpdateBinder != null)
			mUpdateBinder.pauseUpdate();
	}

	private UpdateInfoReceiver infoReceiver;

	/**
	 * Changes the locale on the shared resource configuration and pushes it back with
	 * updateConfiguration, so strings loaded afterwards use the new language.
	 */
	public void setLanguage(Locale languageId) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = languageId;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Subclasses build m_handler here; it runs during onCreate, before any service has connected.
	 */
	protected abstract void initMessageHandler();

	protected MessageHandler m_handler;

	protected MessageHandler mRightHandler;

	/**
	 * Null until onServiceConnected runs; each use in this class checks for null first.
	 */
	protected UpdateService.UpdateServiceBinder mUpdateBinder;

	public static final int MY_INT = 0;
	/**
	 * Passed as browInx to getRequestDeviceList to select every device.
	 */
	public static final int FLAG_ALL = -1;

	/**
	 * Static and shared by all screens, so a new message replaces the visible one instead of
	 * queueing; it keeps the Context of the activity that first created it.
	 */
	public static Toast toast = null;

	protected void refreshTheme() {

		if (topBarHodler != null) {
			topBarHodler.refreshTheme();
		}
	}

	/**
	 * Message codes NETWORK_ERROR and RIGHT_APPLY_SUCC to RIGHT_APPLY_ERROR close the progress
	 * dialog and show the "msg" text as a toast when it is not empty. Code RIGHT_APPLY_START opens
	 * the loading dialog. Every other code is ignored.
	 */
	protected void initRightHandler() {
		mRightHandler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				// "msg" may be absent; dismissProgressDialog then treats null as empty and shows
				// no toast.
				Bundle data = msg.getData();
				int what = msg.what;
				String info = data.getString("msg");
				switch (what) {
				case ConstantInterface.NETWORK_ERROR:
				case ConstantInterface.RIGHT_APPLY_SUCC:
				case ConstantInterface.RIGHT_APPLY_FAIL:
				case ConstantInterface.RIGHT_APPLY_ERROR:
					dismissProgressDialog(info);
					break;
				case ConstantInterface.RIGHT_APPLY_START:
					showProgressDialog(data);
					break;
				default:
					break;
				}

			}

		};

	}

	/**
	 * Inner class, so each instance references its enclosing activity; handleMessage is redeclared
	 * abstract so anonymous subclasses must supply it.
	 */
	public abstract class MessageHandler extends Handler {
		@Override
		public abstract void handleMessage(Message msg);
	};

	/**
	 * Only the connect callback does work: it stores the binder that startUpdate, stopUpdate,
	 * refreshDevice and clear use.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			mUpdateBinder = (UpdateService.UpdateServiceBinder) service;

		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * The first call creates the static toast; later calls only replace its text, so the duration
	 * passed first stays in effect for later messages.
	 */
	public void showToastMessage(String message, int duration) {

		try {
			if (toast == null) {
				toast = Toast.makeText(this, message, duration);
			} else {
				toast.setText(message);
			}

			toast.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same reuse rule as the String version, using a string resource id.
	 */
	public void showToastMessage(int messageid, int duration) {

		try {
			if (toast == null) {
				toast = Toast.makeText(this, messageid, duration);
			} else {
				toast.setText(messageid);
			}

			toast.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * ANIM_LEFT_RIGHT slides left to right, ANIM_RIGHT_LEFT right to left, ANIM_TOP_BOTTOM top to
	 * bottom and ANIM_BOTTOM_TOP bottom to top.
	 * Any other value disables the transition.
	 */
	public void setAnim(int type) {
		if (ActivityCodeUtil.ANIM_LEFT_RIGHT == type) {
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if (ActivityCodeUtil.ANIM_RIGHT_LEFT == type) {
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else if (ActivityCodeUtil.ANIM_TOP_BOTTOM == type) {
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_down);
		} else if (ActivityCodeUtil.ANIM_BOTTOM_TOP == type) {
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	public void doStartActivity(Context sourceClass, Class<?> toClass) {
		doStartActivity(sourceClass, toClass, ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	public void doStartActivity(Context sourceClass, Class<?> toClass,
			int animId) {
		Intent intent = new Intent(sourceClass, toClass);
		startActivity(intent);

		// setAnim runs after startActivity because overridePendingTransition applies to the
		// transition just requested.
		setAnim(animId);
	}

	public void doStartActivity(Context sourceClass, Class<?> toClass,
			int animId, boolean flag) {
		Intent intent = new Intent(sourceClass, toClass);
		// With flag set, FLAG_ACTIVITY_CLEAR_TOP finishes the screens above an existing instance
		// of the target instead of stacking a new copy.
		if (flag)
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		setAnim(animId);
	}

	/**
	 * Defaults to right-to-left, unlike the two-argument overload, which uses left-to-right.
	 */
	public void doStartActivity(Context sourceClass, Class<?> toClass,
			String key, Serializable value) {
		doStartActivity(sourceClass, toClass, key, value, ActivityCodeUtil.ANIM_RIGHT_LEFT);
	}

	public void doStartActivity(Context sourceClass, Class<?> toClass,
			String key, Serializable value, int animId) {
		Intent intent = new Intent(sourceClass, toClass);
		Bundle args = new Bundle();
		// The target reads value back from its extras under the same key.
		args.putSerializable(key, value);
		intent.putExtras(args);
		startActivity(intent);
		setAnim(animId);
	}

	/**
	 * 去掉输入法
	 * */
	public void hideSoftInputWindow(TextView tx) {
		// A null view is ignored; otherwise the keyboard is hidden for the window that holds the
		// view.
		if (null != tx) {
			InputMethodManager imm = (InputMethodManager) tx.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tx.getWindowToken(), 0);
		}
	}

	/**
	 * hideStatusIcon hides the input method's status icon, not the keyboard; view must not be
	 * null.
	 */
	protected void hideInputMethod(TextView view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideStatusIcon(view.getWindowToken());
		}
	}

	/**
	 * 切换输入法的显示状态
	 * */
	public void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput toggles, so it shows the keyboard when it is currently hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	public void KeyBoardCancle() {
		// peekDecorView returns null before the window has a decor view, in which case nothing is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void doStartActivityForResult(Context sourceClass, Class<?> toClass,
			int request) {
		doStartActivityForResult(sourceClass, toClass, request,
				ActivityCodeUtil.ANIM_RIGHT_LEFT);
	}

	public void doStartActivityForResult(Context sourceClass, Class<?> toClass,
			int request, int animId) {
		Intent intent = new Intent(sourceClass, toClass);

		// The int request code is also sent as the INTENT_REQUEST extra so the target can tell
		// which request opened it.
		intent.putExtra(INTENT_REQUEST, request);
		startActivityForResult(intent, request);
		setAnim(animId);
	}

	public void doStartActivityForResult(Context sourceClass, Class<?> toClass,
			int request, String key, Serializable value) {
		doStartActivityForResult(sourceClass, toClass, request, key, value,
				ActivityCodeUtil.ANIM_RIGHT_LEFT);
	}

	/**
	 * Unlike the int-only overload, this one adds no INTENT_REQUEST extra.
	 */
	public void doStartActivityForResult(Context sourceClass, Class<?> toClass,
			int request, String key, Serializable value, int animId) {
		Intent intent = new Intent(sourceClass, toClass);
		Bundle args = new Bundle();
		args.putSerializable(key, value);
		intent.putExtras(args);
		startActivityForResult(intent, request);
		setAnim(animId);
	}

	protected void doStartActivityForResult(Context sourceClass,
			Class<?> toClass, int request, String extra) {
		doStartActivityForResult(sourceClass, toClass, request, extra,
				ActivityCodeUtil.ANIM_RIGHT_LEFT);
	}

	protected void doStartActivityForResult(Context sourceClass,
			Class<?> toClass, int request, String extra, int animId) {
		Intent intent = new Intent(sourceClass, toClass);
		// Stores extra under INTENT_REQUEST as a String, unlike the int version set by other
		// helpers.
		intent.putExtra(INTENT_REQUEST,extra);
		startActivityForResult(intent, request);
		setAnim(animId);
	}
	
	public void doStartActivityForReq(Context sourceClass, Class<?> toClass,
			int request, String extra) {
		doStartActivityForReq(sourceClass, toClass, request, extra,
				ActivityCodeUtil.ANIM_RIGHT_LEFT);
	}
	
	/**
	 * Puts data under "SHARETEXT" and the request code under INTENT_REQUEST in one bundle.
	 */
	public void doStartActivityForReq(Context sourceClass, Class<?> toClass,
			int request, String data, int animId) {
		Intent intent = new Intent(sourceClass, toClass);
		Bundle bundle=new Bundle();	
		bundle.putString("SHARETEXT", data);
		bundle.putInt(INTENT_REQUEST, request);
		intent.putExtras(bundle);
		startActivityForResult(intent, request);
		setAnim(animId);
	}

	/**
	 * A dialog already showing is kept and the new message ignored; otherwise a new loading dialog
	 * is shown and tracked. Example: two RIGHT_APPLY_START messages in a row open one dialog.
	 */
	public void showProgressDialog(Bundle data) {
		String info = data.getString("msg");
		if (wkPd != null && wkPd.get() != null && wkPd.get().isShowing()) {

		} else {
			ProgressDialog pd = createLoadingDialog(BaseActivity.this, info);
			wkPd = new WeakReference<ProgressDialog>(pd);
		}
	}

	
	public void showProgressDialog(String data) {
		String info = data;
		if (wkPd != null && wkPd.get() != null && wkPd.get().isShowing()) {

		} else {
			ProgressDialog pd = createLoadingDialog(BaseActivity.this, info);
			wkPd = new WeakReference<ProgressDialog>(pd);
		}
	}
	/**
	 * Always creates and shows a new dialog and points wkPd at it, whether or not another one is
	 * showing; data must contain "msg".
	 */
	protected void showLoadingProgressDialog(Bundle data) {

		ProgressDialog pd = new ProgressDialog(this);
		wkPd = new WeakReference<ProgressDialog>(pd);
		String info = data.getString("msg").toString();
		pd.setTitle("在线更新");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(info);
		pd.setMax(100);
		pd.setProgress(1);
		pd.setSecondaryProgress(0);
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * type is not used; every call opens the horizontal update dialog.
	 */
	public void showProgressDialog(int type, Bundle data) {
		showLoadingProgressDialog(data);

	}


	/**
	 * removeDialog(0) drops the managed dialog from onCreateDialog id 0, then the tracked dialog
	 * is dismissed, ignoring a null or cleared reference; a toast follows only for non-empty info.
	 */
	public void dismissProgressDialog(String info) {
		removeDialog(0);
		try {
			wkPd.get().dismiss();
		} catch (Exception ex) {
		}

		if (info == null || info.equals("")) {

		} else
			showToastMessage(info, Toast.LENGTH_SHORT);
	}

	/**
	 * 0 means no message resource, so no toast is shown.
	 */
	public void dismissProgressDialog(int messageId) {
		removeDialog(0);
		try {
			wkPd.get().dismiss();
		} catch (Exception ex) {
		}

		if (0 == messageId) {

		} else
			showToastMessage(messageId, Toast.LENGTH_SHORT);
	}

	/**
	 * Removes the managed dialog with the given id and shows a toast whether or not info is empty.
	 */
	protected void dismissProgressDialog(String info, int requestType) {
		removeDialog(requestType);
		try {
			wkPd.get().dismiss();
		} catch (Exception ex) {

		}
		showToastMessage(info, Toast.LENGTH_SHORT);
	}

	/**
	 * info is not shown; the tracked dialog is dismissed before the managed id-0 dialog is
	 * removed.
	 */
	public void disProgressDialogWithoutToast(String info) {
		try {
			wkPd.get().dismiss();
		} catch (Exception ex) {
		}
		removeDialog(0);
	}

	/**
	 * 得到自定义的进度条Dialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static ProgressDialog createLoadingDialog(Context context, String msg) {
		ProgressDialog loadingDialog = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.load_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		// The custom style is applied through the constructor; alpha 0.8 makes the dialog window
		// slightly transparent.
		loadingDialog = new ProgressDialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f; // 透明度
		window.setAttributes(lp);

		// Not cancelable, so the dialog closes only through one of the dismiss helpers.
		loadingDialog.setCancelable(false);
		// requestWindowFeature must come before show(), because the window's decor is installed
		// when the dialog is shown.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// setContentView runs after show(), replacing the default progress content with the
		// inflated layout; it also runs when show() threw.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

		return loadingDialog;

	}

	protected void disProgressDialogWithoutToast(int requestType) {

		try {
			wkPd.get().dismiss();
		} catch (Exception ex) {
		}
		removeDialog(requestType);
	}

	public void doFinish() {
		this.finish();
	}

	/**
	 * 检查当前设备的权限
	 * 
	 * @return
	 */
	public boolean validCurDeviceRight(boolean isWifiVaild,
			String... FunctionCode) {
		// Passes isSendMessage as false, so a failing check opens no apply dialog.
		return validCurDeviceRight(isWifiVaild, false, FunctionCode);
	}

	/**
	 * 检查当前设备的权限
	 * 
	 * @return
	 */
	public boolean validCurLampRight(boolean isWifiVaild,
			String... FunctionCode) {
		// Passes isSendMessage as false, so a failing check opens no apply dialog.
		return validCurLampRight(isWifiVaild, false, FunctionCode);
	}

	/**
	 * 检查当前设备的权限
	 * 
	 * @return
	 */
	protected boolean validCurDeviceRight(boolean isWifiVaild,
			boolean isSendMessage, String... FunctionCode) {

		// Starts true, so the check passes when there is no current device; on the device's Wi-Fi
		// with isWifiVaild set, the role check is skipped, otherwise validRight decides. Example:
		// device SSID "HomeNet", phone on "HomeNet", isWifiVaild true gives true without reading
		// the role.
		boolean isValid = true;
		// isWifi以及是否处于Wifi的区域

		DeviceInfoVO curDevice = this.eaApp.getCurDeviceInfo();
		boolean isDeviceWifi = this.isDeviceInWifiScope(curDevice);
		if (isDeviceWifi && isWifiVaild) {

		} else {
			if (curDevice != null) {
				isValid = this.validRight(curDevice.getDeviceMac(),
						curDevice.getRoleCode(), isSendMessage, FunctionCode);
			}
		}
		return isValid;
	}

	/**
	 * 检查当前灯的权限
	 * 
	 * @return
	 */
	protected boolean validCurLampRight(boolean isWifiVaild,
			boolean isSendMessage, String... FunctionCode) {
		// Same rule as validCurDeviceRight, applied to the current lamp.
		LampInfoVO curLamp = this.eaApp.getCurLampInfo();
		boolean isSceneCommand = this.isLampInWifiScope(curLamp);
		boolean isValid = true;
		if (isSceneCommand && isWifiVaild) {

		} else {
			if (curLamp != null) {
				isValid = this.validRight(curLamp.getDeviceMac(),
						curLamp.getRoleCode(), isSendMessage, FunctionCode);
			}

		}
		return isValid;
	}

	/**
	 * 验证当前设备的权限的权限
	 * 
	 * @param isWifiVaild
	 * @param isSendMessage
	 *            是否发送消息
	 * @param FunctionCode
	 * @return
	 */
	public boolean validDeviceRight(boolean isWifiVaild, DeviceInfoVO device,
			boolean isSendMessage, String... FunctionCode) {
		// A null device passes; otherwise the result comes from validRight alone.
		boolean isValid = true;
		if (device != null) {
			isValid = this.validRight(device.getDeviceMac(),
					device.getRoleCode(), isSendMessage, FunctionCode);
		}
		return isValid;
	}

	protected boolean validRight(final String mac, String roleCode,
			boolean isSendMessage, String... FunctionCode) {
		// A system right of none for a non-visitor gives false, plus an apply dialog when
		// isSendMessage is set; any other right for a non-visitor gives true; a visitor gets false
		// in both cases. curUser must not be null.
		boolean isValid = false;
		String curUserName = this.curUser.getUserName();
		FunctionRightEnum systemRole = RightManagerUtil.getSystemRight(
				roleCode, FunctionCode);
		if ((systemRole == FunctionRightEnum.none)
				&& (!curUserName.equals(RoleEnum.visitor.getValue()))) {
			if(isSendMessage){
				AlertDialog dlg = new AlertDialog.Builder(this)
						.setPositiveButton("申        请",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// mac is final so the click handler can pass it to
										// applyAdmin.
										applyAdmin(mac);
									}

								})
						.setNegativeButton("下次再说",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).setMessage("Sorry，没有该设备操作权限，是否申请？")
						.setTitle("权限提示 ").create();
				dlg.show();
			}
			isValid = false;
		} else if ((!curUserName.equals(RoleEnum.visitor.getValue()))) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * The task receives mRightHandler and is given mac, user name and session id in that order;
	 * eaApp must have a current user.
	 */
	public void applyAdmin(final String mac) {
		ApplyAdminAsyncTask applyAsyn = new ApplyAdminAsyncTask(this,
				this.mRightHandler);
		applyAsyn.execute(mac, eaApp.getCurUser().getUserName(),
				eaApp.getSessionId());

	}

	/**
	 * @param browInx
	 *            拿到具体那个列表的值 如果值传的是-1那么拿到所有的产品列表
	 * @param taskCount
	 *            任务数量
	 * @return
	 */
	public List<Map<String, String>> getRequestDeviceList(int browInx,
			int taskCount) {
		List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
		DeviceInfoVO device;
		List<DeviceInfoVO> curDeviceList = eaApp.getDeviceList();
		// FLAG_ALL, or an index at or past the end, lists every device with a non-empty role code
		// other than "03"; otherwise only the device at browInx is listed, whatever its role.
		// Example: with three devices, browInx 5 selects all and browInx 1 returns one map; a
		// negative index other than -1 makes get throw.
		if (browInx == FLAG_ALL || curDeviceList.size() <= browInx)// 所有设备
		{
			for (DeviceInfoVO deviceInfo : curDeviceList) {
				String roleCode = deviceInfo.getRoleCode();
				if (!TextUtils.isEmpty(roleCode)) {
					if (!roleCode.equals("03"))
						setToMap(taskCount, retList, deviceInfo);
				}

			}
		} else {
			device = curDeviceList.get(browInx);
			setToMap(taskCount, retList, device);
		}
		return retList;
	}

	/**
	 * Each entry holds the MAC and taskCount as a string, e.g. taskCount 3 becomes "3".
	 */
	private void setToMap(int taskCount, List<Map<String, String>> retList,
			DeviceInfoVO device) {
		Map<String, String> mappingMap = new HashMap<String, String>();
		mappingMap.put("deviceMac", device.getDeviceMac());
		mappingMap.put("taskCount", taskCount + "");
		retList.add(mappingMap);
	}

	/** 刷新设备的，需要各自的子类重新实现 **/
	public void refreshDeviceInfo(int browserType, int currentIndex) {

	}

	/** 退出 **/
	public void exit() {
		// The first call shows the exit tip and posts SYSTEM_EXIT to m_handler after 2000 ms; a
		// call while isExit is still true clears state and ends the process.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(),
					getString(R.string.exit_tip), Toast.LENGTH_SHORT)
					.show();
			m_handler.sendEmptyMessageDelayed(ConstantInterface.SYSTEM_EXIT, 2000);
		} else {
			clear();
			System.exit(0);
		}
	}

	/** 关闭 **/
	public void clear() {
		// Exits registered screens and clears application state, then stops the update service;
		// stopService does not end a service while something is still bound to it.
		ActivityContainer.getInstance().exit();
		eaApp.clear();
		try {
			if (mUpdateBinder != null) {
				mUpdateBinder.stopUpdate();
			}
			Intent closeService = new Intent();
			closeService.setClass(this, UpdateService.class);
			stopService(closeService);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Same as clear() except that ActivityContainer.exit receives c.
	 */
	public void clear(Class c) {
		ActivityContainer.getInstance().exit(c);
		eaApp.clear();
		try {
			if (mUpdateBinder != null) {
				mUpdateBinder.stopUpdate();
			}
			Intent closeService = new Intent();
			closeService.setClass(this, UpdateService.class);
			stopService(closeService);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * True only when the phone's SSID is non-empty and equals the device's; a null device or a
	 * failed lookup yields false because the exception is caught.
	 */
	public boolean isDeviceInWifiScope(DeviceInfoVO device) {
		boolean isWifi = false;
		try {
			String currentSsid = NetWorkUtil.getWifiSSID(this);
			String deviceSsid = device.getSsid();
			if (!StringSplitterUtil.isNullOrEmpty(currentSsid)
					&& currentSsid.equals(deviceSsid))
				isWifi = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isWifi;
	}

	/**
	 * Same rule as isDeviceInWifiScope, applied to a lamp.
	 */
	public boolean isLampInWifiScope(LampInfoVO lamp) {
		boolean isWifi = false;
		try {
			String currentSsid = NetWorkUtil.getWifiSSID(this);
			String deviceSsid = lamp.getSsid();
			if (!StringSplitterUtil.isNullOrEmpty(currentSsid)
					&& currentSsid.equals(deviceSsid))
				isWifi = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isWifi;
	}

	/**
	 * Configures the shared builder and shows a non-cancelable dialog whose positive button logs
	 * out; settings on the builder, such as the cancel button added by exitDialog, carry over
	 * between the two methods.
	 */
	public void showLogout(String message) {
		AlertDialog dlg = this.dialog.create();
		if (dlg.isShowing())
			return;
		try {

			this.dialog.setCancelable(false);
			this.dialog.setMessage(message).setTitle(
					getString(R.string.logout_title));

			this.dialog.setPositiveButton(getString(R.string.logout_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							logout();
						}
					});

			this.dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a cancel button that only closes the dialog, so the user can stay logged in.
	 */
	public void exitDialog(String message) {
		if (this.dialog.create().isShowing())
			return;
		try {

			this.dialog.setCancelable(false);
			this.dialog.setMessage(message).setTitle(
					getString(R.string.logout_title));

			this.dialog.setPositiveButton(getString(R.string.logout_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							logout();
						}
					});
			this.dialog.setNegativeButton(getString(R.string.logout_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			this.dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created in initActivity, so it is null before onCreate.
	 */
	private AlertDialog.Builder dialog = null;

	protected void logout() {
		try {

			// Chat logout runs only when the stored language is "0" and a chat login is recorded;
			// any failure there is ignored, so clear() and the switch to LoginActivity still
			// happen.
			PreferenceUtil pre = new PreferenceUtil(this);
			String languageId = pre.getLanguage();
			if ("0".equals(languageId)) {
				if (pre.isChatLogin()) {
					EMChatManager.getInstance().activityResumed();
					ChatNotificationReceiver.cleanChatNotification();
					pre.setChatLogin(false);
					EMChatManager.getInstance().logout();

				}
			}

		} catch (Exception e) {

		}
		clear();

		ResourcesUtil.isPad();
		this.doStartActivity(this, LoginActivity.class);

	}

	/**
	 * Allowed on the item's Wi-Fi, or when its role code is not "03", or for role "03" when its
	 * type is "13". Example: role "03", type "13", phone elsewhere gives true; role "03", type "5"
	 * gives false. getRoleCode must not return null when the Wi-Fi check fails.
	 */
	public boolean isOperateValid(BaseInfoVO info) {
		boolean isOperate = false;
		String infoSSID = info.getSsid();// 设备的ssid
		String currentSSID = NetWorkUtil.getWifiSSID(this);
		if (!StringSplitterUtil.isNullOrEmpty(infoSSID)
				&& infoSSID.equals(currentSSID)) {
			isOperate = true;
		} else if (!info.getRoleCode().equals("03")) {
			isOperate = true;
		} else {// 访客权限时，类型为13的设备仍可操作
			if ("13".equals(info.getType())) {
				isOperate = true;
			}
		}
		return isOperate;
	}

	/**
	 * True when the current user name equals the visitor enum's string form; eaApp must have a
	 * current user.
	 */
	public boolean isVisitor() {
		String curUserName = eaApp.getCurUser().getUserName();
		return RoleEnum.visitor.toString().equals(curUserName);
	}

	public EARoleCallback getEARoleCallback() {
		return mEARoleCallback;
	}

	/**
	 * Static no-op shared by every instance and used as the default for mEARoleCallback.
	 */
	private static EARoleCallback myEARoleCallback = new EARoleCallback() {

		@Override
		public void onEARoleFinishedListener() {
		}
	};

	public void setEARoleCallback(EARoleCallback mEARoleCallback) {
		this.mEARoleCallback = mEARoleCallback;
	}

	/**
	 * Empty hook for subclasses to react to data changes.
	 */
	public void onDataChanged() {

	};

	public ViewGroup getContentView() {
		return mContentView;
	}

	/**
	 * Starting the service, besides binding it, keeps it running until clear() stops it.
	 */
	protected void startService() {
		Intent mIntent = new Intent();
		mIntent.setClass(this, UpdateService.class);
		startService(mIntent);
	}

	/**
	 * Returns true with a toast when no attachment of the type exists. If one exists but its id
	 * differs from a non-null mCurAttachMac, it shows a mismatch toast, finishes the screen and
	 * also returns true; with mCurAttachMac null, any attachment counts as present.
	 */
	protected boolean isAttachEmpty(String attachmentType) {
		boolean isAttachEmpty = eaApp.getCurAttachmentInfo(attachmentType) == null;
		if (isAttachEmpty) {
			showToastMessage(R.string.attach_empty, Toast.LENGTH_SHORT);
		} else if (!eaApp.getCurAttachmentInfo(attachmentType).getAttachId()
				.equals(this.mCurAttachMac) && mCurAttachMac != null) {
			showToastMessage(R.string.attach_notmatched, Toast.LENGTH_SHORT);
			isAttachEmpty = true;
			this.doFinish();
		}

		return isAttachEmpty;
	}

	/**
	 * Attachment id this screen expects; null disables the match check in isAttachEmpty.
	 */
	protected String mCurAttachMac;
	
	/**
	 * True only when the application reports the language type "zh".
	 */
	protected boolean isChiniese(){
		String language = eaApp.getLanguageType();
		return "zh".equals(language);
	}
}
