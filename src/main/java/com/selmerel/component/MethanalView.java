/*
 * Draws MethanalInfo readings as a line chart whose width grows with the number of readings.
 * setData takes the nested lists from the hosting MethanalDetectActivity, and refresh sizes the
 * view to one 52 dp column per reading plus two 20 dp margins before redrawing. onDraw walks all
 * groups as one run indexed by i. For each reading it draws a time label, a tick bitmap, a dot,
 * the value and a line back to the previous reading, with getY placing values on a logarithmic
 * vertical scale.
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
import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.velneria.vo.attach.MethanalInfo;

import java.util.List;

public class MethanalView extends View {

	private List<List<MethanalInfo>> dataList;
	private Paint axisPaint, labelPaint, valuePaint;
	public final int clumnWidth = 52;

	private Bitmap axisBmp;
	private Rect rect;
	private MethanalDetectActivity activity;
	private final int height = 235;
	private final int marginLeft = 20;
	private final double baseValue = 0.7;
	private final int labelOffset = 10;
	private double logScale;

	public MethanalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a MethanalDetectActivity, or this cast throws.
		activity = (MethanalDetectActivity) context;
		initPaints();
	}

	private void initPaints() {
		axisPaint = new Paint();
		axisPaint.setColor(getResources().getColor(R.color.item_bg_red));
		axisPaint.setStrokeWidth(3);

		labelPaint = new Paint();
		labelPaint.setColor(getResources().getColor(R.color.item_bg_grey));
		labelPaint.setTextSize(getResources().getDimension(
				R.dimen.text_twentyfour_size));

		axisBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.methanal_graph_axis);
		rect = new Rect();
		rect.top = 0;
		rect.bottom = ScreenUtil.dip2px(activity, height);

		valuePaint = new Paint();
		valuePaint.setColor(getResources().getColor(R.color.item_bg_red));
		valuePaint.setTextSize(getResources().getDimension(
				R.dimen.text_twentyfour_size));
		valuePaint.setStrokeWidth(5);
		valuePaint.setAntiAlias(true);

		// ln 200 / ln 0.7 is about -14.85, so 0.7 raised to logScale equals 200.
		logScale = Math.log(200) / Math.log(baseValue);
	}

	public void setData() {
		// Keeps a reference to the activity's list, so later edits to it appear at the next draw.
		this.dataList = activity.dayRecord;
	}

	public void refresh() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Example: 5 readings give (5 - 1) * 52 + 2 * 20 = 248 dp, with the first point at 20 dp
		// and the last at 228 dp. Layout params are reassigned only when the width changes.
		int width = ScreenUtil.dip2px(activity,
				(getListSize() - 1) * clumnWidth + 2 * marginLeft);
		if (lp.width != width) {
			lp.width = width;
			setLayoutParams(lp);
		}
		invalidate();
	}

	private int getListSize() {
		int size = 0;
		for (List<MethanalInfo> l : dataList) {
			size += l.size();
		}
		return size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dataList.size() != 0) {
			canvas.drawLine(0, ScreenUtil.dip2px(activity, height),
					ScreenUtil.dip2px(activity,
							(getListSize() - 1) * clumnWidth + 2 * marginLeft),
					ScreenUtil.dip2px(activity, height), axisPaint);
		}
		int i = 0;
		MethanalInfo last = null;
		// Groups are flattened: i and last carry over between lists, so the line runs across group
		// boundaries.
		for (List<MethanalInfo> list : dataList) {
			for (MethanalInfo vo : list) {
				canvas.drawText(DateUtil.getChinaFormatTime(vo.getDate()),
						ScreenUtil.dip2px(activity, i * clumnWidth),
						ScreenUtil.dip2px(activity, height + 20), labelPaint);
				rect.left = ScreenUtil.dip2px(activity, i * clumnWidth
						+ marginLeft);
				// The tick is 3 px wide and reaches from the top down to the baseline at 235 dp;
				// the dot drawn at +1 dp sits on it.
				rect.right = ScreenUtil.dip2px(activity, i * clumnWidth
						+ marginLeft)
						+ 3;
				canvas.drawBitmap(axisBmp, null, rect, null);
				canvas.drawCircle(
						ScreenUtil.dip2px(activity, i * clumnWidth + marginLeft
								+ 1), getY(vo.getMethanalValue()),
						ScreenUtil.dip2px(activity, 4), valuePaint);
				// 画点的值
				canvas.drawText(
						String.format("%.3f", vo.getMethanalValue()),
						ScreenUtil.dip2px(activity, i * clumnWidth
								+ marginLeft)
								- valuePaint.measureText(String.format("%.3f",
										vo.getMethanalValue())) / 2, getY(vo
								.getMethanalValue())
								- ScreenUtil.dip2px(activity, labelOffset),
						valuePaint);
				// The first reading has no predecessor, and this check also keeps last non-null
				// when it is used.
				if (i != 0) {
					canvas.drawLine(
							ScreenUtil.dip2px(activity,
									(i - 1) * clumnWidth + marginLeft),
							getY(last.getMethanalValue()),
							ScreenUtil.dip2px(activity, i * clumnWidth
									+ marginLeft),
							getY(vo.getMethanalValue()), valuePaint);
				}
				last = vo;
				i++;
			}
		}
	}

	/**
	 * 将甲醛的值映射到View的y上
	 */
	public int getY(double value) {
		// Equals 200 * 0.7^value + 25 dp: value 0 maps to 225 dp, value 1 to 165 dp and value 2 to
		// 123 dp, so larger readings sit higher and approach 25 dp.
		double y = Math.pow(baseValue, logScale + value) + 25;
		return ScreenUtil.dip2px(activity, (float) y);
	}


}
