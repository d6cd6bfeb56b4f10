/*
 * Inflates a guide page that only shows the study loading state; it has no clickable button and
 * never stores the page-change listener, so nothing is reported from here. flags and location are
 * ignored.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVPowerTwoPage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_powertwo_page, parent, false);
	// The holder is given the inflated view, so it must be created after inflation.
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
