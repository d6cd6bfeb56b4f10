/*
 * Guide page for the TV's AV/TV button. It moves the button to location[0] and wires it to the
 * shared onClickListener with tag "studyloading" and flags[0] in mFlag. Unlike the channel list
 * page, which wires the same button id, it also shows a study loading holder at once.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 电视AV/TV按钮的引导页
 * 
 * 
 */
public class AttachGuideTVAVTVPage extends BaseAttachGuidePage {

	@Override
	public void onSucc() {

	}

	@Override
	public void onFail() {

	}

	@Override
	public ViewGroup loadContentView(LayoutInflater inflater,
			ViewGroup container,
			OnGuidePageChangedListener onPageChangedListener, String[] flags,
			int[]... location) {
		/* 加载引导页布局 */
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_guide_tv_avtv_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_controller_tv_avtv);//AV/TV按钮
		AttachManager.layoutViewByLocation(mButton, location[0]);
		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mFlag = flags[0];
		mButton.setTag("studyloading");
		// The loading holder is built on the inflated page and shown before the view is returned,
		// so the loading state is visible as soon as the page is added.
		mLoadingHolder = new AttachControllerStudyLoadingViewHoder(mContentView);
		mLoadingHolder.showStudyLoading();
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
