/*
 * Draws the header row of a collapsible socket list: a title text and an expand/collapse arrow
 * inside a RelativeLayout built in code. The arrow image follows socketControlState.
 * showHideContent plays an animation chosen from the current state, and when the animation ends
 * rotateImgageView flips the stored state. refreshItemStateByOrientation places the two views
 * against the left or right edge depending on orientation, and reloadView strips them and adds
 * them again for a new orientation. refreshUI sets the label and tints the arrow with the color
 * for colorEnum, while clicks and long clicks go to OnControlTitleInfoClickedListener.
 */
package com.selmerel.component.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 插口列表
 */
public class SocketTreeControlTtitleInfoViewHolder extends BaseViewHolder {

	/**
	 * 隐藏列表的文字
	 */
	private TextView titleTV;

	/**
	 * 隐藏列表展开标记
	 */
	private ImageView nextImg;

	/**
	 * 文件字体背景颜色
	 */
	private int bgColor;

	/**
	 * 树字体颜色
	 */
	private EATreeItemColorEnum colorEnum;

	/**
	 * 传感器隐藏插口的状态（4：隐藏，5：展开）
	 */
	private int socketControlState;


	/**
	 * 设备列表构造器
	 * @param inflater
	 * @param parent
	 * @param orientation
	 * @param isShaking
	 * @param socketControlState
	 */
	public SocketTreeControlTtitleInfoViewHolder(
			LayoutInflater inflater, ViewGroup parent,
			int orientation,
			boolean isShaking, int socketControlState) {
		// A new RelativeLayout fills the parent's width and wraps its height; it is not added to
		// parent here.
		contentView = new RelativeLayout(parent.getContext());
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.socketControlState = socketControlState;
		if (contentView != null) {
			initView(inflater, orientation, isShaking);
		}
	}

