/*
 * Wraps the alarm screen's top bar found in the given Activity: a title area, an add button and an
 * empty-list message. The views are bound only when the bar's root view is found, and the other
 * methods assume it was. Clicks on the add button reach onClick, which passes them on to the
 * registered OnAlarmTopClickedListener.
 */
package com.selmerel.component.alarm;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class AlarmTopBarHolder implements View.OnClickListener{

	private View contentView;
	private TextView topTitle;
	private ImageButton addButton;
	Activity acitivty;
	private OnAlarmTopClickedListener onAlarmTopClicked;
	private TextView empty_txt;
	public AlarmTopBarHolder(Activity acitivty) {
		this.acitivty=acitivty;
		contentView = acitivty.findViewById(R.id.alarm_tree_top_content);
		if (contentView != null) {
			initView();
		}
	}
	
	private void initView() {		
		topTitle = (TextView) contentView.findViewById(R.id.alarm_tree_top_tvBg);
		addButton = (ImageButton) contentView.findViewById(R.id.alarm_tree_top_addButton);
		empty_txt = (TextView) contentView.findViewById(R.id.alarm_tree_empty_txt);
		addButton.setOnClickListener(this);
	}

	/**
	 * Switches the title background between the empty and the normal drawable, and shows the empty
	 * message only when isShown is true.
	 */
	public void showEmptyContent(boolean isShown){
		int res=R.drawable.v12_alarm_tree_list_top_bg;
		if (isShown) {
			res=R.drawable.v12_alarm_tree_list_top_emptybg;
			empty_txt.setVisibility(View.VISIBLE);
		} else {
			empty_txt.setVisibility(View.GONE);
		}
		topTitle.setBackgroundResource(res);
	}
	
	public void setOnAlarmTopClicked(OnAlarmTopClickedListener onAlarmTopClicked) {
		this.onAlarmTopClicked = onAlarmTopClicked;
	}

	/**
	 * Drops the drawables held by the title and the button, so the bar shows none of them until
	 * they are set again.
	 */
	public void recyle(){
		topTitle.setBackgroundDrawable(null);
		addButton.setBackgroundDrawable(null);
		addButton.setImageDrawable(null);
	}
	public void setEmptyText(){
		empty_txt.setText(acitivty.getResources().getString(R.string.lamp_respire_list_empty_txt));
	}
	/**
	 * Only the add button registers this listener, so every call is treated as an add.
	 */
	@Override
	public void onClick(View view) {
		if(onAlarmTopClicked!=null){
			onAlarmTopClicked.onAdd();
		}
	}
	
	public interface OnAlarmTopClickedListener {
	    public void onAdd();
	  }
}
