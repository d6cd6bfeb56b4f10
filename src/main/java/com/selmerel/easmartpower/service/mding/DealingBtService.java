/*
 * Interprets raw button and headset event intents sent to this service. Short presses raise a
 * click count and stamp the press time; a 110 ms timer then broadcasts the count once the
 * configured gap, 900 ms by default, has passed without another press. A long press adds 100 to
 * the count and broadcasts at once. Headset plug events reapply the stored routing choice, append
 * a status entry to a log file, ask on first insertion through a system alert whether to use
 * setModing or setHeadSet, and on removal pause music and dismiss the alert. thecode and
 * timeLastUp are shared between onStartCommand and the timer thread.
 */
package com.selmerel.easmartpower.service.mding;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import com.selmerel.commons.FileOperation;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.mding.data.Defines;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DealingBtService extends Service {

	private PreferenceUtil preUtil;

	private AlertDialog ad;

	/**
	 * Stored under "headSetConnectionState" to remember whether setModing or setHeadSet ran last;
	 * any other stored value also leads to setModing.
	 */
	private static final int FLAG_MODING = 2;
	private static final int FLAG_HEADSET = 3;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start intents.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is passed back to the superclass without starting the timer or reading an
		// action.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		// The Timer is created once, on the first non-null start command, and runs checkEnd on its
		// own thread every 110 ms after a first 110 ms delay.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(timerTask, 110, 110);
		}
		String sAction = intent.getAction();
		if (sAction == null) {
			sAction = "";
		}

		if (sAction.contentEquals(Defines.nm_service_action_mbevent)) {

			String op = intent.getStringExtra(Defines.nm_rawmb_op);
			if (op.contentEquals(Defines.v_rawmb_oppress)) {
				// The event time is compared against SystemClock.uptimeMillis in checkEnd, so it
				// must use the same time base. A missing extra yields -1, which checkEnd treats as
				// no pending press.
				long timeEvent = intent.getLongExtra(
						Defines.nm_rawmb_ltimeevent, -1);
				// Presses inside one gap accumulate; for example, three quick presses leave
				// thecode at 3, and that value is broadcast once.
				thecode++;
				timeLastUp = timeEvent;
			} else if (op.contentEquals(Defines.v_rawmb_opheadset)) {
				int state = intent.getIntExtra(Defines.nm_rawmb_nhsstate, -1);
				int mic = intent.getIntExtra(Defines.nm_rawmb_nhsmic, -1);

				if (preUtil == null) {
					preUtil = new PreferenceUtil(this);
				}
				boolean preIsErJiIn = preUtil.getBooleanValue("headSetState", false);
				boolean isErJiIn = preIsErJiIn;				
				// On insertion the last saved routing is reapplied at once, before any question is
				// asked.
				if (state == 1) {
					int preFlag = preUtil.getIntegerValue("headSetConnectionState");
					if (FLAG_HEADSET == preFlag) {
						setHeadSet();
					} else if (FLAG_MODING == preFlag) {
						setModing();
					} else {
						setModing();
					}
				}

				// A question is needed only when the stored flag says nothing was in and state is
				// 1. State 0 clears the flag, and any other state, including -1 for a missing
				// extra, counts as inserted.
				boolean needAsk = false;
				if (!isErJiIn && state == 1) {
					isErJiIn = true;
					needAsk = true;
				} else if (state == 0) {
					isErJiIn = false;
				} else {
					isErJiIn = true;
				}

				// Saving the flag lets the next event detect the transition, so repeated insert
				// events ask only once.
				preUtil.saveBooleanInfo("headSetState",isErJiIn);

				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				Log.v("DealingHeadSet",
						"isOn:" + audioManager.isWiredHeadsetOn());

				// json测试
				StringBuffer sb = new StringBuffer();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = sdf.format(new Date());
				sb.append("\r\n=================================================");
				sb.append("time:" + date);
				sb.append("\r\n");
				sb.append("state:" + state + "\r\n");
				sb.append("mic:" + mic + "\r\n");
				sb.append("needAsk:" + needAsk + "\r\n");
				sb.append("isErJiIn:" + isErJiIn + "\r\n");
				sb.append("000ad==null:" + (ad == null));
				saveJson(sb.toString());

				// The alert appears only for a new insertion with mic 0 or 1 while no alert
				// exists.
				if (state == 1 && (mic == 1 || mic == 0) && needAsk) {
					if (ad == null) {
						Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("耳机口插入是否为“魔丁”?")
								.setPositiveButton("魔丁", new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										setModing();
									}
								})
								.setNegativeButton("耳机", new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										setHeadSet();
									}
								});
						ad = builder.create();
						// A service has no activity window, so the alert must use the system alert
						// window type to be shown.
						ad.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						ad.setCanceledOnTouchOutside(false);
						ad.show();

						// Cancelling the dialog picks setModing, the same routing as the default
						// branch above.
						ad.setOnCancelListener(new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								setModing();
							}
						});
					} else if (state == 0) {
						Intent i = new Intent();
						i.setAction("com.android.music.musicservicecommand.pause");
						sendBroadcast(i);
						if (ad != null) {
							ad.dismiss();
						}
						ad = null;
					}
				} else if (state == 0) {
					Intent i = new Intent();
					i.setAction("com.android.music.musicservicecommand.pause");
					sendBroadcast(i);
					if (ad != null) {
						ad.dismiss();
					}
					ad = null;
				}
			}
		} else if (sAction.contentEquals(Defines.v_rawmb_op_longpress)) {

			Log.v("", "got chang an");
			SoundCtrl.playShortVibrate(getApplicationContext());
			// A count of 0 becomes code 100, and counts from 1 to 99 gain 100; for example, two
			// quick presses followed by a long press send 102. Clearing timeLastUp stops checkEnd
			// from sending the same count again. Counts of 100 or more are left untouched.
			if (thecode == 0) {
				thecode = 100;
				timeLastUp = 0;
				broadCastClickCode(thecode);
				thecode = 0;
			} else if (thecode < 100) {
				thecode += 100;
				timeLastUp = 0;
				broadCastClickCode(thecode);
				thecode = 0;
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Appends the text at the end of media_log/log.txt on external storage, creating the folder
	 * and file if needed. writeBytes keeps only the low 8 bits of each char, and I/O errors are
	 * printed and ignored.
	 */
	private void saveJson(String json) {
		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "media_log/log.txt";
		String dir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "media_log";
		FileOperation.createDir(dir);
		if (filePath != null) {
			File myFile = new File(filePath);
			if (!myFile.exists()) {
				try {
					myFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				RandomAccessFile randomFile = new RandomAccessFile(filePath,
						"rw");
				long fileLength = randomFile.length();
				randomFile.seek(fileLength);
				randomFile.writeBytes(json);
				randomFile.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * timeLastUp above 0 marks pending presses; thecode is their count; timeStartAct holds the
	 * uptime of the most recent broadcast.
	 */
	private long timeLastUp = 0;
	private int thecode = 0;
	private long timeStartAct = 0;

	@Override
	public void onDestroy() {
		// The Timer may still be null if no non-null intent ever arrived.
		timerTask.cancel();
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public Timer timer = null;

	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			checkEnd();
		}
	};

	/**
	 * Example: last press at uptime 10000 with no "button_space" value, so 900 ms is used. At a
	 * tick of 10910 the difference is 910, which is more than 900, so the count is broadcast and
	 * reset. Any exception flushes the count immediately.
	 */
	private void checkEnd() {
		try {
			if (timeLastUp > 0) {
				long t = SystemClock.uptimeMillis();
				if (preUtil == null) {
					preUtil = new PreferenceUtil(this);
				}
				int value = preUtil.getIntegerValue("button_space");
				if (value == 0) {
					value = 900;
				}
				if (t - timeLastUp > value) {
					timeLastUp = 0;
					broadCastClickCode(thecode);
					thecode = 0;
				}
			}
		} catch (Exception e) {
			timeLastUp = 0;
			broadCastClickCode(thecode);
			thecode = 0;
		}

	}

	private void setHeadSet() {
		// preUtil must already exist; every caller creates it before a routing change can happen.
		HeadsetConnectionFunc.setDeviceConnectionState(0x80000010, 1, "");
		HeadsetConnectionFunc.setDeviceConnectionState(4, 1, "");
		preUtil.saveIntegerInfo("headSetConnectionState", FLAG_HEADSET);
	}

	private void setModing() {
		HeadsetConnectionFunc.setDeviceConnectionState(0x80000010, 0, "");
		HeadsetConnectionFunc.setDeviceConnectionState(4, 0, "");
		HeadsetConnectionFunc.setDeviceConnectionState(8, 0, "");
		HeadsetConnectionFunc.setDeviceConnectionState(0x80000001, 1, "");
		HeadsetConnectionFunc.setDeviceConnectionState(1, 1, "");
		preUtil.saveIntegerInfo("headSetConnectionState", FLAG_MODING);
	}

	/**
	 * Sends the code with the action that FuncReceiver listens for, and FuncReceiver forwards only
	 * non-zero codes.
	 */
	private void broadCastClickCode(int code) {
		timeStartAct = SystemClock.uptimeMillis();
		Intent intent = new Intent(Defines.nm_yianniu_anction_code);
		intent.putExtra(Defines.nm_yianniu_value_code, code);
		sendBroadcast(intent);
		Log.v("anniuService send msg", "the code = " + code);
	}

}
