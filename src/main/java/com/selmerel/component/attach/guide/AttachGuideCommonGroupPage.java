/*
 * Group-edit guide page. It inflates a copy of the edit area and moves it to the position the
 * caller passes. It hides the copy's edit button, makes its name input non-focusable, and turns
 * the whole page into one "complete" tap target.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 编组编辑界面显示的引导页
 * 
 * 
 */
public class AttachGuideCommonGroupPage extends BaseAttachGuidePage {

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
				R.layout.attach_guide_common_group_page, container, false);
		//父布局，点整个区域都可以消失引导页
		mButton = mContentView.findViewById(R.id.attach_group_edit_content);
		// Places the edit area at location[0], so callers must pass at least one location array.
		AttachManager.layoutViewByLocation(mButton, location[0]);

		//屏蔽引导页上的编辑按钮
		View mEditBt = mContentView
				.findViewById(R.id.attach_control_group_editConfirm);
		// INVISIBLE hides the button but keeps its space in the layout, so the edit area keeps its
		// shape.
		mEditBt.setVisibility(View.INVISIBLE);

		//屏蔽编辑输入框
		EditText mEditInput = (EditText) mContentView
				.findViewById(R.id.attach_control_group_editName);
		// Not focusable, so the input on this guide copy cannot take focus or typing.
		mEditInput.setFocusable(false);

		mOnPageChangedListener = onPageChangedListener;
		mContentView.setOnClickListener(onClickListener);
		mContentView.setTag("complete");
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}
}
