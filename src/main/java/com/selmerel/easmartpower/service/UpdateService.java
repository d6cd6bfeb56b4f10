/*
 * Runs two background update tasks, one for the application's device and socket lists and one for
 * its lamp list, and turns their progress into app-wide broadcasts. A bound client drives the
 * tasks through the binder, which builds each task from the application's current lists and the
 * phone info code and hands it the shared handler. The handler maps each message code to one of
 * two broadcasts; only codes 113 and 116 attach a "msg" string. For the service's lifetime a
 * headset plug receiver and a Wi-Fi receiver are registered, and the Wi-Fi receiver pushes the
 * current SSID into the device task through the binder.
 */
package com.selmerel.easmartpower.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.selmerel.asynctask.update.UpdateLocalDeviceInfoAsyncTask;
import com.selmerel.asynctask.update.UpdateLocalLampInfoAsyncTask;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.broadcast.HeadSetReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateService extends Service {
	private static final String TAG = "UpdateService";

	public static final String INTENT_ACTION = "com.selmerel.easmartpower.UpdateInfo";
	public static final String INTENT_REFRESH_ACTION = "com.selmerel.easmartpower.RefreshJsonInfo";

	/**
	 * Both intents are single instances reused for every broadcast, so intentRefresh keeps the
	 * last "msg" extra until the next 113 or 116 message overwrites it.
	 */
	private Intent intent = new Intent(INTENT_ACTION);
	private Intent intentRefresh = new Intent(INTENT_REFRESH_ACTION);
	
	/**
	 * Stays null until the first onBind; from then on every client gets this same binder and so
	 * shares its two tasks.
	 */
	private UpdateServiceBinder mBinder;
	
	private EAApplication eaApp;
	
	private HeadSetReceiver headsetPlugReceiver;
	

	public UpdateService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "onBind");
		if(mBinder == null){
			mBinder = new UpdateServiceBinder();
		}
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both receivers are registered once per service instance here and must stay registered
		// until the matching unregisterReceiver calls in onDestroy.
		registerHeadsetPlugReceiver();// 注册耳机监听服务
		registerNetworkChangeReceiver();//注册wifi监听服务
		
		// Binder methods read the lists and phone info from this application object, so it has to
		// be set before any client calls them.
		eaApp = (EAApplication) getApplication();
		Log.v(TAG, "onCreate");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.v(TAG, "onStart");
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * handleMessage and its sendBroadcast calls run there whatever thread a task posts from.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int attachId = msg.what;
			String jsonInfo = "";
			switch (attachId) {
			case 113:
				Log.v(TAG, "onUpDateAttachInfo");
				// If the message carries no "msg" key, getString gives null and the refresh
				// broadcast goes out with a null extra.
				jsonInfo = msg.getData().getString("msg");
				intentRefresh.putExtra("msg", jsonInfo);
				sendBroadcast(intentRefresh);
				break;
			case 114:
				Log.v(TAG, "onUpdateInfo");
				sendBroadcast(intent);
				break;
			case 115:
				Log.v(TAG, "onUpDateAttachInfo");
				sendBroadcast(intent);
				break;
			case 116:
				Log.v(TAG, "onUpDateAttachInfo");
				jsonInfo = msg.getData().getString("msg");
				intentRefresh.putExtra("msg", jsonInfo);
				sendBroadcast(intentRefresh);
				break;
			case 117:
				Log.v(TAG, "onUpdateInfo");
				sendBroadcast(intent);
				break;
			case 118:
				Log.v(TAG, "onUpDateAttachInfo");
				sendBroadcast(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {		
		// Unregisters the same two receiver objects registered in onCreate; each must still be
		// registered at this point.
		unregisterReceiver(headsetPlugReceiver);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
		Log.v(TAG, "onDestroy");
	}
	
	/**
	 * 注册耳机插拔监听服务
	 */
	private void registerHeadsetPlugReceiver() {
		// The instance is kept in a field so the identical object can be passed to
		// unregisterReceiver later.
		headsetPlugReceiver = new HeadSetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		this.registerReceiver(headsetPlugReceiver, intentFilter);
	}
	
	/**---------------------------------------------接受网络改变---------------------------------------------------------**/
	/**
	 * 注册网络改变时间
	 */
	private void registerNetworkChangeReceiver() {
		IntentFilter filter = new IntentFilter();  
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);//监听wifi是连接状态还是断开状态
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听当前网络状态
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//监听当前Wifi状态
		// The receiver field is set by its initializer when the service is constructed, so it is
		// already non-null here even though it is declared further down.
		this.registerReceiver(broadcastReceiver, filter);
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("tags", "network is changing..");
			try {
				String action = intent.getAction();
				// On a supplicant disconnect the SSID is pushed only when checkWifiState reports
				// false; a network state change pushes the SSID unconditionally. Without a bound
				// binder both events are dropped, and any exception, such as a null action, is
				// swallowed.
				if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
					boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
					if (!connected) {
						String ssid = NetWorkUtil.getWifiSSID(getApplicationContext());
						boolean havdeNet = NetWorkUtil.checkWifiState(getApplicationContext());
						if (!havdeNet && mBinder!=null) {
							mBinder.setSSID(ssid);
						}
					}
				}
				if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					String ssid = NetWorkUtil.getWifiSSID(getApplicationContext());
					if (mBinder!=null) {
						mBinder.setSSID(ssid);
					}
				}
			} catch (Exception e) {
				
			}
		}
	};
	
	/**
	 * Holds at most one device task and one lamp task; each is replaced only after it has stopped
	 * running or after stopUpdate clears it.
	 */
	public class UpdateServiceBinder extends Binder{
		UpdateLocalDeviceInfoAsyncTask mTask;
		UpdateLocalLampInfoAsyncTask mLampTask;
		
		public void startUpdate(){  // 启动任务
			Log.v(TAG, "startUpdate");
			
			// A new task is created when there is none or the previous one has finished; a task
			// that is still running, for example one paused by pauseUpdate, is resumed instead of
			// being duplicated.
			if(mTask == null || (mTask != null && !mTask.isRunning())){
				mTask = new UpdateLocalDeviceInfoAsyncTask(getApplicationContext(), null,eaApp.getAllDeviceList(),eaApp.getAllSocketList(), mHandler);
				// From API 11 each task runs on its own fixed pool of 7 threads rather than the
				// default executor. Calling shutdown right after submission lets the queued task
				// finish but accepts no further work, so the pool's threads end with the task. If
				// executeOnExecutor throws, plain execute is tried instead.
				if(Build.VERSION.SDK_INT >= 11){
					try {
						ExecutorService pool = Executors.newFixedThreadPool(7);
						mTask.executeOnExecutor(pool,eaApp.getPhoneInfo().getImseCode());
						pool.shutdown();
					} catch (Exception e) {
						mTask.execute(eaApp.getPhoneInfo().getImseCode());
					}
				}else{
					mTask.execute(eaApp.getPhoneInfo().getImseCode());
				}
				
			}else{
				mTask.resumeMe();
			}
			
			// Same create-or-resume logic as for the device task, applied to the lamp task with
			// the lamp list.
			if(mLampTask == null || (mLampTask != null && !mLampTask.isRunning())){
				mLampTask = new UpdateLocalLampInfoAsyncTask(getApplicationContext(), null, eaApp.getAllLampList(), mHandler);
				if(Build.VERSION.SDK_INT >= 11){
					try {
						ExecutorService lampPool = Executors.newFixedThreadPool(7);
						mLampTask.executeOnExecutor(lampPool,eaApp.getPhoneInfo().getImseCode());
						lampPool.shutdown();
					} catch (Exception e) {
						mLampTask.execute(eaApp.getPhoneInfo().getImseCode());
					}
				}else{
					mLampTask.execute(eaApp.getPhoneInfo().getImseCode());
				}
			}else{
				mLampTask.resumeMe();
			}
		}
		
		/**
		 * Only the device task receives the SSID; the lamp task never gets it.
		 */
		public void setSSID(String ssid){
			if(mTask!=null){
				mTask.setSSID(ssid);
			}
		}
		
		/**
		 * Pausing keeps both task references, so a later startUpdate resumes them instead of
		 * creating new ones.
		 */
		public void pauseUpdate(){ // 暂停任务
			Log.v(TAG, "pauseUpdate");
			if(mTask != null) {
				mTask.pauseMe();
			}
			if (mLampTask != null) {
				mLampTask.pauseMe();
			}
		}	
		
		/**
		 * Cancelling and clearing both references makes the next startUpdate build fresh tasks
		 * from the current lists.
		 */
		public void stopUpdate(){
			Log.v(TAG, "stopUpdate");
			if (mTask != null) {
				mTask.cancelMe();
				mTask = null;
			}
			
			if (mLampTask != null) {
				mLampTask.cancelMe();
				mLampTask = null;
			}
		}
		
		/**
		 * Passes the application's current lists to running tasks without restarting them; it does
		 * nothing for a task that has not been created.
		 */
		public void refreshDeviceList(){
			if (mTask != null) {
				mTask.refreshDeviceList(eaApp.getAllDeviceList(),eaApp.getAllSocketList());
			}
			if (mLampTask != null) {
				mLampTask.refreshLampList(eaApp.getAllLampList());
			}

		}
	};
	
}
