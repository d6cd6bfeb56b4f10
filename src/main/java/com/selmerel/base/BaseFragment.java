/*
 * Base fragment that binds to its host activity when attached. It keeps a weak reference to the
 * activity, requires the activity to implement CallBacks, caches the EAApplication, and then calls
 * the subclass's initMessageHandler. Until attachment, mCallBack is a shared no-op, so messages
 * sent earlier are dropped. onDetach clears the activity reference and the application field, so
 * neither may be used after detaching.
 */
package com.selmerel.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * The base of fragment class.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * The reference of the current activity.
	 */
	public WeakReference<BaseActivity> mActivity;
	/**
	 * The global application instance.
	 */
	protected EAApplication eaApp;

	/**
	 * The message handler.
	 */
	protected BaseActivity.MessageHandler m_handler;

	/**
	 * The communication with activity.
	 */
	protected CallBacks mCallBack = sDummyCallbacks;

	public static final String TAG = "fragment";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "on Attach");
		mActivity = new WeakReference<BaseActivity>((BaseActivity) activity);
		try {
			mCallBack = (CallBacks) activity;
		} catch (ClassCastException e) {
			// The exception is rethrown with a clearer message, so attachment fails for any host
			// that does not implement CallBacks.
			throw new ClassCastException(activity.toString() + " must implement CallBacks");
		}
		initActivity();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.v(TAG, "onDetach");
		mActivity.clear();
		eaApp = null;
	}

	private void initActivity() {
		// Needs mActivity to be set first, which is why onAttach calls this only after building
		// the reference.
		eaApp = ((EAApplication) mActivity.get().getApplication());
		initMessageHandler();
	}

	/**
	 * Initialize the class-level Handler member.
	 */
	protected abstract void initMessageHandler();

	public abstract void onStateChanged(Message result);

	public interface CallBacks {
		public void onChanged(Message result);
	}

	private static CallBacks sDummyCallbacks = new CallBacks() {

		@Override
		public void onChanged(Message result) {

		}

	};
}
