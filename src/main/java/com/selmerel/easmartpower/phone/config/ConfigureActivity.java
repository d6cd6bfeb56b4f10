/*
 * Shows a Wi-Fi setup form whose layout depends on the ISINTERNET extra (1 shows the Sonar and
 * Smart link buttons, 3 the mango buttons, anything else the plain config button), and launches
 * ConfigureLoadingActivity with the entered SSID, password and a config flag. A Wi-Fi check runs
 * from initView, from every onResume and from the receiver. It reports through m_handler, which
 * fills and enables the form or empties it, while the broadcast receiver clears the form or
 * re-runs the check as Wi-Fi changes. The REQUEST extra, kept in request_flag, decides where
 * doFinish and the cancel paths lead. Results from the loading and guide screens return through
 * onActivityResult, which finishes, re-launches loading with another flag, or stays.
 */
package com.selmerel.easmartpower.phone.config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerel.asynctask.config.CheckWifiStateTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopContentViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.help.HelpMainActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.velneria.vo.info.EAWifiInfo;

/**
 * 配置页面主程序
 * 
 */
public class ConfigureActivity extends BaseActivity implements View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {

	/** 配置方式标记 */
	public static final String ISINTERNET = "isInternet"; 
	
	/**
	 * Request code for ConfigureLoadingActivity; onActivityResult switches on resultCode only, so
	 * this value is never checked there.
	 */
	private static final int REQUEST_LOADING = 100;
	
	/** Sonar配置返回 */
	public static final int RESULT_SONAR_SEARCH = 102;
	/** Smart link返回 */
	public static final int RESULT_SMARTLINK_SEARCH = 103;
	
	/** 母嘎配置返回 */
	public static final int RESULT_MANGO_SEARCH = 104;
	
	/** 配置成功直接返回 */
	public static final int RESULT_SUCCESS = 101;
	
	
	/** 互联网标志 */
	private int isInternet;
	
	/** Sonar */
	private LinearLayout internetBtns;
	/** 母嘎 */
	private LinearLayout mangoBtns;
	/** 互联网帮助连接*/
	private TextView internetLink;
	
	private InputMethodManager imm;
	private TopContentViewHolder topContentHolder;
	
	/**
	 * Copy of the REQUEST extra, set by filterReqFlagForDisplay and read by doFinish and
	 * onActivityResult.
	 */
	private int request_flag;
	/** 偏好设置 */
	private PreferenceUtil preUtil;
	
	/** 密码可输入内容视图 */
	private View pwdContentView;
	/** 配置按钮内容区 */
	private View configBodyContentView;
	
	private EditText wifiNameEdt;
	private EditText wifiPwdEdt;
	
	/**
	 * Tapping it toggles the password field's input type in onClick; setBtnState and completeInit
	 * enable or disable it together with the form.
	 */
	private ImageView isDisplayChk;
	
	private Button configBtn;
	
	/**
	 * Shown with wifiEmptyTipTv in place of the form when no Wi-Fi data is available (see
	 * setBtnState).
	 */
	private View wifiEmptyImg;
	private View wifiEmptyTipTv;
	
	/**
	 * 监听WIfi的状态切换
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Acts on only two of the four actions registered in createIntentFilter;
		// WIFI_STATE_CHANGED and SUPPLICANT_STATE_CHANGED only reach the log line. Any exception,
		// such as a null action or missing network info, is printed and swallowed, so the receiver
		// never throws.
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("tags", "network is changing..");
			
			try{
				String action = intent.getAction();
				
				if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
					boolean isConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
					// A supplicant disconnect clears the form only when NetWorkUtil also reports
					// no Wi-Fi.
					if( !isConnected && !NetWorkUtil.checkWifiState(getApplicationContext())){
						changeWifiState();
					}
				}
				
				/** 切换Wifi连接 */
				if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					
					NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					
					int reType = netWorkInfo.getType();
					DetailedState detailedState = netWorkInfo.getDetailedState();
					
