/*
 * Presents a three-page help walkthrough in a ViewPager with a row of dot indicators. initView
 * inflates the pages, adds one dot per page to the R.id.viewgroup container, configures the top
 * bar so only its left image button acts, and binds the pages through ViewpagerAdapter.
 * GuidePageChangeListener recolours the dots on each page change. The left button and the back key
 * both finish with a left-right animation, and onDestroy strips the views and drops the
 * references.
 */
package com.selmerel.easmartpower.mding.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.adapter.ViewpagerAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class MHelpActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener {

	/**
	 * viewpager
	 */
	private ViewPager viewpager;
	/**
	 * pagerview
	 */
	private ArrayList<View> pageViews;
	/**
	 * 小圆点
	 */
	private ImageView[] imageviews;
	/**
	 * adapter
	 */
	private ViewpagerAdapter adapter;
	/**
	 * contentview
	 */
	private  ViewGroup contentView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
		initView();
	}

	@Override
	protected void initMessageHandler() {

	}

	/**
	 * initview
	 */
	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup group  = (ViewGroup) findViewById(R.id.viewgroup);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		contentView = (ViewGroup) findViewById(R.id.more_content);
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.m_helpone, null));
		pageViews.add(inflater.inflate(R.layout.m_helptwo, null));
		pageViews.add(inflater.inflate(R.layout.m_helpthree, null));
		// 页面指示小圆点
		imageviews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels: each dot, the last one included, gets a 9 px right margin.
			// The first dot starts blue to match page 0.
			lParams.setMargins(0, 0, 9, 0);
			ImageView imageview = new ImageView(this);
			imageview.setLayoutParams(lParams);
			imageviews[i] = imageview;
			if (i == 0) {
				imageviews[i].setBackgroundResource(R.drawable.dot_blue);
			} else {
				imageviews[i].setBackgroundResource(R.drawable.dot_gray);
			}
			group.addView(imageviews[i]);
		}

		TopBarViewHolder topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.config_help);
		topBar.setRightImgBtnVisibility(View.GONE);
		topBar.setRightTextVisibility(View.GONE);
		topBar.setOnTopButtonClickedListener(this);

		adapter = new ViewpagerAdapter(this, pageViews, this);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new GuidePageChangeListener());

	}
	@Override
	public void onLeftTextBtnClicked() {

	}

	@Override
	public void onRightTextBtnClicked() {

	}

	@Override
	public void onLeftImgBtnClicked() {
		finish();
		// setAnim runs after finish to pick the exit transition, here ANIM_LEFT_RIGHT.
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after finishing skips super.onKeyDown, so the base class never sees the
		// back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onRightImgBtnClicked() {

	}


	/**
	 * 页面切换监听
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Sets the selected dot blue and every other dot gray. For example, selecting page 2
			// of 3 leaves dots 0 and 1 gray and dot 2 blue.
			for (int i = 0; i < imageviews.length; i++) {
				imageviews[arg0].setBackgroundResource(R.drawable.dot_blue);
				//不是当前选中的page，其小圆点设置为未选中的状态
				if (arg0 != i) {
					imageviews[i].setBackgroundResource(R.drawable.dot_gray);
				}
			}

		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown runs after super.onDestroy. recyleBitmap catches every exception, so a failure
		// here is only printed.
		recyleBitmap();
	}

	/**
	 * 回收引用
	 */
	protected void recyleBitmap() {
		try {
			// Each page root is cast to ViewGroup, so every help layout needs a ViewGroup root.
			// Otherwise a ClassCastException is caught below, and the later steps and the nulling
			// are skipped.
			for (View tempView : pageViews) {
				((ViewGroup) tempView).removeAllViews();
			}
			pageViews.clear();
			viewpager.removeAllViews();
			contentView.removeAllViews();
			adapter.recyle();
			// After this the fields are null, so nothing may touch them once onDestroy has run.
			contentView = null;
			viewpager = null;
			adapter = null;
			pageViews = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
