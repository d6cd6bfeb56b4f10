/*
 * Builds a collapsible version-history page from string resources. At creation, fourteen header
 * views and fourteen section layouts are collected into two lists in the same order. Each section
 * is filled with numbered feature lines plus comma-joined developer and contributor names. A
 * header's tag carries its list index, so a tap finds its section, and mLastExpendView records the
 * one open section. A tap either collapses that section or, when none is open, expands the tapped
 * section with a vertical scale animation and then scrolls to it.
 */
package com.selmerel.easmartpower.phone.more;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;
import java.util.List;

public class VersionHistoryActivity extends BaseActivity implements
		android.view.View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {

	/**
	 * Top bar whose right button is hidden; only the left image button has an action here.
	 */
	private TopBarViewHolder topBar;
	/**
	 * verLists holds the tappable headers and verLayoutLists the sections they open. The two lists
	 * must stay index-aligned, because onClick uses a header's position to pick its section.
	 */
	private List<View> verLists, verLayoutLists;
	private ScrollView mScroller;

	/**
	 * Feature strings per section. Each array is paired in addLayoutList with the dev list of the
	 * same suffix, and its order sets the 1-based numbering shown.
	 */
	private static int[] content1_0List = new int[] { R.string.version_history_login,
			R.string.version_history_config, R.string.version_history_device_main,
			R.string.version_history_alarm, R.string.version_history_attach };
	private static int[] content1_2List = new int[] { R.string.version_history_tree,
			R.string.version_history_floor, R.string.version_history_weather,
			R.string.version_history_people, R.string.version_history_operate };
	private static int[] content1_21List = new int[] { R.string.version_history_skin };
	private static int[] content1_22List = new int[] { R.string.version_history_body };
	private static int[] content1_23List = new int[] { R.string.version_history_wifi };
	private static int[] content1_24List = new int[] { R.string.version_history_find };
	private static int[] content1_3List = new int[] { R.string.version_history_controller,
			R.string.version_history_controller_tree, R.string.version_history_setting };
	private static int[] content1_31List = new int[] { R.string.version_history_update,
			R.string.version_history_history, R.string.version_history_skin_add };
	private static int[] content1_32List = new int[] { R.string.version_history_controller_optimize,
			R.string.version_history_codelib, R.string.version_history_CH4,
			R.string.version_history_temprature };
	private static int[] content1_33List = new int[] { R.string.version_history_help,
			R.string.version_history_profile, R.string.version_history_link };
	private static int[] content1_34List = new int[] { R.string.version_history_voice_controll,
			R.string.version_history_chat, R.string.version_history_methanal };
	private static int[] content1_4List = new int[] { R.string.version_history_wifi_controller,
			R.string.version_history_wifi_lamp, R.string.version_history_voice_language };
	private static int[] content1_41List = new int[] { R.string.version_history_141_1,
			R.string.version_history_141_2 };
	private static int[] content1_42List = new int[] { R.string.version_history_142_1,
			R.string.version_history_142_2, R.string.version_history_142_3,
			R.string.version_history_142_4, R.string.version_history_142_5,
			R.string.version_history_142_6, R.string.version_history_142_7 };
	/**
	 * Contributor names shared by every section and passed unchanged to each addVersionInfos call.
	 */
	private static int[] contributeInfoList = new int[] { R.string.version_contribute_tree,
			R.string.version_contribute_mr_bean };

	// 开发者信息
	private static int[] dev1_0InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf, R.string.version_dev_wz,
			R.string.version_dev_hl,
			R.string.version_dev_xmc };
	private static int[] dev1_2InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf,R.string.version_dev_wz,
			R.string.version_dev_ly,
			R.string.version_dev_jld };
	private static int[] dev1_21InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf,R.string.version_dev_bj,
			R.string.version_dev_ly2,
			R.string.version_dev_wqh };
	private static int[] dev1_22InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf,R.string.version_dev_hl,
			R.string.version_dev_by,
			R.string.version_dev_ll,
			R.string.version_dev_lhy };
	private static int[] dev1_23InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf, R.string.version_dev_xmc,
			R.string.version_dev_lhy,
			R.string.version_dev_ll };
	private static int[] dev1_24InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf, R.string.version_dev_bj,
			R.string.version_dev_xmc,
			R.string.version_dev_jld };
	private static int[] dev1_3InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_szl, R.string.version_dev_ly,
			R.string.version_dev_ly2,
			R.string.version_dev_wqh };
	private static int[] dev1_31InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_szl, R.string.version_dev_wdx,
			R.string.version_dev_lxf, R.string.version_dev_by,
			R.string.version_dev_cjh, R.string.version_dev_sr };
	private static int[] dev1_32InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf, R.string.version_dev_by,
			R.string.version_dev_ly,
			R.string.version_dev_ly2 };
	private static int[] dev1_33InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_wdx, R.string.version_dev_bj,
			R.string.version_dev_jld,
			R.string.version_dev_ll };
	private static int[] dev1_34InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf, R.string.version_dev_cjh,
			R.string.version_dev_xmc,
			R.string.version_dev_sr };
	private static int[] dev1_4InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_wdx, R.string.version_dev_lhy,
			R.string.version_dev_ly, R.string.version_dev_wqh };
	private static int[] dev1_41InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_lxf, R.string.version_dev_by,
			R.string.version_dev_jld, R.string.version_dev_ly2 };
	private static int[] dev1_42InfoList = new int[] { R.string.version_dev_wb,
			R.string.version_dev_wdx, R.string.version_dev_bj,
			R.string.version_dev_cjh, R.string.version_dev_ll };

	/**
	 * Section currently expanded, or null. It is set when an expand animation starts and cleared
	 * as soon as a collapse starts.
	 */
	private View mLastExpendView;
	/**
	 * Height in pixels of the first header tapped, reused for every scroll offset; 0 means it has
	 * not been read yet.
	 */
	private int itemHeight;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.version_history_list);
		initView();
	}

	private void initView() {
		topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.version_history_title);
		topBar.setOnTopButtonClickedListener(this);
		mScroller = (ScrollView) findViewById(R.id.version_history_srcollView);
		mScroller.setSmoothScrollingEnabled(true);
		verLists = new ArrayList<View>();
		verLayoutLists = new ArrayList<View>();
		addLinearList();
		addLayoutList();
	}

	private void addLinearList() {
		View linear10 = findViewById(R.id.version_history_list_10);
		View linear12 = findViewById(R.id.version_history_list_12);
		View linear121 = findViewById(R.id.version_history_list_121);
		View linear122 = findViewById(R.id.version_history_list_122);
		View linear123 = findViewById(R.id.version_history_list_123);
		View linear124 = findViewById(R.id.version_history_list_124);
		View linear13 = findViewById(R.id.version_history_list_13);
		View linear131 = findViewById(R.id.version_history_list_131);
		View linear132 = findViewById(R.id.version_history_list_132);
		View linear133 = findViewById(R.id.version_history_list_133);
		View linear134 = findViewById(R.id.version_history_list_134);
		View linear14 = findViewById(R.id.version_history_list_14);
		View linear141 = findViewById(R.id.version_history_list_141);
		View linear142 = findViewById(R.id.version_history_list_142);
		// The add order below defines each header's index and must match the order in which
		// sections are added in addLayoutList.
		verLists.add(linear10);
		verLists.add(linear12);
		verLists.add(linear121);
		verLists.add(linear122);
		verLists.add(linear123);
		verLists.add(linear124);
		verLists.add(linear13);
		verLists.add(linear131);
		verLists.add(linear132);
		verLists.add(linear133);
		verLists.add(linear134);
		verLists.add(linear14);
		verLists.add(linear141);
		verLists.add(linear142);

		// the tag holds the header's index into verLayoutLists
		for (int i = 0; i < verLists.size(); i++) {
			verLists.get(i).setOnClickListener(this);
			verLists.get(i).setTag(i + "");
		}
	}

	private void addLayoutList() {
		LinearLayout layout10 = (LinearLayout) findViewById(R.id.version_history_10);
		LinearLayout layout12 = (LinearLayout) findViewById(R.id.version_history_12);
		LinearLayout layout121 = (LinearLayout) findViewById(R.id.version_history_121);
		LinearLayout layout122 = (LinearLayout) findViewById(R.id.version_history_122);
		LinearLayout layout123 = (LinearLayout) findViewById(R.id.version_history_123);
		LinearLayout layout124 = (LinearLayout) findViewById(R.id.version_history_124);
		LinearLayout layout13 = (LinearLayout) findViewById(R.id.version_history_13);
		LinearLayout layout131 = (LinearLayout) findViewById(R.id.version_history_131);
		LinearLayout layout132 = (LinearLayout) findViewById(R.id.version_history_132);
		LinearLayout layout133 = (LinearLayout) findViewById(R.id.version_history_133);
		LinearLayout layout134 = (LinearLayout) findViewById(R.id.version_history_134);
		LinearLayout layout14 = (LinearLayout) findViewById(R.id.version_history_14);
		LinearLayout layout141 = (LinearLayout) findViewById(R.id.version_history_141);
		LinearLayout layout142 = (LinearLayout) findViewById(R.id.version_history_142);

		// Same order as verLists, so header i opens layout i.
		verLayoutLists.add(layout10);
		verLayoutLists.add(layout12);
		verLayoutLists.add(layout121);
		verLayoutLists.add(layout122);
		verLayoutLists.add(layout123);
		verLayoutLists.add(layout124);
		verLayoutLists.add(layout13);
		verLayoutLists.add(layout131);
		verLayoutLists.add(layout132);
		verLayoutLists.add(layout133);
		verLayoutLists.add(layout134);
		verLayoutLists.add(layout14);
		verLayoutLists.add(layout141);
		verLayoutLists.add(layout142);

		// Fills every section once at startup; running this again would add the feature rows a
		// second time.
		addVersionInfos(layout10, content1_0List, dev1_0InfoList, contributeInfoList);
		addVersionInfos(layout12, content1_2List, dev1_2InfoList, contributeInfoList);
		addVersionInfos(layout121, content1_21List, dev1_21InfoList, contributeInfoList);
		addVersionInfos(layout122, content1_22List, dev1_22InfoList, contributeInfoList);
		addVersionInfos(layout123, content1_23List, dev1_23InfoList, contributeInfoList);
		addVersionInfos(layout124, content1_24List, dev1_24InfoList, contributeInfoList);
		addVersionInfos(layout13, content1_3List, dev1_3InfoList, contributeInfoList);
		addVersionInfos(layout131, content1_31List, dev1_31InfoList, contributeInfoList);
		addVersionInfos(layout132, content1_32List, dev1_32InfoList, contributeInfoList);
		addVersionInfos(layout133, content1_33List, dev1_33InfoList, contributeInfoList);
		addVersionInfos(layout134, content1_34List, dev1_34InfoList, contributeInfoList);
		addVersionInfos(layout14, content1_4List, dev1_4InfoList, contributeInfoList);
		addVersionInfos(layout141, content1_41List, dev1_41InfoList, contributeInfoList);
		addVersionInfos(layout142, content1_42List, dev1_42InfoList, contributeInfoList);

	}

	/**
	 * Each parent must contain content_listview, develope_person and contribute_person views. They
	 * are looked up inside that section, so the same ids can repeat across sections. The
	 * contributeInfoList parameter shadows the static field of the same name.
	 */
	private void addVersionInfos(View parent, int[] contentList, int[] devInfoList,
			int[] contributeInfoList) {
		LinearLayout contentListView = (LinearLayout) parent
				.findViewById(R.id.content_listview);
		addContentList(contentListView, contentList);

		TextView devContent = (TextView) parent
				.findViewById(R.id.develope_person);
		int i = 0;
		// Names are joined with a leading space and ", " between them, e.g. two names A and B give
		// " A, B". An empty array leaves just " ".
		String devText = " ";
		for (i = 0; i < devInfoList.length; i++) {
			devText += getString(devInfoList[i]);
			if (i < devInfoList.length - 1) {
				devText += ", ";
			}
		}
		devContent.setText(devText);

		TextView contributeContent = (TextView) parent
				.findViewById(R.id.contribute_person);
		String conText = " ";
		for (i = 0; i < contributeInfoList.length; i++) {
			conText += getString(contributeInfoList[i]);
			if (i < contributeInfoList.length - 1) {
				conText += ", ";
			}
		}
		contributeContent.setText(conText);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			// The transition must be set right after finishing so it applies to this activity's
			// exit; ANIM_LEFT_RIGHT is passed to BaseActivity.setAnim as is.
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			flag = false;
		} else {
			// Keys other than back go to the base class's handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Top-bar back button: it does the same finish and transition as the hardware back key.
	 */
	public void onLeftImgBtnClicked() {
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	/**
	 * The remaining top-bar callbacks are empty, so those buttons have no effect on this screen.
	 */
	public void onLeftTextBtnClicked() {

	}

	public void onRightImgBtnClicked() {

	}

	public void onRightTextBtnClicked() {
	}

	public void onClick(View view) {
		// The tag is the index string set in addLinearList and is parsed back to pick the matching
		// section.
		String tag = view.getTag().toString();
		int index = Integer.parseInt(tag);
		View v = verLayoutLists.get(index);
		int visibility = v.getVisibility();
		// toggles between VISIBLE (0) and GONE (8)
		visibility = (visibility + 8) % 16;
		// Read on the first tap, once the header has been laid out and has a real height.
		if (itemHeight == 0) {
			itemHeight = view.getHeight();
		}
		// Only one section is open at a time. If one is open, this tap only collapses it, even
		// when a different header was tapped, and a second tap is needed to open the new one.
		if (mLastExpendView != null) {
			dismissViewAnimation(mLastExpendView);
		} else {
			verLayoutLists.get(index).setVisibility(visibility);
			// Scroll target is index header heights down, e.g. itemHeight 120 and index 3 scroll
			// to y = 360.
			showViewAnimation(verLayoutLists.get(index), itemHeight * index);
		}
	}

	/**
	 * Grows v vertically from zero to full height over 500 ms and, when the animation ends,
	 * scrolls the ScrollView to y. It records v as the open section before starting.
	 */
	private void showViewAnimation(final View v, final int y) {
		mLastExpendView = v;
		float fromXDelta = 1.0F;
		float toXDelta = 1.0F;
		float fromYDelta = 0.0F;
		float toYDelta = 1.0F;
		// ScaleAnimation takes scale factors, not deltas. x stays at 1 while y goes from 0 to 1,
		// pivoting on the view's top-left corner by default.
		Animation alphaAnimation = new ScaleAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.setDuration(500);
		// Fill-after keeps the final scale applied once the animation stops.
		set.setFillAfter(true);
		v.startAnimation(set);
		alphaAnimation.setInterpolator(new DecelerateInterpolator(0.5F));
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The scroll is posted through m_handler, the handler created in
				// initMessageHandler, so it runs on a later pass of the main loop rather than
				// inside the animation callback.
				m_handler.post(new Runnable() {

					@Override
					public void run() {
						mScroller.smoothScrollTo(0, y);
					}

				});
			}
		});
	}

	/**
	 * Shrinks v vertically from full height to zero over 400 ms, then marks it GONE so it no
	 * longer takes layout space.
	 */
	private void dismissViewAnimation(final View v) {
		float fromXDelta = 1.0F;
		float toXDelta = 1.0F;
		float fromYDelta = 1.0F;
		float toYDelta = 0.0F;
		Animation alphaAnimation = new ScaleAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.setDuration(400);
		set.setFillAfter(true);
		alphaAnimation.setInterpolator(new DecelerateInterpolator(0.3F));
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(set);
		// Cleared at once, not in onAnimationEnd, so a tap during the 400 ms collapse already sees
		// no open section and starts an expand.
		mLastExpendView = null;
	}

	@Override
	protected void initMessageHandler() {
		// The handler ignores all messages; this class uses it only to post the scroll runnable.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
	}

	/**
	 * Inflates one version_history_item row per string id and numbers the rows from 1, e.g. three
	 * ids give rows labelled 1, 2 and 3. An empty array adds no rows.
	 */
	private void addContentList(LinearLayout parent, int[] contentIds) {
		for (int i = 0; i < contentIds.length; i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.version_history_item, null);
			TextView index = (TextView) v.findViewById(R.id.index);
			index.setText((i + 1) + "");
			TextView content = (TextView) v.findViewById(R.id.content);
			content.setText(this.getString(contentIds[i]));
			parent.addView(v);
		}
	}
}
