/*
 * Guide page for the set-top box channel list. It moves the button found by the AV/TV id to
 * location[0], wires it to the shared onClickListener with tag "studyloading", and keeps flags[0]
 * in mFlag.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 机顶盒频道列表的引导页
 * 
 * 
 */
public class AttachGuideSTBChannellistPage extends BaseAttachGuidePage {

	@Override
	public void onSucc() {

	}

	@Override
	public void onFail() {

	}

	@Override
	public ViewGroup loadContentView(LayoutInflater inflater,
			ViewGroup container,
			OnGuidePageChangedListener onPageChangedListener,
			String[] flags, int[]... location) {
		/* 加载引导页布局 */
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_guide_stb_channellist_page, container, false);
		//引导的按钮
		mButton = mContentView.findViewById(R.id.attach_controller_tv_avtv);
		// Same view id as the TV AV/TV guide page uses, found here in the channel list layout.
		AttachManager.layoutViewByLocation(mButton, location[0]);
		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mFlag = flags[0];
		mButton.setTag("studyloading");
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
