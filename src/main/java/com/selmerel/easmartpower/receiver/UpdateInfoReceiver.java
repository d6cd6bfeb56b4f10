/*
 * Relays every broadcast it receives to the host activity's onDataChanged. It holds the activity
 * through a weak reference, so registering the receiver does not keep the activity from being
 * collected, and once the activity is gone broadcasts are ignored.
 */
package com.selmerel.easmartpower.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmerel.base.BaseActivity;

import java.lang.ref.WeakReference;

public class UpdateInfoReceiver extends BroadcastReceiver{

	private WeakReference<BaseActivity> mActivity;

	public UpdateInfoReceiver(BaseActivity activity) {
		this.mActivity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void onReceive(Context mContext, Intent intent) {
		if (mActivity.get() != null) { // 检查宿主是否存在
			mActivity.get().onDataChanged();
		}
	}

}
