/*
 * Draws a set of icon points plus a center point, either in rows (isNormal) or on a ring around
 * the center, and turns touches into a string of point numbers. Bitmaps arrive through init or
 * initCircle, which fill the open and closed bitmap lists and rebuild the point array. onLayout
 * rebuilds that array again for the real view size, carrying selection and open state over by
 * index. Dragging in onTouchEvent selects points and appends their numbers to a shared
 * StringBuilder that goes to the finish listener on lift, while taps and long presses arrive
 * through the controller callbacks to toggle open state, deselect or swap arrangement. onDraw
 * paints connection lines, then each point's open or closed bitmap, then the center icon.
 */
package com.rallevio.library.linkpageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.rallevio.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面路由
 */
public class EALinkPageView extends View implements EALinkPageViewController.OnEARelationLongPressed {
    private String    TAG          = "EARelationView";

    /**
     * Holds one entry per open bitmap and is rebuilt on every layout and init; index i holds the
     * point numbered i, which ACTION_MOVE relies on when it indexes this array by a point number.
     */
    private PointInfo[]         ninePoints;
    /**
     * startX/startY are the center of the point where the current drag began, and moveX/moveY are
     * the last finger position; all four are zeroed on lift, and onDraw treats any zero as no drag
     * line.
     */
    private int moveX;
    private int moveY;
    private int startX;
    private int startY;

    private boolean             hasSelected  = false;// 是否有颜色块被选中

    private Paint               outerPaint   = null; // 画笔
    private Paint               innerPaint   = null; // 画笔
    private Paint               textPaint    = null; // 画笔
    private int                 defaultRadius; // 圆半径

    private int                 spacing      = 0;                // 行间距
    private int                 height;
    private int                 width;
    private Bitmap mOutterCenterBitmap;//中间圆形区域的icon
    private PointInfo mCenterPointInfo;//中间点

