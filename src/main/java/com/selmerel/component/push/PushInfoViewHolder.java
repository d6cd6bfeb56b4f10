/*
 * Wraps a push-message dialog panel: the constructor finds the panel inside a given view, binds
 * its two buttons and two text views, and routes button clicks by view id to an
 * OnPushConfirmListener set later. Callers fill the text with setContent and reveal the panel with
 * showCancelButton or setVisibility.
 */
package com.selmerel.component.push;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

/**
 * 推送消息 标题和内容控制器
 */
public class PushInfoViewHolder {

	private View mContentView;

	private Button confirmBtn;

	private Button cancelBtn;

	private TextView titleTv;

	private TextView contentTv;

	private OnPushConfirmListener onPushConfirmListener;

	public PushInfoViewHolder(View mContentView) {
		// If the panel id is not found, initView is skipped and every view field stays null, so
		// the other methods require the panel to exist.
		this.mContentView = mContentView.findViewById(R.id.push_dialog_content);
		if (this.mContentView != null) {
			initView();
		}
	}

	private void initView() {
		confirmBtn = (Button) this.mContentView.findViewById(R.id.push_update_button);
		cancelBtn = (Button) this.mContentView.findViewById(R.id.push_update_cancel_button);
		titleTv = (TextView) this.mContentView.findViewById(R.id.update_title_tv);
		contentTv = (TextView) this.mContentView.findViewById(R.id.update_content_tv);

		confirmBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
		// Lets a long message scroll inside the text view instead of being cut off.
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void showCancelButton(boolean show) {
		// Showing or hiding the cancel button also forces the whole panel visible.
		mContentView.setVisibility(View.VISIBLE);
		if (show) {
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			cancelBtn.setVisibility(View.GONE);
		}
	}

	public void setContent(String title, String content) {
		titleTv.setText(title);
		contentTv.setText(content);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int resId = v.getId();
			// Clicks are told apart by view id; with no listener set, both buttons do nothing.
			if (resId == R.id.push_update_button) {
				if (onPushConfirmListener != null) {
					onPushConfirmListener.onConfirm();
				}
			} else if (resId == R.id.push_update_cancel_button) {
				if (onPushConfirmListener != null) {
					onPushConfirmListener.onCancel();
				}
			}
		}
	};

	public OnPushConfirmListener getOnPushConfirmListener() {
		return onPushConfirmListener;
	}

	public void setOnPushConfirmListener(OnPushConfirmListener onPushConfirmListener) {
		this.onPushConfirmListener = onPushConfirmListener;
	}

	public void setVisibility(int visibility) {
		this.mContentView.setVisibility(visibility);
	}

	public interface OnPushConfirmListener {
		void onConfirm();

		void onCancel();
	}

}
