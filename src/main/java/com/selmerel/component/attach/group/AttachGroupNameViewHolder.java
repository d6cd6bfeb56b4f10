/*
 * Wraps the title area of a group screen: a constructor finds the content view in a View or an
 * Activity, then initView looks up the title TextView inside it so setTitle can change the text.
 */
package com.selmerel.component.attach.group;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

/**
 * 附加控件的title部分ui维护
 * 
 * 
 */
public class AttachGroupNameViewHolder {
	/* 布局view */
	private View mContentView;
	/* title textview */
	private TextView mTitleTv;

	public AttachGroupNameViewHolder(View parent) {
		mContentView = parent
				.findViewById(R.id.attach_control_group_settingNameContent);
		if (mContentView != null) {
			initView();
		}
	}

	/**
	 * Looks up a different id than the View constructor (title content rather than name content),
	 * so the id used depends on which kind of parent is passed.
	 */
	public AttachGroupNameViewHolder(Activity parent) {
		mContentView = parent
				.findViewById(R.id.attach_control_group_settingTitleContent);
		if (mContentView != null) {
			initView();
		}
	}

	/**
	 * 变量初始化
	 */
	private void initView() {
		mTitleTv = (TextView) mContentView
				.findViewById(R.id.attach_control_group_settingNameTv);
	}

	/**
	 * 获取title View
	 * 
	 * @return View
	 */
	public View getContentView() {
		return mContentView;
	}

	/**
	 * 设置title显示的文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Needs the content view to have been found in the constructor; otherwise mTitleTv was
		// never set and this call throws.
		mTitleTv.setText(title);
	}

}
