/*
 * Builds the trailing add cell of a controller row in the device tree list. The constructor
 * inflates a layout and makes its image container the click target. showContent toggles visibility
 * and, when the cell is shown, restyles it for a color enum. A click reports the position given at
 * construction to whichever add listeners are set. The color enum drives both a background
 * drawable and a tint color for the add icon.
 */
package com.selmerel.component.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.component.socket.SocketTreeControllerBodyViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 设备树状列表中控制器的空白(添加)项
 */
public class DeviceTreeControllerEmptyViewHolder extends BaseViewHolder
		implements View.OnClickListener {

	// 添加按钮
	private View add;
	// 添加按钮内容
	private View dragContent;
	private ImageView dragImage;

	/**
	 * Either or both listeners may be set; a click notifies each one that is non-null, with the
	 * same position.
	 */
	private DeviceTreeControllerBodyViewHolder.OnControllerItemClickListener onControllerItemClickListener;
	private SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener onSocketControllerItemClickListener;

	private int bgColor;

	public void setOnControllerItemClickListener(
			DeviceTreeControllerBodyViewHolder.OnControllerItemClickListener onControllerItemClickListener) {
		this.onControllerItemClickListener = onControllerItemClickListener;
	}

	public void setOnSocketControllerItemClickListener(
			SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener onSocketControllerItemClickListener) {
		this.onSocketControllerItemClickListener = onSocketControllerItemClickListener;
	}

	/**
	 * Assigned only in the constructor, so every add callback from this holder reports the
	 * position it was built with.
	 */
	private int mDataPostion;

	public DeviceTreeControllerEmptyViewHolder(LayoutInflater inflater,
			ViewGroup parent, int dataPostion) {
		// Inflated with attachToRoot false, so the parent only supplies layout params and the
		// caller must add contentView itself.
		this.contentView = (ViewGroup) inflater.inflate(
				R.layout.device_tree_list_controller_empty_content, parent,
				false);
		mDataPostion = dataPostion;
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		dragImage = (ImageView) contentView
				.findViewById(R.id.device_tree_list_item_controller_image);
		dragContent = contentView
				.findViewById(R.id.device_tree_list_item_controller_imageContent);
		// Only the image container listens for clicks, so taps elsewhere in the cell do not
		// trigger an add.
		dragContent.setOnClickListener(this);
	}

	/**
	 * 显示标签
	 */
	public void showContent(boolean isShow, EATreeItemColorEnum colorEnum) {
		if (contentView != null) {
			// GONE rather than INVISIBLE, so a hidden cell takes no space; restyling is skipped
			// while hidden.
			contentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
			if (isShow) {
				loadBackgroundByColor(colorEnum);
			}
		}
	}

	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {

		// A color with no drawable case here, such as red, leaves res at -1, which maps to 0 and
		// clears the background.
		int res = -1;
		switch (colorEnum) {
		case orange:
			res = R.drawable.v12_device_tree_list_item_drag_orange;
			break;
		case cyan:
			res = R.drawable.v12_device_tree_list_item_drag_cyan;
			break;
		case tomato:
			res = R.drawable.v12_device_tree_list_item_drag_tomato;
			break;
		case blue:
			res = R.drawable.v12_device_tree_list_item_drag_blue;
			break;
		case crimson:
			res = R.drawable.v12_device_tree_list_item_drag_crimson;
			break;
		case indigo:
			res = R.drawable.v12_device_tree_list_item_drag_indigo;
			break;
		case close:
			res = R.drawable.v12_device_tree_list_item_drag_close;
			break;
		case offline:
			res = R.drawable.v12_device_tree_list_item_drag_offline;
		default:
			break;
		}

		dragContent.setBackgroundResource(res == -1 ? 0 : res);

		// Resetting to the plain add icon first means each call tints a fresh drawable instead of
		// the bitmap left by the previous call.
		dragImage
				.setImageResource(R.drawable.v13_device_tree_item_controller_add);
		Context context = dragImage.getContext();
		Drawable img = dragImage.getDrawable();
		int color = loadBackgroundColor(colorEnum, context);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		dragImage.setImageBitmap(retImg);
	}

	private int loadBackgroundColor(EATreeItemColorEnum colorEnum,
			Context context) {
		// Unmatched colors keep 0, a fully transparent ARGB value; the result is also stored in
		// bgColor.
		int color = 0;
		switch (colorEnum) {
		case orange:
			color = ResourcesUtil.getColor(context, R.color.item_bg_orange);
			break;
		case cyan:
			color = ResourcesUtil.getColor(context, R.color.item_bg_cyan);
			break;
		case tomato:
			color = ResourcesUtil.getColor(context, R.color.item_bg_tomato);
			break;
		case blue:
			color = ResourcesUtil.getColor(context, R.color.item_bg_blue);
			break;
		case crimson:
			color = ResourcesUtil.getColor(context, R.color.item_bg_crimson);
			break;
		case indigo:
			color = ResourcesUtil.getColor(context, R.color.item_bg_indigo);
			break;
		case red:
			color = ResourcesUtil.getColor(context, R.color.item_bg_red);
			break;
		case close:
			color = ResourcesUtil.getColor(context, R.color.item_bg_grey);
			break;
		case offline:
			color = ResourcesUtil.getColor(context, R.color.item_bg_offline);
			break;
		default:
			break;
		}
		bgColor = color;
		return color;
	}

	/**
	 * Takes a raw View visibility constant and, unlike the other overload, does not restyle the
	 * cell.
	 */
	public void showContent(int visibility) {
		if (contentView != null) {
			contentView.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		if (onControllerItemClickListener != null) {
			onControllerItemClickListener.onAdd(mDataPostion);
		}
		if (onSocketControllerItemClickListener != null) {
			onSocketControllerItemClickListener.onSocketAdd(mDataPostion);
		}
	}
}
