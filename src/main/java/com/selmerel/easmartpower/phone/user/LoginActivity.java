/*
 * Runs the login screen. The user can log in with a name and password, as a visitor, or through
 * Weibo, QQ or WeChat. Each path ends in LoginAsyncTask or OtherLoginAsyncTask, and those tasks
 * report back through m_handler. On LOGIN_SUCCESS, gotoNextActivity builds the current user, saves
 * preferences, the database rows and the theme, then opens the device list or the configuration
 * screen. The fields user_name, user_pw, mSessionId, user_mobile, user_nike, isRemeber and
 * isAutologin are written by login, updateUserInfo and loginFail, and saveLoginInfo reads them
 * all. init must run first, because it binds every view and creates preferenceUtil.
 */
package com.selmerel.easmartpower.phone.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.login.LoginAsyncTask;
import com.selmerel.asynctask.login.OtherLoginAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageLoad;
import com.selmerel.commons.ImageSave;
import com.selmerel.commons.PictureUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.UserHeadTemplet;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopContentViewHolder;
import com.selmerel.controller.user.UserController;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.register.ActivityRegist;
import com.selmerel.easmartpower.wxapi.WXEntryActivity;
import com.selmerel.easmartpower.wxapi.WXToken;
import com.selmerel.utils.AccessTokenKeeper;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.user.UserImageVO;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserThemeVO;
import com.velneria.vo.user.UserVO;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tutk.IOTC.Camera;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView login;// 登录按钮
	private TextView forgetpw;// 忘记密码按钮
	private CheckBox remeberpw;// 记住密码按钮
	private CheckBox autologin;// 自动登录按钮
	private EditText username;// 用户名文本信息
	private EditText password;// 用户密码文本信息
	/**
	 * Carried from the current login attempt and its result into saveLoginInfo; loginFail blanks
	 * every one of them except user_name.
	 */
	private String user_name;
	private String user_pw;
	private String user_mobile;
	private String user_nike;
	private TextView visitorlogin;// 游客登录按钮

	/**
	 * These mirror the two check boxes; onClick keeps the rule that auto-login on implies
	 * remember-password on.
	 */
	private boolean isRemeber;
	private boolean isAutologin;
	/**
	 * A second PreferenceUtil, used only for the first-run gate (isInit(4) and saveFlag(4));
	 * preferenceUtil handles login info and validity.
	 */
	private PreferenceUtil preUtil;

	private UserController controller;
	private PreferenceUtil preferenceUtil;

	private UserLoginPreferencesInfo loginInfo;

	private String mSessionId;
	private ImageView login_usericon;
	private UserImageController imController;
	private ImageLoad imageLoad;
	private TextView login_userrealname;
	private UserThemeController themeController;
	private TopBarViewHolder topBar;
	private TopContentViewHolder topContentHolder;

	/**
	 * OEM 获取appid
	 */
	private Tencent mTencent;
	/**
	 * Static, so the QQ UserInfo objects built in startQQLogin and BaseUiListener share the one
	 * instance created in init.
	 */
	public static QQAuth mQQAuth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
	}

	/**
	 * Runs at start-up and after every edit of the name field. It looks up a locally stored UserVO
	 * for the typed text and shows its title. It then finds the image path under that user's
	 * stored name and tries UserHeadTemplet, then the disk file at the same path. With no stored
	 * user, no image record or no bitmap, it falls back to defaultHead.
	 */
	public void getuserHead(String username) {
		Bitmap headBitmap = null;
		UserImageVO imageVo = null;
		UserController controller = new UserController(this);
		if (!TextUtils.isEmpty(username)) {
			UserVO userVo = controller.getUserInfo(username);
			if (userVo != null) {
				login_userrealname.setText(userVo.getTitle());
				// The stored user name, not the raw typed text, keys the image lookup.
				String userEmail = userVo.getUserName();
				imageVo = imController.findUserImagepath(userEmail);
			} else {
				login_userrealname.setText("");
			}
		} else {
			login_userrealname.setText("");
		}

		if (imageVo != null) {
			String imagepath = imageVo.getUserImagepath();
			Bitmap bm = UserHeadTemplet.getUserHead(imagepath, this);
			if (bm != null) {
				headBitmap = bm;
			} else {
				headBitmap = ImageSave.getDiskBitmap(imagepath);
			}

			if (headBitmap == null) {
				defaultHead();
			} else {
				login_usericon.setImageBitmap(PictureUtil.getPersonalhead(headBitmap));
			}

		} else {
			defaultHead();
		}
	}

	/**
	 * Decoded again from resources on each defaultHead call; the last decoded bitmap is kept here.
	 */
	private Bitmap defaultHead;

	public void defaultHead() {
		defaultHead = BitmapFactory.decodeResource(getResources(), R.drawable.v12_user_defaulthead);
		login_usericon.setImageBitmap(PictureUtil.getPersonalhead(defaultHead));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	public void init() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getString("user_id", "").equals("") || sp.getString("user_id", "") == null) {
		} else {
			String use_id = sp.getString("user_id", "");
		}
		preferenceUtil = new PreferenceUtil(this);
		imController = new UserImageController(this);
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.user_login);

		topBar.setRightImgBtnVisibility(View.GONE);
		topBar.setRightTextContent(R.string.user_register);
		topBar.setRightBtnOnClickListener(this);
		topBar.setLeftBtnVisibility(View.GONE);
		topContentHolder = new TopContentViewHolder(this);
		login_usericon = (ImageView) findViewById(R.id.login_usericon);
		forgetpw = (TextView) findViewById(R.id.forgetpw);
		login_userrealname = (TextView) findViewById(R.id.login_userrealname);
		remeberpw = (CheckBox) findViewById(R.id.login_remeberpw);
		login = (TextView) findViewById(R.id.login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		autologin = (CheckBox) findViewById(R.id.login_autologin);
		visitorlogin = (TextView) findViewById(R.id.visitorlogin);

		weiboBtn = findViewById(R.id.login_weiboBtn);
		weiboHiddenBtn = (LoginButton) findViewById(R.id.login_weibo_hidden_btn);
		qqBtn = findViewById(R.id.login_QQ);
		weixinBtn = findViewById(R.id.login_weixinBtn);
		loginRecyleContent = findViewById(R.id.login_bg_content);

		// Comma-separated Weibo permission list handed to AuthInfo together with the key and
		// redirect address.
		String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog" + "," + "invitation_write";
		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", SCOPE);

		login.setOnClickListener(this);
		forgetpw.setOnClickListener(this);
		remeberpw.setOnClickListener(this);
		autologin.setOnClickListener(this);
		visitorlogin.setOnClickListener(this);
		weiboBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);
		
		// The hidden button carries the Weibo authorization. startWeiboLogin clicks it in code,
		// and its result comes back through the default branch of onActivityResult.
		weiboHiddenBtn.setWeiboAuthInfo(authInfo, mLoginListener);
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// 获取登录信息
		loginInfo = preferenceUtil.getLoginInfo();
		// The text is set before the watcher is attached, so restoring the saved name does not
		// fire getuserHead twice; the head is loaded explicitly just below.
		username.setText(loginInfo.getUserName());
		username.addTextChangedListener(textWatcher);
		password.setText(loginInfo.getPassword());
		if (!TextUtils.isEmpty(loginInfo.getUserName())) {
			getuserHead(loginInfo.getUserName());
		} else {
			defaultHead();
		}

		isRemeber = loginInfo.isRember();
		remeberpw.setChecked(isRemeber);

		isAutologin = loginInfo.isAutoLogin();
		autologin.setChecked(isAutologin);

		preUtil = new PreferenceUtil(this);
		// When isInit(4) is true, every login control is disabled. Only a tap on the top content
		// (imgClickListener) or a RESULT_OK for request 5 re-enables them.
		boolean isInit = preUtil.isInit(4);
		if (isInit) {
			topContentHolder.setImgClickListener(imgClickListener);
			completeInit(false);
		}

	}

	/**
	 * Each change to the name field triggers a database lookup and a head-image reload for the new
	 * text.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			getuserHead(s.toString());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_rightTextBtn:
			// 注册
			Intent it = new Intent(LoginActivity.this, ActivityRegist.class);
			it.putExtra("switcher", true);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.login_remeberpw:
			// 记住密码
			isRemeber = isRemeber ? false : true;
			remeberpw.setChecked(isRemeber);
			if (isAutologin) {
				remeberpw.setChecked(false);
				autologin.setChecked(false);
				isRemeber = false;
				isAutologin = false;
			}
			break;
		case R.id.login_autologin:
			// 自动登录
			if (isAutologin) {
				autologin.setChecked(false);
				isAutologin = false;
			} else {
				remeberpw.setChecked(true);
				autologin.setChecked(true);
				isAutologin = true;
				isRemeber = true;
			}
			break;
		case R.id.login:
			// 登录
			login();
			break;
		case R.id.forgetpw:
			// 忘记密码
			if (isChiniese()) {
				// 中文用户跳转注册界面找回密码，其他用户进入重置密码界面
				Intent regIntent = new Intent(LoginActivity.this, ActivityRegist.class);
				regIntent.putExtra("switcher", false);
				startActivity(regIntent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Intent resetIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
				startActivity(resetIntent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.visitorlogin:
			// 游客登录
			startLogin(RoleEnum.visitor.getValue(), "", "");
			break;
		case R.id.login_QQ:
			// QQ登录
			startQQLogin();
			break;

		case R.id.login_weixinBtn:
			// WX登录
			startWeixinLogin();
			break;
		case R.id.login_weiboBtn:
			// Wb登录
			startWeiboLogin();
			break;
		default:
			break;
		}
	}

	private View weiboBtn;
	private LoginButton weiboHiddenBtn;
	private View qqBtn;
	private View weixinBtn;

	private View loginRecyleContent;

	/**
	 * 启动微博登录
	 */
	private void startWeiboLogin() {
		// A saved, still-valid Weibo token skips authorization and goes straight to the user-info
		// query.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
		if (accessToken != null && accessToken.isSessionValid()) {
			startQueryWeiboUserInfo(accessToken.getToken(), accessToken.getUid());
		} else {
			weiboHiddenBtn.performClick();
		}
	}

	private AuthListener mLoginListener = new AuthListener();

	/**
	 * Parses the token from the auth bundle, saves it and queries the user. A missing or invalid
	 * token is dropped without a message; errors and cancellation only show a toast.
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.keepAccessToken(getApplicationContext(), accessToken);
				startQueryWeiboUserInfo(accessToken.getToken(), accessToken.getUid());
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 启动QQ登录
	 */
	private void startQQLogin() {
		// A saved valid QQ token goes straight to the user-info query. Otherwise an OEM login
		// starts when the Tencent session is invalid, with BaseUiListener handling the result. If
		// the session is still valid, QQAuth is only logged out and no query is made.
		QQToken token = AccessTokenKeeper.readQQAccessToken(this);

		if (token != null && token.isSessionValid()) {
			UserInfo userInfo = new UserInfo(this, mQQAuth, token);
			startQueryQQUserInfo(userInfo);
		} else {
			if (!mTencent.isSessionValid()) {
				IUiListener listener = new BaseUiListener();
				mTencent.loginWithOEM(this, "all", listener, "10000144", "10000144", "xxxx");
			} else {
				mQQAuth.logout(this);
			}
		}

	}

	/**
	 * 启动微信登录
	 */
	private void startWeixinLogin() {
		// With no saved token or an empty token string, WXEntryActivity opens under request code
		// 2, whose result onActivityResult ignores. A valid token queries the user directly. An
		// expired one is first refreshed through RefreshWXTokenTask.
		WXToken wxToken = AccessTokenKeeper.readWeixinAccessToken(this);
		if (wxToken == null || wxToken.token.equals("")) {
			doStartActivityForResult(LoginActivity.this, WXEntryActivity.class, 2);
		} else {
			if (wxToken.isSessionValid()) {
				startQueryWXUserInfo(wxToken);
			} else {
				startRefreshEXToken(wxToken);
			}
		}
	}

	/**
	 * Called after the OEM login. It takes the session token from mTencent, saves it and then
	 * queries the user info; errors and cancellation do nothing.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			QQToken qqToken = mTencent.getQQToken();
			if (qqToken != null && qqToken.isSessionValid()) {
				AccessTokenKeeper.keepQQAccessToken(getApplicationContext(), qqToken);
				UserInfo userInfo = new UserInfo(LoginActivity.this, mQQAuth, qqToken);
				startQueryQQUserInfo(userInfo);
			}
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * Receives the QQ user-info JSON and reads nickname, gender and city. The openId comes from
	 * the saved QQ token, so the token must be saved before the query runs, as both QQ paths do. A
	 * missing JSON key stops the login.
	 */
	private class BaseLoginUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			JSONObject jsonObj = (JSONObject) response;
			try {
				String name = jsonObj.getString("nickname");
				String gender = jsonObj.getString("gender");
				String addr = jsonObj.getString("city");
				QQToken qqToken = AccessTokenKeeper.readQQAccessToken(LoginActivity.this);
				startOtherLogin(qqToken.getOpenId(), name, gender, addr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the background and top-content bitmaps after the base teardown.
		recyleBitmap();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				break;
			case 5:
				completeInit(true);
				break;
			default:
				weiboHiddenBtn.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	/**
	 * First checks preferenceUtil.isValid, which reports the user_login_maxnum message on failure.
	 * It then checks the name, the password, and a minimum password length of six. Example:
	 * "12345" shows check_password_length and no task starts.
	 */
	public void login() {

		boolean isValid = preferenceUtil.isValid();
		if (!isValid) {
			showToastMessage(R.string.user_login_maxnum, Toast.LENGTH_SHORT);
			return;
		}
		user_name = username.getText().toString();
		user_pw = password.getText().toString();
		if (TextUtils.isEmpty(user_name)) {
			Toast.makeText(LoginActivity.this, R.string.input_username, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(user_pw)) {
			Toast.makeText(LoginActivity.this, R.string.input_password, Toast.LENGTH_SHORT).show();
		} else if (user_pw.length() < 6) {
			Toast.makeText(LoginActivity.this, R.string.check_password_length, Toast.LENGTH_SHORT).show();
		} else {
			startLogin(user_name, user_pw, getClientId());
		}
	}

	/**
	 * Returns the user_id stored in the BAIDUUSER preferences, or the phone's IMSE code when none
	 * is stored.
	 */
	public String getClientId() {
		SharedPreferences shareUserId = getSharedPreferences("BAIDUUSER", Context.MODE_PRIVATE);
		return shareUserId.getString("user_id", eaApp.getPhoneInfo().getImseCode());
	}

	/**
	 * 登录方法
	 * 
	 * @param userName
	 * @param pwd
	 */
	private void startLogin(String userName, String pwd, String clientId) {
		// Clearing the third-party flag makes saveLoginInfo and updateUserInfo store the typed
		// password. The task receives the name, the password, the IMSE code and the language type,
		// in that order.
		eaApp.setThirdLogin(false);
		LoginAsyncTask task = new LoginAsyncTask(this, m_handler);
		task.execute(userName, pwd, eaApp.getPhoneInfo().getImseCode(), eaApp.getLanguageType());
	}

	/**
	 * 第三方登录方法
	 * 
	 * @param openId
	 * @param name
	 * @param gender
	 * @param addr
	 */
	private void startOtherLogin(String openId, String name, String gender, String addr) {
		// With the third-party flag set, the saved password becomes the fixed string in
		// saveLoginInfo rather than user_pw.
		eaApp.setThirdLogin(true);
		OtherLoginAsyncTask task = new OtherLoginAsyncTask(this, m_handler);
		task.execute(openId, name, gender, addr, eaApp.getPhoneInfo().getImseCode(), eaApp.getLanguageType());
	}

	/**
	 * 保存登录信息
	 * 
	 */
	public void saveLoginInfo() {
		// Copies the shared fields into the loginInfo object loaded in init and persists it, so
		// the next init restores the name, password and both check boxes.
		loginInfo.setRember(isRemeber);
		loginInfo.setAutoLogin(isAutologin);
		loginInfo.setUserName(user_name);
		loginInfo.setSessionId(mSessionId);
		if (eaApp.isThirdLogin()) {
			loginInfo.setPassword("123456");
		} else {
			loginInfo.setPassword(user_pw);
		}
		loginInfo.setUserMobile(user_mobile);
		loginInfo.setUserNike(user_nike);
		preferenceUtil.save(loginInfo);
	}

	/**
	 * 获取登录信息后跳转到下个界面
	 * 
	 * @param retInfo
	 */

	protected void gotoNextActivity(JsonLoginRetInfo_v retInfo) {
		// 启动服务
		startService();
		Camera.init();
		if (null != retInfo) {
			retInfo.getSessionId();
		}
		// 更新用户的信息
		updateUserInfo(retInfo);
		// 根据部件数量判断跳转到添加设备类型界面还是设备界面
		if ("01".equals(retInfo.getDevice())) {
			doStartActivity(LoginActivity.this, DeviceTreeListActivity.class);
		} else {
			disProgressDialogWithoutToast("");
			doStartActivityForResult(LoginActivity.this, ConfigureChooseTypeActivity.class, ActivityCodeUtil.REQ_LOGIN);
		}

		doFinish();

	}

	/**
	 * 跳转到设备主界面
	 */

	protected void gotoMainActivity() {
		// Reached through handler message 353. It selects the first device when the list is not
		// empty, then opens the device tree and finishes.
		startService();

		List<DeviceInfoVO> deviceList = eaApp.getDeviceList();
		if (deviceList.size() > 0) {
			eaApp.setCurSelectedIndex(0);
		}

		doStartActivity(LoginActivity.this, DeviceTreeListActivity.class);
		doFinish();
	}

	private void refreshDeviceInfoStart() {
	}

	/**
	 * An empty session id means a visitor: the role is visitor and the name is the visitor value.
	 * Otherwise the user is registered, the name is the returned mobile number, and the server
	 * head image is fetched. The built UserVO becomes the app's current user. user_name is set
	 * before saveLoginInfo, so the saved name is the mobile number or the visitor value, not what
	 * was typed.
	 */
	private void updateUserInfo(JsonLoginRetInfo_v retInfo) {
		// 获取权限
		String sessionId = retInfo.getSessionId();
		String userName = "";
		RoleEnum role;

		if (TextUtils.isEmpty(sessionId)) {
			role = RoleEnum.visitor;
			userName = RoleEnum.visitor.getValue();
		} else {
			role = RoleEnum.register;
			userName = retInfo.getMobile();
			getSerHead(sessionId, userName);
		}
		UserVO curUser = new UserVO();
		curUser.setUserName(userName);
		if (eaApp.isThirdLogin()) {
			curUser.setPassword("123456");
		} else {
			curUser.setPassword(user_pw);
		}
		curUser.setEns(eaApp.getPhoneInfo().getImseCode());
		curUser.setRoleCode(role);
		curUser.setSessionId(sessionId);
		curUser.setPhoneNumber(retInfo.getMobile());
		curUser.setTitle(retInfo.getTitle());
		curUser.setSex(retInfo.getSex());
		// Only the string "1" counts as bound; any other value means not bound.
		curUser.setBinding(retInfo.getIsBinding().equals("1"));
		curUser.setEmail(retInfo.getEmail());
		eaApp.setCurUser(curUser);

		user_mobile = retInfo.getMobile();
		user_nike = retInfo.getTitle();
		mSessionId = sessionId;
		user_name = userName;
		// 保存用户信息SharedPreferences
		saveLoginInfo();

		operationDb(curUser);

		BaseAsyncTask.initUserInfo(curUser);

		// Visitors get the theme-free refresh; every other user gets the stored theme.
		if (curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
			TempThemeFilter.refreshNoTheme(this);
		} else {
			TempThemeFilter.refreshTheme(this);
		}
	}

	/**
	 * Inserts the user if no row exists, otherwise updates it, and gives a user without a theme
	 * row the Red theme. A null user name skips all database work. Any exception becomes handler
	 * message 2343 carrying its text, which is shown as a toast.
	 */
	public void operationDb(UserVO curUser) {
		controller = new UserController(this);
		themeController = new UserThemeController(this);
		if (curUser.getUserName() == null) {
			return;
		}
		UserVO vo = controller.getUserInfo(curUser.getUserName());
		try {
			if (vo == null) {
				controller.insertUserInfo(curUser);
			} else {
				controller.updateUser(curUser);
			}

			UserThemeVO themeVo = themeController.getThemeInfo(curUser.getUserName());
			if (themeVo == null) {
				UserThemeVO themeVo1 = new UserThemeVO();
				themeVo1.setUserName(curUser.getUserName());
				themeVo1.setCurTheme(EAThemeEnum.Red.getValue() + "");
				themeController.insertThemeInfo(themeVo1);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 2343;
			msg.obj = e.getMessage();
			m_handler.sendMessage(msg);
		}
	}

	/**
	 * Any exception, for example a second call after loginRecyleContent was set to null, is
	 * swallowed.
	 */
	protected void recyleBitmap() {
		try {
			loginRecyleContent.setBackgroundDrawable(null);
			loginRecyleContent = null;
			topContentHolder.recyleBitmap();
			System.gc();
		} catch (Exception e) {
			// 不需要进行处理
		}
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				int what = msg.what;
				String info = "";
				switch (what) {
				case 1:
					showProgressDialog(data);
					break;
				case 4: {
					info = data.getString("msg");
					dismissProgressDialog(info);
				}
					break;
				case ConstantInterface.NETWORK_ERROR:
					info = data.getString("msg");
					dismissProgressDialog(info);
					break;
				case ConstantInterface.LOGIN_SUCCESS: {
					JsonLoginRetInfo_v retInfo = (JsonLoginRetInfo_v) data.getSerializable("msg");
					disProgressDialogWithoutToast("");
					gotoNextActivity(retInfo);
				}

					break;
				case ConstantInterface.LOGIN_FAIL:
					info = data.getString("msg");
					dismissProgressDialog(info);
					loginFail(data);
					break;
				case 353: {
					disProgressDialogWithoutToast("");
					gotoMainActivity();
				}
					break;
				case ConstantInterface.USER_OFFLINE:
					// At this point info is still the empty string it was initialised to.
					showLogout(info);
					break;
				// 获取用户头像失败
				case ConstantInterface.GETUSERHEAD_FAIL:
					showToastMessage("获取头像失败", Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.GETUSERHEAD_EXCEPTION:
					info = data.getString("msg");
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				// 数据库操作失败
				case 2343:
					showToastMessage(String.valueOf(msg.obj), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}

			}
		};

	}

	/**
	 * Failures of this download come back to m_handler as GETUSERHEAD_FAIL or
	 * GETUSERHEAD_EXCEPTION.
	 */
	public void getSerHead(String sessionId, String userName) {
		imageLoad = new ImageLoad(this, sessionId, m_handler);
		imageLoad.loadImage(userName, null, null);
	}

	/**
	 * A missing or non-numeric "flag" parses as 0, since parseInt(null) also throws
	 * NumberFormatException. Flag 1 leaves everything as it is. Any other value passes the "ret"
	 * date to validLoginInfo, ignoring errors, then clears the password, session, mobile, nickname
	 * and both boxes and saves, keeping only the typed name.
	 */
	private void loginFail(Bundle data) {
		int flag = 0;
		try {
			flag = Integer.parseInt(data.getString("flag"));
		} catch (NumberFormatException e) {

		}

		if (flag == 1) {

		} else {
			// 登录失败，清除保存的密码和登录状态
			try {
				Date loginTime = (Date) data.getSerializable("ret");
				preferenceUtil.validLoginInfo(loginTime);
			} catch (Exception e) {
			}

			user_name = username.getText().toString();
			user_pw = "";
			mSessionId = "";
			user_mobile = "";
			user_nike = "";
			isRemeber = false;
			isAutologin = false;
			password.setText("");
			remeberpw.setChecked(isRemeber);
			autologin.setChecked(isAutologin);

			saveLoginInfo();
		}

	}

	/**
	 * A tap on either the image or the content lifts the first-run gate set in init.
	 */
	TopContentViewHolder.OnTopContentImgClickListener imgClickListener = new TopContentViewHolder.OnTopContentImgClickListener() {

		@Override
		public void onImageClicked() {
			// 直接将所有的按钮置为可以操作
			completeInit(true);
		}

		@Override
		public void onContentClicked() {
			// 直接将所有的按钮置为可以操作
			completeInit(true);
		}
	};

	private void startQueryWeiboUserInfo(final String token, final String uid) {
		QueryWeiboUserInfoTask task = new QueryWeiboUserInfoTask();
		task.execute(token, uid);
	}

	private void startRefreshEXToken(WXToken wxToken) {
		RefreshWXTokenTask task = new RefreshWXTokenTask();
		task.execute(wxToken.refresh_token);
	}

	/**
	 * A null token, as left by a failed refresh, ends with a toast instead of a query.
	 */
	public void startQueryWXUserInfo(WXToken wxToken) {
		if (wxToken != null) {
			String token = wxToken.token; // 用户登录凭证
			String openid = wxToken.openid;// 用户唯一标识
			QueryWeixinUserInfoTask task = new QueryWeixinUserInfoTask();
			task.execute(token, openid);
		} else {
			showToastMessage("微信登录失败，查询用户异常", Toast.LENGTH_LONG);
		}
	}

	private void startQueryQQUserInfo(UserInfo mInfo) {
		mInfo.getUserInfo(new BaseLoginUiListener());
	}

	// 完成初始化
	private void completeInit(boolean isComplete) {
		topContentHolder.setVisibility(isComplete);
		login.setEnabled(isComplete);
		forgetpw.setEnabled(isComplete);
		remeberpw.setEnabled(isComplete);
		autologin.setEnabled(isComplete);
		visitorlogin.setEnabled(isComplete);
		username.setEnabled(isComplete);
		password.setEnabled(isComplete);
		if (isComplete) {
			preUtil.saveFlag(4);
		}
	}

	/**
	 * 获取新浪微博用户信息
	 * 
	 */
	class QueryWeiboUserInfoTask extends AsyncTask<String, Boolean, Boolean> {
		String name;
		String gender;
		String addr;
		String uid;

		@Override
		protected Boolean doInBackground(String... params) {
			String token = params[0];
			uid = params[1];
			HttpURLConnection connection = null;
			StringBuffer sb = new StringBuffer();
			String weatherURL = "https://api.weibo.com/2/users/show.json?source=%27123%27&access_token=" + token + "&uid=" + uid;
			URL url = null;
			try {
				url = new URL(weatherURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				InputStream is = connection.getInputStream();
				InputStreamReader br = new InputStreamReader(is, "utf-8");
				int b;
				// Reads one character at a time until the stream returns -1.
				while ((b = br.read()) != -1) {
					sb.append((char) b);
				}
				Log.i("tag", "发送请求");
				String content = sb.toString();
				JSONObject jsonObj = new JSONObject(content);
				name = jsonObj.getString("screen_name");
				gender = jsonObj.getString("gender");
				addr = jsonObj.getString("city");
				if ("f".equals(gender)) {
					gender = "女";
				} else if ("m".equals(gender)) {
					gender = "男";
				} else {
					gender = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 最后断开连接
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			startOtherLogin(uid, name, gender, addr);
		}
	}

	/**
	 * 获取微信用户信息
	 * 
	 */
	class QueryWeixinUserInfoTask extends AsyncTask<String, Boolean, Boolean> {
		String name;
		String gender;
		String addr;
		String openid;

		@Override
		protected Boolean doInBackground(String... params) {
			String token = params[0];
			openid = params[1];
			HttpURLConnection connection = null;
			StringBuffer sb = new StringBuffer();
			String URL = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
			URL url = null;
			try {
				url = new URL(URL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				InputStream is = connection.getInputStream();
				InputStreamReader br = new InputStreamReader(is, "utf-8");
				int b;
				while ((b = br.read()) != -1) {
					sb.append((char) b);
				}
				Log.i("tag", "发送请求");
				String content = sb.toString();
				JSONObject jsonObj = new JSONObject(content);
				name = jsonObj.getString("nickname");
				gender = jsonObj.getString("sex");
				addr = jsonObj.getString("city");
				if ("1".equals(gender)) {
					gender = "男";
				} else if ("2".equals(gender)) {
					gender = "女";
				} else {
					gender = "男";
				}
				if (TextUtils.isEmpty(addr)) {
					addr = "北京";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 最后断开连接
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			startOtherLogin(openid, name, gender, addr);
		}
	}

	/**
	 * 刷新微信Token信息 <br>
	 */
	class RefreshWXTokenTask extends AsyncTask<String, Boolean, Boolean> {
		WXToken wxtoken;

		@Override
		protected Boolean doInBackground(String... params) {
			String refresh_token = params[0];
			HttpURLConnection connection = null;
			StringBuffer sb = new StringBuffer();
			String https = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WEIXIN_APP_ID" + "&grant_type=authorization_code&refresh_token=" + refresh_token;
			URL url = null;
			try {
				url = new URL(https);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				InputStream is = connection.getInputStream();
				InputStreamReader br = new InputStreamReader(is, "utf-8");
				int b;
				while ((b = br.read()) != -1) {
					sb.append((char) b);
				}
				Log.i("tag", "发送请求");
				wxtoken = WXToken.parseAccessToken(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 最后断开连接
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			startQueryWXUserInfo(wxtoken);
		}
	}

}
