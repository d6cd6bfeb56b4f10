/*
 * Adds a camera to the current user's account by UID and password. On start a CheckWifiStateTask
 * checks the network, and the handler enables or disables the inputs by its result. The search
 * icon runs a LAN search whose results fill the UID field, skipping UIDs already stored for the
 * user. The confirm button creates a Camera, registers this activity as its listener and runs
 * CameraConnectAsyncTask. Channel and IO-control callbacks reach m_handler as message codes; code
 * 12 starts CameraConfigLoadingAsyncTask to save the camera with account "admin", while other
 * codes show an error and disconnect.
 */
package com.selmerel.easmartpower.phone.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selmerel.asynctask.camera.CameraConfigLoadingAsyncTask;
import com.selmerel.asynctask.config.CameraConfigAsyncTask;
import com.selmerel.asynctask.config.CameraConnectAsyncTask;
import com.selmerel.asynctask.config.CheckWifiStateTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.info.EAWifiInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.St_LanSearchResp;

import java.util.ArrayList;
import java.util.List;

public class CameraConfigActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener, View.OnClickListener, IRegisterIOTCListener{
	
	private static final int REQUEST_LOADING = 100;
	
	private EditText UID, password;
	
	private Button confirm;
	
	private CameraController cameraCon;
	
	private String UIDstr, passwordStr;
	
	/**
	 * Starts at -1 and is set to 1 once the first save task starts, so a repeated code-12 message
	 * does not start a second save.
	 */
	long db_id = -1;
	
	/**
	 * The latest LAN search results, taken from the CAMERA_CONFIG_SUCCESS message bundle.
	 */
	private St_LanSearchResp[] arrResp;
	
	/**
	 * Search results whose UID is not yet stored for the user; their order matches the rows of the
	 * chooser dialog.
	 */
	private List<St_LanSearchResp> findedMacs;
	
