package com.selmerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.phone.user.LoginActivity;

import java.util.List;

/**
 * The pages of the guide shown on first start (or from help). When the guide was opened on
 * first start, leaving its last page marks it as seen and goes on to the sign-in screen.
 */
public class GuideAdapter extends ViewpagerAdapter {

	private Context mContext;
	private BaseActivity mActivity;
	private boolean isWelcome;

	public GuideAdapter(Context context, List<View> pageViews, BaseActivity activity, boolean isWelcome) {
		super(context, pageViews, activity);
		mContext = context;
		mActivity = activity;
		this.isWelcome = isWelcome;
	}

	/**
	 * Only a guide opened on first start records it as seen and opens sign-in. Either way the
	 * activity finishes.
	 */
	public void setGuided() {
		if (isWelcome) {
			// Saved before leaving, so the flag is set before sign-in opens.
			new PreferenceUtil(mContext).saveWelcome();
			mActivity.doStartActivity(mActivity, LoginActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
		}
		mActivity.doFinish();
	}
}
