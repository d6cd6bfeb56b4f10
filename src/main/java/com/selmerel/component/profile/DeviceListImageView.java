/*
 * Keeps a reference to the last BaseAsyncTask handed to this ImageView, so code that holds only
 * the view can read that task back later.
 */
package com.selmerel.component.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selmerel.asynctask.base.BaseAsyncTask;

public class DeviceListImageView extends ImageView {

	// 最后一次加载的task
	private BaseAsyncTask latestTask;

	public DeviceListImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAsyncTask getLatestTask() {
		return latestTask;
	}

	/**
	 * Replaces any earlier task reference; nothing else in this view reads or clears it.
	 */
	public void setLatestTask(BaseAsyncTask latestTask) {
		this.latestTask = latestTask;
	}

}
