/*
 * Builds a paged help screen: subclasses fill mContentPages in initPages, then the base class
 * wraps them in a CommonHelpPagerAdapter on a ViewPager and adds one dot per page to the bottom
 * container. A page listener keeps one dot blue by remembering the last selected dot, so
 * mImageViews must stay index-aligned with mContentPages. Either left top-bar button closes the
 * screen, and onDestroy empties the pages and the pager.
 */
package com.selmerel.easmartpower.phone.more;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.adapter.help.CommonHelpPagerAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助基础Activity
 */
public abstract class AbstractHelpActivity extends BaseActivity implements
		TopBarViewHolder.OnTopButtonClickedListener {

	/**
	 * Filled only by the subclass in initPages, which runs before the adapter is built; each page
	 * is cast to ViewGroup when released.
	 */
	protected List<View> mContentPages;
	/**
	 * One dot per page, in page order, so onPageSelected can fetch a dot by the pager position.
	 */
	protected List<View> mImageViews;

	/** 底部的图片父容器 **/
	protected ViewGroup mBottomContentView;
	protected ViewPager mViewPager;
	protected LayoutInflater mInflater;

	protected CommonHelpPagerAdapter mAdapter;

	/**
	 * The dot now drawn blue; it starts as the first dot so the first page change can turn it
	 * gray.
	 */
	private View mLastSelectedImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v133_help_detail_main_cp);
		initBaseView();
	}

	/**
	 * 初始化基础布局View
	 */
	private void initBaseView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setTitleContent(R.string.config_help);
		topBarHodler.setOnTopButtonClickedListener(this);
		mInflater = LayoutInflater.from(this);
		mViewPager = (ViewPager) findViewById(R.id.help_detail_viewpager);
		mContentPages = new ArrayList<View>();
		mImageViews = new ArrayList<View>();
		mBottomContentView = (ViewGroup) findViewById(R.id.help_detail_bottom_content);
		// Must run before the adapter and the dots are created, since both read mContentPages.
		initPages();
		mAdapter = new CommonHelpPagerAdapter(mContentPages);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(listener);
		initBottomImages();
	}

	/**
	 * 初始化底下的点点图片
	 */
	private void initBottomImages() {

		for (int i = 0; i < mContentPages.size(); i++) {
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A right margin of 9 pixels spaces the dots, and the last dot gets it too.
			lParams.setMargins(0, 0, 9, 0);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lParams);

			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.dot_blue);
				mLastSelectedImage = imageView;
			} else {
				imageView.setBackgroundResource(R.drawable.dot_gray);
			}
			mBottomContentView.addView(imageView);
			mImageViews.add(imageView);
		}
		
		// Repeats the first loop pass's assignment; if initPages added no page, get(0) throws
		// IndexOutOfBoundsException.
		mLastSelectedImage= mImageViews.get(0);
	}

	/**
	 * 初始化内容页各个View
	 */
	protected abstract void initPages();

	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// 将以前选中的图片设为未选中

			if (mLastSelectedImage != null) {
				mLastSelectedImage.setBackgroundResource(R.drawable.dot_gray);
			}

			// For example, moving from page 0 to page 2 turns dot 0 gray and dot 2 blue.
			mLastSelectedImage = mImageViews.get(position);
			mLastSelectedImage.setBackgroundResource(R.drawable.dot_blue);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	protected void initMessageHandler() {

		// The handler ignores every message.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {

			}

		};
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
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

	@Override
	public void onDestroy() {

		super.onDestroy();
		recyleBitmap();
	}

	/**
	 * 回收图片资源
	 */
	protected void recyleBitmap() {
		try {
			
			// A page that is not a ViewGroup throws ClassCastException, which the catch below
			// logs, skipping the remaining steps.
			for (View tempView : mContentPages) {
				((ViewGroup)tempView).removeAllViews();
			}
			mContentPages.clear();
			mViewPager.removeAllViews();
			// Only asks the runtime to collect the released views; collection is not guaranteed.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
