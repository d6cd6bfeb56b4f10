package com.selmerel.component;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;

/**
 * The entries of the "more" page. Scan, FAQ, about and feedback come in a Chinese and an English
 * version; only the one of the current language is shown.
 */
public class MoreContentViewHolder {

	/**
	 * Shown in both languages; displayButtons never hides them.
	 */
	private static final int[] COMMON_IDS = { R.id.more_main_homepage, R.id.more_main_helpBtn,
			R.id.more_main_linkageBtn, R.id.more_main_adviceBtn, R.id.more_main_adddevice,
			R.id.more_main_mDingBtn };
	private static final int[] CHINESE_IDS = { R.id.more_main_scanBtn, R.id.more_main_faqBtn,
			R.id.more_main_aboutBtn, R.id.more_main_adviceBackBtn };
	private static final int[] ENGLISH_IDS = { R.id.more_main_scanBtn_eng, R.id.more_main_faqEngBtn,
			R.id.more_main_aboutBtn_eng, R.id.more_main_adviceBackBtn_eng };

	private Activity mActivity;

	public MoreContentViewHolder(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Every entry reports its clicks to the listener, which tells them apart by id.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		setListener(COMMON_IDS, listener);
		// Both language sets get the listener whether shown or not, so switching language needs no
		// new binding.
		setListener(CHINESE_IDS, listener);
		setListener(ENGLISH_IDS, listener);
	}

	public void displayButtons(boolean isChinese) {
		// GONE rather than INVISIBLE so the hidden language takes no space.
		setVisibility(CHINESE_IDS, isChinese ? View.VISIBLE : View.GONE);
		setVisibility(ENGLISH_IDS, isChinese ? View.GONE : View.VISIBLE);
	}

	private void setListener(int[] ids, View.OnClickListener listener) {
		for (int id : ids) {
			View v = mActivity.findViewById(id);
			// Ids missing from the current layout are skipped.
			if (v != null) {
				v.setOnClickListener(listener);
			}
		}
	}

	private void setVisibility(int[] ids, int visibility) {
		for (int id : ids) {
			View v = mActivity.findViewById(id);
			if (v != null) {
				v.setVisibility(visibility);
			}
		}
	}
}
