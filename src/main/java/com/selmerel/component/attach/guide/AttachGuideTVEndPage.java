/*
 * Inflates the final guide page and wires its cancel and confirm buttons to the shared click
 * listener from the base class, which forwards ACTION_CANCEL or ACTION_OK to the page-change
 * listener. No flag is stored, so mFlag is reported as null.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVEndPage extends BaseAttachGuidePage {
    private View mConfirmBtn;

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	// With attachToRoot false the view is not added to parent, so the caller must add the returned
	// view itself.
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_end_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_guide_start_cancel);
	mConfirmBtn = mContentView.findViewById(R.id.attach_guide_start_confirm);
	mOnPageChangedListener = onPageChangedListener;
	mConfirmBtn.setOnClickListener(onClickListener);
	mButton.setOnClickListener(onClickListener);
	mConfirmBtn.setTag(ACTION_OK);
	mButton.setTag(ACTION_CANCEL);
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
