/*
 * Supplies the first page of the link-device guide: loadContentView inflates this page's layout,
 * wires the inherited click handler and the page-changed listener, and returns the view. The
 * success, failure and dismiss hooks are empty, and the app and drawable arguments are not read.
 */
package com.selmerel.component.profile.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.component.attach.guide.BaseAttachGuidePage;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 连接设备界面第一页提示
 */
public class ProfileLinkPageGuidePageOne extends BaseAttachGuidePage {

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
		// attachToRoot is false, so the caller must add the returned view to parent itself.
		this.mContentView = (ViewGroup) inflater.inflate(R.layout.p_linkpage_guide_page_one, parent,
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
