/*
 * Guide page shown during air-conditioner learning. It inflates the loading layout, builds a study
 * loading holder on it and shows the loading state at once. No button or click handling is set up
 * here, and flags and location are not read.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 空调学习步骤时显示的引导页
 * 
 * 
 */
public class AttachGuideAirOnePage extends BaseAttachGuidePage {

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
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_guide_air_loadingone_page, container, false);
		mLoadingHolder = new AttachControllerStudyLoadingViewHoder(mContentView);
		mLoadingHolder.showStudyLoading();
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
