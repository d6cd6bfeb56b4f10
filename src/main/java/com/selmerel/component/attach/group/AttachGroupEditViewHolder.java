/*
 * Drives one of two confirm panels found in an activity, chosen by isShowDefault. The default
 * panel has a name field and a confirm button; the custom panel has only a confirm button. Both
 * confirm buttons share one click listener that calls a single onConfirm callback.
 * validInputContent checks the name only when the default panel is the visible one.
 */
package com.selmerel.component.attach.group;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmerel.easmartpower.R;

public class AttachGroupEditViewHolder {

	private View mContentView;
	private View mCustomContentView;

	private Button mConfirmBtn;
	private Button mCustomConfirmBtn;
	private EditText mNameEdt;

	private OnConfirmClickListener onConfirmClickedListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onConfirmClickedListener != null) {
				onConfirmClickedListener.onConfirm();
			}
		}
	};

	public AttachGroupEditViewHolder(Activity parent, boolean isShowDefault) {
		mContentView = parent.findViewById(R.id.attach_control_group_editContent);
		mCustomContentView = parent.findViewById(R.id.attach_control_group_customeditContent);
		// Exactly one panel is made visible; the other is set to GONE.
		if (!isShowDefault) {
			mContentView.setVisibility(View.GONE);
			mCustomContentView.setVisibility(View.VISIBLE);
		} else {
			mContentView.setVisibility(View.VISIBLE);
			mCustomContentView.setVisibility(View.GONE);
		}
		if (mContentView != null) {
			initView();
		}
		if (mCustomContentView != null) {
			// The custom panel's button has the same id as the default panel's, so it is looked up
			// under the custom panel to get its own button.
			mCustomConfirmBtn = (Button) mCustomContentView.findViewById(R.id.attach_control_group_editConfirm);
			mCustomConfirmBtn.setOnClickListener(onClickListener);
		}
	}

	private void initView() {
		mNameEdt = (EditText) mContentView.findViewById(R.id.attach_control_group_editName);

		mConfirmBtn = (Button) mContentView
				.findViewById(R.id.attach_control_group_editConfirm);

		mConfirmBtn.setOnClickListener(onClickListener);
	}

	public String getButtonName() {
		return mNameEdt.getText().toString();
	}

	public void setButtonName(String name) {
		mNameEdt.setText(name);
	}

	public boolean validInputContent() {
		boolean isValid = true;
		// In custom mode the default panel is hidden, so the check is skipped and the result is
		// true.
		if (mContentView.getVisibility() == View.VISIBLE) {
			// A null or zero-length name fails: the method returns false and moves focus to the
			// name field.
			if (TextUtils.isEmpty(getButtonName())) {
				isValid = false;
				mNameEdt.requestFocus();
			}
		}
		return isValid;
	}

	public void setOnConfirmClickedListener(
			OnConfirmClickListener onConfirmClickedListener) {
		this.onConfirmClickedListener = onConfirmClickedListener;
	}

	public interface OnConfirmClickListener {
		void onConfirm();
	}
}
