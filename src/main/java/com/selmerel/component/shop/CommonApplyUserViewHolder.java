/*
 * Drives the shared add-user prompt in an activity: the whole prompt is one clickable view whose
 * visibility and device MAC are set together by displayApplyInfo. A click hides the prompt and
 * hands the stored MAC to the listener.
 */
package com.selmerel.component.shop;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;

/**
 * 公共的添加用户
 */
public class CommonApplyUserViewHolder {

	private View contentView;

	private OnApplyButtonClickedListener onApplyClickedListener;

	private String mDeviceMac;

	public CommonApplyUserViewHolder(Activity activity) {
		// displayApplyInfo requires this view to be in the activity's current layout; when it is
		// absent no click handler is attached.
		this.contentView = activity.findViewById(R.id.common_adduser_content);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		contentView.setOnClickListener(onClickListener);
	}

	public void displayApplyInfo(boolean isShow, String deviceMac) {
		mDeviceMac = deviceMac;
		int visibility = isShow ? View.VISIBLE : View.GONE;
		contentView.setVisibility(visibility);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hiding comes first so a listener that calls displayApplyInfo(true, ...) keeps the
			// prompt visible instead of having it hidden afterwards.
			displayApplyInfo(false, mDeviceMac);
			if (onApplyClickedListener != null) {
				onApplyClickedListener.onApplyClicked(mDeviceMac);
			}
		}
	};

	public void setOnApplyClickedListener(OnApplyButtonClickedListener onApplyClickedListener) {
		this.onApplyClickedListener = onApplyClickedListener;
	}

	public interface OnApplyButtonClickedListener {
		/**
		 * 处理设备的添加申请 */
		void onApplyClicked(String deviceMac);
	}

}
