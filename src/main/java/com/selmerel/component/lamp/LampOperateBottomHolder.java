/*
 * Fills a horizontal pager with 18 pages that cycle through the three wind values and reports the
 * selected page as a wind value. The start page is the middle value plus 300. Because 300 is
 * divisible by 3, that page reduces back to the middle value in getValue.
 */
package com.selmerel.component.lamp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.model.AirModelManager;
import com.selmerel.component.common.HorizontalViewPagerViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAAirWindEnum;

import java.util.ArrayList;

public class LampOperateBottomHolder extends HorizontalViewPagerViewHolder {

    public LampOperateBottomHolder(View mContentView) {
        super(mContentView);
    }

    @Override
    protected void initItemViews() {
        mViewList = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
        // Page i shows the wind value i % 3; for example, i = 4 shows value 1.
        for (int i = 0; i < 18; ++i) {
            View tempView = inflater.inflate(R.layout.attach_controller_air_modeltemperature_item_cp, null);

            TextView name = (TextView) tempView.findViewById(R.id.common_verticalviewpager_temperatureTv);
            if (name != null) {
                name.setText(AirModelManager.loadWindName(mContentView.getContext(), EAAirWindEnum.fromValue(i % 3)));
            }
            mViewList.add(tempView);
        }
        mViewPager.setCurrentItem(EAAirWindEnum.middle.getValue() + 300);
    }

    public EAAirWindEnum getValue() {
        // For example, a selected index of 302 maps to wind value 2.
        return EAAirWindEnum.fromValue(mSelectedIndex % 3);
    }
}
