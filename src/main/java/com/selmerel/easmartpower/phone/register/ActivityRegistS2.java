/*
 * Second registration step: reads the nickname, password, gender and terms acceptance, and
 * combines them with the mobile number and verification code passed in the intent to run a
 * registration task. Async tasks report back as messages to m_handler. A registration success
 * opens a popup whose two callbacks set isDevice and then log in. A login success stores the user
 * in app state, preferences and the local database, then routes to the device list, device setup
 * or the personal page according to isDevice.
 */
package com.selmerel.easmartpower.phone.register;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.login.LoginAsyncTask;
import com.selmerel.asynctask.register.RegistTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.popwindow.EARegistPopup;
import com.selmerel.controller.user.UserController;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.user.ClauseActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.easmartpower.phone.user.PersonalPageActivity;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserThemeVO;
import com.velneria.vo.user.UserVO;

public class ActivityRegistS2 extends BaseActivity implements View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener, CompoundButton.OnCheckedChangeListener, EARegistPopup.IRegistSucessListener {

	private TopBarViewHolder topBar;

	private EditText et_nick, et_pwd;
	private CheckBox cb_male, cb_female, cb_accept;
	private TextView tv_regist, tv_paper;
	private EARegistPopup eaRegistPopup;
	/**
	 * Starts true to match the male default; kept in sync by the gender click handlers and read
	 * only when building the registration request.
	 */
	private boolean ismale = true;
	/**
	 * Registration is refused until this turns true through the accept checkbox listener.
	 */
	private boolean accept = false;
	/**
	 * Filled only by click_regist; str_pwd is reused later for login, saved preferences and the
	 * stored user record.
	 */
	private String str_nick, str_pwd;
	private PreferenceUtil preferenceUtil;
	private UserLoginPreferencesInfo loginInfo;
	/**
	 * Intent extras from the previous step; these are null if the extra is absent.
	 */
	private String str_mobile, str_verify;
	//true 注册成功后跳转设备列表；false 注册成功后跳转个人首页
	private boolean isDevice = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_s2);
		str_mobile = getIntent().getStringExtra("regist_mobile");
		str_verify = getIntent().getStringExtra("regist_verify");
		// init must run first so mContentView exists before the popup can be anchored to it in
		// showWindow.
		init();
		preferenceUtil = new PreferenceUtil(this);
		loginInfo = preferenceUtil.getLoginInfo();
		eaRegistPopup = new EARegistPopup(this, this);
	}

	private void init() {
		// Kept as the anchor view for the registration popup.
		mContentView = (ViewGroup) findViewById(R.id.l_register_s2_main);
		topBar = new TopBarViewHolder(this);
		topBar.setLeftTextContent(R.string.back);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.register);
		topBar.setOnTopButtonClickedListener(this);

		et_nick = (EditText) findViewById(R.id.et_register_s2_nickname);
		et_pwd = (EditText) findViewById(R.id.et_register_s2_pwd);
		cb_male = (CheckBox) findViewById(R.id.cb_register_s2_male);
		cb_male.setOnClickListener(this);
		cb_female = (CheckBox) findViewById(R.id.cb_register_s2_female);
		cb_female.setOnClickListener(this);
		cb_accept = (CheckBox) findViewById(R.id.cb_register_s2_accept);
		// Only the accept box uses the checked-change listener; the gender boxes go through
		// onClick.
		cb_accept.setOnCheckedChangeListener(this);
		tv_paper = (TextView) findViewById(R.id.tv_register_s2_paper);
		tv_paper.setOnClickListener(this);
		tv_regist = (TextView) findViewById(R.id.tv_register_s2_register);
		tv_regist.setOnClickListener(this);

	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onRightImgBtnClicked() {

	}

	@Override
	public void onLeftTextBtnClicked() {
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onRightTextBtnClicked() {

	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before onClick runs, so forcing both states here keeps exactly
		// one gender checked, even when the user taps the box that is already checked.
		switch (v.getId()) {
		case R.id.cb_register_s2_male:
			ismale = true;
			cb_male.setChecked(true);
			cb_female.setChecked(false);
			break;
		case R.id.cb_register_s2_female:
			ismale = false;
			cb_male.setChecked(false);
			cb_female.setChecked(true);
			break;
		case R.id.tv_register_s2_paper:
			doStartActivity(this, ClauseActivity.class);
			break;
		case R.id.tv_register_s2_register:
			click_regist();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initMessageHandler() {
		// The login and registration tasks post to this handler; bundle key "msg" carries either
		// an error text or the serialized login result.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				switch (msg.what) {
				case 1:// 显示滚动条
					showProgressDialog(bundle);
					break;
				case ConstantInterface.NETWORK_ERROR:// 取消滚动条
					String success = bundle.getString("msg");
					dismissProgressDialog(success);
					break;
				case ConstantInterface.LOGIN_SUCCESS:
					JsonLoginRetInfo_v retInfo = (JsonLoginRetInfo_v) bundle.getSerializable("msg");
					disProgressDialogWithoutToast("");
					gotoDeviceList(retInfo);
					break;
				case ConstantInterface.LOGIN_FAIL:
					String err = bundle.getString("msg");
					dismissProgressDialog(err);
					loginFail();
					break;
				// Registration success does not log in directly; the popup's go2Personal or
				// autoLogin callback starts the login.
				case ConstantInterface.REGIST_SUCCESS:
					disProgressDialogWithoutToast("");
					showWindow();
					break;
				// A failed registration shows the error and leaves this screen.
				case ConstantInterface.REGIST_FAIL:
					String registFail = bundle.getString("msg");
					dismissProgressDialog(registFail);
					doFinish();
					setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * Logs in with the mobile number as the account name and the password typed on this screen;
	 * the result comes back as LOGIN_SUCCESS or LOGIN_FAIL.
	 */
	private void login() {
		String userId = eaApp.getPhoneInfo().getImseCode();
		LoginAsyncTask task = new LoginAsyncTask(this, m_handler);
		task.execute(str_mobile, str_pwd, userId, eaApp.getLanguageType());
	}

	public void loginFail() {
		doStartActivity(this, LoginActivity.class);
		doFinish();
	}

	private void gotoDeviceList(JsonLoginRetInfo_v retInfo) {
		startService();

		String sessionId = null;
		if (retInfo != null) {
			sessionId = retInfo.getSessionId();
		}
		updateUserInfo(retInfo);

		// With isDevice set, device code "01" opens the device list, and any other value opens
		// device setup; both paths close this screen. The personal-page path leaves it open.
		if (isDevice) {
			if ("01".equals(retInfo.getDevice())) {
				doStartActivity(this, DeviceTreeListActivity.class);
			} else {
				doStartActivityForResult(this, ConfigureChooseTypeActivity.class, ActivityCodeUtil.REQ_LOGIN);
			}
			doFinish();
		} else {
			doStartActivity(this, PersonalPageActivity.class);
		}
	}

	/**
	 * An empty session id makes the user a visitor named by the visitor role value; otherwise the
	 * user is a registered user named by the returned mobile. The binding flag is true only for
	 * "1".
	 */
	private void updateUserInfo(JsonLoginRetInfo_v retInfo) {
		String sessionId = retInfo.getSessionId();
		String targetUser = "";
		RoleEnum role;
		if (TextUtils.isEmpty(sessionId)) {
			role = RoleEnum.visitor;
			targetUser = RoleEnum.visitor.getValue();
		} else {
			role = RoleEnum.register;
			targetUser = retInfo.getMobile();
		}

		UserVO curUser = new UserVO();
		curUser.setUserName(targetUser);
		curUser.setPassword(str_pwd);
		curUser.setEns(eaApp.getPhoneInfo().getImseCode());
		curUser.setRoleCode(role);
		curUser.setSessionId(sessionId);
		curUser.setPhoneNumber(retInfo.getMobile());
		curUser.setTitle(retInfo.getTitle());
		curUser.setSex(retInfo.getSex());
		curUser.setBinding(retInfo.getIsBinding().equals("1") ? true : false);
		// Order matters: app state first, then preferences and database, then task defaults and
		// theme, which check the user name just set.
		eaApp.setCurUser(curUser);
		saveLoginInfo();
		operationDb(curUser);

		BaseAsyncTask.initUserInfo(curUser);
		if (curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
			TempThemeFilter.refreshNoTheme(this);
		} else {
			TempThemeFilter.refreshTheme(this);
		}
	}

	/**
	 * Always remembers the credentials and disables auto-login; the stored user name is the mobile
	 * number, not the nickname.
	 */
	public void saveLoginInfo() {
		boolean isRemeber = true;// 是否选择记住用户名密码
		loginInfo.setRember(isRemeber);
		loginInfo.setAutoLogin(false);// 是否自动登录

		loginInfo.setUserName(str_mobile);
		if (isRemeber) {
			loginInfo.setPassword(str_pwd);
		} else {
			loginInfo.setPassword("");
		}
		preferenceUtil.save(loginInfo);

	}

	/**
	 * Inserts or updates the user by user name, then gives a Red theme to a user who has no theme
	 * row; an existing theme is left as it is.
	 */
	public void operationDb(UserVO userVO) {
		UserController userController = new UserController(this);
		UserThemeController themeController = new UserThemeController(this);
		if (userVO.getUserName() != null) {
			UserVO curUser = userController.getUserInfo(userVO.getUserName());
			try {
				if (curUser == null) {
					userController.insertUserInfo(userVO);
				} else {
					userController.updateUser(userVO);
				}
				UserThemeVO themeVO = themeController.getThemeInfo(userVO.getUserName());
				if (themeVO == null) {
					UserThemeVO theme = new UserThemeVO();
					theme.setUserName(userVO.getUserName());
					theme.setCurTheme(EAThemeEnum.Red.getValue() + "");
					themeController.insertThemeInfo(theme);
				}
			} catch (Exception e) {
				// Failures go to the handler as what 2343, which has no case in its switch and so
				// reaches the default branch.
				Message msg = new Message();
				msg.what = 2343;
				msg.obj = e.getMessage();
				m_handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// In init only the accept box registers this listener, so the gender cases are reached
		// only if another registration adds one.
		switch (buttonView.getId()) {
		case R.id.cb_register_s2_male:
			ismale = true;
			cb_male.setChecked(true);
			cb_female.setChecked(false);
			break;
		case R.id.cb_register_s2_female:
			ismale = false;
			cb_male.setChecked(false);
			cb_female.setChecked(true);
			break;
		case R.id.cb_register_s2_accept:
			accept = cb_accept.isChecked();
			break;
		default:
			break;
		}
	}

	public void showWindow() {
		eaRegistPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Checks run in order and stop at the first failure, for example nickname "a" shows the
	 * nickname length tip, and nickname "ab" with password "12345" shows the password length tip.
	 * Registration runs only when every check passes and the terms are accepted.
	 */
	private void click_regist() {
		// Gender goes to the server as the Chinese character for male or female, not as the
		// boolean.
		String str_gender = ismale ? "男" : "女";
		// Without text, str_nick keeps any earlier value, so the checks below may see an older
		// entry.
		if (et_nick.getText() != null) {
			str_nick = et_nick.getText().toString();
		}
		if (et_pwd.getText() != null) {
			str_pwd = et_pwd.getText().toString();
		}
		if (str_nick == null || str_nick.equals("")) {
			showToastMessage(R.string.tip_register_nick_empty, Toast.LENGTH_SHORT);
		} else if (str_nick.length() < 2) {
			showToastMessage(R.string.tip_register_nick_length, Toast.LENGTH_SHORT);
		} else if (str_pwd == null || str_pwd.equals("")) {
			showToastMessage(R.string.tip_register_pwd_empty, Toast.LENGTH_SHORT);
		} else if (str_pwd.length() < 6) {
			showToastMessage(R.string.tip_register_pwd_length, Toast.LENGTH_SHORT);
		} else if (!accept) {
			showToastMessage(R.string.tip_register_accept, Toast.LENGTH_SHORT);
		} else {
			RegistTask registTask = new RegistTask(this, m_handler, true);
			// The arguments are positional: mobile, verification code, password, nickname, gender,
			// then fixed codes and the device code.
			registTask.execute(str_mobile, str_verify, str_pwd, str_nick, str_gender, "02", eaApp.getPhoneInfo().getImseCode(), "1", "1");
		}
	}

	@Override
	public void go2Personal() {
		// Set before login so gotoDeviceList routes to the personal page once LOGIN_SUCCESS
		// arrives.
		isDevice = false;
		login();
	}

	@Override
	public void autoLogin() {
		isDevice = true;
		login();
	}

}
