/*
 * Inflates a study guide page, places its single button from location[0], tags it
 * ACTION_STUDYLOADING and immediately shows the study loading state through a holder built on the
 * content view. A click reports that tag and flags[0] through the base listener.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVPPlusPage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_pplus_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_controller_tv_pplus);
	// location needs at least one array and flags at least one string, or indexing throws here or
	// below.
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
