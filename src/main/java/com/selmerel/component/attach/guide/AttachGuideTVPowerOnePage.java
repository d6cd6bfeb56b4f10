/*
 * Inflates a guide page with one button placed from location[0] and tagged ACTION_STUDY, so a
 * click reports that tag and flags[0] through the base listener. No loading display is started on
 * this page.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVPowerOnePage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_powerone_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_controller_tv_power);
	// Set before the listener is attached, so any click already carries flags[0]; flags must not
	// be empty.
	mFlag = flags[0];
	// 对 mButton 进行布局
	AttachManager.layoutViewByLocation(mButton, location[0]);
	mOnPageChangedListener = onPageChangedListener;
	mButton.setOnClickListener(onClickListener);
	mButton.setTag(ACTION_STUDY);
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
