/*
 * Binds the two buttons of a panel found inside a parent view and passes each click to a listener
 * set by the caller. The route button calls onSetRoute and the other button calls onCancel. Clicks
 * made while no listener is set do nothing.
 */
package com.selmerel.component.device;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class DeviceConfigFailDnsFailViewHolder {

	private View mContentView;
	private Button routeBtn;
	private Button cancelBtn;

	private OnDnsFailDialogClickListener onDnsSuccDialogClickListener;

	/**
	 * If the panel is not found, the buttons stay unbound and setVisibility fails.
	 */
	public DeviceConfigFailDnsFailViewHolder(View parent) {
		mContentView = parent
				.findViewById(R.id.device_config_fail_dns_fail_content);
		if (mContentView != null) {
			initView();
		}
	}

	private void initView() {
		routeBtn = (Button) mContentView
				.findViewById(R.id.device_config_fail_dns_fail_routeName);
		cancelBtn = (Button) mContentView
				.findViewById(R.id.device_config_fail_dns_fail_cancel);

		routeBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any id other than the route button, which here means the cancel button, is treated
			// as a cancel.
			if (v.getId() == R.id.device_config_fail_dns_fail_routeName) {
				if (onDnsSuccDialogClickListener != null) {
					onDnsSuccDialogClickListener.onSetRoute();
				}
			} else {
				if (onDnsSuccDialogClickListener != null) {
					onDnsSuccDialogClickListener.onCancel();
				}
			}
		}
	};

	public void setOnDnsFailDialogClickListener(
			OnDnsFailDialogClickListener onDnsSuccDialogClickListener) {
		this.onDnsSuccDialogClickListener = onDnsSuccDialogClickListener;
	}

	public interface OnDnsFailDialogClickListener {
		public void onCancel();

		public void onSetRoute();
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setVisibility(int visibility) {
		mContentView.setVisibility(visibility);
	}
}
