package com.selmerel.adapter.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the expression picker, each holding a grid of expressions.
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	private List<View> mPages;

	public ExpressionPagerAdapter(List<View> pages) {
		mPages = pages;
	}

	public View getPageView(int position) {
		return mPages.get(position);
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mPages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