	private void initView(final LayoutInflater inflater, final int orientation, boolean isShaking) {
		// Both views are inflated with attachToRoot false, so they have no parent yet and can be
		// added later with their own layout params.
		titleTV = (TextView) inflater.inflate(R.layout.device_tree_list_item_controller_title_cp, contentView, false);
		nextImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_info_nextcp, contentView, false);
		contentView.setOnClickListener(clickListener);
		contentView.setOnLongClickListener(longClickListener);
		// Any state other than COLLAPSE, including unexpected values, shows the up arrow.
		if(socketControlState == CommonTreeKeysUtil.COLLAPSE){
			nextImg.setImageResource(R.drawable.socket_list_control_title_down);
		}else{
			nextImg.setImageResource(R.drawable.socket_list_control_title_up);
		}
		// In shaking mode the arrow is hidden; reloadView shows it again once shaking ends.
		if (isShaking) {
			nextImg.setVisibility(View.GONE);
		}
		// This is where titleTV and nextImg are first added to contentView.
		refreshItemStateByOrientation(orientation);
	}

	/**
	 * 改变隐藏列表的展开标记
	 */
	@SuppressLint("NewApi")
	private void rotateImgageView() {
		// The state is toggled through CommonTreeKeysUtil.convertControlState before the switch,
		// so the image matches the new state.
		this.socketControlState = CommonTreeKeysUtil.convertControlState(this.socketControlState);
		// On HONEYCOMB and later only the stored state changes here; the image resource stays as
		// it was.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			switch (socketControlState) {
			case CommonTreeKeysUtil.COLLAPSE:
				nextImg.setImageResource(R.drawable.socket_list_control_title_down);
				break;
			case CommonTreeKeysUtil.EXPAND:
				nextImg.setImageResource(R.drawable.socket_list_control_title_up);
				break;

			default:
				break;
			}
		}

	}
	public void reloadView(int orientation, boolean isShaking, int socketControlState) {
		// Children are removed first because refreshItemStateByOrientation adds titleTV and
		// nextImg again, and Android refuses to add a view that still has a parent.
		contentView.removeAllViews();
		// The passed state only picks the arrow image; the stored socketControlState field is not
		// updated here.
		if(socketControlState == CommonTreeKeysUtil.COLLAPSE){
			nextImg.setImageResource(R.drawable.socket_list_control_title_down);
		}else{
			nextImg.setImageResource(R.drawable.socket_list_control_title_up);
		}
		if (isShaking) {
			nextImg.setVisibility(View.GONE);
		} else {
			nextImg.setVisibility(View.VISIBLE);
		}
		refreshItemStateByOrientation(orientation);
	}

	/**
	 * 刷新顺序
	 * @param orientation
	 */
	public void refreshItemStateByOrientation(int orientation) {
		// New params are copied from the shared ww_param on every call, so the rules added below
		// never pile up on the shared object.
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// With orientation 1 the title sits at the parent's right edge and the arrow is placed
		// left of the view with id device_tree_list_item_controller_title; any other value mirrors
		// this onto the left edge. In this branch titleTV takes lpCenter, so the names do not
		// match the views.
		if (orientation == 1) {
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_controller_title);
			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(0, 0, ResourcesUtil.TREEITEM_MARGIN_LEFT, 0);
			lpLeft.setMargins(0, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0);
			// Indexes 0 and 1 keep titleTV first and nextImg second among the children.
			contentView.addView(titleTV, 0, lpCenter);
			contentView.addView(nextImg, 1, lpLeft);
		} else {
			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpCenter.addRule(RelativeLayout.RIGHT_OF,R.id.device_tree_list_item_controller_title);
			lpLeft.setMargins(ResourcesUtil.TREEITEM_MARGIN_LEFT, 0, 0, 0);
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0, 0, 0);
			contentView.addView(titleTV, 0, lpLeft);
			contentView.addView(nextImg, 1, lpCenter);
		}
	}

	/**
	 * 刷新操作
	 * @param infoVO
	 */
	public void refreshUI(BaseInfoVO infoVO,EATreeItemColorEnum colorEnum) {
		// The label is a fixed string that does not depend on infoVO.
		String text = "万向红外";
		boolean isOnline = infoVO.getDeviceState();
		titleTV.setText(text);
		// Enabled is only ever switched on here; for an offline device titleTV keeps whatever
		// enabled state it already had.
		if (isOnline) {
			titleTV.setEnabled(true);
		}
		// loadBackgroundByColor must run first, because it sets bgColor, which the text color then
		// uses.
		loadBackgroundByColor(colorEnum);
		titleTV.setTextColor(bgColor);
	}

	/**
	 * 获得相应颜色的treeItem
	 * 
	 * @param colorEnum
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
		Context context = nextImg.getContext();
		// The arrow's current drawable is recolored, so the result depends on the image last set
		// by initView or reloadView; the bitmap replaces it until the next setImageResource.
		Drawable img = nextImg.getDrawable();
		int color = loadBackgroundColor(colorEnum, context);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		nextImg.setImageBitmap(retImg);
	}

	/**
	 * 加载背景颜色
	 * @param colorEnum
	 * @param context
	 */
	private int loadBackgroundColor(EATreeItemColorEnum colorEnum,Context context) {
		// Enum values without a case keep 0, a fully transparent color; a null colorEnum throws
		// NullPointerException at the switch.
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
		// Cached for refreshUI, which reuses it as the title text color.
		bgColor = color;
		return color;
	}

	private Animation.AnimationListener animaListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The state flips only once the animation finishes, so showHideContent always picks
			// its animation from the state before the toggle.
			rotateImgageView();
		}
	};

	
	@Override
	public void showHideContent() {
		// The animation is chosen from the current stored state and runs on nextImg only, not on
		// the whole row.
		Animation anima = ResourcesUtil.loadAnimationByContrtolState(contentView.getContext(), socketControlState);
		anima.setAnimationListener(animaListener);
		nextImg.startAnimation(anima);
	}

	/**
	 * 是否已经点击过
	 */
	private boolean isOnClicked = false;

	/**
	 * 隐藏列表点击事件监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			v.getId();
			SingleButton.ondelay(v);
			// isOnClicked is set before the callback and cleared after it, so a click that arrives
			// while onClicked is still running is ignored.
			if (!isOnClicked) {
				isOnClicked = true;
				if (onControlTitleInfoClickedListener != null) {
					onControlTitleInfoClickedListener.onClicked(SocketTreeControlTtitleInfoViewHolder.this);
					isOnClicked = false;
				}
			}
		}
	};

	/**
	 * 隐藏列表长按点击事件监听
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (onControlTitleInfoClickedListener != null) {
				onControlTitleInfoClickedListener.onLongClicked();
			}
			// Returning true consumes the long press whether or not a listener is set.
			return true;
		}
	};

	private OnControlTitleInfoClickedListener onControlTitleInfoClickedListener;

	public OnControlTitleInfoClickedListener getOnControlTitleInfoClickedListener() {
		return onControlTitleInfoClickedListener;
	}

	public void setOnControlTitleInfoClickedListener(
			OnControlTitleInfoClickedListener onControlTitleInfoClickedListener) {
		this.onControlTitleInfoClickedListener = onControlTitleInfoClickedListener;
	}

	/**
	 * 隐藏列表的点击事件回调
	 */
	public interface OnControlTitleInfoClickedListener {

		public void onClicked(BaseViewHolder Holder);

		public void onLongClicked();
	}

}
