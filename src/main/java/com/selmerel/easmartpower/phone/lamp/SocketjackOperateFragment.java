/*
 * Shows and controls one jack of a socket device: the jack is read from the current socket at
 * mActualP and drawn through a DeviceOperateHolder, whose listener sends button taps back into
 * this fragment. Open and close requests, from buttons or a shake, go through operateStart, which
 * runs SocketOperateAsyncTask. A refresh runs RefreshSocketAsyncTask. Both tasks report to
 * m_handler, which redraws through refreshComplete or operateComplete. isVibrating is set when an
 * operation task starts and cleared by either completion method, so only one operation runs at a
 * time. Role checks on the user name and the socket's role code gate the attachment, clock and
 * edit actions and show a login or apply-for-admin panel instead.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.asynctask.socket.RefreshSocketAsyncTask;
import com.selmerel.asynctask.socket.SocketOperateAsyncTask;
import com.selmerel.base.BaseDeviceFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.device.DeviceOperateHolder;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerListActivity;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.attach.AttachMethaneActivity;
import com.selmerel.easmartpower.phone.attach.AttachSomkeActivity;
import com.selmerel.easmartpower.phone.attach.BodyinfraredActivity;
import com.selmerel.easmartpower.phone.attach.GasAlarmActivity;
import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;
import com.selmerel.easmartpower.phone.config.ConfigureActivity;
import com.selmerel.easmartpower.phone.job.AlarmTreeListActivity;
import com.selmerel.easmartpower.phone.socket.SocketJackEditActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.utils.SingleButton;
import com.selmerel.view.BadgeView;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocketjackOperateFragment extends BaseDeviceFragment {

	/** 设备（插座、插排、智能插排）状态 */
	protected boolean isOnline;

	/** 是否正在震动标志位 */
	protected boolean isVibrating;

	/** 是否进入商城标志位 */
	protected boolean shopFlag = false;

	/** 震动器 */
	protected Vibrator vibrator;

	/** 附件类型 */
	protected String attachType = null;

	/** 设备操作控件 */
	protected DeviceOperateHolder opHolder;

	/** 各插孔滑动菜单的展开状态 */
	protected HashMap<String, Boolean> opHolderState;

	protected ImageView shop_img;

	/** 操作ui */
	protected RelativeLayout device_config_call;

	protected LinearLayout device_online_linear;

	/** 操作ui */
	protected ImageView refresh;

	/** 操作ui */
	protected LinearLayout device_config_login;

	/**
	 * Badge on the top-right button; in any theme but White it is drawn as red text on white, and
	 * changeUserLogCount hides it on every refresh or operation completion.
	 */
	protected BadgeView userBadgeView;

	/** 设备操作监听回调 **/
	protected DeviceOperateHolder.OnOperatingListener onOperateingListener = new DeviceOperateHolder.OnOperatingListener() {

		@Override
		public void onOpenClicked() {
			// "01" is the open code and "02" the close code; operateStart maps either one to a
			// jack code.
			operateStart("01");
		}

		@Override
		public void onCloseClicked() {
			operateStart("02");
		}

		@Override
		public void onAttachClicked() {

			// An attachment of type "03010000" opens without a role check; any other type needs
			// validRole, which also shows the login or apply panel when it refuses.
			if (attachType != null && attachType.equals("03010000")) {
				setCurAttachInfo();
			} else {
				boolean isvalid = validRole();
				if (isvalid) {
					setCurAttachInfo();
				}
			}
		}

		@Override
		public void onClockClicked() {
			// Needs both a permitted role and a connection; the socket's position is stored as the
			// selected index before the alarm list opens.
			boolean isvalid = validRole();
			if (isvalid) {
				boolean isconnect = NetWorkUtil
						.isConnectInternet(mActivity.get());
				if (isconnect) {
					int selectedId = eaApp
							.getDevicePosition(mCurSocketInfo);
					eaApp.setCurSelectedIndex(selectedId);

					mActivity.get().doStartActivity(

					mActivity.get(), AlarmTreeListActivity.class,
							ActivityCodeUtil.ANIM_LEFT_RIGHT);
				} else {
					String tip = getResources().getString(
							R.string.tip_network);
					mActivity.get().showToastMessage(tip,
							Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onEditClicked() {
			boolean isvalid = validRole();
			if (isvalid) {
				boolean isconnect = NetWorkUtil
						.isConnectInternet(mActivity.get());
				if (isconnect) {

					// Uses request code 2, the same code the attachment screens in
					// setCurAttachInfo use.
					mActivity.get().doStartActivityForResult(
							mActivity.get(),
							SocketJackEditActivity.class, 
                            2);

				} else {
					String tip = getResources().getString(
							R.string.tip_network);
					mActivity.get().showToastMessage(tip,
							Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onSlidingMenuChanged(String mac, boolean isOpen) {
			// The menu state is stored under whatever key the holder reports.
			opHolderState.put(mac, isOpen);
		}
	};

	/**
	 * Message codes: 1 shows progress, 2 ends a refresh, 4 and NETWORK_ERROR end an operation with
	 * a message, 5 only closes the dialog, USER_OFFLINE forces logout, and OPERATE_SUCC ends an
	 * operation after re-reading the online state.
	 */
	@Override
	protected void initMessageHandler() {
		m_handler = mActivity.get().new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				try {
					switch (msg.what) {
					case 1:
						mActivity.get().showProgressDialog(data);
						break;
					//本地插座信息刷新结束
					case 2:
						mActivity.get().disProgressDialogWithoutToast("");
						// The online state is re-read from the socket object, then the jack view
						// is redrawn.
						isOnline = mCurSocketInfo.getDeviceState();
						refreshComplete(isOnline);
						break;
					case 4:
					case ConstantInterface.NETWORK_ERROR:
						String info = data.getString("msg");
						mActivity.get().dismissProgressDialog(info);
						operateComplete();
						break;
					case 5:
						mActivity.get().disProgressDialogWithoutToast("");
						break;
					case ConstantInterface.USER_OFFLINE:
						mActivity.get().showLogout(data.getString("msg"));
						break;
					case ConstantInterface.OPERATE_SUCC:
						String retMsg = data.getString("ret");
						// A non-empty "ret" text is shown as the dialog closes; otherwise the
						// dialog is left as it is before the jack view is redrawn.
						isOnline = checkCurDeviceInfo();
						if (!StringSplitterUtil.isNullOrEmpty(retMsg)) {
							mActivity.get().dismissProgressDialog(retMsg);
						} else {
							retMsg = data.getString("msg");
						}
						operateComplete();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/** 刷新插座 */
	public void refreshDeviceStateStart() {
		// With no connection nothing is sent, and operateComplete redraws from the cached socket
		// state and clears the busy flag.
		if (NetWorkUtil.isConnect(mActivity.get())) {
			RefreshSocketAsyncTask opTask = new RefreshSocketAsyncTask(
					mActivity.get(), m_handler, mCurSocketInfo);
			opTask.execute(curUser.getSessionId());

		} else {
			operateComplete();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView reads mCurSocketInfo and mCurJackInfo, so both must be set by the time the view
		// is created.
		initSocketData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.jack_operate_page_cp,
				container, false);
		// The view is held weakly, so the fragment does not keep a destroyed layout alive.
		mContentView = new WeakReference<View>(layoutView);
		initView(layoutView);
		return layoutView;
	}

	protected void initView(View contentView) {
		isVibrating = false;
		vibrator = (Vibrator) mActivity.get().getSystemService(
				Context.VIBRATOR_SERVICE);

		userBadgeView = new BadgeView(mActivity.get(),
				contentView.findViewById(R.id.top_rightImgBtn));
		if (TempThemeFilter.curTheme != EAThemeEnum.White) {
			userBadgeView.setTextColor(Color.RED);
			userBadgeView.setBadgeBackgroundColor(Color.WHITE);
		}

		opHolderState = new HashMap<String, Boolean>();
		isOnline = checkCurDeviceInfo();

		String jackNumber = mCurJackInfo.getJackNumber();

		// The map was just created, so containsKey is always false here: isOpen stays true and the
		// jack number is stored as open.
		boolean isOpen = true;
		if (opHolderState.containsKey(jackNumber)) {
			isOpen = opHolderState.get(jackNumber);
		} else {
			opHolderState.put(jackNumber, isOpen);
		}

		// The holder must exist before refreshComplete below, which draws into it.
		opHolder = new DeviceOperateHolder(mActivity.get(), contentView,
				eaApp.getTemplateFolder(), eaApp.getImgDir());
		opHolder.setOnOperateingListener(onOperateingListener);

		// 0 shows everything, 1 is the visitor case and 2 the role code "03" case, as
		// validRoleAttach computes them.
		opHolder.setVisableInfo(validRoleAttach());

		// The sliding menu opens only while the device is online; an offline jack starts with it
		// closed.
		if (isOpen && isOnline) {
			opHolder.openSlidingMenu();
		}

		refreshComplete(isOnline);

		device_online_linear = (LinearLayout) contentView
				.findViewById(R.id.device_online_linear);
		device_config_login = (LinearLayout) contentView
				.findViewById(R.id.device_config_login);
		device_config_call = (RelativeLayout) contentView
				.findViewById(R.id.device_config_call);
		refresh = (ImageView) contentView.findViewById(R.id.refresh_button);
		refresh.setVisibility(View.VISIBLE);

		device_config_login.setOnClickListener(onClickListener);
		device_config_call.setOnClickListener(onClickListener); 
		
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshDeviceStateStart();
			}
		});

		/** 更新设备在线离线状态 **/
		refreshDeviceStateStart();

		// Clears the new-device mark and writes the socket and jack records to local storage. Any
		// failure is ignored, so the screen still opens.
		try {
			eaApp.getCurSocketInfo().setNewDevice(false);

			SocketInfoController devCon = new SocketInfoController(
					mActivity.get());
			devCon.updateSocketInfo(mCurSocketInfo);
			devCon.insertOrUpdateJackInfo(mCurJackInfo);
		} catch (Exception e) {

		}


	}

	@Override
	public void onLoadData() {

		/** 更新设备在线离线状态 **/
		refreshDeviceStateStart();

		// Same local update as in initView, run each time the fragment loads data.
		try {
			eaApp.getCurSocketInfo().setNewDevice(false);

			SocketInfoController devCon = new SocketInfoController(
					mActivity.get());
			devCon.updateSocketInfo(mCurSocketInfo);
			devCon.insertOrUpdateJackInfo(mCurJackInfo);
		} catch (Exception e) {

		}
	}

	/**
	 * Kept separate so a subclass can read the online state another way; here it is the socket's
	 * stored device state.
	 */
	protected boolean checkCurDeviceInfo() {
		return mCurSocketInfo.getDeviceState();
	}

	/**
	 * The visitor name is checked first, so a visitor on a role "03" socket gets 1, not 2.
	 */
	protected int validRoleAttach() {
		int isValid = 0;
		String userName = curUser.getUserName();
		String roleCode = mCurSocketInfo.getRoleCode();

		if (RoleEnum.visitor.toString().equals(userName)) {
			isValid = 1;
		} else if ("03".equals(roleCode)) {
			isValid = 2;
		}
		return isValid;
	}

	/**
	 * Visitor returns false and shows the login panel; role "03" returns false and shows the apply
	 * panel; any other case returns true and hides both. The panels are found in initView, so this
	 * must run after it.
	 */
	@Override
	public boolean validRole() {
		boolean isValid = true;
		String userName = curUser.getUserName();
		String roleCode = mCurSocketInfo.getRoleCode();

		if (RoleEnum.visitor.toString().equals(userName)) {
			isValid = false;
			device_config_login.setVisibility(View.VISIBLE);
			device_config_call.setVisibility(View.GONE);
		} else if ("03".equals(roleCode)) {
			isValid = false;
			device_config_call.setVisibility(View.VISIBLE);
			device_config_login.setVisibility(View.GONE);
		} else {
			device_config_call.setVisibility(View.GONE);
			device_config_login.setVisibility(View.GONE);
		}
		return isValid;

	}

	@Override
	public void valid() {
		// Re-runs the role check so the panels match the current user.
		super.valid();
		validRole();
	}

	protected void refreshComplete(boolean isOnline) {

		changeUserLogCount();
		// A refresh rebuilds the socket's jack list, so the jack is read again at mActualP, as
		// operateComplete does.
		mCurJackInfo = mCurSocketInfo.getJack().get(mActualP);
		// The holder's flag is 0 for an open jack and 1 for a closed one.
		int curFlag = 0;

		if (mCurJackInfo.isOpen()) {
			curFlag = 0;
		} else {
			curFlag = 1;
		}

		opHolder.setCurFlag(curFlag);
		opHolder.setSocketInfo(mCurSocketInfo, mCurJackInfo);

		JsonDeviceAttachInfo attach = mCurSocketInfo.getAttachment();

		// A socket without an attachment sets "" rather than null. setCurAttachInfo then matches
		// no type and falls through to the main attachment screen.
		if (attach != null) {
			attachType = attach.getType();
		} else {
			attachType = "";
		}

		opHolder.setAttachImg(attach, isOnline);

		opHolder.updateOpImg(isOnline);

		// Clears the busy flag, so a refresh also ends any operation still waiting.
		isVibrating = false;
	}

	public void operateStart(String docode) {

		Log.i("tag", "opstart");

		// Offline devices get only a toast: there is no vibration, voice or task, and isVibrating
		// is left unchanged.
		if (mCurSocketInfo.getDeviceState()) {
			List<String> macs = new ArrayList<String>();
			macs.add(mCurSocketInfo.getDeviceMac());
			String ssid = NetWorkUtil.getWifiSSID(mActivity.get());

			// Both real codes vibrate for 100 ms, even while a task is still running, as feedback
			// for the tap.
			if (docode.contains("01") || docode.contains("02")) {
				vibrator.vibrate(100);
			}

			// A tap while a task is in flight sends nothing. The flag is cleared only when the
			// handler calls refreshComplete or operateComplete.
			if (!isVibrating) {
				isVibrating = true;
				if (docode.equals("01")) {
					voice();

				} else if (docode.equals("02")) {
					voice();
				}
				// The app maps the open or close code to the jack's own code. The task's first
				// argument is always "01", the session id comes from the current user, and the
				// phone's Wi-Fi SSID and IMSE code are sent along.
				String jackDocode = eaApp.getJackDocode(docode);
				SocketOperateAsyncTask opTask = new SocketOperateAsyncTask(
						mActivity.get(), m_handler, macs,
						eaApp.getAllSocketList());
				opTask.execute("01", jackDocode, curUser.getSessionId(),
						ssid, eaApp.getPhoneInfo().getImseCode());
			}

		} else {
			mActivity.get().showToastMessage(
					ResourcesUtil.getString(mActivity.get(),
							R.string.devicelist_toast_offline),
					Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Unlike refreshComplete, a missing attachment leaves attachType at its previous value instead
	 * of setting "".
	 */
	protected void operateComplete() {

		changeUserLogCount();
		mCurJackInfo = mCurSocketInfo.getJack().get(mActualP);
		opHolder.setSocketInfo(mCurSocketInfo, mCurJackInfo);

		isOnline = mCurSocketInfo.getDeviceState();

		JsonDeviceAttachInfo attach = mCurSocketInfo.getAttachment();

		if (attach != null) {
			attachType = attach.getType();
		}

		opHolder.setAttachImg(attach, isOnline);

		opHolder.opSocketComplete(isOnline);
		isVibrating = false;

	}

	// 播放语音
	public void voice() {

		PlayVoiceAsyncTask task = new PlayVoiceAsyncTask(mActivity.get(),
				m_handler);
		task.execute();
	}

	/** 隐藏用户角标 ****/
	public void changeUserLogCount() {
		// Hiding is wrapped so a badge failure cannot stop the redraw that follows.
		try {
			userBadgeView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The activity is cleared before the login screen starts.
	 */
	protected void doLogout() {
		device_config_login.setVisibility(View.GONE);
		mActivity.get().clear();
		mActivity.get().doStartActivity(mActivity.get(), LoginActivity.class);
	}

	protected void setCurAttachInfo() {
		int selectedId = eaApp.getDevicePosition(mCurSocketInfo);
		eaApp.setCurSelectedIndex(selectedId);

		if (attachType != null) {
			List<AttachmentInfo> attachs = mCurSocketInfo.getAttachmentList();
			// The index is the position of the first attachment whose type matches. With no match
			// it equals the list size; for example, with two attachments and type "" it becomes 2.
			int index = 0;
			for (AttachmentInfo attach : attachs) {
				if (attach.getType().equals(attachType)) {
					break;
				}
				index++;
			}

			eaApp.setCurAttachSelectedIndex(index);

			// Sensor types open with request code 2 so a result comes back; the main,
			// controller-list and methanal screens start without one.
			if (attachType.equals("01010000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						BodyinfraredActivity.class,
						2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02010000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						GasAlarmActivity.class,
						2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02020000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						AttachMethaneActivity.class,
						2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02030000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						AttachSomkeActivity.class,
						2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("04010000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						TempratureDetectActivity.class,
						2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("00010000")) {
				mActivity.get()
						.doStartActivity(mActivity.get(),
								AttachMainActivity.class,
								ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("03010000")) {
				mActivity.get().doStartActivity(mActivity.get(),
						AttachControllerListActivity.class,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02040000")) {
				mActivity.get()
						.doStartActivity(mActivity.get(),
								MethanalDetectActivity.class,
								ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else {
				mActivity.get()
						.doStartActivity(mActivity.get(),
								AttachMainActivity.class,
								ActivityCodeUtil.ANIM_LEFT_RIGHT);
			}
		} else {
			mActivity.get().doStartActivity(mActivity.get(),
					AttachMainActivity.class,
					ActivityCodeUtil.ANIM_LEFT_RIGHT);
		}
	}

	protected View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SingleButton.ondelay(v);
			switch (v.getId()) {
			case R.id.device_config_login:
				doLogout();
				break;
			case R.id.device_config_call:
				// The apply panel is hidden before the request is sent, so it cannot be tapped
				// twice.
				device_config_call.setVisibility(View.GONE);
				mActivity.get().applyAdmin(mCurSocketInfo.getDeviceMac());
				break;
			case R.id.device_main_empty_img:
				mActivity.get()
						.doStartActivityForResult(
								mActivity.get(),
								ConfigureActivity.class,
								ActivityCodeUtil.REQ_DeviceMain);
            	break;
			}
		}
	};

	@Override
	public void onStateChanged(Message msg) {
		super.onStateChanged(msg);
	}

	@Override
	public void onShake() {
		if (mCurSocketInfo != null) {
			// While an operation is in flight a shake only vibrates.
			if (isVibrating) {
				vibrator.vibrate(100);
			} else {
				if(opHolder!=null){
					opHolder.opStart();
				}
				// A socket that is turned on is closed with "02"; otherwise it is opened with
				// "01".
				boolean state = mCurSocketInfo.isTurnOn();
				String docode = "01";
				if (state) {
					docode = "02";
				}

				operateStart(docode);
			}
		}
	}

	@Override
	public void onDataChanged() {
		// External data changes redraw from the stored state without a network refresh.
		isOnline = mCurSocketInfo.getDeviceState();
		refreshComplete(isOnline);
	}

}
