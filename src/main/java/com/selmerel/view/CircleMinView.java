/*
 * Draws a rotatable minute dial: a ring bitmap with minute labels laid along arcs, a badge at the
 * top showing the selected minute, and a white block starting where the ring bitmap ends. The
 * constructor reads styled attributes once through initData, which sizes everything from the ring
 * bitmap; onLayout then places the centre so the ring's top touches y = 0. setAdapter supplies the
 * items and the degrees per item, and setCurMin turns a minute into startAngle. Each onDraw walks
 * all items and advances startAngle item by item; the item whose arc crosses 270 degrees (the top,
 * in Canvas's clockwise angles from the positive x axis) becomes curMin and is reported to the
 * listener. A one-finger drag shifts startAngle and invalidates, so the selected minute is
 * recomputed during the next draw.
 */
package com.selmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmerel.adapter.CircleViewAdapter;
import com.selmerel.easmartpower.R;

/**
 * setAdapter and setCurMin need to run before the view is drawn with items: drawItem divides the
 * circle by the adapter's count and calls equals on curMin for the top item.
 */
public class CircleMinView extends View {

    private TextPaint itemsPaint;
    private TextPaint valuePaint;
    private Paint paint;
    private Paint noVisablePaint;

    private int item_size = 0;// 分钟数字大小
    private int value_size = 0;// 当前分钟值大小

    private CircleViewAdapter adapter = null;

    private float mTop = 10;// 表盘框离控件上下边框的空格距离
    private float mLeft = 50;// 表盘框离控件左右边框的空格距离
    float sweepAngle = 0;// 每一个刻度-分钟标尺之间的角度
    /**
     * Degrees, clockwise from the positive x axis as Canvas arcs use, at which the next item's arc
     * begins; setCurMin sets it, a drag shifts it, and every drawItem pass adds drawAngle once per
     * item. With 60 items a pass adds 6 × 60 = 360, so the dial keeps its place modulo 360 from
     * frame to frame.
     */
    float startAngle = 0;// 随之变化的起始位置
    float textSweepAngle = 0;// 每一个文字开始绘制时的角度
    float preSweepAngle = 0;

    private OnMinSelectedChangeListener selectedChangeListener;

    private static final int TEXT_COLOR = 0xff969696;// 时间文字颜色
    private static final int VALUE_TEXT_COLOR = 0xfff64b4b;// 当前时间值颜色
    private static final int ITEMS_TEXT_COLOR = 0xff5f5a55;// 分钟刻度文字颜色
    /**
     * Valid only between the constructor and the end of initData.
     */
    TypedArray typeArray;
    Context context;

