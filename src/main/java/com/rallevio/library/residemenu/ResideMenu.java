package com.rallevio.library.residemenu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu that lies behind the screen's content: once attached to an activity it holds the
 * activity's content; opening the menu moves and shrinks the content to the right, uncovering the
 * menu items on the left, which are hidden while it is closed. A horizontal swipe opens or closes
 * it; the activity hands each touch to {@link #onInterceptTouchEvent(MotionEvent)} first.
 */
public class ResideMenu extends FrameLayout {

	public interface OnMenuListener {
		public void openMenu();

		public void closeMenu();
	}

	private static final float CONTENT_SCALE = 0.75f;
	private static final float MENU_WIDTH_RATE = 0.6f;
	private static final int ANIMATION_DURATION = 250;

	private LinearLayout mMenuLayout;
	private View mContentView;
	private OnMenuListener mMenuListener;
	private List<View> mIgnoredViews = new ArrayList<View>();

	private boolean mOpened;
	private boolean mOnTouching;
	private boolean mInDispatch;
	private boolean mDecided;
	private float mDownX;
	private float mDownY;
	private float mStartTranslation;
	private int mTouchSlop;

	public ResideMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMenuLayout = new LinearLayout(context);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);
		mMenuLayout.setVisibility(INVISIBLE);
		addView(mMenuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Takes the activity's content into this menu and puts the menu in its place in the window.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addMenuItem(View item) {
		mMenuLayout.addView(item);
	}

	public void setMenuListener(OnMenuListener listener) {
		mMenuListener = listener;
	}

	/**
	 * Views where a swipe starts are normally free to open or close the menu; ignored views are
	 * not. This forgets all of them.
	 */
	public void clearIgnoredViewList() {
		mIgnoredViews.clear();
	}

	public boolean isOpened() {
		return mOpened;
	}

	/**
	 * True while a swipe that moves the menu is in progress.
	 */
	public boolean isOnTouching() {
		return mOnTouching;
	}

	public void openMenu() {
		if (!mOpened && mMenuListener != null) {
			mMenuListener.openMenu();
		}
		mOpened = true;
		mMenuLayout.setVisibility(VISIBLE);
		moveContent(getMenuWidth());
	}

	public void closeMenu() {
		boolean wasOpened = mOpened;
		mOpened = false;
		moveContent(0);
		if (wasOpened && mMenuListener != null) {
			mMenuListener.closeMenu();
		}
	}

	private int getMenuWidth() {
		return (int) (getWidth() * MENU_WIDTH_RATE);
	}

	private void moveContent(float translation) {
		if (mContentView == null) {
			return;
		}
		float scale = contentScale(translation);
		mContentView.animate().translationX(translation).scaleX(scale).scaleY(scale)
				.setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
					public void run() {
						if (!mOpened && !mOnTouching) {
							mMenuLayout.setVisibility(INVISIBLE);
						}
					}
				}).start();
	}

	private float contentScale(float translation) {
		int menuWidth = getMenuWidth();
		float rate = menuWidth == 0 ? 0 : translation / menuWidth;
		return 1 - (1 - CONTENT_SCALE) * rate;
	}

	private void setContentTranslation(float translation) {
		float scale = contentScale(translation);
		mContentView.setTranslationX(translation);
		mContentView.setScaleX(scale);
		mContentView.setScaleY(scale);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mInDispatch = true;
		try {
			return super.dispatchTouchEvent(ev);
		} finally {
			mInDispatch = false;
		}
	}

	/**
	 * Called by the activity with every touch before normal dispatch. Returns true when the touch
	 * belongs to a swipe that moves the menu, which the activity then does not dispatch further.
	 * The window's own dispatch of the touches through this view never intercepts.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mInDispatch || mContentView == null) {
			return false;
		}
		float x = ev.getRawX();
		float y = ev.getRawY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mDecided = isInIgnoredView(ev);
			mOnTouching = false;
			mStartTranslation = mContentView.getTranslationX();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mDecided) {
				float dx = x - mDownX;
				float dy = y - mDownY;
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					mDecided = true;
				} else if (Math.abs(dx) > mTouchSlop && (mOpened ? dx < 0 : dx > 0)) {
					mDecided = true;
					mOnTouching = true;
					cancelChildren(ev);
					mMenuLayout.setVisibility(VISIBLE);
					if (!mOpened && mMenuListener != null) {
						mMenuListener.openMenu();
					}
				}
			}
			if (mOnTouching) {
				float translation = mStartTranslation + (x - mDownX);
				translation = Math.max(0, Math.min(translation, getMenuWidth()));
				setContentTranslation(translation);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mOnTouching) {
				mOnTouching = false;
				// the menu counts as open from the start of the swipe; closeMenu tells the listener
				mOpened = true;
				if (mContentView.getTranslationX() > getMenuWidth() / 2) {
					moveContent(getMenuWidth());
				} else {
					closeMenu();
				}
				return true;
			}
			return false;
		default:
			return mOnTouching;
		}
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		int[] loc = new int[2];
		for (View v : mIgnoredViews) {
			v.getLocationOnScreen(loc);
			if (ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + v.getWidth() && ev.getRawY() >= loc[1]
					&& ev.getRawY() < loc[1] + v.getHeight()) {
				return true;
			}
		}
		return false;
	}

	private void cancelChildren(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		dispatchTouchEvent(cancel);
		cancel.recycle();
	}
}
