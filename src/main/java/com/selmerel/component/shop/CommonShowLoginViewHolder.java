/*
 * Drives the shared login prompt in an activity: one clickable view shown or hidden by
 * displayApplyInfo, which on click hides itself and notifies the listener. It follows the same
 * pattern as the add-user prompt but carries no device data.
 */
package com.selmerel.component.shop;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;

/**
 * 公共的登录提示
 */
public class CommonShowLoginViewHolder {

	private View contentView;

	private OnShowLoginButtonClickedListener onShowLoginClickedListener;

	public CommonShowLoginViewHolder(Activity activity) {
		// displayApplyInfo requires this view to be in the activity's current layout; when it is
		// absent no click handler is attached.
		this.contentView = activity.findViewById(R.id.common_showlogin_content);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		contentView.setOnClickListener(onClickListener);
	}

	public void displayApplyInfo(boolean isShow) {
		int visibility = isShow ? View.VISIBLE : View.GONE;
		contentView.setVisibility(visibility);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hiding before the callback lets the listener show the prompt again without being
			// overridden.
			displayApplyInfo(false);
			if (onShowLoginClickedListener != null) {
				onShowLoginClickedListener.onShowLoginClicked();
			}
		}
	};

	public OnShowLoginButtonClickedListener getOnShowLoginClickedListener() {
		return onShowLoginClickedListener;
	}

	public void setOnShowLoginClickedListener(
			OnShowLoginButtonClickedListener onShowLoginClickedListener) {
		this.onShowLoginClickedListener = onShowLoginClickedListener;
	}

	public interface OnShowLoginButtonClickedListener {
		/**
		 * 处理登录提示的点击 */
		void onShowLoginClicked();
	}

}
