/*
 * Popup window holding two wheel pickers, one for a start hour and one for an end hour. The
 * constructor inflates the layout and registers a single change listener on both wheels, so one
 * callback handles changes from either. settime then gives both wheels their adapters and selected
 * positions, and must run before the wheels can show values.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selmerel.easmartpower.R;
import com.selmerel.widget.NumericWheelAdapter;
import com.selmerel.widget.OnWheelChangedListener;
import com.selmerel.widget.WheelView;

public class TimePopuWindow extends PopupWindow {

    private WheelView startTime;
    private WheelView endTime;
    private View pWview;

    public TimePopuWindow(Context context, OnWheelChangedListener changedListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pWview = inflater.inflate(R.layout.timepopuwindow, null);
        startTime = (WheelView) pWview.findViewById(R.id.starttime);
        endTime = (WheelView) pWview.findViewById(R.id.endtime);
        startTime.addChangingListener(changedListener);
        endTime.addChangingListener(changedListener);
        setContentView(pWview);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive key and touch input while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(Color.GRAY);
        setBackgroundDrawable(dw);
        update();

    }

    public void settime(int starthour, int endhour) {
        startTime = (WheelView) pWview.findViewById(R.id.starttime);
        endTime = (WheelView) pWview.findViewById(R.id.endtime);
        // Both wheels get an adapter built with bounds 0 and 24 and a two-digit format, and both
        // wrap around. The hours are passed in directly as item positions.
        startTime.setAdapter(new NumericWheelAdapter(0, 24, "%02d"));
        startTime.setCyclic(true);
        endTime.setAdapter(new NumericWheelAdapter(0, 24, "%02d"));
        endTime.setCyclic(true);
        startTime.setCurrentItem(starthour);
        endTime.setCurrentItem(endhour);
    }
}
