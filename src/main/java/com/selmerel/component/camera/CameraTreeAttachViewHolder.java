/*
 * Builds the side strip of a tree row inside a LinearLayout: a "more" arrow image and a hidden
 * panel that holds a settings button. Padding and gravity follow the orientation. mHideState
 * (collapsed or expanded, left or right) decides which arrow drawable is shown and whether and
 * where the panel sits. showHideContent adds or removes the panel at once and animates the arrow.
 * When the animation ends, the state is converted. Clicks reach the registered listener as numeric
 * codes.
 */
package com.selmerel.component.camera;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.device.DeviceTreeAttachViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

public class CameraTreeAttachViewHolder extends DeviceTreeAttachViewHolder{

	private Button mSettingBtn;
	private OnTreeAttachClickedListener onButtonClickedListener;

	/**
	 * Each click first calls SingleButton.ondelay, then forwards a fixed code: 1 for the more
	 * image, 2 for attach, 3 for clock and 4 for settings. Only moreImg and mSettingBtn get this
	 * listener in initView.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			SingleButton.ondelay(v);
			switch (id) {
			case R.id.device_tree_list_attach_moreImg:
				//更多按钮
				if(onButtonClickedListener != null)
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,1);
				break;
			case R.id.device_tree_list_attach_attachImg:
				if(onButtonClickedListener != null)
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,2);
				break;
			case R.id.device_tree_list_attach_clockImg:
				if(onButtonClickedListener != null)
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,3);
				break;
			case R.id.device_tree_list_attach_setting:
				//设置按钮
				if(onButtonClickedListener != null)
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,4);
				break;
			}
		}
	};

	/**
	 * The state changes only in onAnimationEnd, after the arrow animation started by
	 * showHideContent has finished.
	 */
	private Animation.AnimationListener animaListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			rotateImgageView();
		}
	};


	public CameraTreeAttachViewHolder(LayoutInflater inflater,ViewGroup parent ,int orientation,EATreeItemColorEnum colorEnum, int hideState){
		super();
		// The row is inflated with the parent, for its layout params, but is not attached. The
		// caller attaches the view returned by getContentView.
		this.contentView = (LinearLayout) inflater.inflate(R.layout.device_tree_list_item_hide_content, parent, false);
		if(null != contentView){
			initView(inflater,orientation,colorEnum,hideState);
		}
	}
	@Override
	public ViewGroup getContentView() {
		return this.contentView;
	}

	private void initView(LayoutInflater inflater,int orientation,EATreeItemColorEnum colorEnum, int hideState){
		this.moreImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_morebtn, contentView, false);
		this.hideContentView = (ViewGroup) inflater.inflate(R.layout.device_tree_list_item_info_emptycp, contentView, false);
		this.mSettingBtn = (Button) inflater.inflate(R.layout.device_tree_list_item_hide_settingbtn, contentView, false);

		//初始化方向
		this.mOrientation = orientation;


		this.moreImg.setOnClickListener(clickListener);

		this.mSettingBtn = (Button) inflater.inflate(R.layout.device_tree_list_item_hide_settingbtn, contentView, false);
		this.mSettingBtn.setOnClickListener(clickListener);


		//加载相应的背景色
		loadBackgroundByColor(colorEnum);

		//初始化状态
		this.mHideState = hideState;

		// mHideState must already be set here, because this call reads it to pick the arrow and to
		// place the hidden panel.
		refreshItemStateByOrientation(mOrientation);

		// 设置采用动画过度
		setTransection();

	}

	@Override
	public void reloadView(int orientation,EATreeItemColorEnum colorEnum,int hideState) {
		// Both containers are emptied first because the refresh below adds moreImg, mSettingBtn
		// and hideContentView again. Android throws IllegalStateException when a view that still
		// has a parent is added.
		this.contentView.removeAllViews();
		this.hideContentView.removeAllViews();//先清空子视图

		this.mHideState = hideState;

		//加载相应的背景色
		loadBackgroundByColor(colorEnum);

		//初始化方向
		refreshItemStateByOrientation(orientation);

		this.mOrientation = orientation;
	}

	/**
	 * 根据翻转朝向刷新显示界面
	 *
	 * @param orientation
	 */
	@Override
	public void refreshItemStateByOrientation(int orientation) {
		// The current top padding is kept and reused as bottom padding. Only the side that carries
		// the margin changes with orientation.
		int paddingTop = contentView.getPaddingTop();

		//将显示内容加入缓存中相应的位置
		hideContentView.addView(mSettingBtn, 0);
		// Orientation 1 puts the margin on the left and pushes the content right. Any other value
		// mirrors this. For example, orientation 0 gives padding (0, top,
		// TREEITEM_MOREMARGIN_LEFT, top) with left gravity.
		if(orientation == 1){
			//显示位置修改
			contentView.addView(moreImg, 0);
			contentView.setPadding(ResourcesUtil.TREEITEM_MOREMARGIN_LEFT,paddingTop,0,paddingTop);
			contentView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}else{
			contentView.addView(moreImg, 0);
			contentView.setPadding(0,paddingTop,ResourcesUtil.TREEITEM_MOREMARGIN_LEFT,paddingTop);
			contentView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			contentView.requestLayout();
		}
		//刷新可见性
		switch (mHideState){
		case CommonTreeKeysUtil.COLLAPSE_LEFT:
			moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
			break;
		case CommonTreeKeysUtil.COLLAPSE_RIGHT:
			moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
			break;
		case CommonTreeKeysUtil.EXPAND_LEFT:
			moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
			contentView.addView(hideContentView, 1);
			break;
		case CommonTreeKeysUtil.EXPAND_RIGHT:
			moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
			contentView.addView(hideContentView, 0);
			break;

		}
	}

	@Override
	public void setOnTreeAttachClickedListener(OnTreeAttachClickedListener l) {
		this.onButtonClickedListener = l;
	}

	@Override
	public void showHideContent(){
		// The animation is chosen from the state before it changes. The panel is added or removed
		// right away, animated by the layout transition, and the arrow animates in parallel.
		Animation anima = ResourcesUtil.loadAnimationByState(contentView.getContext(), mHideState);
		anima.setAnimationListener(animaListener);
		addOrRemoveByState();
		moreImg.startAnimation(anima);
	}


	/**
	 * 根据当前状态先添加或移除扩展视图
	 */

	private void addOrRemoveByState(){
		// A collapsed state adds the panel at the index its expanded state uses, and an expanded
		// state removes the child at that index. Any exception is printed and swallowed, so the
		// arrow animation still starts.
		try {
			switch (mHideState){
			case CommonTreeKeysUtil.COLLAPSE_LEFT:
				contentView.addView(hideContentView, 1);
				break;
			case CommonTreeKeysUtil.COLLAPSE_RIGHT:
				contentView.addView(hideContentView, 0);
				break;
			case CommonTreeKeysUtil.EXPAND_LEFT:
				contentView.removeViewAt(1);
				break;
			case CommonTreeKeysUtil.EXPAND_RIGHT:
				contentView.removeViewAt(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据转动的方向 改变 箭头的位置
	 */
	@SuppressLint("NewApi")
	private void rotateImgageView(){
		// The new state comes from CommonTreeKeysUtil.convertState. The arrow drawable is swapped
		// here only below Honeycomb, using the same mapping as refreshItemStateByOrientation.
		this.mHideState = CommonTreeKeysUtil.convertState(mHideState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			switch (mHideState){
			case CommonTreeKeysUtil.COLLAPSE_LEFT:
			case CommonTreeKeysUtil.EXPAND_RIGHT:
				moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
				break;
			case CommonTreeKeysUtil.COLLAPSE_RIGHT:
			case CommonTreeKeysUtil.EXPAND_LEFT:
				moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
				break;
			}
		}
	}


	@Override
	public void refreshUI(BaseInfoVO baseInfoVO){
	}
	/**
	 * 启用布局过渡动画
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setTransection() {
		// LayoutTransition animates the panel as addOrRemoveByState adds or removes it. Below
		// Honeycomb the change happens without animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayoutTransition mTransitioner;
			mTransitioner = new LayoutTransition();
			contentView.setLayoutTransition(mTransitioner);
		}
	}

	@Override
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
		// If the color has no case, res stays -1 and the background is cleared.
		int res = -1;
		switch (colorEnum) {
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
		case close:
			res = R.drawable.v12_device_tree_list_item_hidebg_closebg;
			break;
		case offline:
			res = R.drawable.v12_device_tree_list_item_hidebg_offlinebg;
			break;
		default:
		}
		this.contentView.setBackgroundResource(res == -1 ? 0 : res);
	}

}
