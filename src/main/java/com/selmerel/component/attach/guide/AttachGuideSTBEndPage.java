/*
 * Set-top box end guide page with the same two-button handling as the attach main page but its own
 * layout. Confirm is tagged "ok" and cancel "cancel", both on the shared onClickListener; flags
 * and location are not read.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 机顶盒匹配结束的引导页
 * 
 * 
 */
public class AttachGuideSTBEndPage extends BaseAttachGuidePage {
	/**
	 * Confirm button; cancel is held in the inherited mButton.
	 */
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
			OnGuidePageChangedListener onPageChangedListener,
			String[] flags, int[]... location) {
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_guide_stb_end_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_guide_start_cancel);//取消按钮
		mConfirmBtn = mContentView.findViewById(R.id.attach_guide_start_confirm);//确认按钮

		mOnPageChangedListener = onPageChangedListener;
		mConfirmBtn.setOnClickListener(onClickListener);
		mButton.setOnClickListener(onClickListener);
		mConfirmBtn.setTag("ok");//确认按钮
		mButton.setTag("cancel");//取消按钮
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
