/*
 * Runs one screen in two modes chosen by the SWITCHER extra: registration (the default) and
 * password reset with an SMS code plus an image code. Input is validated locally, then background
 * tasks (code request, register, reset, login) report back through m_handler, whose message types
 * drive the next step. After a successful registration a popup offers two choices, and each one
 * logs in with the same mobile and password. The session is then saved to preferences, the local
 * user table and the theme store. An SMS content observer is registered during setup and removed
 * in onDestroy.
 */
package com.selmerel.easmartpower.phone.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.login.LoginAsyncTask;
import com.selmerel.asynctask.register.GetForgetVerifyTask;
import com.selmerel.asynctask.register.GetVerifyTask;
import com.selmerel.asynctask.register.RegistTask;
import com.selmerel.asynctask.register.ResetPwdTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.commons.SmsContent;
import com.selmerel.commons.random.ImageCodeUtil;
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
import com.selmerel.utils.SharedPre;
import com.selmerel.utils.TimeCounter;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserThemeVO;
import com.velneria.vo.user.UserVO;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityRegist extends BaseActivity implements View.OnClickListener,
		TopBarViewHolder.OnTopButtonClickedListener, EARegistPopup.IRegistSucessListener {
	/**
	 * Intent extra keys: ActivityForgetPwd reads REGIST_MOBILE and REGIST_VERIFY, and SWITCHER
	 * selects the mode here.
	 */
	public static final String REGIST_MOBILE = "regist_mobile";
	public static final String REGIST_VERIFY = "regist_verify";
	public static final String SWITCHER = "switcher";
	/**
	 * isRegist true means registration mode and false means reset mode; isDevice records which
	 * popup choice started the login and decides the screen opened on LOGIN_SUCCESS.
	 */
	private boolean isRegist = true, isDevice = true;
	private String str_mobile, str_verify, str_pwd, str_pwd_again, str_nike;
	private TopBarViewHolder topBar;
	private EditText et_phone_no, et_verify_no, et_password, et_pwdAgain,et_verify_randomNo;
	private View imgRandomCodeContent;
	private ImageButton et_verify_img;
	private TextView tv_tip, btn_get_verify, tv_next;
	private SmsContent content;
	private EARegistPopup eaRegistPopup;
	private Date current_date;
	private PreferenceUtil preferenceUtil;
	private UserLoginPreferencesInfo loginInfo;
	/**
	 * Holds the answer for the image code currently shown; refreshImgCode replaces the picture and
	 * this value together, so they change as a pair.
	 */
	private String imgCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_s1);
		isRegist = this.getIntent().getBooleanExtra(SWITCHER, true);
		init();
	}

	private void init() {
		mContentView = (ViewGroup) findViewById(R.id.register_content);
		topBar = new TopBarViewHolder(this);
		topBar.setLeftTextContent(R.string.back);
		topBar.setRightBtnVisibility(View.GONE);
		if (isRegist) {
			topBar.setTitleContent(R.string.register);
		} else {
			topBar.setTitleContent(R.string.findpassword_btn_save);
		}
		topBar.setOnTopButtonClickedListener(this);
		tv_tip = (TextView) findViewById(R.id.tv_register_s1_tip);
		if (isRegist) {
			tv_tip.setVisibility(View.VISIBLE);
		} else {
			tv_tip.setVisibility(View.INVISIBLE);
		}
		et_phone_no = (EditText) findViewById(R.id.et_register_s1_phone_no);

		// 针对英文字体  修改成输入邮箱  数字字母长度限制40位
		if(!isChiniese()){
			et_phone_no.setHint(R.string.findpassword_usernameHint);
			et_phone_no.setInputType(InputType.TYPE_CLASS_TEXT);
			InputFilter[] filters={new InputFilter.LengthFilter(40)};
			et_phone_no.setFilters(filters);
		}
		// In Chinese mode the device's own number is prefilled with its last 11 characters, so a
		// 14-character number loses its first 3. A number shorter than 11 characters makes
		// substring throw, and the catch swallows that along with any other failure here, leaving
		// the field empty while setup continues.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String phoneNum = tm.getLine1Number();
			if (isChiniese() && !TextUtils.isEmpty(phoneNum)) {
				et_phone_no.setText(phoneNum.substring(phoneNum.length() - 11));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		et_password = (EditText) findViewById(R.id.et_reset_pwd);
		et_pwdAgain = (EditText) findViewById(R.id.et_register_pwd_again);
		et_verify_no = (EditText) findViewById(R.id.et_register_s1_verify_no);
		// 准备图片验证码相关内容
		imgRandomCodeContent = findViewById(R.id.verify_randomCode);
		et_verify_randomNo = (EditText) findViewById(R.id.et_register_verifyRandomCode_input);
		et_verify_img = (ImageButton) findViewById(R.id.abtain_verifyRandomCode_img);
		et_verify_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				refreshImgCode();

			}
		});
		// Kept as a field so onDestroy can unregister the same observer instance.
		content = new SmsContent(this, m_handler, et_verify_no);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		btn_get_verify = (TextView) findViewById(R.id.btn_register_s1_verify_no);
		btn_get_verify.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.btn_register_s1_next);
		tv_next.setOnClickListener(this);
		RelativeLayout agree = (RelativeLayout) findViewById(R.id.register_agree);
		// Registration mode hides the SMS code field, its button and the image code, and shows the
		// confirm-password field and the terms link. Reset mode does the reverse and draws a first
		// image code, so imgCode is set before any check.
		if (isRegist) {
			et_password.setHint(R.string.register_s2_setpwd);
			et_pwdAgain.setVisibility(View.VISIBLE);
			btn_get_verify.setVisibility(View.GONE);
			et_verify_no.setVisibility(View.GONE);
			tv_next.setText(R.string.user_register);
			agree.setVisibility(View.VISIBLE);
			TextView tv_paper = (TextView) findViewById(R.id.tv_register_s2_paper);
			tv_paper.setOnClickListener(this);
			imgRandomCodeContent.setVisibility(View.GONE);
		} else {
			et_pwdAgain.setVisibility(View.GONE);
			btn_get_verify.setVisibility(View.VISIBLE);
			et_verify_no.setVisibility(View.VISIBLE);
			et_password.setHint(R.string.reset_pwd_tip);
			tv_next.setText(R.string.findpassword_btn_save);
			agree.setVisibility(View.INVISIBLE);
			// 准备图片验证码相关内容
			imgRandomCodeContent.setVisibility(View.VISIBLE);
			refreshImgCode();


		}
		eaRegistPopup = new EARegistPopup(this, this);
		preferenceUtil = new PreferenceUtil(this);
		// Loaded once here; saveLoginInfo later overwrites its fields and saves it after a
		// successful login.
		loginInfo = preferenceUtil.getLoginInfo();

	}

	private void refreshImgCode() {
		et_verify_img.setImageBitmap(ImageCodeUtil.getInstance().getBitmap());
		imgCode = ImageCodeUtil.getInstance().getCode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(content);
	}

	@Override
	protected void initMessageHandler() {
		// Task results arrive here. Most failures only dismiss the progress dialog with the
		// server's "msg" text, while success types move the flow forward.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String resultMsg = null;
				int type = msg.what;
				switch (type) {
					case ConstantInterface.GETCHECKCODE:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						// The daily request count kept in SharedPre moves 0 to 1 to 2 to 3, with a
						// toast on reaching 3; click_verify refuses further requests once it reads
						// 3. A count already at 3 is left as it is. In every case the 120-second
						// button countdown then starts.
						if (SharedPre.getClcikCount(ActivityRegist.this) == 0) {
							SharedPre.setClcikCount(ActivityRegist.this, 1);
						} else if (SharedPre.getClcikCount(ActivityRegist.this) == 1) {
							SharedPre.setClcikCount(ActivityRegist.this, 2);
						} else if (SharedPre.getClcikCount(ActivityRegist.this) == 2) {
							SharedPre.setClcikCount(ActivityRegist.this, 3);
							Toast.makeText(ActivityRegist.this, R.string.device_toast_checkcodethird,
									Toast.LENGTH_SHORT).show();
						}
						startCounter();
						break;
					case ConstantInterface.REGIST_FAIL:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						break;
					case 4:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						break;
					case ConstantInterface.REGIST_SUCCESS:
						// Registration success opens the popup, whose callbacks go2Personal and
						// autoLogin start the login.
						disProgressDialogWithoutToast("");
						showWindow();
						break;
					case ConstantInterface.NETWORK_ERROR:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						break;
					case 1:
						showProgressDialog(bundle);
						break;
					case ConstantInterface.LOGIN_SUCCESS:
						// This type carries a serialized login result under "msg" rather than a
						// string.
						JsonLoginRetInfo_v retInfo = (JsonLoginRetInfo_v) bundle.getSerializable("msg");
						disProgressDialogWithoutToast("");
						gotoDeviceList(retInfo);
						break;
					case ConstantInterface.LOGIN_FAIL:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						loginFail();
						break;
					case ConstantInterface.FINDPASSWORD_SUCCESS:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						doStartActivity(ActivityRegist.this, LoginActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
						break;
					case ConstantInterface.FINDPW_FAIL:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						break;
				}
			}
		};
	}

	public void loginFail() {
		doStartActivity(this, LoginActivity.class);
		doFinish();
	}


	/**
	 * 去设备页面
	 *
	 * @param retInfo
	 */
	private void gotoDeviceList(JsonLoginRetInfo_v retInfo) {
		// With isDevice set, a device value of "01" opens the device tree and anything else opens
		// the configuration chooser for a result, and this screen finishes. Otherwise the personal
		// page opens and this screen is not finished.
		startService();
		updateUserInfo(retInfo);
		if (isDevice) {
			if ("01".equals(retInfo.getDevice())) {
				doStartActivity(this, DeviceTreeListActivity.class);

			} else {
				doStartActivityForResult(this, ConfigureChooseTypeActivity.class, ActivityCodeUtil.REQ_LOGIN);
			}
			doFinish();
		} else {
			doStartActivity(ActivityRegist.this, PersonalPageActivity.class);
		}

	}

	private void updateUserInfo(JsonLoginRetInfo_v retInfo) {
		String sessionId, userName;
		RoleEnum role;
		sessionId = retInfo.getSessionId();

		// An empty session id makes the user a visitor named by the visitor role value; otherwise
		// the user counts as registered and is named by the returned mobile.
		if (TextUtils.isEmpty(sessionId)) {
			role = RoleEnum.visitor;
			userName = RoleEnum.visitor.getValue();
		} else {
			role = RoleEnum.register;
			userName = retInfo.getMobile();
		}
		UserVO curUser = new UserVO();
		curUser.setUserName(userName);
		curUser.setPassword(str_pwd);
		curUser.setEns(eaApp.getPhoneInfo().getImseCode());
		curUser.setRoleCode(role);

		curUser.setSessionId(sessionId);

		curUser.setPhoneNumber(retInfo.getMobile());
		curUser.setTitle(retInfo.getTitle());
		curUser.setSex(retInfo.getSex());
		// Binding is true only when the returned flag is the string "1"; the password stored is
		// str_pwd as typed on this screen.
		curUser.setBinding(retInfo.getIsBinding().equals("1"));

		eaApp.setCurUser(curUser);

		String title = retInfo.getTitle();
		str_nike = title;

		// The user is set on eaApp first, then saved to preferences, the local database and
		// BaseAsyncTask's user info; the theme refresh comes last and takes the no-theme path when
		// the name equals the visitor value.
		saveLoginInfo();// 保存登陆信息
		operationDb(curUser);
		BaseAsyncTask.initUserInfo(curUser);
		//加载主题相关信息
		if (curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
			TempThemeFilter.refreshNoTheme(this);
		} else {
			TempThemeFilter.refreshTheme(this);
		}
	}

	/**
	 * Stores the typed mobile or email as both user name and mobile, together with the password
	 * and nickname, and turns on remember and auto-login.
	 */
	public void saveLoginInfo() {
		loginInfo.setRember(true);
		loginInfo.setAutoLogin(true);
		loginInfo.setUserName(str_mobile);
		loginInfo.setPassword(str_pwd);
		loginInfo.setUserMobile(str_mobile);
		loginInfo.setUserNike(str_nike);
		preferenceUtil.save(loginInfo);
	}

	public void operationDb(UserVO curUser) {
		UserController controller = new UserController(this);

		UserThemeController themeController = new UserThemeController(this);

		// Inserts the user when no row exists for the name and updates it otherwise, then gives a
		// user with no theme row the Red theme as default. Any exception is posted to m_handler as
		// what 2343, carrying the exception message.
		if (curUser.getUserName() != null) {
			UserVO vo = controller.getUserInfo(curUser.getUserName());

			try {
				if (vo == null) {
					controller.insertUserInfo(curUser);
				} else {
					controller.updateUser(curUser);
				}

				UserThemeVO themeVo = themeController.getThemeInfo(curUser.getUserName());
				if (themeVo == null) {
					themeVo = new UserThemeVO();
					themeVo.setUserName(curUser.getUserName());
					themeVo.setCurTheme(EAThemeEnum.Red.getValue() + "");
					themeController.insertThemeInfo(themeVo);
				}

			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 2343;
				msg.obj = e.getMessage();
				m_handler.sendMessage(msg);
			}

		}
	}

	public void showWindow() {

		eaRegistPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onLeftImgBtnClicked() {
		hideSoftInputWindow();
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register_s1_verify_no:
				click_verify();
				break;
			case R.id.btn_register_s1_next:
				click_next();
				break;
			case R.id.tv_register_s2_paper:
				doStartActivity(this, ClauseActivity.class);
				break;
		}
	}

	private void click_verify() {
		str_mobile = et_phone_no.getText().toString();
		// The account must match the mode's format (a mobile number in Chinese mode, an email
		// otherwise), and the image code must match, before a code is requested.
		if (isChiniese() ? RegularValidUtil.isMobileNO(str_mobile) : RegularValidUtil.isEmail(str_mobile)) {
			if(varifyRandomCode()){
				// The count of code requests starts again each day.
				String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
				SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
				if (!today.equals(pre.getString("clickday", ""))) {
					pre.edit().putString("clickday", today).commit();
					SharedPre.setClcikCount(this, 0);
				}
				if (SharedPre.getClcikCount(this) == 3) {
					Toast.makeText(this, R.string.device_toast_changefinish, Toast.LENGTH_SHORT).show();
				} else {
					getCode();
				}
			}


		} else {
			showToastMessage(R.string.device_toast_inputrightnumber, Toast.LENGTH_SHORT);
		}
	}

	// 验证变换后的随机码
	private boolean varifyRandomCode() {
		// Compares the typed text with imgCode exactly, so case counts. On empty or mismatched
		// input it shows a toast, focuses the field and returns false.
		boolean result = false;
		String randomCode = et_verify_randomNo.getText().toString();
		if(TextUtils.isEmpty(randomCode)){
			showToastMessage("请先填写图片校验码~", Toast.LENGTH_SHORT);
			et_verify_randomNo.requestFocus();
		}else if(!imgCode.equals(randomCode)){
			showToastMessage("请填写正确的图片校验码~", Toast.LENGTH_SHORT);
			et_verify_randomNo.requestFocus();
		}else{
			result = true;
		}
		return result;
	}

	private void getCode() {
		// Registration mode uses GetVerifyTask with three arguments; reset mode uses
		// GetForgetVerifyTask with two.
		if (isRegist) {
			GetVerifyTask getVerifyTask = new GetVerifyTask(this, m_handler);
			getVerifyTask.execute(new String[]{str_mobile, "1", "1"});
		} else {
			GetForgetVerifyTask forgetVerifyTask = new GetForgetVerifyTask(this, m_handler);
			forgetVerifyTask.execute(new String[]{str_mobile, "1"});
		}
	}

	private void click_next() {
		boolean isValue=false;
		// tipId defaults to the phone-number error and switches to the user-name or email error in
		// non-Chinese mode, so the toast matches the expected format.
		int tipId=R.string.tip_register_phoneno_error;
		str_mobile = et_phone_no.getText().toString();
		if (isChiniese()) {
			isValue=RegularValidUtil.isMobileNO(str_mobile);
		} else {
			tipId=R.string.tip_userNameOrTelError;
			isValue=(RegularValidUtil.isEmail(str_mobile));
		}

		if(!isValue){
			showToastMessage(tipId, Toast.LENGTH_SHORT);
			et_phone_no.requestFocus();
		}else{
			if (isRegist) {
				click_regist();
			} else {
				resetPwd();
			}

		}
	}

	private void click_regist() {
		// Checks run in order and stop at the first failure, focusing that field: empty password,
		// password under 6 characters, empty confirmation, confirmation under 6 characters, then a
		// mismatch.
		if (et_password.getText() != null) {
			str_pwd = et_password.getText().toString();
		}
		if (et_pwdAgain.getText() != null) {
			str_pwd_again = et_pwdAgain.getText().toString();
		}
		if (str_pwd == null || str_pwd.equals("")) {
			showToastMessage(R.string.check_password, Toast.LENGTH_SHORT);
			et_password.requestFocus();
		} else if (str_pwd.length() < 6) {
			showToastMessage(R.string.tip_register_pwd_length, Toast.LENGTH_SHORT);
			et_password.requestFocus();
		} else if (str_pwd_again == null || str_pwd_again.equals("")) {
			showToastMessage(R.string.register_pwd_again_empty, Toast.LENGTH_SHORT);
			et_pwdAgain.requestFocus();
		} else if (str_pwd_again.length() < 6) {
			showToastMessage(R.string.tip_register_pwd_length, Toast.LENGTH_SHORT);
			et_pwdAgain.requestFocus();
		} else if (!str_pwd_again.equals(str_pwd)) {
			showToastMessage(R.string.register_pwd_again_error, Toast.LENGTH_SHORT);
			et_pwdAgain.requestFocus();
		} else {
			String tempName = str_mobile.substring(str_mobile.length() - 4);
			if(!isChiniese()){
				tempName = str_mobile.substring(0, str_mobile.indexOf("@"));
			}
			RegistTask registTask = new RegistTask(this, m_handler,isChiniese());

			// Arguments begin with mobile, verification value, password and the prefixed nickname,
			// followed by fixed values and the phone's IMSE code from eaApp.
			registTask.execute(new String[]{str_mobile, str_verify, str_pwd, "rallevio_" + tempName, "no",
					"02", eaApp.getPhoneInfo().getImseCode(), "1", "1"});

		}
	}

	private void resetPwd() {
		// Reset mode needs an SMS code and a password of at least 6 characters. The image code is
		// checked last, so the typed image code must still match at submission time.
		str_verify = et_verify_no.getText().toString();
		if (str_verify == null || str_verify.equals("")) {
			showToastMessage(R.string.check_checkcode, Toast.LENGTH_SHORT);
			et_verify_no.requestFocus();
		} else {
			if (et_password.getText() != null) {
				str_pwd = et_password.getText().toString();
			}
			if (str_pwd == null || str_pwd.equals("")) {
				showToastMessage(R.string.check_password, Toast.LENGTH_SHORT);
				et_password.requestFocus();
			} else if (str_pwd.length() < 6) {
				showToastMessage(R.string.tip_register_pwd_length, Toast.LENGTH_SHORT);
				et_password.requestFocus();
			} else {
				// 在这里先进行验证校验码  后进行下一步重置密码动作
				if(varifyRandomCode()){
					ResetPwdTask pwdTask = new ResetPwdTask(this, m_handler);
					pwdTask.execute(new String[]{str_mobile, str_verify, str_pwd});
				}
			}
		}
	}

	private void startCounter() {
		// Marks verification as in progress in SharedPre, counts down 120 000 ms in steps of 1 000
		// ms on the button, and disables clicks on it.
		SharedPre.setVerifing(this, true);
		TimeCounter tc = new TimeCounter(this, btn_get_verify, 120 * 1000, 1000);
		tc.start();
		btn_get_verify.setClickable(false);
	}

	private void releaseCounter() {
		// Undoes startCounter: clears the flag, restores the button text and makes the button
		// clickable again.
		SharedPre.setVerifing(this, false);
		btn_get_verify.setText(R.string.register_s1_btn_verify_no);
		btn_get_verify.setClickable(true);
	}

	@Override
	public void go2Personal() {
		// isDevice is set before login so that the LOGIN_SUCCESS branch opens the personal page;
		// autoLogin sets it true for the device flow.
		isDevice = false;
		login();
	}

	@Override
	public void autoLogin() {
		isDevice = true;
		login();
	}

	private void login() {
		// Logs in with the mobile and password captured on this screen, the phone's IMSE code as
		// the user id, and the app's language type.
		String userId = eaApp.getPhoneInfo().getImseCode();
		LoginAsyncTask task = new LoginAsyncTask(this, m_handler);
		task.execute(new String[]{str_mobile, str_pwd, userId, eaApp.getLanguageType()});
	}
}
