/*
 * Wires the bottom menu's three buttons to a caller-supplied listener and styles them for the
 * current theme. Either constructor takes the menu's container, and only when it is non-null does
 * initView find the buttons, register this object for their clicks and call refreshTheme. onClick
 * maps a button id to the matching BottomBarButtonOnClickListener callback. refreshTheme gives
 * each button a top icon and text colour that change when pressed or selected, and can be called
 * again after a theme change. The button fields are set only by initView, so the other methods
 * need a container that was found.
 */
package com.selmerel.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAThemeEnum;

/**
 * 底部菜单
 * 
 * 
 */
public class BottomBarViewHolder implements View.OnClickListener {

	private View contentView;

	private Button pluginBtn;
	private Button configBtn;

	private Button moreBtn;

	private BottomBarButtonOnClickListener btnClickListener;

	public BottomBarViewHolder(Activity activity) {
		// Looks up common_bottom_content in the activity's current layout, so the layout must
		// already be set; if it is absent the buttons stay unset.
		contentView = activity.findViewById(R.id.common_bottom_content);

		if (contentView != null) {
			initView();
		}
	}

	public BottomBarViewHolder(View view) {
		contentView = view;

		if (contentView != null) {
			initView();
		}
	}

	public void setBtnOnClickListener(BottomBarButtonOnClickListener l) {
		this.btnClickListener = l;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks that arrive before setBtnOnClickListener are ignored.
		if (btnClickListener == null) {
			return;
		}
		switch (id) {
		case R.id.common_bottom_pluginBtn:
			btnClickListener.onPluginClicked();
			break;
		case R.id.common_bottom_configBtn:
			btnClickListener.onConfigClicked();
			break;

		case R.id.common_bottom_moreBtn:
			btnClickListener.onMoreClicked();
			break;

		default:
			break;
		}
	}

	private void initView() {
		pluginBtn = (Button) contentView.findViewById(R.id.common_bottom_pluginBtn);
		configBtn = (Button) contentView.findViewById(R.id.common_bottom_configBtn);
		moreBtn = (Button) contentView.findViewById(R.id.common_bottom_moreBtn);

		pluginBtn.setOnClickListener(this);
		configBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		refreshTheme();
	}

	/**
	 * 刷新主题
	 */
	public void refreshTheme() {
		Drawable interactivePressedDrawable = ResourcesUtil.getDrawable(contentView.getContext(),
				R.drawable.v12_interactive_pressed_bg);
		Drawable homePressedDrawable = ResourcesUtil.getDrawable(contentView.getContext(),
				R.drawable.v12_home_pressed_bg);
		Drawable morePressedDrawable = ResourcesUtil.getDrawable(contentView.getContext(),
				R.drawable.v12_more_pressed_bg);
		
		// This value feeds both the pressed icon bitmaps and the pressed and selected text colour;
		// the White theme uses the top text colour instead.
		int resId = TempThemeFilter.getResIdByName("top_background");
		if (TempThemeFilter.curTheme == EAThemeEnum.White) {
			resId=TempThemeFilter.getTopTextColor(contentView.getContext());
		}

		Bitmap interactiveBitmap = ImageLoadUtil.toDrawablescale(resId,interactivePressedDrawable);
		Bitmap homeBitmap = ImageLoadUtil.toDrawablescale(resId,homePressedDrawable);
		Bitmap moreBitmap = ImageLoadUtil.toDrawablescale(resId,morePressedDrawable);
		
		// StateListDrawable and ColorStateList use the first state set that matches, so the empty
		// normal set must come last as the fallback.
		int[] pressedState = { android.R.attr.state_pressed };
		int[] selectState = { android.R.attr.state_selected };
		int[] normalState = {};

		StateListDrawable stateInteractive = new StateListDrawable();
		stateInteractive.addState(pressedState, new BitmapDrawable(interactiveBitmap));
		stateInteractive.addState(selectState, new BitmapDrawable(interactiveBitmap));
		stateInteractive.addState(normalState,
				ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.v12_interaction_unpressed));

		// 设置一下StateListDrawable的边界
		stateInteractive
				.setBounds(0, 0, stateInteractive.getIntrinsicWidth(), stateInteractive.getIntrinsicHeight());
		pluginBtn.setCompoundDrawables(null, stateInteractive, null, null);

		StateListDrawable stateHome = new StateListDrawable();
		stateHome.addState(pressedState, new BitmapDrawable(homeBitmap));
		stateHome.addState(selectState, new BitmapDrawable(homeBitmap));
		stateHome.addState(normalState,
				ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.v12_home_unpressed));
		// 设置一下StateListDrawable的边界
		stateHome.setBounds(0, 0, stateHome.getIntrinsicWidth(), stateHome.getIntrinsicHeight());
		configBtn.setCompoundDrawables(null, stateHome, null, null);

		StateListDrawable stateMore = new StateListDrawable();
		stateMore.addState(pressedState, new BitmapDrawable(moreBitmap));
		stateMore.addState(selectState, new BitmapDrawable(moreBitmap));
		stateMore.addState(normalState,
				ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.common_bottom_more_unpressed));
		// 设置一下StateListDrawable的边界
		stateMore.setBounds(0, 0, stateMore.getIntrinsicWidth(), stateMore.getIntrinsicHeight());
		moreBtn.setCompoundDrawables(null, stateMore, null, null);

		int[][] states = new int[][] { pressedState, selectState, normalState };

		int normalColor = ResourcesUtil.getColor(contentView.getContext(), R.color.text_color_b);
		// Order follows states: pressed, selected, then normal.
		int[] colors = new int[] { resId, resId, normalColor };

		// 创建颜色状态对象，为按钮设置字体颜色
		ColorStateList colorStateList = new ColorStateList(states, colors);
		pluginBtn.setTextColor(colorStateList);
		configBtn.setTextColor(colorStateList);
		moreBtn.setTextColor(colorStateList);

	}

	/**
	 * One callback per button, called from onClick.
	 */
	public interface BottomBarButtonOnClickListener {

		public void onPluginClicked();

		public void onConfigClicked();

		public void onMoreClicked();
	}

	/**
	 * 设置选中
	 */
	public void setPluginSelected() {
		// Only sets the flag; selection on the other buttons is not cleared.
		pluginBtn.setSelected(true);
	}

	public void setConfigSelected() {
		configBtn.setSelected(true);
	}

	public void setMoreSelected() {
		moreBtn.setSelected(true);
	}

	/**
	 * Returns false, so the touch is left to the view's other handling.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			TextView tv = (TextView) v;
			switch (action) {
			default:
				break;
			}
			return false;
		}
	};
}
