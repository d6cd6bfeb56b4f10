/*
 * Fills one row for a recorded air-conditioner setting: mode name, temperature with unit and wind
 * name, all tinted with the mode's colour, plus the mode's icon. The views are looked up once at
 * construction, and refreshUI can then rebind the row to new values any number of times.
 */
package com.selmerel.component.attach.air;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.model.AirModelManager;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;

public class AttachAirRecordItemViewHolder {

	/**
	 * Temperature unit text shared by all rows; loaded from resources by the first row that is
	 * built.
	 */
	private static String Unit;
	private View mContentView;

	private TextView modelName;
	private TextView modelTemperature;
	private TextView modelWind;
	private ImageView modelImage;

	private AttachControllerAirKey2ValueVO mKey2Value;

	public AttachAirRecordItemViewHolder(View contentView) {
		mContentView = contentView;
		if (mContentView != null) {
			initView();
		}
	}

	private void initView() {
		modelImage = (ImageView) mContentView.findViewById(R.id.attach_control_air_record_item_image);
		modelName = (TextView) mContentView.findViewById(R.id.attach_control_air_record_item_name);
		modelTemperature = (TextView) mContentView.findViewById(R.id.attach_control_air_record_item_temperature);
		modelWind = (TextView) mContentView.findViewById(R.id.attach_control_air_record_item_wind);
		if (Unit == null) {
			Unit = ResourcesUtil.getString(mContentView.getContext(), R.string.temperatureUnit);
		}
	}

	/**
	 * Needs a non-null content view at construction, since the row views are only looked up in
	 * that case.
	 */
	public void refreshUI(AttachControllerAirKey2ValueVO key2Value) {
		mKey2Value = key2Value;
		int color = AirModelManager.loadColor(mContentView.getContext(), key2Value.getModel());
		modelName.setText(AirModelManager.loadName(mContentView.getContext(), key2Value.getModel()));
		// Example: a temperature of 26 shows as 26 followed by the unit string.
		modelTemperature.setText(key2Value.getTemperature() + Unit);
		modelWind.setText(AirModelManager.loadWindName(mContentView.getContext(), key2Value.getWind()));

		modelName.setTextColor(color);
		modelTemperature.setTextColor(color);
		modelWind.setTextColor(color);

		// The icon gets the same mode colour as the three text fields.
		AttachImageController.reloadImageByState(modelImage, AirModelManager.loadSwitchIcon(mContentView.getContext(), key2Value.getModel()), color);
	}

}
