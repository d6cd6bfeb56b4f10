/*
 * Shows a help layout that closes on any tap on its content. When destroyed, it records through
 * PreferenceUtil flag 9 that the help was shown.
 */
package com.selmerel.easmartpower.mding.add;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;

public class AddHelpViewActivity extends BaseActivity {
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_add_help);
		RelativeLayout content=(RelativeLayout)findViewById(R.id.content);
		content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 设置进入和退出的效果
	 */
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the transition applies to leaving this screen.
		setAnim(0);
	}


	@Override
	public void onDestroy() {
		// 记录帮助页已显示
		new PreferenceUtil(this).saveFlag(9);
		// The flag is saved here so it is recorded however the screen closes, including via back.
		super.onDestroy();
	}
	
	@Override
	protected void initMessageHandler() {

	}

}
