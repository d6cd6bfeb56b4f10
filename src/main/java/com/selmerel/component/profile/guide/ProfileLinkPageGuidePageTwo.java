/*
 * Supplies the second page of the link-device guide, built the same way as the first page and
 * differing only in the inflated layout. The success, failure and dismiss hooks are empty, and the
 * app and drawable arguments are not read.
 */
package com.selmerel.component.profile.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.component.attach.guide.BaseAttachGuidePage;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 连接设备界面第二页提示
 */
public class ProfileLinkPageGuidePageTwo extends BaseAttachGuidePage {

	@Override
	public void onSucc() {

	}

	@Override
	public void onFail() {

	}

	@Override
	public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent,
			OnGuidePageChangedListener onPageChangedListener, String[] modifyInfoApps,
			int[]... modifyInfoDrawables) {
		// attachToRoot is false, so the returned view is not yet in parent and the caller must add
		// it.
		this.mContentView = (ViewGroup) inflater.inflate(R.layout.p_linkpage_guide_page_two, parent,
				false);
		mContentView.setOnClickListener(onClickListener);
		mContentView.setTag("complete");
		mOnPageChangedListener = onPageChangedListener;
		return mContentView;
	}

	@Override
	public void disMissContent() {
	}

}
