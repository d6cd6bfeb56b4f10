/*
 * Shows the attachment study guide for the activity and fragment now in use. It reads the
 * "SHARETEXT" extra, finds AttachControllerCommonActivity in ActivityContainer and takes that
 * activity's current fragment. It then links an AttachGuideController to both. The controller
 * forwards guide actions to the fragment, and the fragment reports a finished study back to the
 * controller, so each listens to the other. The type picks the page class that comes before the
 * study guide. Init is posted 100 ms later, and finishing skips the exit animation.
 */
package com.selmerel.easmartpower.phone.attach;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.base.BaseGuideActivity;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.attach.guide.AttachGuideAirOnePage;
import com.selmerel.component.attach.guide.AttachGuideTVPowerTwoPage;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.easmartpower.R;

public class AttachGuideStudyActivity extends BaseGuideActivity implements AttachGuideController.OnGuideActivityListener {
	private ViewGroup mContentView;
	private AttachGuideController mGuideController;

	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler(){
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
	
	private void initView(){
		final String type = getIntent().getStringExtra("SHARETEXT");
		mContentView=(ViewGroup) findViewById(R.id.attach_guide_start_main);
		
		BaseControllerFragment fragment = null;
		AttachControllerCommonActivity activity=(AttachControllerCommonActivity) ActivityContainer.getInstance().getActivity(AttachControllerCommonActivity.class);
		// The fragment must be non-null: setOnStudyCompleteListener below is called on it
		// directly.
		fragment=activity.getCurFragment();
		int height =ResourcesUtil.getStatusBarHeight();
		mGuideController = new AttachGuideController(fragment, activity, this, mContentView, height);
		mGuideController.setOnGuideActionListener(fragment);
		mGuideController.setOnGuideActivityListener(this);
		// This closes the loop: the controller sends actions to the fragment, and the fragment
		// tells the controller when study completes.
		fragment.setOnStudyCompleteListener(mGuideController);
		// Back clicks in the guide go to the host activity.
		setOnGuideBackClicked(activity);
		// the page shown before the study guide depends on the controller type
		Class<?> clazz=null;
		// "air" gives AttachGuideAirOnePage, and "tv" or "stb" give AttachGuideTVPowerTwoPage. Any
		// other value, including null, leaves clazz null and passes it on. The equals calls are
		// made on the literals, so a null type does not throw here.
		if("air".equals(type)){
			clazz = AttachGuideAirOnePage.class;
		}else if("tv".equals(type)||"stb".equals(type)){
			clazz = AttachGuideTVPowerTwoPage.class;
		}
		mGuideController.setPreClass(clazz);
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGuideController.init(AttachGuideStudyActivity.this, type);
			}
		},100);
	}

	@Override
	public void doFinish() {
		super.doFinish();
		// Zero resource ids turn off the transition animation once the activity finishes.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onDismiss() {
		doFinish();
	}
}
