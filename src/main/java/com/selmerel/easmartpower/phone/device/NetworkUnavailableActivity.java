/*
 * Shows a fixed offline help screen. It has a top bar whose back button closes the activity, and
 * two text blocks in which certain words are recolored. All setup runs once in onCreate through
 * init, and nothing is refreshed later.
 */
package com.selmerel.easmartpower.phone.device;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

public class NetworkUnavailableActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_unavailable);
		init();
	}

	/**
	 * Builds the top bar and the colored text. It must run after setContentView, because it looks
	 * up views by id.
	 */
	private void init() {
		topBarHodler = new TopBarViewHolder(NetworkUnavailableActivity.this);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setTitleContent(R.string.offline_title);
		topBarHodler.setOnTopButtonClickedListener(topListener);

		// These two words are searched for inside the longer texts, so each must appear verbatim
		// in them; indexOf gives -1 when a word is absent, and -1 is not a valid span start.
		String setting = getString(R.string.offline_text_setting);
		String wifi = getString(R.string.offline_text_wifi);
		TextView text3 = (TextView) findViewById(R.id.text3);
		SpannableString sp3 = new SpannableString(
				getString(R.string.offline_text3));
		String offlineText3 = getString(R.string.offline_text3);
		// Only the first occurrence is colored. For example, if setting starts at index 10 and is
		// 4 characters long, the span covers 10 to 14, with the end excluded.
		sp3.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.text_color_a)), offlineText3.indexOf(setting),
				offlineText3.indexOf(setting) + setting.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp3.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.text_color_a)), offlineText3.indexOf(wifi),
				offlineText3.indexOf(wifi) + wifi.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text3.setText(sp3);

		// The second block highlights only the setting word, not wifi.
		TextView text4 = (TextView) findViewById(R.id.text4);
		SpannableString sp4 = new SpannableString(
				getString(R.string.offline_text4));
		String offlineText4 = getString(R.string.offline_text4);
		sp4.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.text_color_a)), offlineText4.indexOf(setting),
				offlineText4.indexOf(setting) + setting.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text4.setText(sp4);
	}

	@Override
	protected void initMessageHandler() {
		
	}

	TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
			
		}

		@Override
		public void onRightImgBtnClicked() {
			
		}

		@Override
		public void onLeftTextBtnClicked() {
			
		}

		// The back image is the only top-bar button that does anything; it closes the screen.
		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};

}
