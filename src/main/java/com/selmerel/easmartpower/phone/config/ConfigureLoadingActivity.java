/*
 * Runs the on-screen provisioning of a new device onto the phone's Wi-Fi network. The launching
 * intent supplies the network credentials and a mode flag. startConfigTask then starts the
 * transmitter for that mode: the packet SDK, the sound builder, the smart-link manipulator or the
 * native IoT manager. It also runs one async search task, which reports back through the message
 * codes handled by m_handler. A 60-tick countdown, a background thread that swings an image, and a
 * Wi-Fi broadcast receiver run alongside the search. A timeout, the cancel button, the back key, a
 * network change or a found device stops the search through configComplete, configCompleteCancel
 * or configCameraComplete. Found devices are shown one at a time, with later ones queued in
 * findedMacs, and the user then searches again or opens the screen for that kind of device; on
 * failure a mode-specific failure view offers retry, router setup and DNS help.
 */
package com.selmerel.easmartpower.phone.config;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.asynctask.config.CameraConfigAsyncTask;
import com.selmerel.asynctask.config.ConfigDeviceAsyncTask;
import com.selmerel.asynctask.config.ConfigLampAsyncTask;
import com.selmerel.asynctask.config.ConfigMangoAsyncTask;
import com.selmerel.asynctask.config.ConfigSocketAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.device.DeviceConfigFailDnsFailViewHolder;
import com.selmerel.component.device.DeviceConfigFailDnsSuccViewHolder;
import com.selmerel.component.device.DeviceConfigFailViewHolder;
import com.selmerel.component.device.DeviceSocketConfigFailViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceEditActivity;
import com.selmerel.easmartpower.phone.lamp.LampEditActivity;
import com.selmerel.easmartpower.phone.socket.SocketEditActivity;
import com.selmerel.easylink.FirstTimeConfig;
import com.selmerel.easylink.FirstTimeConfigListener;
import com.selmerel.easylink.utils.EasyLinkWifiManager;
import com.selmerel.view.BlisterView;
import com.selmerel.view.ConfigLoadingBgView;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.example.smartlink4x.SoundFileBuilder;
import com.example.smartlink4x.Udproxy;
import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;
import com.tutk.IOTC.St_LanSearchResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

/**
 * 智能插座配置界面
 */
