/*
 * Shows a full-screen popup with a scanned text, offers to open it when it is an http, https, ftp
 * or file URL, and reports the user's choice to an IZxingListener. checkUrl should be called
 * before the popup is used: it fills the title, content and buttons and stores the URL that
 * onClick later passes on.
 */
package com.selmerel.component.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描结果，网页弹出层
 */
public class EAZxingPopup extends PopupWindow implements View.OnClickListener {
	private View                    mContentView;
	private TextView                tv_confirm, tv_cancel;
	private TextView                tv_content;
	private TextView                tv_title;
	private LinearLayout            l_space;
	private Context                 _Context;
	private String                  _url      = "";
	private IZxingListener          _listener;

	public EAZxingPopup(Context context, IZxingListener listener) {
		super(context);
		_Context = context;
		_listener = listener;

		mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_zxing, null);
		mContentView.setVisibility(View.VISIBLE);

		// 获取需要设置点击事件的Button
		tv_confirm = (TextView) mContentView.findViewById(R.id.tv_zxing_dialog_confirm);
		tv_confirm.setOnClickListener(this);

		tv_cancel = (TextView) mContentView.findViewById(R.id.tv_zxing_dialog_cancel);
		tv_cancel.setOnClickListener(this);

		tv_content = (TextView) mContentView.findViewById(R.id.tv_zxing_dialog_content);
		tv_title = (TextView) mContentView.findViewById(R.id.tv_zxing_dialog_title);
		l_space = (LinearLayout) mContentView.findViewById(R.id.l_zxing_dialog_space);

		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);

		int color = ResourcesUtil.getColor(context, R.color.bg_color_shake_bg);
		ColorDrawable dw = new ColorDrawable(color);
		setBackgroundDrawable(dw);
		update();
	}

	public void checkUrl(String url) {
		String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		if (url.startsWith("www.")) {
			url = "http://" + url;
		}
		_url = url;
		if (!match(regex, url)) {
			// On failure the confirm button and its spacer are hidden, leaving only cancel; the
			// success branch shows them again, so the popup can be reused for another scan.
			tv_confirm.setVisibility(View.GONE);
			l_space.setVisibility(View.GONE);
			tv_title.setText(_Context.getResources().getString(R.string.add_mosao_title));
			tv_content.setText(_Context.getResources().getString(R.string.add_mosao_invalid_url));
		} else {
			tv_title.setText(_Context.getResources().getString(R.string.zxing_dialog_tip));
			tv_confirm.setVisibility(View.VISIBLE);
			l_space.setVisibility(View.VISIBLE);
			tv_content.setText(url);
		}
	}

	/**
	 * matches() requires the whole string to fit the pattern, not just a prefix; the pattern is
	 * compiled again on every call.
	 */
	private boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {

		// Neither branch closes the popup, so closing is up to the listener; the listener passed
		// to the constructor must be non-null or a click throws.
		switch (v.getId()) {
		case R.id.tv_zxing_dialog_confirm:
			_listener.openUrl(_url);
			break;
		case R.id.tv_zxing_dialog_cancel:
			_listener.rescan();
			break;
		}

	}

	public interface IZxingListener {

		public void openUrl(String url);

		public void rescan();
	}

}
