/*
 * Shows a socket configuration failure panel found in an activity and turns its retry button into
 * an onFindAgain callback on the registered listener. The constructor finds the panel and wires
 * the button, and showContentView toggles the panel. The listener can be set at any time, because
 * clicks check it for null.
 */
package com.selmerel.component.device;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class DeviceSocketConfigFailViewHolder {
	
	private View contentView;
	private Button topFindAgainBtn;
	private OnSocketFailButtonClickedListener onFailButtonClickedListener;
	
	public DeviceSocketConfigFailViewHolder(Activity activity) {
		contentView = activity
				.findViewById(R.id.device_socket_config_fail_content);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		topFindAgainBtn = (Button) contentView
				.findViewById(R.id.device_config_fail_top_findAgain);
		topFindAgainBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView attaches it, even though it is declared further down.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Both ids lead to the same callback; within this class only the top button is given
			// this listener.
			case R.id.device_config_fail_findAgain:
			case R.id.device_config_fail_top_findAgain:
				if (onFailButtonClickedListener != null) {
					onFailButtonClickedListener.onFindAgain();
				}
				break;
			}
		}
	};

	public void showContentView(int visable) {
		contentView.setVisibility(visable);
	}

	public void setOnFailButtonClickedListener(
			OnSocketFailButtonClickedListener onFailButtonClickedListener) {
		this.onFailButtonClickedListener = onFailButtonClickedListener;
	}

	public interface OnSocketFailButtonClickedListener {
		public void onFindAgain();
	}
}
