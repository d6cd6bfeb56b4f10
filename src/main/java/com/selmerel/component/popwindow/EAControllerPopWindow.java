/*
 * Shows a full-screen popup over a tinted backdrop that holds two menu panels, an edit panel and a
 * TV/STB panel, both taken from one inflated layout. Each panel is driven by its own holder built
 * on the same root view. Callers register item listeners through the two setters and then choose a
 * panel with showEditContent or showTVSTBContent, each of which hides the other panel. A click
 * handled by the root view itself dismisses the popup.
 */
package com.selmerel.component.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.attach.list.AttachControllerListPopMenuHolder;
import com.selmerel.component.attach.list.AttachControllerListPopTVSTBMenuHolder;
import com.selmerel.easmartpower.R;

/**
 * 
 * 附件操作界面的弹窗
 * 
 */
public class EAControllerPopWindow extends PopupWindow {

	private View mMenuView;
	private AttachControllerListPopMenuHolder editHolder;
	private AttachControllerListPopTVSTBMenuHolder tvStbHolder;
	
	public EAControllerPopWindow(Activity context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.attach_control_list_popmenu,null);
		// Both holders wrap the same root view, so the panels coexist in one layout and are
		// switched only by visibility.
		editHolder=new AttachControllerListPopMenuHolder(mMenuView);
		tvStbHolder=new AttachControllerListPopTVSTBMenuHolder(mMenuView);
		
		// itemsOnClick is a field initializer, which runs before this constructor body, so it is
		// already non-null when registered here.
		mMenuView.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		// Fill-parent width and height make the popup cover the whole window, so the background
		// drawable set below acts as a full-screen tint layer.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		
		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);
		//设置背板
		int color=ResourcesUtil.getColor(context, R.color.bg_color_shake_bg);
		ColorDrawable dw = new ColorDrawable(color);
		setBackgroundDrawable(dw);
		// update() applies the focus, animation and background settings if the popup is already
		// showing; before show() it changes nothing visible.
		update();
	}
	
	/**
	 * Forwards to the edit panel's holder, so only item taps in that panel reach this listener.
	 */
	public void setOnListPopMenuClickedListener(
			AttachControllerListPopMenuHolder.OnListPopMenuClickedListener onListPopMenuClickedListener) {
		this.editHolder.setOnListPopMenuClickedListener(onListPopMenuClickedListener);
	}
	
	public void setOnListTVSTBPopMenuClickedListener(
			AttachControllerListPopTVSTBMenuHolder.OnListTVSTBPopMenuClickedListener onListPopMenuClickedListener) {
		this.tvStbHolder.setOnListPopMenuClickedListener(onListPopMenuClickedListener);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden panel takes no layout space and the visible one is
	 * laid out alone.
	 */
	public void showEditContent() {
		editHolder.setvisibility(View.VISIBLE);
		tvStbHolder.setvisibility(View.GONE);
	}

	public void showTVSTBContent() {
		editHolder.setvisibility(View.GONE);
		tvStbHolder.setvisibility(View.VISIBLE);
	}
	
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

}