    /**
     * Holds the numbers of touched points in touch order; it goes to the finish listener as is and
     * is never cleared in this class, so digits from earlier gestures remain.
     */
    private StringBuilder       lockString   = new StringBuilder();
    /**
     * Only its width is read, to size both line strokes in initPaint.
     */
    private Bitmap              defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_default);
    private int mCenterX;
    private int mCenterY;
    private int mCircleRadius;//环形半径
    private int centerBitmapYRadius;
    private int centerBitmapRadius;
    private PointInfo mCurPointInfo;
    private PointInfo startPoint = null;
    private int size = 8;//一共多少点
    private List<Bitmap> ninBitmaps = new ArrayList<>();
    private List<Bitmap> ninCloseBitmaps = new ArrayList<>();
    private OnLockFinishListener mOnLockFinishListener= null;
    private OnEALinkPageButtonClickListener mOnButtonClickListener;
    /**
     * True for the row layout and false for the ring; it chooses which builder onLayout runs and
     * whether lines are drawn.
     */
    private boolean isNormal = true;

    public EALinkPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RelationView, defStyle, 0);

        // A missing attribute gives 0, which makes every hit radius fall back to the bitmap sizes.
        defaultRadius =(int) a.getDimension(R.styleable.RelationView_defaultRadius,0);
        centerBitmapRadius = (int) a.getDimension(R.styleable.RelationView_centerBitmapRadius,0);
        centerBitmapYRadius = centerBitmapRadius;
    }

    public EALinkPageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.relationViewStyle);
    }

    public EALinkPageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Every layout pass rebuilds points from the current bitmaps with the arrangement that matches
     * isNormal; selection and open state carry over from the previous array
     * by index.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = this.getWidth();
        height = this.getHeight();
        // With width 900 and defaultRadius 60, spacing is (900 - 360) / 4 = 135 and mCircleRadius
        // is (900 - 270) / 2 = 315; both builders below recompute these with their own formulas.
        spacing = (width - (defaultRadius * 2) * 3) / 4;
        mCircleRadius = (width - spacing * 2) / 2;
        mCenterX = width / 2;
        mCenterY = height / 2;
        // Passing null makes the builders copy selected and open flags from the previous array
        // instead of from an external list.
        if (isNormal) {
            initPoints(null);
        } else {
            initCirclePoints(null, null);
        }
        // Paints are recreated on each layout; they depend only on defaultBitmap and a color
        // resource.
        initPaint();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isNormal) {
            // The fields are reset to 0 on ACTION_UP, so requiring all four to be positive hides
            // the rubber-band line between gestures; it also hides the line for a touch on the
            // view's left or top edge.
            if (startX > 0 && startY > 0 && moveX > 0 && moveY > 0) {

                canvas.drawLine(startX, startY, moveX, moveY, outerPaint);
            }
        }

        // Points are drawn before the center bitmap so that the center icon lands on top.
        drawNinePoint(canvas);
        if (mOutterCenterBitmap != null){
            canvas.drawBitmap(mOutterCenterBitmap, mCenterPointInfo.getDefaultX(), mCenterPointInfo.getDefaultY(),null);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                y = (int) event.getY();
                // On press, the first outer point under the finger becomes the current point; the
                // center check runs afterwards, so where the two overlap the center wins, and only
                // the center sets startPoint.
                for (PointInfo p : ninePoints) {
                    if (p.isInPoint(x, y)) {
                        startX = p.getCenterX();
                        startY = p.getCenterY();
                        lockString.append(p.getNumber());
                        hasSelected = true;
                        mCurPointInfo = p;
                        break;
                    }
                }
                if (mCenterPointInfo.isInPoint(x, y)) {
                    startX = mCenterPointInfo.getCenterX();
                    startY = mCenterPointInfo.getCenterY();
                    lockString.append(mCenterPointInfo.getNumber());
                    hasSelected = true;
                    mCurPointInfo = mCenterPointInfo;
                    startPoint = mCenterPointInfo;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                Log.v(TAG,"ACTION_MOVE");
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                // When the drag began on the center, each outer point the finger crosses is
                // selected and its number appended; only unselected points qualify, so a point is
                // recorded at most once until it is deselected.
                if (mCurPointInfo != null && mCurPointInfo.equals(mCenterPointInfo)){
                    for (PointInfo p : ninePoints) {
                        if (!p.isSelected()) {// 如果没有被选中
                            if (p.isInPoint(moveX, moveY)) {
                                p.setSelected(true);//设置被选择
                                lockString.append(p.getNumber());
                            }
                        }
                    }
                }else if (mCurPointInfo != null && mCenterPointInfo.isInPoint(moveX,moveY)){
                    // When the drag began on an outer point and has reached the center, the start
                    // point is selected and linked; this happens once, because clearing
                    // mCurPointInfo stops this branch from firing again in the same gesture.
                    Log.v(TAG,"in");
                    mCurPointInfo.setSelected(true);
                    startX = mCurPointInfo.getCenterX();
                    startY = mCurPointInfo.getCenterY();
                    startPoint = mCurPointInfo;
                    int l = lockString.length();
                    if (l > 0){
                        // Subtracting 48 turns the last appended character '0'..'9' back into a
                        // point number, so this assumes single-digit numbers; a drag from point 3
                        // finds "3" here, sets point 3's next number to 3, and the append below
                        // makes the string "33".
                        int startNum = lockString.charAt(l-1)-48;
                        ninePoints[mCurPointInfo.getNumber()].setSelected(true);
                        ninePoints[startNum].setNextNumber(mCurPointInfo.getNumber());
                    }
                    hasSelected = true;
                    lockString.append(mCurPointInfo.getNumber());
                    mCurPointInfo = null;
                }
                break;
            case MotionEvent.ACTION_UP:

                // The listener gets the live builder rather than a snapshot, so any reference it
                // keeps sees later appends.
                if (lockString.length() > 0 && mOnLockFinishListener != null){
                    mOnLockFinishListener.finish(lockString);
                }
                startX = 0;
                startY = 0;
                moveX = 0;
                moveY = 0;
                mCurPointInfo = null;
                break;

        }
        this.invalidate();
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }

    private void drawNinePoint(Canvas canvas) {
        if (!isNormal) {
            drawLine(canvas, startPoint);
        }

        for (PointInfo mPointInfo : ninePoints) {
            // Points beyond the open bitmap list are skipped; the closed list is read at the same
            // index, so it has to be at least as long as the open list.
            if (ninBitmaps.size() > mPointInfo.getNumber()){
                if (mPointInfo.isOpen()){
                    canvas.drawBitmap(ninBitmaps.get(mPointInfo.getNumber()), mPointInfo.getDefaultX(), mPointInfo.getDefaultY(),null);
                }else {
                    canvas.drawBitmap(ninCloseBitmaps.get(mPointInfo.getNumber()), mPointInfo.getDefaultX(), mPointInfo.getDefaultY(),null);
                }
            }
        }
    }


    /**
     * Each selected point is joined to the center twice at the same width, first with the gray
     * stroke and then with the translucent red one over it.
     */
    private void drawLine(Canvas canvas, PointInfo p) {
        // 把选中的点与中间点连线
        for (PointInfo point : ninePoints) {
            if (point.isSelected()) {
                canvas.drawLine(point.getCenterX(), point.getCenterY(),
                        mCenterPointInfo.getCenterX(), mCenterPointInfo.getCenterY(), outerPaint);
                canvas.drawLine(point.getCenterX(), point.getCenterY(),
                        mCenterPointInfo.getCenterX(), mCenterPointInfo.getCenterY(), innerPaint);
            }
        }
    }

    private void initPaint() {
        // 外部
        outerPaint = new Paint();
        outerPaint.setColor(Color.GRAY);
        // Stroke width is a quarter of the default bitmap's width, for example 40 px for a 160 px
        // image.
        outerPaint.setStrokeWidth(defaultBitmap.getWidth()/4);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        // 内部
        innerPaint = new Paint();

        innerPaint.setColor(getResources().getColor(R.color.line_red));
        // An alpha of 204 out of 255 gives the red line about 80% opacity over the gray.
        innerPaint.setAlpha(204);
        innerPaint.setStrokeWidth(defaultBitmap.getWidth()/4);
        innerPaint.setAntiAlias(true);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        // 文字
        textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setStrokeWidth(8);
        textPaint.setAntiAlias(true);
    }

    /**
     * Builds the row arrangement, where rows break only at middleIndex and middleIndex + 3.
     * Without a center bitmap the center stays in the middle of the view and points fill rows 0-2,
     * 3-5 and 6 onward. With a center bitmap the center takes the first slot, and points fill rows
     * 0-1, 2-4 and 5 onward.
     */
    private void initPoints(List<Boolean> openedStateList) {
        PointInfo[] preNinePoints = ninePoints;

        int tempRadius = 0;
        if (ninBitmaps != null && ninBitmaps.size() > 0){
            tempRadius = ninBitmaps.get(0).getWidth() / 2;
        }
        ninePoints = new PointInfo[ninBitmaps.size()];
        // Spacing uses the larger of the first bitmap's half width and defaultRadius, so wide
        // icons shrink the gaps; width 900 with an 80 px half width gives (900 - 480) / 4 = 105.
        spacing = (width - (Math.max(tempRadius, defaultRadius) * 2) * 3) / 4;
        mCircleRadius = (width - spacing * 2) / 2;
        mCenterX = width / 2;
        mCenterY = height / 2;
        int defaultX = spacing;
        int defaultY = spacing;
        int selectX = spacing;
        int selectY = spacing;

        // The first row's top edge sits above the view center by spacing plus six default radii.
        defaultY = mCenterY - spacing - defaultRadius*6;
        int middleIndex = 3;
        if (mOutterCenterBitmap == null){
            mCenterPointInfo = new PointInfo(mCenterX-centerBitmapRadius, mCenterY-centerBitmapRadius, mCenterX-centerBitmapRadius, mCenterY-centerBitmapRadius, centerBitmapRadius, centerBitmapRadius,9,9);
        }else {
            middleIndex = 2;
            centerBitmapRadius = mOutterCenterBitmap.getWidth()/2;
            // The center icon is given the first grid slot's top-left corner, spacing in from the
            // left on the first row.
            mCenterPointInfo = new PointInfo(defaultX, defaultY, defaultX, defaultY, centerBitmapRadius, mOutterCenterBitmap.getHeight()/2,9,9);
        }
        mCenterPointInfo.setSelected(false);

        for (int i = 0; i < ninBitmaps.size(); i++) {
            int bitmapRadius = defaultRadius;
            int bitmapYRadius = defaultRadius;
            if (ninBitmaps != null && ninBitmaps.size() > i){
                bitmapRadius =ninBitmaps.get(i).getWidth()/2;
                bitmapYRadius =ninBitmaps.get(i).getHeight()/2;
            }
            // Starting a new row resets x to the left margin and moves y down by two spacings plus
            // half the bitmap height.
            if (i==middleIndex||i==middleIndex+3){

                selectX = spacing;
                selectY += bitmapYRadius*2+spacing;
                defaultX = spacing;
                defaultY += spacing*2 + bitmapYRadius;

            }else {
                if (i!=0){
                    defaultX += spacing + bitmapRadius*2;
                }else {
                    // The first slot is free for index 0 only when the center is not in the grid;
                    // otherwise point 0 goes one slot to the right of the center icon.
                    if (middleIndex==3){
                        defaultX = spacing;
                    }else {
                        defaultX += spacing + bitmapRadius*2;
                    }
                }
            }
            PointInfo mPointInfo = new PointInfo(defaultX, defaultY, selectX, selectY, bitmapRadius, bitmapYRadius,i,i);
            mPointInfo.setSelected(false);
            mPointInfo.setNumber(i);
            mPointInfo.setNextNumber(i);
            // An external list sets the open state and clears selection; otherwise the flags are
            // copied from the previous point at the same index, and points past both keep the
            // PointInfo defaults.
            if (openedStateList != null && openedStateList.size() > i){
                mPointInfo.setOpen(openedStateList.get(i));
                mPointInfo.setSelected(false);
            }else if (preNinePoints != null && preNinePoints.length > i){
                mPointInfo.setSelected(preNinePoints[i].isSelected());
                mPointInfo.setOpen(preNinePoints[i].isOpen());
            }

            ninePoints[i] = mPointInfo;
        }
    }

    /**
     * Builds the ring arrangement, with points starting at the top (90°) and going
     * counterclockwise on screen in equal steps, because y subtracts the sine. With width 900 and
     * defaultRadius 60, spacing is 120 and the ring radius is (900 - 240) / 2 = 330.
     */
    private void initCirclePoints(List<Boolean> openedStateList, List<Boolean> preSelectStateList) {

        PointInfo[] preNinePoints = ninePoints;
        ninePoints = new PointInfo[ninBitmaps.size()];

        spacing = defaultRadius*2;
        mCircleRadius = (width - spacing * 2) / 2;

        mCenterX = width / 2;
        mCenterY = height / 2;

        float spaceingAngle = 360f / ninBitmaps.size();

        double initAngle = 90;
        double totalAngle = 0;
        int i = 0;

        // Comparing the rounded total stops the loop after one turn even when the float steps
        // don't add up to exactly 360; with 8 bitmaps the step is 45, and totals 0 through 315
        // give 8 points.
        while (Math.round(totalAngle) < 360){
            int bitmapRadius = defaultRadius;
            if (ninBitmaps != null  && ninBitmaps.size() > i) {
                bitmapRadius = ninBitmaps.get(i).getWidth() / 2;
            }
            double a = Math.toRadians(initAngle);

            // The top-left corner is offset from the ring position by the bitmap half width
            // horizontally but by defaultRadius vertically, and defaultRadius is also passed as
            // the vertical radius.
            int defaultX = (int)(mCenterX + mCircleRadius * Math.cos(a) - bitmapRadius);
            int defaultY = (int)(mCenterY - mCircleRadius * Math.sin(a) - defaultRadius);
            PointInfo mPointInfo = new PointInfo(defaultX, defaultY, defaultX, defaultY, bitmapRadius, defaultRadius, i, i);

            // Any external list, even a short one, opens points by default; with no list, points
            // start closed before the copy of previous state.
            if (openedStateList != null) {
                mPointInfo.setOpen(true);
            }else {
                mPointInfo.setOpen(false);
            }
            mPointInfo.setNumber(i);
            mPointInfo.setNextNumber(i);
            mPointInfo.setName("index:" + i);
            if (openedStateList != null && openedStateList.size() > i){//自定义设置，某些是否展示
                mPointInfo.setOpen(openedStateList.get(i));
                if (preSelectStateList != null && preSelectStateList.size() > i){//自定义设置某些是否被选中。
                    mPointInfo.setSelected(preSelectStateList.get(i));
                }else {
                    mPointInfo.setSelected(false);
                }

            }else if (preNinePoints != null && preNinePoints.length > i){
                //非自定义重新排版时
                mPointInfo.setSelected(preNinePoints[i].isSelected());
                mPointInfo.setOpen(preNinePoints[i].isOpen());
            }

            ninePoints[i] = mPointInfo;
            initAngle = (initAngle+spaceingAngle)%360;
            totalAngle += spaceingAngle;
            i++;
        }
        // Here the center point is centered on the view in both cases, using the icon's half width
        // and half height when an icon exists.
        if (mOutterCenterBitmap == null){
            mCenterPointInfo = new PointInfo(mCenterX-centerBitmapRadius, mCenterY-centerBitmapRadius, mCenterX-centerBitmapRadius, mCenterY-centerBitmapRadius, centerBitmapRadius, centerBitmapRadius,9,9);
        }else {
            centerBitmapRadius = mOutterCenterBitmap.getWidth()/2;
            centerBitmapYRadius = mOutterCenterBitmap.getHeight()/2;
            mCenterPointInfo = new PointInfo(mCenterX-centerBitmapRadius, mCenterY-centerBitmapYRadius, mCenterX-centerBitmapRadius, mCenterY-centerBitmapYRadius, centerBitmapRadius, centerBitmapYRadius,9,9);
        }
        mCenterPointInfo.setSelected(false);
    }

    public void setOnLockFinishListener(OnLockFinishListener mOnLockFinishListener) {
        this.mOnLockFinishListener = mOnLockFinishListener;
    }

    public void setOnButtonClickListener(OnEALinkPageButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    public interface OnLockFinishListener{
        void finish(StringBuilder s);
    }

    /**
     * A long press on the center icon clears every selection and swaps between rows and ring. A
     * long press elsewhere deselects the first point under it if that point is selected, and
     * resets the drag state. Without a center icon the swap cannot happen.
     */
    @Override
    public void onLongPressed(float x, float y) {
        Log.v(TAG,"longPress:"+x+" "+y);
        //点击中间点切换视图
        if (mOutterCenterBitmap == null || !mCenterPointInfo.isInPoint((int)x, (int)y)){
            for (PointInfo p : ninePoints) {
                if (p.isInPoint((int)x, (int)y)) {
                    if (p.isSelected()){
                        p.setSelected(false);
                        startX = 0;
                        startY = 0;
                        moveX = 0;
                        moveY = 0;
                        mCurPointInfo = null;
                        this.invalidate();
                    }
                    break;
                }
            }
        }else {
            for (PointInfo p : ninePoints) {
                p.setSelected(false);
            }
            startX = 0;
            startY = 0;
            moveX = 0;
            moveY = 0;
            mCurPointInfo = null;
            // The builder runs before isNormal flips, so it has to be the one for the arrangement
            // being switched to; passing null keeps each point's open state from the old array by
            // index.
            if (isNormal){
                initCirclePoints(null, null);//环形排布
            }else {
                initPoints(null);//长方形排布
            }
            isNormal = !isNormal;
            this.invalidate();
        }
    }

    @Override
    public void onShortPressed(float x, float y) {
        Log.v(TAG,"longPress:"+x+" "+y);
        //点击中间点
        if (!mCenterPointInfo.isInPoint((int)x, (int)y)){
            int index = 0;
            for (PointInfo p : ninePoints) {
                if (p.isInPoint((int)x, (int)y)) {
                    if (mOnButtonClickListener != null){
                        boolean isValid = mOnButtonClickListener.onOtherButtonClick(index);
                        if (isValid){
                            p.setOpen(!p.isOpen());
                            this.invalidate();
                        }else {
                            break;
                        }
                    }
                    break;
                }
                index++;
            }
        }else {
            if (mOnButtonClickListener != null){
                mOnButtonClickListener.onAttachClick();
            }
        }
    }

    public interface OnEALinkPageButtonClickListener{
        //其他按钮被点击,返回true会使按钮的状态取反，否则不会改变按钮状态。
        boolean onOtherButtonClick(int index);
        //附加按钮被点击
        void onAttachClick();
    }

    //外部初始化
    public void init(List<Bitmap>openedBitmaps, List<Bitmap> closeBitmaps, Bitmap centerBitmap, List<Boolean> openedStateList){
        // Resets to the row arrangement with new bitmaps; copying into the existing lists means
        // later changes to the caller's lists don't reach the view, though the Bitmap objects are
        // shared. A given open list sets the open flags and clears selection.
        isNormal = true;
        ninBitmaps.clear();
        ninCloseBitmaps.clear();
        ninBitmaps.addAll(openedBitmaps);
        ninCloseBitmaps.addAll(closeBitmaps);
        mOutterCenterBitmap = centerBitmap;
        initPoints(openedStateList);
        this.invalidate();
    }

    //初始化环形路由视图
    public void initCircle(List<Bitmap>openedBitmaps, List<Bitmap> closeBitmaps, Bitmap centerBitmap, List<Boolean> openedStateList, List<Boolean> selectStateList){
        // Works like init but for the ring, where selectStateList preselects points; it applies
        // only at indexes that the open list also covers.
        isNormal = false;
        ninBitmaps.clear();
        ninCloseBitmaps.clear();
        ninBitmaps.addAll(openedBitmaps);
        ninCloseBitmaps.addAll(closeBitmaps);
        mOutterCenterBitmap = centerBitmap;
        initCirclePoints(openedStateList, selectStateList);
        this.invalidate();
        
    }

    /**
     * Returns the live array, which the next layout or init replaces.
     */
    public PointInfo[] getPointInfos() {
        return ninePoints;
    }

    public boolean isNormal() {
        return isNormal;
    }
}
