/*
 * Shows seven fixed guide pages in a ViewPager from the guide layout, serving either as a welcome
 * screen or as help. The REQUEST intent extra picks the mode. The page listener acts when the user
 * keeps scrolling on the last page: in welcome mode it calls setGuided on the GuideAdapter,
 * otherwise it closes the screen.
 */
package com.selmerel.easmartpower.phone.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.adapter.GuideAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

/**
 * 引导页、欢迎页
 */
public class GuideActivity extends BaseActivity {

	public final static int REQUEST_WELCOME = 1;// 欢迎页进入
	public final static int REQUEST_HELP = 2;// 帮助页进入
	/**
	 * True only when the REQUEST extra equals REQUEST_WELCOME; a missing extra reads as 0 and
	 * gives help mode.
	 */
	boolean isWelcome;
	private ViewGroup main;
	private ViewGroup group;
	private ViewPager viewpager;
	private GuideAdapter adapter;
	private ImageView imageview;
	private ImageView[] imageviews;
	private ArrayList<View> pageViews;
	/**
	 * Page count, used by the listener to recognise the last page.
	 */
	private int viewSize;
	/**
	 * Set by the first scroll callback on the last page, so that the next consecutive one triggers
	 * the end action.
	 */
	private boolean isLastPage = false;

	private ViewGroup content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams")
	public void init() {

		Log.i("network", "guide starting");

		int requestCode = getIntent().getIntExtra("REQUEST", 0);
		if (requestCode == REQUEST_WELCOME) {
			isWelcome = true;
		} else {
			isWelcome = false;
		}
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.guide, null);
		new LinearLayout(this);

		// 存储当前的所有View
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.helpone, null));
		pageViews.add(inflater.inflate(R.layout.helptwo, null));
		pageViews.add(inflater.inflate(R.layout.helpthree, null));
		pageViews.add(inflater.inflate(R.layout.helpfour, null));
		pageViews.add(inflater.inflate(R.layout.helpfive, null));
		pageViews.add(inflater.inflate(R.layout.helpsix, null));
		pageViews.add(inflater.inflate(R.layout.helpseven, null));
		// 存储引导页图标

		imageviews = new ImageView[pageViews.size()];

		// 引导页底部布局
		group = (ViewGroup) main.findViewById(R.id.viewgroup);
		// Both views are looked up on the inflated tree before it becomes the content view.
		viewpager = (ViewPager) main.findViewById(R.id.viewpager);

		for (int i = 0; i < pageViews.size(); i++) {
			imageview = new ImageView(this);
			imageview.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					20, 20));
			imageview.setPadding(20, 0, 20, 0);
		}

		setContentView(main);

		// isWelcome goes to the adapter as well as to the listener below.
		adapter = new GuideAdapter(this, pageViews, this, isWelcome);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		viewSize = pageViews.size();

	}

	/**
	 * 回收资源
	 */
	@Override
	protected void recyle() {
		pageViews.clear();
		// pageViews is null after this, so any later use of it throws NullPointerException.
		pageViews = null;

	}

	/**
	 * 底部页面改变监听
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			// arg0 is the index of the page at the left edge; with seven pages the last index is
			// 6.
			if (arg0 == viewSize - 1) {

				// For example, on page 6 the first callback only sets the flag, and the next
				// callback still on page 6 calls setGuided in welcome mode or doFinish in help
				// mode; scrolling back to any earlier page clears the flag.
				if (!isLastPage) {
					isLastPage = true;
				} else {
					if (isWelcome) {
						adapter.setGuided();
					} else {
						doFinish();
					}
				}
			} else {

				isLastPage = false;
			}

		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}

	/**
	 * No messages are handled in either mode.
	 */
	@Override
	protected void initMessageHandler() {

	}
}
