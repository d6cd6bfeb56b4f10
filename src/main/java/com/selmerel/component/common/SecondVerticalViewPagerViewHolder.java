/*
 * Pages vertically, through a VerticalViewPager found inside the given content view, over exactly
 * the views in mViewList, with no wrap-around. The constructor runs initView, which forwards
 * touches to the pager, requests software rendering, attaches the adapter and page listener, and
 * then calls initItemViews so a subclass can build its pages. The page count comes from
 * mViewList's size, so showContentView must follow any change to the list.
 */
package com.selmerel.component.common;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.rallevio.library.viewpager.VerticalPagerAdapter;
import com.rallevio.library.viewpager.VerticalViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class SecondVerticalViewPagerViewHolder {	

	protected ViewGroup mContentView;
	
	protected VerticalViewPager mViewPager;
	
	/**
	 * Holds the pager position, which here is also the index into mViewList.
	 */
	protected int mSelectedIndex;
	
	protected List<View> mViewList;
	
	protected VerticalPagerAdapter mAdapter;
	
	/**
	 * With a null view nothing is set up, and later calls that use the pager or adapter fail.
	 */
	public SecondVerticalViewPagerViewHolder(View contentView) {
		mContentView = (ViewGroup)contentView;
		if(mContentView!=null){
			initView();
		}
		
	}

	protected void initView() {

		mViewPager = (VerticalViewPager) mContentView.findViewById(R.id.common_verticalviewpager_pager);
		
		// Hands touches anywhere on the content view to the pager.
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
		
		mViewPager.setAdapter(mAdapter);
		// Keeps five pages on each side of the current one attached.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setOnPageChangeListener(onPageChangedListener);

		// This is called from the superclass constructor, before subclass fields are initialized.
		initItemViews();
	
		
	}
	
	private VerticalViewPager.OnPageChangeListener onPageChangedListener = new VerticalViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pI) {
			System.out.println("pI:"+ pI);
			mSelectedIndex = pI;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
						
			mContentView.invalidate();
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
			mContentView.invalidate();
			
		}
	};
	
	protected abstract void initItemViews();
	
	protected void setOffscreenPageLimit(int limitSize){
		mViewPager.setOffscreenPageLimit(limitSize);
	}

	/**
	 * Makes the pager re-read getCount and rebuild its pages after mViewList changes.
	 */
	public void showContentView() {
		mAdapter.notifyDataSetChanged();
	}
	
protected class ViewPagerAdapter extends VerticalPagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// addView throws if the view already has a parent; the catch ignores this and the
				// view is still returned.
				container.addView(mViewList.get(position));
			} catch (Exception e) {
			}
					
			return mViewList.get(position);
		}

		@Override
		public int getCount() {
			// For example, 4 views give positions 0 to 3; an empty list gives no pages.
			return mViewList.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

	}
	
}
