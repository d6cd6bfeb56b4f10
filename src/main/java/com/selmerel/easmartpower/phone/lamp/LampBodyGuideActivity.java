/*
 * Shows a guide image on a plain top bar. Tapping the image opens LampBodyListActivity and
 * finishes this guide, and the top-left button just closes it.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

/**
 * 引导界面，点击图片后进入LampBodyListActivity
 * 
 */
public class LampBodyGuideActivity extends BaseActivity implements View.OnClickListener{

	
	ImageView go_list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_body_guide);
		initView();
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setTitleContent(getResources().getString(
				R.string.lamp_body_title));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		
		go_list = (ImageView) findViewById(R.id.lamp_body_guide_addImg);
		go_list.setOnClickListener(this);

	}
	
	/**
	 * Nothing on this screen sends handler messages, so no handler is created.
	 */
	@Override
	protected void initMessageHandler() {
	}
	// 顶部监听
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

	@Override
	public void onClick(View arg0) {
		// Only go_list registers this listener, so any click here means the image was tapped, and
		// the guide is finished right after starting the list.
		doStartActivity(this, LampBodyListActivity.class);
		doFinish();
	}
	
	
}
