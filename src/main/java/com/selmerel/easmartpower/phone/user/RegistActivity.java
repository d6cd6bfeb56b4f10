/*
 * Registers a new user. The screen collects user name, phone, password with confirmation, real
 * name, sex and an agreement flag, checks them with Verification.registerVerif, and sends them
 * through RegisterAsyncTask while a progress dialog is shown. A separate link asks the server for
 * a verification code through GetCheckCodeAsyncTask. That link is limited to three requests per
 * network-time day by counters in a private SharedPreferences file. Each allowed request starts a
 * 120-second TimeCount that locks the link and shows the remaining seconds. Task results come back
 * through m_handler, which closes the dialog and shows the server text.
 */
package com.selmerel.easmartpower.phone.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.login.GetCheckCodeAsyncTask;
import com.selmerel.asynctask.login.RegisterAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.GetInternetTime;
import com.selmerel.utils.Verification;
import com.velneria.vo.user.UserRegisterVO;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 * 
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener,
		TopBarViewHolder.OnTopButtonClickedListener {
	/**
	 * check_man and check_women are kept mutually exclusive by onClick, which also sets sex to
	 * match.
	 */
	private CheckBox check_man;// 性別

	private CheckBox check_women;

	private CheckBox image_choose;// 选择是否同意

	private EditText getrealname;

	private EditText phonenumber;

	private String mobilenumber;// 手机号

	private EditText password;

	private EditText checkcode;

	private EditText confirmpw;

	private TextView clickcode;// 获取验证码

	private TextView directions;// 使用说明

	private TextView regist;// 注册

	private SharedPreferences preferences;

	/**
	 * Sent as the sex argument of the register task; it starts as 男 until a sex checkbox is
	 * clicked.
	 */
	private String sex = "男";

	private String pw;

	/**
	 * Filled when the GETCHECKCODE message arrives from GetCheckCodeAsyncTask.
	 */
	private String getsessionid;// 服务器返回的session的id

	private String realname;

	private String usermail;

	/**
	 * Created once in init and restarted on every allowed code request.
	 */
	TimeCount time;// 倒计时

	private TextView timer;// 计时秒数

	private TopBarViewHolder topBar;

	private boolean isMail;

	private boolean isPhoneNumber;

	private Date date;

	private String code;

	/**
	 * tag and isagree are always opposite: isagree starts true and tag false, and each
	 * agreement-box click flips both. Only tag goes to Verification.registerVerif.
	 */
	private boolean tag;

	private EditText username;

	private boolean isagree = true;

	private int clickcount = 0;

	/**
	 * Name of the preferences file that stores the daily request count under "clickcount" and its
	 * day under "clickday".
	 */
	private String NAME = "clickcount";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();

	}

	// 初始化
	public void init() {
		topBar = new TopBarViewHolder(this);
		topBar.setLeftTextContent(R.string.back);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.register);
		topBar.setOnTopButtonClickedListener(this);

		check_man = (CheckBox) findViewById(R.id.register_checkman);
		check_man.setOnClickListener(this);
		check_women = (CheckBox) findViewById(R.id.register_checkwomen);
		check_women.setOnClickListener(this);
		image_choose = (CheckBox) findViewById(R.id.register_image_choose);
		image_choose.setOnClickListener(this);

		regist = (TextView) findViewById(R.id.register);
		regist.setOnClickListener(this);

		username = (EditText) findViewById(R.id.username);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		confirmpw = (EditText) findViewById(R.id.confirmpw);
		getrealname = (EditText) findViewById(R.id.realname);

		clickcode = (TextView) findViewById(R.id.clickcode);
		clickcode.setOnClickListener(this);
		checkcode = (EditText) findViewById(R.id.checkcode);

		directions = (TextView) findViewById(R.id.directions);
		directions.setOnClickListener(this);

		timer = (TextView) findViewById(R.id.time);
		// 120000 ms total with 1000 ms ticks gives a two-minute countdown that updates once per
		// second.
		time = new TimeCount(120000, 1000);
		preferences = getSharedPreferences(NAME, MODE_PRIVATE);
	}

	/**
	 * Reads every field into the member copies, validates them, and on success starts the register
	 * task; the progress dialog opened here is closed by the handler on success, failure or
	 * network error.
	 */
	public void register() {
		usermail = username.getText().toString();
		mobilenumber = phonenumber.getText().toString();
		pw = password.getText().toString();
		String confirmpasswrod = confirmpw.getText().toString();
		realname = getrealname.getText().toString();
		code = checkcode.getText().toString();

		UserRegisterVO userRegister = new UserRegisterVO();
		userRegister.setUsermail(usermail);
		userRegister.setMobilenumber(mobilenumber);
		userRegister.setPw(pw);
		userRegister.setConfirmpasswrod(confirmpasswrod);
		userRegister.setRealname(realname);
		userRegister.setTag(tag);

		// Result 0 proceeds. Results 2, 3 and 4 clear and focus the user name, phone or password
		// fields; for 4, the confirmation is cleared as well. Other values do nothing here.
		int verFlg = Verification.registerVerif(userRegister, this);
		if (verFlg == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("msg", "正在提交注册....");
			showProgressDialog(bundle);

			RegisterAsyncTask task = new RegisterAsyncTask(this, m_handler);
			// Task arguments in order: mail or user name, password, sex, phone, the phone's IMSE
			// code from eaApp, and real name.
			task.execute(new String[] { usermail, pw, sex, mobilenumber,
					eaApp.getPhoneInfo().getImseCode(), realname });
		} else if (verFlg == 2) {
			username.setText("");
			username.setFocusable(true);
			username.setFocusableInTouchMode(true);
			username.requestFocus();
		} else if (verFlg == 3) {
			phonenumber.setText("");
			phonenumber.setFocusable(true);
			phonenumber.setFocusableInTouchMode(true);
			phonenumber.requestFocus();
		} else if (verFlg == 4) {
			password.setText("");
			confirmpw.setText("");
			password.setFocusable(true);
			password.setFocusableInTouchMode(true);
			password.requestFocus();
		}
	}
