package com.selmerel.adapter.chat;

import android.view.View;

import com.selmerel.adapter.ViewpagerAdapter;

import java.util.List;

/**
 * The pages of the expression picker, each holding a grid of expressions.
 */
public class ExpressionPagerAdapter extends ViewpagerAdapter {

	private List<View> mPages;

	public ExpressionPagerAdapter(List<View> pages) {
		super(null, pages, null);
		// A separate reference, so getPageView still works after recyle has dropped the parent's
		// list.
		mPages = pages;
	}

	public View getPageView(int position) {
		return mPages.get(position);
	}
}
