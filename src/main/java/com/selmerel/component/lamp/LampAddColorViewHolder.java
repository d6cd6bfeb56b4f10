/*
 * Wraps an existing panel, found by the id lamp_color_default_view, that holds two tinted circle
 * images and add and cancel buttons. It slides the panel in or out with translate animations and
 * passes button taps to a registered OnLampColorListener. A caller builds it from an activity,
 * optionally with a parent view to search under. It then calls setCircleBg to tint the circles and
 * setVisable to show or hide the panel. Those calls rely on init having run, which happens only
 * when the panel id was found.
 */
package com.selmerel.component.lamp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;

import java.lang.ref.WeakReference;

public class LampAddColorViewHolder
{
	private WeakReference<Context> mContext;
	private View contentView;
	private ImageView color_circle_bg; //定时设置添加面板背景
	private ImageView color_circle_img; //定时设置添加面板按钮
	private int color; //当前定时的色值
	private Button lamp_default_add_color;
	
	private Button lamp_default_cancel_color;
	
	private Animation mShowAction; //弹出窗口显示动画
	
	private Animation mHiddenAction; //弹出窗口隐藏动画
	
	public interface OnLampColorListener //灯加色
	{
		public void onLampColorAddClicked();
		public void onLampColorCancelClicked();
	}
	
	private Activity mActivity;
	
	/**
	 * Looks the panel up under the given parent view rather than in the whole activity layout.
	 */
	public LampAddColorViewHolder(Activity activity, View parent, int color)
	{
		mContext = new WeakReference<Context>(activity);
		mActivity = activity;
		contentView = parent.findViewById(R.id.lamp_color_default_view);
		this.color = color;
		// If the panel is absent, init is skipped and every widget, animation and button listener
		// stays null.
		if (contentView != null)
		{
			init();
		}
	}
	
	/**
	 * Same as the other constructor, but the panel is looked up anywhere in the activity's layout.
	 */
	public LampAddColorViewHolder(Activity activity, int color)
	{
		mContext = new WeakReference<Context>(activity);
		mActivity = activity;
		contentView = activity.findViewById(R.id.lamp_color_default_view);
		this.color = color;
		if (contentView != null)
		{
			init();
		}
	}
	
	private void init()
	{
		color_circle_bg = (ImageView) contentView.findViewById(R.id.color_circle_bg);
		color_circle_img = (ImageView) contentView.findViewById(R.id.color_circle_img);
		lamp_default_add_color = (Button) contentView.findViewById(R.id.lamp_default_add_color);
		lamp_default_cancel_color = (Button) contentView.findViewById(R.id.lamp_default_cancel_color);
		lamp_default_add_color.setOnClickListener(onClickListener);
		lamp_default_cancel_color.setOnClickListener(onClickListener);
		// Show animation: starts one panel height below its resting place (Y from 1.0 to 0.0 of
		// its own height) and slides up over 500 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		
		// Hide animation is the reverse: slides from the resting place down by one full panel
		// height over 500 ms.
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
	}
	
	public void setVisable(int visable)
	{
		// Only GONE plays the hide animation; VISIBLE, INVISIBLE or any other value plays the show
		// animation.
		if (visable == View.GONE)
		{
			contentView.startAnimation(mHiddenAction);
		}
		else
		{
			contentView.startAnimation(mShowAction);
		}
		contentView.setVisibility(visable);
	}
	
	public void setCircleBg(int curColor, int curLight)
	{
		// -1 means no color chosen and is replaced by the list's white resource color before
		// tinting.
		if (curColor == -1)
		{
			curColor = mActivity.getResources().getColor(R.color.lamp_alarm_tree_item_white);
		}
		// The inner circle gets the base color adjusted by the light level through ColorUtil,
		// while the outer ring keeps the unadjusted base color.
		int imgColor = ColorUtil.getLightColor(curColor, curLight);
		circleBg(color_circle_bg, curColor);
		circleImg(color_circle_img, imgColor);
	}
	
	// 用来改变光圈颜色
	private void circleBg(ImageView view, int colorId)
	{
		// Each call loads the drawable again and lets ImageLoadUtil produce a bitmap tinted with
		// the given color.
		Drawable c_bg = mActivity.getResources().getDrawable(R.drawable.lamp_adjust_color_circle_bg);
		Bitmap circleBg = ImageLoadUtil.toDrawablescale(colorId, c_bg);
		view.setImageBitmap(circleBg);
	}
	
	// 用来改变光圈颜色
	public void circleImg(ImageView view, int colorId)
	{
		// Same as circleBg but with the inner circle drawable; unlike circleBg it is public.
		Drawable c_bg = mActivity.getResources().getDrawable(R.drawable.lamp_adjust_color_circle);
		Bitmap circleBg = ImageLoadUtil.toDrawablescale(colorId, c_bg);
		view.setImageBitmap(circleBg);
	}
	
	private OnLampColorListener onLampColorListener;
	
	/**
	 * One listener serves both buttons and dispatches on the clicked view's id; with no
	 * OnLampColorListener set, taps are ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			switch (id)
			{
				case R.id.lamp_default_add_color:
					if (onLampColorListener != null)
					{
						onLampColorListener.onLampColorAddClicked();
					}
					break;
				case R.id.lamp_default_cancel_color:
					if (onLampColorListener != null)
					{
						onLampColorListener.onLampColorCancelClicked();
					}
					break;
			}
		}
	};
	
	public OnLampColorListener getOnLampColorListener()
	{
		return onLampColorListener;
	}
	
	public void setOnLampColorListener(OnLampColorListener onLampColorListener)
	{
		this.onLampColorListener = onLampColorListener;
	}
}
