/*
 * Shown when a breathing-light alarm goes off. It takes the alarm lists from eaApp and tells the
 * lamps to start with operation "03_01". After a 200 ms delay it shows a popup and plays a
 * repeating ring. Stopping from the popup silences the ring, sends "03_02" and closes the screen;
 * cancelling silences it and closes without sending.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selmerel.asynctask.lamp.LampRespireAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.component.lamp.LampRespireAlarmViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.util.List;

/**
 * 呼吸灯告警提醒页面
 * 
 */
public class LampRespireAlarmActivity extends BaseActivity {

	private EAStudyPopWindow popuWindow;
	private MediaPlayer mPlayer;
	/**
	 * Alarm entries and their lamps, taken from eaApp in onCreate and passed to every
	 * LampRespireAsyncTask.
	 */
	private List<LampRespireInfoVO> respireList;
	private List<LampInfoVO> curLampList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_main);
		// 从内存中获取告警设备集合
		respireList = eaApp.getRespireAlarmList();
		
		curLampList = eaApp.getCurLampRespireAlarmList();

		popuWindow = new EAStudyPopWindow(this);
		popuWindow.setOnRespireAlarmListener(onRespireAlarmListener);
		showMessageDialog();

		// Sent when the screen is created, before the popup or ring appear.
		sendRespireOperate("03_01");
	}

	private void lightUpSelf() {
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.flags |= 524288;
		win.addFlags(2097280);
		win.addFlags(1);
		win.addFlags(4194304);

		win.addFlags(524288);
		win.addFlags(524288);
		win.addFlags(2097280);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, so the window flags are set again each time the screen returns.
		lightUpSelf();
	}
	
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			// handler接受到消息后就会执行此方法
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				// Success is only logged; failures need no handling on this screen.
				case ConstantInterface.OPERATE_SUCC:
					Log.i("EAApplication","OPERATE_SUCC");
					break;
				default:
					break;
				}

			}
		};
	}
	
	// 停止呼吸灯的闪烁
	private LampRespireAlarmViewHolder.OnRespireAlarmListener onRespireAlarmListener = new LampRespireAlarmViewHolder.OnRespireAlarmListener() {

		@Override
		public void onStop() {
			releaseBell();
			sendRespireOperate("03_02");
			doFinish();
		}

		@Override
		public void onCancel() {
			releaseBell();
			doFinish();
		}
	};
	/**
	 * 播放音乐
	 */
	public void playBell() {
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(this, R.raw.small_apple);
		}
		try {
			// Looping is off, but the completion listener seeks back to 0 and starts again, so the
			// ring repeats until releaseBell runs. Errors from starting are ignored.
			mPlayer.setLooping(false);
			mPlayer.seekTo(0);
			mPlayer.start();
		} catch (Exception e) {
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				reStartBell();
			}
		});
	}

	private void reStartBell() {
		if (mPlayer != null) {
			mPlayer.seekTo(0);
			mPlayer.start();
		}
	}

	/**
	 * Clearing mPlayer makes a later reStartBell do nothing, so a completion that arrives after
	 * release cannot restart the ring.
	 */
	private void releaseBell() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void sendRespireOperate(String operate) {
		// With no lamps there is nothing to send, so no task is started.
		if (curLampList.size() == 0) {
			return;
		}
		String ssid = NetWorkUtil.getWifiSSID(getApplicationContext());
		LampRespireAsyncTask respireTelTask = new LampRespireAsyncTask(this,
				m_handler, respireList, curLampList);
		respireTelTask.execute(operate, ssid, eaApp.getPhoneInfo().getImseCode());
	}

	private void showMessageDialog() {
		// The popup and ring start 200 ms after onCreate rather than at once. If showing the popup
		// throws before playBell, no ring plays, and the error is only printed.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					popuWindow.showLampRespireAlarmDialog();
					playBell();
					View view = findViewById(R.id.push_receiver_main);
					popuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);

	}
}