/** 验证邮箱格式  */
	public boolean isEmail(String email) {// 验证邮箱格式
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_checkman:// 男
			check_man.setChecked(true);
			check_women.setChecked(false);
			sex = "男";
			break;
		case R.id.register_checkwomen:// 女
			check_man.setChecked(false);
			check_women.setChecked(true);
			sex = "女";
			break;
		case R.id.register_image_choose:// 同意
			if (isagree) {
				isagree = false;
				tag = true;
			} else {
				isagree = true;
				tag = false;
			}
			break;
		case R.id.directions:// 使用说明
			doStartActivity(this, ClauseActivity.class);
			break;
		case R.id.register:// 注册按钮
			register();
			break;
		case R.id.clickcode:// 获取验证码
			// An empty phone field asks for a number; a length other than 11 or a failed
			// RegularValidUtil.isMobileNO check asks for a correct one; no request is sent in
			// either case.
			if (!TextUtils.isEmpty(phonenumber.getText().toString())) {
				if (phonenumber.getText().toString().length() == 11) {

					isPhoneNumber = RegularValidUtil.isMobileNO(phonenumber
							.getText().toString());
					if (isPhoneNumber) {

						// The day used for the limit comes from GetInternetTime, not the device
						// clock; a null result stops here with a network toast.
						date = GetInternetTime.gettime();
						if (date != null) {
							// The first request on a new network day resets the count to 0
							// before the limit check.
							int today = (date.getYear() + 1900) * 10000
									+ (date.getMonth() + 1) * 100 + date.getDate();
							// Date.getYear counts from 1900 and getMonth from 0, so today packs
							// year*10000 + month*100 + day into one integer; for example, day 5 of
							// the third month ends in 0305.
							if (preferences.getInt("clickday", 0) != today) {
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("clickcount", 0);
								editor.putInt("clickday", today);
								editor.commit();
							}
							// Three requests already counted today disable the link with a toast,
							// and no code is requested.
							if (preferences.getInt("clickcount", 0) == 3) {
								Toast.makeText(this,
										R.string.device_toast_changefinish,
										Toast.LENGTH_SHORT).show();
								clickcode.setEnabled(false);
							} else {
								// The request is sent before the countdown starts; the first
								// onTick makes the link unclickable until onFinish.
								clickcode.setEnabled(true);
								getcode();// 获取验证码
								clickcode.setText(R.string.checking_time);// 计时
								time.start();// 倒计时
								checkcode.setEnabled(true);
								SharedPreferences.Editor editor = preferences
										.edit();
								// The stored count steps 0→1→2→3 with a matching toast each time,
								// so the fourth click on the same day reaches the limit branch
								// above.
								if (preferences.getInt("clickcount", 0) == 0) {
									editor.putInt("clickcount", 1);
									Toast.makeText(this,
											R.string.device_toast_checkcodefirst,
											Toast.LENGTH_SHORT).show();
								} else if (preferences.getInt("clickcount", 0) == 1) {
									editor.putInt("clickcount", 2);
									Toast.makeText(
											this,
											R.string.device_toast_checkcodesecond,
											Toast.LENGTH_SHORT).show();
								} else if (preferences.getInt("clickcount", 0) == 2) {
									editor.putInt("clickcount", 3);
									Toast.makeText(this,
											R.string.device_toast_checkcodethird,
											Toast.LENGTH_SHORT).show();
								}
								// The new count is saved whatever the server later answers,
								// because getcode only starts the task.
								editor.commit();
							}
						} else {
							Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
							return;
						}
					}

					else
						Toast.makeText(this,
								R.string.device_toast_inputrightnumber,
								Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this,
							R.string.device_toast_inputrightnumber,
							Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this, R.string.device_toast_inputphonenumber,
						Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Reads the phone field again and sends it as the task's only argument; the result arrives as
	 * GETCHECKCODE.
	 */
	public void getcode() {// 向服务器获取验证码
		mobilenumber = phonenumber.getText().toString();
		GetCheckCodeAsyncTask task = new GetCheckCodeAsyncTask(this, m_handler);
		task.execute(new String[] { mobilenumber });
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				switch (msg.what) {
				case ConstantInterface.GETCHECKCODE:// 数据获取成功
					// Message GETCHECKCODE carries the session id in its "msg" entry.
					getsessionid = b.getString("msg");
					break;
				case ConstantInterface.REGIST_SUCCESS:// 注册成功
					// Each result case closes the dialog opened in register before showing the
					// server text from "msg".
					disProgressDialogWithoutToast("");
					finish();
					Toast.makeText(RegistActivity.this, b.getString("msg"),
							Toast.LENGTH_SHORT).show();
					break;
				case ConstantInterface.NETWORK_ERROR:// 网络异常或接口异常
					disProgressDialogWithoutToast("");
					Toast.makeText(RegistActivity.this, b.getString("msg"),
							Toast.LENGTH_SHORT).show();
					break;
				case ConstantInterface.REGIST_FAIL:// 注册失败
					disProgressDialogWithoutToast("");
					Toast.makeText(RegistActivity.this, b.getString("msg"),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	/**
	 * 计算倒计时
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Counts down on the main thread and drives the code link and the seconds label, both
		 * found in init.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// At the end the link gets its label back and becomes clickable again, while the code
			// field is cleared and disabled until the next request.
			clickcode.setText(R.string.getcheckcode);
			checkcode.setEnabled(false);
			timer.setVisibility(android.view.View.GONE);
			clickcode.setClickable(true);
			checkcode.setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds; for example, 119800 ms left shows 119秒.
			clickcode.setClickable(false);
			timer.setVisibility(android.view.View.VISIBLE);
			timer.setText(millisUntilFinished / 1000 + "秒");

		}
	}

	@Override
	public void onLeftImgBtnClicked() {
		finish();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the left-to-right animation and returns false instead of
		// passing the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
