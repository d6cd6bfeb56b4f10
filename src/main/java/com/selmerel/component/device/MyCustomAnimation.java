/*
 * Animates a view's width open or closed by the width of a second view, scaled by the animation's
 * progress. When it finishes, it sets the width to WRAP_CONTENT and resets the horizontal padding
 * for the split orientation.
 */
package com.selmerel.component.device;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.selmerel.commons.ResourcesUtil;

public class MyCustomAnimation extends Animation {

	public static final int EXPAND = 0;
	public static final int COLLAPSE = 1;
	private View mView;
	private int mStartWidth;
	private int mType;
	public int mOrientation;
	private int mExpendViewWidth;

	private RelativeLayout.LayoutParams mLayoutParams;
	// aView - 要隐藏或者展开的view
	// duration 动画执行的时间
	// isShowMenu 菜单状态
	public MyCustomAnimation(View aView, int aDuration, int isShowMenu, View aExpendView,int selectedOrientation) {
		setDuration(aDuration);
		mView = aView;
		mOrientation = selectedOrientation;
		// Both widths are read once, here, so the views should already be laid out.
		mExpendViewWidth = aExpendView.getWidth();
		mStartWidth = mView.getWidth();
		// The same params object the view uses is changed in place; the view must sit in a
		// RelativeLayout.
		mLayoutParams = ((RelativeLayout.LayoutParams) aView.getLayoutParams());
		// Values 0 or 1 expand, and any larger value, such as 2, collapses.
		if(isShowMenu<=1){
			this.mType=EXPAND;
		}else{
			this.mType=COLLAPSE;
		}
		if(mType==EXPAND)
		{
			mLayoutParams.width = mStartWidth;
		}
		else
		{
			mLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		aView.setVisibility(View.VISIBLE);
	}

	// 根据插值时间计算view的宽度
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if(interpolatedTime<1.f)
		{
			if(mType==EXPAND)
			{
				// Example: start 100, extra 60, progress 0.25. Expanding gives 100+15=115;
				// collapsing gives 100+45=145.
				mLayoutParams.width = (int)(mStartWidth+mExpendViewWidth*interpolatedTime);
			}
			else
			{
				mLayoutParams.width = (int)(mStartWidth+mExpendViewWidth*(1-interpolatedTime));
			}
			mView.requestLayout();
		}//动画执行完毕
		else
		{
			if(mType==EXPAND)
			{	
				// Both end branches set WRAP_CONTENT; they differ only in the padding constant on
				// the side away from the screen split.
				mLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				int top = mView.getPaddingTop();
				
				if(mOrientation==0){//屏幕左右分屏
					mView.setPadding(ResourcesUtil.TREEITEM_PADDING_LEFT, top, ResourcesUtil.TREEITEM_MARGIN_LEFT, top);
				}else{
					mView.setPadding(ResourcesUtil.TREEITEM_MARGIN_LEFT, top, ResourcesUtil.TREEITEM_PADDING_LEFT, top);
				}
				mView.requestLayout();
			}else{
				mLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				int top = mView.getPaddingTop();
				
				if(mOrientation==0){//屏幕左右分屏
					mView.setPadding(ResourcesUtil.TREEITEM_PADDING_LEFT, top, ResourcesUtil.TREEITEM_ATTACH_MARING_LEFT, top);
				}else{
					mView.setPadding(ResourcesUtil.TREEITEM_ATTACH_MARING_LEFT, top, ResourcesUtil.TREEITEM_PADDING_LEFT, top);
				}
				mView.requestLayout();
			}
		}
	}

	/**
	 * Returns the view's current width.
	 */
	public int getWidth() {
		return mView.getWidth();
	}
	
	/**
	 * Changes the base width used by later frames.
	 */
	public void setStartWidth(int aWidth)
	{
		mStartWidth = aWidth;
	}
}
