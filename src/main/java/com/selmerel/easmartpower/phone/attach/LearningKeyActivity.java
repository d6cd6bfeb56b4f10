/*
 * Builds a combined key sequence for learning: each tap on a remote-style button appends a new key
 * view to two on-screen rows. init sets up the shared layout params and the listeners. onClick
 * maps each button to setButtonView, which makes a labelled copy, or to setImageButtonView, which
 * makes an icon copy. Both build an 84 by 40 dp view and pass it to addView, which places it. No
 * messages are handled.
 */
package com.selmerel.easmartpower.phone.attach;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

public class LearningKeyActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout showlearnkey, learnkey;
	private ImageButton back, voicecanel;
	private Button tv, number, voiceadd, voicesub, menu, chaneladd, chanelsub, confirm;
	/**
	 * Shared by every added key: wrap-content size with 45 px left and 40 px top margins, set once
	 * in init.
	 */
	LinearLayout.LayoutParams params;
	LinearLayout layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learnkey);
		init();
	}

	public void init() {
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 45;
		params.topMargin = 40;
		topBarHodler=new TopBarViewHolder(this);
		topBarHodler.setTitleContent("组合学习");
		topBarHodler.setLeftImgBtnVisibility(View.GONE);
		topBarHodler.setLeftBtnVisibility(View.GONE);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextContent("取消");
		showlearnkey = (LinearLayout) findViewById(R.id.showlearnkey);
		learnkey = (LinearLayout) findViewById(R.id.learnkey);
		back = (ImageButton) findViewById(R.id.back);
		voicecanel = (ImageButton) findViewById(R.id.voicecanel);
		tv = (Button) findViewById(R.id.tv);
		number = (Button) findViewById(R.id.number);
		voiceadd = (Button) findViewById(R.id.voiceadd);
		voicesub = (Button) findViewById(R.id.voicesub);
		menu = (Button) findViewById(R.id.menu);
		chaneladd = (Button) findViewById(R.id.chaneladd);
		chanelsub = (Button) findViewById(R.id.chanelsub);
		confirm = (Button) findViewById(R.id.confirm);
		back.setOnClickListener(this);
		voicecanel.setOnClickListener(this);
		tv.setOnClickListener(this);
		number.setOnClickListener(this);
		voiceadd.setOnClickListener(this);
		voicesub.setOnClickListener(this);
		menu.setOnClickListener(this);
		chaneladd.setOnClickListener(this);
		chanelsub.setOnClickListener(this);
	}
	@Override
	protected void initMessageHandler() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Keys with icons, such as back and mute, are copied as image buttons; the others are
			// copied as text buttons with a label.
			this.setImageButtonView(R.drawable.fanhui1_xh);
			break;
		case R.id.voicecanel:
			this.setImageButtonView(R.drawable.jingyin1_xh);
			break;
		case R.id.tv:
			this.setButtonView("AV/TV");
			break;
		case R.id.number:
			this.setButtonView("数字");
			break;
		case R.id.chaneladd:
			this.setButtonView("P+");
			break;
		case R.id.chanelsub:
			this.setButtonView("P-");
			break;
		case R.id.voiceadd:
			this.setButtonView("V+");
			break;
		case R.id.voicesub:
			this.setButtonView("V-");
			break;
		case R.id.menu:
			this.setButtonView("菜单");
			break;
		default:
			break;
		}
	}

	/** Fills the first row with up to three keys, then the second row; further keys are ignored. */
	public void addView(View view) {
		if (showlearnkey.getChildCount() < 3) {
			showlearnkey.addView(view, params);
		} else if (learnkey.getChildCount() != 3) {
			learnkey.addView(view, params);
		}

	}

	public void setButtonView(String name) {
		Button button = new Button(this);
		// Size is given in dp and converted here, so a key measures 84 by 40 dp on every screen
		// density.
		button.setWidth(dip2px(this, 84));
		button.setHeight(dip2px(this, 40));
		button.setBackgroundResource(R.drawable.xuexi);
		button.setTextColor(getResources().getColor(R.color.blue));
		button.setText(name);
		this.addView(button);
	}
	public void setImageButtonView(int id) {
		ImageButton imageButton = new ImageButton(LearningKeyActivity.this);
		// ImageButton gets minimum sizes rather than fixed ones, so a large icon can make it
		// bigger than 84 by 40 dp.
		imageButton.setMinimumWidth(dip2px(this, 84));
		imageButton.setMinimumHeight(dip2px(this, 40));
		imageButton.setBackgroundResource(R.drawable.xuexi);
		imageButton.setImageResource(id);
		this.addView(imageButton);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 84 dp at density 1.5 is 126.0
		// + 0.5, giving 126 px, and 40 dp at 2.75 is 110.5, giving 110 px.
		return (int) (dpValue * scale + 0.5f);
	}

}
