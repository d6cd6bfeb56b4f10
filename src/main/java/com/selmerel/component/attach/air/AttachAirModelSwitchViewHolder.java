/*
 * Drives a horizontally scrolling, effectively endless carousel of five air-conditioner modes
 * built from twenty reused item views, and marks each mode available or disabled from the supplied
 * map. The adapter reports Integer.MAX_VALUE pages and maps each pager position to a view by
 * position % 20 and to a mode by position % 5, so the pager starts near position 500 to leave room
 * to scroll both ways. initData supplies the map; a null map leaves every mode disabled. doValid
 * moves the pager to a mode inside the current block of five, and onPageSelected marks the new
 * item Selected, restores the previous one and notifies the listener unless the change came from
 * initialisation.
 */
package com.selmerel.component.attach.air;

import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirModelItemEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttachAirModelSwitchViewHolder {

	private ViewGroup mContentView;
	private ViewPager mModelPager;

	private List<View> mViewList;
	private List<AttachAirModelSwitchItemViewHolder> itemHolders;

	/**
	 * Raw pager position of the previously selected page, or -1 before any selection; used to find
	 * and restore the previous item.
	 */
	private int lastSelectedIndex = -1;
	private AttachAirModelSwitchItemViewHolder lastSelectedItemHodler;
	/**
	 * State the current item had before it was marked Selected, so it can be put back when the
	 * selection moves on.
	 */
	private EAAirModelItemEnum lastItemEnum = EAAirModelItemEnum.UnSelected;

	// 另外记一下，当前块是否处于初始化状态.

	private boolean mIsInit;

	private ViewPagerAdapter mAdapter;
	/**
	 * Only the key set is read here: a mode present as a key counts as available.
	 */
	private Map<EAAirModelEnum, Map<String, List<AttachControllerAirKey2ValueVO>>> mKey2ValueMap;
	private OnModelSelectedListener onModelSelectedListener;

	private ViewPager.OnPageChangeListener onPageChangedListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			
			// Example: position 503 gives mode value 503 % 5 = 3 and item holder 503 % 20 = 3.
			int value = position % 5;
			EAAirModelEnum model = EAAirModelEnum.fromValue(value);
			if (mKey2ValueMap != null && mKey2ValueMap.containsKey(model) && onModelSelectedListener != null) {
				// mIsInit suppresses the listener for the selection made by doValid(model, true);
				// clearing it afterwards lets later swipes notify.
				if (!mIsInit) {
					onModelSelectedListener.onSelected(model, true);
				}
				mIsInit = false;
				AttachAirModelSwitchItemViewHolder itemHodler = itemHolders.get(position % mViewList.size());
				lastSelectedItemHodler = itemHodler;
				itemHodler.refreshItemState(EAAirModelItemEnum.Selected, position);
			}
			
			Log.v("AttachAirModelSwitchViewHolder", "lastSelectedIndex:" + lastSelectedIndex);
			// The previous item goes back to lastItemEnum, which comes from loadItemState and so
			// is UnSelected or Disabled, never Selected.
			if (lastSelectedIndex >= 0) {

				int lastMp = lastSelectedIndex % 5;
				EAAirModelEnum lastModel = EAAirModelEnum.fromValue(lastMp);
				AttachAirModelSwitchItemViewHolder itemHodler = itemHolders.get(lastSelectedIndex % mViewList.size());
				itemHodler.refreshItemState(lastItemEnum, lastSelectedIndex);
			}
			lastSelectedIndex = position;
			Log.v("AttachAirModelSwitchViewHolder", "lastSelectedIndex2:" + lastSelectedIndex);
			// Saved now so the next selection change can restore this item.
			lastItemEnum = loadItemState(position);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Redraws the container on every scroll step so it stays in sync with the moving
			// pages.
			mContentView.invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mContentView.invalidate();
		}
	};
	private AttachAirModelSwitchItemViewHolder.OnSwitchItemClickListener onSwitchItemClickListener = new AttachAirModelSwitchItemViewHolder.OnSwitchItemClickListener() {

		@Override
		public void onSwitchItemClick(int position) {
			
			// The target is position - 1, or position itself when position - 1 is already
			// selected. Example: with 502 selected, 503 gives 502, which matches and becomes 503,
			// and 505 gives 504.
			int tempPosition = position - 1;
			if (lastSelectedIndex == tempPosition) {
				if (position > tempPosition) {
					tempPosition = position;
				}
			}
			// A target more than five pages away is folded into the current block. Example: with
			// 502 selected and target 520, baseCount is 100 and 520 % 5 = 0, so the pager goes to
			// 500.
			if (Math.abs(lastSelectedIndex - tempPosition) > 5) {
				int baseCount = lastSelectedIndex / 5;
				int value = tempPosition % 5;
				tempPosition = baseCount * 5 + value;
			}

			mModelPager.setCurrentItem(tempPosition, true);
		}

	};

	/**
	 * When the container id is not found, no views are set up.
	 */
	public AttachAirModelSwitchViewHolder(View parent) {
		mContentView = (ViewGroup) parent.findViewById(R.id.attach_control_air_center_modelSwitchContent);
		if (mContentView != null) {
			initView();
		}
	}

	public void initData(Map<EAAirModelEnum, Map<String, List<AttachControllerAirKey2ValueVO>>> key2ValueMap) {
		mKey2ValueMap = key2ValueMap;
	}

	public void doValid(EAAirModelEnum model) {

		// Stays in the current block of five. Example: current item 503 and a mode value of 1 give
		// 100 * 5 + 1 = 501.
		lastSelectedIndex = mModelPager.getCurrentItem();
		int baseCount = lastSelectedIndex / 5;
		int currentCount = model.getValue();
		mModelPager.setCurrentItem(baseCount * 5 + currentCount, true);

		int value = lastSelectedIndex % 5;
		EAAirModelEnum lastSelectedModel = EAAirModelEnum.fromValue(value);

		// If the pager is already on the requested mode, onPageSelected will not fire, so the
		// state and the init flag are set here directly.
		if (lastSelectedModel == model) {
			mIsInit = false;
			lastSelectedItemHodler = itemHolders.get(lastSelectedIndex % mViewList.size());
			EAAirModelItemEnum itemState;
			if (mKey2ValueMap != null && mKey2ValueMap.containsKey(lastSelectedModel)) {
				itemState = EAAirModelItemEnum.Selected;
			} else {
				itemState = EAAirModelItemEnum.Disabled;
			}
			lastSelectedItemHodler.refreshItemState(itemState, lastSelectedIndex);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets every holder to UnSelected or Disabled by availability, then selects the mode through
	 * doValid(model).
	 */
	public void doValid(EAAirModelEnum model, boolean isInit) {
		mIsInit = isInit;

		for (int i = 0; i < itemHolders.size(); i++) {
			// Holder i was created for mode i % 5 in initItemViews, so this matches each holder to
			// its own mode.
			EAAirModelEnum tempMOdel = EAAirModelEnum.fromValue(i % 5);
			AttachAirModelSwitchItemViewHolder itemHodler = itemHolders.get(i);
			EAAirModelItemEnum itemState = EAAirModelItemEnum.Disabled;
			if (mKey2ValueMap != null && mKey2ValueMap.containsKey(tempMOdel)) {
				itemState = EAAirModelItemEnum.UnSelected;
			}
			itemHodler.refreshItemState(itemState, i);
		}

		doValid(model);
	}

	private void initView() {
		mModelPager = (ViewPager) mContentView.findViewById(R.id.attach_control_air_center_modelViewPager);
		mModelPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mContentView.getParent().requestDisallowInterceptTouchEvent(true); // 当手指触摸时，让父控件不再拦截事件
				return false;
			}
		});

		View centerContent = mContentView.findViewById(R.id.attach_control_air_center_modelContent);
		centerContent.setBackgroundColor(ResourcesUtil.getColor(mContentView.getContext(), R.color.bg_color_red));
		mContentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mContentView.getParent().requestDisallowInterceptTouchEvent(true);
				// Forwards touches on the surrounding container to the pager, so swipes outside
				// the pager area still change pages.
				return mModelPager.dispatchTouchEvent(event);
			}
		});
		

		try {
			// Calls View.setLayerType(1, null) by reflection; 1 is the software layer type. If the
			// method is not present, the call is skipped without logging.
			Method setLayerTypeMethod = View.class.getMethod("setLayerType", new Class[] { Integer.TYPE, Paint.class });
			setLayerTypeMethod.invoke(mContentView, new Object[] { Integer.valueOf(1), null });
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		initItemViews();

		mAdapter = new ViewPagerAdapter();
		mModelPager.setAdapter(mAdapter);
		// Keeps 1 + 2 * 5 = 11 pages alive, which is fewer than the 20 shared views, so two live
		// pages never need the same view.
		mModelPager.setOffscreenPageLimit(5);
		mModelPager.setOnPageChangeListener(onPageChangedListener);

		// 500 is a multiple of both 5 and 20, so this position maps to the warn mode and to the
		// holder created for it.
		lastSelectedIndex = EAAirModelEnum.warn.getValue() + 500;
		mModelPager.setCurrentItem(lastSelectedIndex);
	}

	private void initItemViews() {
		mViewList = new ArrayList<View>();
		itemHolders = new ArrayList<AttachAirModelSwitchItemViewHolder>();

		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
		// Twenty views give four copies of the five modes.
		for (int i = 0; i < 20; i++) {

			// Passing the container with attachToRoot false gives the item layout params without
			// adding it; the adapter adds it later.
			View tempView = inflater.inflate(R.layout.attach_controller_air_modelswitch_item_cp, mContentView, false);
			AttachAirModelSwitchItemViewHolder itemHolder = new AttachAirModelSwitchItemViewHolder(tempView, EAAirModelEnum.fromValue(i % 5));
			itemHolder.setOnSwitchItemClickListener(onSwitchItemClickListener);
			itemHolders.add(itemHolder);
			mViewList.add(tempView);
		}
	}

	/**
	 * position indexes the holder list (0 to 19), while realPosition is the raw pager position
	 * passed on to the item.
	 */
	private void refreshItemState(int position, int realPosition) {
		AttachAirModelSwitchItemViewHolder itemHodler = itemHolders.get(position);
		EAAirModelItemEnum itemState = loadItemState(position);
		itemHodler.refreshItemState(itemState, realPosition);
	}

	/**
	 * Returns UnSelected for a mode present in the map and Disabled otherwise; Selected is set
	 * only in the page callbacks.
	 */
	private EAAirModelItemEnum loadItemState(int position) {
		EAAirModelEnum modelEnum = EAAirModelEnum.fromValue(position % 5);
		EAAirModelItemEnum itemState;
		if (mKey2ValueMap != null && mKey2ValueMap.containsKey(modelEnum)) {
			itemState = EAAirModelItemEnum.UnSelected;
		} else {
			itemState = EAAirModelItemEnum.Disabled;
		}
		return itemState;
	}

	public void setOnModelSelectedListener(OnModelSelectedListener onModelSelectedListener) {
		this.onModelSelectedListener = onModelSelectedListener;
	}

	public void clear() {
		mContentView.removeAllViews();
		mContentView = null;
		mModelPager = null;
	}

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the shared view that position % 20 maps to.
			container.removeView(mViewList.get(position % mViewList.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Refreshes the holder's state before adding its view, so a page shows the current
			// availability. Any exception is ignored and the view is still returned.
			final int mPosition = position % mViewList.size();
			try {
				Log.v("AttachAirModelSwitchViewHolder", "p:" + position + " mp:" + mPosition);
				refreshItemState(mPosition, position);
				container.addView(mViewList.get(mPosition), 0);
			} catch (Exception e) {

			}
			return mViewList.get(mPosition);
		}

		@Override
		public int getCount() {
			// An effectively unbounded count lets the pager scroll without reaching an end.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Each page key is the item view itself, as returned by instantiateItem.
			return view == object;
		}

	}

	public static interface OnModelSelectedListener {

		public void onSelected(EAAirModelEnum model, boolean isInit);
	}
}
