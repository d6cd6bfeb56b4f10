/*
 * Guide page prompting the user to add an attach control. It inflates the layout and wires two
 * buttons to the same shared onClickListener, each with its own tag: confirm gets "ok" and cancel
 * gets "cancel".
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 提示添加附加控制模块
 * 
 * 
 */
public class AttachGuideAttachMainPage extends BaseAttachGuidePage {
	/* 确定按钮 */
	private View mConfirmBtn;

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
				R.layout.attach_guide_emptyattach_page, container, false);
		// Here the inherited mButton holds the cancel button while confirm gets its own field;
		// both tags are set after the listeners are attached.
		mButton = mContentView.findViewById(R.id.attach_guide_start_cancel);//取消按钮
		mConfirmBtn = mContentView.findViewById(R.id.attach_guide_start_confirm);//确定按钮
		mOnPageChangedListener = onPageChangedListener;
		mConfirmBtn.setOnClickListener(onClickListener);
		mButton.setOnClickListener(onClickListener);
		mConfirmBtn.setTag("ok");
		mButton.setTag("cancel");
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
