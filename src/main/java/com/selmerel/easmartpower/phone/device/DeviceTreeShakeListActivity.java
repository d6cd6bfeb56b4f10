/*
 * Shows the app's devices and lamps in one list and switches them on or off, either all at once or
 * one at a time, and closes when the phone is shaken. The list is a copy built once in initView.
 * Both the batch buttons and the row clicks go through batchOperateStart. That method gathers MAC
 * addresses and hands a copy of them to OperateAsyncTask. The task reports back through m_handler,
 * whose cases redraw the list and close the progress dialog. The shake listener only runs between
 * onResume and onPause, and initView must run first because it creates the listener, the vibrator
 * and selectedMac.
 */
package com.selmerel.easmartpower.phone.device;

import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;

import com.selmerel.adapter.device.DeviceTreeListAdapter;
import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.ShakeListener;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.rallevio.library.draglistview.DragSortController;
import com.rallevio.library.draglistview.DragSortListView;
import com.rallevio.library.pullrefresh.PullToRefreshBase;
import com.rallevio.library.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇的设备列表，可批量开关所有设备
 */
public class DeviceTreeShakeListActivity extends BaseActivity implements View.OnClickListener,
		ShakeListener.OnShakeListener {

	// 有关摇的代码
	// 定义ShakeListener
	private com.selmerel.listeners.ShakeListener mShaker;
	// 定义一个Vibrator
	// Vibrator是实现震动的类
	private Vibrator mVibrator = null;

	private View shake_batch_open;
	private View shake_batch_close;
	private View shake_cancel;

	protected PullToRefreshListView mPullRefreshListView;

	private List<BaseInfoVO> curDeviceList;
	private DeviceTreeListAdapter mAdapter;
	/**
	 * This is a sentinel rather than an index: it selects every device whose getDeviceState() is
	 * true. It cannot clash with a real row, because real positions are 0 or greater.
	 */
	private static final int ALL_SELECTED = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_tree_shake_list_content);
		initView();
	}

	@Override
	protected void initMessageHandler() {
		// Codes 4, 5, OPERATE_SUCC and NETWORK_ERROR all end the same way, with a list redraw and
		// the dialog closing. The msg string they read is never shown.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle bundledata = msg.getData();
				switch (msg.what) {
					case 1:
						showProgressDialog(bundledata);
						break;
					case 4:

						String message = bundledata.getString("msg");
						refreshDeviceInfoComplete(bundledata);
						break;
					case 5:

						message = bundledata.getString("msg");

						refreshDeviceInfoComplete(bundledata);
						break;
					case ConstantInterface.OPERATE_SUCC:

						message = bundledata.getString("msg");

						refreshDeviceInfoComplete(bundledata);
						break;
					case ConstantInterface.NETWORK_ERROR:

						message = bundledata.getString("msg");
						refreshDeviceInfoComplete(bundledata);
						break;
					case ConstantInterface.OPERATE_START:
						showProgressDialog(bundledata);
						break;
					// When the session has gone offline, the server message is passed to the
					// logout prompt.
					case ConstantInterface.USER_OFFLINE:
						String msgStr = bundledata.getString("msg");
						showLogout(msgStr);
						break;
					default:
						break;
				}

			}

		};

	}

	/**
	 * 刷新设备状态更新完成
	 *
	 * @param bundledata
	 */
	private void refreshDeviceInfoComplete(Bundle bundledata) {
		// This redraws rows from curDeviceList as it stands; the list is not reloaded from the app
		// here.
		mAdapter.notifyDataSetChanged();
		disProgressDialogWithoutToast("");
	}

	private void initView() {

		shake_batch_open = findViewById(R.id.shake_batch_open);
		shake_batch_close = findViewById(R.id.shake_batch_close);
		shake_cancel = findViewById(R.id.shake_cancel);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.device_tree_list_pullListView);

		// Devices come first and lamps after, so adapter positions index this combined order. For
		// example, with 3 devices and 2 lamps, position 3 is the first lamp.
		curDeviceList = new ArrayList<BaseInfoVO>();

		curDeviceList.addAll(eaApp.getDeviceList());
		// 添加球泡
		curDeviceList.addAll(eaApp.getLampList());


		// Pull-to-refresh is turned off, so the list only changes through the adapter redraws
		// above.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		mAdapter = new DeviceTreeListAdapter(curDeviceList, this, eaApp.getImgDir(), eaApp
				.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mAdapter.setDeviceIndexList(eaApp.getDeviceAttachIndexList());
		// The adapter is switched into its shaking mode. It then gets four image loaders, each
		// with its own placeholder drawable and image folder.
		mAdapter.setShaking(true);
		mAdapter.initImageLoader(this, R.drawable.airconditioner, eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mAdapter.initCameraImageLoader(this, R.drawable.camera, eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mAdapter.initLampImageLoader(this, R.drawable.lamp, eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mAdapter.initMangoImageLoader(this, R.drawable.mango_icon, eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mPullRefreshListView.setAdapter(mAdapter);

		DragSortListView actualListView = (DragSortListView) mPullRefreshListView.getRefreshableView();
		// A drag controller is attached with both sorting and removal disabled, so rows can be
		// neither reordered nor swiped away.
		DragSortController sc = new DragSortController(actualListView);
		sc.setDragHandleId(R.id.device_tree_list_item_ImageContent);
		sc.setRemoveEnabled(false);
		sc.setSortEnabled(false);

		mPullRefreshListView.setDragSortController(sc);

		mAdapter.setOnAdapterListener(adapterListener);

		shake_batch_open.setOnClickListener(this);
		shake_batch_close.setOnClickListener(this);
		shake_cancel.setOnClickListener(this);

		// 实现震动
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The listener is created here, but it only starts reacting once onResume calls resume.
		mShaker = new com.selmerel.listeners.ShakeListener(this);
		mShaker.setOnShakeListener(this);

		selectedMac = new ArrayList<String>();
	}

	private List<String> selectedMac;

	public void batchOperateStart(int position, String docode) {
		// The list is cleared on entry. In the ALL_SELECTED branch, only devices reporting
		// getDeviceState() true are added. A single position adds one MAC only when it lies in
		// range; for example, position 7 with 5 rows adds nothing and ends in the "choose a
		// device" tip.
		selectedMac.clear();

		if (position == ALL_SELECTED) {

			for (BaseInfoVO baseInfo : curDeviceList) {
				if (baseInfo.getDeviceState()) {
					selectedMac.add(baseInfo.getDeviceMac());
				}
			}
		}

		if (position >= 0 && position < curDeviceList.size() && curDeviceList.size() > 0) {
			BaseInfoVO deviceVO = curDeviceList.get(position);
			selectedMac.add(deviceVO.getDeviceMac());
		}

		if (selectedMac.size() == 0) {
			showToastMessage(R.string.devicelist_toast_choosedevice, 0);
		} else {

			// Vibration and voice play whenever exactly one MAC is collected, which includes a
			// batch where only one device qualified.
			if (selectedMac.size() == 1) {
				playOperateVoice();
			}

			// 将数据复制到新的List中，防止在执行的过程中数据刷新
			List<String> macs = new ArrayList<String>();
			// selectedMac is cleared right after execute returns, so the task needs its own list.
			macs.addAll(selectedMac);

			String ssid = NetWorkUtil.getWifiSSID(this);
			OperateAsyncTask opTask = new OperateAsyncTask(this, m_handler, macs, eaApp.getDeviceList());
			// Arguments are passed in this order: operation code, session id, current Wi-Fi SSID
			// and the phone's getImseCode value.
			opTask.execute(docode, curUser.getSessionId(), ssid, eaApp.getPhoneInfo().getImseCode());
		}
		selectedMac.clear();
	}

	private void playOperateVoice() {
		// 震动并播放操作声音
		mVibrator.vibrate(100);

		// The voice task reports through the same handler as the operation task.
		PlayVoiceAsyncTask pvTask = new PlayVoiceAsyncTask(this, m_handler);
		pvTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shake_batch_open:
				// "01" is sent by the batch-open button and "02" by the batch-close button.
				batchOperateStart(ALL_SELECTED, "01");
				break;
			case R.id.shake_batch_close:
				batchOperateStart(ALL_SELECTED, "02");
				break;
			case R.id.shake_cancel:
				doFinish();
				break;
		}
	}

	@Override
	protected void onResume() {
		try {
			// resume can throw UnsupportedOperationException on phones without shake support. That
			// case shows a toast instead of crashing, and super.onResume still runs.
			mShaker.resume(eaApp.isShaking());
		} catch (UnsupportedOperationException e) {
			showToastMessage("手机无法支持摇一摇功能.", 0);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		try {
			// Any exception from pause is ignored, so super.onPause is always reached.
			mShaker.pause();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public void onShake() {
		// A shake gives a short vibration, closes the screen and plays the translate_out exit
		// animation.
		mVibrator.vibrate(100);
		doFinish();
		overridePendingTransition(R.anim.translate_out, 0);
	}

	private DeviceTreeListAdapter.OnAdapterListener adapterListener = new DeviceTreeListAdapter.OnAdapterListener() {

		@Override
		public void onItemClicked(int position) {

			// The position indexes curDeviceList directly. This row click and onDeviceInfoClicked
			// below behave the same way.
			BaseInfoVO deviceVO = curDeviceList.get(position);
			boolean isOn = deviceVO.isTurnOn();

			// The code toggles: a device that is on gets "02" and one that is off gets "01".
			String statusCode = isOn ? "02" : "01";

			batchOperateStart(position, statusCode);
		}

		@Override
		public void onDeviceInfoLongClicked(int position) {
		}

		@Override
		public void onDeviceInfoClicked(int position) {
			// 点击开关设备
			BaseInfoVO deviceVO = curDeviceList.get(position);
			boolean isOn = deviceVO.isTurnOn();

			String statusCode = isOn ? "02" : "01";

			batchOperateStart(position, statusCode);
		}

		@Override
		public void onControllerClicked(AttachControllerSettingVO fvo, int position) {
		}

		@Override
		public void onControllerLongClicked(AttachControllerSettingVO fvo, int position) {
		}

		@Override
		public void onControllerAdd(int deviceIndex) {
		}

		@Override
		public void onSocketControllerAdd(int position) {
		}

		@Override
		public void onHideButtonClicked(int position, int type) {
		}

		@Override
		public void onSocketControllerTitle(int position) {
		}

		@Override
		public void onSocketAttach(int position) {
		}

		@Override
		public void onSocketControllerClicked(AttachControllerSettingVO fvo, int position) {
		}

		@Override
		public void onSocketControllerLongClicked(AttachControllerSettingVO fvo, int position) {
		}

		@Override
		public void onJackInfoClicked(JackInfoVO jvo, int indexAt, int position) {
		}

		@Override
		public void onJackInfoLongClicked(JackInfoVO jvo, int indexAt, int position) {
		}

		@Override
		public void onJackOperate(JackInfoVO jvo, int indexAt, int position) {
		}

	};

}
