package com.selmerel.easmartpower.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rallevio.library.draglistview.DragSortListView;
import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.base.BaseActivity;
import com.selmerel.component.device.DeviceTopLogoViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAFloorEnum;

/**
 * Base of the screens built around the device tree: a pull-to-refresh list whose rows can be
 * dragged into a new order, the floor title that floats over the top of the list (its resting
 * top margin is {@link #marginTop}, the top of the list), the weather panel above it, and the
 * invitation shown instead of an empty list.
 * <p>
 * The list has two rows before the adapter's: the refresh indicator and the room kept free
 * under the floating floor title.
 */
public abstract class BasePullToRefreshActivity extends BaseActivity {

	protected PullToRefreshListView mPullRefreshListView;
	protected DragSortListView actualListView;
	/** the floating floor title, moved by its top margin */
	protected View logoTitleLayout;
	protected DeviceTopLogoViewHolder topLogoHolder;
	/** the floor title's text */
	protected TextView testTitle;
	/** top margin of the floor title when it rests on the top of the list */
	protected float marginTop;
	protected boolean isShowWeather = true;

	private View mTitleSpace;
	private View mEmptyContent;

	protected void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.device_tree_list_pullListView);
		actualListView = (DragSortListView) mPullRefreshListView.getRefreshableView();
		logoTitleLayout = findViewById(R.id.device_tree_list_top_logoContent);
		testTitle = (TextView) logoTitleLayout.findViewById(R.id.device_tree_list_top_logoTitle);
		mEmptyContent = findViewById(R.id.device_tree_list_empty_content);
		mTitleSpace = new View(this);
		// Height 0 until followListTop copies the title's height.
		mTitleSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the room under the title do nothing.
		actualListView.addHeaderView(mTitleSpace, null, false);
		View.OnLayoutChangeListener follower = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
					int oldTop, int oldRight, int oldBottom) {
				// Posted so the layout params change after the current layout pass, not inside it.
				logoTitleLayout.post(followListTop);
			}
		};
		// Both a move of the list, such as the weather panel showing, and a change of the title's
		// own height trigger the follow.
		mPullRefreshListView.addOnLayoutChangeListener(follower);
		logoTitleLayout.addOnLayoutChangeListener(follower);
	}

	/**
	 * Keeps the floor title on the top of the list (when the weather panel above the list shows or
	 * hides) and the room under it as high as the title.
	 */
	private Runnable followListTop = new Runnable() {
		@Override
		public void run() {
			int[] listLoc = new int[2];
			int[] parentLoc = new int[2];
			mPullRefreshListView.getLocationInWindow(listLoc);
			((View) logoTitleLayout.getParent()).getLocationInWindow(parentLoc);
			// The list's top in the coordinates of the title's parent, where the title's top
			// margin is measured.
			float listTop = listLoc[1] - parentLoc[1];
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) logoTitleLayout.getLayoutParams();
			if (listTop != marginTop) {
				// Only a title resting at the old top is moved. For example, if the list moves
				// from 120 to 300, a title at 120 goes to 300. A title moved elsewhere keeps its
				// margin, but marginTop still takes the new top.
				if (mlp.topMargin == (int) marginTop) {
					mlp.topMargin = (int) listTop;
					logoTitleLayout.setLayoutParams(mlp);
				}
				marginTop = listTop;
			}
			ViewGroup.LayoutParams lp = mTitleSpace.getLayoutParams();
			// The room under the title matches its height, so the first row is not hidden behind
			// it.
			if (lp.height != logoTitleLayout.getHeight()) {
				lp.height = logoTitleLayout.getHeight();
				mTitleSpace.setLayoutParams(lp);
			}
		}
	};

	/**
	 * An empty list shows the invitation to add a device instead of the floor title; otherwise the
	 * floor title names the given floor.
	 */
	protected void showContent(boolean isShowEmpty, EAFloorEnum floorEnum) {
		if (mEmptyContent != null) {
			mEmptyContent.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
		}
		logoTitleLayout.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
		if (!isShowEmpty && topLogoHolder != null) {
			topLogoHolder.upDateLogoInfo(floorEnum);
		}
	}

	/**
	 * Starts locating the phone for the weather panel.
	 */
	protected abstract void refreshWeatherInfoStart();

	protected abstract void changeShowWeather(boolean isShowWeather);
}