					// Every state other than CONNECTED, such as CONNECTING or DISCONNECTED, clears
					// the form and the app's stored Wi-Fi info.
					if( (detailedState != DetailedState.CONNECTED)){
						changeWifiState();
					}else{
						
						//判断是否是不同Wifi
						String ssid = NetWorkUtil.getWifiSSID(getApplicationContext());
						// When connected, a new check runs only if the app already holds Wi-Fi
						// info whose SSID differs from the current one; with null app info nothing
						// happens here.
						if( eaApp.getWifiInfo() != null && !eaApp.getWifiInfo().getSsid().equals(ssid)){
							checkWifiState();
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_main);
		
		initView();	
	}
	
	

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch (viewId) {
			/** 显示或隐藏密码*/
			case R.id.config_body_displayChk:
				// Toggles between input types 144 and 129: 144 becomes 129, and any other value,
				// including 129 or the layout's starting type, becomes 144.
				if( wifiPwdEdt.getInputType() == 144 ){
					wifiPwdEdt.setInputType(129);
				}else{
					wifiPwdEdt.setInputType(144);
				}
				break;
				
			/** 普通配置*/
			case R.id.config_body_configBtn:
				// The normal and mango config buttons both go through config(), which picks the
				// flag from isInternet.
				config();
				break;
				
			/** sonar配置*/
			case R.id.config_sonar_configBtn:
				// The guides answer with RESULT_SONAR_SEARCH or RESULT_SMARTLINK_SEARCH, which
				// onActivityResult turns into a loading run with the matching flag.
				doStartActivityForResult(ConfigureActivity.this,SonarConfigGuideActivity.class,0);
				break;
				
			/** smart link配置 */
			case R.id.config_smart_link_configBtn:
				doStartActivityForResult(ConfigureActivity.this,SmartlinkConfigGuideActivity.class,0);
				break;
				
				/** 关闭页面 */
			case R.id.config_cancleBtn:
				doFinish(false);
				break;
				
			/**	互联网帮助连接 */
			case R.id.config_internet_help_link:
				// Opened in whichever app handles ACTION_VIEW for this URL.
				String urlStr = "http://help.vendor.example:80/help/yaokongzhe.html";
				Uri uri = Uri.parse(urlStr);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				break;
			/** 母嘎 配置 */
			case R.id.config_mango_configBtn:
				config();
				break;
			case R.id.config_mango_cancleBtn://母嘎 取消按钮
				doFinish(false);
				break;
		}
	}
	
	
	@Override
	protected void initMessageHandler() {
		// Receives the CheckWifiStateTask results; NETWORK_OK carries the EAWifiInfo under the key
		// "msg".
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				int msgId = msg.what;
				
				switch (msgId) {
				/** 无Wifi数据 */
				case ConstantInterface.NETWORK_ERROR:
					setBtnState(false);
					break;
				/** 获取到Wifi数据 */
				case ConstantInterface.NETWORK_OK:
					setBtnState(true);
					EAWifiInfo wifiInfo = (EAWifiInfo) data.getSerializable("msg");
					// Stored on the app so the receiver can later compare its SSID with the
					// connected one.
					eaApp.setWifiInfo(wifiInfo);
					refreshWifiInfo(wifiInfo);
					setBtnState(true);
					
					//判断是否完成初始化
					boolean isComInit = preUtil.isInit(5);
					// When preUtil.isInit(5) is true, completeInit(false) makes the password area
					// invisible and disables the toggle and config button again, overriding
					// setBtnState(true). They stay that way until the user taps the top content,
					// which calls completeInit(true).
					if( isComInit){
						topContentHolder.setImgClickListener(imgClickListener);
						completeInit(false);
					}
					
					break;

				default:
					break;
				}
			}
		};
	}
	
	/**
	 * 调用配置方法
	 */
	private void config(){
		// Maps isInternet to a loading flag: 2 gives CONFIG_LAMP, 3 gives CONFIG_MANGO, and 0, 1
		// or any other value gives CONFIG_INTENTNormal.
		int configFlag = ConfigureLoadingActivity.CONFIG_INTENTNormal;
		
		if( isInternet == 2){
			configFlag = ConfigureLoadingActivity.CONFIG_LAMP;
		}else if(isInternet == 3){
			/** 母嘎配置 */
			configFlag = ConfigureLoadingActivity.CONFIG_MANGO;
		}
		
		config(configFlag);
	}
	
	/**
	 * 配置设备
	 * 
	 * @param configFlag
	 */
	private void config(int configFlag){
		Intent intent = new Intent(this, ConfigureLoadingActivity.class);
		Bundle bundle = new Bundle();
		// getWifiInfo reads the text fields at call time, so edits made after the Wi-Fi check
		// filled them are what gets sent.
		bundle.putSerializable(ConfigureLoadingActivity.CONFIG_INTENTKEY, getWifiInfo());
		bundle.putInt(ConfigureLoadingActivity.CONFIG_INTENTFLAG, configFlag);
		intent.putExtras(bundle);
		
		startActivityForResult(intent, REQUEST_LOADING);
		setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
		hideSoftInputWindow(wifiPwdEdt);
	}
	

	
	/**
	 * 初始化视图
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		
		// "REQUEST" selects the back and finish behaviour: REQ_DeviceList, REQ_MoreMain, REQ_LOGIN
		// or REQ_DeviceMain. It is also kept in request_flag by filterReqFlagForDisplay.
		int requestCode = getIntent().getIntExtra("REQUEST", 0);
		isInternet = getIntent().getIntExtra(ISINTERNET, 0);
		// Used by showSoftInput; hideSoftInputWindow looks up its own manager from the view's
		// context.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		/** 导航栏初始化 */
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.config_title);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextContent(R.string.config_help);
		topBarHodler.setOnTopButtonClickedListener(this);
		
		// Needs topBarHodler, so it must follow the top bar setup above; it also stores
		// request_flag.
		filterReqFlagForDisplay(requestCode);
		
		/** 设置文本输入控件 */
		wifiNameEdt = (EditText) findViewById(R.id.config_body_nameEdit);
		wifiPwdEdt = (EditText)findViewById(R.id.config_body_pwdEdit);
		isDisplayChk = (ImageView) findViewById(R.id.config_body_displayChk);
		configBtn = (Button) findViewById(R.id.config_body_configBtn);
		wifiEmptyImg = findViewById(R.id.config_empty_bgImg);
		wifiEmptyTipTv = findViewById(R.id.config_empty_tipTv);
		
		configBodyContentView = findViewById(R.id.config_body_layout);
		pwdContentView = findViewById(R.id.config_body_pwdBg);
		
	
		
		/** Sonar及其它配置  */
		internetBtns = (LinearLayout) findViewById(R.id.internet_btns);
		mangoBtns = (LinearLayout) findViewById(R.id.mango_btns);
		Button sonarBtn = (Button) findViewById(R.id.config_sonar_configBtn);
		Button smartLinkBtn = (Button) findViewById(R.id.config_smart_link_configBtn);
		Button cancleBtn = (Button) findViewById(R.id.config_cancleBtn);
		//母嘎
		Button mangoConfigBtn = (Button) findViewById(R.id.config_mango_configBtn);
		Button mangoCancleBtn = (Button) findViewById(R.id.config_mango_cancleBtn);
		
		
		internetLink = (TextView) findViewById(R.id.config_internet_help_link);
		/** 增加下划线 */
		internetLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		/** 互联网方式 */
		if( isInternet == 1){
			// Internet mode hides the top bar, so leaving goes through the cancel button or the
			// back key.
			internetBtns.setVisibility(View.VISIBLE);
			configBtn.setVisibility(View.GONE);
			topBarHodler.setVisibility(View.GONE);
			
			mangoBtns.setVisibility(View.GONE);
			
			sonarBtn.setOnClickListener(this);
			smartLinkBtn.setOnClickListener(this);
			cancleBtn.setOnClickListener(this);
			
			internetLink.setOnClickListener(this);
		/** 母嘎 */
		}else if( isInternet == 3 ){
			// Mango mode leaves internetBtns at its layout visibility and also wires the help
			// link.
			mangoBtns.setVisibility(View.VISIBLE);
			internetLink.setOnClickListener(this);
			topBarHodler.setVisibility(View.GONE);
			configBtn.setVisibility(View.GONE);
			
			mangoConfigBtn.setOnClickListener(this);
			mangoCancleBtn.setOnClickListener(this);
			
			
		/** Normal */
		}else{
			// Plain mode wires neither the help link nor the mode buttons.
			internetBtns.setVisibility(View.GONE);
			mangoBtns.setVisibility(View.GONE);
			configBtn.setVisibility(View.VISIBLE);
		}
		
		// These two listeners are set in every mode, even when configBtn is hidden.
		isDisplayChk.setOnClickListener(this);
		configBtn.setOnClickListener(this);
		
		// The task reports through m_handler, whose NETWORK_OK branch uses topContentHolder and
		// preUtil, both assigned at the end of this method.
		checkWifiState();
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity, not just while it is resumed.
		registerReceiver(broadcastReceiver, createIntentFilter());
		
		topContentHolder = new TopContentViewHolder(this);
		preUtil = new PreferenceUtil(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try{
			// If unregistering throws, recyleBitmap is skipped; every exception here is ignored.
			unregisterReceiver(broadcastReceiver);
			recyleBitmap();
		}catch(Exception e){
			;
		}
	}
	
	/**
	 * 回收图片空间，以免泄使引用
	 */
	protected void recyleBitmap(){
		try{
			// The first step that throws skips the rest. Removing all children of
			// configBodyContentView detaches the form fields from the layout, though the field
			// references stay set.
			topContentHolder.recyleBitmap();
			wifiEmptyImg.setBackgroundDrawable(null);
			((ViewGroup) configBodyContentView).removeAllViews();
		}catch(Exception e){
			;
		}
	}
	
	/**
	 * 刷新Wifi信息，同时设置Wifi是否已连接
	 */
	private void checkWifiState(){
		// Called from initView, onResume and the receiver; each call builds a new task.
		CheckWifiStateTask wifiTask = new CheckWifiStateTask(this, m_handler);
		// The result arrives asynchronously on m_handler as message NETWORK_ERROR (no Wi-Fi) or
		// NETWORK_OK (Wi-Fi info).
		wifiTask.execute(eaApp.getpDir());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Switches on resultCode only, so the loading screen and the guide screens share these
		// cases.
		switch (resultCode) {
		case BaseActivity.RESULT_OK:
			// Success removes the type chooser and MoreActivity from ActivityContainer, then
			// finishes as successful.
			completeConfig();
			break;
			
		//用户按了返回键
		case RESULT_CANCELED:
			/** 添加设备返回树列表 */
			if( request_flag == ActivityCodeUtil.REQ_LOGIN){
				
				// In the REQ_LOGIN case, back from a child opens the device tree list if it is
				// absent, drops the type chooser and closes; under other request flags this screen
				// stays open.
				boolean isexist = ActivityContainer.getInstance().selectActivity(DeviceTreeListActivity.class);
				
				if (!isexist) {					
					doStartActivity(ConfigureActivity.this,DeviceTreeListActivity.class);
				}
				
				if( ActivityContainer.getInstance().selectActivity(ConfigureChooseTypeActivity.class) ){
					ActivityContainer.getInstance().remove(ConfigureChooseTypeActivity.class);
				}
				
				this.finish();
			}
			
			
			break;

		// Result code 4 closes this screen through doFinish(false); ConfigureChooseTypeActivity
		// passes the same code on to its own caller.
		case 4:
			doFinish(false);
			break;
		/** 返回校准界面 */
		case RESULT_SONAR_SEARCH:		
			// A guide hands control back here, and the loading screen is started again with that
			// guide's flag.
			config(ConfigureLoadingActivity.CONFIG_INTENTSonar);
			break;
		/** 返回智能连接扫描界面 */
		case RESULT_SMARTLINK_SEARCH:
			config(ConfigureLoadingActivity.CONFIG_INTENTSmartlink);
			break;
		/** 母嘎 */
		case RESULT_MANGO_SEARCH:
			config(ConfigureLoadingActivity.CONFIG_MANGO);
			break;
			
		default:
			//如果为添加设备，但没有完成添加 则跳转到设备树结构界面
			if( request_flag ==  ActivityCodeUtil.REQ_LOGIN ){
				// Any other result code closes the screen, first opening the device tree list when
				// started with REQ_LOGIN.
				boolean isexist = ActivityContainer.getInstance().selectActivity(DeviceTreeListActivity.class);
				
				if (!isexist) {		
					doStartActivity(ConfigureActivity.this,DeviceTreeListActivity.class);
				}
			}
			
			finish();
			break;
		}
	}
	
	/**
	 * REQ_DeviceList, REQ_MoreMain and unknown codes show the back image; REQ_LOGIN and
	 * REQ_DeviceMain show a text button instead, which onLeftTextBtnClicked handles.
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
		
		request_flag = requestCode;
	}
	
	
	/**
	 * 设置按钮状态
	 * 
	 * @param isEnabled
	 */
	private void setBtnState(boolean isEnabled){
		// Enabling shows the form and hides the empty-state image and tip, and disabling does the
		// reverse; the name field keeps its enabled state.
		wifiPwdEdt.setEnabled(isEnabled);
		isDisplayChk.setEnabled(isEnabled);
		configBtn.setEnabled(isEnabled);
		
		if( isEnabled ){
			configBodyContentView.setVisibility(View.VISIBLE);
			wifiEmptyImg.setVisibility(View.GONE);
			wifiEmptyTipTv.setVisibility(View.GONE);
		}else{
			configBodyContentView.setVisibility(View.GONE);
			wifiEmptyImg.setVisibility(View.VISIBLE);
			wifiEmptyTipTv.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void refreshWifiInfo(EAWifiInfo wifiInfo){
		// Overwrites whatever the user typed; it runs on every NETWORK_OK and when changeWifiState
		// clears the form.
		wifiNameEdt.setText(wifiInfo.getSsid());
		wifiPwdEdt.setText(wifiInfo.getPassword());
	}
	
	private EAWifiInfo getWifiInfo(){
		// Builds a new EAWifiInfo from the fields; the app's stored info is left unchanged.
		EAWifiInfo wifiInfo = new EAWifiInfo();
		String password = wifiPwdEdt.getText().toString();
		
		//去掉密码末尾的空格
		if( password != null ){
			// Only one trailing space is removed; earlier trailing spaces and leading spaces are
			// kept. For example, "abc  " becomes "abc ".
			int lastSpaceIndex = password.lastIndexOf(" ");
			// For an empty password, lastIndexOf gives -1, which equals length - 1. substring(0,
			// -1) then throws, and the catch's trim() leaves the password empty.
			if( lastSpaceIndex == password.length() -1){
				try{
					password = password.substring(0,lastSpaceIndex);
				}catch (Exception e) {
					password = password.trim();
				}
			}
		}
		
		wifiInfo.setSsid(wifiNameEdt.getText().toString());
		wifiInfo.setPassword(password.toString());
		return wifiInfo;
	}
	
	
	private IntentFilter createIntentFilter(){
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//判断Wifi是否使能
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		
		return intentFilter;
	}
	
	private void changeWifiState(){
		// Disables the form, then replaces the app's Wi-Fi info with an empty SSID and password.
		// When Wi-Fi reconnects, the receiver's SSID comparison therefore differs for any
		// non-empty SSID and re-runs the check.
		setBtnState(false);
		//清空并刷新Wifi信息
		EAWifiInfo snWifiInfo = new EAWifiInfo();
		snWifiInfo.setPassword("");
		snWifiInfo.setSsid("");
		eaApp.setWifiInfo(snWifiInfo);
		refreshWifiInfo(snWifiInfo);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to doFinish(false) and returns false; every other key is left to the base
		// class.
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
	
	private void completeConfig(){
		/** 清空选择类型窗口 */
		if( ActivityContainer.getInstance().selectActivity(ConfigureChooseTypeActivity.class) ){
			ActivityContainer.getInstance().remove(ConfigureChooseTypeActivity.class);
		}
		/** 清空更多页面 */
		if( ActivityContainer.getInstance().selectActivity(MoreActivity.class) ){
			ActivityContainer.getInstance().remove(MoreActivity.class);
		}
		
		// isSucc matters only under REQ_MoreMain, where true becomes RESULT_OK for the caller.
		doFinish(true);
	}
	
	
	public void doFinish(boolean isSucc) {
		/** 隐藏软键盘 */
		try{
			// Hides the keyboard before finish() so it closes with the screen; failures are only
			// printed.
			hideSoftInputWindow(wifiPwdEdt);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// REQ_MoreMain returns a result to the caller; REQ_DeviceList only closes the screen;
		// REQ_LOGIN and every other code open the device tree list if it is absent.
		switch (request_flag) {
		
		case ActivityCodeUtil.REQ_LOGIN:
			 // goNextActivity starts the device tree list only when ActivityContainer has none.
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
			doStartActivity(ConfigureActivity.this, clazz);
		}
	}
	
	@Override
	public void onLeftImgBtnClicked() {
		doFinish(false);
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
		doStartActivity(ConfigureActivity.this, HelpMainActivity.class);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the form on every return, for example after a guide or the loading screen; on
		// first start this follows the check already started in initView.
		checkWifiState();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("tag", "moreActivity onStop");
		/** 隐藏软键盘 */
		try{
			// Same keyboard hiding as in doFinish, covering exits that bypass it.
			hideSoftInputWindow(wifiPwdEdt);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 创建Wifi信息框
	 */
	TopContentViewHolder.OnTopContentImgClickListener imgClickListener = new TopContentViewHolder.OnTopContentImgClickListener() {
		
		// Both taps call completeInit(true), which reveals the form and saves flag 5 through
		// preUtil.
		@Override
		public void onImageClicked() {
			completeInit(true);
		}
		
		@Override
		public void onContentClicked() {
			completeInit(true);
		}
	};
	
	/**
	 * 初始化Wifi信息填写区
	 * @param isComplete
	 */
	private void completeInit(boolean isComplete){
		// false makes the password area INVISIBLE (it keeps its space) and disables the toggle and
		// config button; true reverses this, saves flag 5 and opens the keyboard on the password
		// field.
		topContentHolder.setVisibility(isComplete);
		pwdContentView.setVisibility(isComplete?View.VISIBLE:View.INVISIBLE);
		isDisplayChk.setEnabled(isComplete);
		configBtn.setEnabled(isComplete);
		
		//初始化WIfi信息为成功则保存
		if( isComplete ){
			preUtil.saveFlag(5);
			showSoftInput(wifiPwdEdt);
		}
	}
	/**
	 * 显示键盘
	 */
	public void showSoftInput(EditText v){
		// Puts the caret after the last character (an 8-character password gets selection 8), then
		// forces the keyboard open.
		String content = v.getText().toString();
		int iLength = 0;
		if( content != null ){
			iLength = content.length();
		}
		v.requestFocus(View.FOCUS_RIGHT);
		v.setSelection(iLength);
		v.setCursorVisible(true);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}
	
	 public  void hideSoftInputWindow(View v){
		 // A null view is ignored; the manager comes from the view's context, not from the imm
		 // field.
		 if( v != null ){
	    	InputMethodManager imm= (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(v .getWindowToken(), 0);
		 }
	 }
}
