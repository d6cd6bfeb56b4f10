/*
 * Renders one inflated layout three times into off-screen bitmaps, swapping its image drawable
 * between renders, and hands the results to the link page view. The first render fills the open
 * list and the second fills the close list. The third is passed as a separate bitmap and is kept
 * for a later re-initialisation. A controller attaches long-press handling to the same view. The
 * gesture callbacks consume nothing, and long press only logs.
 */
package com.selmerel.easmartpower.phone.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.easmartpower.R;
import com.rallevio.library.linkpageview.EALinkPageView;
import com.rallevio.library.linkpageview.EALinkPageViewController;

import java.util.ArrayList;
import java.util.List;

public class RelationTestActivity extends Activity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    EALinkPageView mSudokoView;
    /**
     * Eight references to one Bitmap object, from the first render.
     */
    List<Bitmap> list;
    /**
     * Eight references to the second render's Bitmap.
     */
    List<Bitmap> closeList;
    private Bitmap bitmap;
    GestureDetector gd;// 手势

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_activity_main);

        mSudokoView = (EALinkPageView) findViewById(R.id.sudoko);
        mSudokoView
                .setOnLockFinishListener(new EALinkPageView.OnLockFinishListener() {

                    @Override
                    public void finish(StringBuilder mStringBuilder) {
                    }

                });
        // Enabled before the controller attaches its long-press handling to this view.
        mSudokoView.setLongClickable(true);
        EALinkPageViewController mSudokuController = new EALinkPageViewController(
                mSudokoView);
        mSudokuController.setOnSudukoLongPressed(mSudokoView);

        LayoutInflater inflater = LayoutInflater.from(RelationTestActivity.this);
        list = new ArrayList<Bitmap>();
        closeList = new ArrayList<Bitmap>();
        
        // With a null parent the root's XML layout params are not applied, so getBitmapFromView
        // sizes the view explicitly.
        View view = inflater.inflate(R.layout.p_button_cp, null);
        bitmap = getBitmapFromView(view, 200, 300);
        
        // add stores the reference, so all eight entries share one Bitmap.
        list.add(bitmap);
        list.add(bitmap);
        list.add(bitmap);
        list.add(bitmap);
        list.add(bitmap);
        list.add(bitmap);
        list.add(bitmap);
        list.add(bitmap);
        
        // Changing the drawable on the same view and rendering again yields a new Bitmap, so
        // bitmaps already in the lists keep the old image.
        ImageView image = (ImageView)view.findViewById(R.id.image);
        image.setImageResource(R.drawable.test_device_close);
        
        bitmap = getBitmapFromView(view, 200, 300);
        closeList.add(bitmap);
        closeList.add(bitmap);
        closeList.add(bitmap);
        closeList.add(bitmap);
        closeList.add(bitmap);
        closeList.add(bitmap);
        closeList.add(bitmap);
        closeList.add(bitmap);
        
        image.setImageResource(R.drawable.test_attach_open);
        // The field now holds the third render, which initCircleDelayed also reuses.
        bitmap = getBitmapFromView(view, 200, 300);

        mSudokoView.init(list, closeList, bitmap, null);

        isNormal = true;
    }

    private void initCircleDelayed() {
        // mHandler is created on the thread that constructs the activity. After 2000 ms it runs
        // this, reading list, closeList and bitmap as they are at that moment.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                mSudokoView.initCircle(list, closeList, bitmap, null, null);
            }
        }, 2000);
    }

    private Handler mHandler = new Handler() {

    };

    private boolean isNormal;

    /**
     * Renders a detached view into a new ARGB_8888 bitmap of exactly defaultWidth by
     * defaultHeight. For 200 by 300 that is 200 × 300 × 4 = 240,000 bytes.
     */
    private Bitmap getBitmapFromView(View view, int defaultWidth,
            int defaultHeight) {
        // 计算view的宽高
        int width = View.MeasureSpec.makeMeasureSpec(defaultWidth,
                View.MeasureSpec.AT_MOST);
        // AT_MOST lets the view measure up to these bounds, but layout below fixes its frame at
        // the full size anyway.
        int height = View.MeasureSpec.makeMeasureSpec(defaultHeight,
                View.MeasureSpec.AT_MOST);
        // 确认所有子view的大小
        view.measure(width, height);
        view.layout(0, 0, defaultWidth, defaultHeight);

        Bitmap bitmap = Bitmap.createBitmap(defaultWidth, defaultHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 绘制背景
        canvas.drawColor(Color.TRANSPARENT);
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas and clears
        // no flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns false so the event is not treated as consumed, as do the other gesture callbacks
        // below.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.v("onLongPress", "onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gd.onTouchEvent(event);
    }
}
