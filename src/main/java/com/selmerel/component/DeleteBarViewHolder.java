/*
 * Wraps the bar holding the cancel and delete buttons under common_delete_layout and forwards taps
 * on them to an OnDeleteBtnClickedListener, doing nothing when none is set. setDeleteText shows
 * the selected count in the delete label and disables the button at zero.
 */
package com.selmerel.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class DeleteBarViewHolder implements View.OnClickListener{
	private View contentView;
	private Button cancelBtn;
	private Button deleteBtn;

	/**
	 * Base label read from resources; setDeleteText appends the count to it.
	 */
	private final String DEFAULT_DELETENAME;

	public interface OnDeleteBtnClickedListener {
		void onCancelClicked();
		void onDeleteClicked();
	}

	private OnDeleteBtnClickedListener btnListener;

	/**
	 * Buttons are wired only if the layout exists in the activity.
	 */
	public DeleteBarViewHolder(Activity activity) {
		contentView = activity.findViewById(R.id.common_delete_layout);
		DEFAULT_DELETENAME = activity.getResources().getString(
				R.string.common_delete_deleteStr);
		if (contentView != null) {
			initView();
		}
	}

	public void setOnBtnClickedListener(OnDeleteBtnClickedListener l) {
		btnListener = l;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_delete_cancelBtn:
			cancel();
			break;
		case R.id.common_delete_deleteBtn:
			delete();
			break;
		default:
			break;
		}
	}

	private void initView() {
		cancelBtn = (Button) contentView
				.findViewById(R.id.common_delete_cancelBtn);
		deleteBtn = (Button) contentView
				.findViewById(R.id.common_delete_deleteBtn);
		cancelBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	private void cancel() {
		if (btnListener != null) {
			btnListener.onCancelClicked();
		}
	}

	private void delete() {
		if (btnListener != null) {
			btnListener.onDeleteClicked();
		}
	}

	/**
	 * 设置删除按钮文本
	 * @param size
	 */
	public void setDeleteText(int size) {
		// Example: size 3 gives an enabled "label(3)", while size 0 gives the bare label,
		// disabled. A negative size leaves the button enabled with the bare label.
		if (size == 0) {
			deleteBtn.setEnabled(false);
		} else {
			deleteBtn.setEnabled(true);
		}
		String text = DEFAULT_DELETENAME;
		if(size > 0){
			text = DEFAULT_DELETENAME+"(" + size + ")";
		}
		deleteBtn.setText(text);
	}

	/**
	 * 删除按钮是否可用
	 *
	 * @param isEnabled
	 */
	public void setDeleteBtnEnable(boolean isEnabled) {
		deleteBtn.setEnabled(isEnabled);
	}

	public void setVisibility(int visibility) {
		// Hiding with GONE resets to the zero-count state, so a stale count is not shown the next
		// time.
		if (visibility == View.GONE) {
			setDeleteText(0);
		}
		contentView.setVisibility(visibility);
	}
}
