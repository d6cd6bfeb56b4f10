/*
 * Looks up the list's empty-state container in an activity by id and lets callers show or hide it
 * with a View visibility constant.
 */
package com.selmerel.component;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;

public class EmptyViewHolder {
	private View contentView;
	private View tipImg;
	private View tipTv;

	private void initView() {

	}

	public EmptyViewHolder(Activity context) {
		contentView = context.findViewById(R.id.common_list_empty_content);

		if (contentView != null) {
			initView();
		}
	}

	public void setViewVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

}
