/*
 * Shows a floating preview of an expression while the user long-presses a grid cell and then
 * drags. A long press sets show and attaches the preview view to the WindowManager above the cell.
 * From then on onTouchEvent consumes the gesture. Moving onto another cell moves and refills the
 * preview, and lifting the finger removes it. ExpressionViewPager reads show to stop paging during
 * the drag.
 */
package com.selmerel.component.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selmerel.easmartpower.R;
import com.selmerel.view.EAGifView;

/**
 *
 * 表情预览效果
 *
 */
public class ExpressionGridView extends GridView {
    private DisplayMetrics dm;

    private View showImage;//显示的控件
    private WindowManager.LayoutParams mWindowLayoutParams;
    private WindowManager mWindowManager;
    /**
     * -1 means the preview is not attached. showExpression adds it in that case and after that
     * only updates its layout.
     */
    private int curPosition = -1;//点击控件所在位置

	public boolean show;//显示?

    public ExpressionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

		//长按监控
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting show lets onTouchEvent take over the rest of the gesture and makes
				// ExpressionViewPager stop intercepting.
				show = true;
				showExpression(position);
				return false;
			}
		});

        showImage = View.inflate(context, R.layout.chat_expression_show_view, null);//预览弹出框

        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mWindowLayoutParams.width = LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = LayoutParams.WRAP_CONTENT;

        dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);



    }


	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (show) {//已显示?
            // While the preview is shown, every event is consumed. Moving to a new cell re-targets
            // the preview, and moving off all cells dismisses it through showExpression. Lifting
            // the finger, or any other action, also dismisses it.
            switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                dismissExpression();//取消下拉显示
                break;
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());//所在按钮位置
                if(curPosition != position){//不是当前显示的控件
                    showExpression(position);//显示框
                }
                break;
            default:
                dismissExpression();//取消下拉显示
                break;
            }
            result = true;
        } else {
            result = super.onTouchEvent(ev);
        }
        return result;//返回是否在展示
    }

    private void showExpression(int position) {
        if(position < 0){//不在任何表情上
            dismissExpression();//取消显示
        }else{
            EAGifView img = (EAGifView) showImage.findViewById(R.id.expression);
            // Adapter items must be Integer resource ids, or this cast throws.
            img.setMovieResource((Integer) getItemAtPosition(position));//显示图片
            img.requestLayout();

            int[] location = new int[2];//获取位置
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by the first visible position.
            View child = getChildAt(position - getFirstVisiblePosition());
            child.getLocationInWindow(location);

            // With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom screen
            // edges. For example, on a 1080x1920 screen a 120-wide cell at (200, 1500) gives x =
            // 760 and y = 420. The preview's right edge then lines up with the cell's right edge,
            // and its bottom sits at the cell's top.
            mWindowLayoutParams.x = dm.widthPixels - location[0] - child.getWidth();
            mWindowLayoutParams.y = dm.heightPixels - location[1];
            if(curPosition == -1){//显示弹出框
                mWindowManager.addView(showImage, mWindowLayoutParams);
            }else{
                mWindowManager.updateViewLayout(showImage, mWindowLayoutParams);
            }

            curPosition = position;//记录位置
        }
    }

    private void dismissExpression() {
    	show = false;//不显示
    	curPosition = -1;
        mWindowManager.removeView(showImage);//移除预览控件
    }

}
