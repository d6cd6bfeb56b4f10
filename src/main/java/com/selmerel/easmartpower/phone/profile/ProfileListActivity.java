/*
 * Shows the user's profiles in a grid built from the list returned by eaApp.getCurProfileList(),
 * and lets the user run, open or delete them. That list is passed to the adapter and to the
 * refresh and delete tasks. The tasks report back only through m_handler, which redraws the grid
 * or shows toasts. Tapping an item's operation runs a batch command on every device whose state is
 * true, with a vibration and a sound. Opening an item picks the next screen from its type and id.
 * A long press on entries after the first two can delete them.
 */
package com.selmerel.easmartpower.phone.profile;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.selmerel.adapter.profile.ProfileListAdapter;
import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.asynctask.profile.AddProfileInfoTask;
import com.selmerel.asynctask.profile.DeleteProfileInfoTask;
import com.selmerel.asynctask.profile.RefreshProfileListTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.profile.ProfileListItemViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class ProfileListActivity extends BaseActivity{
	//是否第一次进入页面
	private boolean isOnCreate = true;
	
	//数据对象
	private ProfileListAdapter mAdapter;
	/**
	 * Handed to the adapter and to the refresh and delete tasks. Reassigning the field would leave
	 * them on the old list.
	 */
	private List<ProfileInfo> mData;
	
	private GridView mGridView;
	
	//震动效果
	private boolean isVibrating;
	/**
	 * Obtained in initView and used only by playOperateVoice, for a 100 ms buzz before each batch
	 * operation.
	 */
	private Vibrator mVibrator = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_main_list);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//除页面第一次显示外，都刷新
		if( isOnCreate ) {
			isOnCreate = false;
		}else{
			// Later visits only redraw from the list already held; no new fetch is started here.
			refreshComplete();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from clearing is swallowed, so nothing escapes onDestroy after
		// super.onDestroy has run.
		try{
			mData.clear();
		}catch(Exception e){
			
		}
	}
	
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				int msgId = msg.what;
				Bundle bl = msg.getData();
				String message = "";
				switch(msgId) {
				// Messages 4, 35 and NETWORK_ERROR only show the text under "msg"; 5 and
				// PROFILE_DELETE_SUCC come after the shared list was changed by a task.
				case 4:
				case 35:
					message = bl.getString("msg");
					showToastMessage( message ,Toast.LENGTH_SHORT );
					break;
				case 5:
					refreshComplete();
					break;
				case ConstantInterface.OPERATE_SUCC:
					//显示操作结果
					String info = bl.getString("ret");
					operateComplete( info );
					break;
				// OPERATE_START and OPERATE_SUCC bracket a batch operation: the first opens the
				// progress dialog from the bundle, the second closes it through operateComplete.
				case ConstantInterface.OPERATE_START:
					showProgressDialog(bl);
					break;
				case ConstantInterface.USER_OFFLINE:
					//登陆异常
					message = bl.getString("msg");
					showLogout( message );
					break;
				case ConstantInterface.PROFILE_DELETE_SUCC:
					doDeleteComplete();
					break;
				case ConstantInterface.NETWORK_ERROR:
					message = bl.getString("msg");
					showToastMessage( message ,Toast.LENGTH_SHORT );
					break;
				}
			}
		};
	}
	
	private void initView() {
		
		topBarHodler = new TopBarViewHolder(this);
		// Only the left image button is visible; topListener maps it to closing the page with a
		// left-to-right animation.
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.p_main_list_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		
		
		mData = eaApp.getCurProfileList();
		
		mGridView = (GridView) findViewById(R.id.p_main_list_gridView);
		mAdapter = new ProfileListAdapter(this,mData );
		mAdapter.initImageLoader(this, 0, eaApp.getProfileImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mGridView.setAdapter(mAdapter);
		mAdapter.setOnProfileItemClickListener(onProfileItemClickListener);
		
		//震动效果设置 
		mVibrator =  (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
		
		//刷新列表
		refreshStart();
		
	}
	
	/**
	 * 刷新列表
	 */
	private void refreshStart(){
		// The task gets the list, the handler and the user's role code, and returns nothing
		// directly, so the grid is redrawn from the handler and not here.
		RefreshProfileListTask task = new RefreshProfileListTask( this, m_handler, mData, eaApp.getCurUser().getRoleCode() );
		task.execute( eaApp.getCurUser().getSessionId() );
	}
	
	private void refreshComplete(){
		if( mAdapter != null ) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void doDeleteStart(ProfileInfo profileInfo){
		// Deletion changes mData inside the task; PROFILE_DELETE_SUCC then leads to
		// doDeleteComplete, which redraws and shows the success toast.
		DeleteProfileInfoTask task = new DeleteProfileInfoTask(this, m_handler, profileInfo, mData);
		task.execute( eaApp.getCurUser().getSessionId() );
	}
	
	private void doDeleteComplete(){
		mAdapter.notifyDataSetChanged();
		showToastMessage( R.string.power_delete_succ ,Toast.LENGTH_SHORT );
	}
	
	private void doAddData(){
		ProfileInfo profileInfo = new ProfileInfo();
		profileInfo.setTitle("离家模式");
		profileInfo.setpType("02");
		AddProfileInfoTask task = new AddProfileInfoTask( this, m_handler, profileInfo, null );
		task.execute( eaApp.getCurUser().getSessionId(),eaApp.getPhoneInfo().getImseCode() );
	}
	
	/**
	 * 批量操作
	 */
	public void batchOperateStart(String docode){
		
		// Collects the MAC of every device whose state is true. For example, states true, false,
		// true give a two-entry list.
		List<String> macArray = new ArrayList<String>();
		for(DeviceInfoVO device:eaApp.getAllDeviceList()){
			if(device.getDeviceState()){
				macArray.add(device.getDeviceMac());
			}
		}
		
    	// With no device selected, only a toast is shown: no vibration, sound or task runs.
    	if (macArray.size() == 0){
    		showToastMessage(R.string.devicelist_toast_choosedevice , Toast.LENGTH_SHORT);
    		
    	}else{
    		//播放操作声音
    		playOperateVoice();
			//执行操作
    		final String ssid = NetWorkUtil.getWifiSSID(this);
			// The task receives both the selected MACs and the full device list. The execute
			// arguments go in this order: operation code, session id, current Wi-Fi SSID, phone
			// code.
			OperateAsyncTask opTask = new OperateAsyncTask(this, m_handler, macArray,eaApp.getAllDeviceList());
			opTask.execute(docode,curUser.getSessionId(),ssid,eaApp.getPhoneInfo().getImseCode());
    	}
    	macArray.clear();
    	
	}
	
	private void operateComplete(String info){
		
		// A null or empty result closes the progress dialog with no text; otherwise the text is
		// passed to dismissProgressDialog.
		if(StringSplitterUtil.isNullOrEmpty(info)){
			disProgressDialogWithoutToast( "" );
		}else{
			dismissProgressDialog(info);
		}
		
		isVibrating = false;
	}
	
	/**
	 * 播放音效
	 */
	private void playOperateVoice(){
		mVibrator.vibrate(100);
		PlayVoiceAsyncTask task = new PlayVoiceAsyncTask(this, m_handler);
    	task.execute();
	}
	
	TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		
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
			doFinish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		}
	};
	
	private ProfileListItemViewHolder.OnProfileItemClickListener onProfileItemClickListener = new ProfileListItemViewHolder.OnProfileItemClickListener() {
		
		@Override
		public void onOperate(String docode) {
			batchOperateStart(docode);
			
		}
		
		
		@Override
		public void onExecute() {
			
		}
		
		@Override
		public void onEnter(ProfileInfo profileInfo) {
			// Stored on eaApp before the branch below, so it is set whichever screen opens.
			eaApp.setCurProfileInfo(profileInfo);
			String type = profileInfo.getpType();
			String id = profileInfo.getpId();
			Class classType = ProfileMainActivity.class;
			int requestCode = 2;
			//如果类型是离家或者回家，每次进入页面如果是新建模板，则弹出选择设备弹出框
			if( ("02".equals(type) || "01".equals(type)) && (TextUtils.isEmpty(id)||"02".equals(id)||"01".equals(id)) ){
				classType = DeviceSelectActivity.class;
				requestCode = 1;
				profileInfo.setpAlarmInfo(null);
				profileInfo.getpSelectedInfoList().clear();
				profileInfo.setpWorkTimeInfo(null);
				profileInfo.setLinked(false);
			}
			
			doStartActivityForResult( ProfileListActivity.this , classType ,requestCode);
			
		}

		@Override
		public void onAdd() {
			doStartActivityForResult( ProfileListActivity.this , ProfileInfoEditActivity.class,1 );
		}

		@Override
		public void onLongClick(final ProfileInfo profileInfo , int position) {
			
			// Positions beyond the list are ignored too. For example, with five entries only
			// positions 2 to 4 can go on.
			if( position < 2 || position >= mData.size() ) {
				return;//回家和离家按键不能编辑
			}
			String id = profileInfo.getpId();
			// Entries with an empty id, "01" or "02" are also never offered for deletion.
			if(TextUtils.isEmpty(id)||"02".equals(id)||"01".equals(id)){
				return;
			}
			showDeleteDialog( profileInfo );//删除
			
		}
		
		
	};
	
	public void showDeleteDialog(final ProfileInfo profileInfo){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.devicelist_dialog_point);
		// The prompt is the resource text followed by the profile title and a question mark.
		builder.setMessage(ResourcesUtil.getString(this, R.string.p_delete_dialog) + profileInfo.getTitle()+"?");
		builder.setPositiveButton(R.string.devicelist_dialog_sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg) {
				// Deletion starts only on confirm; cancel just closes the dialog.
				doDeleteStart(profileInfo);
			}
		});
		builder.setNegativeButton(R.string.devicelist_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	
}
