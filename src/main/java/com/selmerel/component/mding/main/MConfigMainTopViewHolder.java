/*
 * Holds the configuration screen's top bar with an add button and a menu button, forwarding their
 * clicks to a single registered OnConfigTopClickListener. The constructor finds the bar inside the
 * given parent and wires both buttons to this holder only when the bar exists.
 */
package com.selmerel.component.mding.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;

public class MConfigMainTopViewHolder extends BaseViewHolder implements View.OnClickListener{
	
	private ImageView mAddButton;
	
	private ImageView mMenuButton;
	
	private OnConfigTopClickListener onConfigTopClickListener;
	
	
	
	public MConfigMainTopViewHolder(View parent) {
		contentView = (ViewGroup)parent.findViewById(R.id.config_top_contentView);
		// If the bar is missing, both buttons stay null, and the visibility and image setters
		// would throw.
		if(contentView != null){
			initView();
		}
	}
	
	
	//初始化界面元素
	private void initView(){
		mAddButton = (ImageView) contentView.findViewById(R.id.config_top_addButton);
		mMenuButton = (ImageView) contentView.findViewById(R.id.config_top_menuButton);
		
		mAddButton.setOnClickListener(this);
		mMenuButton.setOnClickListener(this);
	}
	
	/**
	 * 设置菜单键是否显示
	 * @param visibility
	 */
	public void setMenuButtonVisibility(int visibility){
		mMenuButton.setVisibility(visibility);
	}
	
	/**
	 * 设置添加按钮是否显示
	 * @param visibility
	 */
	public void setAddButtonVisibility(int visibility){
		mAddButton.setVisibility(visibility);
	}
	
	/**
	 * 设置菜单键图片
	 * @param resId
	 */
	public void setMenuButtonImage(int resId){
		mMenuButton.setImageResource(resId);
	}

	/**
	 * 设置监听
	 * @param onConfigTopClickListener
	 */
	public void setOnConfigTopClickListener(
			OnConfigTopClickListener onConfigTopClickListener) {
		this.onConfigTopClickListener = onConfigTopClickListener;
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving before a listener is set are dropped. Any view other than the add button
		// counts as the menu button, since only these two views are registered with this holder.
		if(onConfigTopClickListener != null){
			if(v.getId() == R.id.config_top_addButton){
				//添加按钮
				onConfigTopClickListener.onAddClicked();
			}else {
				//菜单按钮
				onConfigTopClickListener.onMenuClicked();
			}
		}
	}
	
	//点击接口
	public interface OnConfigTopClickListener{
		/**
		 * 添加按钮被点击
		 */
		public void onAddClicked();
		
		/**
		 * 菜单按钮被点击
		 */
		public void onMenuClicked();
	}

}
