/*
 * Runs one controller study session over the local network and stores the code it returns for a
 * key. doInBackground re-reads the device record from the database. It requires the record's IP
 * and SSID to be non-empty and the SSID to match the phone's current Wi-Fi. It then gives a shared
 * looper thread's Handler to AttachStudyController and polls isStop every 100 ms. That Handler
 * turns result messages into onCompleted callbacks, and every callback sets isStop. Only the
 * Serializable callback supplies curAcyInfo, which saveInfo needs in order to report success. The
 * final code and a "msg" entry go to the handler through EventManager.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.im.OnCompleteListener;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.attach.AttachStudyController;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyCommonInfo;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class StudyControllerAsyncTask extends BaseAsyncTask implements
		OnCompleteListener {

	/**
	 * Held weakly; saveInfo skips saving when the key object has been collected.
	 */
	private WeakReference<BaseInfoVO> mCurDevice;
	private WeakReference<AttachControllerKey2ValueVO> mKey2Value;
	/**
	 * After a save with a non-null key, this settings row is updated with state 2 unless its state
	 * is already 1.
	 */
	private AttachControllerSettingVO mSettingVO;
	/**
	 * Set by every onCompleted callback and by cancelMe; the polling loop in doInBackground ends
	 * once it is true.
	 */
	private boolean isStop;
	/**
	 * True when the key already had a non-empty value as the session started.
	 */
	private boolean isEdit;
	/**
	 * Passed to startStudy; set it with setSocket before execution starts.
	 */
	boolean mIsSocket = false;
	// 用于发送命令
	private AttachStudyController studyController;

	/**
	 * Filled only by onCompleted(Serializable). It stays null after a failure, cancel or progress
	 * message, which makes saveInfo return false.
	 */
	private JsonAcyCommonInfo curAcyInfo;

	public StudyControllerAsyncTask(Context context,
			BaseActivity.MessageHandler handler, BaseInfoVO curDevice,
			AttachControllerKey2ValueVO key2Value,
			AttachControllerSettingVO settingVO) {
		super(context, handler);
		mCurDevice = new WeakReference<BaseInfoVO>(curDevice);
		mKey2Value = new WeakReference<AttachControllerKey2ValueVO>(key2Value);
		this.mSettingVO = settingVO;
		// looperThread is static, so one thread serves every task; the first constructor call
		// starts it and later tasks reuse it.
		if (looperThread == null) {
			looperThread = new LooperThread();
			looperThread.start();
		}
	}

	public void setSocket(boolean isSocket) {
		this.mIsSocket = isSocket;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String ip = mCurDevice.get().getIpAddress();
		String tempSSID = mCurDevice.get().getSsid();
		String curSSID = NetWorkUtil.getWifiSSID(mContext.get());
		msg = "";
		DeviceInfoController controller = new DeviceInfoController(
				mContext.get());
		BaseInfoVO baseInfo;
		SocketInfoController socketController = new SocketInfoController(
				mContext.get());
		String type = mCurDevice.get().getType();
		// Type "11" devices are looked up in the socket table and all others in the device table.
		// Each falls back to a lookup by the current SSID when the direct lookup finds nothing.
		if ("11".equals(type)) {
			baseInfo = socketController.selectSocketInfo(mCurDevice.get()
					.getUserName(), mCurDevice.get().getDeviceMac());
			if (baseInfo == null) {
				baseInfo = socketController.selectDeviceBySSID(mCurDevice.get()
						.getUserName(), mCurDevice.get().getDeviceMac(), curSSID);
			}
		} else {
			baseInfo = controller.selectDeviceInfo(mCurDevice.get()
					.getUserName(), mCurDevice.get().getDeviceMac());
			if (baseInfo == null) {
				baseInfo = controller.selectDeviceBySSID(mCurDevice.get()
						.getUserName(), mCurDevice.get().getDeviceMac(), curSSID);
			}
		}
		// The stored record's IP and SSID replace the values read from mCurDevice; a missing
		// record makes both null and leads to the Wi-Fi failure branch.
		ip = baseInfo == null ? null : baseInfo.getIpAddress();
		tempSSID = baseInfo == null ? null : baseInfo.getSsid();
		if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(tempSSID)
				&& tempSSID.equals(curSSID)) {

			Handler opHandler = looperThread.getOpHandler();
			// The looper thread creates its Handler inside run(), so this waits in 500 ms steps
			// until the Handler exists.
			while (opHandler == null) {
				try {
					Thread.sleep(500);
					opHandler = looperThread.getOpHandler();
				} catch (InterruptedException e) {

				}
			}
			// This replaces any earlier task's listener, so only the latest task receives
			// callbacks from the shared thread.
			looperThread.setOnCompletedListener(this);
			isEdit = mKey2Value.get() == null ? false : !TextUtils
					.isEmpty(mKey2Value.get().getValue());
			studyController = new AttachStudyController(opHandler);
			String mac = mCurDevice.get().getDeviceMac();
			studyController.startStudy(ip, mac, phoneEns, mIsSocket);
			// Blocks this background thread until a callback or cancelMe sets isStop; an interrupt
			// also ends the wait.
			while (!isStop) {
				try {
					Thread.currentThread().sleep(100);
				} catch (InterruptedException e) {
					isStop = true;
				}
			}
			studyController.stopStudy();
			// A STUDYING or CANCEL message also ends the wait but leaves curAcyInfo null, so the
			// result is CONTROLLER_STUDY_FAIL and the callback's msg is replaced by
			// attach_study_fail.
			boolean isSucc = saveInfo();
			// 清空Bundle
			info.clear();
			if (isSucc) {
				what = ConstantInterface.CONTROLLER_STUDY_SUCC;
			} else {
				what = ConstantInterface.CONTROLLER_STUDY_FAIL;
				msg = ResourcesUtil.getString(mContext.get(),
						R.string.attach_study_fail);
			}
		} else {
			try {
				Thread.currentThread().sleep(500);
			} catch (InterruptedException e) {

			}
			what = ConstantInterface.CONTROLLER_STUDY_FAIL;
			msg = ResourcesUtil.getString(mContext.get(),
					R.string.attach_study_fail_wifi);
		}
		// Both branches deliver their result here, since onPostExecute does nothing.
		info.put("msg", msg);
		EventManager.sendMsgToHandle(m_handler, what, info);
		return null;
	}

	/**
	 * Does not call super, so the only result delivered is the one doInBackground already sent.
	 */
	@Override
	public void onPostExecute(Boolean result) {

	}

	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * The flag is ignored; this only ends the polling loop, and stopStudy and saveInfo still run
	 * afterwards.
	 */
	public void cancelMe(boolean isCancel) {
		isStop = true;
	}

	/**
	 * Succeeds only if a code arrived and the key object is still reachable. The value is ir_b's
	 * string form followed by ir_k, so 3 and 7 give "37". A key whose getKey is non-null is
	 * written to the database; otherwise the value is kept only on the in-memory object.
	 */
	private boolean saveInfo() {
		boolean isSucc = false;
		if (curAcyInfo != null && mKey2Value.get() != null) {
			AttachControllerKey2ValueVO keyInfo = mKey2Value.get();
			String value = String.valueOf(curAcyInfo.getIr_b()) + curAcyInfo.getIr_k();
			keyInfo.setValue(value);
			AttachRemoteController arcController = new AttachRemoteController(
					mContext.get());
			if (keyInfo.getKey() != null) {
				arcController.insertOrUpdateKey2ValueInfo(keyInfo);
				if (mSettingVO.getState() != 1) {
					arcController.updateSettingInfo(mSettingVO, 2);
				}
			} else {
				// value是编辑模式下返回的值。
				mKey2Value.get().setValue(value);
			}

			isSucc = true;
		}
		return isSucc;
	}

	@Override
	public void onCompleted() {
		isStop = true;
	}

	@Override
	public void onCompleted(List<String> errorMac) {
		isStop = true;
	}

	@Override
	public void onCompleted(Serializable data) {
		// The looper Handler passes only a JsonAcyCommonInfo here, so the cast holds on that path.
		isStop = true;
		curAcyInfo = (JsonAcyCommonInfo) data;
	}

	@Override
	public void onCompleted(String msg) {
		isStop = true;
		// Replaces the task's msg with the progress or cancel text; the failure branch after
		// saveInfo then overwrites it again.
		this.msg = msg;
	}

	private static LooperThread looperThread;

	/**
	 * Inner class, so its Handler and run() use the mContext, what and msg of the task instance
	 * that created it, not those of later tasks.
	 */
	private class LooperThread extends Thread {
		Handler opHandler;
		Looper looper;
		OnCompleteListener mListener;

		public void init() {

		}

		@Override
		public void run() {
			try {
				// 初始化Looper
				Looper.prepare();
				looper = Looper.myLooper();
				initMessageHandler();
				// loop() blocks for the life of the thread and returns only after stopMe calls
				// quit.
				Looper.loop();
			} catch (RuntimeException e) {
				what = 4;
				msg = "init fail,please wait for a while.";
			}
		}

		private void initMessageHandler() {
			if (opHandler == null) {
				// Created after Looper.prepare on this thread, so the Handler processes its
				// messages on this thread's looper.
				opHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						int what = msg.what;
						Bundle data = msg.getData();
						try {
							// Each handled code ends the session through one listener method;
							// other codes are ignored.
							switch (what) {
							// 成功获得编码
							case ConstantInterface.CONTROLLER_STUDY_SUCC: {
								// The code arrives as a Serializable under the key "msg". A value
								// of the wrong type throws ClassCastException, and the catch below
								// reports plain failure.
								JsonAcyCommonInfo retBoxInfo = (JsonAcyCommonInfo) data
										.getSerializable("msg");
								cancel(retBoxInfo);
								break;
							}
							case ConstantInterface.CONTROLLER_STUDY_FAIL: {
								cancel();
								break;
							}
							// 长时间读取状态
							case ConstantInterface.CONTROLLER_STUDY_STUDYING: {
								String message = ResourcesUtil.getString(
										mContext.get(),
										R.string.attach_study_inprocessing);
								cancelLoadingMessage(message);
								break;
							}
							// 取消配置
							case ConstantInterface.CONTROLLER_STUDY_CANCEL: {
								String message = ResourcesUtil.getString(
										mContext.get(),
										R.string.attach_study_cancel);
								cancelLoadingMessage(message);
								break;
							}
							}
						} catch (Exception e) {
							cancel();
						}
						super.handleMessage(msg);
					}
				};
			}

		};

		/**
		 * Returns null until run() has created the Handler; doInBackground polls for it.
		 */
		public Handler getOpHandler() {
			return opHandler;
		};

		private void cancel() {
			if (mListener != null) {
				mListener.onCompleted();
			}
		}

		private void cancelLoadingMessage(String msg) {
			if (mListener != null) {
				mListener.onCompleted(msg);
			}
		}

		private void cancel(JsonAcyCommonInfo info) {
			if (mListener != null) {
				mListener.onCompleted(info);
			}
		}

		/**
		 * The listener is replaced, not added; the cancel helpers do nothing while it is null.
		 */
		public void setOnCompletedListener(OnCompleteListener listener) {
			this.mListener = listener;
		}

		public void stopMe() {
			if (looper != null) {
				looper.quit();
			}
		}
	}

	;
}
