/*
 * Inflates the opening guide page, shifts its start button's target y up slightly, positions the
 * button from location[0] and tags it ACTION_START, so a click reports that tag with flags[0].
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

public class AttachGuideTVStartPage extends BaseAttachGuidePage {

    @Override
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location) {
	mContentView = (ViewGroup) inflater.inflate(R.layout.attach_guide_tv_start_page, parent, false);
	mButton = mContentView.findViewById(R.id.attach_guide_start_button);
	// 对 mButton 进行布局
	location[0][1] -= ScreenUtil.dip2px(parent.getContext(), 5);
	// The preceding subtraction writes into the caller's location[0] array; if dip2px returns 10
	// for 5, a y of 300 becomes 290 both here and for the caller.
	AttachManager.layoutViewByLocation(mButton, location[0]);
	mOnPageChangedListener = onPageChangedListener;
	mButton.setOnClickListener(onClickListener);
	mFlag = flags[0];
	mButton.setTag(ACTION_START);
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
