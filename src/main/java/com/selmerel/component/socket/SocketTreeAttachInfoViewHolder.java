/*
 * Builds one tree row for a socket's attachment: the constructor creates a RelativeLayout,
 * inflates a title text and an arrow image, and arranges them left or right by orientation.
 * refreshUI maps the attachment's type code to a label and tints both image and title with a color
 * picked from the item color enum; loadBackgroundColor stores that color in bgColor, which the
 * title then reads. Clicks and long clicks on the row are forwarded to an
 * OnAttachInfoClickedListener, with a flag guarding repeated clicks.
 */
package com.selmerel.component.socket;

import android.content.Context;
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
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 插座的配件信息列表
 */
public class SocketTreeAttachInfoViewHolder extends BaseViewHolder {

	private TextView titleTV;

	private ImageView nextImg;

	private OnAttachInfoClickedListener onAttachInfoClickedListener;

	/**
	 * Set just before onClicked runs and cleared after it returns; while true, clicks are not
	 * forwarded.
	 */
	private boolean isOnClicked = false;// 是否进行了点击，防止快速点击造成多次响应的bug

	public SocketTreeAttachInfoViewHolder(LayoutInflater inflater, ViewGroup parent,
			int namePlace, boolean isShaking) {
		// The row container is created in code; its width matches the parent and its height wraps
		// its children.
		this.contentView = new RelativeLayout(parent.getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(lp);
		if (contentView != null) {
			initView(inflater, namePlace, isShaking);
		}
	}

	private void initView(LayoutInflater inflater, int namePlace, boolean isShaking) {
		// Both children are inflated without attaching, so refreshItemStateByOrientation decides
		// where and with which params they are added.
		titleTV = (TextView) inflater.inflate(R.layout.device_tree_list_item_controller_title_cp,
				this.contentView, false);
		nextImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_info_nextcp,
				this.contentView, false);

		this.contentView.setOnClickListener(clickListener);
		this.contentView.setOnLongClickListener(longClickListener);
		// When isShaking is true the arrow image is hidden while the title stays.
		if (isShaking) {
			this.nextImg.setVisibility(View.GONE);
		}
		refreshItemStateByOrientation(namePlace);
	}

	public void reloadView(int namePlace, boolean isShaking) {
		// The children must be removed before refreshItemStateByOrientation adds them again, since
		// Android refuses to add a view that already has a parent.
		this.contentView.removeAllViews();
		// Shaking hides the icon; otherwise it is shown again.
		if (isShaking) {
			this.nextImg.setVisibility(View.GONE);
		} else {
			this.nextImg.setVisibility(View.VISIBLE);
		}
		refreshItemStateByOrientation(namePlace);
	}

	public void refreshItemStateByOrientation(int orientation) {
		// Fresh params are built on each call, copying the size and margins of ww_param, so rules
		// from a previous orientation never carry over.
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.CENTER_VERTICAL);

		// Only the value 1 gives this layout; any other value, for example 0, takes the else
		// branch with the title at the parent's left.
		if (orientation == 1) {// 靠左:图标在左,标题在右
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_controller_title);
			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(0, 0, ResourcesUtil.TREEITEM_MARGIN_LEFT, 0);
			lpLeft.setMargins(0, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0);
			this.contentView.addView(titleTV, 0, lpCenter);
			this.contentView.addView(nextImg, 1, lpLeft);
			// The icon resource is reset here, which also discards any bitmap tinted earlier by
			// loadBackgroundByColor.
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
		} else {// 靠右:图标在右,标题在左
			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpCenter.addRule(RelativeLayout.RIGHT_OF, R.id.device_tree_list_item_controller_title);
			lpLeft.setMargins(ResourcesUtil.TREEITEM_MARGIN_LEFT, 0, 0, 0);
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0, 0, 0);
			this.contentView.addView(titleTV, 0, lpLeft);
			this.contentView.addView(nextImg, 1, lpCenter);
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
		}
	}

	public void refreshUI(BaseInfoVO baseInfo, EATreeItemColorEnum colorEnum, AttachmentInfo info) {
		// 展示配件的名称
		String name = info.getName();
		String type = info.getType();
		// Known eight-digit type codes map to fixed labels; null or any unrecognised code falls
		// back to the generic attachment label.
		if (type == null) {
			type = "配件";
		} else if (type.equals("01010000")) {
			type = "人体红外";
		} else if (type.equals("02010000")) {
			type = "气体";
		} else if (type.equals("02020000")) {
			type = "甲烷";
		} else if (type.equals("02030000")) {
			type = "烟雾";
		} else if (type.equals("04010000")) {
			type = "温湿度";
		} else if (type.equals("02040000")) {
			type = "甲醛";
		} else if (type.equals("00010000")) {
			type = "非法设备";
		} else {
			type = "配件";
		}
		boolean isOnline = baseInfo.getDeviceState();
		titleTV.setText(type);
		// An online device enables the title; for an offline one the enabled state is left as it
		// was.
		if (isOnline) {// 在线的报警设备使用可用属性
			titleTV.setEnabled(true);
		}
		// 按颜色给图标着色,标题使用同样的颜色
		loadBackgroundByColor(colorEnum);
		// bgColor was just set as a side effect of loadBackgroundByColor calling
		// loadBackgroundColor, so this line must stay after that call.
		titleTV.setTextColor(bgColor);
	}

	// 按颜色给图标着色
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
		Context context = nextImg.getContext();
		// Tints whatever drawable is current, which after an earlier call is the previous tinted
		// bitmap rather than the original resource.
		Drawable img = nextImg.getDrawable();
		int color = loadBackgroundColor(colorEnum, context);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		nextImg.setImageBitmap(retImg);
	}

	private int bgColor;

	private int loadBackgroundColor(EATreeItemColorEnum colorEnum, Context context) {
		// For example red resolves item_bg_red; an enum value with no case leaves color at 0,
		// which is also stored in bgColor.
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
		this.bgColor = color;
		return color;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			SingleButton.ondelay(v);
			if (!isOnClicked) {
				isOnClicked = true;
				if (onAttachInfoClickedListener != null) {
					onAttachInfoClickedListener.onClicked();
					isOnClicked = false;
				}
			}
		}
	};

	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (onAttachInfoClickedListener != null) {
				onAttachInfoClickedListener.onLongClicked();
			}
			// Returning true consumes the long press, so Android does not also deliver a click for
			// it.
			return true;
		}
	};

	public OnAttachInfoClickedListener getOnAttachInfoClickedListener() {
		return onAttachInfoClickedListener;
	}

	public void setOnAttachInfoClickedListener(
			OnAttachInfoClickedListener onAttachInfoClickedListener) {
		this.onAttachInfoClickedListener = onAttachInfoClickedListener;
	}

	public interface OnAttachInfoClickedListener {
		void onClicked();

		void onLongClicked();
	}

}
