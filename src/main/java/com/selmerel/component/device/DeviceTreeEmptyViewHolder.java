/*
 * Finds the empty-list invitation in the activity and passes taps on its add button to a listener
 * that may be set later.
 */
package com.selmerel.component.device;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;

/**
 * What the device list shows when there is no device: an invitation with a button to add one.
 */
public class DeviceTreeEmptyViewHolder {

	public interface OnAddDeviceListener {
		public void onAdded();
	}

	private View contentView;
	private OnAddDeviceListener onAddDeviceListener;

	public DeviceTreeEmptyViewHolder(Activity activity) {
		contentView = activity.findViewById(R.id.device_tree_list_empty_content);
		// The layout may lack this view; then no click handler is set and showContent does
		// nothing.
		if (contentView != null) {
			contentView.findViewById(R.id.device_tree_list_empty_addBtn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener is read at tap time, so setting it after construction
							// still works.
							if (onAddDeviceListener != null) {
								onAddDeviceListener.onAdded();
							}
						}
					});
		}
	}

	public void setOnAddClickedListener(OnAddDeviceListener listener) {
		onAddDeviceListener = listener;
	}

	public void showContent(boolean isShown) {
		if (contentView != null) {
			contentView.setVisibility(isShown ? View.VISIBLE : View.GONE);
		}
	}
}
