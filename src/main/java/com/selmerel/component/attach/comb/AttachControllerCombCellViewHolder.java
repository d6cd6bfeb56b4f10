package com.selmerel.component.attach.comb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceInfoVO;

/**
 * One device that can be combined with a controller: its picture and name; the chosen one is
 * shown selected.
 */
public class AttachControllerCombCellViewHolder {

	public interface OnCellClickListener {
		public void onCellClicked(int position);
	}

	private ViewGroup contentView;
	private ImageView img;
	private TextView nameTv;
	/**
	 * Set by every refreshUI, so a reused cell reports the position of the data it shows now.
	 */
	private int mPosition;
	private OnCellClickListener onCellClickListener;

	public AttachControllerCombCellViewHolder(ViewGroup contentView) {
		this.contentView = contentView;
		img = (ImageView) contentView.findViewById(R.id.attach_comb_item_img);
		nameTv = (TextView) contentView.findViewById(R.id.attach_comb_item_name);
		// The whole cell takes the tap, not only the picture.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCellClickListener != null) {
					onCellClickListener.onCellClicked(mPosition);
				}
			}
		});
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		onCellClickListener = listener;
	}

	/**
	 * Must run before the cell can be tapped, or the click reports the previous position.
	 */
	public void refreshUI(DeviceInfoVO info, DeviceImageLoader imageLoader, boolean isSelected, int position) {
		mPosition = position;
		nameTv.setText(info.getDisplayName());
		imageLoader.DisplayImage(info.getImgPath(), info.getDeviceState(), info.getDeviceMac(), img, info);
		// activated, not selected: the grid resets the selected state of its cells as it lays them out
		contentView.setActivated(isSelected);
	}
}
