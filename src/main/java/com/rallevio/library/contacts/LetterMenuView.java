package com.rallevio.library.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter column beside a contacts-style list: "#" and A to Z stacked from top to bottom.
 * Touching or sliding over it reports the letter under the finger together with the state of
 * the touch: {@link #STATE_DOWN} when the finger lands, {@link #STATE_MOVE} when it moves to
 * another letter and {@link #STATE_UP} when it leaves.
 */
public class LetterMenuView extends View {

	public static final int STATE_UP = -1;
	public static final int STATE_MOVE = -2;
	public static final int STATE_DOWN = -3;

	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(int index, String letter, int state);
	}

	private OnTouchingLetterChangedListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public LetterMenuView(Context context) {
		super(context);
	}

	public LetterMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = LETTERS.length();
		// All 27 entries get equal cells. For example, a height of 540 gives 20 px cells.
		float cellHeight = (float) getHeight() / count;
		// 80% of the cell height or of the width, whichever is smaller, so a letter fits both
		// ways.
		mPaint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
			// Moving the baseline by half of (ascent + descent) centres the glyph vertically in
			// its cell.
			float y = cellHeight * i + cellHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = LETTERS.length();
		// Example: y = 100 on a height of 540 gives 27 × 100 / 540 = 5, which is "E". The finger
		// may leave the view while held, hence the clamp to 0..26.
		int index = (int) (event.getY() / getHeight() * count);
		index = Math.max(0, Math.min(index, count - 1));
		String letter = String.valueOf(LETTERS.charAt(index));
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mChoose = index;
			notifyLetter(index, letter, STATE_DOWN);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within the same cell are not reported.
			if (index != mChoose) {
				mChoose = index;
				notifyLetter(index, letter, STATE_MOVE);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The letter reported with STATE_UP is the one under the finger when it lifted or the
			// touch was cancelled.
			mChoose = -1;
			notifyLetter(index, letter, STATE_UP);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private void notifyLetter(int index, String letter, int state) {
		if (mListener != null) {
			mListener.onTouchingLetterChanged(index, letter, state);
		}
	}
}
