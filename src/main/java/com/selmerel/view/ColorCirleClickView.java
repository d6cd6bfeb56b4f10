/*
 * An ImageButton that ignores the bounds its parent passes to layout and instead places itself as
 * a box the size of a fixed bitmap, centred on a point half its measured width across and down.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.selmerel.easmartpower.R;

public class ColorCirleClickView extends ImageButton {
	int buttonwidth;
	Bitmap bitmap;

	public ColorCirleClickView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both constructors load the bitmap that layout uses to position the view.
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.v12_kaiguan_on);
	}

	public ColorCirleClickView(Context context) {
		super(context);
		this.setClickable(true);
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.v12_kaiguan_on);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buttonwidth = View.MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		// With a measured width of 200 and an 80 by 60 bitmap, the box runs from l+60 to l+140 and
		// from t+70 to t+130; the measured width serves for both axes.
		int c = bitmap.getHeight();
		int d = bitmap.getWidth();
		super.layout(l + buttonwidth / 2 - d / 2, t + buttonwidth / 2 - c / 2,
				l + buttonwidth / 2 + d / 2, t + buttonwidth / 2 + c / 2);
	}
}
