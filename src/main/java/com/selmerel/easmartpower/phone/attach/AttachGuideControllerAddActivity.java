/*
 * Shows the "controllerAdd" guide as a separate untitled activity over the running
 * AttachControllerEditActivity, which it looks up in ActivityContainer and passes to an
 * AttachGuideController. The controller is initialised 100 ms after creation through the handler,
 * whose messages are ignored, and when it reports dismissal this activity finishes itself. No
 * action listener is registered here, so guide actions are not forwarded to the edit screen.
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

public class AttachGuideControllerAddActivity extends BaseGuideActivity implements AttachGuideController.OnGuideActivityListener {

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
		// requestWindowFeature has to come before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attach_guide_study_main);
		initView();
	}

	private void initView() {
		mContentView = (ViewGroup) findViewById(R.id.attach_guide_start_main);
		AttachControllerEditActivity activity = (AttachControllerEditActivity) ActivityContainer
				.getInstance().getActivity(AttachControllerEditActivity.class);
		mGuideController = new AttachGuideController(null, activity, this,
				mContentView, ResourcesUtil.getStatusBarHeight());
		mGuideController.setOnGuideActivityListener(this);
		m_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mGuideController
						.init(AttachGuideControllerAddActivity.this,
								"controllerAdd");
			}
		}, 100);

	}

	@Override
	public void onDismiss() {
		doFinish();
	}

}
