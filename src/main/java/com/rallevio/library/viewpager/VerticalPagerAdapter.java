package com.rallevio.library.viewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link VerticalViewPager}: a page object is created for a position in
 * {@link #instantiateItem}, its view added to the container, and removed again in
 * {@link #destroyItem} once the page is far from the current one.
 */
public abstract class VerticalPagerAdapter {

	/**
	 * Set by the pager in setAdapter and cleared when it is replaced; while null,
	 * notifyDataSetChanged does nothing.
	 */
	private VerticalViewPager mPager;

	public abstract int getCount();

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	/**
	 * Tells the pager the pages have changed; it lays them out again.
	 */
	public void notifyDataSetChanged() {
		if (mPager != null) {
			mPager.dataSetChanged();
		}
	}

	void setPager(VerticalViewPager pager) {
		mPager = pager;
	}
}
