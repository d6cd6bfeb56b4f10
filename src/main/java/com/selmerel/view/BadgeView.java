/*
 * Builds a small rounded text bubble and, in the constructor, moves the target into a new frame
 * that takes the target's old place in its parent, with the badge laid over the target's top right
 * corner. The background is rebuilt whenever the colour changes, and the layout params whenever
 * the margin changes while the badge sits in a frame. The badge stays hidden until show() is
 * called.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count bubble on the top right corner of another view (the target). The target is put
 * into a frame together with the badge; the badge starts hidden.
 */
public class BadgeView extends TextView {

	private static final int DEFAULT_BADGE_COLOR = Color.RED;

	private int badgeColor = DEFAULT_BADGE_COLOR;
	private int badgeMargin;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		badgeMargin = (int) (5 * density);
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		applyBackground();
		setVisibility(View.GONE);
		// A target without a ViewGroup parent is not wrapped, and the badge is left unattached.
		if (target != null && target.getParent() instanceof ViewGroup) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		// The target must leave its parent before it can be added to the frame, and the frame
		// reuses its index and layout params so the surrounding layout does not shift.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Added after the target, so it is drawn on top of it.
		container.addView(this, badgeLayoutParams());
	}

	private FrameLayout.LayoutParams badgeLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		lp.setMargins(0, badgeMargin, badgeMargin, 0);
		return lp;
	}

	private void applyBackground() {
		float r = 8 * getResources().getDisplayMetrics().density;
		// Eight values, an x and a y radius for each of the four corners.
		float[] radii = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
		drawable.getPaint().setColor(badgeColor);
		setBackgroundDrawable(drawable);
	}

	public void setBadgeBackgroundColor(int color) {
		badgeColor = color;
		applyBackground();
	}

	/**
	 * Distance of the badge from the target's top and right edges, in pixels.
	 */
	public void setBadgeMargin(int margin) {
		badgeMargin = margin;
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			setLayoutParams(badgeLayoutParams());
		}
	}

	public void setNumText(String num) {
		setText(num);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
