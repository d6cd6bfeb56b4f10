/*
 * Shows and edits a camera's advanced settings (password, WiFi, video quality, environment mode,
 * motion detection, recording mode, SD card) by sending IOTC IO-control requests to the current
 * camera. On creation it registers itself as that camera's listener and sends query requests. Each
 * reply arrives in receiveIOCtrlData, is reposted to the handler as a message whose what is the
 * IO-control type, and the handler fills the matching row, hides its spinner and re-enables it.
 * Tapping a row opens a picker for result; onActivityResult turns the pick into a set request and
 * then queries again, so the row redraws from the camera's own answer. A new password is stored
 * only after the camera confirms it, and leaving through the back button reconnects the camera
 * with that password.
 */
package com.selmerel.easmartpower.phone.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.camera.UpdateCameraPwdInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.camera.MyCamera;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.camera.CameraSdcardViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.camera.EACameraInfo;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener for the setting rows and the IOTC listener; of the listener
 * callbacks only receiveIOCtrlData does any work.
 */
public class CameraAdvanceSettingActivity extends BaseActivity implements View.OnClickListener, IRegisterIOTCListener {
	private TextView txt_uid;
	private RelativeLayout linear_update_pwd, linear_wifi, linear_quality, linear_enviromment, linear_motion_detection,
			linear_video_mode, linear_sdcard;
	private TextView txt_wifi_name, txt_wifi_state, txt_quality, txt_environment, txt_motion_detection, txt_video_mode,
			txt_available_space, txt_all_space;
	private ProgressBar pro_wifi, pro_quality, pro_environment, pro_motion_detection, pro_video_mode, progressBar;
	private EAStudyPopWindow popuWindow;
	/**
	 * Taken from the app's current camera in initDate; supplies the channel index, UUID, account
	 * and passwords used by every request below.
	 */
	private EACameraInfo cameraInfo = null;

	private String mWifiStatus = "";// WIFI连接状态
	/**
	 * Public and static, so the list outlives this instance; each list reply clears and refills
	 * it, and the index returned for request 4102 is looked up here, so it must still hold the
	 * entries the picker showed.
	 */
	public static List<SWifiAp> m_wifiList = new ArrayList<SWifiAp>();// wifi热点列表
	public static String mWifi = "";// 当前wifi名称
	/**
	 * This and the next three values stay -1 until the first matching reply arrives;
	 * onActivityResult ignores a pick while its value is still -1.
	 */
	private int mVideoQuality = -1;// 视频质量
	private int mRecordType = -1;// 录制类型
	private int mEnvMode = -1;// 环境模式
	private int mMotionDetection = -1;// 移动侦测

	/**
	 * Total card size in MB from the storage reply; when it is zero, no percentage is computed.
	 */
	private int mTotalSize = -1;// 总空间
	private String[] m_qualityList = null;// 视频质量列表
	private String[] m_environmentList = null;// 环境模式列表
	private String[] m_motionDetectionList = null;// 移动侦测列表
	private String[] m_recordingModeList = null;// 录像模式列表
	/**
	 * Free-space percentage for progressBar; when the reported total is zero it keeps its previous
	 * value.
	 */
	private int progress = 0;
	private MyCamera mCamera;

