/*
 * Drives the live-view screen for one camera. On creation it takes the current camera from the app
 * object, registers itself as that camera's listener, connects if no session is open, and attaches
 * the Monitor view to the selected channel. The IRegisterIOTCListener callbacks turn camera
 * results into Messages. Connection result codes and stream statistics go to m_handler, which
 * updates the status text, enables or disables the controls and reconnects. Event list and event
 * report payloads go to eventHandler, which parses them into CameraEventInfo rows, stores them
 * through CameraController and refreshes the unread badge. The listening and speaking flags hold
 * the audio state: clicks change them, onResume replays them, and quit records them in
 * LastAudioMode before stopping the streams.
 */
package com.selmerel.easmartpower.phone.camera;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.camera.MyCamera;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.selmerel.view.BadgeView;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.camera.CameraEventInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CameraMainActivity extends BaseActivity implements View.OnClickListener, IRegisterIOTCListener {
	/**
	 * Set in initData from the app's current camera selection; it supplies the UUID, channel index
	 * and view credentials used for every connect and database call.
	 */
	private EACameraInfo cameraInfo = null;
	private CameraController mCameraController;
	private BadgeView userBadgeView;
	/**
	 * Public and static, and replaced in initData with the app's camera object each time this
	 * screen is created; each callback compares against it by identity.
	 */
	public static MyCamera mCamera = null;
	private Monitor myMonitor;
	private ImageView online_img;
	private TextView online_txt;
	private TextView online_user_num;
	private LinearLayout linear_guide,linear_noline;
	private TextView txt_no_online;
	/**
	 * Text last shown in online_txt; each connection result case in m_handler rewrites it from a
	 * string resource.
	 */
	private String mConnStatus = "";
	
	/**
	 * Latest stream statistics for the selected channel, overwritten by receiveFrameInfo; width
	 * and height come from each decoded frame in receiveFrameData.
	 */
	private int mVideoFPS;
	private long mVideoBPS;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mVideoFlip = -1;
	private int mOnlineNm;
	private int mFrameCount;
	private int mIncompleteFrameCount;

	/**
	 * Message codes this class posts to m_handler itself; they share the what field with the
	 * camera result codes handled in the same switch.
	 */
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	private static final int STS_SNAPSHOT_SCANED = 98;
	/**
	 * Channel index taken from cameraInfo; every stream call and callback filter in this class
	 * uses it.
	 */
	private int mSelectedChannel;
	/**
	 * At most one of these two flags is true: each click case in onClick that sets one to true
	 * clears the other first.
	 */
	private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private ImageView btn_capture,btn_monitor,btn_screen_adjust,btn_mute,btn_intercom;
	private RelativeLayout linear_screen_menu;
	private TextView txt_screen_menu1,txt_screen_menu2,txt_screen_menu3,txt_screen_menu4;
	private Button btn_event,btn_photo,btn_settings,btn_advanced_settings;
	private PreferenceUtil preUtil;
	/**
	 * Result of the preference check in initView; when true the guide overlay is shown until the
	 * user taps it.
	 */
	private boolean isInit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_operate_main);
		// initData builds the views through initView before it touches the camera, so the status
		// views exist when the connection state is written.
		initData();
	}
	
	@Override
	public void onDestroy() {
		// Unregistering stops camera callbacks from posting to this activity's handlers after it
		// is destroyed.
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The audio flags are left unchanged here, so onResume can restart exactly the audio mode
		// that was active before the pause.
		if (mCamera != null) {
	        mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
	        mCamera.stopShow(mSelectedChannel);
		}
		if (myMonitor != null) {
			myMonitor.deattachCamera();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches the view detached in onPause and restarts video, then replays listening or
		// speaking from the flags.
		if (myMonitor != null) {
			myMonitor.attachCamera(mCamera, mSelectedChannel);
		}
		if (mCamera != null) {
	        mCamera.startShow(mSelectedChannel);
	        if (mIsListening) {
                mCamera.startListening(mSelectedChannel);
			}
			if (mIsSpeaking) {
                mCamera.startSpeaking(mSelectedChannel);
			}
		}
		// Refreshes the badge, because events may have been read or added while another screen was
		// in front.
		changeUserLogCount();
	}
	
	/**
	 * Counts the events stored locally for this camera's UUID that are still unread. The badge
	 * shows the number when it is above zero and is hidden otherwise; any exception is printed and
	 * swallowed.
	 */
	public void changeUserLogCount() {
		try {
			if (mCameraController != null) {
				int num = mCameraController.queryLocalUnReadedEventNum(cameraInfo.getUUID());
				if (num > 0) {
	   				userBadgeView.setNumText(new StringBuilder().append(num).toString());
	   				userBadgeView.show();
	   			} else {
	   				userBadgeView.hide();
	   			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The steps must run in this order: the selected index is stored in the app first, then camera
	 * info, channel and camera object are read back from it.
	 */
	private void initData() {
		BaseInfoVO vo = eaApp.getCurBaseInfo();
		int index = eaApp.getCameraPosition(vo);
		eaApp.setCurCameraSelectedIndex(index);
		cameraInfo = eaApp.getCurCameraInfo();
		mSelectedChannel = cameraInfo.getChannelIndex();
		mCamera = eaApp.getCurMyCamera(cameraInfo);
		Display getOrient = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		getOrient.getOrientation();
		initView();
		if (mCamera != null) {
			// Registering before connecting lets the result codes raised by connect and start
			// reach this screen's handlers.
			mCamera.registerIOTCListener(this); 
			
	    	// Without an open session it connects by UUID, starts channel 0 with the view
	    	// password, and sends three requests: supported streams, device info and audio output
	    	// format.
	    	if (!mCamera.isSessionConnected()) {
	    		mCamera.connect(cameraInfo.getUUID());
	    		mCamera.start(0, "admin", cameraInfo.getView_password());
	    		
	    		mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
		        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
	    		
	    		mConnStatus = getText(R.string.camera_connstus_connecting).toString();
	    		if (online_txt != null) {
	    			online_txt.setText(mConnStatus);
		        	online_img.setImageResource(R.drawable.camera_online_img);
		        }
	    	} else {
		        mConnStatus = getText(R.string.camera_connstus_connected).toString();
		        if (online_txt != null) {
		        	online_txt.setText(mConnStatus);
		        	online_img.setImageResource(R.drawable.camera_online_img);
		        }
		    }
	    	
	    	// Video display is started in both branches, whether the session was already open or
	    	// has just been started.
	    	mCamera.startShow(mSelectedChannel);
		}
	    // Marks the camera as no longer new and saves it; any failure here is ignored.
	    try {
			cameraInfo.setNewDevice(false);
			CameraController devCon = new CameraController(CameraMainActivity.this);
			devCon.updateCameraInfo(cameraInfo);
		} catch (Exception e) {}
	}
	
	private void initView() {
		preUtil = new PreferenceUtil(this);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.camera_operate_title);
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		
		online_img = (ImageView) findViewById(R.id.camera_operate_online_img);
		online_txt = (TextView) findViewById(R.id.camera_operate_online_txt);
		online_user_num = (TextView) findViewById(R.id.camera_operate_online_num);
		
		linear_guide = (LinearLayout)findViewById(R.id.linear_guide);
		linear_noline = (LinearLayout)findViewById(R.id.linear_no_online);
		txt_no_online = (TextView)findViewById(R.id.txt_no_online);
		
		btn_capture = (ImageView)findViewById(R.id.btn_capture);
		btn_monitor = (ImageView)findViewById(R.id.btn_monitor);
		btn_screen_adjust = (ImageView)findViewById(R.id.btn_screen_adjust);
		btn_mute = (ImageView)findViewById(R.id.btn_mute);
		btn_intercom= (ImageView)findViewById(R.id.btn_intercom);
		
		linear_screen_menu = (RelativeLayout)findViewById(R.id.linear_screen_menu);
		txt_screen_menu1 = (TextView)findViewById(R.id.camera_screen_menu1);
		txt_screen_menu2 = (TextView)findViewById(R.id.camera_screen_menu2);
		txt_screen_menu3 = (TextView)findViewById(R.id.camera_screen_menu3);
		txt_screen_menu4 = (TextView)findViewById(R.id.camera_screen_menu4);
		
		btn_event = (Button)findViewById(R.id.btn_event);
		btn_photo= (Button)findViewById(R.id.btn_photo);
		btn_settings = (Button)findViewById(R.id.btn_settings);
		btn_advanced_settings = (Button)findViewById(R.id.btn_advanced_settings);
		btn_capture.setOnClickListener(this);
		btn_monitor.setOnClickListener(this);
		btn_screen_adjust.setOnClickListener(this);
		btn_mute.setOnClickListener(this);
		btn_intercom.setOnClickListener(this);
		
		txt_screen_menu1.setOnClickListener(this);
		txt_screen_menu2.setOnClickListener(this);
		txt_screen_menu3.setOnClickListener(this);
		txt_screen_menu4.setOnClickListener(this);
		
		btn_event.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_settings.setOnClickListener(this);
		btn_advanced_settings.setOnClickListener(this);
		linear_guide.setOnClickListener(this);
		// Detaches a previously held monitor before the field is replaced, so the old view stops
		// receiving frames.
		if (myMonitor != null) {
			myMonitor.deattachCamera();
		}
		myMonitor = (Monitor) findViewById(R.id.monitor);
		myMonitor.setMaxZoom(3.f);
		myMonitor.setBgColor(0x0000000);
		myMonitor.setZOrderOnTop(true);
		myMonitor.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// mCamera and mSelectedChannel are already set by initData, which calls this method before
		// it touches the camera.
		myMonitor.attachCamera(mCamera, mSelectedChannel);
		
		// Syncs the audio buttons with the flags; both flags are false on creation, so the mute
		// button starts selected.
		setListenerOrSpeakState();
		isInit = preUtil.isInit(16);
		if(isInit){
			setGuideLinear(View.VISIBLE);
		}
		mCameraController = new CameraController(this);
    	// The unread badge is anchored to the event button.
    	userBadgeView = new BadgeView(CameraMainActivity.this, findViewById(R.id.btn_event));
    	userBadgeView.setBadgeMargin(0);
	}
	
	/**
	 * Builds a window from 1440 minutes (24 hours) ago up to now and asks the camera for the
	 * events in it on cameraInfo.channelIndex. The local event counter is reset before the request
	 * is sent.
	 */
	private void startSearch(){
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(new Date());
		calendarStart.add(Calendar.MINUTE, -1440);
		
		mCamera.resetEventCount();
		mCamera.sendIOCtrl(0, 792,
				AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(
						cameraInfo.channelIndex, calendarStart.getTimeInMillis(), System
								.currentTimeMillis(), (byte) 0,(byte) 0 ));
		
	}
	
	/**
	 * Shows or hides the offline overlay and sets the enabled state of eight controls. btn_photo
	 * is never disabled here, so saved photos stay reachable while the camera is offline.
	 */
	private void setCameraOnline(boolean isOnline,String msg){
		if(isOnline){
			linear_noline.setVisibility(View.GONE);
			btn_capture.setEnabled(true);
			btn_monitor.setEnabled(true);
			btn_screen_adjust.setEnabled(true);
			btn_mute.setEnabled(true);
			btn_intercom.setEnabled(true);
			
			btn_event.setEnabled(true);
			btn_settings.setEnabled(true);
			btn_advanced_settings.setEnabled(true);
		}else{
			linear_noline.setVisibility(View.VISIBLE);
			txt_no_online.setText(msg);
			btn_capture.setEnabled(false);
			btn_monitor.setEnabled(false);
			btn_screen_adjust.setEnabled(false);
			btn_mute.setEnabled(false);
			btn_intercom.setEnabled(false);
			
			btn_event.setEnabled(false);
			btn_settings.setEnabled(false);
			btn_advanced_settings.setEnabled(false);
		}
	}
	
	private void setGuideLinear(int visible){
		linear_guide.setVisibility(visible);
	}
	
	/**
	 * Toggles the flip menu; the adjust button's selected state always mirrors whether the menu is
	 * visible.
	 */
	private void setScreenMenuVisibility(){
		if(linear_screen_menu.getVisibility()== View.VISIBLE){
			linear_screen_menu.setVisibility(View.GONE);
			btn_screen_adjust.setSelected(false);
		}else{
			linear_screen_menu.setVisibility(View.VISIBLE);
			btn_screen_adjust.setSelected(true);
		}
	}
	
	@Override
	protected void initMessageHandler() {
		// One switch serves camera session and channel result codes, the two STS codes, and IOCtrl
		// types forwarded from receiveIOCtrlData. A type with no matching case has no effect.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int evt = msg.what;
				Bundle bundle = msg.getData();
				// Session messages carry an empty bundle, so Bundle.getInt returns its default of
				// 0 for them.
				int avChannel = bundle.getInt("avChannel");
				try {
					bundle.getByteArray("data");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				switch (evt) {
				case 11:
					// Shows "connecting" only while the session or the selected channel is not yet
					// connected.
					if (!mCamera.isSessionConnected()
							|| !mCamera.isChannelConnected(mSelectedChannel)) {
						mConnStatus = getText(R.string.camera_connstus_connecting).toString();
						if (online_txt != null) {
							online_txt.setText(mConnStatus);
							online_img.setImageResource(R.drawable.camera_online_img);
						}
					}
					break;
				case 12:
					// Needs an open session and a connected selected channel with a matching
					// avChannel. A session message reads avChannel as 0, so it passes only when
					// mSelectedChannel is 0. On success it enables the controls and requests the
					// last day of events.
					if (mCamera.isSessionConnected()
							&& avChannel == mSelectedChannel
							&& mCamera.isChannelConnected(mSelectedChannel)) {
						mConnStatus = getText(R.string.camera_connstus_connected).toString();
						if (online_txt != null) {
							online_txt.setText(mConnStatus);
							online_img.setImageResource(R.drawable.camera_online_img);
						}
						setCameraOnline(true,"");
						startSearch();
					}
					break;
				case 13:
					// Disconnects without reconnecting; the controls stay disabled until a later
					// connected result.
					mConnStatus = getText(R.string.camera_connstus_disconnect).toString();
					if (online_txt != null) {
						online_txt.setText(mConnStatus);
						online_img.setImageResource(R.drawable.camera_online_no_img);
					}
					setCameraOnline(false,getText(R.string.camera_no_online).toString());
					if(mCamera != null){
						mCamera.disconnect();
					}
					break;
				case 16:
					// reconnect the camera and restore the stream
					if(mCamera != null){
						// Audio and video are stopped and the channel is stopped before
						// disconnecting. The connect, start and request sequence then repeats the
						// startup steps, with the view account in place of a fixed name.
						mCamera.stopSpeaking(mSelectedChannel);
						mCamera.stopListening(mSelectedChannel);
						mCamera.stopShow(mSelectedChannel);
						mCamera.stop(mSelectedChannel);
						mCamera.disconnect();
						mCamera.connect(cameraInfo.getUUID());
						mCamera.start(0, cameraInfo.getView_account(), cameraInfo.getView_password());
						
						mCamera.startShow(mSelectedChannel);
						
						mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						if (mIsListening) {
					        mCamera.startListening(mSelectedChannel);
				        }
					}
					break;
				case 14:
					// Unknown device: shows the message, disables the controls and drops the
					// session without retrying.
					mConnStatus = getText(R.string.camera_connstus_unknown_device).toString();
					if (online_txt != null) {
						online_txt.setText(mConnStatus);
						online_img.setImageResource(R.drawable.camera_online_no_img);
					}
					setCameraOnline(false,getText(R.string.camera_unknown_device).toString());
					if(mCamera != null){
						mCamera.disconnect();
					}
					break;
				case 18:
					// After showing the failure and disabling the controls, it runs the same full
					// reconnect sequence as case 16. The controls return only when a connected
					// result arrives.
					mConnStatus = getText(R.string.camera_connstus_connection_failed).toString();
					if (online_txt != null) {
						online_txt.setText(mConnStatus);
						online_img.setImageResource(R.drawable.camera_online_no_img);
					}
					setCameraOnline(false,getText(R.string.camera_connection_failed).toString());
					if(mCamera != null){
						mCamera.stopSpeaking(mSelectedChannel);
						mCamera.stopListening(mSelectedChannel);
						mCamera.stopShow(mSelectedChannel);
						mCamera.stop(mSelectedChannel);
						mCamera.disconnect();
						mCamera.connect(cameraInfo.getUUID());
						mCamera.start(0, cameraInfo.getView_account(), cameraInfo.getView_password());
						
						mCamera.startShow(mSelectedChannel);
						
						mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						if (mIsListening) {
					        mCamera.startListening(mSelectedChannel);
				        }
					}
					break;
					
				case 15:
					// Wrong password: disconnects without retrying, since a retry would use the
					// same stored credentials.
					mConnStatus = getText(R.string.camera_connstus_wrong_password).toString();
					if (online_txt != null) {
						online_txt.setText(mConnStatus);
						online_img.setImageResource(R.drawable.camera_online_no_img);
					}
					setCameraOnline(false,getText(R.string.camera_wrong_password).toString());
					if(mCamera != null){
						mCamera.disconnect();
					}
					break;
				case STS_SNAPSHOT_SCANED:
					// Posted by the media scanner callback in captureImg after a snapshot has been
					// saved and scanned.
					showToastMessage(R.string.camera_tips_snapshot_ok,Toast.LENGTH_LONG);
					break;
					
				case STS_CHANGE_CHANNEL_STREAMINFO:
					// mOnlineNm was stored by receiveFrameInfo before this message was posted.
					if (online_user_num != null) {
						online_user_num.setText(String.valueOf(mOnlineNm));
					}
					break;
				}
			}
		};
	}
	
	/**
	 * The snapshot is taken before the monitor is detached and the show is stopped, so the stored
	 * thumbnail is the current frame. The channel is saved by UID even when no snapshot is
	 * available.
	 */
	private void quit(){
		byte[] data = null;
		if (mCamera != null) {
			data = CameraController.getByteArrayFromBitmap(mCamera.Snapshot(mSelectedChannel));
		}
		CameraController cameraController = new CameraController(this);
		cameraController.updateDeviceChannelByUID(cameraInfo.getUUID(), mSelectedChannel);
		if (data != null) {
			cameraController.updateDeviceSnapshotByUID(cameraInfo.getUUID(), data);
		}
		if (myMonitor != null) {
			myMonitor.deattachCamera();
		}
		if (mCamera != null) {
			// Records the audio mode on the shared camera: 1 for listening, 2 for speaking, 0 for
			// neither.
			if (mIsListening) {
				mCamera.LastAudioMode = 1;
			} else if (mIsSpeaking) {
				mCamera.LastAudioMode = 2;
			} else {
				mCamera.LastAudioMode = 0;
			}
			mCamera.unregisterIOTCListener(CameraMainActivity.this);
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mCamera.stopShow(mSelectedChannel);
		}
		setResult(RESULT_OK);
		CameraMainActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through quit so the channel, snapshot and audio mode are saved; the method
		// then returns false. Other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * True only for a mounted, writable state; a read-only mount reports a different state and
	 * counts as unavailable.
	 */
	private static boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Builds IMG_yyyyMMdd_HHmmss.jpg from the current local time, padding each field below 10 with
	 * a zero. Calendar months start at 0, so month index 2 becomes 3 and is written as "03"; hour
	 * 9 becomes "09".
	 */
	private static String getFileNameWithTime() {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH )+ 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH );
		int mHour = c.get(Calendar.HOUR_OF_DAY );
		int mMinute = c.get(Calendar.MINUTE);
		int mSec = c.get(Calendar.SECOND);
		c.get(Calendar.MILLISECOND);
		StringBuffer sb = new StringBuffer();
		// IMG_yyyyMMdd_HHmmss.jpg
		sb.append("IMG_");
		sb.append(mYear);
		if (mMonth < 10) sb.append('0');
		sb.append(mMonth);
		if (mDay < 10) sb.append('0');
		sb.append(mDay);
		sb.append('_');
		if (mHour < 10) sb.append('0');
		sb.append(mHour);
		if (mMinute < 10) sb.append('0');
		sb.append(mMinute);
		if (mSec < 10) sb.append('0');
		sb.append(mSec);
		sb.append(".jpg");
		return sb.toString();
	}
	
	private boolean saveImage(String fileName, Bitmap frame) {
		// A null or empty name returns false before any file is opened.
		if (null == fileName || fileName.length() <= 0) return false;
		FileOutputStream fos = null;
		boolean flag = true; 
		try {
			// Opened with append set to false, so a file of the same name is replaced.
			fos = new FileOutputStream(fileName, false);
			frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			flag = false; 
		} finally {
			try {
				// The stream is closed here only when writing failed. A successful write was
				// already closed in the try block and is then registered in the media store.
				if (flag == false&&fos != null) {
					fos.close();	
				} else if (flag) {
					addImageGallery(new File(fileName)); 
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag; 
	}
	
	/**
	 * Inserts a media store row with the file's absolute path and JPEG type into external images,
	 * so the file can be found by the gallery.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	private void captureImg(){
		// A snapshot needs a connected channel; otherwise the failure toast is shown and nothing
		// is written.
		if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
			showToastMessage(R.string.camera_tips_snapshot_failed, Toast.LENGTH_LONG);
			return;
		}
		if (isSDCardValid()) {
			// The path is getImgDir()/Snapshot/<UUID>. mkdir creates only one level, so the parent
			// is created before the per-camera folder; a SecurityException is ignored.
			File parentFolder = new File( eaApp.getImgDir() + "/Snapshot/");
			File fileFolder = new File(parentFolder.getAbsolutePath() + "/" + cameraInfo.getUUID());
			if (!parentFolder.exists()) {
				try {
					parentFolder.mkdir();
				} catch(SecurityException se){};
			}
			if (!fileFolder.exists()) {
				try {
					fileFolder.mkdir();
				} catch(SecurityException se){};
			}
			String fileName = fileFolder.getAbsoluteFile() + "/"+ getFileNameWithTime();
			Bitmap bitmap = null;
			if (mCamera != null) {
				bitmap = mCamera.Snapshot(mSelectedChannel);
			} else {
				bitmap = null;
			}
			// A null or recycled bitmap, or a failed save, ends the method silently with no toast.
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					if (saveImage(fileName, bitmap)) {
						// The scan callback is not tied to the UI thread, so it posts
						// STS_SNAPSHOT_SCANED to m_handler instead of touching views.
						MediaScannerConnection.scanFile(this,
								new String[] { fileName.toString() },
								new String[] { "image/*" },
								new MediaScannerConnection.OnScanCompletedListener() {
									@Override
									public void onScanCompleted(String path,Uri uri) {
										Message msg = m_handler.obtainMessage();
										msg.what = STS_SNAPSHOT_SCANED;
										m_handler.sendMessage(msg);
									}
						});
	            	}
				}
			}
		} else {
			showToastMessage(R.string.camera_tips_no_sdcard, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Sends the set-video-mode request on session channel 0, for the camera's channel index, with
	 * flip cast to a byte. The menu items pass 0, 2, 1 and 3 in order.
	 */
	private void setScreenAdjust(int flip){
		mCamera.sendIOCtrl(0x00, 880,
			AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(cameraInfo.getChannelIndex(), (byte)flip));
	}
	
	/**
	 * Three states: listening selects the monitor button, speaking shows the intercom image, and
	 * neither selects the mute button. The intercom button itself is never left selected.
	 */
	private void setListenerOrSpeakState(){
		if (mIsListening) {
			btn_mute.setSelected(false);
			btn_intercom.setImageResource(R.drawable.camera_mute_bg);
			btn_intercom.setSelected(false);
			btn_monitor.setSelected(true);
		}else if (mIsSpeaking) {
			btn_mute.setSelected(false);
			btn_intercom.setImageResource(R.drawable.camera_intercom_bg);
			btn_intercom.setSelected(false);
			btn_monitor.setSelected(false);
		}else{
			btn_mute.setSelected(true);
			btn_intercom.setImageResource(R.drawable.camera_mute_bg);
			btn_intercom.setSelected(false);
			btn_monitor.setSelected(false);
		}
	}
	
	/**
	 * Only the left image button acts; it goes through quit, as the back key does.
	 */
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = 
			new TopBarViewHolder.OnTopButtonClickedListener(){
				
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
					quit();
				}
				
			};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_event:
				doStartActivity(this, CameraEventListActivity.class);
				break;
			case R.id.btn_photo:
				doStartActivity(this, CameraGalleryListActivity.class);
				break;
			case R.id.btn_settings:
				// The settings screen opens with request code 0; advanced settings is started for
				// a result with request code 2.
				doStartActivity(this, CameraEditActivity.class,0);
				break;
			case R.id.btn_advanced_settings:
				this.doStartActivityForResult(this, CameraAdvanceSettingActivity.class,2);
				break;
			case R.id.btn_monitor:
				// Speaking is stopped before listening starts, so only one audio direction is
				// active at a time.
				mCamera.stopSpeaking(mSelectedChannel);
	            mCamera.startListening(mSelectedChannel);
	            mIsListening = true;
	            mIsSpeaking = false;
	            setListenerOrSpeakState();
				break;
			case R.id.btn_mute:
				mCamera.stopListening(mSelectedChannel);
				mCamera.stopSpeaking(mSelectedChannel);
				mIsSpeaking = false;
				mIsListening = false;
				setListenerOrSpeakState();
				break;
			case R.id.btn_intercom:
				// A second tap while speaking turns all audio off; otherwise listening stops and
				// speaking starts.
				if(mIsSpeaking){
					mCamera.stopListening(mSelectedChannel);
					mCamera.stopSpeaking(mSelectedChannel);
					mIsSpeaking = false;
					mIsListening = false;
				}else{
					 mCamera.stopListening(mSelectedChannel);
		             mCamera.startSpeaking(mSelectedChannel);
		             mIsListening = false;
		             mIsSpeaking = true;
				}
				setListenerOrSpeakState();
				break;
			case R.id.btn_capture:
				captureImg();
				break;
			case R.id.btn_screen_adjust:
				setScreenMenuVisibility();
				break;
			case R.id.linear_guide:
				// Saving the preference flag stops the guide overlay from reappearing on later
				// visits.
				preUtil.saveFlag(16);
				setGuideLinear(View.GONE);
				break;
				
			case R.id.camera_screen_menu1:
				// The mode request is sent first, then the menu is closed through the same toggle
				// the adjust button uses.
				setScreenAdjust(0);
				setScreenMenuVisibility();
				break;
			case R.id.camera_screen_menu2:
				setScreenAdjust(2);
				setScreenMenuVisibility();
				break;
			case R.id.camera_screen_menu3:
				setScreenAdjust(1);
				setScreenMenuVisibility();
				break;
			case R.id.camera_screen_menu4:
				setScreenAdjust(3);
				setScreenMenuVisibility();
				break;
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		// Frames from another camera object or channel are ignored; only a change in frame size
		// updates the stored dimensions.
		if (mCamera == camera && avChannel == mSelectedChannel) {
			if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
				mVideoWidth = bmp.getWidth();
				mVideoHeight = bmp.getHeight();
			}
		}
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		
		// Stores the statistics and posts STS_CHANGE_CHANNEL_STREAMINFO, so the online user count
		// is shown from m_handler rather than from this callback.
		if (mCamera == camera && avChannel == mSelectedChannel) {
			mVideoFPS = frameRate;
			mVideoBPS = bitRate;
			mOnlineNm = onlineNm;
			mFrameCount = frameCount;
			mIncompleteFrameCount = incompleteFrameCount;
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			
			Message msg = m_handler.obtainMessage();
			msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}
		
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Forwards the session result code as the message type, with an empty bundle, so m_handler
		// reads avChannel as 0.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			
			Message msg = m_handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Only results for the selected channel are forwarded, with avChannel in the bundle so
		// case 12 can match it.
		if (mCamera == camera && avChannel == mSelectedChannel) {
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			
			Message msg = m_handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}	
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		if (mCamera == camera) {
			// event list and event report data go to eventHandler, everything else to m_handler
			if (793 != avIOCtrlMsgType
					&& 8191 != avIOCtrlMsgType) {
				// For this branch only the message type is set on the message.
				Bundle bundle = new Bundle();
				bundle.putInt("avChannel", avChannel);
				bundle.putByteArray("data", data);
				
				Message msg = m_handler.obtainMessage();
				msg.what = avIOCtrlMsgType;
				m_handler.sendMessage(msg);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("avChannel", avChannel);
				bundle.putByteArray("data", data);
				
				Message msg = eventHandler.obtainMessage();
				msg.what = avIOCtrlMsgType;
				msg.setData(bundle);
				eventHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Created during field initialization, so its messages run on the thread that constructed the
	 * activity.
	 */
	private Handler eventHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int channel = bundle.getInt("avChannel");
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
			case 793:
				if (data != null) {
					// A list payload shorter than 12 bytes is dropped, and this path skips
					// super.handleMessage. Byte 10 holds the event count, and the records start at
					// byte 12.
					if(data.length  < 12) return;
					byte enable = data[9];
					int cnt = (int)data[10];
					List<CameraEventInfo> list = new ArrayList<CameraEventInfo>();
					String uid = cameraInfo.getUUID();
					StringBuffer timeText = new StringBuffer();
					if(cnt > 0){
						int pos = 12;
						// Each record spans SAvEvent.getTotalSize() bytes: an 8-byte time, then
						// the event type at +8 and the status at +9.
						int offset = AVIOCTRLDEFs.SAvEvent.getTotalSize();
						for(int i=0;i < cnt;i++){
							// Stops at the first record whose first 10 bytes would run past the
							// array; record 1, for example, needs 12 + offset + 10 bytes.
							if ((i*offset)+pos+10 > data.length) break;
							byte[] timeBytes = new byte[8];
							System.arraycopy(data,(i*offset)+pos,timeBytes,0,8);
							STimeDay std = new STimeDay(timeBytes);
							
							byte eventType = data[(i*offset)+pos+8];
							byte status = data[(i*offset)+pos+9];
							
							// The buffer is reused for each record, so it is cleared first.
							timeText.delete(0, timeText.length());
							// Fields are joined without padding or separators; month 3, day 7,
							// hour 9 contribute "379".
							timeText.append(std.year).append(std.month).append(std.day).append(std.hour).append(std.minute).append(std.second);
							CameraEventInfo vo = new CameraEventInfo();
							vo.setUid(uid);
							vo.setTime(timeText.toString());
							vo.setStatus(status);
							list.add(vo);
						}
						
						// Rows are stored only when the count is positive, but the dialog is
						// dismissed and the badge refreshed for every payload of 12 bytes or more.
						mCameraController.insertLocalEventList(list, uid);
						
					}
					dismissProgressDialog("");
					changeUserLogCount();
				}
				break;
			case 8191:
				if (data != null) {
					try {
						byte[] timeBytes = new byte[8];
						// A report payload holds its time in bytes 0 to 7 and its status at byte
						// 21. An array too short for these throws, and the catch below skips the
						// event.
						System.arraycopy(data,0,timeBytes,0,8);
						byte status = data[21];
						
						STimeDay std = new STimeDay(timeBytes);
						
						StringBuffer timeText = new StringBuffer();
						timeText.append(std.year).append(std.month).append(std.day).append(std.hour).append(std.minute).append(std.second);
						String uid = cameraInfo.getUUID();
						CameraEventInfo vo = new CameraEventInfo();
						vo.setUid(uid);
						vo.setTime(timeText.toString());
						vo.setStatus(status);
						// Stores the single event and refreshes the badge at once, so a new event
						// is counted while this screen is open.
						mCameraController.insertLocalEvent(vo,uid);
						changeUserLogCount();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
