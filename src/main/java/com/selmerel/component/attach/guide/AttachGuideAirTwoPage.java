/*
 * Second air-conditioner learning guide page. It fills a sample mode item with the warn mode's
 * icon and name in the red item colour, shows the middle wind name, and makes the whole page a
 * "continue" tap target for the shared click listener.
 */
package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.model.AirModelManager;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnGuidePageChangedListener;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirModelItemEnum;
import com.velneria.vo.enums.EAAirWindEnum;

/**
 * 空调学习的第二步引导页
 * 
 * 
 */
public class AttachGuideAirTwoPage extends BaseAttachGuidePage {

	@Override
	public void onSucc() {

	}

	@Override
	public void onFail() {

	}

	@Override
	public ViewGroup loadContentView(LayoutInflater inflater,
			ViewGroup container,
			OnGuidePageChangedListener onPageChangedListener, String[] flags,
			int[]... location) {

		/* 加载引导页布局 */
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_guide_air_loadingtwo_page, container, false);
		// mButton points at the item content, but the click handler below goes on the whole page
		// view, not on this view.
		mButton = mContentView
				.findViewById(R.id.attach_study_air_loadingtwo_itemcontent);

		ImageView modelItemImg = (ImageView) mContentView
				.findViewById(R.id.attach_control_air_center_modelItemImage);
		TextView modelItemName = (TextView) mContentView
				.findViewById(R.id.attach_control_air_center_modelItemName);

		// 默认显示warn模式
		EAAirModelEnum modelEnum = EAAirModelEnum.warn;
		// Icon and name are both looked up through the page's own context for the warn mode chosen
		// above.
		modelItemImg.setImageDrawable(AirModelManager.loadSwitchIcon(
				mContentView.getContext(), modelEnum));
		modelItemName.setText(AirModelManager.loadName(mContentView.getContext(),
				modelEnum));

		// One colour, for the red item style, is used for both the name text and the
		// reloadImageByState call below, so the icon and the text share it.
		int color = AirModelManager.loadItemColor(mContentView.getContext(),
				EAAirModelItemEnum.Red);
		modelItemName.setTextColor(color);
		AttachImageController.reloadImageByState(modelItemImg,
				AirModelManager.loadSwitchIcon(mContentView.getContext(),
						modelEnum), color);

		// 上方的温度显示
		TextView temperatureTv = (TextView) mContentView
				.findViewById(R.id.attach_study_air_loadingtwo_temperature);

		TextView windTv = (TextView) mContentView
				.findViewById(R.id.attach_study_air_loadingtwo_wind);
		String windName = AirModelManager.loadWindName(
				mContentView.getContext(),
				EAAirWindEnum.middle);
		windTv.setText(windName);

		// A tap anywhere on the page, not only on the item, reaches onClickListener, with the page
		// carrying the "continue" tag.
		mContentView.setOnClickListener(onClickListener);//点击后继续
		mContentView
				.setTag("continue");

		mOnPageChangedListener = onPageChangedListener;

		return mContentView;
	}

	@Override
	public void disMissContent() {

	}

}
