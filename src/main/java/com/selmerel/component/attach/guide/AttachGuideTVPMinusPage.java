/*
 * Inflates a study guide page whose single button is placed from location[0], tags it
 * ACTION_STUDYLOADING and starts the study loading display at once. Clicks go through the base
 * listener, which reports that tag together with flags[0].
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVPMinusPage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_pminus_page, parent, false);
	// location and flags must each have at least one entry; location[0] feeds the layout call
	// below and flags[0] becomes the flag sent on every click.
	mButton = mContentView.findViewById(R.id.attach_controller_tv_pminus);
	// 对 mButton 进行布局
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
