package com.selmerel.component.attach.air;

import android.view.View;
import android.widget.ImageView;

import com.selmerel.component.common.VerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAAirWindEnum;

import java.util.ArrayList;

/**
 * Vertical picker of the wind strength (low, middle, high) in the air study menu; the page
 * position modulo 3 gives the wind.
 */
public class AttachAirStudyWindViewHolder extends VerticalViewPagerViewHolder {

	/**
	 * Ordered by wind value, so WIND_ICONS[value] is that wind's icon. It must hold MODEL_SIZE
	 * entries.
	 */
	private static final int[] WIND_ICONS = { R.drawable.v13_attach_air_center_wind_low_icon,
			R.drawable.v13_attach_air_center_wind_middle_icon, R.drawable.v13_attach_air_center_wind_high_icon };

	public AttachAirStudyWindViewHolder(View parent) {
		super(parent);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		// 12 views, a multiple of 3, so view i always shows wind i % 3.
		for (int i = 0; i < 12; i++) {
			ImageView image = new ImageView(mContentView.getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setImageResource(WIND_ICONS[i % EAAirWindEnum.MODEL_SIZE]);
			mViewList.add(image);
		}
		// 300 is a multiple of 3, so the start page is low, with room to scroll back.
		mViewPager.setCurrentItem(EAAirWindEnum.low.getValue() + 300);
	}

	/**
	 * Only the page position modulo MODEL_SIZE matters. For example, page 301 gives 301 % 3 = 1,
	 * the same wind as page 1.
	 */
	public EAAirWindEnum getValue() {
		return EAAirWindEnum.fromValue(mSelectedIndex % EAAirWindEnum.MODEL_SIZE);
	}
}
