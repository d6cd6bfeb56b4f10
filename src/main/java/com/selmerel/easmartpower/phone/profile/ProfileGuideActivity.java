/*
 * Shows a title-less guide overlay on top of a profile link page. initView finds the live
 * ProfileLinkPageActivity through ActivityContainer and builds an AttachGuideController around
 * this activity's content view. That page becomes the listener for guide actions and for the back
 * button, while this activity listens for the dismiss. The controller's init runs 200 ms later
 * through m_handler, and on dismiss the activity finishes with no transition animation.
 */
package com.selmerel.easmartpower.phone.profile;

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

public class ProfileGuideActivity extends BaseGuideActivity implements
		AttachGuideController.OnGuideActivityListener {

	private ViewGroup mContentView;
	private AttachGuideController mGuideController;

	@Override
	protected void initMessageHandler() {
		// The handler ignores every message; initView relies on it being set so it can post the
		// delayed controller start.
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
		final  String type = getIntent().getStringExtra("SHARETEXT");
        mContentView = (ViewGroup) findViewById(R.id.attach_guide_start_main);
        ProfileLinkPageActivity profileLinkPageActivity = (ProfileLinkPageActivity)ActivityContainer.getInstance().getActivity(ProfileLinkPageActivity.class);
        String packageName = this.getPackageName();
        // Drops the last dotted segment and appends the guide suffix, so x.y.app becomes
        // x.y.component.profile.guide., which is the prefix handed to the controller.
        packageName = packageName.substring(0,packageName.lastIndexOf("."));
        packageName +=".component.profile.guide.";
        mGuideController = new AttachGuideController(null, profileLinkPageActivity,
                this, mContentView, ResourcesUtil.getStatusBarHeight(), packageName);
        mGuideController.setOnGuideActionListener(profileLinkPageActivity);
        mGuideController.setOnGuideActivityListener(this);
        this.setOnGuideBackClicked(profileLinkPageActivity);
        m_handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the handler after 200 ms, so the guide starts only once the content view
                // set in onCreate exists.
                mGuideController.init(ProfileGuideActivity.this,type);
            }
        }, 200);
	}

	@Override
	public void doFinish() {
		super.doFinish();
        this.overridePendingTransition(0, 0);
	}

	@Override
	public void onDismiss() {
		doFinish();
	}

}
