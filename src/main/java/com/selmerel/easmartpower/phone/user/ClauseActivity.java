/*
 * Shows a terms page in a WebView, picking the bundled HTML asset from the stored language code,
 * under a top bar whose title is 18 sp and whose right button is hidden. onCreate inflates the
 * layout, then initView sets up the bar, registers this activity as its listener and loads the
 * page. The left image button and the back key close the screen with a left-to-right animation,
 * while the left text button closes it without one.
 */
package com.selmerel.easmartpower.phone.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.easmartpower.R;

@SuppressLint("ResourceAsColor")
public class ClauseActivity extends BaseActivity implements OnClickListener, OnTopButtonClickedListener {
	
	private TopBarViewHolder topBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clause);
		initView();
	}
	
	private void initView() {
		topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.more_clause_title);
		topBar.setOnTopButtonClickedListener(this);
		TextView title = topBar.getTitle();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// The size is in scale-independent pixels, so 18 follows the user's system font-size
		// setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		WebView mWebView = (WebView)findViewById(R.id.webView);
		PreferenceUtil preferenceUtil = new PreferenceUtil(ClauseActivity.this);
		// A null language code would throw at the equals call below.
		String code = preferenceUtil.getLanguage();
		mWebView.setBackgroundColor(Color.WHITE); 
		// Pages that declare no charset are decoded as UTF-8, so the Chinese text in the assets
		// displays correctly.
		mWebView.getSettings().setDefaultTextEncodingName("utf-8"); ;
		// Only the exact string "0" selects copy_right.html; every other code, including an empty
		// string, loads the _zn page.
		if (code.equals("0")) {
			mWebView.loadUrl("file:///android_asset/copy_right.html");
		}else {
			mWebView.loadUrl("file:///android_asset/copy_right_zn.html");
		} 
	}

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public void onLeftImgBtnClicked() {
		this.doFinish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onRightImgBtnClicked() {
		
	}

	@Override
	public void onLeftTextBtnClicked() {
		doFinish();
	}

	@Override
	public void onRightTextBtnClicked() {
		
	}				

	/**
	 * 覆写onKeyDown
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit;
		// The back key is consumed here: super is never called for it, so the finish and animation
		// below replace the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			isExit = false;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}
}
