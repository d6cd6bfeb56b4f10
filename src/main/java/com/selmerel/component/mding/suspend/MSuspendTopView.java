/*
 * A top bar that inflates its own layout, keeps a gesture area that starts hidden, and offers
 * return, mding and voice buttons. The context given to the constructor must be an Activity. When
 * DeviceTreeListActivity is registered in ActivityContainer, the mding and voice buttons start
 * MEmptyActivity or VoiceAssistant in a new task; otherwise they start InitActivity. Every click,
 * including return, then finishes the host activity.
 */
package com.selmerel.component.mding.suspend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.commons.ActivityContainer;
import com.selmerel.component.mding.gesture.MCommonGestureViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.suspend.main.MEmptyActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.easmartpower.phone.voice.VoiceAssistant;
import com.velneria.vo.mding.config.MConfigInfoVO;

public class MSuspendTopView extends LinearLayout implements View.OnClickListener{

	private Activity mActivity;

	private ImageView mReturnButton;

	private ImageView mMdingButton;

	private ImageView mVoiceButton;

	private MCommonGestureViewHolder mGestureHolder;

	public MSuspendTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Throws ClassCastException when the view is inflated with a context that is not an
		// Activity.
		mActivity = (Activity) context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.m_suspend_main_top_cp, this);

		mGestureHolder = new MCommonGestureViewHolder(this);

		mReturnButton = (ImageView) findViewById(R.id.suspend_top_returnButton);
		mMdingButton = (ImageView) findViewById(R.id.suspend_top_mdingButton);
		mVoiceButton = (ImageView) findViewById(R.id.suspend_top_voiceButton);

		// The gesture area stays hidden until a caller shows it through setGestureVisibility.
		setGestureVisibility(View.GONE);

		mReturnButton.setOnClickListener(this);
		mMdingButton.setOnClickListener(this);
		mVoiceButton.setOnClickListener(this);
	}



	/**
	 * 
	 * <p>设置手势区域是否显示</p>
	 * @param visibility
	 */
	public void setGestureVisibility(int visibility){
		mGestureHolder.setVisibility(visibility);
	}
	
	/**
	 * 
	 * <p>根据手势刷新UI</p>
	 * @param position 位置
	 * @param gesture 手势
	 * @param infoVO 信息
	 */
	public void refreshUIByGesture(int position, int gesture, MConfigInfoVO infoVO){
		mGestureHolder.refreshUIByGesture(position, gesture, infoVO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Return starts nothing; its only effect is the finish call after the switch.
		case R.id.suspend_top_returnButton:
			break;

		case R.id.suspend_top_mdingButton:
			// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because that
			// context is not an activity; the InitActivity path starts from the activity itself
			// and sets no flag.
			if(ActivityContainer.getInstance().getActivity(DeviceTreeListActivity.class) != null){
				Intent intent = new Intent(mActivity, MEmptyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.getApplicationContext().startActivity(intent);

			}else{
				//启动欢迎页面
				Intent intent = new Intent(mActivity, InitActivity.class);
				mActivity.startActivity(intent);
			}
			break;

		case R.id.suspend_top_voiceButton:
			if(ActivityContainer.getInstance().getActivity(DeviceTreeListActivity.class) != null){
				Intent intent = new Intent(mActivity, VoiceAssistant.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.getApplicationContext().startActivity(intent);

			}else{
				//启动欢迎页面
				Intent intent = new Intent(mActivity, InitActivity.class);
				mActivity.startActivity(intent);
			}
			break;

		}
		// Runs after whichever button was handled, so the host activity closes on every click.
		mActivity.finish();
	}

}