    /**
     * defStyle goes to obtainStyledAttributes, while the superclass always receives
     * R.attr.circleViewStyle.
     */
    public CircleMinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, R.attr.circleViewStyle);
        this.context = context;
        typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleView, defStyle, 0);
        initData();
    }

    public CircleMinView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circleViewStyle);
    }

    private Bitmap min_bit;
    private Bitmap value_bit;// 顶部时间值背景图
    private int ringWidth;// 表盘绘画框厚度

    private int center_x;// 中心x坐标
    private int center_y;// 中心y坐标
    private int innerCircle;// 内圈园的半径
    private int visableHeight = 0;// 底部遮挡区域高度

    /**
     * Every size here comes from the ring bitmap: for a 400 × 300 minImage with ringWidth 40,
     * innerCircle is 200 − 40 = 160 and visableHeight is 400 − 300 = 100. The minImage and
     * valueImage attributes must resolve to drawables, since drawableToBitmap returns null
     * otherwise and the getWidth calls below throw.
     */
    public void initData() {
        // The TypedArray is recycled below and cannot be read again.
        min_bit = drawableToBitmap(typeArray.getDrawable(R.styleable.CircleView_minImage));
        value_bit = drawableToBitmap(typeArray.getDrawable(R.styleable.CircleView_valueImage));
        ringWidth = typeArray.getDimensionPixelSize(R.styleable.CircleView_ringWidth, 0);
        innerCircle = min_bit.getWidth() / 2 - ringWidth;
        // A ring bitmap shorter than it is wide has its lower part cut off; this difference is the
        // strip painted by drawNoVisable and excluded from touches by isInMinRang.
        visableHeight = min_bit.getWidth() - min_bit.getHeight();
        valueHeight = value_bit.getHeight();
        valueWidth = value_bit.getWidth();
        value_size = typeArray.getDimensionPixelSize(R.styleable.CircleView_valueSize, 0);
        item_size = typeArray.getDimensionPixelSize(R.styleable.CircleView_itemSize, 0);
        // Read by index 7 of the CircleView styleable array; it becomes the offset passed to
        // drawTextOnPath for each label.
        item_move = typeArray.getDimensionPixelSize(7, 0);
        typeArray.recycle();
        // Labels follow an arc of this radius, so they run along the ring's inner edge.
        this.txtR_min = innerCircle;
        noVisablePaint = new Paint();
        noVisablePaint.setAntiAlias(true);
        noVisablePaint.setColor(context.getResources().getColor(
                com.rallevio.library.R.color.white));
        noVisablePaint.setStyle(Paint.Style.FILL);
        if (valuePaint == null) {
            valuePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            valuePaint.setTextSize(value_size);
            valuePaint.setColor(VALUE_TEXT_COLOR);
            valuePaint.setAntiAlias(true);
            valuePaint.setFakeBoldText(true);
            valuePaint.setShadowLayer(0.1f, 0, 0.1f, 0xffc0c0c0);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        if (itemsPaint == null) {
            itemsPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            itemsPaint.setTextSize(item_size);
            itemsPaint.setColor(ITEMS_TEXT_COLOR);
        }
    }

    /**
     * 设置适配器
     */
    public void setAdapter(CircleViewAdapter adapter) {
        this.adapter = adapter;
        // Integer division: 60 items give 6 degrees each, and only counts that divide 360 fill the
        // circle exactly. An adapter with no items throws ArithmeticException here.
        drawAngle = 360 / adapter.getItemsCount();
        invalidate();
    }

    private String curMin;// 顶部背景内显示的分钟值

    /**
     * 设置顶部当前所选分钟值
     */
    public void setCurMin(String min) {
        // Both getMin and the next line parse min as a decimal int, so a non-numeric string throws
        // NumberFormatException before any field changes.
        this.curMin = getMin(min);
        // The factor 6 equals drawAngle only for a 60-item adapter. Trace for "5": startAngle =
        // −30 + 265 = 235; in drawItem item i spans 235 + 6i to 241 + 6i, and i = 5 is the first
        // whose span reaches 270 (265 to 271), so index 5 is taken as the top item.
        startAngle = -Integer.parseInt(min) * 6 + 265;// 265为修正角度原始角度，就是当前有多少圈刻度开始画的角度位置，不变的
        invalidate();
    }

    /**
     * 从外面控制当前值是否高亮
     */
    public void setValuePaint(boolean flag) {
        // true restores the red value and dark label colours; false greys both, so the badge
        // number and the labels dim together.
        if (flag) {
            valuePaint.setColor(VALUE_TEXT_COLOR);
            itemsPaint.setColor(ITEMS_TEXT_COLOR);
        } else {
            valuePaint.setColor(TEXT_COLOR);
            itemsPaint.setColor(TEXT_COLOR);
        }
        invalidate();
    }

    public String getMin(String m) {
        int min = Integer.parseInt(m);
        // Pads one-digit values: "7" gives "07", "12" stays "12".
        return min < 10 ? "0" + min : "" + min;
    }

    public String getCurMin() {
        return this.curMin;
    }

    private int valueHeight;// 顶部分钟数值背景高度
    private int valueLeft = 0;
    private int valueTop = 0;
    private int valueWidth;// 顶部分钟数值背景宽度

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted in order, each over the previous: ring, labels, badge background,
        // badge number, then the white block. drawItem runs before the badge so a curMin it
        // changes already shows in this frame.
        super.onDraw(canvas);
        drawRand(canvas);
        float left = center_x - txtR_min;
        float top = center_y - txtR_min;
        float right = center_x + txtR_min;
        float bottom = center_y + txtR_min;
        // Square around the centre with half-side txtR_min; label arcs are taken from its
        // inscribed circle.
        RectF localRectf = new RectF(left, top, right, bottom);
        drawItem(localRectf, canvas);
        drawValueRect(canvas);// 绘制顶部当前值背景块
        drawValueText(canvas);// 绘制顶部当前值数值
        drawNoVisable(canvas);
    }

    /**
     * 顶部当前值
     */
    private void drawValueRect(Canvas canvas) {
        // With center_y set in onLayout to the outer radius, this comes to −valueHeight/2: the
        // badge is centred on the ring's top edge at y = 0 and its upper half lies at negative y.
        valueTop = center_y - innerCircle - ringWidth - valueHeight / 2;
        valueLeft = center_x - valueWidth / 2;
        canvas.drawBitmap(value_bit, valueLeft, valueTop, null);
    }

    /**
     * 绘制顶部当前值
     */
    private void drawValueText(Canvas canvas) {
        try {
            // The baseline sits three quarters down the badge and the text starts a sixth of its
            // width in; any exception from drawText is printed and the frame goes on with the next
            // layer.
            canvas.drawText(curMin, valueLeft + valueWidth / 6, valueTop
                    + valueHeight * 3 / 4, valuePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks items in adapter order; item i owns the arc from startAngle to startAngle + drawAngle,
     * and startAngle is advanced after each item, so this both draws and turns the dial. Once an
     * item passes one of the selection checks below, bCanDrawText skips those checks for the rest
     * of the pass.
     */
    public void drawItem(RectF localRectf, Canvas canvas) {
        boolean bCanDrawText = true;
        // 根据当前的角度和圆心得到下一个标尺的坐标
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                // 每循环一次增加一个
                sweepAngle = drawAngle;
                // 每循环一次增加一个标尺文字位置
                textSweepAngle = startAngle + drawAngle;
                // 根据当前的角度和圆心得到下一个标尺的坐标
                double tempAdjacentSide = Math.abs(Math.cos(textSweepAngle
                        * Math.PI / 180)
                        * innerCircle * 4 / 3);
                double tempOppositeSide = Math.abs(Math.sin(textSweepAngle
                        * Math.PI / 180)
                        * innerCircle * 4 / 3);
                if (textSweepAngle > 360) {
                    textSweepAngle = textSweepAngle % 360;
                }
                double xPosition = 0;
                double yPosition = 0;
                if (textSweepAngle >= 0 && textSweepAngle < 90) {
                    xPosition = tempAdjacentSide + (mLeft + innerCircle);
                    yPosition = tempOppositeSide + (mTop + innerCircle);
                } else if (textSweepAngle >= 90 && textSweepAngle < 180) {
                    xPosition = mLeft + innerCircle - tempAdjacentSide;
                    yPosition = tempOppositeSide + (mTop + innerCircle);
                } else if (textSweepAngle >= 180 && textSweepAngle < 270) {
                    xPosition = mLeft + innerCircle - tempAdjacentSide;
                    yPosition = mTop + innerCircle - tempOppositeSide;
                } else {
                    xPosition = tempAdjacentSide + (mLeft + innerCircle);
                    yPosition = mTop + innerCircle - tempOppositeSide;
                }
                // 画刻度文字
                if (Integer.parseInt(adapter.getItem(i)) % 5 == 0) {// 5的倍数画文字
                    // Java's % keeps the sign, so a negative angle such as −89 (setCurMin("59")
                    // gives −354 + 265) never falls in the 15–150 range and its label is drawn.
                    if (!(startAngle % 360 > 15 && startAngle % 360 < 150)) {// 角度在15到150之间时不画文字
                        Path mPath = new Path();
                        // The path is this item's arc plus 10 extra degrees; text starts 5 px
                        // along it and item_move shifts it off the arc.
                        mPath.addArc(localRectf, startAngle, sweepAngle + 10);
                        canvas.drawTextOnPath((adapter.getItem(i)), mPath, 5,
                                item_move, itemsPaint);
                    }
                }

                // 确定顶部分钟文字显示位置
                float sTempSweepAngle = startAngle % 360;
                startAngle += sweepAngle;
                float eTempSweepAngle = (sTempSweepAngle + sweepAngle);

                if (bCanDrawText) {
                    // Arc spanning the 360/0 degree mark: a multiple-of-5 item that also meets the
                    // 90-degree test is drawn by drawMinText at its fixed point.
                    if (eTempSweepAngle >= 360 && sTempSweepAngle <= 360) {
                        // 画顶部刻度条上正下方竖线刻度文字
                        eTempSweepAngle = eTempSweepAngle % 360;
                        if ((sTempSweepAngle <= 90 || eTempSweepAngle >= 90)
                                && Integer.parseInt(adapter.getItem(i)) % 5 == 0) {
                            drawMinText(canvas,
                                    String.valueOf(adapter.getItem(i)));
                            bCanDrawText = false;
                        }
                    } else if (sTempSweepAngle <= 270
                            && eTempSweepAngle % 360 >= 270) {// 转到顶部的刻度作为当前值
                        // An arc from at most 270 to at least 270 holds the top of the dial; a new
                        // item there replaces curMin, redraws the number and notifies the listener
                        // from inside onDraw, while an unchanged item only stops the checks.
                        if (!this.curMin.equals(adapter.getItem(i))) {
                            this.curMin = adapter.getItem(i);
                            drawValueText(canvas);
                            if (selectedChangeListener != null)
                                selectedChangeListener
                                        .onMinuteSelectedChange(getCurMin());
                        }
                        bCanDrawText = false;
                    }
                }
            }
        }
    }

    private void drawMinText(Canvas canvas, String text) {
        // Fixed position: x = mLeft + innerCircle, baseline at mTop + 2 × innerCircle + 10,
        // independent of center_x and center_y.
        canvas.drawText(text, mLeft + innerCircle, mTop + innerCircle * 2 + 10,
                itemsPaint);
    }

    private int noVisableLeft = 0;
    private int noVisableTop = 0;
    private int noVisableRight = 0;
    private int noVisableBottom = 0;
    private int txtR_min;

    /**
     * 画绘制表盘
     */
    public void drawRand(Canvas canvas) {
        // The bitmap's top-left is the centre minus the outer radius on both axes; with center_y
        // equal to that radius the bitmap starts at y = 0.
        canvas.drawBitmap(min_bit, center_x - innerCircle - ringWidth,
                center_y - innerCircle - ringWidth, null);
    }

    /**
     * 绘制失能区域，不可见
     */
    private void drawNoVisable(Canvas canvas) {
        // Covers a bitmap-wide strip ending at the full circle's bottom. For a 400 × 300 ring
        // bitmap the circle's bottom is at y = 400, and visableHeight 100 puts the strip from y =
        // 300 to 400, exactly where the bitmap ends.
        noVisableLeft = center_x - innerCircle - ringWidth;
        noVisableBottom = center_y + innerCircle + ringWidth;
        noVisableRight = noVisableLeft + min_bit.getWidth();
        noVisableTop = noVisableBottom - visableHeight;
        canvas.drawRect(noVisableLeft, noVisableTop, noVisableRight,
                noVisableBottom, noVisablePaint);
    }

    /**
     * IDLE until a press, DOWN after it, DRAGGING from the first move on; mLastX and mLastY hold
     * the previous point that each rotation step measures from.
     */
    private int mTouchMode;
    private int mLastX;
    private int mLastY;
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger events are handled here; with more pointers the event goes straight to
        // the default View handling.
        int point = event.getPointerCount();
        if (point == 1) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            double focalX = 0;
            double focalY = 0;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A disabled view still asks the parent not to intercept but records no start
                    // point, and mTouchMode stays as it was.
                    if (isEnabled()) {
                        mLastX = x;
                        mLastY = y;
                        mTouchMode = TOUCH_MODE_DOWN;
                        focalX = Math.abs((mLastX
                                - center_x));
                        focalY = Math
                                .abs((mLastY - center_y));
                        dA = getDistance(focalX, focalY);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // A drag ends through stopDrag; a tap inside the dial box only repaints, since
                    // selection is recomputed in drawItem.
                    if (mTouchMode == TOUCH_MODE_DRAGGING) {
                        stopDrag(event);
                        mTouchMode = TOUCH_MODE_IDLE;
                    } else {
                        if (isInMinRang(x, y)) {
                            invalidate();
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel resets to IDLE and releases the parent whether or not a drag was
                    // running.
                    if (mTouchMode == TOUCH_MODE_DRAGGING) {
                        stopDrag(event);
                    }
                    mTouchMode = TOUCH_MODE_IDLE;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    switch (mTouchMode) {
                        case TOUCH_MODE_DOWN:
                            // The first move only moves the reference point to the current
                            // position and switches to dragging, so the distance from press to
                            // first move never turns the dial.
                            mLastX = x;
                            mLastY = y;
                            mTouchMode = TOUCH_MODE_DRAGGING;
                            focalX = Math.abs((mLastX
                                    - center_x));
                            focalY = Math
                                    .abs((mLastY - center_y));
                            dA = getDistance(focalX, focalY);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case TOUCH_MODE_DRAGGING:
                            getParent().requestDisallowInterceptTouchEvent(true);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Moves outside the dial box are consumed without turning, and the
                            // reference point stays put, so the next move inside measures from the
                            // last accepted point.
                            if (!isInMinRang(x, y)) {
                                return true;
                            }
                            // abs does not change the results, since getDistance squares both
                            // legs: dC is the chord from the last point to the current one, dB the
                            // current point's distance from the centre.
                            focalX = Math.abs((event.getX() - mLastX));
                            focalY = Math.abs((event.getY() - mLastY));
                            dC = getDistance(focalX, focalY);
                            focalX = Math.abs((event.getX()
                                    - center_x));
                            focalY = Math
                                    .abs((event.getY() - center_y));
                            dB = getDistance(focalX, focalY);
                            // This is the law of cosines on the triangle formed by the dial
                            // centre, the last touch point and the current point, giving the angle
                            // swept at the centre. If dA or dB is 0 (a touch exactly on the
                            // centre), the angle is taken as zero. cos is kept within ±1 so that
                            // Math.acos stays defined.
                            double cos = dA * dB == 0 ? 1 : (dA * dA + dB * dB - dC * dC)
                                    / (2 * dA * dB);
                            // Example: dA = dB = dC = 100 gives cos = (10000 + 10000 − 10000) /
                            // 20000 = 0.5, so the dial turns by acos(0.5) = 60 degrees.
                            cos = Math.max(-1, Math.min(1, cos));
                            // The sign of the rotation depends on which half of the dial the last
                            // point was in and on the direction of the move. The centre is taken
                            // as (center_x, center_y), the same centre that drawing uses.
                            if (mLastY < center_y) {// 顶部
                                if (event.getY() >= center_y
                                        && mLastX <= center_x) {
                                    startAngle -= Math.acos(cos) * 180.0 / Math.PI;// 左上
                                } else if (event.getY() >= center_y
                                        && mLastX > center_x) {
                                    startAngle += Math.acos(cos) * 180.0 / Math.PI;// 右上
                                } else if (event.getX() - mLastX > 0)
                                    startAngle += Math.acos(cos) * 180.0 / Math.PI;// 正上
                                else if (event.getX() - mLastX < 0)
                                    startAngle -= Math.acos(cos) * 180.0 / Math.PI;
                            } else if (mLastY > center_y) {// 底部
                                // Below the centre: a move ending at or above the centre from the
                                // left half adds; otherwise a leftward move adds and a rightward
                                // one subtracts.
                                if (event.getY() <= center_y
                                        && mLastX <= center_x) {
                                    startAngle += Math.acos(cos) * 180.0 / Math.PI;// 右下
                                } else if (event.getY() <= center_y
                                        && mLastX <= center_x) {
                                    startAngle -= Math.acos(cos) * 180.0 / Math.PI;// 左下
                                } else if (event.getX() - mLastX < 0)
                                    startAngle += Math.acos(cos) * 180.0 / Math.PI;// 正下
                                else if (event.getX() - mLastX > 0)
                                    startAngle -= Math.acos(cos) * 180.0 / Math.PI;
                            } else if (mLastY == center_y
                                    && mLastX == center_x - innerCircle) {// 左边
                                // A last point on the centre line turns the dial only when it lies
                                // exactly innerCircle left or right of the centre; anywhere else
                                // on that line the move turns nothing.
                                if (event.getY() - mLastY < 0)
                                    startAngle += Math.acos(cos) * 180.0 / Math.PI;// 左上
                                else if (event.getY() - mLastY > 0)
                                    startAngle -= Math.acos(cos) * 180.0 / Math.PI;// 左下
                            } else if (mLastY == center_y
                                    && mLastX == center_x + innerCircle) {// 右边
                                if (event.getY() - mLastY > 0)
                                    startAngle += Math.acos(cos) * 180.0 / Math.PI;// 右下
                                else if (event.getY() - mLastY < 0)
                                    startAngle -= Math.acos(cos) * 180.0 / Math.PI;// 右上
                            }

                            invalidate();

                            // The current point becomes the reference and dA is refreshed, so each
                            // move measures only the angle since the previous event.
                            mLastX = (int) event.getX();
                            mLastY = (int) event.getY();
                            focalX = Math.abs((mLastX - center_x));
                            focalY = Math
                                    .abs((mLastY - center_y));
                            dA = getDistance(focalX, focalY);
                            // Returning here keeps drag moves away from the default View handling.
                            return true;
                        default:
                            break;
                    }
                }
                break;
            }
        } else {
            System.out.println("point != 1");
        }
        return super.onTouchEvent(event);
    }

    private void stopDrag(MotionEvent ev) {
        // Resets the mode first, then gives View's own handling a cancel copy of the event.
        mTouchMode = TOUCH_MODE_IDLE;
        cancelSuperTouch(ev);
    }

    /**
     * 向父类发送一个取消事件
     */
    private void cancelSuperTouch(MotionEvent ev) {
        // A copy is altered so the caller's event keeps its real action; the copy is recycled once
        // the base class has seen it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Tests the dial's bounding square minus the covered bottom strip: for a 400 × 300 ring bitmap
     * in a view 400 wide, x must lie in 0–400 and y in 0–300, edges included.
     */
    private boolean isInMinRang(float x,
                                float y) {
        float left = center_x - innerCircle - ringWidth;
        float top = center_y - innerCircle - ringWidth;
        float right = center_x + innerCircle + ringWidth;
        float bottom = center_y + innerCircle + ringWidth - visableHeight;
        if (x < left || x > right || y < top || y > bottom) {
            return false;
        }
        return true;
    }

    /**
     * dA is the distance from the centre to the reference point, dB to the current point, dC
     * between the two; all three feed the angle step in onTouchEvent.
     */
    private double dA = 0;
    private double dB = 0;
    private double dC = 0;

    /**
     * Euclidean length of (x, y): 3 and 4 give 5.
     */
    public double getDistance(double x, double y) {
        double z = Math.sqrt(x * x + y * y);
        return z;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Integer half: a 401-pixel-wide view gives 200. center_y ignores the view's height and
        // equals the outer radius, so the ring's top touches y = 0 and the circle's lower part
        // runs past the bitmap's height.
        center_x = (right - left) / 2;
        center_y = innerCircle + ringWidth;// 圆心坐标为（正中心x坐标，内圈到顶部高度+圆环宽度）
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize;
        int heightSize;

        int w;
        int h;

        // The desired size is the ring bitmap's; resolveSize keeps an exact spec and caps the size
        // by an at-most spec. min_bit must still be set here.
        widthSize = min_bit.getWidth();
        heightSize = min_bit.getHeight();

        w = resolveSize(widthSize, widthMeasureSpec);
        h = resolveSize(heightSize, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    // 间隔角度
    private float drawAngle;
    private float item_move;// 数字位置调整值

    /**
     * Called from inside onDraw, through drawItem, with the item string each time a different item
     * reaches the top; setCurMin does not call it.
     */
    public interface OnMinSelectedChangeListener {
        public void onMinuteSelectedChange(String curMinSelect);
    }

    public void setOnSelectedChangedListener(
            OnMinSelectedChangeListener selectedListener) {
        this.selectedChangeListener = selectedListener;
    }

    /**
     * Rasterises a drawable at its intrinsic size, picking RGB_565 only for opaque drawables since
     * they need no alpha; a null drawable gives null. A drawable without an intrinsic size reports
     * −1, which createBitmap rejects.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            bitmap = Bitmap
                    .createBitmap(
                            w,
                            h,
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest dp: 301 px at density
     * 2.0 gives 150.5 + 0.5 = 151.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only drops the bitmap references and does not call Bitmap.recycle. Measuring and drawing
     * read these bitmaps, so the view must not be measured or drawn once this has run.
     */
    public void recyle() {
        try {
            if (min_bit != null) {
                min_bit = null;
            }
            if (value_bit != null) {
                value_bit = null;
            }
        } catch (Exception e) {

        }
    }

}
