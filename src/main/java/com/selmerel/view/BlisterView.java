package com.selmerel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubbles rising through the view while a device is being set up: each {@link Blister} starts
 * below the bottom edge, rises at its own speed while turning, and starts again from below when
 * it has left the top.
 */
public class BlisterView extends View {

	private static final int BLISTER_COUNT = 12;

	private final List<Blister> blisters = new ArrayList<Blister>();
	private final Matrix matrix = new Matrix();
	private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	private Bitmap bubble;
	private long prevTime;

	public BlisterView(Context context) {
		super(context);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		// The animated value is never read. The endless animator only serves as a frame tick, so
		// 3000 ms just sets the repeat period.
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				// Movement uses the seconds since the last frame, so speed does not depend on
				// frame rate. The first frame after resume moves nothing.
				float secs = prevTime == 0 ? 0 : (now - prevTime) / 1000f;
				prevTime = now;
				move(secs);
				invalidate();
			}
		});
	}

	/**
	 * A round, half transparent bubble drawn once and scaled for each blister.
	 */
	private Bitmap createBubble() {
		int size = 64;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x66ffffff);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xccffffff);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2, paint);
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size would give no space to place the bubbles.
		if (w == 0 || h == 0) {
			return;
		}
		Blister.setStartBottom(h);
		Blister.setX_rang(w / 2f);
		Blister.setStartX(w / 2f);
		// One bubble bitmap is made once and shared by every blister.
		if (bubble == null) {
			bubble = createBubble();
		}
		// The blisters are rebuilt for each new size.
		blisters.clear();
		for (int i = 0; i < BLISTER_COUNT; i++) {
			Blister blister = Blister.createFlake(getContext(), w, bubble);
			blister.x = Blister.getRandom() - blister.width / 2f;
			// spread over the height so they do not all come up together
			blister.y = (float) (Math.random() * h) + h / 2f;
			blisters.add(blister);
		}
	}

	private void move(float secs) {
		for (Blister blister : blisters) {
			blister.y -= blister.speed * secs;
			blister.rotation += blister.rotationSpeed * secs;
			// A blister is restarted once its bottom edge is above the top of the view.
			if (blister.y + blister.height < 0) {
				blister.y = Blister.getStartBottom() + blister.height;
				blister.x = Blister.getRandom() - blister.width / 2f;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Blister blister : blisters) {
			// Moving the centre to the origin, rotating, then moving to (x, y) turns each bubble
			// about its own centre.
			matrix.setTranslate(-blister.width / 2f, -blister.height / 2f);
			matrix.postRotate(blister.rotation);
			matrix.postTranslate(blister.width / 2f + blister.x, blister.height / 2f + blister.y);
			canvas.drawBitmap(blister.bitmap, matrix, null);
		}
	}

	public void resume() {
		// Resetting the time keeps the bubbles from jumping by the whole paused time.
		prevTime = 0;
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	public void pause() {
		animator.cancel();
	}

	/**
	 * Stops the bubbles and frees their pictures.
	 */
	public void recyle() {
		animator.cancel();
		blisters.clear();
		// bitmapMap is static, so this also frees bitmaps that any other BlisterView uses.
		for (Bitmap bitmap : Blister.bitmapMap.values()) {
			bitmap.recycle();
		}
		Blister.bitmapMap.clear();
		if (bubble != null) {
			bubble.recycle();
			bubble = null;
		}
	}
}
