/*
 * Supplies the page views for the controller help pager and has a helper that puts icons into
 * text. initPages inflates five layouts in order into mContentPages, and pages one, four and five
 * load an animated resource into an EAGifView. initConfigFailTextContent replaces the first
 * occurrence of the power and restart strings in a TextView with icon images.
 */
package com.selmerel.easmartpower.phone.help.controller;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.more.AbstractHelpActivity;
import com.selmerel.view.EAGifView;

/**
 * 遥控帮助详情
 */
public class HelpControllerDetailActivity extends AbstractHelpActivity {

    String power = "";
    String restart = "";
    /**
     * Extra pixels added to both the width and the height of each icon's bounds.
     */
    int paddingBottom = 0;

    @Override
    @SuppressLint("NewApi")
    protected void initPages() {
        // Inflated with the pager as parent for layout params but not attached to it. Pages are
        // appended in this order, one through five.
        View view = mInflater.inflate(R.layout.v133_help_detail_controller_one, mViewPager, false);
        // setLayerType exists only from API 11, so the check skips it on older versions. The
        // software layer applies to this first page only, which then draws without hardware
        // acceleration.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {  
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
        }
        EAGifView gifView = (EAGifView) view.findViewById(R.id.help_detail_mohe_icon);
        gifView.setMovieResource(R.drawable.help_detail_controller_one_center_icon);
        // Requests a new layout after the movie is set, so the view can measure again for its new
        // content.
        gifView.requestLayout();
        mContentPages.add(view);

         view = mInflater.inflate(R.layout.v133_help_detail_controller_two, mViewPager, false);
         mContentPages.add(view);

         view = mInflater.inflate(R.layout.v133_help_detail_controller_three, mViewPager, false);
         mContentPages.add(view);

         view = mInflater.inflate(R.layout.v133_help_detail_controller_four, mViewPager, false);
         // Page four reuses the id from page one's layout, while page five looks up a different
         // id.
         EAGifView pageFourGifView = (EAGifView) view.findViewById(R.id.help_detail_mohe_icon);
         pageFourGifView.setMovieResource(R.drawable.help_detail_controller_four_center_icon);
         pageFourGifView.requestLayout();
         mContentPages.add(view);

         view = mInflater.inflate(R.layout.v133_help_detail_controller_five, mViewPager, false);
         EAGifView pageFiveGifView = (EAGifView) view.findViewById(R.id.help_detail_controller_icon);
         pageFiveGifView.setMovieResource(R.drawable.help_detail_controller_five_icon);
         pageFiveGifView.requestLayout();
         mContentPages.add(view);
    }

    private void initConfigFailTextContent(TextView tv) {
        try {
            String tip = tv.getText().toString();
            SpannableString sp = new SpannableString(tip);

            // Only the first match of each marker is replaced; a marker that is not found leaves
            // that part as plain text.
            int powerIndex = tip.indexOf(power);
            int restartIndex = tip.indexOf(restart);

            if (powerIndex >= 0) {
                Drawable powerDrawable = ResourcesUtil.getDrawable(this, R.drawable.v13_config_tip_power_icon);
                // For example, a 24x24 icon with paddingBottom 4 gets bounds from 0,0 to 28,28,
                // which enlarges the drawn image.
                powerDrawable.setBounds(0, 0, powerDrawable.getIntrinsicWidth()+paddingBottom, powerDrawable.getIntrinsicHeight()+paddingBottom);
                sp.setSpan(new ImageSpan(powerDrawable), powerIndex,
                        powerIndex + power.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (restartIndex >= 0) {
                Drawable restartDrawable = ResourcesUtil.getDrawable(this, R.drawable.v13_config_tip_textrestart_icon);
                restartDrawable.setBounds(0, 0, restartDrawable.getIntrinsicWidth()+paddingBottom, restartDrawable.getIntrinsicHeight()+paddingBottom);
                sp.setSpan(new ImageSpan(restartDrawable), restartIndex,
                		restartIndex + restart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置TextView显示富文本
            tv.setText(sp);
        } catch (Exception e) {
            // Any exception is printed and the text stays as it was, since setText is the last
            // step.
            e.printStackTrace();
        }
    }

}
