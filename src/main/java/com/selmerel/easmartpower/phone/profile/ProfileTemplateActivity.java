/*
 * Lets the user pick a template type in an image chooser, starting from the type passed under
 * TYPE. Pressing save returns the chosen type under the same key with RESULT_OK. The top-left
 * image button and the back key close the page without setting a result, using a top-to-bottom
 * animation.
 */
package com.selmerel.easmartpower.phone.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.profile.ProfileTemplateImgViewHolder;
import com.selmerel.easmartpower.R;

public class ProfileTemplateActivity extends BaseActivity implements View.OnClickListener,TopBarViewHolder.OnTopButtonClickedListener {

	/**
	 * Key used both for the incoming extra and for the returned result.
	 */
	public static final String TYPE_NAME = "TYPE";
	
	private TopBarViewHolder topBarHolder;
	private ProfileTemplateImgViewHolder templateHolder;
	private Button saveBtn;
	
	private String typeName;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_template);
		initView();
	}
	
	@Override
	protected void initMessageHandler() {
		
	}
	
	private void initView() {
		// 页面参数
		Intent intent = getIntent();
		// Passed to the chooser as received; it is null if the caller set no extra.
		typeName = intent.getStringExtra(TYPE_NAME);
		
		// 标题
		topBarHolder = new TopBarViewHolder( this );
		topBarHolder.setRightBtnVisibility( View.GONE );
		topBarHolder.setTitleContent( R.string.device_config_template_title );
		topBarHolder.setOnTopButtonClickedListener( this );
		
		// 图片选择控件
		templateHolder = new ProfileTemplateImgViewHolder( this , eaApp.getTemplateFolder());
		templateHolder.setTypeName( typeName );
		
		// 保存按钮
		saveBtn = (Button) findViewById( R.id.device_config_saveBtn );
		saveBtn.setOnClickListener( this );
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
		case R.id.common_top_leftImgBtn:
			doFinish();
			break;
		case R.id.device_config_saveBtn:
			save();
			break;
		}
	}
	
	private void save(){
		// 返回选中的模板类型
		typeName = templateHolder.getSelectedType();
		Intent intent = new Intent();
		intent.putExtra( TYPE_NAME, typeName );
		// The result is set before doFinish so the caller receives it.
		setResult(Activity.RESULT_OK, intent);
		doFinish();
	}

	@Override
	public void onLeftTextBtnClicked() {
		
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);
	}

	@Override
	public void onRightTextBtnClicked() {
		
	}

	@Override
	public void onRightImgBtnClicked() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击设备物理键 退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);
			// Returning false after finishing means super.onKeyDown is not called for the back
			// key.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
