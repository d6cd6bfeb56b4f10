/*
 * Shows a full-screen popup after registration that offers two text choices over a tinted
 * backdrop. A tap on either choice goes to this class's onClick, which calls go2Personal or
 * autoLogin on the listener according to the view id. The popup does not dismiss itself, so any
 * follow-up is left to the listener.
 */
package com.selmerel.component.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

public class EARegistPopup extends PopupWindow implements OnClickListener {

	private Context _Context;

	private View mContentView;

	private TextView tv_full;
	private TextView tv_login;

	/**
	 * Called without a null check on every tap of either choice, so it must be non-null.
	 */
	private IRegistSucessListener _listener;

	public interface IRegistSucessListener {
		public void go2Personal();

		public void autoLogin();
	}

	public EARegistPopup(Context context, IRegistSucessListener listener) {
		super(context);
		_Context = _Context;
		_listener = listener;
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_register, null);
		mContentView.setVisibility(View.VISIBLE);

		tv_full = (TextView) mContentView
				.findViewById(R.id.tv_register_sucess_full);
		tv_full.setOnClickListener(this);
		tv_login = (TextView) mContentView
				.findViewById(R.id.tv_register_sucess_login);
		// Both choices share this popup as their click listener, and onClick tells them apart by
		// view id.
		tv_login.setOnClickListener(this);

		setContentView(mContentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);

		// Focusable, so the popup takes key input; with a background drawable set, the back key
		// closes it.
		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);
		// 设置背板
		int color = ResourcesUtil
				.getColor(context, R.color.bg_color_shake_bg);
		ColorDrawable dw = new ColorDrawable(color);
		setBackgroundDrawable(dw);

		update();
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the two choices falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.tv_register_sucess_full:
			_listener.go2Personal();
			break;
		case R.id.tv_register_sucess_login:
			_listener.autoLogin();
			break;
		}
	}
}
