/*
 * Watches phone calls and incoming text messages and, for each, asks LampEventAsyncTask to signal
 * the lamps whose MAC matches a stored event of that kind. The call listener sends type 02 on
 * ringing and 02_02 on the first idle or off-hook state after it; the receiver sends type 01 for
 * each SMS broadcast. Each send rebuilds its lamp list and skips the task when no lamp matches.
 * The receiver and the listener are registered in onCreate and removed in onDestroy.
 */
package com.selmerel.easmartpower.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selmerel.asynctask.lamp.LampEventAsyncTask;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampEventController;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.ArrayList;
import java.util.List;

public class PhoneListenerService extends Service {

	private final String TAG = "PhoneListenerService";

	private List<LampEventInfoVO> smsEventInfoList;// 当前灯具的短信信息（可能多个）
	private List<LampEventInfoVO> telEventInfoList;// 当前灯具的来电信息（可能多个）

	private List<LampInfoVO> curSmsLamps;// 当前短信要闪烁的灯具列表
	private List<LampInfoVO> curTelLamps;// 当前要电话要闪烁的灯具列表

	// 在电话中得一个全局变量，记录是否在响铃或在通话
	private boolean isCall = false;

	private EAApplication eaApp;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		registerSmsReceiver();
		curTelLamps=new ArrayList<LampInfoVO>();
		curSmsLamps=new ArrayList<LampInfoVO>();
		eaApp = (EAApplication) getApplication();
		TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);// 获取系统的电话服务的对象
		// Listens for call state changes; the listener is removed in onDestroy.
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);// 调用telephonymanager的listen方法，监听电话状态的改变事件
		Log.d(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(smsReceiver);
		TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private void registerSmsReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");// 接收短信
		// Screen on and off broadcasts are delivered too, but onReceive acts only on the SMS
		// action.
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(smsReceiver, intentFilter);
	}

	/**
	 * 获取电话事件
	 * 
	 * @param type
	 */
	private void getEventTelInfo(String type) {
		curTelLamps.clear();
		List<LampInfoVO> lampList = eaApp.getLampList();
		LampEventController eventCon = new LampEventController(this);
		// The query always uses 02 whatever type is passed, so the ring send and the later 02_02
		// send both use the stored call events.
		telEventInfoList = eventCon.selectEventList("02");// 电话事件
		for (LampEventInfoVO telEvent : telEventInfoList) {
			for (int i = 0; i < lampList.size(); i++) {
				if (lampList.get(i).getDeviceMac().equals(telEvent.getDeviceMac())) {
					curTelLamps.add(lampList.get(i));
				}
			}
		}
	}

	/**
	 * 获取短息事件
	 * 
	 * @param type
	 */
	private void getEventSmsInfo(String type) {
		curSmsLamps.clear();
		List<LampInfoVO> lampList = eaApp.getLampList();
		LampEventController eventCon = new LampEventController(this);
		smsEventInfoList = eventCon.selectEventList(type);
		for (LampEventInfoVO telEvent : smsEventInfoList) {
			for (int i = 0; i < lampList.size(); i++) {
				// A lamp is added once per matching event, so several events on one lamp list it
				// several times.
				if (lampList.get(i).getDeviceMac().equals(telEvent.getDeviceMac())) {
					curSmsLamps.add(lampList.get(i));
				}
			}
		}
	}

	/**
	 * 发送电话事件
	 * 
	 * @param type
	 */
	private void sendTelOperate(String type) {
		getEventTelInfo(type);
		if (0 != curTelLamps.size()) {
			String ssid = NetWorkUtil.getWifiSSID(this.getApplicationContext());
			LampEventAsyncTask eventTelTask = new LampEventAsyncTask(this.getApplicationContext(), null, telEventInfoList,
					curTelLamps, mHandler);
			// The task is given the event type, the current Wi-Fi SSID and the phone code, in that
			// order.
			eventTelTask.execute(type, ssid, eaApp.getPhoneInfo().getImseCode());
		}
	}

	/**
	 * 发送短信事件
	 * 
	 * @param type
	 */
	private void sendSmsOperate(String type) {
		getEventSmsInfo(type);
		if (0 != curSmsLamps.size()) {
			String ssid = NetWorkUtil.getWifiSSID(this.getApplicationContext());
			LampEventAsyncTask eventTelTask = new LampEventAsyncTask(this.getApplicationContext(), null, smsEventInfoList,
					curSmsLamps, mHandler);
			eventTelTask.execute(type, ssid, eaApp.getPhoneInfo().getImseCode());
		}
	}

	/**
	 * This handler is bound to the looper of the thread that constructs the service, and it only
	 * logs the OPERATE_SUCC result.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// The task reports success with message code OPERATE_SUCC; other codes are ignored.
			case ConstantInterface.OPERATE_SUCC:// 操作成功
				Log.i("EAApplication", "OPERATE_SUCC");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	PhoneStateListener listener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// 挂断
				if (isCall) {
					isCall = false;
					Log.d(TAG, "挂断");
					sendTelOperate("02_02");// 响灯事件
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (isCall) {
					isCall = false;
					Log.d(TAG, "接听");
					sendTelOperate("02_02");// 响灯事件
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (!isCall) {
					isCall = true;
					Log.d(TAG, "响铃:来电号码" + incomingNumber);
					sendTelOperate("02");// 响灯事件
				}
				break;
			default:
				break;
			}
		}
	};

	// 新建广播接受者--接收短信
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the SMS action triggers a send; each message broadcast sends a separate 01
			// request.
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {// 接收短信
				Log.d(TAG, "收到短信");
				sendSmsOperate("01");// 响灯事件
			}
		}
	};
}
