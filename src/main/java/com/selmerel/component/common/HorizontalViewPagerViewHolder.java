/*
 * Pages horizontally through the views in mViewList using a ViewPager found inside the given
 * content view. The adapter reports Integer.MAX_VALUE pages and maps each position back into the
 * list with a modulo, so paging seems endless. The constructor runs initView, which sets up touch
 * forwarding, software rendering, the adapter and a page listener, and then calls initItemViews.
 */
package com.selmerel.component.common;

import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class HorizontalViewPagerViewHolder {

	protected ViewGroup mContentView;

	protected ViewPager mViewPager;

	/**
	 * Holds the raw pager position, not a list index; with 3 views, position 7 is list item 7 % 3
	 * = 1.
	 */
	protected int mSelectedIndex;

	protected List<View> mViewList;

	protected PagerAdapter mAdapter;

	/**
	 * A null view skips all setup, which leaves the pager and the adapter null.
	 */
	public HorizontalViewPagerViewHolder(View contentView) {
		mContentView = (ViewGroup) contentView;
		if (mContentView != null) {
			initView();
		}

	}

	protected void initView() {

		mViewPager = (ViewPager) mContentView.findViewById(R.id.common_verticalviewpager_pager);

		// Hands touches on the content view to the pager, so a swipe anywhere in the content view
		// turns pages.
		mContentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.dispatchTouchEvent(event);
			}
		});

		// Called reflectively; skipped where setLayerType is unavailable
		try {
			Method invokeMethod = View.class.getMethod("setLayerType", int.class, Paint.class);
			invokeMethod.invoke(mContentView, View.LAYER_TYPE_SOFTWARE, null);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		mAdapter = new ViewPagerAdapter();

		try {
			mViewPager.setAdapter(mAdapter);
			// Keeps five pages on each side of the current one attached while scrolling.
			mViewPager.setOffscreenPageLimit(5);
			mViewPager.setOnPageChangeListener(onPageChangedListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs inside the superclass constructor, before subclass field initializers, so an
		// override cannot rely on its own initialized fields.
		initItemViews();

	}

	private ViewPager.OnPageChangeListener onPageChangedListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pI) {
			System.out.println("pI:" + pI);
			mSelectedIndex = pI;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			// Redraws the content view on every scroll step, and again on each scroll state change
			// below.
			mContentView.invalidate();

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			mContentView.invalidate();

		}
	};

	protected abstract void initItemViews();

	protected void setOffscreenPageLimit(int limitSize) {
		mViewPager.setOffscreenPageLimit(limitSize);
	}

	/**
	 * Makes the pager ask the adapter for its pages again; call it after mViewList changes.
	 */
	public void showContentView() {
		mAdapter.notifyDataSetChanged();
	}

	protected class ViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position % mViewList.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// addView throws if the view already has a parent, as when two wrapped positions
				// map to one view; the catch ignores that and the view is still returned.
				container.addView(mViewList.get(position % mViewList.size()));
			} catch (Exception e) {

			}
					
			return mViewList.get(position % mViewList.size());
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
