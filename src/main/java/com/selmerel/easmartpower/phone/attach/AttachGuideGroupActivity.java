/*
 * Shows the attachment guide over the whole screen for group mode, without a fragment. It reads
 * the "REQUEST" extra and finds the running AttachControllerGroupActivity through
 * ActivityContainer. It then builds an AttachGuideController on this layout's root view, with that
 * activity as the action listener and this one as the activity listener. The controller's init is
 * posted 100 ms later on m_handler. When the controller reports dismissal, the activity finishes.
 */
package com.selmerel.easmartpower.phone.attach;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseGuideActivity;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.easmartpower.R;

/**
 * this activity only be used in group action <br>
 */
public class AttachGuideGroupActivity extends BaseGuideActivity implements AttachGuideController.OnGuideActivityListener {
	private ViewGroup mContentView;
	private AttachGuideController mGuideController;

	@Override
	protected void initMessageHandler() {
		// The handler ignores every message; it is used here only to post the delayed init.
		m_handler = new BaseActivity.MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so these two lines cannot swap
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attach_guide_study_main);
		initView();
	}
	
	private void initView(){
		final String type = getIntent().getStringExtra("REQUEST");
		mContentView=(ViewGroup) findViewById(R.id.attach_guide_start_main);
		
		// The cast expects the registered instance to be an AttachControllerGroupActivity; the
		// same object is the controller's host and its action listener.
		AttachControllerGroupActivity activity=(AttachControllerGroupActivity) ActivityContainer.getInstance().getActivity(AttachControllerGroupActivity.class);
		
		int height = ResourcesUtil.getStatusBarHeight();
		// no fragment is involved in group mode
		mGuideController = new AttachGuideController(null, activity, this, mContentView, height);
		mGuideController.setOnGuideActionListener(activity);
		mGuideController.setOnGuideActivityListener(this);
		// Posting with a 100 ms delay runs init after onCreate has returned and the layout is set.
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGuideController.init(AttachGuideGroupActivity.this, type);
			}
		},100);
	}

	@Override
	public void onDismiss() {
		doFinish();
	}
}
