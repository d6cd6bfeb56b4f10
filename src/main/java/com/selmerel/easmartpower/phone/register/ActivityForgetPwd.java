/*
 * Lets a user set a new password after the code step. The mobile number and verification code
 * arrive as intent extras, and the new password is read from one field and checked locally. The
 * three values then go to ResetPwdTask, which reports back through m_handler. On success the login
 * screen is started; on failure or a network error the progress dialog is dismissed with the
 * returned message.
 */
package com.selmerel.easmartpower.phone.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.register.ResetPwdTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.user.LoginActivity;

public class ActivityForgetPwd extends BaseActivity implements View.OnClickListener,
		TopBarViewHolder.OnTopButtonClickedListener {
	private TopBarViewHolder topBar;
	private EditText et_reset;
	private TextView tv_reset;
	/**
	 * str_mobile and str_verCode are set once in onCreate from the extras keyed by
	 * ActivityRegist's constants; str_pwd is refilled on every reset attempt.
	 */
	private String str_mobile, str_verCode, str_pwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd);
		str_mobile = this.getIntent().getStringExtra(ActivityRegist.REGIST_MOBILE);
		str_verCode = this.getIntent().getStringExtra(ActivityRegist.REGIST_VERIFY);
		init();
	}

	private void init() {
		topBar = new TopBarViewHolder(this);
		topBar.setLeftTextContent(R.string.back);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.findpassword_btn_save);
		topBar.setOnTopButtonClickedListener(this);

		et_reset = (EditText) findViewById(R.id.et_reset_pwd);
		tv_reset = (TextView) findViewById(R.id.tv_reset_pwd);
		tv_reset.setOnClickListener(this);
	}

	@Override
	protected void initMessageHandler() {
		// Messages come from ResetPwdTask: what 1 shows the progress dialog built from the bundle,
		// and the other handled types carry a "msg" string that is shown as the dialog is
		// dismissed.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String resultMsg = null;
				int type = msg.what;
				switch (type) {
					case ConstantInterface.FINDPASSWORD_SUCCESS:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						doStartActivity(ActivityForgetPwd.this, LoginActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
						break;
					case ConstantInterface.FINDPW_FAIL:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						break;
					case ConstantInterface.NETWORK_ERROR:
						resultMsg = bundle.getString("msg");
						dismissProgressDialog(resultMsg);
						break;
					case 1:
						showProgressDialog(bundle);
						break;
				}
			}
		};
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
	}

	@Override
	public void onRightTextBtnClicked() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_reset_pwd:
				resetPwd();
				break;
		}
	}

	private void resetPwd() {
		// Rejects empty input and anything under 6 characters, e.g. "abc12" (5 characters) only
		// shows the length tip, while "abc123" starts the task.
		if (et_reset.getText() != null) {
			str_pwd = et_reset.getText().toString();
		}
		if (str_pwd == null || str_pwd.equals("")) {
			showToastMessage(R.string.tip_register_pwd_empty, Toast.LENGTH_SHORT);
		} else if (str_pwd.length() < 6) {
			showToastMessage(R.string.tip_register_pwd_length, Toast.LENGTH_SHORT);
		} else {
			ResetPwdTask pwdTask = new ResetPwdTask(this, m_handler);
			// Arguments are passed in the order mobile, verification code, new password.
			pwdTask.execute(new String[]{str_mobile, str_verCode, str_pwd});
		}
	}
}