	/**
	 * Static and set only when the camera confirms a password change; quit reads it, and nothing
	 * here clears it, so within the process it stays set for later openings of this screen.
	 */
	private static boolean isModifyPassword = false;// 密码是否更改
	@SuppressWarnings("unused")
	private static boolean isModifyWiFi = false;// WIFI是否更改
	/**
	 * The new password is static; onActivityResult stores it when the change request goes out and
	 * the confirmation reply reads it, so the request must come before the reply.
	 */
	@SuppressWarnings("unused")
	private static String newPassword;// 新密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_advanced_settings);
		// initView finds the views first and then calls initDate, because the queries sent there
		// lead to replies that write into those views.
		initView();
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.camera_advanced_setting_title);
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);

		txt_uid = (TextView) findViewById(R.id.txt_uid);
		linear_update_pwd = (RelativeLayout) findViewById(R.id.linear_update_pwd);
		linear_wifi = (RelativeLayout) findViewById(R.id.linear_wifi);
		txt_wifi_name = (TextView) findViewById(R.id.txt_wifi_name);
		txt_wifi_state = (TextView) findViewById(R.id.txt_wifi_state);
		pro_wifi = (ProgressBar) findViewById(R.id.pro_wifi);
		linear_quality = (RelativeLayout) findViewById(R.id.linear_quality);
		txt_quality = (TextView) findViewById(R.id.txt_quality);
		pro_quality = (ProgressBar) findViewById(R.id.pro_quality);
		linear_enviromment = (RelativeLayout) findViewById(R.id.linear_enviromment);
		txt_environment = (TextView) findViewById(R.id.txt_environment);
		pro_environment = (ProgressBar) findViewById(R.id.pro_environment);
		linear_motion_detection = (RelativeLayout) findViewById(R.id.linear_motion_detection);
		txt_motion_detection = (TextView) findViewById(R.id.txt_motion_detection);
		pro_motion_detection = (ProgressBar) findViewById(R.id.pro_motion_detection);
		linear_video_mode = (RelativeLayout) findViewById(R.id.linear_video_mode);
		txt_video_mode = (TextView) findViewById(R.id.txt_video_mode);
		pro_video_mode = (ProgressBar) findViewById(R.id.pro_video_mode);
		linear_sdcard = (RelativeLayout) findViewById(R.id.linear_sdcard);
		txt_available_space = (TextView) findViewById(R.id.txt_available_space);
		txt_all_space = (TextView) findViewById(R.id.txt_all_space);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// The maximum of 100 matches the percentage computed for the storage reply.
		progressBar.setMax(100);

		linear_update_pwd.setOnClickListener(this);
		linear_wifi.setOnClickListener(this);
		linear_quality.setOnClickListener(this);
		linear_enviromment.setOnClickListener(this);
		linear_motion_detection.setOnClickListener(this);
		linear_video_mode.setOnClickListener(this);
		linear_sdcard.setOnClickListener(this);

		// The popup reports the SD-card dialog's buttons to onSdcardListener, defined at the end
		// of the class.
		popuWindow = new EAStudyPopWindow(this);
		popuWindow.setOnSdcardListener(onSdcardListener);

		initDate();
	}

	private void initDate() {
		// The listener is registered before any query is sent, so replies to those queries can
		// reach receiveIOCtrlData.
		cameraInfo = eaApp.getCurCameraInfo();
		mCamera = eaApp.getCurMyCamera(cameraInfo);
		mCamera.registerIOTCListener(this);
		txt_uid.setText(cameraInfo.getUUID());

		// 各设备查询结果列表
		m_qualityList = getResources().getStringArray(R.array.camera_video_quality);
		// The handler indexes these string arrays by the values it maps replies to, so each
		// array's order must follow the device's value order.
		m_environmentList = getResources().getStringArray(R.array.camera_environment_mode);
		m_recordingModeList = getResources().getStringArray(R.array.camera_recording_mode);
		m_motionDetectionList = getResources().getStringArray(R.array.camera_motion_detection);

		initVideoSetting();// 初始化视频设置
		initCameraInfo();// 初始化摄像头信息
		// WiFi, motion detection and recording mode are queried only when the camera reports
		// support on channel 0; otherwise nothing re-enables those rows, which initCameraInfo has
		// just disabled.
		if (mCamera != null && mCamera.getWiFiSettingSupported(0)) {
			initWiFiSSID();// 初始化WiFiSSID
		}
		if (mCamera != null && mCamera.getEventSettingSupported(0)) {
			initMotionDetection();// 初始化移动侦测
		}
		if (mCamera != null && mCamera.getRecordSettingSupported(0)) {
			initRecordingMode();// 初始化录像模式
		}
	}

	/** 初始化摄像头信息 */
	private void initCameraInfo() {
		// Every row whose value comes from a reply is disabled and shows a spinning progress bar
		// until that reply arrives and the handler re-enables it.
		linear_wifi.setEnabled(false);
		pro_wifi.setIndeterminate(true);

		linear_quality.setEnabled(false);
		pro_quality.setIndeterminate(true);

		linear_enviromment.setEnabled(false);
		pro_environment.setIndeterminate(true);

		linear_video_mode.setEnabled(false);
		pro_video_mode.setIndeterminate(true);

		linear_motion_detection.setEnabled(false);
		pro_motion_detection.setIndeterminate(true);

		if (mCamera != null) {
			// Device-info request; the handler's case 817 reads the card sizes from the reply.
			mCamera.sendIOCtrl(0, 816, SMsgAVIoctrlDeviceInfoReq.parseContent());
		}
	}

	/**
	 * 初始化视频设置
	 */
	private void initVideoSetting() {
		if (mCamera != null) {
			// Three queries for the channel: stream settings (case 803), video mode and
			// environment (case 867). They are also re-sent after a quality or environment change,
			// so both rows refresh together.
			mCamera.sendIOCtrl(0, 802,
					SMsgAVIoctrlGetStreamCtrlReq.parseContent(cameraInfo.getChannelIndex()));
			mCamera.sendIOCtrl(0, 882,
					SMsgAVIoctrlGetVideoModeReq.parseContent(cameraInfo.getChannelIndex()));
			mCamera.sendIOCtrl(0, 866,
					SMsgAVIoctrlGetEnvironmentReq.parseContent(cameraInfo.getChannelIndex()));
		}
	}

	/** 初始化WiFiSSID */
	private void initWiFiSSID() {
		if (mCamera != null) {
			// The same list request is sent again 30 seconds after a 835 message arrives.
			mCamera.sendIOCtrl(0, 832, SMsgAVIoctrlListWifiApReq.parseContent());
		}
	}

	/** 初始化录像模式 */
	private void initRecordingMode() {
		if (mCamera != null) {
			// Sends type 786 with the motion-detect request body for the channel; the handler
			// reads the int at offset 4 of the 787 reply as the recording type.
			mCamera.sendIOCtrl(0, 786,
					SMsgAVIoctrlGetMotionDetectReq.parseContent(cameraInfo.getChannelIndex()));
		}
	}

	/** 初始化移动侦测 */
	private void initMotionDetection() {
		if (mCamera != null) {
			// The 807 reply carries the sensitivity as a little-endian int at offset 4.
			mCamera.sendIOCtrl(0, 806,
					SMsgAVIoctrlGetMotionDetectReq.parseContent(cameraInfo.getChannelIndex()));
		}
	}

	@Override
	protected void initMessageHandler() {
		// Handles both IO-control replies forwarded by receiveIOCtrlData and local messages; local
		// messages carry no "data" entry, and their cases never read it.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				byte[] data = bundle.getByteArray("data");
				String info = "";
				switch (msg.what) {
				// Posted by onSdcardListener.onOk while the camera formats the card; case 897
				// dismisses the dialog.
				case 1:// 显示进度框
					showProgressDialog(bundle);
					break;
				case ConstantInterface.NETWORK_ERROR:
					info = bundle.getString("msg");
					dismissProgressDialog(info);
					break;
				case 513:
					info = bundle.getString("msg");
					dismissProgressDialog(info);
					break;
				case 515:
					info = bundle.getString("msg");
					dismissProgressDialog(info);
					break;
				case 807:// 移动侦测回复
					// Sensitivity is sorted into five buckets: 0, 1..35, 36..65, 66..95 and above
					// 95. For example, 50 becomes index 2 of m_motionDetectionList.
					int sensitivity = Packet.byteArrayToInt_Little(data, 4);
					if (sensitivity == 0) {
						mMotionDetection = 0;
					} else if (sensitivity > 0 && sensitivity <= 35) {
						mMotionDetection = 1;
					} else if (sensitivity > 35 && sensitivity <= 65) {
						mMotionDetection = 2;
					} else if (sensitivity > 65 && sensitivity <= 95) {
						mMotionDetection = 3;
					} else if (sensitivity > 95) {
						mMotionDetection = 4;
					}
					txt_motion_detection.setText(m_motionDetectionList[mMotionDetection]);
					linear_motion_detection.setEnabled(true);
					pro_motion_detection.setIndeterminate(false);
					pro_motion_detection.setVisibility(View.GONE);
					break;
				case 787:// 获取录像设置回复
					int recordType = Packet.byteArrayToInt_Little(data, 4);
					// Values outside 0..2 leave the row disabled with its spinner running.
					if (recordType < 0 || recordType > 2) {
						break;
					}
					mRecordType = recordType;
					txt_video_mode.setText(m_recordingModeList[mRecordType]);
					linear_video_mode.setEnabled(true);
					pro_video_mode.setIndeterminate(false);
					pro_video_mode.setVisibility(View.GONE);
					break;
				case 803:
					// The quality is the signed byte at offset 4. The device counts it 1..5, and
					// it is stored as a list index 0..4, so a device value of 3 becomes index 2.
					int videoQuality = data[4];
					if (videoQuality < 1 || videoQuality > 5) {
						break;
					}
					mVideoQuality = videoQuality - 1;
					txt_quality.setText(m_qualityList[mVideoQuality]);
					linear_quality.setEnabled(true);
					pro_quality.setIndeterminate(false);
					pro_quality.setVisibility(View.GONE);
					break;
				case 867:
					// The environment byte is used directly as a list index and must be 0..3.
					int envMode = data[4];
					if (envMode < 0 || envMode > 3) {
						break;
					}
					mEnvMode = envMode;
					txt_environment.setText(m_environmentList[mEnvMode]);
					linear_enviromment.setEnabled(true);
					pro_environment.setIndeterminate(false);
					pro_environment.setVisibility(View.GONE);
					break;
				case 833:// 获取WIFI热点列表
					// Layout: a little-endian count at offset 0, then entries from offset 4, each
					// SWifiAp.getTotalSize() bytes long, with a 32-byte SSID followed by mode,
					// enctype, signal and status bytes.
					int cnt = Packet.byteArrayToInt_Little(data, 0);
					int size = SWifiAp.getTotalSize();// 每个热点的数据长度
					// The defaults are set before parsing, so an empty or short reply shows "none"
					// and disconnected.
					m_wifiList.clear();
					mWifi = getString(R.string.camera_none);// wifi名称
					mWifiStatus = getString(R.string.camera_tips_wifi_disconnect);// wifi状态
					// 40 bytes is the 4-byte count plus the 36 bytes read from the first entry.
					if (cnt > 0 && data.length >= 40) {
						int pos = 4;
						for (int i = 0; i < cnt; i++) {
							// Entry i starts at 4 + i*size. The loop stops at the first entry
							// whose 36 bytes would run past the array, so a count larger than the
							// data parses only the complete entries.
							if ((long) i * size + pos + 36 > data.length) {
								break;
							}
							byte[] ssid = new byte[32];
							System.arraycopy(data, i * size + pos, ssid, 0, 32);
							byte mode = data[i * size + pos + 32];
							byte enctype = data[i * size + pos + 33];
							byte signal = data[i * size + pos + 34];
							byte status = data[i * size + pos + 35];
							m_wifiList.add(new SWifiAp(ssid, mode, enctype, signal, status));
							// Any entry with status 1..4 sets the shown name and status, and a
							// later such entry overwrites an earlier one; status 0 leaves them
							// unchanged.
							if (status == 1) {// 已连接
								mWifi = getString(ssid);
								mWifiStatus = getString(R.string.camera_tips_wifi_connected);
							} else if (status == 2) {// 密码错误
								mWifi = getString(ssid);
								mWifiStatus = getString(R.string.camera_tips_wifi_wrongpassword);
							} else if (status == 3) { // 信号微弱
								mWifi = getString(ssid);
								mWifiStatus = getString(R.string.camera_tips_wifi_weak_signal);
							} else if (status == 4) {// 准备连接
								mWifi = getString(ssid);
								mWifiStatus = getString(R.string.camera_tips_wifi_ready);
							}
						}
					}
					txt_wifi_name.setText(mWifi);
					txt_wifi_state.setText(mWifiStatus);
					pro_wifi.setIndeterminate(false);
					pro_wifi.setVisibility(View.GONE);
					linear_wifi.setEnabled(true);
					break;
				case 835:
					// Queries the WiFi list again after 30 seconds so the row picks up the
					// camera's new connection state.
					m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 查询wifi列表
							mCamera.sendIOCtrl(0, 832, SMsgAVIoctrlListWifiApReq.parseContent());
						}
					}, 30000);
					break;
				case 837:
					SWifiAp.getTotalSize();
					byte[] ssid = new byte[32];
					// The status byte at offset 67 selects the same status strings as the list
					// reply; any other value keeps the previous status, but the row is still
					// re-enabled.
					if (data[67] == 0) {
						mWifi = getString(ssid);// wifi热点
						mWifiStatus = getString(R.string.camera_tips_wifi_disconnect);// wifi状态
					} else if (data[67] == 1) {
						mWifi = getString(ssid);
						mWifiStatus = getString(R.string.camera_tips_wifi_connected);
					} else if (data[67] == 2) {
						mWifi = getString(ssid);
						mWifiStatus = getString(R.string.camera_tips_wifi_wrongpassword);
					} else if (data[67] == 3) {
						mWifi = getString(ssid);
						mWifiStatus = getString(R.string.camera_tips_wifi_weak_signal);
					} else if (data[67] == 4) {
						mWifi = getString(ssid);
						mWifiStatus = getString(R.string.camera_tips_wifi_ready);
					}
					txt_wifi_name.setText(mWifi);
					txt_wifi_state.setText(mWifiStatus);
					pro_wifi.setIndeterminate(false);
					pro_wifi.setVisibility(View.GONE);
					linear_wifi.setEnabled(true);
					break;
				case 839:
					SWifiAp.getTotalSize();
					byte[] ssid1 = new byte[32];
					// Same handling as case 837, except the status byte is read at offset 99.
					if (data[99] == 0) {
						mWifi = getString(ssid1);// wifi热点
						mWifiStatus = getString(R.string.camera_tips_wifi_disconnect);// wifi状态
					} else if (data[99] == 1) {
						mWifi = getString(ssid1);
						mWifiStatus = getString(R.string.camera_tips_wifi_connected);
					} else if (data[99] == 2) {
						mWifi = getString(ssid1);
						mWifiStatus = getString(R.string.camera_tips_wifi_wrongpassword);
					} else if (data[99] == 3) {
						mWifi = getString(ssid1);
						mWifiStatus = getString(R.string.camera_tips_wifi_weak_signal);
					} else if (data[99] == 4) {
						mWifi = getString(ssid1);
						mWifiStatus = getString(R.string.camera_tips_wifi_ready);
					}
					txt_wifi_name.setText(mWifi);
					txt_wifi_state.setText(mWifiStatus);
					pro_wifi.setIndeterminate(false);
					pro_wifi.setVisibility(View.GONE);
					linear_wifi.setEnabled(true);
					break;
				case 817:
					// Layout: model in bytes 0..15, vendor in 16..31, then little-endian ints at
					// 32, 40 (total MB) and 44 (free MB).
					byte[] bytModel = new byte[16], bytVender = new byte[16];
					System.arraycopy(data, 0, bytModel, 0, 16);
					System.arraycopy(data, 16, bytVender, 0, 16);
					String strModel = getString(bytModel);
					String strVender = getString(bytVender);
					int nHead = Packet.byteArrayToInt_Little(data, 32);
					int nFree = Packet.byteArrayToInt_Little(data, 44);
					mTotalSize = Packet.byteArrayToInt_Little(data, 40);
					if (mTotalSize != 0) {
						// Integer percentage, for example 8000 MB free of 32000 gives
						// 8000*100/32000 = 25.
						progress = nFree * 100 / mTotalSize;
					}
					txt_available_space.setText(nFree + " MB");
					txt_all_space.setText(mTotalSize + " MB");
					progressBar.setProgress(progress);
					break;
				case 819:
					// A zero first byte means the camera accepted the password; any other value
					// shows nothing and stores nothing.
					if (data[0] == 0) {
						isModifyPassword = true;
						// 保存密码到云端和本地数据库
						eaApp.getCurCameraInfo().setView_password(newPassword);
						// The app's cached info is updated first; the controller call then passes
						// newPassword as the view password along with the unchanged fields of
						// cameraInfo.
						CameraController contro = new CameraController(CameraAdvanceSettingActivity.this);
						contro.updateDeviceInfoByDBID(cameraInfo.getId(), cameraInfo.getUUID(), cameraInfo.getDeviceRemark(),
								cameraInfo.getDeviceTitle(), cameraInfo.getDev_pwd(), cameraInfo.getView_account(), newPassword,
								cameraInfo.getEventNotification(), cameraInfo.getChannelIndex());

						// 保存新密码到云端
						UpdateCameraPwdInfoAsyncTask task = new UpdateCameraPwdInfoAsyncTask(CameraAdvanceSettingActivity.this, m_handler);
						// The task gets m_handler, so any messages it sends are handled by this
						// same handler; its parameters are the session id, the UUID and the new
						// password, in that order.
						task.execute(new String[] { eaApp.getCurUser().getSessionId(), cameraInfo.getUUID(), newPassword });
						showToastMessage(R.string.camera_tips_modify_security_code_ok, Toast.LENGTH_LONG);
					}
					break;
				case 897:// 格式化sd卡
					// The progress dialog from case 1 is dismissed whether or not the format
					// succeeded.
					dismissProgressDialog("");
					if (data[4] == 0) {// 格式化成功
						showToastMessage(R.string.camera_tips_format_sdcard_success, Toast.LENGTH_LONG);
						CameraController mCameraController = new CameraController(CameraAdvanceSettingActivity.this);
						// After a successful format, the events stored for this camera's UUID are
						// deleted through the controller.
						mCameraController.deleteEvent(cameraInfo.getUUID());
					} else {
						showToastMessage(R.string.camera_tips_format_sdcard_failed, Toast.LENGTH_LONG);
					}
					break;
				case ConstantInterface.USER_OFFLINE:
					// 显示注销提示框
					info = bundle.getString("msg");
					// Shows the logout prompt with the message text from the bundle.
					showLogout(info);
					break;
				default:
					break;
				}
			}

		};
	}

	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {
		}

		@Override
		public void onRightImgBtnClicked() {
		}

		@Override
		public void onLeftTextBtnClicked() {
		}

		@Override
		public void onLeftImgBtnClicked() {
			// Only the left image button acts; it runs quit, which may reconnect the camera before
			// finishing.
			quit();
		}
	};

	@Override
	public void onDestroy() {
		if (mCamera != null) {
			// Unregistering stops further replies from being posted to this activity's handler
			// after it is destroyed.
			mCamera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	private void quit() {
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		// After a confirmed password change, the camera is reconnected in this order: set the
		// password, stop channel 0, disconnect, connect by UUID, and start with the view account
		// and new password. Then the device-info (816), stream-support (808) and audio-format
		// (810) queries are sent again.
		if (mCamera != null && isModifyPassword) {
			mCamera.setPassword(cameraInfo.getView_password());// 修改密码
			mCamera.unregisterIOTCListener(this);// 注销监听
			mCamera.stop(0);
			mCamera.disconnect();// 断开摄像头连接
			mCamera.connect(cameraInfo.getUUID());// 连接摄像头
			mCamera.start(0, cameraInfo.getView_account(), cameraInfo.getView_password());
			mCamera.sendIOCtrl(0, 816, SMsgAVIoctrlDeviceInfoReq.parseContent());
			mCamera.sendIOCtrl(0, 808,
					SMsgAVIoctrlGetSupportStreamReq.parseContent());
			mCamera.sendIOCtrl(0, 810,
					SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		}
		// Finishes in both cases, after any reconnect requests have been issued.
		doFinish();
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		// Only replies from this screen's camera object are forwarded. The handler message carries
		// the IO-control type as what, with "sessionChannel" and "data" in its bundle, so the
		// views are updated from the handler rather than from this callback.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", sessionChannel);
			bundle.putByteArray("data", data);
			Message msg = m_handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}
	}

	private static String getString(final byte[] data) {
		StringBuilder sBuilder = new StringBuilder();
		// Reads bytes up to the first zero or the array's end, one char per byte; for example
		// 'a','b',0,'c' gives "ab".
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0)
				break;
			sBuilder.append((char) data[i]);
		}
		return sBuilder.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_update_pwd:
			// The password and WiFi screens receive no current value; the four list screens below
			// get theirs as the extra value.
			doStartActivityForResult(this, CameraResetPwdActivity.class, 4101);
			break;
		case R.id.linear_wifi:
			doStartActivityForResult(this, CameraWifiManagerActivity.class, 4102);
			break;
		case R.id.linear_quality:
			// One list activity serves all four settings, told apart by request code; the current
			// index is passed along and may still be -1 if no reply has come yet.
			doStartActivityForResult(this, CameraQualityListActivity.class, 4097, mVideoQuality);
			break;
		case R.id.linear_enviromment:
			doStartActivityForResult(this, CameraQualityListActivity.class, 4098, mEnvMode);
			break;
		case R.id.linear_motion_detection:
			doStartActivityForResult(this, CameraQualityListActivity.class, 4099, mMotionDetection);
			break;
		case R.id.linear_video_mode:
			doStartActivityForResult(this, CameraQualityListActivity.class, 4100, mRecordType);
			break;
		// 清空SD卡
		case R.id.linear_sdcard:
			// The dialog content is prepared before the popup is placed at the bottom centre of
			// the screen.
			popuWindow.showCameraSdcardDialog();
			popuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到新的Activity
	 * 
	 * @param context
	 * @param clazz
	 * @param requestCode
	 * @param value
	 */
	@Override
	public void doStartActivityForResult(Context context, Class<?> clazz, int requestCode, int value) {
		Intent intent = new Intent(context, clazz);
		// The request code goes under "REQUEST" and the current value under "REQUEST_OTHER".
		intent.putExtra("REQUEST", requestCode);
		intent.putExtra("REQUEST_OTHER", value);
		this.startActivityForResult(intent, requestCode);
		this.setAnim(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// -1 is Activity.RESULT_OK; a cancelled picker changes nothing.
		if (resultCode != -1) {
			return;
		}
		SWifiAp wifiParam;
		int videoQuality, envMode, motionDetection, recType, md, rd;
		String newPwd, pwd;
		int index;
		switch (requestCode) {
		case 4101:// 修改密码
			// The password is sent with the current view password. newPassword is kept only when a
			// camera exists and is saved only when reply 819 confirms it.
			newPwd = intent.getStringExtra("REQUEST");
			if (mCamera != null) {
				mCamera.sendIOCtrl(0, 818,
						SMsgAVIoctrlSetPasswdReq.parseContent(cameraInfo.getView_password(), newPwd));
				// 等待摄像头确认后再保存密码
				newPassword = newPwd;
			}
			break;
		case 4102:// 连接WIFI
			// The picked index refers to m_wifiList as the list reply last filled it; the
			// password's bytes come from the "pwd" extra.
			index = intent.getIntExtra("REQUEST", 0);
			pwd = intent.getStringExtra("pwd");
			wifiParam = m_wifiList.get(index);
			if (mCamera != null) {
				mCamera.sendIOCtrl(0, 834,
						SMsgAVIoctrlSetWifiReq.parseContent(wifiParam.ssid, pwd.getBytes(), wifiParam.mode,
								wifiParam.enctype));
			}
			break;
		case 4097:// 设置视频质量
			videoQuality = intent.getIntExtra("REQUEST", 0);
			// The request is sent only once a current value is known and it differs from the pick;
			// the device value is the index plus 1, so index 2 is sent as 3, mirroring case 803.
			if ((mCamera != null) && (mVideoQuality != -1) && (mVideoQuality != videoQuality)) {
				mCamera.sendIOCtrl(
						0,
						800,
						SMsgAVIoctrlSetStreamCtrlReq.parseContent(cameraInfo.getChannelIndex(),
								(byte) (videoQuality + 1)));
				txt_quality.setText("");
				pro_quality.setIndeterminate(true);
				pro_quality.setVisibility(View.VISIBLE);
				// Querying again re-reads quality, video mode and environment, and case 803 then
				// hides the spinner again.
				initVideoSetting();
			}
			break;
		case 4098:// 设置环境模式
			envMode = intent.getIntExtra("REQUEST", 0);
			if (mCamera != null && (mEnvMode != -1) && mEnvMode != envMode) {
				mCamera.sendIOCtrl(0, 864,
						SMsgAVIoctrlSetEnvironmentReq.parseContent(cameraInfo.getChannelIndex(), (byte) envMode));
				txt_environment.setText("");
				pro_environment.setIndeterminate(true);
				pro_environment.setVisibility(View.VISIBLE);
				initVideoSetting();
			}
			break;
		case 4099:// 设置移动侦测
			motionDetection = intent.getIntExtra("REQUEST", 0);
			if (mCamera != null && (mMotionDetection != -1) && mMotionDetection != motionDetection) {
				// Index to sensitivity: 0, 25, 50, 75 or 100. Each lands in the reply bucket of
				// the same index, for example 50 falls in 36..65 and reads back as 2.
				md = 0;
				if (motionDetection == 0) {
					md = 0;
				} else if (motionDetection == 1) {
					md = 25;
				} else if (motionDetection == 2) {
					md = 50;
				} else if (motionDetection == 3) {
					md = 75;
				} else if (motionDetection == 4) {
					md = 100;
				}
				mCamera.sendIOCtrl(0, 804,
						SMsgAVIoctrlSetMotionDetectReq.parseContent(cameraInfo.getChannelIndex(), md));
				txt_motion_detection.setText("");
				pro_motion_detection.setIndeterminate(true);
				pro_motion_detection.setVisibility(View.VISIBLE);
				initMotionDetection();
			}
			break;
		case 4100:// 设置录像模式
			recType = intent.getIntExtra("REQUEST", 0);
			if (mCamera != null && (mRecordType != -1) && mRecordType != recType) {
				// rd equals recType for 0..3 and is 0 for any other value; the reply handler shows
				// only 0..2.
				rd = 0;
				if (recType == 0) {
					rd = 0;
				} else if (recType == 1) {
					rd = 1;
				} else if (recType == 2) {
					rd = 2;
				} else if (recType == 3) {
					rd = 3;
				}
				mCamera.sendIOCtrl(0, 784,
						SMsgAVIoctrlSetRecordReq.parseContent(cameraInfo.getChannelIndex(), rd));
				txt_video_mode.setText("");
				pro_video_mode.setIndeterminate(true);
				pro_video_mode.setVisibility(View.VISIBLE);
				// Sends the 786 query again so case 787 redraws the row.
				initRecordingMode();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 格式化Sd卡
	 */
	public CameraSdcardViewHolder.OnSdcardListener onSdcardListener = new CameraSdcardViewHolder.OnSdcardListener() {
		@Override
		public void onOk() {
			if (mCamera != null) {
				// Sends the format request for storage index 0, closes the dialog and posts
				// message 1 to show progress; case 897 reports the result.
				mCamera.sendIOCtrl(0, 896,
						SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
				popuWindow.dimissCameraSdcardDialog();
				Message msg = m_handler.obtainMessage();
				msg.what = 1;
				m_handler.sendMessage(msg);
			}
		}

		@Override
		public void onCancel() {
			// Cancel only closes the dialog and sends nothing to the camera.
			popuWindow.dimissCameraSdcardDialog();
		}
	};
}
