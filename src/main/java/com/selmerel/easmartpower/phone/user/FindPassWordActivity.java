/*
 * Collects a phone number and a new password typed twice, checks them locally, then runs
 * FindPasswordAsyncTask behind a progress dialog. The task reports back through m_handler, which
 * closes the dialog, shows the server text and, on success, opens the login screen. commitpassword
 * runs its checks in a fixed order and stops at the first failure with a toast, so the task starts
 * only when every check passes. The back key and the left image button close the screen with a
 * left-to-right animation.
 */
package com.selmerel.easmartpower.phone.user;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.login.FindPasswordAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.easmartpower.R;

public class FindPassWordActivity extends BaseActivity implements OnClickListener,
		OnTopButtonClickedListener {

	private TopBarViewHolder topBar;

	private EditText newpassword,confirgnewpw;
	private TextView commit;
	private String mobilenumber;
	
	
	private EditText phonenumber;
	private boolean isPhoneNumber;
	
	private String code;
	
	private String sessionId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
	
		
		
		init();
		
	}

	
	
	public void init(){
		
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.findpassword_title);
		topBar.setRightBtnVisibility(View.GONE);

		newpassword=(EditText)findViewById(R.id.newpassword);
		confirgnewpw=(EditText)findViewById(R.id.confirgnewpw);
		phonenumber=(EditText)findViewById(R.id.phonenumber);	
		commit=(TextView)findViewById(R.id.commit);
		
		topBar.setOnTopButtonClickedListener(this);
		commit.setOnClickListener(this);
	}
	
	
	/**
	 * Reads all three fields once, then checks in order: new password empty, confirmation empty,
	 * length under 6, phone empty, mismatch, phone pattern, and length other than 11.
	 */
	public void commitpassword(){
		
		String commitnewpassword=newpassword.getText().toString();
		String commitconfigpassword=confirgnewpw.getText().toString();
		mobilenumber=phonenumber.getText().toString();
		if(TextUtils.isEmpty(commitnewpassword)){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(commitconfigpassword)){
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Length counts raw characters, untrimmed: "12345" (5) is rejected and "123456" (6)
		// passes.
		if(commitnewpassword.length() < 6){
			Toast.makeText(this, R.string.check_password_length, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(mobilenumber))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		} else if (!(commitnewpassword.trim().equals(commitconfigpassword.trim()))) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			// Both fields are cleared so the user retypes the pair rather than fixing one side.
			newpassword.setText("");
			confirgnewpw.setText("");
			return;
		}

		isPhoneNumber = RegularValidUtil.isMobileNO(mobilenumber);
		if (!isPhoneNumber) {
			Toast.makeText(this, "请输入正确的电话号", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (commitnewpassword.length() < 6) {
			Toast.makeText(this, "为了您的安全请输入大于6位的密码",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// This runs after the pattern check, so a number must pass isMobileNO and also be exactly
		// 11 characters long.
		if (mobilenumber.length() != 11) {
			Toast.makeText(this, "请输入正确的电话号", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		// The dialog is opened before the task starts. Only the three handled result codes close
		// it.
		Bundle data = new Bundle();
		data.putString("msg", "正在提交....");
		showProgressDialog(data);
		
		FindPasswordAsyncTask  findpapassword=new FindPasswordAsyncTask(FindPassWordActivity.this, m_handler);
		// The task reads its arguments by position: phone, code, sessionId, new password.
		findpapassword.execute(mobilenumber, code,sessionId,commitnewpassword);
		
	}
	
	
	
	@Override
	public void onClick(View view) {
		// Only the commit button is routed here, and other ids are ignored.
		switch (view.getId()) {

		case R.id.commit:
			commitpassword();
			break;
			

		default:
			break;
		}
	}

	@Override
	public void onLeftImgBtnClicked() {
		finish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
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

	/** 覆写onKeyDown */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			isExit = false;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}



	@Override
	protected void initMessageHandler() {
		
		// Code FINDPASSWORD_SUCCESS shows the server message and opens the login screen. Codes
		// FINDPW_FAIL and NETWORK_ERROR only close the dialog and show the message.
		m_handler=new MessageHandler(){

			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				// The value is null if the task's Bundle has no "msg" entry, and that null is
				// passed straight to the toast.
				String message = data.getString("msg");
				switch (msg.what) {

				case ConstantInterface.FINDPASSWORD_SUCCESS:
					disProgressDialogWithoutToast("");
					showToastMessage(message, Toast.LENGTH_SHORT);		
					doStartActivity(FindPassWordActivity.this, LoginActivity.class);
					break;
					
				case ConstantInterface.FINDPW_FAIL:
					disProgressDialogWithoutToast("");
					showToastMessage(message, Toast.LENGTH_SHORT);
					break;

				case ConstantInterface.NETWORK_ERROR:
					disProgressDialogWithoutToast("");
					showToastMessage(message, Toast.LENGTH_SHORT);
					break;

				// Any other code is ignored, and the progress dialog stays open.
				default:
					break;
				}
				
			}
			
		};
		
	}
	
	
}
