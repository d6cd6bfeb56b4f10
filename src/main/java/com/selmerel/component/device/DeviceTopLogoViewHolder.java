/*
 * Shows the current floor's name on the top logo button of a device list. upDateLogoInfo ignores a
 * null floor. It shows the button with the floor text when that text is non-empty and hides the
 * button otherwise. showLogoButton then sets the image's visibility from the button's.
 */
package com.selmerel.component.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAFloorEnum;

public class DeviceTopLogoViewHolder {
	private View mContentView;
	private Button logoButton;
	private ImageView logoImg;

	public DeviceTopLogoViewHolder(View activityView) {
		mContentView = activityView;
		if (mContentView != null) {
			initView();
		}
	}

	private void initView() {
		logoButton = (Button) mContentView
				.findViewById(R.id.device_tree_list_top_logoTitle);
		logoImg = (ImageView) mContentView
				.findViewById(R.id.device_tree_list_top_logoImg);
	}

	public void upDateLogoInfo(EAFloorEnum floor) {
		if (floor == null)
		{
			return;
		}
		String floorStr = floor.toString();
		int visible = View.GONE;
		// An empty floor text keeps visible at GONE, so the button is hidden and its previous text
		// is left unchanged.
		if (!TextUtils.isEmpty(floorStr)) {
			visible = View.VISIBLE;
			logoButton.setText(floorStr);
		}
		showLogoButton(visible);
	}

	private void showLogoButton(int visible) {
		logoButton.setVisibility(visible);
		// the logo image is hidden while the button is shown
		logoImg.setVisibility(visible + View.GONE);
	}
}
