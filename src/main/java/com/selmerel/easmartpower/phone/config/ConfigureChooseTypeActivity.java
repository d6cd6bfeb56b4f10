/*
 * Lists the device types to configure and routes each choice. Some choices start ConfigureActivity
 * with ISINTERNET mode 0 or 2; others open a guide, the camera screen, the scan screen, or
 * ConfigureLoadingActivity directly with the socket flag. The REQUEST extra, kept in requestCode,
 * picks the top-bar style and the doFinish path and is forwarded to each child. Results arrive in
 * onActivityResult, which either passes success or code 4 upward and closes, or opens the screen
 * the scan result names. ConfigureActivity is started without a result and removes this screen
 * from ActivityContainer itself when configuration completes.
 */
package com.selmerel.easmartpower.phone.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.help.HelpMainActivity;
import com.velneria.vo.info.EAWifiInfo;

/**
 * 配置选择类型类
 * 
 */
public class ConfigureChooseTypeActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener, View.OnClickListener{
	
	
	
	/** 页面标志 */
	private int requestCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_choose_type);
		
		initView();
	}
	
	
	private void initView(){
		
		// Forwarded to children as their REQUEST extra and used as the request code in config and
		// the camera launch.
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		
		/** 导航栏初始化 */
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.config_choose_type_title);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextContent(R.string.config_help);
		topBarHodler.setOnTopButtonClickedListener(this);
		
		filterReqFlagForDisplay(requestCode);
		
		TextView scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(this);
		
		TextView mohe = (TextView) findViewById(R.id.mohe);
		mohe.setOnClickListener(this);
		
		TextView internet = (TextView) findViewById(R.id.internet);
		internet.setOnClickListener(this);
		
		TextView lamp  = (TextView) findViewById(R.id.lamp);
		lamp.setOnClickListener(this);
		
		TextView camera  = (TextView) findViewById(R.id.camera);
		camera.setOnClickListener(this);
		
		TextView socketTv = (TextView) findViewById(R.id.socket);
		socketTv.setOnClickListener(this);
		
		//母嘎
		TextView mangoTv = (TextView) findViewById(R.id.mango);
		mangoTv.setOnClickListener(this);
	}
	
	
	/**
	 * Same top-bar rules as ConfigureActivity, but here the code was already stored by initView.
	 */
	private void filterReqFlagForDisplay(int requestCode){
		switch (requestCode) {
		case ActivityCodeUtil.REQ_DeviceList:
		case ActivityCodeUtil.REQ_MoreMain:
			topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
			break;
		case ActivityCodeUtil.REQ_LOGIN:
		case ActivityCodeUtil.REQ_DeviceMain:
			topBarHodler.setLeftImgBtnVisibility(View.GONE);
			topBarHodler.setLeftTextContent(R.string.common_bottom_config_title);
			break;
		default:
			topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			doFinish(false);
			break;

		default:
			isHandle = super.onKeyDown(keyCode, event);
			break;
		}
		
		return isHandle;
	}
	
	
	/**
	 * isSucc matters only for REQ_MoreMain; REQ_LOGIN and unknown codes first open the device tree
	 * list if ActivityContainer has none.
	 */
	public void doFinish(boolean isSucc) {
		switch (requestCode) {
		
		case ActivityCodeUtil.REQ_LOGIN:
			 goNextActivity(DeviceTreeListActivity.class);
			finish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			break;
			
		case ActivityCodeUtil.REQ_MoreMain:
			if( isSucc ){
				setResult(RESULT_OK);
			}else{
				setResult(RESULT_CANCELED);
			}

			finish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			break;
			
		case ActivityCodeUtil.REQ_DeviceList:
			finish();
			setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);
			break;
			
		default:
			 goNextActivity(DeviceTreeListActivity.class);
			finish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			break;
		}
	}
	
	/***
	 * 进入主界面
	 */
	private void goNextActivity(Class clazz) {
		boolean isexist = ActivityContainer.getInstance().selectActivity(clazz);

		if (!isexist) {
			doStartActivity(ConfigureChooseTypeActivity.this, clazz);
		}
	}
	
	@Override
	protected void initMessageHandler() {
		
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
	}

	@Override
	public void onRightImgBtnClicked() {
		
	}

	@Override
	public void onLeftTextBtnClicked() {
		doFinish(false);
	}

	@Override
	public void onRightTextBtnClicked() {
		//帮助界面
		doStartActivity(this, HelpMainActivity.class);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.scan:			
			// MoSaoActivity answers with RESULT_MOHE, RESULT_INTERNET or RESULT_MANGO, which
			// onActivityResult maps to the same targets as the mohe, internet and mango choices.
			doStartActivityForResult(this,
					MoSaoActivity.class, 0);
			
			break;
			
		case R.id.mohe:
			
			// Mode 0 gives ConfigureActivity its plain form with the normal config flag.
			startActivity(0);
			
			break;
			
		/** 互联网设备配置界面*/
		case R.id.internet:
			
			doStartActivity(this,
					InternetConfigGuideActivity.class, "REQUEST",requestCode);
			break;
			
		/** 摄像头配置  */	
		case R.id.camera:
			Intent intent = new Intent();
			intent.putExtra("REQUEST", requestCode);
			intent.setClass(this, CameraConfigActivity.class);
			// The REQUEST value doubles as the request code; onActivityResult ignores it and reads
			// only resultCode.
			startActivityForResult(intent,requestCode);
			
			break;
			
		/** 路灯配置 */	
		case R.id.lamp:
			
			// Mode 2 shows the plain form in ConfigureActivity, whose config() then sends
			// CONFIG_LAMP.
			startActivity(2);
			
			break;
			
		/** 插座配置 */	
		case R.id.socket:
			// Skips the form: the loading screen gets the current SSID and the password from
			// getWifiInfo.
			config(ConfigureLoadingActivity.CONFIG_SOCKET);
			
			break;
			
		/** 母嘎配置 */
		case R.id.mango:
			
			doStartActivity(this, MangoConfigGuideActivity.class, "REQUEST",requestCode);

			break;

		default:
			break;
		}
	}
	
	
	private void config(int configFlag){
		Intent intent = new Intent(this, ConfigureLoadingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ConfigureLoadingActivity.CONFIG_INTENTKEY, getWifiInfo());
		bundle.putInt(ConfigureLoadingActivity.CONFIG_INTENTFLAG, configFlag);
		intent.putExtras(bundle);
		
		// Loading results come back to onActivityResult, where RESULT_OK and code 4 close this
		// screen.
		startActivityForResult(intent, requestCode);
		setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
	}
	
	private EAWifiInfo getWifiInfo(){
		EAWifiInfo wifiInfo = new EAWifiInfo();
		String SSID = "";
		
		// The SSID comes from the connected network through NetWorkUtil; the password is the empty
		// string held in the local named SSID.
		wifiInfo.setSsid(NetWorkUtil.getWifiSSID(getApplicationContext()));
		wifiInfo.setPassword(SSID.toString());
		return wifiInfo;
	}
	
	
	/**
	 * 启动ConfigureActivity
	 * @param isInernet
	 */
	public void startActivity(int isInernet){
		// ISINTERNET picks ConfigureActivity's layout and config flag; the launch expects no
		// result, so its outcome never reaches onActivityResult here.
		Intent intent = new Intent();
		intent.putExtra("REQUEST", requestCode);
		intent.putExtra(ConfigureActivity.ISINTERNET, isInernet);
		intent.setClass(this, ConfigureActivity.class);
		
		startActivity(intent);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		// Success is passed to the caller and the screen closes; under REQ_MoreMain,
		// doFinish(true) sets RESULT_OK again.
		case BaseActivity.RESULT_OK:
			//通知上级页面已完成配置
			setResult(RESULT_OK);
			doFinish(true);
			break;
		// Code 4 is forwarded unchanged to this screen's caller.
		case 4:
			
			setResult(4);
			doFinish();
			break;
			
		case MoSaoActivity.RESULT_MOHE:
			startActivity(0);
			break;
		case MoSaoActivity.RESULT_INTERNET:
			doStartActivity(this,
					InternetConfigGuideActivity.class, "REQUEST",requestCode);
			break;
		/** 母嘎配置 */	
		case MoSaoActivity.RESULT_MANGO:
			doStartActivity(this,
					MangoConfigGuideActivity.class, "REQUEST",requestCode);
			break;
			
		default:
			
			break;
		}
	}
}
