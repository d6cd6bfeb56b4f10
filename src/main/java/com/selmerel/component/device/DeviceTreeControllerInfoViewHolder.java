/*
 * Builds the info part of a controller row in the device tree list: a RelativeLayout holding a
 * title text and an arrow image, arranged by screen orientation. The constructor creates the
 * container, inflates both children and lays them out. reloadView clears and re-adds them after an
 * orientation or shaking change. refreshUI fills in the name and applies the color enum to the
 * arrow tint and the title text color. Clicks and long clicks anywhere on the row are forwarded to
 * one OnInfoClickedListener.
 */
package com.selmerel.component.device;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 设备树状列表中分组项(控制器项)的info信息
 */
public class DeviceTreeControllerInfoViewHolder extends BaseViewHolder {
	// name
	private TextView titleTV;
	// imageBtn
	private ImageView nextImg;

	private OnInfoClickedListener onInfoClickedListener;

	/**
	 * Last color computed by loadBackgroundColor; refreshUI reads it right after
	 * loadBackgroundByColor, so that call must come first.
	 */
	private int bgColor;

	/**
	 * Set before onClicked runs and cleared after it returns, so a click handled while onClicked
	 * is still running is dropped.
	 */
	private boolean isOnClicked = false;

	public DeviceTreeControllerInfoViewHolder(LayoutInflater inflater,
			ViewGroup parent, int orientation, boolean isShaking) {
		// Built in code rather than inflated, so the children can be positioned with rules
		// computed for each orientation.
		this.contentView = new RelativeLayout(parent.getContext());
		this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		if (contentView != null) {
			initView(inflater, orientation, isShaking);
		}
	}

	private void initView(LayoutInflater inflater, int orientation,
			boolean isShaking) {
		// Both children are inflated with attachToRoot false; they are attached later by
		// refreshItemStateByOrientation.
		titleTV = (TextView) inflater.inflate(
				R.layout.device_tree_list_item_controller_title_cp,
				contentView, false);
		nextImg = (ImageView) inflater.inflate(
				R.layout.device_tree_list_item_info_nextcp, contentView, false);

		contentView.setOnClickListener(clickListener);
		contentView.setOnLongClickListener(longClickListener);
		// While shaking, the arrow is hidden; reloadView shows it again once shaking ends.
		if (isShaking) {
			nextImg.setVisibility(View.GONE);
		}
		refreshItemStateByOrientation(orientation);
	}

	public void reloadView(int orientation, boolean isShaking) {
		// Children must be detached before they are re-added, since Android throws if addView gets
		// a view that already has a parent.
		contentView.removeAllViews();
		if (isShaking) {
			nextImg.setVisibility(View.GONE);
		} else {
			nextImg.setVisibility(View.VISIBLE);
		}
		refreshItemStateByOrientation(orientation);
	}

	/**
	 * Precondition: contentView must be empty, because both children are added here; the
	 * constructor and reloadView ensure this. Each call builds new params copied from
	 * CommonTreeKeysUtil.ww_param, so rules from an earlier orientation do not carry over.
	 */
	public void refreshItemStateByOrientation(int orientation) {
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// 竖屏
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			// In portrait lpCenter holds the title, which hugs the parent's right edge, and lpLeft
			// holds a left-pointing arrow placed left of the view with the title id. Landscape
			// mirrors this, with the title at the left and a right-pointing arrow after it.
			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.device_tree_list_item_controller_title);

			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(0, 0, ResourcesUtil.TREEITEM_MARGIN_LEFT, 0);

			lpLeft.setMargins(0, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT,
					0);
			// Indexes 0 and 1 keep the title before the arrow in child order.
			contentView.addView(titleTV, 0, lpCenter);
			contentView.addView(nextImg, 1, lpLeft);

			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
		} else {
			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			lpCenter.addRule(RelativeLayout.RIGHT_OF,
					R.id.device_tree_list_item_controller_title);
			lpLeft.setMargins(ResourcesUtil.TREEITEM_MARGIN_LEFT, 0, 0, 0);

			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0, 0,
					0);
			contentView.addView(titleTV, 0, lpLeft);
			contentView.addView(nextImg, 1, lpCenter);
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
		}
	}

	/**
	 * 刷新UI
	 */
	public void refreshUI(BaseInfoVO infoVO, EATreeItemColorEnum colorEnum,
			AttachControllerSettingVO settingInfo) {
		// 名称
		String name = settingInfo.getName();
		// 设备状态
		boolean isOnline = infoVO.getDeviceState();

		titleTV.setText(name);

		// Only an online device sets the title enabled; an offline one leaves its enabled state as
		// it was.
		if (isOnline) {
			titleTV.setEnabled(true);

		}
		// Must run before setTextColor because it stores the color in bgColor; with blue, for
		// example, the arrow tint and the title text both get item_bg_blue.
		loadBackgroundByColor(colorEnum);
		titleTV.setTextColor(bgColor);
	}

	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
		// Tints whatever the arrow currently shows: the arrow set by
		// refreshItemStateByOrientation, or the bitmap from a previous call.
		Context context = nextImg.getContext();
		Drawable img = nextImg.getDrawable();
		int color = loadBackgroundColor(colorEnum, context);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		nextImg.setImageBitmap(retImg);
	}

	private int loadBackgroundColor(EATreeItemColorEnum colorEnum,
			Context context) {
		// Unmatched colors yield 0, which is fully transparent, so refreshUI would then draw the
		// title text invisibly.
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
		default:
			break;
		}
		bgColor = color;
		return color;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();

			SingleButton.ondelay(v);

			if (!isOnClicked) {
				isOnClicked = true;
				if (onInfoClickedListener != null) {
					onInfoClickedListener.onClicked();
					isOnClicked = false;
				}
			}
		}
	};

	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (onInfoClickedListener != null) {
				onInfoClickedListener.onLongClicked();
			}
			// Returning true consumes the long press, so the click listener does not also fire for
			// it.
			return true;
		}
	};

	public OnInfoClickedListener getOnInfoClickedListener() {
		return onInfoClickedListener;
	}

	public void setOnInfoClickedListener(
			OnInfoClickedListener onInfoClickedListener) {
		this.onInfoClickedListener = onInfoClickedListener;
	}

	/**
	 * The callbacks take no arguments, so each listener instance has to be tied to its row by
	 * whoever sets it.
	 */
	public interface OnInfoClickedListener {
		public void onClicked();

		public void onLongClicked();
	}
}
