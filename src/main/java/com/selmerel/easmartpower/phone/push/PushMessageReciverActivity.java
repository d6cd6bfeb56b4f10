/*
 * Shows one received push message in a popup and reacts by its operation type. An approved
 * application sets role code "02" on the matching device. A user application offers a confirm that
 * grants access on the server through GrantUserAsyncTask. GAS and GASCANCEL bind AlarmPlayService
 * so its sound is stopped once connected. Closing goes through beforeEnd, which after 300 ms
 * unbinds and finishes. If reading the push throws, the plain message text is shown instead.
 */
package com.selmerel.easmartpower.phone.push;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.selmerel.asynctask.user.GrantUserAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.PushManager;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.component.push.PushInfoViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.service.AlarmPlayService;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.PushEnum;
import com.velneria.vo.json.right.JsonPushInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 推送消息接收界面
 */
public class PushMessageReciverActivity extends BaseActivity {

	EAStudyPopWindow popWindow;
	
	/**
	 * flag becomes true once the service connects; unBind releases the connection only then, so
	 * unbinding is skipped when no connection was made.
	 */
	private AlarmPlayService.PlayerBinder playerBinder; 
	private boolean flag = false; 
	
	private String msg;
	private String curMac;
	private String curUserName;
	
	//请求服务器添加用户
	private GrantUserAsyncTask task;
	
	/**
	 * 是否是超级管理员的申请  如果是 则需要操作
	 */
	private boolean mIsAplyAdmin;
	
	private static String alertContent = "";
	
