/*
 * Builds pager pages from a list of fragment classes, creating a new instance for each position.
 * It keeps a weak reference to each page under a key of TAG plus the position, so the host can
 * reach the page currently created there.
 */
package com.selmerel.adapter.lamp;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selmerel.base.BaseDeviceFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class LampOperateControllerListAdapter extends FragmentStatePagerAdapter {

	private List<Class<BaseDeviceFragment>> mClassList;

	private HashMap<String, WeakReference<BaseDeviceFragment>> curFragmentMap;

	public static final String TAG = "pager_";

	public LampOperateControllerListAdapter(FragmentManager fm, List<Class<BaseDeviceFragment>> classList) {
		super(fm);
		this.mClassList = classList;
		curFragmentMap = new HashMap<String, WeakReference<BaseDeviceFragment>>();
	}

	@Override
	public int getCount() {
		return mClassList.size();
	}

	@Override
	public BaseDeviceFragment getItem(int position) {
		BaseDeviceFragment fragment = null;
		Class<BaseDeviceFragment> clazz = mClassList.get(position);
		try {
			// The class needs a public no-argument constructor. init receives the position before
			// the page is recorded.
			fragment = clazz.newInstance();
			fragment.init(position);
			String key = this.getKeyByPosition(position);
			// When a position is rebuilt after its state was dropped, the new page replaces the
			// older reference under the same key.
			if (curFragmentMap.containsKey(key)) {
				curFragmentMap.remove(key);
			}
			curFragmentMap.put(key, new WeakReference<BaseDeviceFragment>(fragment));
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}

		return fragment;
	}

	public String getKeyByPosition(int position) {
		return TAG + position;
	}

	/**
	 * Returns null when no page was created for the position or its fragment has since been
	 * collected. Position 3 is looked up under key pager_3.
	 */
	public BaseDeviceFragment getCurrentItem(int position) {
		BaseDeviceFragment ret = null;
		String key = this.getKeyByPosition(position);
		if (curFragmentMap.containsKey(key)) {
			ret = curFragmentMap.get(key).get();
		}
		return ret;
	}

}
