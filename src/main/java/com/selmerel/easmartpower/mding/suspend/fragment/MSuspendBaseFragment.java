/*
 * Shows a scaled-down card for one saved config entry, found by the "id" argument, and embeds a
 * second fragment chosen from that entry. An entry of type 1 gets the device switch fragment. Any
 * other type looks up a remote controller setting and lets AttachManager pick the fragment class,
 * closing the activity when no setting is found. The child gets the entry's "mac" and "settingid"
 * and is placed in the content container, while the full-screen button opens MFullScreenActivity
 * for the same id.
 */
package com.selmerel.easmartpower.mding.suspend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseControllerFragment;
import com.selmerel.base.BaseFragment;
import com.selmerel.commons.AttachManager;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.main.fragment.BaseAppFragment;
import com.selmerel.easmartpower.mding.suspend.device.MFullScreenActivity;
import com.selmerel.easmartpower.phone.attach.AttachAriControllerFragmentZN;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.nineoldandroids.view.ViewHelper;

public class MSuspendBaseFragment extends BaseAppFragment {

	private ImageView fullscreenButton;
	private TextView title;
	private ScrollView content;
	private MConfigInfoVO curConfigInfo;
	/**
	 * The embedded child; onKeyDown and the full-screen click cast or test it by type.
	 */
	private BaseFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layoutView = inflater.inflate(R.layout.m_suspend_device_bg,
				container, false);
		initView(layoutView);

		return layoutView;
	}

	private void initView(View v) {
		// The arguments must carry an "id"; the same value is passed on again when going full
		// screen.
		int id = getArguments().getInt("id");
		curConfigInfo = new MAppDataController(mActivity.get())
				.queryMAppConfigInfo(id);

		fullscreenButton = (ImageView) v.findViewById(R.id.fullscreen_button);
		title = (TextView) v.findViewById(R.id.title);
		content = (ScrollView) v.findViewById(R.id.content);

		title.setText(curConfigInfo.getTitle());

		fullscreenButton.setOnClickListener(onClickListener);

		Class<?> clazz = null;
		if (curConfigInfo.getType() == 1) {
			clazz = MSuspendDeviceFragment.class;
		} else {

			AttachControllerSettingVO controller = null;
			// A thrown exception is printed and leaves controller null, so it is treated the same
			// as a missing setting.
			try {
				controller = new AttachRemoteController(mActivity.get())
						.querySingleSettingInfo(curConfigInfo.getSettingId(),
								true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (controller == null) {
				// Returns before any child is added or the content is scaled, after closing the
				// host activity.
				mActivity.get().showToastMessage("遥控器不存在~", Toast.LENGTH_SHORT);
				mActivity.get().doFinish();
				return;
			}
			clazz = AttachManager.getFragmentClassByType(controller, false);

		}

		try {
			// The chosen class needs a public no-argument constructor; any exception below is
			// caught silently, and the card then has no child.
			fragment = (BaseFragment) clazz.newInstance();
			Bundle data = new Bundle();
			data.putString("mac", curConfigInfo.getDeviceMac());
			data.putString("settingid", curConfigInfo.getSettingId());
			fragment.setArguments(data);
			// Added through the activity's fragment manager into R.id.content;
			// commitAllowingStateLoss lets the add go through even after the activity has saved
			// its state.
			mActivity.get().getSupportFragmentManager().beginTransaction()
					.add(R.id.content, fragment).commitAllowingStateLoss();
		} catch (InstantiationException | IllegalAccessException e) {
		} catch (Exception e) {
		}

		// Shrinks the content container to 80% on both axes.
		ViewHelper.setScaleX(content, 0.8f);
		ViewHelper.setScaleY(content, 0.8f);

	}

	// 类型为4时，音量加减键交给控制器页面处理
	public boolean onKeyDown(int keyCode) {
		// Returns true only when a volume key was passed on, for entries of type 4, where the
		// child must be a BaseControllerFragment.
		boolean tag = false;
		if (this.curConfigInfo.getType() ==4) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				((BaseControllerFragment) fragment).setPPlus();
				tag = true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				((BaseControllerFragment) fragment).setPMinus();
				tag = true;
			}
		}
		return tag;
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fullscreen_button:
				this.successClick();
				break;
			}

		}

		private void successClick() {

			Intent i = new Intent(mActivity.get(), MFullScreenActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", getArguments().getInt("id"));
			// An air controller child also hands over its current template so the full-screen view
			// can use it.
			if (fragment instanceof AttachAriControllerFragmentZN) {
				data.putSerializable("airTemplateInfo",
						((AttachAriControllerFragmentZN) fragment)
								.getCurAirTemp());
			}
			i.putExtras(data);
			// Request code 3 identifies this launch when the host activity receives the result.
			mActivity.get().startActivityForResult(i, 3);
			mActivity.get().setAnim(0);
		}
	};

	@Override
	public void onStateChanged(Message msg) {

	}

	@Override
	protected void initMessageHandler() {

	}

}
