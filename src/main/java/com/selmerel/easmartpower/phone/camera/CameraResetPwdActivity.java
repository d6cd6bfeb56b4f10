/*
 * Lets the user change the current camera's view password on the phone screen. The stored password
 * comes from the application's current camera info. The click handler checks the three fields
 * against it and against each other. On success the new password is handed back to the calling
 * activity as the "REQUEST" extra with RESULT_OK, which is where it is applied.
 */
package com.selmerel.easmartpower.phone.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

public class CameraResetPwdActivity extends BaseActivity {
	private EditText old_password, new_password, double_password;
	private TextView btn_ok;
	/**
	 * pwd holds the camera's current view password, filled at the end of initView and compared
	 * with the "old password" field on each click.
	 */
	private String pwd="",newPwd="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_update_pwe);
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.camera_reset_pwd_title);
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		
		old_password = (EditText) findViewById(R.id.findpwd_old_password);
		new_password = (EditText) findViewById(R.id.findpwd_new_password);
		double_password = (EditText) findViewById(R.id.findpwd_new_double_password);
		
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String old_pwd = old_password.getText().toString();
				String new_pwd = new_password.getText().toString();
				String double_pwd = double_password.getText().toString();
				// Checks run in a fixed order (an empty field, then a wrong old password, then a
				// confirmation that doesn't match), and only the first failure is shown as a
				// toast.
				if(TextUtils.isEmpty(old_pwd)||TextUtils.isEmpty(new_pwd)||TextUtils.isEmpty(double_pwd)){
					showToastMessage(R.string.tip_register_pwd_empty, Toast.LENGTH_SHORT);
				}else{
					if(!old_pwd.equals(pwd)){
						showToastMessage(R.string.camera_reset_pwd_old_valid, Toast.LENGTH_SHORT);
					}else{
						if(!new_pwd.equals(double_pwd)){
							showToastMessage(R.string.camera_reset_pwd_valid, Toast.LENGTH_SHORT);
						}else{//chongshe
							quit(new_pwd);
						}
					}
				}
			}
		});
		// Loaded after the listener is attached; clicks can only arrive after onCreate returns, so
		// pwd is set before the first comparison.
		pwd=eaApp.getCurCameraInfo().getView_password();
	}
	
	@Override
	protected void initMessageHandler() {
	}

	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
		}

		@Override
		public void onRightImgBtnClicked() {
		}

		@Override
		public void onLeftTextBtnClicked() {
		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};
	
	/**
	 * The caller gets the new password under "REQUEST"; this screen does not apply it itself.
	 */
	private void quit(String msg){
		Intent it = new Intent();
		it.putExtra("REQUEST", msg);
		setResult(Activity.RESULT_OK, it);
		finish();
	}
	
	/**
	 * super.finish runs first, then setAnim(0), so the transition applies to every close that goes
	 * through finish, including quit.
	 */
	@Override
	public void finish() {
		super.finish();
		/**
		 *进入和出去的动画
		 */
		this.setAnim(0);
	}
}
