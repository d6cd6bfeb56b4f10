/*
 * Shows a full-screen RespireLoadView painted with the two colors passed in the starting intent as
 * "color1" and "color2", each 0 when the extra is absent.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Intent;
import android.os.Bundle;

import com.selmerel.base.BaseActivity;
import com.selmerel.view.RespireLoadView;

public class LampRespireLoadingActivity extends BaseActivity {

	private RespireLoadView loadView;
	
	/**
	 * Read once in initView and passed to the view.
	 */
	private int color1, color2; 
	/** 
	 * create 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	loadView = new RespireLoadView(this);
		setContentView(loadView);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		Intent it = getIntent();
		color1 = it.getIntExtra("color1", 0);
		color2 = it.getIntExtra("color2", 0);
		loadView.setColor(color1, color2);
	}
	
	
	@Override
	protected void initMessageHandler() {
	
	}
}
