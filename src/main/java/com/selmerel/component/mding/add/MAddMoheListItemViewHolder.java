/*
 * Binds one list row for an app entry: it shows the title, marks the add and gesture buttons as
 * selected or not, and loads the row image through one of several loaders chosen by the entry's
 * type. refreshUI stores the row position and added flag, and onClick later reads them. So a click
 * reports whatever item was bound last, and the listener is told to add or delete depending on
 * that flag. One DeviceInfoVO and one AttachControllerSettingVO are kept per holder and
 * overwritten on every bind rather than created per row.
 */
package com.selmerel.component.mding.add;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.CameraImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.LampImageLoader;
import com.selmerel.commons.imageloader.MangoImageLoader;
import com.selmerel.commons.imageloader.SocketImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.mding.add.MoheAppInfo;

public class MAddMoheListItemViewHolder extends BaseViewHolder implements View.OnClickListener {

	private ImageView mImage;
	private TextView mTitle;
	private Button mAddButton, mGestureButton;
	/**
	 * Written by refreshUI and read by onClick, so callbacks always carry the position and added
	 * flag of the most recent bind.
	 */
	private int mPosition;
	private OnMoheItemClickedListener onMoheItemClickedListener;
	private boolean hasAdd;
	/**
	 * Reused holders for loader arguments; every refreshUI overwrites their image path and related
	 * fields before passing them on.
	 */
	private DeviceInfoVO deviceInfo = new DeviceInfoVO();
	private AttachControllerSettingVO settingInfo = new AttachControllerSettingVO();


	public MAddMoheListItemViewHolder() {
	}

	/**
	 * Child views are looked up and buttons wired only when a view is given; the no-argument
	 * constructor leaves them unset.
	 */
	public MAddMoheListItemViewHolder(View contentView) {
		this.contentView = (ViewGroup) contentView;
		if (this.contentView != null) {
			initView();
		}
	}

	private void initView() {
		mImage = (ImageView) contentView.findViewById(R.id.mohe_main_listView_item_image);
		mTitle = (TextView) contentView.findViewById(R.id.mohe_main_listView_item_title);
		mAddButton = (Button) contentView.findViewById(R.id.mohe_main_listView_item_add);
		mGestureButton = (Button) contentView.findViewById(R.id.mohe_main_listView_item_gesture);
		// Both buttons share this holder as their listener, and onClick tells them apart by view
		// id.
		mAddButton.setOnClickListener(this);
		mGestureButton.setOnClickListener(this);
	}

	public void refreshUI(int position, MoheAppInfo info,
			DeviceImageLoader imageLoader,
			AttachImageLoader controller_ImageLoader,
			CameraImageLoader cameraLoader,
			SocketImageLoader socketLoader,
			LampImageLoader lampLoader,
			MangoImageLoader mangoLoader) {
		this.mPosition = position;
		mTitle.setText(info.title);
		hasAdd = info.hasAdded;
		// Selected marks an entry that is already added, and the same flag decides in onClick
		// whether the button means add or delete.
		if (hasAdd) {
			mAddButton.setSelected(true);
		} else {
			mAddButton.setSelected(false);
		}
		int gesture = info.gesture;
		// Any positive gesture code counts as having a gesture; zero or a negative value shows the
		// button unselected.
		if (gesture > 0) {
			mGestureButton.setSelected(true);
		} else {
			mGestureButton.setSelected(false);
		}
		// The type value picks the loader: 1 uses the device loader, which also receives the whole
		// info; 13, 2, 11 and 16 use the camera, lamp, socket and mango loaders. Every other type,
		// for example 7, falls through to the attach controller loader keyed by settindId.
		int type = info.type;
		if (type == 1) {
			deviceInfo.setImgPath(info.imagePath);
			deviceInfo.setDeviceState(true);
			deviceInfo.setDeviceMac(info.deviceMac);
			imageLoader.DisplayMdingImage(info.imagePath, true, info.deviceMac, mImage, deviceInfo,info);
		}else if (type == 13) {
			deviceInfo.setImgPath(info.imagePath);
			deviceInfo.setDeviceState(true);
			deviceInfo.setDeviceMac(info.deviceMac);
			cameraLoader.DisplayImage(info.imagePath, true, info.deviceMac, mImage, deviceInfo);
		}else if (type == 2) {
			deviceInfo.setImgPath(info.imagePath);
			deviceInfo.setDeviceState(true);
			deviceInfo.setDeviceMac(info.deviceMac);
			lampLoader.DisplayImage(info.imagePath, true, info.deviceMac, mImage,deviceInfo);
		}else if (type == 11) {
			deviceInfo.setImgPath(info.imagePath);
			deviceInfo.setDeviceState(true);
			deviceInfo.setDeviceMac(info.deviceMac);
			socketLoader.DisplayImage(info.imagePath, true, info.deviceMac, mImage,deviceInfo);
		}else if (type==16) {
			deviceInfo.setImgPath(info.imagePath);
			deviceInfo.setDeviceState(true);
			deviceInfo.setDeviceMac(info.deviceMac);
			mangoLoader.DisplayImage(info.imagePath, true, info.deviceMac, mImage,deviceInfo);
		}else {
			settingInfo.setImgFath(info.imagePath);
			settingInfo.setId(info.settindId);
			controller_ImageLoader.DisplayImage(info.imagePath, mImage,settingInfo);
		}
	}

	public void setOnMoheItemClickedListener(OnMoheItemClickedListener onMoheItemClickedListener) {
		this.onMoheItemClickedListener = onMoheItemClickedListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a listener, clicks are ignored entirely.
		if (onMoheItemClickedListener == null) {
			return;
		}
		switch (id) {
		case R.id.mohe_main_listView_item_gesture:
			onMoheItemClickedListener.onGestureClicked(mPosition);
			break;
		case R.id.mohe_main_listView_item_add:
			// The add button toggles meaning: for an entry bound with hasAdded true it requests
			// deletion, otherwise addition.
			if (hasAdd) {
				onMoheItemClickedListener.onDeleteClicked(mPosition);
			} else {
				onMoheItemClickedListener.onAddClicked(mPosition);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each callback receives the row position captured in the last refreshUI.
	 */
	public interface OnMoheItemClickedListener {
		void onAddClicked(int position);

		void onGestureClicked(int position);

		void onDeleteClicked(int position);
	}
}
