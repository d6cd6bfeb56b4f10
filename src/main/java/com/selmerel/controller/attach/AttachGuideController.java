/*
 * Walks the user through a list of guide pages, one at a time. init loads the list for a type from
 * resources and shows the first entry. Each page class is created by reflection from a package
 * prefix plus the class name in its entry, and the page's view replaces whatever is in the parent
 * container. Page buttons and the study callbacks (onSucc, onFail, onComplete) move forward, step
 * back or finish. Once the index passes the last entry, the activity listener's onDismiss is
 * called. Screen positions of views found by tag are handed to each page as it loads.
 */
package com.selmerel.controller.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.attach.guide.IAttachGuidePage;
import com.selmerel.listeners.OnGuidePageChangedListener;
import com.selmerel.listeners.OnStudyCompleteListener;
import com.velneria.vo.attach.AttachGuideInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttachGuideController implements OnStudyCompleteListener {

	public static final String GUIDE_TYPE_MDINGMAIN = "mConfigMain";
	public static final String GUIDE_TYPE_ATTACHEMPTY = "attachEmptyMain";
	public static final String GUIDE_TYPE_COMMONGROUP = "commonGroup";
	public static final String GUIDE_TYPE_CUSTOM = "customOne";
	public static final String GUIDE_TYPE_CUSTOMTwo = "customTwo";
	public static final String GUIDE_TYPE_CUSTOMADD = "customAdd";
	public static final String GUIDE_TYPE_CUSTOMGROUP = "customGroup";
	public static final String GUIDE_TYPE_TV = "tv";
	public static final String GUIDE_TYPE_STB = "stb";
	public static final String GUIDE_TYPE_PLINKPAGE_One = "p_linkpage_one";
	public static final String GUIDE_TYPE_PLINKPAGE_Two = "p_linkpage_two";
	public static final String GUIDE_TYPE_ADDCONTROLLER = "controllerAdd";
	public static final String GUIDE_TYPE_Air = "air";
	public static final String GUIDE_TYPE_AirEnd = "airEnd";

	/**
	 * Filled by init; mCurIndex starts at -1 so the first gotoNext shows entry 0.
	 */
	private List<AttachGuideInfo> mPages;
	private int mCurIndex;
	private IAttachGuidePage mCurPage;
	/**
	 * Prefix joined directly to each entry's class name; when null at init it is derived from the
	 * app package.
	 */
	private String mPackageName;

	/**
	 * Weak references; loadPage and getLocationByTag call get() without a null check, so the views
	 * must still be alive while pages load.
	 */
	private WeakReference<LayoutInflater> mInflater;
	private WeakReference<ViewGroup> mParent;
	private WeakReference<View> mBottomViewContent;
	private WeakReference<View> mPageContentView;
	private int mStatusBarHeight;
	/**
	 * Handed to every page. Both overloads advance, except that the action "studyloading" leaves
	 * the index where it is. Every action other than "gotoNext" is also forwarded to the action
	 * listener, so "studyloading" is only forwarded and "gotoNext" only advances.
	 */
	private OnGuidePageChangedListener onPageChangedListener = new OnGuidePageChangedListener() {
		@Override
		public void onButtonClicked() {
			gotoNext();
		}

		@Override
		public void onButtonClicked(String action, String val) {
			if (!"studyloading".equals(action)) {
				gotoNext();
			}
			if (!"gotoNext".equals(action) && onGuideActionListener != null) {
				onGuideActionListener.onAction(action, val);
			}
		}
	};
	private OnGuideActivityListener onGuideActivityListener;
	/**
	 * Static, so it is shared by all instances; the three-argument init overwrites it for later
	 * instances too.
	 */
	private static String defaultPackageName = ".component.attach.guide.";
	private View mPreView;
	private Class mPreClazz;
	private OnGuideActionListener onGuideActionListener;

	public AttachGuideController(BaseControllerFragment fragment,
			BaseActivity mActivity, Context context, ViewGroup parent,
			int statusBarHeight) {
		// A null package makes init derive the prefix from the context.
		this(fragment, mActivity, context, parent, statusBarHeight, null);
	}

	public AttachGuideController(BaseControllerFragment fragment,
			BaseActivity mActivity, Context context, ViewGroup parent,
			int statusBarHeight, String pageClazzPackageName) {
		mPackageName = pageClazzPackageName;
		mInflater = new WeakReference<LayoutInflater>(
				LayoutInflater.from(context));
		mParent = new WeakReference<ViewGroup>(parent);
		// mActivity must be non-null; its content view is the fallback for tag lookups.
		mBottomViewContent = new WeakReference<View>(mActivity.getContentView());
		mStatusBarHeight = statusBarHeight;
		// Without a fragment, lookups search only the activity content.
		if (fragment != null) {
			mPageContentView = new WeakReference<View>(
					fragment.getContentView());
		}
	}

	/**
	 * Derives the prefix by dropping the last dotted segment of the app package and appending the
	 * suffix, e.g. "a.b.c" becomes "a.b" + ".component.attach.guide.". A package with no dot makes
	 * substring(0, -1) throw. Must be called before any page can appear.
	 */
	public void init(Context context, String type) {
		mPages = ResourcesUtil.loadAttachGuideinfo(context, type);
		mCurIndex = -1;
		if (mPackageName == null) {
			mPackageName = context.getPackageName();
			mPackageName = mPackageName.substring(0,
					mPackageName.lastIndexOf("."));
			mPackageName = mPackageName + defaultPackageName;
		}
		gotoNext();
	}

	/**
	 * The suffix only takes effect when no package was given to the constructor.
	 */
	public void init(Context context, String type, String packageName) {
		defaultPackageName = packageName;
		init(context, type);
	}

	private void gotoNext() {
		mCurIndex++;
		loadPage();
	}

	private void loadPage() {
		if (mCurIndex < mPages.size()) {
			AttachGuideInfo info = mPages.get(mCurIndex);
			String[] tag = info.getTag();
			try {
				// If the class cannot be found or created, the exception is caught before the
				// parent is cleared, so the old page stays on screen while the index has already
				// moved.
				mCurPage = (IAttachGuidePage) Class.forName(
						mPackageName + info.getClazzName()).newInstance();
				mParent.get().removeAllViews();
				ViewGroup page = mCurPage.loadContentView(mInflater.get(),
						mParent.get(), onPageChangedListener, tag,
						getLocationByTag(tag));
				// A page may return null, leaving the container empty.
				if (page != null) {
					mParent.get().addView(page);
				}
			} catch (InstantiationException e) {

			} catch (IllegalAccessException e) {

			} catch (ClassNotFoundException e) {

			}
		} else {
			complete();
		}
	}

	/**
	 * 获取展示引导内容需展示的view 位置
	 */
	private int[][] getLocationByTag(String... tag) {
		int[][] loc = null;
		if (tag == null || tag.length == 0) {
			return loc;
		}
		loc = new int[tag.length][2];
		int index = 0;
		View v;
		for (String t : tag) {
			v = null;
			if (mPageContentView != null) {
				v = mPageContentView.get().findViewWithTag(t);
			}
			if (v == null) {
				v = mBottomViewContent.get().findViewWithTag(t);
			}

			if (v != null) {
				int[] dl = new int[2];
				v.getLocationOnScreen(dl);
				// Shifts y below the status bar, e.g. screen y 300 with a 75 px bar gives 225.
				dl[1] -= mStatusBarHeight;
				loc[index++] = dl;
			}

			// Ends up holding the view for the last tag, or null if that tag was not found.
			mPreView = v;
		}
		return loc;
	}

	private void gotoPre() {
		mCurIndex--;
		loadPage();
	}

	/**
	 * The index is not reset, so the same instance needs init again to restart.
	 */
	private void complete() {
		if (onGuideActivityListener != null) {
			onGuideActivityListener.onDismiss();
		}
	}

	public void setOnGuideActivityListener(
			OnGuideActivityListener onDismissListener) {
		this.onGuideActivityListener = onDismissListener;
	}

	public interface OnGuideActivityListener {
		public void onDismiss();
	}

	public interface OnGuideActionListener {
		public void onAction(String action, String val);
	}

	public void setOnGuideActionListener(
			OnGuideActionListener onGuideActionListener) {
		this.onGuideActionListener = onGuideActionListener;
	}

	@Override
	public void onSucc() {
		gotoNext();
	}

	/**
	 * Used by onFail, which steps back one page only when the current page is exactly this class
	 * and otherwise does nothing.
	 */
	public void setPreClass(Class clazz) {
		mPreClazz = clazz;
	}

	@Override
	public void onFail() {
		if (mPreClazz != null
				&& mCurPage.getClass().equals(mPreClazz)) {
			gotoPre();
		}

	}

	/**
	 * Finishes immediately, whatever pages remain.
	 */
	@Override
	public void onComplete() {
		complete();
	}

}
