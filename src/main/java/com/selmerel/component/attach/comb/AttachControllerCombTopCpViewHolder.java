package com.selmerel.component.attach.comb;

import android.view.View;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;

/**
 * Top of the combined TV and set-top box remote: one power button for both, and a line naming the
 * two controllers, or, while the power sequence runs, the part being switched.
 */
public class AttachControllerCombTopCpViewHolder {

	/** the parts of the power sequence, as numbered by the remote screen */
	public static final int ACTION_CONTROLLER_TV = 1;
	public static final int ACTION_CONTROLLER_STB = 2;
	public static final int ACTION_DEVICE_TV = 3;
	public static final int ACTION_DEVICE_STB = 4;

	public interface OnCombTopClickedListener {
		public void onPowerClicked();
	}

	private View powerBtn;
	private TextView stateTv;
	private AttachControllerSettingVO mSettingInfo;
	private OnCombTopClickedListener listener;

	public AttachControllerCombTopCpViewHolder(View layoutView, AttachControllerSettingVO settingInfo) {
		mSettingInfo = settingInfo;
		powerBtn = layoutView.findViewById(R.id.attach_tvstb_top_powerBtn);
		stateTv = (TextView) layoutView.findViewById(R.id.attach_tvstb_top_stateTv);
		powerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPowerClicked();
				}
			}
		});
	}

	public void setOnCombTopClickedListener(OnCombTopClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Names the TV controller and the set-top box controller combined with it.
	 */
	public void refreshState() {
		StringBuilder sb = new StringBuilder();
		sb.append(mSettingInfo.getName());
		// Without a combined set-top box controller only the TV controller's name is shown.
		AttachControllerSettingVO comb = mSettingInfo.getCombSettingVO();
		if (comb != null) {
			sb.append(" + ").append(comb.getName());
		}
		stateTv.setText(sb.toString());
	}

	/**
	 * Shows which part the power sequence is switching now.
	 */
	public void refreshControllerState(int action) {
		// A null name leaves the previous line in place. This covers unknown actions and parts
		// that are not combined.
		String name = null;
		AttachControllerSettingVO comb = mSettingInfo.getCombSettingVO();
		switch (action) {
		case ACTION_CONTROLLER_TV:
			name = mSettingInfo.getName();
			break;
		case ACTION_CONTROLLER_STB:
			name = comb == null ? null : comb.getName();
			break;
		case ACTION_DEVICE_TV:
			name = mSettingInfo.getCombDeviceInfo() == null ? null : mSettingInfo.getCombDeviceInfo().getDisplayName();
			break;
		case ACTION_DEVICE_STB:
			name = comb == null || comb.getCombDeviceInfo() == null ? null : comb.getCombDeviceInfo().getDisplayName();
			break;
		default:
			break;
		}
		if (name != null) {
			stateTv.setText(name);
		}
	}

	/**
	 * The power button takes no taps while the sequence runs.
	 */
	public void refreshPowerState(boolean enabled) {
		powerBtn.setEnabled(enabled);
		// Once the button is enabled again the sequence is over, so the line goes back to the two
		// controller names.
		if (enabled) {
			refreshState();
		}
	}
}
