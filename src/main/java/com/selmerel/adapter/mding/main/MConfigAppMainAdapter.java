/*
 * Supplies pager fragments by creating, through reflection, the BaseAppFragment class registered
 * for each position. Each fragment gets a Bundle holding the position as "type" plus the adapter's
 * current id and isSuspand values. FragmentPagerAdapter calls getItem only when its manager holds
 * no fragment for that position, so setId and setSuspand affect only fragments created afterwards.
 */
package com.selmerel.adapter.mding.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selmerel.easmartpower.mding.main.fragment.BaseAppFragment;

import java.util.HashMap;
import java.util.List;

public class MConfigAppMainAdapter extends FragmentPagerAdapter {

    private List<Class<BaseAppFragment>> mClassList;
    private int id;
    private boolean isSuspand;
    private HashMap<String, BaseAppFragment> curFragmentMap;
    public static final String TAG = "pager_";
    private FragmentManager mCurfm;

    public void addClazz(Class<BaseAppFragment> clazz) {
        this.mClassList.add(clazz);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSuspand(boolean isSuspand) {
        this.isSuspand = isSuspand;
    }

    public MConfigAppMainAdapter(FragmentManager fm, List<Class<BaseAppFragment>> clazzList) {
        super(fm);
        mCurfm = fm;
        mClassList = clazzList;
        curFragmentMap = new HashMap<String, BaseAppFragment>();
    }

    @Override
    public BaseAppFragment getItem(int position) {
        Class<BaseAppFragment> clazz = mClassList.get(position);
        BaseAppFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            Bundle data = new Bundle();
            data.putInt("type", position);
            data.putInt("id", id);
            data.putBoolean("isSuspand", isSuspand);
            fragment.setArguments(data);

        } catch (InstantiationException | IllegalAccessException e) {

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    public String getKeyByPosition(int position) {
        // Position 2 yields "pager_2".
        return TAG + position;
    }

    public BaseAppFragment getCurrentItem(int position) {
        BaseAppFragment ret = null;
        try {
            // Reads the manager's fragment list by index, so the result matches the pager page
            // only when that list is in page order. Any failure, such as an out-of-range index,
            // prints the stack trace and returns null.
            ret = (BaseAppFragment) mCurfm.getFragments().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
