/*
 * Builds the content view for a guide page: it inflates a layout, positions the add button from
 * the first location entry, and wires the click and page-change listeners kept by the base page.
 * The success, failure and dismiss hooks do nothing here.
 */
package com.selmerel.component.mding.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.attach.guide.BaseAttachGuidePage;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class MConfigMainGuidePage extends BaseAttachGuidePage{

	@Override
	public void onSucc() {

	}

	@Override
	public void onFail() {

	}

	@Override
	public ViewGroup loadContentView(LayoutInflater inflater,
			ViewGroup parent, OnGuidePageChangedListener onPageChangedListener,
			String[] flags, int[]... location) {
		mContentView = (ViewGroup) inflater.inflate(R.layout.m_config_main_guide_page, parent, false);
		mButton = mContentView.findViewById(R.id.config_content_addButton);
		// Takes location[0] and, below, flags[0], so the caller must pass at least one location
		// array and a non-empty flags array, or indexing throws.
		AttachManager.layoutViewByLocation(mButton, location[0]);
		
		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mFlag = flags[0];
		mButton.setTag("ok");
		
		return mContentView;
	}

	@Override
	public void disMissContent() {
		
	}

}
