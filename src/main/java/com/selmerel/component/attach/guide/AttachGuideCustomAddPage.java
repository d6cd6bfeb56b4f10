/*
 * Guide page for the custom category's add button. It moves the add button to location[0], wires
 * it to the shared onClickListener with tag "custom_add", and keeps flags[0] in mFlag.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * 自定义分类的新增按钮引导页
 * 
 * 
 */
public class AttachGuideCustomAddPage extends BaseAttachGuidePage {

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
				R.layout.attach_guide_custom_add_page, container, false);
		mButton = mContentView.findViewById(R.id.attach_control_custom_addbutton);//新增按钮
		// Callers must pass at least one location array and a non-empty flags array, or the
		// indexing here and below throws.
		AttachManager.layoutViewByLocation(mButton, location[0]);
		mOnPageChangedListener = onPageChangedListener;
		mButton.setOnClickListener(onClickListener);
		mFlag = flags[0];
		mButton.setTag("custom_add");//新增按钮
		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