	private static final String KEY_OPT = "op";
	private static final String KEY_NAME = "userName";
	private static final String KEY_MAC = "deviceMac";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.push_message_main);
		
		init();
	}
	
	@Override
	protected Dialog onCreateDialog(int id,Bundle bl) {
		Dialog dialog;
		//进度框的creator方法对dialog的属性进行定义和初始化
		String info = bl.getString("msg");
		// Id 0 builds a cancelable progress dialog. Dismissing it by any means cancels the grant
		// task and starts closing the page.
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			//定义创建的dialog为ProgressDialog类型
			dialog = progressDialog;
			//以下是对该dialog属性的设置或定义，也可以是用xml配置文件来实现
			progressDialog.setMessage(info);
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new ProgressDialog.OnDismissListener(){
				public void onDismiss(DialogInterface arg0) {
					task.cancel(true);
					beforeEnd();
				}
			});
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	private PushInfoViewHolder.OnPushConfirmListener onPushConfirmListener = new PushInfoViewHolder.OnPushConfirmListener(){
		@Override
		public void onConfirm() {
			//超级管理员
			if( mIsAplyAdmin ) {
				// The page is not ended here; it stays open until the handler receives 4, 5 or
				// NETWORK_ERROR.
				passToServer();
				popWindow.dismiss();
			} else {
				dismissMessageDialog();
			}
		}
		@Override
		public void onCancel() {
			dismissMessageDialog();
		}
	};
	
	private void showMessageDialog(boolean isShown,String title,String content){
		popWindow = new EAStudyPopWindow(this);
		
		//延迟显示弹窗
		Handler handler = new Handler();
		// The popup is shown 200 ms later. An exception there is only printed, so no popup appears
		// and the page stays open.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					popWindow.showPushDialog(isShown,title,content);
					popWindow.setOnPushConfirmListener(onPushConfirmListener);
					//显示窗口
					View rootview = findViewById(R.id.push_receiver_main);
					popWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
	}
	
	private void dismissMessageDialog(){
		popWindow.dismiss();
		beforeEnd();
	}
	
	@Override
	protected void initMessageHandler() {
		
		m_handler = new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				int msgId = msg.what;
				Bundle bl = msg.getData();
				String message = "";
				// Message 1 opens the progress dialog; 4, NETWORK_ERROR and 5 close it with the
				// server text and then end the page.
				switch(msgId) {
				case 1:
					showProgressDialog(bl);
					break;
				case 4:
					message =  bl.getString("msg");
					dismissProgressDialog(message);
					beforeEnd();
					break;
				case ConstantInterface.NETWORK_ERROR:
					message =  bl.getString("msg");
					dismissProgressDialog(message);
					beforeEnd();
					break;
				case ConstantInterface.USER_OFFLINE:
					//登陆异常
					message = bl.getString("msg");
					showLogout( message );
					break;
					
				case 5:
					message =  bl.getString("msg");
					dismissProgressDialog(message);
					beforeEnd();
					break;
				}
			}
		};
	}
	
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			playerBinder = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is used once to stop playback and then dropped; flag stays true so unBind
			// still releases the connection.
			playerBinder = (AlarmPlayService.PlayerBinder) service;
			// 连接后就可以用service的方法了
			flag = true;
			// 通过binder实现调用service中的方法
			try{
				playerBinder.stop();
				playerBinder = null;
			}catch(Exception e){
				
			}
		}
	};
	
	private void init(){
		
		try{
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			msg = PushManager.getPushMessage( extras );
			JsonPushInfo curPushInfo = PushManager.getPushInfo( extras );
			
			//推送的操作类型
			PushEnum opEnum = PushEnum.fromValue( curPushInfo.getOp() );
			curMac = curPushInfo.getMac();
			curUserName = curPushInfo.getMobile();
			
			if( opEnum == PushEnum.applyOK ) {
				showAdminInfo();
			}else if( opEnum == PushEnum.applyUser ) {
				showSuperAdminInfo();
			}else if (opEnum == PushEnum.GAS || opEnum == PushEnum.GASCANCEL){
				
				showMessageDialog( false , ResourcesUtil.getString(this, R.string.push_tip) , msg );
				
				try{
					//停止告警声音
					bindService();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}else if(opEnum == PushEnum.BODY){
				// BODY shows the JPush extra message instead of the text from PushManager.
				msg = extras.getString( JPushInterface.EXTRA_MESSAGE );
				showMessageDialog( false , ResourcesUtil.getString(this, R.string.push_tip) , msg );
			}else{
				showMessageDialog( false , ResourcesUtil.getString(this, R.string.push_tip) , msg );
			}
			
		}catch(Exception e) {
			// msg may still be null here if the failure happened before it was read.
			showMessageDialog( false , ResourcesUtil.getString(this, R.string.push_tip) , msg );
		}
	}
	
	/**
	 *管理员成功申请
	 */
	private void showAdminInfo(){
		List<DeviceInfoVO> mDatas = eaApp.getDeviceList(); 
		// Only the first device with a matching MAC is changed; with no match the list is left as
		// it is.
		for(DeviceInfoVO info:mDatas){
			if(info.getDeviceMac().equals(curMac)){
				info.setRoleCode("02");
				break;
			}
		}
		
		showMessageDialog( false , ResourcesUtil.getString(this, R.string.push_tip) , msg );
	}

	/**
	 * 由超级管理员发送的申请
	 */
	private void showSuperAdminInfo(){
		mIsAplyAdmin = true;
		// The body is the push text followed by the approval prompt.
		showMessageDialog( true,ResourcesUtil.getString(this, R.string.push_apply_user_title), msg 
				+ ResourcesUtil.getString(this, R.string.push_apply_user_pass) );
	}
	
	private boolean passToServer(){
		if( curUser != null ) {
			HashMap<String, Object> resultInfo = new HashMap<String, Object>();
			// 进度框
			resultInfo.put( "msg" , ResourcesUtil.getString(this, R.string.push_sending) );
			// Message 1 opens the progress dialog before the task starts. The arguments go in this
			// order: MAC, mobile as user name, session id, role "02".
			EventManager.sendMsgToHandle(m_handler, 1, resultInfo);
			
			//开启异步任务
			task = new GrantUserAsyncTask( this,m_handler, null );
			task.execute(curMac,curUserName,curUser.getSessionId(),"02");
		}else{
			// With no logged-in user, a toast is shown and the page closes without any server
			// call.
			Toast.makeText(this, ResourcesUtil.getString(this, R.string.push_unlogin), Toast.LENGTH_LONG).show();
			doFinish();
		}
		return true;
	}
	
	/**
	 * 延迟关闭页面
	 */
	private void beforeEnd(){
		// After 300 ms the alarm service is unbound and the page finishes with animation 0.
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//停止音乐
				unBind();
				doFinish();
				setAnim(0);
			}
		} , 300);
	}
	
	/**
	 * 绑定告警服务，连接后停止告警声音
	 */
	private void bindService() {
		try{
			Intent intent = new Intent(PushMessageReciverActivity.this,AlarmPlayService.class);
			// BIND_AUTO_CREATE creates the service if it is not running, so the stop call can
			// reach it.
			bindService(intent, conn, Service.BIND_AUTO_CREATE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}  
	
	private void unBind() {  
		if (flag) {
			unbindService(conn);
			flag = false;
		}
	}
	
}
