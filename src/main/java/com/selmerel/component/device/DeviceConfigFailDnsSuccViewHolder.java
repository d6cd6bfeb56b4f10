/*
 * Binds the confirm button of a panel found inside a parent view and passes its clicks to
 * onConfirm on a listener the caller sets. Clicks made while no listener is set do nothing.
 */
package com.selmerel.component.device;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class DeviceConfigFailDnsSuccViewHolder {

	private View mContentView;
	private Button confirmBtn;

	private OnDnsSuccDialogClickListener onDnsSuccDialogClickListener;

	/**
	 * If the panel is missing, the button stays unbound and setVisibility fails.
	 */
	public DeviceConfigFailDnsSuccViewHolder(View parent) {
		mContentView = parent
				.findViewById(R.id.device_config_fail_dns_succ_content);
		if (mContentView != null) {
			initView();
		}
	}

	private void initView() {
		confirmBtn = (Button) mContentView
				.findViewById(R.id.device_config_fail_dns_succ_confirm);
		confirmBtn.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every click reaches onConfirm, whichever view raised it.
			if (onDnsSuccDialogClickListener != null) {
				onDnsSuccDialogClickListener.onConfirm();
			}
		}
	};

	public void setOnDnsSuccDialogClickListener(
			OnDnsSuccDialogClickListener onDnsSuccDialogClickListener) {
		this.onDnsSuccDialogClickListener = onDnsSuccDialogClickListener;
	}

	public interface OnDnsSuccDialogClickListener {
		public void onConfirm();
	}

	/**
	 * Takes a View visibility constant.
	 */
	public void setVisibility(int visibility) {
		mContentView.setVisibility(visibility);
	}
}
