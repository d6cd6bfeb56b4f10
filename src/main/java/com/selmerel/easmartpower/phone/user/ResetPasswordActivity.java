/*
 * Collects a user name on a password-reset screen and sends it to a background reset task. Submit
 * checks the field in two stages (empty, then email-or-mobile format), hides the keyboard and runs
 * ResetPasswordAsyncTask with m_handler. The task reports back through that handler, which opens
 * or dismisses the progress dialog and closes the screen only on success. The back key and the
 * top-left button both hide the keyboard and finish with a left-to-right animation.
 */
package com.selmerel.easmartpower.phone.user;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.selmerel.asynctask.login.ResetPasswordAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.easmartpower.R;

/**
 * 找回密码界面
 * 
 */
public class ResetPasswordActivity extends BaseActivity implements OnClickListener, OnTopButtonClickedListener {
	/**
	 * Holds the user name. doSubmitStart and doCheckUserName each read it separately, and it is
	 * the view whose soft keyboard gets hidden.
	 */
	private EditText userNameEdt;
	private View submitTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		initView();
	}

	/**
	 * Builds m_handler, which is handed to the reset task; every handled case reads its text from
	 * the "msg" entry of the message bundle.
	 */
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				String info = null;
				switch (msg.what) {
				// A what of 1 opens the progress dialog from the message bundle; any value not
				// listed in this switch is ignored.
				case 1:
					showProgressDialog(data);
					break;
				// FINDPW_FAIL and NETWORK_ERROR only dismiss the dialog with the server text.
				// FINDPASSWORD_SUCCESS alone also closes this screen.
				case ConstantInterface.FINDPW_FAIL:
					info = data.getString("msg");
					dismissProgressDialog(info);
					break;
				case ConstantInterface.FINDPASSWORD_SUCCESS:
					info = data.getString("msg");
					dismissProgressDialog(info);
					doSubmitEnd();
					break;
				case ConstantInterface.NETWORK_ERROR:
					info = data.getString("msg");
					dismissProgressDialog(info);
					break;
				}
			}
		};
	}

	/**
	 * The top bar keeps only its left image button, which this activity receives through
	 * onLeftImgBtnClicked.
	 */
	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.findpassword_btn_save);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);
		userNameEdt = (EditText) findViewById(R.id.findpwd_userName_editTv);
		submitTv = findViewById(R.id.findpwd_submit_btn);
		submitTv.setOnClickListener(this);
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onLeftImgBtnClicked() {
		hideSoftInputWindow(userNameEdt);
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

	/**
	 * 返回键响应退栈的方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the screen is closed here and false is returned; every other key goes
		// to the superclass, whose result is returned.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideSoftInputWindow(userNameEdt);
			doFinish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.findpwd_submit_btn:
			doSubmitStart();
			break;
		}
	}

	/**
	 * 提交开始
	 */
	private void doSubmitStart() {
		// Two checks, two toasts: an empty name and a malformed name each get their own message,
		// and only a name passing both starts the task.
		String userName = this.userNameEdt.getText().toString();
		if (StringSplitterUtil.isNullOrEmpty(userName)) {
			showToastMessage(R.string.findpassword_emptyUserName, Toast.LENGTH_SHORT);
		} else {
			boolean isValid = doCheckUserName();
			if (isValid) {
				hideSoftInputWindow(userNameEdt);
				// A new task is built on each submit, with the user name as its only argument and
				// m_handler receiving its results.
				ResetPasswordAsyncTask task = new ResetPasswordAsyncTask(this, m_handler);
				task.execute(userName);
			} else {
				showToastMessage(R.string.findpassword_invalidUserName, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 提交结束，处理提交结束后的业务
	 */
	private void doSubmitEnd() {
		// Reached only from the success case of the handler.
		doFinish();
	}

	/**
	 * 验证用户名是否为手机号或者是邮箱
	 * 
	 * @return 用户名是否有效
	 */
	private boolean doCheckUserName() {
		boolean isSucc = false;
		// Rereads the field instead of taking the value from doSubmitStart; the name passes if
		// either the email check or the mobile-number check accepts it.
		String userName = this.userNameEdt.getText().toString();
		boolean isMail = RegularValidUtil.isEmail(userName);
		boolean isPhone = RegularValidUtil.isMobileNO(userName);
		if (isMail || isPhone) {
			isSucc = true;
		}
		return isSucc;
	}
}
