/*
 * Base for view holders that keep a container view; subclasses override showHideContent to show or
 * hide it, which does nothing by default.
 */
package com.selmerel.component;

import android.view.ViewGroup;

/**
 * 
 * 抽象父类，用于显示与隐藏ViewHolder的contentView
 *
 */
public  abstract class  BaseViewHolder {
	
	/**
	 * ViewHolder 容器对象
	 */
	protected ViewGroup contentView;

	public ViewGroup getContentView() {
		return contentView;
	}

	public void setContentView(ViewGroup  contentView) {
		this.contentView = contentView;
	}

	/**
	 * 显示/隐藏组件的内容，默认不做处理
	 */
	 public void  showHideContent(){
		 
	 }
}
