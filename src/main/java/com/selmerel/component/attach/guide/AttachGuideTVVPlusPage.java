/*
 * Inflates a study guide page, lays out its single button from location[0], tags it
 * ACTION_STUDYLOADING and starts the study loading display right after inflation. Each click sends
 * that tag plus flags[0] to the page-change listener via the base class.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVVPlusPage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_vplus_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_controller_tv_vplus);
	// Requires location to hold at least one array; a varargs call with no arrays throws here, and
	// flags likewise needs one entry below.
	AttachManager.layoutViewByLocation(mButton, location[0]);
	mOnPageChangedListener = onPageChangedListener;
	mButton.setOnClickListener(onClickListener);
	mFlag = flags[0];
	mButton.setTag(ACTION_STUDYLOADING);
	mLoadingHolder = new AttachControllerStudyLoadingViewHoder(mContentView);
	mLoadingHolder.showStudyLoading();
	return mContentView;
    }

    @Override
    public void disMissContent() {
    }

    @Override
    public void onSucc() {
    }

    @Override
    public void onFail() {
    }

}
