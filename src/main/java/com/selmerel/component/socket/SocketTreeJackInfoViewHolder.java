/*
 * Builds the inner view of a jack row in code: a RelativeLayout holding an inflated title text and
 * arrow image, arranged by orientation. The constructor runs initView to inflate both children,
 * and reloadView clears and re-adds them when the orientation or shaking state changes. refreshUI
 * sets the title, falling back to a fixed label when the name is empty. It tints the arrow with a
 * color chosen from the enum and the jack's open state, then uses that same color for the title
 * text. Clicks and long clicks on the container go to an OnJackInfoClickedListener.
 */
package com.selmerel.component.socket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velneria.vo.socket.JackInfoVO;

public class SocketTreeJackInfoViewHolder extends BaseViewHolder{

	private TextView titleTV;
	private ImageView nextImg;
	private int bgColor;
	private boolean isOnClicked = false;
	
	public interface OnJackInfoClickedListener{
		void onClicked();
		void onLongClicked();
	}
	
	private OnJackInfoClickedListener onJackInfoClickedListener;
	
	/**
	 * The container is created directly rather than inflated, and the parent only supplies its
	 * Context. The container is not added to the parent here.
	 */
	public SocketTreeJackInfoViewHolder(LayoutInflater inflater, ViewGroup parent, int oritation, boolean isshaking){
		
		contentView = new RelativeLayout(parent.getContext());
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		if(contentView != null){
			initView(inflater, oritation, isshaking);
		}
	}

	private void initView(LayoutInflater inflater, int orientation, boolean isShaking){

		titleTV = (TextView) inflater.inflate(R.layout.device_tree_list_item_controller_title_cp, contentView , false);
		nextImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_info_nextcp, contentView , false);
		
		contentView.setOnClickListener(clickListener);
		contentView.setOnLongClickListener(longClickListener);
		
		// While shaking, the arrow is hidden, leaving only the title.
		if(isShaking){
			nextImg.setVisibility(View.GONE);
		}

		refreshItemStateByOrientation(orientation);
		
	}
	
	public void reloadView(int orientation, boolean isShaking){

		// The arrow is made visible before the shaking check because an earlier shaking state may
		// have left it GONE.
		contentView.removeAllViews();
		nextImg.setVisibility(View.VISIBLE);
		
		if(isShaking){
			nextImg.setVisibility(View.GONE);
		}

		refreshItemStateByOrientation(orientation);
		
	}
	
	public void refreshItemStateByOrientation(int orientation){
		
		// Both params are copies of the shared ww_param, so adding rules or margins never changes
		// the shared object. Vertical aligns the title to the parent's right and puts the arrow
		// left of the title. Horizontal aligns the title to the parent's left and puts the arrow
		// right of it. Both sibling rules rely on the title view carrying the id
		// device_tree_list_item_controller_title.
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.CENTER_VERTICAL);

		if(orientation == LinearLayout.VERTICAL){
			
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_controller_title);
			
			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(0, 0, ResourcesUtil.TREEITEM_MARGIN_LEFT , 0);

			lpLeft.setMargins(0, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0);

			contentView.addView(titleTV, 0 ,lpCenter);
			contentView.addView(nextImg, 1 ,lpLeft);
			
			
			// Resetting the arrow resource here gives loadBackgroundByColor a fresh, untinted
			// drawable to tint after each layout pass.
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
			
		}else{
			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpCenter.addRule(RelativeLayout.RIGHT_OF, R.id.device_tree_list_item_controller_title);

			lpLeft.setMargins(ResourcesUtil.TREEITEM_MARGIN_LEFT , 0, 0 , 0);
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT , 0, 0 , 0);
			
			contentView.addView(titleTV, 0 ,lpLeft);
			contentView.addView(nextImg, 1 ,lpCenter);
			
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
		}
		
	}
	
	/**
	 * loadBackgroundByColor must run before setTextColor because it is what sets bgColor.
	 */
	public void refreshUI(BaseInfoVO infoVO, EATreeItemColorEnum colorEnum, JackInfoVO jackInfo){

		String name = jackInfo.getJackName();
		if(TextUtils.isEmpty(name)){
			name = "插孔";
		}
		boolean isOnline = jackInfo.isOpen();
		titleTV.setText(name);
		
		if(isOnline){
			titleTV.setEnabled(true);
		}
		loadBackgroundByColor(colorEnum, jackInfo);
		titleTV.setTextColor(bgColor);
		
	}
	
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum, JackInfoVO jackInfo){
		
		// The arrow's current drawable is passed with the chosen color to
		// ImageLoadUtil.toDrawablescale, and the returned bitmap replaces it.
		Context context = nextImg.getContext();
		Drawable img = nextImg.getDrawable();
		int color = loadBackgroundColor(colorEnum, context, jackInfo);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		nextImg.setImageBitmap(retImg);

	}
	
	private int loadBackgroundColor(EATreeItemColorEnum colorEnum, Context context, JackInfoVO jackInfo) {

		// Stays 0 for enum values without a case. A closed jack overrides every color except
		// offline with grey. For example, blue with a closed jack gives grey, while offline with a
		// closed jack keeps the offline color.
		int color = 0;
		
		switch(colorEnum){
		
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
		
		if(colorEnum != EATreeItemColorEnum.offline){
			if(!jackInfo.isOpen()){
				color = ResourcesUtil.getColor(context, R.color.item_bg_grey);
			}
		}

		// Kept so refreshUI can give the title the same color as the arrow.
		bgColor = color;
		
		return color;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
		
			// SingleButton.ondelay runs on every click, before the flag check.
			SingleButton.ondelay(v);
			// ignore further clicks while the listener is still handling one
			if (!isOnClicked) {
				isOnClicked = true;
				if(onJackInfoClickedListener != null){
					
					onJackInfoClickedListener.onClicked();
					isOnClicked = false;
				}
			}
		}
	};
	
	/**
	 * Returns true even without a listener, so the long click is consumed and no click follows it.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		public boolean onLongClick(View v) {
			if(onJackInfoClickedListener != null){
				
				onJackInfoClickedListener.onLongClicked();
				
			}
			return true;
		}
	};

	public OnJackInfoClickedListener getOnJackInfoClickedListener() {
		return onJackInfoClickedListener;
	}

	/**
	 * Replaces any earlier listener. While it is null, container clicks reach no callback.
	 */
	public void setOnJackInfoClickedListener(
			OnJackInfoClickedListener onJackInfoClickedListener) {
		this.onJackInfoClickedListener = onJackInfoClickedListener;
	}
	
	

}
