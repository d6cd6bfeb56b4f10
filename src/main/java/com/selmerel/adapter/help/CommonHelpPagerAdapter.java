package com.selmerel.adapter.help;

import android.view.View;

import com.selmerel.adapter.ViewpagerAdapter;

import java.util.List;

/**
 * The pages of a help screen, one given view per page.
 */
public class CommonHelpPagerAdapter extends ViewpagerAdapter {

	public CommonHelpPagerAdapter(List<View> pages) {
		// The parent keeps only the page list, so null context and activity suffice.
		super(null, pages, null);
	}
}
