/*
 * Inflates a study guide page, positions its button from location[0], tags it ACTION_STUDYLOADING
 * and shows the study loading state as soon as the view is built. Clicks pass that tag and
 * flags[0] to the page-change listener through the base class.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVVMinusPage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_vminus_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_controller_tv_vminus);
	// 对 mButton 进行布局
	AttachManager.layoutViewByLocation(mButton, location[0]);
	mOnPageChangedListener = onPageChangedListener;
	mButton.setOnClickListener(onClickListener);
	// flags must hold at least one element, as must location for the layout call above.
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
