/*
 * Shows one on/off button for the device whose MAC comes in the "mac" argument, loaded for the
 * current user. On each resume it reloads the device, paints the button from the stored state,
 * then starts a network refresh. A tap sends operation code "02" when the device is on and "01"
 * otherwise through OperateAsyncTask. Both async tasks report back through m_handler, whose
 * completion cases recompute isOnline and curFlag from curDevice and redraw. isVibrating works as
 * a lock, so a second tap before a completion message arrives still vibrates but sends nothing.
 */
package com.selmerel.easmartpower.mding.suspend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.asynctask.device.RefreshDeviceAsyncTask;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.main.fragment.BaseAppFragment;
import com.selmerel.view.ColorCircleView;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.ArrayList;
import java.util.List;

public class MSuspendDeviceFragment extends BaseAppFragment {

	public DeviceInfoVO curDevice;
	private Vibrator vibrator;
	private ImageButton opButton;
	private ColorCircleView circleView;
	/**
	 * Cached copy of the device's online state, read by updateOpImg.
	 */
	private boolean isOnline;
	/**
	 * 0 means the device is on, 1 means it is off; the ring view uses the same values.
	 */
	private int curFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layoutView = inflater.inflate(R.layout.m_suspend_device,
				container, false);
		initView(layoutView);

