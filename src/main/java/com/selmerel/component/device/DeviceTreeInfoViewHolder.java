package com.selmerel.component.device;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * The name and arrow of a device row in the device tree. It is laid out like a controller's
 * info and shows the device's name.
 */
public class DeviceTreeInfoViewHolder extends DeviceTreeControllerInfoViewHolder {

	public DeviceTreeInfoViewHolder(LayoutInflater inflater, ViewGroup parent, int orientation,
			boolean isShaking) {
		super(inflater, parent, orientation, isShaking);
	}

	public void refreshUI(BaseInfoVO device, EATreeItemColorEnum colorEnum) {
		// Uses the title of the controller layout this row shares.
		TextView titleTV = (TextView) contentView.findViewById(R.id.device_tree_list_item_controller_title);
		titleTV.setText(device.getDisplayName());
		// The title is drawn disabled while the device state is false.
		titleTV.setEnabled(device.getDeviceState());
		loadBackgroundByColor(colorEnum);
	}
}
