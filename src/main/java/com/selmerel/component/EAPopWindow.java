/*
 * Pop-up menu inflated from common_popmenu with take-photo, pick-photo, template and cancel
 * buttons. The first three forward taps to the caller's listener and cancel just dismisses the
 * window. The window fills the width, wraps its height, takes focus and has a grey background.
 */
package com.selmerel.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selmerel.easmartpower.R;

public class EAPopWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel,btn_template;
	private View mMenuView;

	public EAPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.common_popmenu, null);
		// 得到控件
		btn_take_photo = (Button) mMenuView
				.findViewById(R.id.common_pop_takePhotoBtn);
		btn_pick_photo = (Button) mMenuView
				.findViewById(R.id.common_pop_pickPhotoBtn);
		// Cancel gets its own listener below, so the caller's listener never sees it.
		btn_cancel = (Button) mMenuView.findViewById(R.id.common_pop_cancelBtn);
		btn_template = (Button) mMenuView.findViewById(R.id.common_pop_templateBtn);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// One listener serves all three buttons, so it must tell them apart by view id.
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_template.setOnClickListener(itemsOnClick);

		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个灰色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xFF888888);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		update();

	}
	
	/**
	 * 隐藏模板按钮
	 */
	public void setTemplateVisable(){
		// GONE removes the template button from the layout so the remaining buttons close up.
		btn_template.setVisibility(View.GONE);
	}

}
