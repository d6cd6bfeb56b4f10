/*
 * Supplies controller fragments to a state-saving ViewPager, creating each by reflection from a
 * class list and calling init with its position. Created fragments are tracked through weak
 * references keyed by "pager_" plus the position. A per-page "studying" flag map can be toggled,
 * set from a control state or read.
 */
package com.selmerel.adapter.attach;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.ActivityCodeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个是FragmentStatePagerAdapter 的子类
 */
public class AttachCommonControllerListAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = "pager_";
    private List<Class<BaseControllerFragment>> mClassList;
    private HashMap<String, WeakReference<BaseControllerFragment>> curFragmentMap;
    private Map<String, Boolean> studyingStateMap;

    public AttachCommonControllerListAdapter(FragmentManager fm,
                                             List<Class<BaseControllerFragment>> classList) {
        super(fm);
        mClassList = classList;
        curFragmentMap = new HashMap<String, WeakReference<BaseControllerFragment>>();
        studyingStateMap = new HashMap<String, Boolean>();
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    @Override
    public BaseControllerFragment getItem(int position) {
        Class<BaseControllerFragment> clazz = mClassList.get(position);
        // On InstantiationException or IllegalAccessException the exception is dropped, null is
        // returned and the map is left unchanged.
        BaseControllerFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            fragment.init(position);
            String key = getKeyByPosition(position);

            if(curFragmentMap.containsKey(key)) {
                curFragmentMap.remove(key);
            }
            // The weak reference leaves the fragment's lifetime to the pager and the
            // FragmentManager; the map entry remains after the fragment is collected.
            curFragmentMap.put(key, new WeakReference<BaseControllerFragment>(fragment));
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }

        return fragment;
    }

    public String getKeyByPosition(int position) {
        return TAG + position;
    }

    public BaseControllerFragment getCurrentItem(int position) {
        BaseControllerFragment ret = null;
        String key = getKeyByPosition(position);
        if(curFragmentMap.containsKey(key)) {
            // Returns null when no fragment was ever created for the position or when the
            // referenced fragment has been collected.
            ret = curFragmentMap.get(key).get();
        }

        return ret;
    }

    public void changeCurrentItemStudingState(int position) {
        // Unseen positions read as false, so the first toggle stores true.
        boolean curState = getCurrentItemStudyingState(position);
        studyingStateMap.put(getKeyByPosition(position), !curState);
    }

    public void changeCurrentItemStudingState(int position,int controlState) {
        // Any controlState other than STUDYCOMPLETE stores true.
        boolean curState = controlState!= ActivityCodeUtil.STUDYCOMPLETE;
        studyingStateMap.put(getKeyByPosition(position), curState);
    }

    public boolean getCurrentItemStudyingState(int position) {
        boolean ret = false;
        String key = getKeyByPosition(position);
        if(studyingStateMap.containsKey(key)) {
            ret = studyingStateMap.get(key);
        } else {
            // Reading an unseen position stores false for it.
            studyingStateMap.put(key, ret);
        }

        return ret;
    }
}
