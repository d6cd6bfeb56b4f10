package com.selmerel.easmartpower.phone.device;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.base.BaseFragment;
import com.selmerel.base.BaseFregmentActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.lamp.DeviceOperateFragment;


/**
 * The page of the current device alone (switching, its attachments, users), opened from the
 * device list after a new device was locked to its owner.
 */
public class DeviceOperateActivity extends BaseFregmentActivity implements BaseFragment.CallBacks,
		TopBarViewHolder.OnTopButtonClickedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_controller_common_main);
		mContentView = (ViewGroup) findViewById(R.id.attach_control_listContent);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(eaApp.getCurBaseInfo().getDisplayName());
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setOnTopButtonClickedListener(this);
		// Set before the pager is given its adapter, so the value is already in place when the
		// fragment is created.
		eaApp.setOperateType("01");
		// the fragment counts positions as pages of the operate pager, where a socket takes three
		final int page = eaApp.getPagePosition(eaApp.getCurBaseSelectedIndex());
		ViewPager pager = (ViewPager) findViewById(R.id.attach_control_common_contentPager);
		// The pager holds only this one page. It is used only to host the fragment in the shared
		// layout.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public Fragment getItem(int position) {
				// The page position is worked out once in onCreate and handed to the fragment
				// through init().
				DeviceOperateFragment fragment = new DeviceOperateFragment();
				fragment.init(page);
				return fragment;
			}
		});
	}

	/**
	 * The page asks for the top bar's colours to be renewed with key LAMP_CHANGE_BG.
	 */
	@Override
	public void onChanged(Message result) {
		// Without a "lamp_key" entry the value is 0, so such a message is ignored. getData()
		// returns an empty Bundle rather than null.
		if (result != null && result.getData().getInt("lamp_key", 0) == ActivityCodeUtil.LAMP_CHANGE_BG) {
			topBarHodler.refreshTheme();
		}
	}

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
