/*
 * Custom-group guide page. It moves the edit area to location[0] and makes the whole page one
 * "complete" tap target, keeping flags[0] in mFlag. Unlike the common group page, it leaves the
 * edit button and input as the layout defines them.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 自定义编组界面显示的引导页
 * 
 * 
 */
public class AttachGuideCustomGroupPage extends BaseAttachGuidePage {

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
				R.layout.attach_guide_custom_group_page, container, false);
		//父布局，点整个区域都可以消失引导页
		mButton = mContentView.findViewById(R.id.attach_group_edit_content);
		AttachManager.layoutViewByLocation(mButton, location[0]);

		mOnPageChangedListener = onPageChangedListener;
		// mButton is only positioned here and gets no click listener of its own; the root view
		// takes the clicks.
		mContentView.setOnClickListener(onClickListener);
		mFlag = flags[0];
		mContentView.setTag("complete");
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
