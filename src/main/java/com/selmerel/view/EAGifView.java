/*
 * Decodes a raw resource as a Movie; if that gives no usable size, the same resource is loaded as
 * a Drawable instead, and only one of the two is kept. Measuring asks for the picture's own size,
 * and drawing picks the movie frame from elapsed uptime, then asks for another frame so the loop
 * keeps running.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop, scaled to fit the view. A resource that is no GIF
 * is shown as a still picture.
 */
@SuppressWarnings("deprecation")
public class EAGifView extends View {

	private Movie mMovie;
	private Drawable mStill;
	private long mMovieStart;

	public EAGifView(Context context) {
		super(context);
	}

	public EAGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		InputStream is = getResources().openRawResource(resId);
		mMovie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (java.io.IOException e) {
			// nothing to release
		}
		mStill = null;
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			mMovie = null;
			mStill = getResources().getDrawable(resId);
		}
		// Zero marks playback as not started, so the next draw restarts at the first frame.
		mMovieStart = 0;
		// a movie can only be drawn in software
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		if (mMovie != null) {
			w = mMovie.width();
			h = mMovie.height();
		} else if (mStill != null) {
			w = mStill.getIntrinsicWidth();
			h = mStill.getIntrinsicHeight();
		}
		// A drawable without an intrinsic size reports -1, clamped here to 0.
		setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec),
				resolveSize(Math.max(h, 0), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie != null) {
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			// A duration of 0 would make the modulo below divide by zero; with 800 ms, 2100 ms
			// elapsed shows frame time 500.
			int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
			mMovie.setTime((int) ((now - mMovieStart) % duration));
			// Fit inside the view and centre: a 100x100 movie in a 200x100 view gets scale 1 and a
			// 50px left offset.
			float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
			canvas.save();
			canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
			canvas.scale(scale, scale);
			mMovie.draw(canvas, 0, 0);
			canvas.restore();
			postInvalidateOnAnimation();
		} else if (mStill != null) {
			mStill.setBounds(0, 0, getWidth(), getHeight());
			mStill.draw(canvas);
		}
	}
}
