/*
 * Runs the interaction screen, whose main action is a phone shake. Init sets up a top bar with
 * every button hidden, a bottom bar with the plugin tab marked as current, and a ShakeListener
 * that calls back into onShake. The listener is resumed and paused along with the activity. A
 * shake vibrates the phone and opens DeviceTreeShakeListActivity, while the bottom-bar tabs and
 * the back key lead away from this screen.
 */
package com.selmerel.easmartpower.phone.interact;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.BottomBarViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeShakeListActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.selmerel.listeners.ShakeListener;

public class InteractActivity extends BaseActivity implements
		BottomBarViewHolder.BottomBarButtonOnClickListener,ShakeListener.OnShakeListener {

	private TopBarViewHolder topBar;
	private BottomBarViewHolder bottomBar;
	private Vibrator mVibrator=null;
	private ShakeListener mShaker;
	private View imageView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interact);
		init();
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(getResources().getString(R.string.common_bottom_plugin_title));
		topBar.setLeftImgBtnVisibility(View.GONE);
		topBar.setLeftBtnVisibility(View.GONE);
		topBar.setRightImgBtnVisibility(View.GONE);
		topBar.setRightBtnVisibility(View.GONE);
		bottomBar = new BottomBarViewHolder(this);
		bottomBar.setPluginSelected();
		bottomBar.setBtnOnClickListener(this);
		
		imageView =findViewById(R.id.interaction_bg);

		mVibrator =(Vibrator)getSystemService(Service.VIBRATOR_SERVICE); 
		// The listener is built here so that onResume, which runs after onCreate, always finds
		// mShaker set.
		mShaker=new ShakeListener(this);
		mShaker.setOnShakeListener(this);
		
	}

	/**
	 * 消息处理器，用于重置退出状态
	 */
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message SYSTEM_EXIT clears isExit, so a later back press starts the exit check
				// again instead of counting as a second press.
				case ConstantInterface.SYSTEM_EXIT:
					isExit = false;
					break;
				}
			}
		};

	}

	/**
	 * The plugin tab is this screen, so a click on it does nothing.
	 */
	@Override
	public void onPluginClicked() {

	}

	@Override
	public void onConfigClicked() {
		// Only this screen is closed, with a left-to-right animation; no new activity is started.
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);

	}

	@Override
	public void onMoreClicked() {
		// This screen is finished after MoreActivity starts, so it does not stay in the back
		// stack.
		doStartActivity(this, MoreActivity.class);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The super call is skipped, so back is handled only through exit().
			exit();
			return false;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		try{
		// The app-level shaking flag is passed on, and a device without shake support throws here;
		// the throw becomes a toast rather than a crash.
		mShaker.resume(eaApp.isShaking());
		}catch(UnsupportedOperationException e){
			showToastMessage("手机无法支持摇一摇功能.", Toast.LENGTH_SHORT);
		}
		if(bottomBar!=null){
			bottomBar.refreshTheme();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("tag", "moreActivity onDestroy");
		recyleBitmap();
	}

	private void recyleBitmap() {
		try {
			// The background is cleared so the view drops its drawable when the screen is
			// destroyed.
			imageView.setBackgroundDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		try{
			// Any failure while pausing the listener is ignored so that super.onPause still runs.
			mShaker.pause();
		}catch(Exception e){
		}
		super.onPause();
	}
	@Override
	public void onShake() {
		// A 100 ms vibration confirms the shake before the list opens; the 0 passed below means
		// this screen gets no exit animation.
		mVibrator.vibrate(100);
		doStartActivity(this, DeviceTreeShakeListActivity.class);
		overridePendingTransition(R.anim.translate_in,0);
	}


}
