/*
 * Guide page for saving a custom entry. It positions the power and save buttons at the two passed
 * locations and reloads the power button image with the enabled colour. The power button gets its
 * own handler that marks it selected and reports its tag with mFlag; the save button uses the
 * shared onClickListener.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 自定义添加中的保存引导页
 * 
 * 
 */
public class AttachGuideCustomAddContentPage extends BaseAttachGuidePage {
	/* 保存按钮 */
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
			final String[] flags, int[]... location) {
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_guide_custom_addcontent_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_control_custom_add_power);//开关按钮
		mConfirmBtn = mContentView
				.findViewById(R.id.attach_control_custom_add_save);//保存按钮
		AttachManager.layoutViewByLocation(mButton, location[0]);
		// Save goes to location[1] with the extra true argument, so callers must pass two location
		// arrays.
		AttachManager.layoutViewByLocation(mConfirmBtn, location[1], true);

		int attachResId = ResourcesUtil.ENABLE_TEXT_COLOR;
		AttachImageController.reloadImageByState((ImageButton) mButton,
				attachResId);

		mOnPageChangedListener = onPageChangedListener;
		mConfirmBtn.setOnClickListener(onClickListener);
		mButton.setTag("studyloading");//学习按钮
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mButton.setSelected(true);
				String tag = "";
				// If the view has no tag, getTag() returns null and toString throws; the catch
				// keeps the empty string, which is then reported.
				try {
					tag = v.getTag().toString();
				} catch (Exception e) {
				}
				if (mOnPageChangedListener != null) {
					mOnPageChangedListener.onButtonClicked(tag, mFlag);
				}
			}
		});
		// mFlag is set after the handler is created but read only on click, so the handler sees
		// flags[0]; flags must hold at least one element.
		mFlag = flags[0];
		mConfirmBtn.setTag("complete");//保存按钮
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