	/**
	 * Replaced on each confirm; the handler, the IOTC callbacks, onStop and onDestroy all act on
	 * the current instance.
	 */
	private Camera camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_config_main);
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		topBarHodler =new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.config_title);
		topBarHodler.setOnTopButtonClickedListener(this);
      
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(this);
		
		UID = (EditText) findViewById(R.id.config_body_nameEdit);
		password = (EditText) findViewById(R.id.config_body_pwdEdit);
		confirm = (Button) findViewById(R.id.config_body_configBtn);
		confirm.setOnClickListener(this);
		cameraCon = new CameraController(this);
		findedMacs = new ArrayList<St_LanSearchResp>();
		// Runs last, so the fields exist before the handler's NETWORK_OK or NETWORK_ERROR branch
		// enables or disables them.
		checkWifiState();
	}
	
	/**
	 * 校验WIFI
	 */
	private void checkWifiState(){
		CheckWifiStateTask task = new CheckWifiStateTask(CameraConfigActivity.this, m_handler);
		task.execute(eaApp.getpDir());
	}
	

	@Override
	protected void initMessageHandler() {
		// One switch serves several senders: the async tasks post ConstantInterface codes, and
		// receiveChannelInfo and receiveIOCtrlData post the raw resultCode or avIOCtrlMsgType as
		// msg.what, so all of them share one number space.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				int what = msg.what;

				switch (what) {
				case 1:
					showProgressDialog("");
					break;
				case 2:
					dismissProgressDialog(data.getString("msg"));
					camera.disconnect();
					break;
				case 5:
					dismissProgressDialog(data.getString("msg"));
					// -1 is the value of Activity.RESULT_OK, so the caller sees a successful
					// result before the screen closes.
					setResult(-1);
					camera.disconnect();
					doFinish();
					break;
				case ConstantInterface.CAMERA_CONFIG_SUCCESS:
					disProgressDialogWithoutToast("");
					// The search task carries the St_LanSearchResp array under the "msg" key.
					arrResp = (St_LanSearchResp[]) data.get("msg");
					configSuccess();
					break;
				case 12:
					disProgressDialogWithoutToast("");
					camera.disconnect();
					if(db_id<0)
					{
						camera.disconnect();
						EACameraInfo cameraInfo = new EACameraInfo();
						// The saved record uses the fixed account "admin" and the UID and password
						// captured when confirm was pressed.
						cameraInfo.setView_account("admin");
						cameraInfo.setView_password(passwordStr);
						cameraInfo.setUUID(UIDstr);
						CameraConfigLoadingAsyncTask task = new CameraConfigLoadingAsyncTask(CameraConfigActivity.this, m_handler, cameraInfo, eaApp.getCurUser());
						task.execute(eaApp.getCurUser().getSessionId());
						db_id = 1;
					}else
						camera.disconnect();
				break;
				// Stores the reported Wi-Fi info in the application so other screens can read it.
				case ConstantInterface.NETWORK_OK:
					setBtnState(true);
					EAWifiInfo wifiInfo = (EAWifiInfo) data.getSerializable("msg");
					eaApp.setWifiInfo(wifiInfo);
					break;
				case 14:
					dismissProgressDialog(R.string.camera_config_unknow_device);
					camera.disconnect();
					break;
				case 18:
					dismissProgressDialog(R.string.camera_config_disconnect);
					camera.disconnect();
					break;
				case 16:
					dismissProgressDialog(R.string.camera_config_timeout);
					camera.disconnect();
					break;
				case ConstantInterface.NETWORK_ERROR:
					disProgressDialogWithoutToast("");
					setBtnState(false);
					break;
				case ConstantInterface.CAMERA_CONFIG_FAIL:
					dismissProgressDialog(R.string.camera_config_fail);
					break;
				case 15:
					dismissProgressDialog(R.string.camera_config_wrong_password);
					camera.disconnect();
					break;
				case ConstantInterface.USER_OFFLINE:
					String strLogout = data.getString("msg");
					showLogout(strLogout);
					camera.disconnect();
					break;
				case 13:
					dismissProgressDialog(R.string.camera_config_disconnect);
					camera.disconnect();
					break;
				}
			}

		};
	}
	
	@Override
	protected void onStop() {
		// Disconnect errors are caught and printed so that stopping the activity continues.
		super.onStop();
		try {
			if (camera != null) {
				camera.disconnect();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置按钮是否可用
	 * @param flag
	 */
	private void setBtnState(boolean flag){
		UID.setEnabled(flag);
		password.setEnabled(flag);
		confirm.setEnabled(flag);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops this destroyed activity from getting further callbacks from the
		// camera.
		if(camera!=null){
			camera.disconnect();
			camera.unregisterIOTCListener(this);
		}
	}
	
	/**
	 * 配置成功后
	 */
	private void configSuccess(){
		//检测搜索到的设备在本地摄像机数据库是否存在
		findedMacs.clear();
		for (int i = 0; i < arrResp.length; i++) {
			// The stored-camera check uses the UID bytes converted to a String and the current
			// user's name.
			if(!cameraCon.queryCameraExist(new String(arrResp[i].UID), curUser.getUserName())){
				findedMacs.add(arrResp[i]);
			}
		}
		
		// For example, 3 results with 1 already stored leave 2 and open a chooser; a single
		// remaining result fills the field directly, and none shows the failure toast.
		if(findedMacs.size()>0){//存在可用摄像机
			if(findedMacs.size()==1){//只有一台摄像机
				UID.setText(new String(findedMacs.get(0).UID));
			}else{//多台摄像机
				List<String> uids = new ArrayList<String>();
				for (int i = 0; i < findedMacs.size(); i++) {
					uids.add(new String(findedMacs.get(i).UID));
				}
				String[] uidArray = new String[findedMacs.size()];
				uids.toArray(uidArray);
				new AlertDialog.Builder(this).setTitle("搜索到的设备")
				.setItems(uidArray, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes findedMacs directly because uidArray was built from it in
						// the same order.
						UID.setText(new String(findedMacs.get(which).UID)); 
					}
				}).create().show();
			}
		}else{
			showToastMessage(R.string.camera_config_fail, 1);
		}
	}

	@Override
	public void onLeftTextBtnClicked() {
		
	}

	@Override
	public void onRightTextBtnClicked() {
		
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		
	}

	@Override
	public void onRightImgBtnClicked() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_body_configBtn:
			UIDstr = UID.getText().toString();
			passwordStr = password.getText().toString();
			// Both UID and password are required before any connection is attempted.
			if(TextUtils.isEmpty(UIDstr)||TextUtils.isEmpty(passwordStr)){
				showToastMessage(R.string.camera_config_empty, 1);
			}else{
				camera = new Camera();
				// The listener is registered before the connect task runs, so channel results for
				// this camera reach receiveChannelInfo.
				camera.registerIOTCListener(this);
				
				CameraConnectAsyncTask connectTask = new CameraConnectAsyncTask(CameraConfigActivity.this, m_handler, camera);
				connectTask.execute(UIDstr, passwordStr);
			}
			break;
		case R.id.search:
			
			int request = ConfigureLoadingActivity.CONFIG_CAMERA;
			CameraConfigAsyncTask cameraConfigTask = new CameraConfigAsyncTask(this, m_handler);
			// Searches for cameras on the local network; the results come back as message
			// CAMERA_CONFIG_SUCCESS.
			cameraConfigTask.execute(new String[0]);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
		
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// The identity check ignores callbacks from any Camera other than the one created by the
		// last confirm.
		if(this.camera == camera){
			Message msg = m_handler.obtainMessage();
			msg.what = resultCode;
			m_handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,int avIOCtrlMsgType, byte[] data) {
		if(this.camera == camera){
			Log.v("tagsss", ""+avIOCtrlMsgType);
			// The bundle is sent empty, so the handler sees only the IO-control type in msg.what.
			Bundle bundle = new Bundle();
			Message msg = m_handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any RESULT_OK result carrying a "uuid" extra replaces the
		// UID field.
		if(resultCode==RESULT_OK){
			String uuid = data.getStringExtra("uuid");
			UID.setText(uuid);
		}
	}
}
