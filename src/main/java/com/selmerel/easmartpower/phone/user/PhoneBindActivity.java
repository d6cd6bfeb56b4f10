/*
 * Binds a new phone number to the logged-in account in two steps. abtainSecurityCode checks the
 * number and password, then starts AbtainSecurityCodeAsyncTask. bindCommit checks the number and
 * entered code, then starts BindPhoneNumAsyncTask. Both tasks report back through m_handler, built
 * in initMessageHandler, using message codes, with the user-facing text under the "msg" key.
 * newPhoneNum is shared between the click methods and the handler; after a successful bind it is
 * copied into curUser and the saved login info, and the screen closes.
 */
package com.selmerel.easmartpower.phone.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selmerel.asynctask.user.AbtainSecurityCodeAsyncTask;
import com.selmerel.asynctask.user.BindPhoneNumAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SharedPre;
import com.selmerel.utils.TimeCounter;
import com.selmerel.utils.Verification;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserRegisterVO;

/**
 * 个人 ---- 手机绑定 界面
 * 
 */
public class PhoneBindActivity extends BaseActivity implements
		View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {
	EditText phoneNum;
	EditText password;
	EditText securityCode;
	Button abtain;
	Button complete;
	String newPhoneNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, because
		// Android requires features to be requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bind);
		init();
	}

	public void init() {
		TopBarViewHolder topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.person_phone_bind);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setOnTopButtonClickedListener(this);
		phoneNum = (EditText) findViewById(R.id.phone_number);

		password = (EditText) findViewById(R.id.password);

		securityCode = (EditText) findViewById(R.id.security_code_input);

		abtain = (Button) findViewById(R.id.security_code_abtain);
		abtain.setOnClickListener(this);

		complete = (Button) findViewById(R.id.complete);
		complete.setOnClickListener(this);
	}

	protected void initMessageHandler() {
		// Dispatches on msg.what; each case shows the "msg" text. Codes not listed are ignored.
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				String info = msg.getData().getString("msg");
				switch (msg.what) {
				case ConstantInterface.NETWORK_ERROR:// 网络异常或接口异常
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.ABTAIN_SECURITYCODE_SUCC: // 获取手机绑定 验证码 成功
					// On success the verifying flag is stored, then TimeCounter runs on the obtain
					// button for 120000 ms in 1000 ms steps, which is 120 one-second ticks.
					SharedPre.setVerifing(PhoneBindActivity.this, true);
					TimeCounter tc = new TimeCounter(PhoneBindActivity.this,
							abtain, 120000, 1000);
					tc.start();
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.ABTAIN_SECURITYCODE_FAIL: // 获取手机绑定 验证码 失败
					// On failure the button is restored so that the user can ask for a code again.
					setAbtainButtonEnable();
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.BIND_COMMIT_SUCC:// 手机绑定验证成功
					showToastMessage(info, Toast.LENGTH_SHORT);
					// newPhoneNum becomes both the phone number and the user name, so a later bind
					// sends this number as the user name.
					curUser.setPhoneNumber(newPhoneNum);
					curUser.setUserName(newPhoneNum);
					curUser.setBinding(true);
					// 记录用户登录信息
					PreferenceUtil preUtil = new PreferenceUtil(
							PhoneBindActivity.this);
					// Only the mobile entry of the stored login info is changed; the other fields
					// are saved back as they were read.
					UserLoginPreferencesInfo loginInfo = preUtil
							.getLoginInfo();
					loginInfo.setUserMobile(newPhoneNum);
					preUtil.save(loginInfo);
					finish();
					setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
					break;
				case ConstantInterface.BIND_COMMIT_FAIL:// 手机绑定验证失败
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.USER_OFFLINE: // 用户信息过期
					showLogout(info);
					break;
				}
			}
		};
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			bindCommit();
			break;
		case R.id.security_code_abtain:
			abtainSecurityCode();
			break;
		}
	}

	/**
	 * Restores the button only when its label still matches the in-progress text set in
	 * abtainSecurityCode; any other label is left alone.
	 */
	private void setAbtainButtonEnable() {
		String abtainString = getString(R.string.person_phone_security_code_abtaining);
		if (abtain.getText().equals(abtainString)) {
			abtain.setClickable(true);
			abtain.setText(R.string.person_phone_security_code_abtain);
		}
	}

	/**
	 * newPhoneNum is kept in a field because the BIND_COMMIT_SUCC handler reads it after the task
	 * finishes. A later click overwrites it.
	 */
	private void abtainSecurityCode() {
		newPhoneNum = phoneNum.getText().toString();
		String pwd = password.getText().toString();
		UserRegisterVO userRegister = new UserRegisterVO();
		userRegister.setMobilenumber(newPhoneNum);
		userRegister.setPw(pwd);
		// Result 0 passes. Result 1 clears and focuses the phone field, and 2 does the same for
		// the password field. Any other value does nothing here.
		int verFlg = Verification.abtainBindVerCodeVerif(userRegister, this);
		if (verFlg == 0) {
			// Asking for a code for the number already bound to this account is refused with a
			// toast, and no task starts.
			if (curUser.isBinding()
					&& newPhoneNum.equals(curUser.getPhoneNumber())) {
				showToastMessage(R.string.person_phone_number_binded,
						Toast.LENGTH_SHORT);
			} else {
				// The button is locked and relabelled before the task starts; the handler later
				// either starts the countdown or calls setAbtainButtonEnable.
				abtain.setText(R.string.person_phone_security_code_abtaining);
				abtain.setClickable(false);
				AbtainSecurityCodeAsyncTask task = new AbtainSecurityCodeAsyncTask(
						this, m_handler);
				// Task arguments in order: number, session id, password.
				task.execute(new String[] { newPhoneNum, curUser.getSessionId(),
						pwd });
			}
		} else if (verFlg == 1) {
			phoneNum.setText("");
			phoneNum.setFocusable(true);
			phoneNum.setFocusableInTouchMode(true);
			phoneNum.requestFocus();
		}

		else if (verFlg == 2) {
			password.setText("");
			password.setFocusable(true);
			password.setFocusableInTouchMode(true);
			password.requestFocus();
		}
	}

	private void bindCommit() {
		newPhoneNum = phoneNum.getText().toString();
		String verCode = securityCode.getText().toString();
		UserRegisterVO userRegister = new UserRegisterVO();
		userRegister.setMobilenumber(newPhoneNum);
		userRegister.setVerCode(verCode);
		// Here result 2 points at the security code field instead of the password field.
		int verFlg = Verification.bindVerif(userRegister, this);
		if (verFlg == 0) {
			if (curUser.isBinding()
					&& newPhoneNum.equals(curUser.getPhoneNumber())) {
				showToastMessage(R.string.person_phone_number_binded,
						Toast.LENGTH_SHORT);
			} else {
				BindPhoneNumAsyncTask task = new BindPhoneNumAsyncTask(this,
						m_handler);
				// Arguments: number, session id, entered code and the current user name, which is
				// read before a successful bind replaces it with the number.
				task.execute(new String[] { newPhoneNum, curUser.getSessionId(),
						verCode, curUser.getUserName() });
			}
		} else if (verFlg == 1) {
			phoneNum.setText("");
			phoneNum.setFocusable(true);
			phoneNum.setFocusableInTouchMode(true);
			phoneNum.requestFocus();
		}

		else if (verFlg == 2) {
			securityCode.setText("");
			securityCode.setFocusable(true);
			securityCode.setFocusableInTouchMode(true);
			securityCode.requestFocus();
		}
	}
}
