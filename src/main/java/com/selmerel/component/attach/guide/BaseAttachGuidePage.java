/*
 * Shared base for guide pages: subclasses fill the protected fields in loadContentView, and a
 * single click listener turns a tapped view's tag into an action string sent with mFlag to the
 * page-change listener. The ACTION_ constants are the tag values pages set on their buttons.
 */
package com.selmerel.component.attach.guide;

import android.view.View;
import android.view.ViewGroup;

import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.listeners.OnGuidePageChangedListener;

public abstract class BaseAttachGuidePage implements IAttachGuidePage {
    public static final String ACTION_START = "start";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_OK = "ok";
    public static final String ACTION_ADD = "custom_add";
    public static final String ACTION_GOTONEXT = "gotoNext";
    public static final String ACTION_STUDY = "study";
    public static final String ACTION_STUDYLOADING = "studyloading";
    public static final String ACTION_COMPLETE = "complete";
    public static final String ACTION_CONTINUE = "continue";

    protected ViewGroup mContentView;
    protected View mButton;
    protected OnGuidePageChangedListener mOnPageChangedListener;
    protected String mFlag;
    protected AttachControllerStudyLoadingViewHoder mLoadingHolder;

    protected View.OnClickListener onClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    // A view without a tag makes toString throw; the exception is swallowed and the empty
	    // string is sent instead.
	    String tag = "";
	    try {
		tag = v.getTag().toString();
	    } catch (Exception e) {
	    }

	    if (mOnPageChangedListener != null) {
		mOnPageChangedListener.onButtonClicked(tag, mFlag);
	    }
	}
    };

    /**
     * Returns null until loadContentView has run.
     */
    public ViewGroup getContentView() {
	return mContentView;
    }

}
