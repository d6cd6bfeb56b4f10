/*
 * Shows the init_screen layout and closes itself at once from onCreate, by way of initView.
 * Touch-down and the Back key also close it. Closing happens in doFinish. It stores false in
 * preferences under the key that PreferenceUtil.map gives for the REQUEST flag, if there is one.
 * It then recycles the image's background bitmap and finishes.
 */
package com.selmerel.easmartpower.phone.init;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;

public class InitScreenActivity extends BaseActivity {

	public static final int M_TAG_ADD = 9;

	public static final int TAG_Default = 0;

	public static final int TAG_DeviceList = 1; // 设备列表

	public static final int TAG_DeviceMain = 2;// 设备详情界面

	public static final int TAG_AlarmEdit = 3; // 告警编辑界面

	public static final int TAG_LOGIN = 4;// 登录界面

	public static final int TAG_CONFIG = 5;// 配置主界面

	public static final int TAG_DEVICEEDIT = 6; // 设备编辑界面

	public static final int TAG_CONFIGLOADING = 7; // 加载设备配置界面

	public static final int TAG_BindPhoneNum = 8;// 注册界面

	public static final int TAG_CameraMain = 16;

	private ImageView imgContent;

	private PreferenceUtil preUtil;
	
	private int flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_screen);
		imgContent = (ImageView) findViewById(R.id.init_screen_img);
		preUtil=new PreferenceUtil(InitScreenActivity.this);
		// With no REQUEST extra the flag is 0, the TAG_Default value.
		flag = getIntent().getIntExtra("REQUEST", 0);
		initView(flag);
	}

	@Override
	protected void initMessageHandler() {
	}

	private void initView(int flag) {
		doFinish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			doFinish();
		}
		return super.onTouchEvent(event);
	}

	public void doFinish() {
		if(PreferenceUtil.map.containsKey(flag)){
			String key=PreferenceUtil.map.get(flag);
			preUtil.saveBooleanInfo(key, false);
		}
		// If doFinish runs again, the background is already cleared, so obj is null and getBitmap
		// throws. A background that is not a BitmapDrawable fails the cast. Either exception is
		// caught and finish still runs.
		try {
			BitmapDrawable obj = (BitmapDrawable) imgContent.getBackground();
			Bitmap bm = obj.getBitmap();
			bm.recycle();
			imgContent.setBackgroundDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			// Returning false after doFinish keeps the Back key from reaching the default
			// handling.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
