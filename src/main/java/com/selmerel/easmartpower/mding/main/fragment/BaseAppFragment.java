/*
 * Abstract fragment base that gives app-list pages do-nothing hooks for configuration changes,
 * gesture setting and UI refresh, plus a weak reference field that subclasses set to their
 * inflated view.
 */
package com.selmerel.easmartpower.mding.main.fragment;

import android.content.res.Configuration;
import android.view.View;

import com.selmerel.base.BaseFragment;
import com.velneria.vo.mding.add.MoheAppInfo;

import java.lang.ref.WeakReference;

public abstract class BaseAppFragment extends BaseFragment
{
	protected WeakReference<View> mContentView;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	public void setGesture(int position,MoheAppInfo moheInfo)
	{
	}
	
	public void setGestureComplete(int position,int gesture)
	{
	}
	
	public void refreshUI()
	{
		
	}
}
