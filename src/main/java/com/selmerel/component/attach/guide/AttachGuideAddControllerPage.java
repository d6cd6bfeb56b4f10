/*
 * Guide page asking to add a controller. loadContentView inflates the page, stores the
 * page-changed listener and wires the confirm button, tagged "complete", to the shared
 * onClickListener; flags and location are not read and the lifecycle callbacks do nothing.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 添加控制器的引导页
 * 
 * 
 */
public class AttachGuideAddControllerPage extends BaseAttachGuidePage {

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
				R.layout.attach_guide_addcontroller_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_guide_start_confirm);
		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mButton.setTag("complete");//完成按钮
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
