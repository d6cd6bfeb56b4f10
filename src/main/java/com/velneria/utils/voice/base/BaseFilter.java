/*
 * Base for filters that holds the application, context and handler passed at construction for
 * subclasses to use; recyle clears the application and context but leaves the handler set.
 */
package com.velneria.utils.voice.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class BaseFilter {

	protected Application appllication;
	protected Context mContext;
	protected Handler mHandler;

	public BaseFilter(Application applcation, Context context, Handler handle) {
		this.appllication = applcation;
		this.mContext = context;
		this.mHandler = handle;
	}

	public void recyle() {
		this.appllication = null;
		this.mContext = null;
	}
}
