/*
 * Supplies controller fragments to a ViewPager, one per class in the list, each created by
 * reflection and initialised with the setting at the same index. Fragments are remembered under
 * keys made of "pager_" plus the position, so callers can fetch the one last built for a page. A
 * separate map keeps a per-page boolean "studying" flag that can be read, toggled for one page or
 * toggled for every page.
 */
package com.selmerel.adapter.attach;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selmerel.base.BaseControllerFragment;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachCombControllerListAdapter extends FragmentPagerAdapter {

    public static final String TAG = "pager_";
    private List<Class<BaseControllerFragment>> mClassList;
    private List<AttachControllerSettingVO> mSettings;
    private HashMap<String, BaseControllerFragment> curFragmentMap;
    private Map<String, Boolean> studyingStateMap;

    public AttachCombControllerListAdapter(FragmentManager fm,
                                           List<Class<BaseControllerFragment>> classList,
                                           List<AttachControllerSettingVO> settings) {
        super(fm);
        mClassList = classList;
        curFragmentMap = new HashMap<String, BaseControllerFragment>();
        studyingStateMap = new HashMap<String, Boolean>();
        mSettings = settings;
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    @Override
    public BaseControllerFragment getItem(int position) {
        // The class list and the settings list are read at the same index, so the settings must be
        // at least as long as the class list.
        Class<BaseControllerFragment> clazz = mClassList.get(position);
        BaseControllerFragment fragment = null;
        try {
            // If newInstance throws InstantiationException or IllegalAccessException, the
            // exception is dropped, null is returned and nothing is stored in the map.
            fragment = clazz.newInstance();
            fragment.init(mSettings.get(position));
            String key = getKeyByPosition(position);

            if (curFragmentMap.containsKey(key)) {
                curFragmentMap.remove(key);
            }
            curFragmentMap.put(key, fragment);
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment the FragmentManager already holds and calls
        // getItem only when none exists. So init(Integer.MAX_VALUE) runs on every instantiation,
        // while init with the setting runs only on fresh creation.
        BaseControllerFragment f = (BaseControllerFragment) super.instantiateItem(container, position);
        f.init(Integer.MAX_VALUE);
        return f;
    }

    public String getKeyByPosition(int position) {
        return TAG + position;
    }

    public BaseControllerFragment getCurrentItem(int position) {
        BaseControllerFragment ret = null;
        String key = getKeyByPosition(position);
        if (curFragmentMap.containsKey(key)) {
            ret = curFragmentMap.get(key);
        }

        return ret;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    public void changeCurrentItemStudingState(int position) {
        boolean curState = getCurrentItemStudyingState(position);
        studyingStateMap.put(getKeyByPosition(position), !curState);
    }

    public void changeCurrentItemStudingState() {
        // Flips each page independently: flags {0: false, 1: true} become {0: true, 1: false}, and
        // pages not seen before start as false, so they become true.
        for (int i = 0; i < mClassList.size(); i++) {
            boolean curState = getCurrentItemStudyingState(i);
            studyingStateMap.put(getKeyByPosition(i), !curState);
        }
    }

    public boolean getCurrentItemStudyingState(int position) {
        boolean ret = false;
        String key = getKeyByPosition(position);
        if (studyingStateMap.containsKey(key)) {
            ret = studyingStateMap.get(key);
        } else {
            // An unseen position is recorded as false on its first read, so reading also fills the
            // map.
            studyingStateMap.put(key, ret);
        }

        return ret;
    }
}
