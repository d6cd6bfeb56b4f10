/*
 * Air-conditioner code-match end page, handled like the add-controller page but with its own
 * layout. The confirm button is wired to the shared onClickListener with tag "complete"; flags and
 * location are not read and the callbacks do nothing.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 空调码库匹配结束页
 * 
 * 
 */
public class AttachGuideAirEndPage extends BaseAttachGuidePage {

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
				R.layout.attach_guide_air_end_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_guide_start_confirm);//按钮
		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mButton.setTag("complete");
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}
}
