/*
 * Draws a line chart of temperature and humidity readings held by the hosting
 * TempratureDetectActivity. setData picks the day or month record list from that activity, widens
 * the view so every reading gets a 52 dip column, and requests a redraw. onDraw then walks all
 * readings in order, drawing a time label, a tick, and a dot with value text for each series, and
 * joins each dot to the one before. getY maps temperature into the upper two thirds of the 222 dip
 * axis and humidity into the lower third.
 */
package com.selmerel.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.DateUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;
import com.velneria.vo.attach.TempratureAndHumidityInfo;

import java.util.List;

public class TempratureAndHumidityView extends View {
    /**
     * Horizontal distance in dip between consecutive readings; the width set in setData and every
     * x position in onDraw are multiples of it.
     */
    public final int clumnWidth = 52;
    /** 坐标轴的高度，单位dip */
    private final int height = 222;
    /** 画布最左面与坐标轴最左面的距离，单位dip */
    private final int marginLeft = 20;
    /**
     * Ranges that getY scales onto the chart; a value outside its range is drawn outside its band.
     */
    private final int MINT = -40;
    private final int MAXT = 80;
    private final int MINH = 0;
    private final int MAXH = 100;
    
    /**
     * One inner list per group of readings; onDraw and getListSize treat them as one flat
     * sequence.
     */
    private List<List<TempratureAndHumidityInfo>> dataList;
    private boolean isDayRecord;
    private TempratureDetectActivity activity;
    // 坐标轴画笔
    private Paint axisPaint, labelPaint;
    // 坐标轴的刻度线
    private Bitmap axisBmp;
    private Rect rect;
    // 温度画笔
    private Paint temperaturePaint;
    // 湿度画笔
    private Paint humidityPaint;

