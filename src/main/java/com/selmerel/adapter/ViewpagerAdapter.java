/*
 * Serves a fixed list of views to a ViewPager, each view being its own page key: instantiateItem
 * attaches the view to the container and destroyItem detaches it, and after recyle the pager sees
 * zero pages.
 */
package com.selmerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a help pager: one given view per page.
 */
public class ViewpagerAdapter extends PagerAdapter {

	private List<View> mPageViews;

	/**
	 * Only the page list is kept; the context and activity arguments are not stored.
	 */
	public ViewpagerAdapter(Context context, List<View> pageViews, Activity activity) {
		mPageViews = pageViews;
	}

	@Override
	public int getCount() {
		// Zero once recyle has set the list to null, so the pager stops asking for pages.
		return mPageViews == null ? 0 : mPageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check matches a page
		// to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mPageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Lets go of the pages when the screen closes.
	 */
	public void recyle() {
		mPageViews = null;
		notifyDataSetChanged();
	}
}
