/*
 * Wraps a name-entry panel found inside a parent view: an edit field and a confirm button. Both
 * report the field's current text to one registered listener. Confirmation fires either on a
 * button click or on the keyboard's done or unspecified editor action. The panel is shown or
 * hidden by switching the found view's visibility.
 */
package com.selmerel.component.attach.custom;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class AttachCustomEditButtonViewHolder implements View.OnClickListener {

	private View contentView;

	private EditText edit_name;
	private Button confirm_btn;
	private OnCustomEditButtonClickedListener buttonClickListener;

	/**
	 * Opaque value kept for callers; nothing in this class reads or changes it except the setter.
	 */
	private int state;

	public AttachCustomEditButtonViewHolder(View parent) {
		contentView = parent
				.findViewById(R.id.attach_control_add_button_menu);
		// initView runs only when the panel is found in the parent, since all child lookups are
		// made under it.
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		edit_name = (EditText) contentView
				.findViewById(R.id.attach_control_add_button_nameEdt);
		confirm_btn = (Button) contentView
				.findViewById(R.id.attach_control_add_button_confirm);
		confirm_btn.setOnClickListener(this);
		edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent arg2) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					if (buttonClickListener != null) {
						buttonClickListener.onConfirm(getEditText());
					}
				}
				// Returning false leaves the action unconsumed, so the framework's default
				// handling still runs after onConfirm.
				return false;
			}
		});
		
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void showContent() {
		contentView.setVisibility(View.VISIBLE);
	}

	public void dismissContent() {
		contentView.setVisibility(View.GONE);
	}

	public void setOnCustomEditButtonClickedListener(
			OnCustomEditButtonClickedListener l) {
		buttonClickListener = l;
	}

	public void setEditText(String name) {
		edit_name.setText(name);
	}
	
	public String getEditText() {
		// Reads the live field text at the moment of the call, so a confirm passes whatever is
		// typed when the user confirms.
		String name = edit_name.getText().toString();
		return name;
	}

	public interface OnCustomEditButtonClickedListener {
		void onConfirm(String name);
	}

	@Override
	public void onClick(View v) {
		if (buttonClickListener != null) {
			buttonClickListener.onConfirm(getEditText());
		}
	}
}
