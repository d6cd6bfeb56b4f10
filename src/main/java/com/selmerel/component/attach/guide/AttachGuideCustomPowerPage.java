/*
 * Guide page for the custom category's power button. The button is moved to location[0], its image
 * is reloaded with the enabled text colour, and it is wired to the shared onClickListener with tag
 * "study" and flags[0] kept in mFlag.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 自定义分类中开关按钮的引导页
 * 
 * 
 */
public class AttachGuideCustomPowerPage extends BaseAttachGuidePage {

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
				R.layout.attach_guide_custom_power_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_control_custom_add_power);//开关按钮
		AttachManager.layoutViewByLocation(mButton, location[0]);

		int attachResId = ResourcesUtil.ENABLE_TEXT_COLOR;
		// The cast requires the found view to be an ImageButton; the custom add content page casts
		// the same view id the same way.
		AttachImageController.reloadImageByState((ImageButton) mButton,
				attachResId);

		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mFlag = flags[0];
		// Tagged "study", whereas the custom add content page tags this same button id
		// "studyloading".
		mButton.setTag("study");//学习按钮
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
