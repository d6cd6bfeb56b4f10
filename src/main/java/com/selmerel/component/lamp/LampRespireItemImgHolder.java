/*
 * Builds the image part of a lamp respire row: a RelativeLayout created in code that holds an
 * inflated layout, whose image and background container both report taps through one
 * OnLampClickedRespireListener. Orientation pins that layout to the top left or top right of the
 * container, and reloadView redoes this placement for a new orientation. refreshUI picks the
 * container background from the color band, then lets the off state and after it the not-contained
 * state override it.
 */
package com.selmerel.component.lamp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 灯光呼吸灯设备Item
 */
@SuppressLint("NewApi")
public class LampRespireItemImgHolder {

	private RelativeLayout contentView;
	Context mContext;
	private LinearLayout linear;
	private ImageView img;
	private LinearLayout respireLinear;
	private OnLampClickedRespireListener onLampClickedRespireListener;

	public LampRespireItemImgHolder(LayoutInflater inflater, ViewGroup v,
			int orientation) {
		contentView = new RelativeLayout(v.getContext());
		this.mContext = v.getContext();
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (contentView != null) {
			initView(inflater, orientation);
		}
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	/**
	 * 初始化图片区域
	 */
	private void initView(LayoutInflater inflater, int orientation) {
		// Inflated with attachToRoot false so the layout is not added yet;
		// refreshItemStateByOrientation adds it with params that depend on orientation.
		respireLinear = (LinearLayout) inflater.inflate(
				R.layout.lamp_respire_list_item_img, contentView,
				false);

		img = (ImageView) respireLinear
				.findViewById(R.id.img);
		linear=(LinearLayout) respireLinear.findViewById(R.id.respire_list_linear);

		img.setOnClickListener(clickListener);
		linear.setOnClickListener(clickListener);
		refreshItemStateByOrientation(orientation);
	}
	 /**
	  * Shared by the image and the container, so a tap on either one yields the same onImgClicked
	  * call; taps are ignored while no listener is set.
	  */
	 View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onLampClickedRespireListener!=null){
					onLampClickedRespireListener.onImgClicked();
				}

			}
		};

	/**
	 * All children are removed first, since re-adding respireLinear while it is still attached to
	 * contentView would fail.
	 */
	public void reloadView(int orientation) {
		contentView.removeAllViews();
		refreshItemStateByOrientation(orientation);
	}

	public void refreshUI(EATreeItemColorEnum COLOR,boolean isContain,boolean isEnable) {
		loadBackgroundByColor(COLOR,isContain,isEnable);
	}

	public void refreshItemStateByOrientation(int orientation) {
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// orientation 1: image aligned to the parent's left, otherwise to its right
		if (orientation == 1) {
			lpCenter.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);
			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The paddings mirror between the branches: the configured value goes on the side
			// facing the parent edge the layout is aligned to, and 15 goes on the opposite side.
			img.setPadding(ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 5, 15, 5);
			contentView.addView(respireLinear, 0, lpLeft);
		} else {
			lpLeft.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);
			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			img.setPadding(15, 5, ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 5);

			contentView.addView(respireLinear, 0, lpCenter);
		}
	}

	/**
	 * 根据设备状态加载item的UI
	 * 
	 * @param COLOR
	 * @param isContain
	 * @param isEnable
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum COLOR,boolean isContain,boolean isEnable) {
		// Precedence runs color, then off, then not contained, because each later check overwrites
		// the background. For example, isEnable false with isContain true shows the close
		// background, while isContain false shows the offline background whatever the other flag
		// is.
		int res = -1;
		switch (COLOR) {
		case orange:
			res = R.drawable.v12_device_tree_list_item_hidebg_orange;
			break;
		case cyan:
			res = R.drawable.v12_device_tree_list_item_hidebg_cyan;
			break;
		case tomato:
			res = R.drawable.v12_device_tree_list_item_hidebg_tomato;
			break;
		case blue:
			res = R.drawable.v12_device_tree_list_item_hidebg_blue;
			break;
		case crimson:
			res = R.drawable.v12_device_tree_list_item_hidebg_crimson;
			break;
		case indigo:
			res = R.drawable.v12_device_tree_list_item_hidebg_indigo;
			break;
		case close:// 关
			res = R.drawable.v12_device_tree_list_item_hidebg_closebg;
			break;
		case offline:// 离线
			res = R.drawable.v12_device_tree_list_item_hidebg_offlinebg;
			break;

		default:
			break;
		}
		
		if(isEnable){
			// When enabled, a value that matched no case leaves the current background untouched
			// instead of setting -1.
			if(res != -1){
				linear.setBackgroundResource(res);
			}
		}else{
			res = R.drawable.v12_device_tree_list_item_hidebg_closebg;
			linear.setBackgroundResource(res);
		}
		if(!isContain){
			res = R.drawable.v12_device_tree_list_item_hidebg_offlinebg;
			linear.setBackgroundResource(res);
		}
		
	}

	public OnLampClickedRespireListener getOnLampClickedRespireListener() {
		return onLampClickedRespireListener;
	}

	public void setOnLampClickedRespireListener(
			OnLampClickedRespireListener onLampClickedRespireListener) {
		this.onLampClickedRespireListener = onLampClickedRespireListener;
	}

	public interface OnLampClickedRespireListener {

		public void onImgClicked();

	}
}
