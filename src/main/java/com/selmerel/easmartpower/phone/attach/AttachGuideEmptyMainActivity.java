/*
 * Shows the "attachEmptyMain" guide over the running AttachMainActivity, taken from
 * ActivityContainer, which receives the guide's actions while this activity finishes once the
 * guide is dismissed. Its handler ignores messages and only serves to start the guide 100 ms after
 * creation.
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

public class AttachGuideEmptyMainActivity extends BaseGuideActivity implements AttachGuideController.OnGuideActivityListener {

	private ViewGroup mContentView;

	private AttachGuideController mGuideController;
	
	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler() {

			@Override
			public void handleMessage(Message msg) {

			}

		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attach_guide_study_main);
		initView();
	}

	private void initView() {
		mContentView = (ViewGroup) findViewById(R.id.attach_guide_start_main);
		AttachMainActivity activity = (AttachMainActivity) ActivityContainer.getInstance()
				.getActivity(AttachMainActivity.class);

		mGuideController = new AttachGuideController(null, activity, this,
				mContentView, ResourcesUtil.getStatusBarHeight());
		mGuideController.setOnGuideActionListener(activity);
		mGuideController.setOnGuideActivityListener(this);
		// The posted init runs only after onCreate has returned, with the layout from
		// setContentView already in place.
		m_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mGuideController.init(AttachGuideEmptyMainActivity.this,
						"attachEmptyMain");
			}
		}, 100);
		
	}
	
	@Override
	public void onDismiss() {
		doFinish();
	}

}