		return layoutView;
	}


	private void initView(View v) {
		circleView = (ColorCircleView) v.findViewById(R.id.device_operate_opBg);
		opButton = (ImageButton) v.findViewById(R.id.device_operate_opbtn);
		vibrator = (android.os.Vibrator) mActivity.get().getSystemService(
				Context.VIBRATOR_SERVICE);
		opButton.setOnClickListener(onClickListener);

		curDevice = new DeviceInfoController(mActivity.get()).selectDeviceInfo(
				mActivity.get().curUser.getUserName(), getArguments().getString("mac"));

		// The view is still returned after the toast and finish request.
		if (curDevice == null) {
			mActivity.get().showToastMessage("设备不存在~", Toast.LENGTH_SHORT);
			mActivity.get().doFinish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The device is read again on each resume so the button shows changes made elsewhere,
		// then refreshed: the refresh writes into the object the button reads.
		curDevice = new DeviceInfoController(mActivity.get()).selectDeviceInfo(
				mActivity.get().curUser.getUserName(), getArguments().getString("mac"));
		if (curDevice != null) {
			this.refreshComplete();
			this.refreshDeviceStateStart();
		}

	}

	/**
	 * Set when an operation is sent, and cleared only by refreshComplete and operateComplete.
	 */
	private boolean isVibrating;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.device_operate_opbtn: // 执行按钮
				circleView.start();
				// Example: device on, so curFlag is 0 and "02" is sent; device off, so curFlag is
				// 1 and "01" is sent.
				if (curFlag == 0) {
					operateStart("02");
				} else {
					operateStart("01");
				}
				break;

			}

		}
	};

	public void refreshDeviceStateStart() {
		if (NetWorkUtil.isConnect(mActivity.get())) {
			RefreshDeviceAsyncTask opTask = new RefreshDeviceAsyncTask(
					mActivity.get(), m_handler, curDevice);
			opTask.execute(mActivity.get().curUser.getSessionId());
		} else {
			// With no network the refresh is skipped, and the cached state is redrawn with the
			// ring animation stopped.
			operateComplete();
		}
	}

	private void refreshComplete() {
		isOnline = curDevice.getDeviceState();
		curFlag = curDevice.isTurnOn() ? 0 : 1;
		// Sets the ring state directly, whereas operateComplete calls stop to end an animation
		// started by a tap.
		circleView.setCurState(curFlag);
		updateOpImg();
		isVibrating = false;
	}

	private void operateComplete() {
		isOnline = curDevice.getDeviceState();
		curFlag = curDevice.isTurnOn() ? 0 : 1;
		circleView.stop(curFlag);
		updateOpImg();
		isVibrating = false;
	}

	/**
	 * 开始操作(执行操作，生成控制包)
	 * 
	 * @param docode
	 *            操作码，"01" 或 "02"
	 */
	public void operateStart(String docode) {
		// An offline device only shows a toast: no vibration, no lock and no task.
		if (!curDevice.getDeviceState()) {
			Toast.makeText(mActivity.get(),
					ResourcesUtil.getString(mActivity.get(), R.string.devicelist_toast_offline),
					Toast.LENGTH_SHORT).show();
		} else {

			List<String> macs = new ArrayList<String>();
			macs.add(curDevice.getDeviceMac());
			String ssid = NetWorkUtil.getWifiSSID(mActivity.get());
			// Vibration happens for any code containing "01" or "02", even while the lock below is
			// held.
			if (docode.contains("01")
					|| docode.contains("02")) {
				vibrator.vibrate(100);
			}

			if (!isVibrating) {
				isVibrating = true;
				// Both codes play the same sound.
				if (docode.equals("01")) {
					voice();
				} else if (docode.equals("02")) {
					voice();
				}
				List<DeviceInfoVO> devices = new ArrayList<DeviceInfoVO>();
				devices.add(curDevice);

				OperateAsyncTask opTask = new OperateAsyncTask(mActivity.get(),
						m_handler, macs, devices);
				// Arguments in order: operation code, session id, current Wi-Fi SSID, and the
				// phone's IMSE code.
				opTask.execute(docode, mActivity.get().curUser.getSessionId(), ssid, eaApp
						.getPhoneInfo().getImseCode());
			}
		}
	}

	public void voice() {
		PlayVoiceAsyncTask task = new PlayVoiceAsyncTask(mActivity.get(),
				m_handler);
		task.execute();
	}

	@Override
	public void onStateChanged(Message msg) {

	}

	public void updateOpImg() {
		// Example: on and online gives the open image with the button enabled; on but offline
		// gives the offline image, a disabled button and the ring forced to state 1.
		int restId = R.drawable.v12_device_operate_op_close_bg;

		if (curFlag == 0) {
			restId = R.drawable.v12_device_operate_op_open_bg;

		}
		if (!isOnline) {
			restId = R.drawable.v12_device_operate_op_offline;
			circleView.setCurState(1);
		}
		opButton.setEnabled(isOnline);
		opButton.setBackgroundResource(restId);
	}

	@Override
	protected void initMessageHandler() {
		// Codes 2, 4, NETWORK_ERROR and OPERATE_SUCC all reset isVibrating through the completion
		// methods; code 5 only closes the dialog, so the switch stays locked.
		m_handler = mActivity.get().new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					Bundle data = msg.getData();
					switch (msg.what) {
					case 1:
						// Case 1 opens a progress dialog built from the message bundle.
						mActivity.get().showProgressDialog(data);
						break;
					case 2:
						mActivity.get().disProgressDialogWithoutToast("");
						refreshComplete();
						break;
					case 4:
					// Failure and network-error messages show their "msg" text as the dialog
					// closes.
					case ConstantInterface.NETWORK_ERROR:
						String info = data.getString("msg");
						mActivity.get().dismissProgressDialog(info);
						operateComplete();
						break;
					case 5:
						mActivity.get().disProgressDialogWithoutToast("");
						break;
					case ConstantInterface.USER_OFFLINE:
						info = data.getString("msg");
						mActivity.get().showLogout(info);
						break;
					case ConstantInterface.OPERATE_SUCC: {

						String errorInfo = data.getString("ret");
						// A non-empty "ret" is shown as the dialog message; in either case
						// operateComplete redraws from curDevice.
						if (!StringSplitterUtil.isNullOrEmpty(errorInfo)) {
							mActivity.get().dismissProgressDialog(
									errorInfo);
						} else {
							data.getString("msg");
						}
						operateComplete();
						break;
					}
					}
				} catch (Exception e) {
					// Any exception in handling is printed, and the message is dropped.
					e.printStackTrace();
				}
			}
		};
	}

}