    public TempratureAndHumidityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view works only inside TempratureDetectActivity, because the context is cast to it
        // and its record lists are read directly.
        this.activity = (TempratureDetectActivity) context;
        initPaints();
    }

    private void initPaints() {
        // 坐标轴
        axisPaint = new Paint();
        axisPaint.setColor(this.getResources().getColor(R.color.item_bg_red));
        axisPaint.setStrokeWidth(2);
        // 坐标轴的刻度线
        labelPaint = new Paint();
        labelPaint.setColor(this.getResources().getColor(R.color.item_bg_grey));
        labelPaint.setTextSize(this.getResources().getDimension(
                R.dimen.text_twentyfour_size));
        axisBmp = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.temprature_graph_axis);
        rect = new Rect();
        rect.top = 0;
        // The tick rect runs from the top of the view down to the axis line; onDraw only moves its
        // left and right edges.
        rect.bottom = ScreenUtil.dip2px(activity, height);
        // 温度
        temperaturePaint = new Paint();
        temperaturePaint.setColor(this.getResources().getColor(R.color.item_bg_red));
        temperaturePaint.setTextSize(this.getResources()
                .getDimension(R.dimen.text_twentyfour_size));
        temperaturePaint.setStrokeWidth(5);
        temperaturePaint.setAntiAlias(true);
        // 湿度
        humidityPaint = new Paint();
        humidityPaint.setColor(this.getResources().getColor(R.color.config_tip_link));
        humidityPaint.setTextSize(this.getResources()
                .getDimension(R.dimen.text_twentyfour_size));
        humidityPaint.setStrokeWidth(5);
        humidityPaint.setAntiAlias(true);
    }

    /**
     * 设置数据
     * 
     * @param isDayRecord
     */
    public void setData(boolean isDayRecord) {
        // A change of mode reloads data, as does the first call, while dataList is still unset.
        if (this.isDayRecord != isDayRecord || dataList == null) {
            this.isDayRecord = isDayRecord;
            if (isDayRecord) {
                dataList = this.activity.dayRecord;
            } else {
                dataList = this.activity.monthRecord;
            }
            // 动态改变view的宽度
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = ScreenUtil.dip2px(this.activity, marginLeft
                    + (this.getListSize() - 1) * clumnWidth
                    // 显示温度和湿度的圆点的半径再加一点位置
                    + 20);
            this.setLayoutParams(lp);
            this.invalidate();
        }
    }

    private int getListSize() {
        // Counts readings across all inner lists; lists of 3 and 2 give 5.
        int size = 0;
        for (List<TempratureAndHumidityInfo> list : dataList) {
            size += list.size();
        }
        return size;
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 画坐标轴
        if (dataList.size() != 0) {
            // Axis line at y = 222 dip, as wide as setData made the view; it is skipped only when
            // there are no inner lists.
            canvas.drawLine(0, ScreenUtil.dip2px(activity, height),
                    ScreenUtil.dip2px(activity, marginLeft
                            + (getListSize() - 1) * clumnWidth + 20), ScreenUtil
                            .dip2px(activity, height), axisPaint);
        }
        // i counts readings across all inner lists, so the chart continues without gaps and
        // lastInfo links the last reading of one list to the first reading of the next.
        int i = 0;
        TempratureAndHumidityInfo lastInfo = null;
        for (List<TempratureAndHumidityInfo> list : dataList) {
            for (TempratureAndHumidityInfo info : list) {
                // 记录的时间
                if (this.isDayRecord) {
                    // Day mode labels each column with the formatted time at its left edge; month
                    // mode shows only a short day number from the record's date, shifted 12 dip
                    // right.
                    canvas.drawText(DateUtil.getChinaFormatTime(info.getDate()),
                            ScreenUtil.dip2px(activity, i * clumnWidth),
                            ScreenUtil.dip2px(activity, height + 20), labelPaint);
                } else {
                    // 对于月记录的显示，只显示日
                    canvas.drawText(info.getDate().getDate() + "",
                            ScreenUtil.dip2px(activity, i * clumnWidth + 12),
                            ScreenUtil.dip2px(activity, height + 20), labelPaint);
                }
                // 刻度线
                rect.left = ScreenUtil.dip2px(activity, i * clumnWidth
                        + marginLeft);
                rect.right = ScreenUtil.dip2px(activity, i * clumnWidth
                        + marginLeft)
                        + 2;
                // The axis bitmap is stretched into a 2 px wide rect at each column's x = i * 52 +
                // 20 dip.
                canvas.drawBitmap(axisBmp, null, rect, null);

                // 画温度的点线
                canvas.drawCircle(
                        ScreenUtil.dip2px(activity, i * clumnWidth
                                + marginLeft + 1),
                        getY(true, info.getTemprature()),
                        ScreenUtil.dip2px(activity, 4), temperaturePaint);
                // The value text is centred on the column by subtracting half its measured width,
                // and sits 10 dip above the dot.
                canvas.drawText(String.format("%.1f", info.getTemprature()),
                        ScreenUtil.dip2px(activity, i * clumnWidth + marginLeft)
                                - temperaturePaint.measureText(String.format("%.1f",
                                        info.getTemprature())) / 2,
                        getY(true, info.getTemprature())
                                - ScreenUtil.dip2px(activity, 10), temperaturePaint);
                // The first reading has no predecessor; each later one draws a segment from the
                // previous column's point, using lastInfo set at the end of the previous pass.
                if (i != 0) {
                    canvas.drawLine(
                            ScreenUtil.dip2px(activity, (i - 1) * clumnWidth
                                    + marginLeft),
                            getY(true, lastInfo.getTemprature()), ScreenUtil
                                    .dip2px(activity, i * clumnWidth
                                            + marginLeft),
                            getY(true, info.getTemprature()), temperaturePaint);
                }
                // 画湿度的点线
                canvas.drawCircle(
                        ScreenUtil.dip2px(activity, i * clumnWidth
                                + marginLeft + 1),
                        getY(false, info.getHumidity()),
                        ScreenUtil.dip2px(activity, 4), humidityPaint);
                // Humidity is printed in its default string form, while temperature gets one
                // decimal.
                canvas.drawText(info.getHumidity() + "",
                        ScreenUtil.dip2px(activity, i * clumnWidth + marginLeft)
                                - humidityPaint.measureText(info.getHumidity() + "")
                                / 2,
                        getY(false, info.getHumidity())
                                - ScreenUtil.dip2px(activity, 10), humidityPaint);
                if (i != 0) {
                    canvas.drawLine(
                            ScreenUtil.dip2px(activity, (i - 1) * clumnWidth
                                    + marginLeft),
                            getY(false, lastInfo.getHumidity()), ScreenUtil
                                    .dip2px(activity, i * clumnWidth
                                            + marginLeft),
                            getY(false, info.getHumidity()), humidityPaint);
                }
                lastInfo = info;
                i++;
            }
        }
    }

    /**
     * 传入温度或湿度，返回在空间坐标系中占的位置
     * 
     * @param isTemprature
     * @param f
     */
    private int getY(boolean isTemprature, double f) {
        // Scaling is done in dip and converted once at the end, after truncating to whole dip.
        // Integer division gives bands of 148 and 74 dip: a temperature of 20 gives (1 - 60/120) *
        // 148 = 74, and a humidity of 50 gives 148 + 0.5 * 74 = 185.
        int y;
        if (isTemprature) {
            // 温度占坐标轴上方的三分之二
            y = (int) ((1 - (f - MINT) / (double) (MAXT - MINT)) * (height * 2 / 3));
        } else {
            // 湿度全在下面,百分比默认从0到100
            y = (int) (height * 2 / 3 + (1 - (f - MINH) / (double) (MAXH - MINH))
                    * (height / 3));
        }
        return ScreenUtil.dip2px(activity, y);
    }

}