public class ConfigureLoadingActivity extends BaseActivity implements FirstTimeConfigListener, View.OnClickListener,
TopBarViewHolder.OnTopButtonClickedListener{
	
	/**
	 * Set to true by checkNetwork when Wi-Fi is down; while it is true the receiver skips its
	 * supplicant-disconnect branch.
	 */
	public static boolean sIsNetworkAlertVisible = false;
	
	/**
	 * Extra key under which the launching intent passes the EAWifiInfo holding the SSID and
	 * password to configure.
	 */
	public static String CONFIG_INTENTKEY="configloading";
	/**
	 * Extra key for the mode int; onCreate falls back to CONFIG_INTENTNormal when the extra is
	 * absent.
	 */
	public static String CONFIG_INTENTFLAG="configloading_Flag";
	/**
	 * Mode values compared against configFlag; in startConfigTask any value other than 1, 2, 4, 5,
	 * 6 and 7 falls through to smart-link transmission and the generic device task.
	 */
	public static int CONFIG_INTENTNormal=1;
	public static int CONFIG_INTENTSonar=2;
	public static int CONFIG_INTENTSmartlink=3;
	public static int CONFIG_LAMP=4;
	public static int CONFIG_CAMERA=5;
	/**
	 * Socket mode starts no transmitter of its own and shows socketFailHolder instead of
	 * failHolder on failure.
	 */
	public static int CONFIG_SOCKET=6;//配置智能插座类型
	public static int CONFIG_MANGO=7;
	private int ScaleTimes;
	
	/**通知外部布局*/
	private ImageView backImg;
	private TextView config_find_device_txt,progressTv,tagTv;
	private Button cancelBtn;
	private LinearLayout blister_linear;
	private View  mContentView;
	private Button goDeviceBtn;
	private Button goonBtn;
	
	private ConfigLoadingBgView bg_loading_view;
	private RelativeLayout config_loading_linear;                  //开始配置布局
	private LinearLayout config_end_linear;    
	private LinearLayout bottom_linear;
	private RelativeLayout linear_shop;
	private ImageView shop_img;
	/**
	 * Becomes true once the shop banner or its image is tapped, after which isStartConfig(false)
	 * no longer shows the banner again.
	 */
	private boolean shopFlag=false;
	
	/**
	 * Rotation matrix reused by the animation thread; its setRotate call replaces the zero scale
	 * applied in initView.
	 */
	private Matrix matrix;  
	/**
	 * Source image for the swinging animation, decoded in initView and rotated whole on every
	 * frame using widthOrig and heightOrig.
	 */
	private Bitmap mySourceBmp;
	private int widthOrig; 
	private int heightOrig; 

	/**配置失败,重新配置*/
	private DeviceConfigFailViewHolder failHolder;
	/**
	 * Failure view used only in CONFIG_SOCKET mode; failHolder serves every other mode.
	 */
	private DeviceSocketConfigFailViewHolder socketFailHolder;
	
	private BlisterView blisterView;
	/**
	 * Seconds left in the countdown; the complete and cancel paths set it to -10 so any queued
	 * tick ends the countdown.
	 */
	private int timeCount;
	/**
	 * Countdown length in one-second ticks, loaded by both startConfigTask and startThread.
	 */
	private final int DEFAUL_CONFIGTIME=60;
	
	/**
	 * Read by redirectRunnable, which shows 3, 2, 1, 0 and then finishes.
	 */
	private int redirectTime=DEFAULT_REDIRECTTIME;
	private final static int DEFAULT_REDIRECTTIME=3;
	
	/**
	 * Derived in initView from the scan result whose SSID matches wifiInfo, and passed to the
	 * native mango start call; it stays 0 when no scan entry matches.
	 */
	private byte mAuthMode;
	/**
	 * Auth-mode codes for mAuthMode; initView assigns only the open, WPA, WPA-PSK, WPA2, WPA2-PSK,
	 * WPA1/WPA2 and WPA1-PSK/WPA2-PSK values.
	 */
	private byte AuthModeOpen = 0;
	private byte AuthModeShared = 1;
	private byte AuthModeAutoSwitch = 2;
	private byte AuthModeWPA = 3;
	private byte AuthModeWPAPSK = 4;
	private byte AuthModeWPANone = 5;
	private byte AuthModeWPA2 = 6;
	private byte AuthModeWPA2PSK = 7;
	private byte AuthModeWPA1WPA2 = 8;
	private byte AuthModeWPA1PSKWPA2PSK = 9;
	/**主Handler处理器*/
	Handler handler = new Handler();
	private  FirstTimeConfig firstConfig = null;
	/**
	 * Has two roles: the send methods start their transmitter when it is false and stop it when it
	 * is true, and count() keeps ticking only while it is true, so changeBg clearing it also halts
	 * the countdown.
	 */
	private boolean isCalled;
	/**
	 * True while a found device is on screen; FIND_SINGLESUCCESS then queues new MACs instead of
	 * replacing the one shown.
	 */
	private boolean isDisplaying;
	public boolean isNetworkConnecting = false;
	/**
	 * Loop condition of the animation thread; clearing it ends the loop after the current 200 ms
	 * sleep.
	 */
	boolean recLen = true;
	
	/**
	 * startConfigTask creates only the task for the current mode, and each stop method cancels the
	 * task belonging to its mode.
	 */
	private ConfigDeviceAsyncTask configTask;
	private CameraConfigAsyncTask cameraConfigTask;
	private ConfigLampAsyncTask lampConfigTask;
	private ConfigSocketAsyncTask socketConfigTask;
	private ConfigMangoAsyncTask mangoConfigTask;
	
	/**
	 * Created only in camera mode; configSuccess uses it to drop cameras already stored for the
	 * current user.
	 */
	private CameraController cameraCon;
	
	private String CONFIG_RETURNSTR="",CONFIG_CANCELSTR="",CONFIG_SUCC="",CONFIG_FAIL="",CONFIG_LOADING="";
	private PreferenceUtil preUtil;
 	
	private int configFlag;
	/**
	 * Comes from the intent and is replaced on NETWORK_OK; the receiver blanks its SSID on
	 * disconnect, after which the continue button finishes the activity instead of searching
	 * again.
	 */
	private EAWifiInfo wifiInfo;
	private String phoneEns="";
	private String curUserName="";
	/**
	 * For non-camera modes, a first-in-first-out queue of MACs reported while another was
	 * displayed; for cameras, the whole filtered list that cameraIndex walks through.
	 */
	private List<String> findedMacs;
	/**
	 * Device currently shown; the go-to methods look it up in the app lists, and backCamera
	 * returns it as the result.
	 */
	private String curMac;
	/**
	 * True from the start of a search until it completes; FIND_LIMIT acts only while it is set,
	 * and changeBg uses it to pick the layout.
	 */
	private boolean isRunning=false;
	private int find_device_count=0;
	/**
	 * Marks a stop caused by the user or by the network, so a later FIND_FAIL with nothing found
	 * finishes the activity instead of showing the failure view.
	 */
	private boolean isCancel=false;
	
	/**临时分配DNS信息*/
	private String address = "";
	/**
	 * Both addresses are filled in by RefreshIPAddressAsycnTask.onPostExecute and opened by the
	 * failure-view buttons.
	 */
	private String forumeAddress = "";
	/**
	 * Created on the first DNS click and reused afterwards; every listener attached to it
	 * dismisses it.
	 */
	private EAStudyPopWindow mPopWindow;

	/**
	 * Created only in CONFIG_MANGO mode and used by sendMongoPacketData and stopMongoPacketData.
	 */
	private IoTManagerNative IoTManager;// mango
	
	/*
	 * //智能插座配置回调
	 * */
	private DeviceConfigFailViewHolder.OnFailButtonClickedListener onFailButtonClickedListener = new DeviceConfigFailViewHolder.OnFailButtonClickedListener() {
		@Override
		public void onGotoForum() {
			// Opens the forum address resolved at startup in whatever app handles ACTION_VIEW.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(forumeAddress));
			startActivity(intent);
		}
		
		@Override
		public void onFindAgain() {
			// Hides the failure view and shows the loading layout before starting a brand-new
			// transmitter and task for the same mode.
			isStartConfig(true);
			recLen=true;
			startConfigTask();
		}
		
		@Override
		public void onConfigRoute() {
			/***配置路由*/
			Intent intent = new Intent("android.intent.action.VIEW");
			// Router address from RefreshIPAddressAsycnTask: the Wi-Fi IP when connected,
			// otherwise the address from resources.
			intent.setData(Uri.parse(address));
			startActivity(intent);
		}
		
		@Override
		public void onDnsClicked() {
			// The popup is built lazily so the listeners are attached only once.
			if(mPopWindow == null) {
				mPopWindow = new EAStudyPopWindow(ConfigureLoadingActivity.this);
				mPopWindow.setOnStudyPopWindowListener(onDismissListener);
				mPopWindow.setOnDnsSuccDialogClickListener(onDnsSuccDialogClickListener);
				mPopWindow.setOnDnsFailDialogClickListener(onDnsfailDialogClickListener);
			}
			
			// hasUdpInfo selects the DNS-fail dialog; otherwise the DNS-success dialog is shown.
			// configTask exists only for the normal, sonar and smartlink modes; in other modes
			// the DNS-success dialog is shown.
			if (configTask != null && configTask.hasUdpInfo()) {
				showDnsFailDialog();
			} else {
				showDnsSuccDialog();
			}
		}
	};
	
	private DeviceSocketConfigFailViewHolder.OnSocketFailButtonClickedListener onSocketFailButtonClickedListener=new DeviceSocketConfigFailViewHolder.OnSocketFailButtonClickedListener() {

		@Override
		public void onFindAgain() {
			// Same retry as the generic failure view; the socket view offers no forum, router or
			// DNS actions.
			isStartConfig(true);
			recLen=true;
			
			startConfigTask();
			
		}
	};
	
	/**
	 * DNS窗口弹出回调
	 */
	private EAStudyPopWindow.OnStudyPopWindowDismissListener onDismissListener = new EAStudyPopWindow.OnStudyPopWindowDismissListener() {
		@Override
		public void onDismiss() {
			dismissWindow();
		}

		@Override
		public void onWindowDismiss() {
			dismissWindow();
		}
	};
	
	private DeviceConfigFailDnsSuccViewHolder.OnDnsSuccDialogClickListener onDnsSuccDialogClickListener = new DeviceConfigFailDnsSuccViewHolder.OnDnsSuccDialogClickListener() {

		@Override
		public void onConfirm() {
			dismissWindow();
		}
	};

	private DeviceConfigFailDnsFailViewHolder.OnDnsFailDialogClickListener onDnsfailDialogClickListener = new DeviceConfigFailDnsFailViewHolder.OnDnsFailDialogClickListener() {
		@Override
		public void onSetRoute() {
			dismissWindow();
			/***配置路由*/
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(address));
			startActivity(intent);
		}

		@Override
		public void onCancel() {
			dismissWindow();
		}
	};
	
	/**
	 * 网络变化时取消配置
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				Log.i("tags", "network is changing..");
				// The supplicant lost its connection and EasyLinkWifiManager also reports no
				// Wi-Fi: clearing the credentials makes later continue taps finish the activity,
				// and the run is cancelled.
				if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
						&& !intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)
						&& !sIsNetworkAlertVisible
						&& !getWiFiManagerInstance().isWifiConnected()) {
					wifiInfo.setPassword("");
					wifiInfo.setSsid("");
					isCancel=true;
					configCompleteCancel();
					Log.i("tags", "stop");
				}
				// Any state other than CONNECTED cancels the run, and so does being connected to a
				// different SSID than the one being configured.
				if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					info.getType();
					if (info.getDetailedState() != NetworkInfo.DetailedState.CONNECTED) {
						isCancel=true;
						configCompleteCancel();
					} else {
						String ssid = NetWorkUtil.getWifiSSID(ConfigureLoadingActivity.this);
						if (wifiInfo != null && !wifiInfo.getSsid().equals(ssid)) {
							isCancel=true;
							configCompleteCancel();
						}
					}
				}
			} catch (Exception e) {
				// Any exception inside the receiver, such as one from a missing extra, is printed
				// and absorbed.
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
	}
	@Override
	public void onRightImgBtnClicked() {
	}
	@Override
	public void onLeftTextBtnClicked() {
		doFinish();
	}
	@Override
	public void onRightTextBtnClicked() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_loading);
		Intent intent=getIntent();
		wifiInfo = (EAWifiInfo) intent.getSerializableExtra(ConfigureLoadingActivity.CONFIG_INTENTKEY);//获取wifi信息
		// Mode flag read before initView, because initView and startConfigTask both branch on it.
		configFlag=intent.getIntExtra(ConfigureLoadingActivity.CONFIG_INTENTFLAG, CONFIG_INTENTNormal);//获取类型标识
		initView();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);	
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Unregistered in onStop, where a try block absorbs the exception Android throws if the
		// receiver is no longer registered.
		registerReceiver(broadcastReceiver, intentFilter);
		
		// Resolves the router address off the main thread for the failure view's router and DNS
		// buttons.
		RefreshIPAddressAsycnTask task = new RefreshIPAddressAsycnTask();
		task.execute();
	}
	@Override
	protected void initMessageHandler() {
		m_handler=new MessageHandler() {			
			@Override
			public void handleMessage(Message msg) {
				int what=msg.what;
				Bundle data=msg.getData();
				String info="";
				switch (what) {
				// Message 4 shows the text bundled under "msg" as a toast.
				case 4:
					info=data.getString("msg");
					showToastMessage(info, 0);
					break;
				// Posted by startConfigTask when checkNetwork fails; isCancel makes a later
				// FIND_FAIL finish instead of showing the failure view.
				case ConstantInterface.NETWORK_ERROR:
					String tip = getResources().getString(R.string.config_wifiEmpty);
					showToastMessage(tip, 0);
					isCancel=true;
					configCompleteCancel();
					break;
				case ConstantInterface.NETWORK_OK:
					// NETWORK_OK replaces the credentials and also stores them on the application
					// object.
					wifiInfo = (EAWifiInfo) data.getSerializable("msg");
					eaApp.setWifiInfo(wifiInfo);
					break;
				// Both codes produce one countdown tick; refreshCountInfo draws nothing and
				// count() does the decrement and re-post.
				case ConstantInterface.COUNT_START:
				case ConstantInterface.COUNT_CONTINUE:
					refreshCountInfo(timeCount);
					count();
					break;
				case 51:
					configComplete();
					break;
				// When a device is already shown, its MAC is only queued; otherwise it is
				// displayed, the run stops and the found layout appears. For example, three
				// reports during one run show the first, and the next two appear one per continue
				// tap.
				case ConstantInterface.FIND_SINGLESUCCESS:
					info=data.getString("msg");
					String mac = data.getString("ret");
					if(isDisplaying){
						findedMacs.add(mac);
					}else{
					curMac = mac;
					refreshDisplayInfo(info);
					configComplete();
					changeBg();
					}
					// Counts every reported device, whether shown or queued. Message COUNT_COMPLETE
					// and FIND_FAIL handling branch on this count.
					find_device_count++;
					break;
				// A task error stops the run and shows the task's message.
				case ConstantInterface.COUNT_ERROR:
					info=data.getString("msg");
					configComplete();
					showToastMessage(info, 0);
					break;
				// Message 54 re-enables the cancel button at full opacity.
				case 54:
					setCancelBtnState(true);
					break;
				// Timeout: with at least one device found the run is cancelled through
				// configCompleteCancel, otherwise it is stopped through configComplete, which also
				// hides the loading background.
				case ConstantInterface.COUNT_COMPLETE:
					if(find_device_count>0){
						isCancel=true;
						configCompleteCancel();
					}else{
						configComplete();
					}
					break;
				// Acts only while this activity is still registered in ActivityContainer; with a
				// find it opens the screen for the mode, otherwise it shows the failure view or,
				// after a cancel, finishes.
				case ConstantInterface.FIND_FAIL:
					boolean isexist= ActivityContainer.getInstance().selectActivity(ConfigureLoadingActivity.class);
					if(isexist){
						if (find_device_count > 0) {
							if(configFlag==ConfigureLoadingActivity.CONFIG_LAMP){
								goLampMain();
							}else if(configFlag==ConfigureLoadingActivity.CONFIG_SOCKET){
								goSocketMain();
							} else if (configFlag == ConfigureLoadingActivity.CONFIG_CAMERA) {
							   backCamera();
							} else{
								goDeviceMain();
							}
						} else {
							if(!isCancel) {
								isStartConfig(false);
							} else {
								doFinish();
							}
						}
					}
					break;
				// Shows at most one dialog per run, because isRunning is cleared before the dialog
				// appears; its OK button runs configComplete.
				case ConstantInterface.FIND_LIMIT:
					if(isRunning){
						isRunning = false;
						String string = data.getString("msg");
						LimitDialog(string);
					}
					break;
				// The LAN search responses are kept in arrResp and filtered by configSuccess.
				case ConstantInterface.CAMERA_CONFIG_SUCCESS:
					disProgressDialogWithoutToast("");
					arrResp=(St_LanSearchResp[]) data.get("msg");
					configSuccess(); //查找摄像头成功
					
					break;
				// With cameras already found it returns to the caller; otherwise it stops the
				// animation and shows the failure view.
				case ConstantInterface.CAMERA_CONFIG_FAIL:
					disProgressDialogWithoutToast("");
					boolean isExist= ActivityContainer.getInstance().selectActivity(ConfigureLoadingActivity.class);
					if(isExist){
						if (find_device_count > 0) {
							backCamera();
						}else{
							configCameraComplete(); //配置完成
							isStartConfig(false);
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * 点击返回摄像头界面
	 */
	private void backCamera() {

		// The result code -1 equals Activity.RESULT_OK and is set only when a camera was found,
		// with curMac passed under "uuid"; otherwise the result is left as it was.
		if (findedMacs.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("uuid", curMac);
			setResult(-1,intent);
		}
		doFinish();
	}
	/**
	 * Index in findedMacs of the camera on screen; it stays -1 until configSuccess shows the first
	 * one.
	 */
	private int cameraIndex=-1;
	private St_LanSearchResp[] arrResp;
	/**
	 * 配置成功
	 */
	private void configSuccess() {
		// The list is rebuilt from the latest responses, keeping only UIDs not yet stored for the
		// current user; the bytes are turned into text with the default charset.
		findedMacs.clear();
			for(int i=0;i<arrResp.length;i++){
				boolean isexist=cameraCon.queryCameraExist(new String(arrResp[i].UID), curUser.getUserName());
				if(! isexist){		
					findedMacs.add(new String(arrResp[i].UID));
				}
			}
		
		// Shows the first new camera; with none left after filtering, the failure view appears.
		if (findedMacs.size() > 0) {
			cameraIndex = 0;
			curMac = findedMacs.get(cameraIndex);
			refreshDisplayInfo(getResources().getString(R.string.config_find_device) + curMac);
				configCameraComplete();
			changeBg();
			
		} else {
			configCameraComplete();
			isStartConfig(false);
		}
	}

	/**
	 * Builds a dialog with one confirm button, titled with the config tip and carrying the task's
	 * message; confirming stops the run through configComplete.
	 */
	public void LimitDialog(String string) {
		AlertDialog dialog=new AlertDialog.Builder(this)
		.setPositiveButton(
				getResources()
						.getString(
								R.string.devicelist_dialog_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						configComplete();
					}
				}).setMessage(string)
		.setTitle(getResources().getString(R.string.config_tip)).create();
		dialog.show();
	}
	
	public void changeBg(){
		// isRunning selects the searching layout; otherwise the found-device layout with "go" and
		// "continue" is shown. isDisplaying is what message FIND_SINGLESUCCESS checks when deciding
		// whether to queue.
		if(isRunning){
			config_loading_linear.setVisibility(View.VISIBLE);
			 config_end_linear.setVisibility(View.GONE);
				progressTv.setVisibility(View.VISIBLE);
				goDeviceBtn.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.VISIBLE);
				goonBtn.setVisibility(View.GONE);
				isCalled=true;
				isDisplaying=false;
		}else{
			config_loading_linear.setVisibility(View.GONE);
			config_end_linear.setVisibility(View.VISIBLE);
			progressTv.setVisibility(View.GONE);
			goDeviceBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
			goonBtn.setVisibility(View.VISIBLE);
			isCalled=false;
			isDisplaying=true;
		}
	}
	/**
	 * Restarts the countdown and the animation without a new transmitter or task; changeBg, called
	 * right after in onClick, sets isCalled so the COUNT_START posted here keeps ticking.
	 */
	private void startThread() {
		timeCount=DEFAUL_CONFIGTIME;
		isRunning=true;
		EventManager.sendMsgToHandle(m_handler, ConstantInterface.COUNT_START, null);
		
		recLen=true;
		bg_loading_view.setVisibility(View.VISIBLE);
		bg_loading_view.start();	
		blisterView.resume();	
		new Thread(runnable).start();
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		// In camera mode the top-left button returns any found camera to the caller; in other
		// modes it just finishes.
		case R.id.common_top_leftImgBtn:
			if(configFlag==CONFIG_CAMERA){
				backCamera();
			}else
				doFinish();
			break;
		// Cancel marks the run as user-stopped; in camera mode it returns straight to the caller
		// instead of stopping.
		case R.id.config_loading_cancelBtn:{
			isCancel=true;
			if(configFlag==CONFIG_CAMERA){
				backCamera();
			}else
			 configCompleteCancel();
		}
			break;
			
		// Camera continue: with more cameras after cameraIndex, it shows the search animation for
		// 200 ms and then the next camera. For example, with three found and cameraIndex at 0, two
		// taps show indexes 1 and 2, and a third tap starts a new camera search.
		case R.id.config_loading_Btn:
			if(configFlag==CONFIG_CAMERA){
				if (wifiInfo.getSsid().equals("")) {
					backCamera();
				} else{
					recLen = false;
					if(cameraIndex<findedMacs.size()-1){
						startThread();
						changeBg();
						m_handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								cameraIndex++;
								curMac = findedMacs.get(cameraIndex);
								refreshDisplayInfo(getResources().getString(R.string.config_find_device) + curMac);
									configCameraComplete();
								changeBg();	
							}
						}, 200);
					}else {
						startConfigTask();
						changeBg();
					}
				}
			
			}else{
			// Other modes: a blank SSID (cleared by the receiver) finishes; otherwise the oldest
			// queued MAC is shown and removed, and an empty queue starts a new search.
			if (wifiInfo.getSsid().equals("")) {
				doFinish();
			} else {
				recLen = false;
				if(findedMacs.size()>0){
					curMac = findedMacs.get(0);
					Log.i("cache", curMac);
					findedMacs.remove(0);
					refreshDisplayInfo(getResources().getString(R.string.config_find_device) + curMac);
					configComplete();
					changeBg();
				}else{
					startConfigTask();
					changeBg();
				}
			}
			}
			break;
		// Opens the screen that matches the mode for curMac; the camera mode returns the UID
		// instead.
		case R.id.config_loading_goDeviceBtn:
			if(configFlag==CONFIG_LAMP){
				goLampMain();
			}else if (configFlag == CONFIG_CAMERA) {
			backCamera();
			}else if(configFlag==CONFIG_SOCKET){
				goSocketMain();
			}else{
				goDeviceMain();
			}
			break;
			
		// The banner opens the shop URL from resources and stays hidden afterwards; tapping the
		// image only hides it.
		case R.id.linear_shop:
			linear_shop.setVisibility(View.GONE);
			shopFlag=true;
			String url = getResources().getString(R.string.more_about_shop_url);
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			this.startActivity(it);
			break;
		case R.id.shop_img:
			linear_shop.setVisibility(View.GONE);
			shopFlag=true;
			break;
		default:
			break;
		}
	}
	/**
	 * 切换配置中与配置失败界面
	 */
	public void isStartConfig(boolean isShow){
		if(isShow){
			topBarHodler.setLeftImgBtnVisibility(View.GONE);
			failHolder.showContentView(View.GONE);
			socketFailHolder.showContentView(View.GONE);
			linear_shop.setVisibility(View.GONE);
			config_loading_linear.setVisibility(View.VISIBLE);
			bottom_linear.setVisibility(View.VISIBLE);
		}else{
			bg_loading_view.setVisibility(View.GONE);
			bg_loading_view.stop();
			config_loading_linear.setVisibility(View.GONE);
			bottom_linear.setVisibility(View.GONE);
			topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);

			if(configFlag == CONFIG_SOCKET){//插座配置失败
				failHolder.showContentView(View.GONE);
				socketFailHolder.showContentView(View.VISIBLE);
			}else{
			failHolder.showContentView(View.VISIBLE);
				socketFailHolder.showContentView(View.GONE);
			}
			config_end_linear.setVisibility(View.GONE);
			// The shop banner is shown again with each failure until it has been tapped once.
			if(!shopFlag){
				linear_shop.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 完成配置,跳转至插座列表
	 * **/
	public void goDeviceMain(){
		// Selects the configured device in the app's device list by curMac, so the next screen
		// opens on it.
		DeviceInfoController devController = new DeviceInfoController(this);
		DeviceInfoVO curDevice = devController.searchDeviceInfo(curMac, eaApp.getDeviceList());
		int position = eaApp.getDeviceList().indexOf(curDevice);
		eaApp.setCurSelectedIndex(position);
		
		String roleCode = curDevice.getRoleCode();
		// While preference flag 7 still reports its initial state and the role code is "01", the
		// flag is saved, the edit screen opens, the result is RESULT_CANCELED and the earlier
		// config screens are removed from ActivityContainer; otherwise the result is RESULT_OK.
		boolean isInit = preUtil.isInit(7);
		if (isInit && "01".equals(roleCode)) {
			preUtil.saveFlag(7);
			this.doStartActivityForResult(this, DeviceEditActivity.class,1);
			setResult(RESULT_CANCELED);
			
			if(ActivityContainer.getInstance().selectActivity(ConfigureChooseTypeActivity.class)){
				ActivityContainer.getInstance().remove(ConfigureChooseTypeActivity.class);
			}
			if(ActivityContainer.getInstance().selectActivity(ConfigureActivity.class)){
				ActivityContainer.getInstance().remove(ConfigureActivity.class);
			}
		}else{
			setResult(RESULT_OK);
		}
		doFinish();
	}
	
	/**
	 * 完成配置,跳转至插座列表
	 * **/
	public void goSocketMain(){
		// Same flow as goDeviceMain over the socket list, without removing the earlier config
		// screens.
		SocketInfoController devController = new SocketInfoController(this);
		SocketInfoVO curDevice = devController.searchDeviceInfo(curMac, eaApp.getAllSocketList());
		int position = eaApp.getAllSocketList().indexOf(curDevice);
		eaApp.setCurSocketSelectedIndex(position);
		String roleCode = curDevice.getRoleCode();
		boolean isInit = preUtil.isInit(7);
		if (isInit && "01".equals(roleCode)) {
			preUtil.saveFlag(7);
			doStartActivityForResult(this, SocketEditActivity.class,1);
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK);
		}
		doFinish();
	}
	
	/**
	 * 完成配置,跳转至SmartLED列表
	 * **/
	public void goLampMain(){
		// Same flow as goSocketMain over the lamp list, opening LampEditActivity.
		LampInfoController lampController = new LampInfoController(this);
		LampInfoVO curLamp = lampController.searchLampInfo(curMac, eaApp.getLampList());
		int position = eaApp.getLampList().indexOf(curLamp);
		eaApp.setCurLampSelectedIndex(position);
		
		String roleCode = curLamp.getRoleCode();
		boolean isInit = preUtil.isInit(7);
		if (isInit && "01".equals(roleCode)) {
			preUtil.saveFlag(7);
			doStartActivityForResult(this, LampEditActivity.class,1);
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK);
		}
		doFinish();
	}
	
	/**
	 * Alpha 255 draws the cancel background fully opaque when enabled, and 180 dims it when
	 * disabled.
	 */
	private void setCancelBtnState(boolean isState){
		cancelBtn.setEnabled(isState);
		if(isState){
			cancelBtn.getBackground().setAlpha(255);
		}else{
			cancelBtn.getBackground().setAlpha(180);
		}
	}
	/**初始化布局*/
	private void initView(){
		long start=System.currentTimeMillis();
		try {
			mContentView = findViewById(R.id.config_loading_content);
			bg_loading_view=(ConfigLoadingBgView) findViewById(R.id.config_loading_bg_view);
			
			topBarHodler=new TopBarViewHolder(this);
			topBarHodler.setTitleContent(R.string.config_loadingTitle);
			topBarHodler.setRightBtnVisibility(View.GONE);
			topBarHodler.setLeftImgBtnVisibility(View.GONE);
			
			topBarHodler.setLeftTextContent("");
			topBarHodler.setLeftBtnVisibility(View.GONE);
			topBarHodler.setOnTopButtonClickedListener(this);
			
			config_loading_linear=(RelativeLayout) findViewById(R.id.config_loading_linear);
			config_end_linear=(LinearLayout) findViewById(R.id.config_end_linear);

			//加载找到设备
			config_find_device_txt=(TextView)findViewById(R.id.config_find_device_txt);
			
			blister_linear = (LinearLayout) findViewById(R.id.config_loading_blister);
			blisterView = new BlisterView(this);
			blister_linear.addView(blisterView);
			
			//背景界面
			backImg=(ImageView)findViewById(R.id.config_loading_backImg);
			// Decoded once here; the animation thread decodes it again only if recyleBitmap has
			// cleared the reference.
			mySourceBmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.v12_config_loading_img);
			widthOrig =mySourceBmp.getWidth();		
			heightOrig =mySourceBmp.getHeight();	
			new RelativeLayout.LayoutParams(widthOrig,heightOrig);
			backImg.setImageBitmap(mySourceBmp);
			
			bottom_linear=(LinearLayout)findViewById(R.id.bottom_linear);	
			linear_shop=(RelativeLayout)findViewById(R.id.linear_shop);
			shop_img=(ImageView)findViewById(R.id.shop_img);
			linear_shop.setOnClickListener(this);
			shop_img.setOnClickListener(this);
			
			tagTv=(TextView)findViewById(R.id.config_loading_tagTv);
			
			progressTv=(TextView)findViewById(R.id.config_loading_progressTv);
			
			goDeviceBtn=(Button)findViewById(R.id.config_loading_goDeviceBtn);
			goDeviceBtn.setOnClickListener(this);
			cancelBtn=(Button)findViewById(R.id.config_loading_cancelBtn);
			cancelBtn.setOnClickListener(this);
			
			goonBtn=(Button)findViewById(R.id.config_loading_Btn);
			// The continue button's background is drawn at alpha 125 of 255.
			goonBtn.getBackground().setAlpha(125);
			goonBtn.setOnClickListener(this);
			
			failHolder=new DeviceConfigFailViewHolder(this);
			failHolder.setOnFailButtonClickedListener(onFailButtonClickedListener);
			
			socketFailHolder=new DeviceSocketConfigFailViewHolder(this);
			socketFailHolder.setOnFailButtonClickedListener(onSocketFailButtonClickedListener);
			
			CONFIG_RETURNSTR=getResources().getString(R.string.config_loading);
			CONFIG_CANCELSTR=getResources().getString(R.string.config_loadingCancel);
			
			CONFIG_SUCC=getResources().getString(R.string.config_succ);
			CONFIG_FAIL=getResources().getString(R.string.config_fail);
			CONFIG_LOADING=getResources().getString(R.string.config_loadingTag);
			// User name, phone code and session id are the string arguments given to every search
			// task.
			curUserName=eaApp.getCurUser().getUserName();
			phoneEns=eaApp.getPhoneInfo().getImseCode();
			preUtil=new PreferenceUtil(this);
			findedMacs=new ArrayList<String>();
		
			matrix=new Matrix();
			matrix.postScale(0,0);
			
			// Mode-specific setup: sonar gets a Udproxy on the subnet broadcast address and a
			// SoundFileBuilder, camera gets its controller and button text, and mango gets the
			// native manager.
			if(configFlag==CONFIG_INTENTSonar){
				//初始化音波配置
				udp =Udproxy.getInstence(getBroadCast(this));
				sfb=new SoundFileBuilder(this);
			}else if(configFlag == CONFIG_CAMERA){
				cameraCon=new CameraController(this);
			
				goDeviceBtn.setText(getResources().getString(R.string.camera_go_add));
			}else if(configFlag==CONFIG_INTENTSmartlink){
			}else if(configFlag == CONFIG_MANGO){
				IoTManager = new IoTManagerNative();
			}
			
			//获得加密方式
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// Auth mode comes from the scan entries whose SSID matches the target network.
			List<ScanResult> ScanResultlist = wifiManager.getScanResults();
			int len=ScanResultlist.size();

			for (int i = 0; i < len; i++) {
				ScanResult AccessPoint = ScanResultlist.get(i);
				if(AccessPoint.SSID.equals(wifiInfo.getSsid())){
					boolean WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
					boolean Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
					boolean Wpa = AccessPoint.capabilities.contains("WPA-EAP");
					boolean Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");
					// Checked in order: WEP maps to the open code, WPA-PSK together with WPA2-PSK
					// beats either alone, and PSK beats EAP. For example,
					// "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives AuthModeWPA1PSKWPA2PSK, which is 9.
					if (AccessPoint.capabilities.contains("WEP")) {
						mAuthMode = AuthModeOpen;
						break;
					} else if (WpaPsk && Wpa2Psk) {
						mAuthMode = AuthModeWPA1PSKWPA2PSK;
						break;
					} else if (Wpa2Psk) {
						mAuthMode = AuthModeWPA2PSK;
						break;
					} else if (WpaPsk) {
						mAuthMode = AuthModeWPAPSK;
						break;
					} else if (Wpa && Wpa2) {
						mAuthMode = AuthModeWPA1WPA2;
						break;
					} else if (Wpa2) {
						mAuthMode = AuthModeWPA2;
						break;
					} else if (Wpa) {
						mAuthMode = AuthModeWPA;
						break;
					} else {
						// A matching entry with none of these tokens sets open and does not break,
						// so a later entry with the same SSID can still set a stronger mode.
						mAuthMode = AuthModeOpen;
					}
				}
			}
		} catch (Exception e) {
			// Any failure during setup finishes the activity.
			doFinish();
		}
		startConfigTask();
	}

	/**
	 * Music volume saved by initVolume and restored by comeback.
	 */
	int vnow;
	private void initVolume() {
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int v = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		vnow = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Sets music to 60% of the maximum, using integer division: a maximum of 15 gives 9, and a
		// maximum of 7 gives 4.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (v*6)/10, -1);
	}
	private void comeback() {
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, vnow, -1);
	}
	/**
	 * Returns null when there is no WifiManager.
	 */
	private String getBroadCast(Context ctx){
        WifiManager cm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
        if(cm!=null){
            DhcpInfo dhcpInfo=cm.getDhcpInfo();
            return Formatter.formatIpAddress(dhcpInfo.gateway | 0xff000000);
        }else
        return null;
    }
	
	Udproxy udp;
	SoundFileBuilder sfb;
	/**
	 * 开始指派配置线程
	 */
	private void startConfigTask() {
	try {
			// With no wifi, message NETWORK_ERROR shows a toast and cancels the run. The camera and socket
			// modes send nothing here; they only start their async task below.
			if(checkNetwork("ONCREATE")){
				//判断当前运行的是快速配置还是音波配置
				if(configFlag==CONFIG_INTENTNormal){
					startNormarlConfig();
				}else if(configFlag==CONFIG_INTENTSonar){
					startSonarConfig();
				}else if(configFlag==CONFIG_LAMP){
					sendLampPacketData();
				}else if(configFlag==CONFIG_CAMERA){
				}else if(configFlag==CONFIG_SOCKET){
				}else if(configFlag == CONFIG_MANGO){
					sendMongoPacketData();
				}else{
					startSmartlinkConfig();
				}
				// Set after the transmitter start so the countdown keeps ticking; in camera and
				// socket modes this is the only place it is set.
				isCalled=true;
				// One search task per mode, each given m_handler so its results come back as the
				// messages handled above.
				if(configFlag==CONFIG_LAMP){
					lampConfigTask=new ConfigLampAsyncTask(this, m_handler, eaApp.getLampList(), eaApp.getDeviceTreeSortInfoList(), wifiInfo,true, eaApp.getCurUser());
					lampConfigTask.execute(new String[] {curUserName,phoneEns,eaApp.getSessionId()});
				}else if(configFlag==CONFIG_CAMERA){
					cameraConfigTask=new CameraConfigAsyncTask(this, m_handler);
					cameraConfigTask.execute(new String[] {});
				}else if(configFlag==CONFIG_SOCKET){
					socketConfigTask=new ConfigSocketAsyncTask(this, m_handler, eaApp.getAllSocketList(), eaApp.getDeviceTreeSortInfoList(), wifiInfo,true, eaApp.getCurUser());
					socketConfigTask.execute(new String[] {curUserName,phoneEns,eaApp.getSessionId()});
				}else if(configFlag == CONFIG_MANGO){
					mangoConfigTask=new ConfigMangoAsyncTask(this, m_handler, eaApp.getDeviceList(), eaApp.getDeviceTreeSortInfoList(), wifiInfo,true, eaApp.getCurUser());
					mangoConfigTask.execute(new String[]{curUserName,phoneEns,eaApp.getSessionId()});
				}else{
					configTask=new ConfigDeviceAsyncTask(this, m_handler, eaApp.getDeviceList(), eaApp.getDeviceTreeSortInfoList(), wifiInfo,true, eaApp.getCurUser());
					configTask.execute(new String[] {curUserName,phoneEns,eaApp.getSessionId()});
				}
				
				// Resets the text, the 60-tick countdown and the animation thread, in the same
				// steps as startThread.
				cancelBtn.setText(CONFIG_CANCELSTR);
				refreshDisplayInfo(CONFIG_LOADING);
				timeCount=DEFAUL_CONFIGTIME;
				isRunning=true;
				EventManager.sendMsgToHandle(m_handler, ConstantInterface.COUNT_START, null);
				
				recLen=true;
				bg_loading_view.setVisibility(View.VISIBLE);
				bg_loading_view.start();	
				blisterView.resume();	
				new Thread(runnable).start();
			}else{
				new HashMap<String, Object>();
				EventManager.sendMsgToHandle(m_handler, ConstantInterface.NETWORK_ERROR, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始声波配置
	 */
	private void startSonarConfig() {	 
		 // Posted to the main looper; it acts as a toggle, so a call while linking stops the sound
		 // and restores the volume instead of starting.
		 Handler mHandler = new Handler(getMainLooper());
		 mHandler.post(new Runnable(){

				@Override
				public void run() {
					// Starting sets the credentials before the sound starts and raises the volume
					// only after it has started.
					if(islinking){
						sfb.stop();
						islinking=false;
						comeback();
					}else{
						sfb.setmSsidAndPswd(wifiInfo.getSsid(), wifiInfo.getPassword());
						sfb.start();
						initVolume();
						islinking=true;
					}
				}
	           });	
		 
	}
	
	
	/**
	 * 开始快速配置
	 */
	private void startNormarlConfig(){
		try {
			sendPacketData();
		} catch (Exception e) {
		}
	}
	
	SmartLinkManipulator sm;
	boolean islinking;
	private void startSmartlinkConfig(){
		// Does nothing while a smart-link session is already running; islinking is cleared only by
		// the stop and sonar paths.
		if(! islinking){
			islinking=true;
			try {
				// getInstence is tried a second time if the first call throws.
				sm=SmartLinkManipulator.getInstence(this);
			} catch (Exception e) {
				try {
					sm=SmartLinkManipulator.getInstence(this);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			sm.setConnection(wifiInfo.getSsid(), wifiInfo.getPassword());
			sm.Startconnection(callback);
		} 	
}
	
	
	SmartLinkManipulator.ConnectCallBack callback = new SmartLinkManipulator.ConnectCallBack(){

		@Override
		public void onConnect(ModuleInfo mi) {
		}

		@Override
		public void onConnectTimeOut() {
			if(islinking){
				startSmartlinkConfig();
			}
		}

		@Override
		public void onConnectOk() {
			if(islinking){
				startSmartlinkConfig();
			}
		}
		
};
	
	/**
	 * 刷新倒计时显示(当前为空实现)
	 * @param curTime
	 */
	private void refreshCountInfo(int curTime) {
	}
	
	/**
	 * 刷新显示信息
	 * @param info
	 */
	private void refreshDisplayInfo(String info) {
		config_find_device_txt.setText(info);
	}
	
	/**
	 * 刷新按钮显示信息
	 * @param info
	 */
	private void refreshcancelBtnInfo(String info) {
		// Disables the button while it shows the text, as redirectRunnable does for its countdown.
		cancelBtn.setEnabled(false);
		cancelBtn.setText(info);
	}
	
	/**
	 * 完成正常配置线程
	 */
	private void configComplete() {
		// -10 keeps the count below zero even after further decrements, so any tick still queued
		// goes to the timeout branch instead of re-posting COUNT_CONTINUE.
		timeCount=-10;
		// Pausing the bubble view first, then stopping the mode's transmitter and task; camera
		// mode has no branch because its search ends through its own messages.
		blisterView.pause();
		if(configFlag==CONFIG_INTENTNormal){
			stopPacketData();
		}else if(configFlag==CONFIG_INTENTSonar){
			stopSonarConfig();
		}else if(configFlag==CONFIG_INTENTSmartlink){
			stopSmartLinkConfig();
		}else if(configFlag==CONFIG_LAMP){
			stopLampPacketData();
		}else if(configFlag==CONFIG_SOCKET){
			stopSocketConfig();
		}
		else if(configFlag == CONFIG_MANGO){
			stopMongoPacketData();
		}
		// Ends the animation loop, resets its angle, and hides the loading background.
		recLen=false;
		ScaleAngle=0;
		isRunning=false;
		bg_loading_view.stop();
		bg_loading_view.setVisibility(View.GONE);
	}
	
	/**
	 * 完成正常配置线程
	 */
	private void configCameraComplete() {
		// Same shutdown as configComplete but stops no transmitter or task and leaves isCalled
		// unchanged.
		timeCount=-10;
		blisterView.pause();
		recLen=false;
		ScaleAngle=0;
		isRunning=false;
		bg_loading_view.stop();
		bg_loading_view.setVisibility(View.GONE);
	}
	
	/**
	 * 直接取消所有配置线程
	 */
	private void configCompleteCancel() {
		// Same shutdown as configComplete except that the loading background stays visible.
		timeCount=-10;
		blisterView.pause();
		if(configFlag==CONFIG_INTENTNormal){
			stopPacketData();
		}else if(configFlag==CONFIG_INTENTSonar){
			stopSonarConfig();
		}else if(configFlag==CONFIG_INTENTSmartlink){
			stopSmartLinkConfig();
		}else if(configFlag==CONFIG_LAMP){
			stopLampPacketData();
		}else if(configFlag==CONFIG_SOCKET){
			stopSocketConfig();
		}else if(configFlag == CONFIG_MANGO){
			stopMongoPacketData();
		}
		recLen=false;
		ScaleAngle=0;
		isRunning=false;
		// Only stopped here; configComplete also hides it.
		bg_loading_view.stop();
	}
	
	/**
	 * 计时
	 */
	private void count() {
		// Countdown tick. startConfigTask sets timeCount to 60 and posts message COUNT_START. Each
		// COUNT_START/COUNT_CONTINUE message decrements and re-posts COUNT_CONTINUE one second
		// later while timeCount is still 0 or more, so about 61 ticks pass before message
		// COUNT_COMPLETE (timeout) is posted.
		timeCount--;
		// When isCalled is false the tick posts nothing and the countdown ends silently; with
		// timeCount at 0 the decrement gives -1, so COUNT_COMPLETE follows one second later.
		if(isCalled){
			if(timeCount>=0){
				EventManager.sendMsgToHandleDelay(m_handler, ConstantInterface.COUNT_CONTINUE, null, 1000);
			}else{
				EventManager.sendMsgToHandleDelay(m_handler, ConstantInterface.COUNT_COMPLETE, null, 1000);
			}
		}
	}
	
	/**
	 * Current tilt in degrees and swing direction, shared by the animation loop and reset to 0
	 * when a run stops.
	 */
	private int ScaleAngle=0;
	private boolean isLeft=true;
	
	/**
	 * Background loop that swings the image between -5 and +5 degrees, one degree per 200 ms
	 * frame, creating a rotated bitmap each frame and posting it to the UI thread.
	 */
	Runnable runnable = new Runnable(){
	     
	    @Override
	    public void run() {
	    	 while (recLen) {
		    	 if(isLeft){
		    		 ScaleAngle=ScaleAngle-1;
		    		 // A step past the limit is clamped back, so the end angle is drawn twice;
		    		 // going left from 0 gives -1 to -5, then -5 again, then -4.
		    		 if(ScaleAngle<-5){
		    			 ScaleAngle=-5;
		    			 isLeft=false;
		    		 }
		    	 }else{
		    		 ScaleAngle=ScaleAngle+1;
		    		 if(ScaleAngle>5){
		    			 ScaleAngle=5;
		    			 isLeft=true;
		    		 }
		    	 }
		    	
		    		matrix.setRotate(ScaleAngle * 1);    
		    	
				// Reloads the image if recyleBitmap nulled it while the loop was still running.
				if (mySourceBmp == null) {
					mySourceBmp = BitmapFactory.decodeResource(getResources(), R.drawable.v12_config_loading_img);
				}
	 
		    	// 创建旋转后的位图
				final Bitmap resizedBitmap = Bitmap.createBitmap(mySourceBmp, 0, 0, widthOrig, heightOrig,matrix, true);
		    	// 显示旋转后的图片    
		    	final BitmapDrawable myNewBitmapDrawable = new BitmapDrawable(resizedBitmap);
		    	   
		    	// The handler was created on the main thread with the activity, so the image view
		    	// is updated there rather than on this thread.
		    	handler.post(new Runnable() {   
		    	@Override  
		    	public void run() {   
		    		backImg.setImageDrawable(myNewBitmapDrawable);
		    	}   
		    	});   
		    	// Sets the frame rate at about five frames a second; an interrupt is printed and
		    	// the loop goes on.
		    	try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	 }
	    }

	}; 
	
		
	Runnable redirectRunnable = new Runnable(){
			 
			    @Override
			    public void run() {
			    	// Shows the success text with the seconds left on the disabled cancel button
			    	// and repeats every second; after 0 it sets RESULT_OK and finishes, so it runs
			    	// five times in all.
			    	if(redirectTime >=0){
			    		String info=CONFIG_SUCC + redirectTime + "s";
			    		refreshcancelBtnInfo(info);			    		
			    		handler.postDelayed(this, 1000);
			    	}else{
			    		setResult(RESULT_OK);
			    		doFinish();
			    	}
			    	redirectTime--;
			    }
			   
			}; 
			
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back cancels the run and returns false without passing the key to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
			isCancel=true;
			configCompleteCancel();
			return false;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void doFinish() {
    	// The transition is set after finish so the screen leaves left to right.
    	finish();
    	setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }
    
	/**
	 * Shows the popup anchored at bottom centre over the content view.
	 */
	public void showWindow() {
		mPopWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void dismissWindow() {
		mPopWindow.dismiss();
	}
	
	public void showDnsSuccDialog() {
		mPopWindow.showDnsSuccDialog();
		showWindow();
	}
	
	public void showDnsFailDialog() {
		mPopWindow.showDnsFailDialog();
		showWindow();
	}
	
	
	
   /**********第三方快速配置SDK****/
    private FirstTimeConfig getFirstTimeConfigInstance(FirstTimeConfigListener apiListener) throws Exception{
    	String ssidFieldTxt = wifiInfo.getSsid();
		String passwdText = wifiInfo.getPassword();
		String deviceInput = eaApp.getPhoneInfo().getImseCode();
		// A missing or empty phone code is replaced by a fixed device name.
		if(deviceInput == null || deviceInput.length() == 0)
			deviceInput = "EADefaultDevice";
		byte[] totalBytes = null;
		return new FirstTimeConfig(apiListener, passwdText,totalBytes,getWiFiManagerInstance().getGatewayIpAddress(),ssidFieldTxt,deviceInput);
    }

	private EasyLinkWifiManager mWifiManager;
	/**
	 * Created once and shared by the receiver, checkNetwork and the SDK gateway lookup.
	 */
	public EasyLinkWifiManager getWiFiManagerInstance() {
		if(mWifiManager == null){
			mWifiManager = new EasyLinkWifiManager(this);
		}
    	return mWifiManager;
    }
	

    
    /**配置MANGO周*/
    private void sendMongoPacketData() throws Exception{
   	 try {
   			// Acts as a toggle: it starts the native smart connection when isCalled is false and
   			// stops it otherwise.
   			if (! isCalled) {
   				 isCalled=true;
   				IoTManager.StartSmartConnection(wifiInfo.getSsid(),wifiInfo.getPassword(),mAuthMode);
   			}else{
   				if(IoTManager!=null){
   					stopMongoPacketData();
   				}
   			}
   		 } catch (Exception e) {
   			 e.printStackTrace();
   	}
   	}
    
    /********配置开始*/
    private void sendPacketData() throws Exception{
    	 try {
    	 // Same toggle on isCalled: the first call builds the SDK object and transmits, and a
    	 // later call while active stops it.
    	 if (! isCalled) {
    		 isCalled=true;
    		 try {
    			 firstConfig=getFirstTimeConfigInstance(this);//第三方配置sdk
     		} catch (Exception e) {}
    		firstConfig.transmitSettings();
    	 }else{
    		 if(firstConfig!=null){
    			 stopPacketData();
    		 }
    	 }
    	 } catch (Exception e) {
    		e.printStackTrace();
    	}
    	}
    
    /**
     * 配置灯
     * @throws Exception
     */
    private void sendLampPacketData() throws Exception{
      	 try {
     		// Same toggle as sendPacketData, used for lamps.
     		if (! isCalled) {
     			isCalled=true;
     			try {
     				firstConfig=getFirstTimeConfigInstance(this);//第三方配置sdk
				} catch (Exception e) {
				}
     			firstConfig.transmitSettings();
     		}else{
     			if(firstConfig!=null){
     				stopLampPacketData();
     			}
     		}
     		 } catch (Exception e) {
     			 e.printStackTrace();
     	}
     	}
    
    
	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception ex) {
		try {
			// ex may be null; the NullPointerException that follows is absorbed by the empty
			// catch.
			ex.printStackTrace();
		} catch (Exception e) {
		}
		// Maps SDK events to empty messages 6, 7 and 8 on the plain handler.
		switch (event) {
			case FTC_SUCCESS:
				handler.sendEmptyMessage(6);
				break;
			case FTC_ERROR:
				handler.sendEmptyMessage(7);
				break;
			case FTC_TIMEOUT:
				handler.sendEmptyMessage(8);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 停止配置MANGO设备
	 */
	private void stopMongoPacketData(){
		try {
			// Stops the native transmitter only if it was started, but cancels the mango task in
			// every case.
			if(isCalled){
				try {
					 isCalled=false;
					 IoTManager.StopSmartConnection();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		// An exception here, such as one from a null task, is printed and ignored.
		mangoConfigTask.cancelMe(true);
		Log.d("myTag", "isCalled:"+isCalled);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	
    /******停止配置*/
	private void stopPacketData(){
		try {
			// Stops the SDK only if it was transmitting; the device task is cancelled either way.
			if(isCalled){
				try {
					 isCalled=false;
					 firstConfig.stopTransmitting();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		// configTask also serves the sonar and smart-link modes, which cancel it in their own stop
		// methods.
		configTask.cancelMe(true);
		Log.d("myTag", "isCalled:"+isCalled);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	/**
	 * 终止灯配置
	 */
	private void stopLampPacketData(){
		try {
			if(isCalled){
				try {
					 isCalled=false;
					 firstConfig.stopTransmitting();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		lampConfigTask.cancelMe(true);
		Log.d("myTag", "isCalled:"+isCalled);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	/**
	 * 取消声波配置
	 */
	 private void stopSonarConfig(){
	    	try {
	    		// Stops the sound, clears the linking flag so the next toggle starts again, and
	    		// restores the saved volume.
	    		sfb.stop();
	    		islinking=false;
	    		comeback();
	    		configTask.cancelMe(true);
				Log.d("myTag", "isCalled:"+isCalled);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	 
	 /**
	  * 取消智能连接配置
	  */
	 
	 private void stopSmartLinkConfig(){
	    	try {
	    		// Clearing islinking lets the next startSmartlinkConfig call start a new session.
	    		sm.StopConnection();
	    		islinking=false;
	    		configTask.cancelMe(true);
				Log.d("myTag", "isCalled:"+isCalled);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	 
	 /**
	  * Socket mode has no transmitter, so only its task is cancelled.
	  */
	 private void stopSocketConfig(){
	    	try {
	    		islinking=false;
	    		socketConfigTask.cancelMe(true);
				Log.d("myTag", "isCalled:"+isCalled);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	
	/**
	 * Returns false when EasyLinkWifiManager reports no Wi-Fi, and raises the static alert flag
	 * that the receiver checks.
	 */
	private boolean checkNetwork(String Tag){
		if (!getWiFiManagerInstance().isWifiConnected()) {
			sIsNetworkAlertVisible = true;
			return false;
		}
		return true;
	}
	
	@Override 
    protected void onResume() { 
       super.onResume(); 
    } 
  
    @Override 
    protected void onStop() { 
    	 super.onStop(); 
    // Leaving the screen ends the animation loop and stops the transmitter for normal, sonar,
    // smart-link and mango modes; lamp, socket and camera have no branch here.
    recLen=false;
	ScaleAngle=0;
	if(configFlag==CONFIG_INTENTNormal){
		stopPacketData();
	}else if(configFlag==CONFIG_INTENTSonar){
		stopSonarConfig();
	}else if(configFlag==CONFIG_INTENTSmartlink){
		stopSmartLinkConfig();
	}else if(configFlag == CONFIG_MANGO){
		stopMongoPacketData();
	}
	 	try {
	       // Any exception from unregistering, for example when the receiver is no longer
	       // registered, is absorbed.
	       unregisterReceiver(broadcastReceiver); 
		} catch(Exception e) {}

    } 
  
	@Override 
	public void onDestroy(){
		super.onDestroy();
	    recyleBitmap();
	}
	
	/**
	 * Clears the bitmap reference and releases the custom views; System.gc only asks the VM to
	 * collect.
	 */
	protected void recyleBitmap(){
		try {
		mySourceBmp=null;
		blisterView.pause();
		blisterView.recyle();
		bg_loading_view.stop();
		bg_loading_view.recyle();
		config_loading_linear.removeAllViews();
		config_end_linear.removeAllViews();
		System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取路由器地址
	 */
	private class RefreshIPAddressAsycnTask extends AsyncTask<Void, Void, String>{
     

		@Override
		protected String doInBackground(Void... params) {
			 // Starts from the router address in resources and uses the device's IP address
			 // instead when Wi-Fi is connected.
			 String ip = "http://" + getString(R.string.device_router_address);
			 boolean isconnect = NetWorkUtil.isConnectWifi(ConfigureLoadingActivity.this);
			 if(isconnect) {
				 ip = NetWorkUtil.getIPAddress(ConfigureLoadingActivity.this);
				 ip = "http://" + ip;
			 }
			return ip;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			
			// Runs on the main thread, so the addresses are set on the thread where the
			// failure-view listeners read them.
			address = result;
			forumeAddress = ResourcesUtil.getString(ConfigureLoadingActivity.this, R.string.config_tip_forum_address);
		}
		
	}
}
