/*
 * Tracks activities in a process-wide singleton so they can be looked up by class and finished
 * together or selectively. Entries are WeakReferences, so a collected activity leaves a cleared
 * entry until it is removed or the list is cleared; class lookups and the exit methods skip such
 * entries. Activities register with addActivity and deregister with remove.
 */
package com.selmerel.commons;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityContainer {

	private List<WeakReference<Activity>> activityList;
	private static ActivityContainer instance;

	private ActivityContainer() {
		activityList = new ArrayList<WeakReference<Activity>>();
	}

	/**
	 * Created lazily; if setInstance stores null, the next call builds a new, empty container.
	 */
	public static ActivityContainer getInstance() {
		if (instance == null) {
			instance = new ActivityContainer();
		}
		return instance;
	}

	public static void setInstance(ActivityContainer instance) {
		ActivityContainer.instance = instance;
	}

	public void addActivity(Activity activity) {
		Log.i("add", "add:" + activity.getClass().getName());
		this.activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Matches the exact runtime class through equals, so a subclass of clazz does not match.
	 */
	public boolean selectActivity(Class<?> clazz) {
		boolean flag=false;
		for (WeakReference<Activity> activity : this.activityList) {
			// A collected activity leaves a null reference here, which is skipped.
			Activity current = activity.get();
			if (current != null && current.getClass().equals(clazz)) {
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public Activity getActivity(Class<?> clazz) {
		Activity act=null;
		for (WeakReference<Activity> activity : this.activityList) {
			Activity current = activity.get();
			if (current != null && current.getClass().equals(clazz)) {
				act = current;
				break;
			}
		}
		
		return act;
		
	}
	
	/**
	 * 退出Application 时关闭所有的Activity
	 */
	public void exit() {
		for (WeakReference<Activity> activity : this.activityList) {
			if (activity.get() != null) {
				Log.i("add", "remove:" + activity.get().getClass().getName());
				activity.get().finish();
			}
		}
		// The list is cleared, including cleared entries, so nothing stays tracked after exit.
		this.activityList.clear();
	}
	/**
	 * 关闭除extraClass以外的所有Activity
	 * 
	 * @param extraClass
	 */
	public void exit(Class extraClass) {
		for (WeakReference<Activity> activity : this.activityList) {
			if (activity.get() != null) {
				Log.i("add", "remove:" + activity.get().getClass().getName());
				if(!activity.get().getClass().equals(extraClass)){
					activity.get().finish();
				}
			}
		}
		// The extraClass activity keeps running but is still dropped from the list, so it is no
		// longer tracked.
		this.activityList.clear();
	}
	
	
	
	/**
	 * Activity onCreate()中add(this)
     * onDestroy()中remove(this)即可
	 * 
	 * @param activity 　activity需调用Activity.onDestroy（）方法
	 */
	public void remove(Activity activity) {
		try {
			WeakReference<Activity> tempWK = null;
			for (WeakReference<Activity> wk : activityList) {
				// equals is called on the argument, so a cleared entry never matches. With no
				// match, remove(null) leaves the list unchanged, because it never holds null
				// elements. A null argument throws inside the try and is swallowed.
				if (activity.equals(wk.get())) {
					tempWK = wk;
					break;
				}
			}
			activityList.remove(tempWK);
		} catch (Exception e) {
		}
	}
	
	public void remove(Class clazz) {
		try {
			WeakReference<Activity> tempWK = null;
			for (WeakReference<Activity> wk : activityList) {
				Activity current = wk.get();
				if (current != null && current.getClass().equals(clazz)) {
					tempWK = wk;
					break;
				}
			}
			// With no match, a NullPointerException is swallowed and nothing is finished; a
			// collected entry is skipped.
			tempWK.get().finish();
			activityList.remove(tempWK);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the first tracked entry's referent. This is null when the list is empty or that
	 * activity was collected, and it is not necessarily the most recent activity.
	 */
	public Activity getActivity() {
		Activity context =null;
		if(activityList.size()>0){
			context = activityList.get(0).get();
		}
		return context;
	}
}
