/*
 * Inflates a guide page offering two choices: the start button is tagged ACTION_COMPLETE and the
 * confirm button ACTION_CONTINUE, and both report through the base listener. mFlag stays unset, so
 * clicks send a null flag; flags and location are not read.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVPowerThreePage extends BaseAttachGuidePage {
    private View mConfirmBtn;

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_powerthree_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_guide_start_button);
	mConfirmBtn = mContentView.findViewById(R.id.attach_guide_start_confirm);
	mOnPageChangedListener = onPageChangedListener;
	mConfirmBtn.setOnClickListener(onClickListener);
	mButton.setOnClickListener(onClickListener);
	// The tags are the only thing that tells the two buttons apart for the listener, which
	// receives them as strings.
	mConfirmBtn.setTag(ACTION_CONTINUE);
	mButton.setTag(ACTION_COMPLETE);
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
