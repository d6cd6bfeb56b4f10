/*
 * Holds only a weakly referenced Context and adds no behavior beyond BaseController.
 */
package com.selmerel.controller.device;

import android.content.Context;

import com.selmerel.controller.base.BaseController;

import java.lang.ref.WeakReference;

public class DeviceSortController extends BaseController {
	private WeakReference<Context> mContext;

	public DeviceSortController(Context context) {
		mContext = new WeakReference<Context>(context);
	}
}
