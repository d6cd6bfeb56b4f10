/*
 * Controls a small pop-up menu, found in a parent view, that holds an edit button and a delete
 * button. Clicks on both buttons go through one onClick, which dispatches by view id to onEdit or
 * onDelete on a single registered listener. showContent also decides on each call whether the
 * delete button appears.
 */
package com.selmerel.component.attach.custom;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class AttachCustomEditMenuViewHolder implements View.OnClickListener {

	private View contentView;

	private Button editBtn;
	private Button deleteBtn;
	private OnCustomEditMenuClickedListener buttonClickListener;

	/**
	 * Opaque value held for callers; no method here reads it apart from the getter.
	 */
	private int state;

	public AttachCustomEditMenuViewHolder(View parent) {
		contentView = parent
				.findViewById(R.id.attach_control_edit_button_menuContent);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		editBtn = (Button) contentView
				.findViewById(R.id.attach_control_popmenu_editBtn);
		deleteBtn = (Button) contentView
				.findViewById(R.id.attach_control_popmenu_deleteBtn);

		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The delete button is shown when called with true and hidden when called with false, on
	 * every call.
	 */
	public void showContent(boolean isLast) {
		contentView.setVisibility(View.VISIBLE);
		deleteBtn.setVisibility(isLast ? View.VISIBLE : View.GONE);
	}

	public void dismissContent() {
		contentView.setVisibility(View.GONE);
	}

	public void setOnCustomEditMenuClickedListener(
			OnCustomEditMenuClickedListener l) {
		buttonClickListener = l;
	}

	public interface OnCustomEditMenuClickedListener {
		void onEdit();

		void onDelete();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Branches on the clicked view's id; ids other than the two menu buttons fall through and
		// do nothing.
		switch (id) {
		case R.id.attach_control_popmenu_editBtn:
			if (buttonClickListener != null) {
				buttonClickListener.onEdit();
			}
			break;
		case R.id.attach_control_popmenu_deleteBtn:
			if (buttonClickListener != null) {
				buttonClickListener.onDelete();
			}
			break;
		}
	}
}
