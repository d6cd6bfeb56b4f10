/*
 * Shows the "customAdd" guide over the running AttachCustomAddButtonActivity, found through
 * ActivityContainer. That activity is both the guide controller's host and its action listener, so
 * guide steps are handled there. This activity only listens for dismissal and then finishes. The
 * guide starts 100 ms after creation through the handler, which otherwise ignores every message.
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

public class AttachGuideCustomAddActivity extends BaseGuideActivity implements AttachGuideController.OnGuideActivityListener {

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
		AttachCustomAddButtonActivity activity = (AttachCustomAddButtonActivity) ActivityContainer
				.getInstance().getActivity(AttachCustomAddButtonActivity.class);
		mGuideController = new AttachGuideController(null, activity, this,
				mContentView, ResourcesUtil.getStatusBarHeight());
		// The looked-up activity is used as the action listener, so the add-button screen must
		// already be in the container when this guide opens.
		mGuideController.setOnGuideActionListener(activity);
		mGuideController.setOnGuideActivityListener(this);
		m_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mGuideController
						.init(AttachGuideCustomAddActivity.this,
								"customAdd");
			}
		}, 100);
		
	}
	
	@Override
	public void onDismiss() {
		doFinish();
	}

}
