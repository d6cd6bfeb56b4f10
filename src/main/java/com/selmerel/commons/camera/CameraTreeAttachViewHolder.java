/*
 * Builds and drives one collapsible row of a tree list: a horizontal container holding a "more"
 * arrow image plus a side panel holding an attachment image and a clock image. An integer hide
 * state decides whether the panel is attached, on which side of the arrow, and which arrow
 * drawable shows. Taps on the three images reach a listener as codes 1, 2 and 3. Toggling adds or
 * removes the panel at once, animates the arrow, and advances the state only when the animation
 * ends.
 */
package com.selmerel.commons.camera;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.List;

public class CameraTreeAttachViewHolder extends BaseViewHolder{
	private LinearLayout contentView;
	private ImageView moreImg;
	private ImageView attachImg;
	private ImageView clockImg;
	private ViewGroup hideContentView;
	private OnTreeAttachClickedListener onButtonClickedListener;
	/**
	 * Hide state: 0 and 1 keep the panel detached with a left or right arrow, 2 puts the panel
	 * after the arrow, 3 puts it before.
	 */
	private int mHideState;
	private int mOrientation;
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			SingleButton.ondelay(v);
			// Each of the three images reports a fixed code to the listener; taps are dropped
			// while no listener is set.
			switch (id) {
			case R.id.device_tree_list_attach_moreImg:
				if(onButtonClickedListener != null){
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,1);
				}
				break;
			case R.id.device_tree_list_attach_attachImg:
				if(onButtonClickedListener != null){
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,2);
				}
				break;
			case R.id.device_tree_list_attach_clockImg:
				if(onButtonClickedListener != null){
					onButtonClickedListener.onKeyClicked(CameraTreeAttachViewHolder.this,3);
				}
				break;
			default:
				break;
			}
		}
	};
	public CameraTreeAttachViewHolder(LayoutInflater inflate, ViewGroup parent,int orientation,EATreeItemColorEnum color,int hideState) {
		// Inflated without attaching to parent, so the parent only supplies layout parameters; the
		// holder hands the row out through getContentView.
		contentView = (LinearLayout) inflate.inflate(R.layout.device_tree_list_item_hide_content, parent,false);
		if(contentView != null){
			initView(inflate,orientation,color,hideState);
		}
	}
	
	@Override
	public ViewGroup getContentView() {
		return contentView;
	}

	private void initView(LayoutInflater inflater,int orientation,EATreeItemColorEnum color,int hideState){
		moreImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_morebtn, contentView, false);
		attachImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_attachbtn, contentView, false);
		clockImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_clockbtn, contentView, false);
		hideContentView = (ViewGroup) inflater.inflate(R.layout.device_tree_list_item_info_emptycp,contentView,false);
		mOrientation = orientation;
		moreImg.setOnClickListener(clickListener);
		attachImg.setOnClickListener(clickListener);
		clockImg.setOnClickListener(clickListener);
		//根据颜色设置相应的background
		loadBackgroundByColor(color);
		// The hide state must be stored before refreshItemStateByOrientation, which switches on it
		// to choose the arrow and whether to attach the panel.
		mHideState = hideState;
		refreshItemStateByOrientation(orientation);
		setTransection();
	}
	
	/**
	 * 屏幕方向改变时刷新ITEM状态
	 */
	public void reloadView(int orientation,EATreeItemColorEnum color,int hideState){
		// Detaching every child first is required because refreshItemStateByOrientation re-adds
		// the same views, and ViewGroup.addView throws for a child that still has a parent.
		contentView.removeAllViews();
		hideContentView.removeAllViews();
		mHideState = hideState;
		loadBackgroundByColor(color);
		refreshItemStateByOrientation(orientation);
		mOrientation = orientation;
	}

	//根据当前屏幕方向加载不同的view
	public void refreshItemStateByOrientation(int orientation) {
		// The top padding is reused as bottom padding, so only the horizontal margin moves between
		// sides.
		int paddingTop = contentView.getPaddingTop();
		// Precondition: the panel and both images have no parent, which holds right after
		// construction or after reloadView cleared them.
		hideContentView.addView(attachImg, 0);
		hideContentView.addView(clockImg, 1);
		// Orientation 1 puts the margin left and aligns the row right; any other value mirrors
		// both.
		if(orientation == 1){
			contentView.addView(moreImg, 0);
			contentView.setPadding(ResourcesUtil.TREEITEM_MOREMARGIN_LEFT, paddingTop, 0, paddingTop);
			contentView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}else {
			contentView.addView(moreImg, 0);
			contentView.setPadding(0, paddingTop, ResourcesUtil.TREEITEM_MOREMARGIN_LEFT, paddingTop);
			contentView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			contentView.requestLayout();
		}
		//设置箭头位置
		switch(mHideState){
		case 0:
			moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
			break;
		case 1:
			moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
			break;
		case 2:
		case 3:
			if(2 == mHideState){
				moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
				contentView.addView(hideContentView,1);
			}else {
				moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
				contentView.addView(hideContentView,0);
			}
			break;
		}
	}
	
	public interface OnTreeAttachClickedListener{
		/**
		 * 点击了附属按钮(1 功能，2 详情，3 定时)
		 */
		void onKeyClicked(BaseViewHolder viewHolder,int evtype);
	}

	/**
	 * 设置对附属按钮点击的监听器
	 * @param listener
	 */
	public void setOnTreeAttachClickedListener(OnTreeAttachClickedListener listener){
		this.onButtonClickedListener = listener;
	}

	@Override
	public void showHideContent() {
		// The animation is picked from the state before the toggle; the state itself changes only
		// when the animation ends.
		Animation anima = ResourcesUtil.loadAnimationByState(contentView.getContext(), mHideState);
		anima.setAnimationListener(animaListener);
		//如果下一个状态是隐一边则添加一边
		addOrRemoveByState();
		moreImg.startAnimation(anima);
	}
	

	private void addOrRemoveByState() {
		try {
			int current = mHideState;
			// Mirrors refreshItemStateByOrientation: from state 0 the panel goes after the arrow,
			// from 1 before it, and from 2 or 3 it is removed from that same index. A failing add
			// or remove is caught and printed, so the animation still starts.
			switch (current){
			case 0:
				contentView.addView(hideContentView,1);
				break;
			case 1:
				contentView.addView(hideContentView,0);
				break;
			case 2:
				contentView.removeViewAt(1);
				break;
			case 3:
				contentView.removeViewAt(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
			// The hide state is advanced here, after the arrow animation has played.
			rotateImgageView();
		}
	};
	
	@SuppressLint("NewApi")
	private void rotateImgageView(){
		// convertState gives the state after the toggle; only below Honeycomb is the arrow swapped
		// here, 1 and 2 getting the right arrow, 0 and 3 the left.
		mHideState = CommonTreeKeysUtil.convertState(mHideState);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			switch (mHideState) {
			case 1:
			case 2:
				moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
				break;
			case 0:
			case 3:
				moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
				break;
			default:
				break;
			}
		}
	}
	
	public void refreshUI(BaseInfoVO infoVO){
		List<AttachmentInfo> attach = infoVO.getAttachmentList();
		// Only the first attachment picks the icon; an empty list gets the generic attachment
		// icon, and the list must not be null.
		if(attach.size() > 0){
			AttachmentInfo info = attach.get(0);
			String type = info.getType();
			// Each known type code selects its own icon; any other code falls back to the generic
			// attachment icon.
			if("01010000".equals(type)){
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_body);
			}else if("02010000".equals(type)){
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_gas);
			}else if("03010000".equals(type)){
				attachImg.setImageResource(R.drawable.v13_device_tree_list_hide_controller);
			}else if("02020000".equals(type)){
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_methane);
			}else if("02030000".equals(type)){
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_somke);
			}else if("04010000".equals(type)){
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_temperature);
			}else if("02040000".equals(type)){
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_methanal);
			}else {
				attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_attach);
			}
		}else{
			attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_attach);
		}
	}
	
	@TargetApi(11)
	private void setTransection(){
		// LayoutTransition exists from API 11, so only there do panel adds and removes on
		// contentView animate.
		if(Build.VERSION.SDK_INT >= 11){
			LayoutTransition mTransitioner = new LayoutTransition();  
			contentView.setLayoutTransition(mTransitioner); 
		}
	}
	
	public void loadBackgroundByColor(EATreeItemColorEnum color){
		int res = -1;
		switch (color) {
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
		}
		contentView.setBackgroundResource(res);
	}
}
