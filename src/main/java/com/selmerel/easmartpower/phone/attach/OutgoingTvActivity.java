/*
 * An Android activity for a TV remote screen whose keys sit on two pages, a main page and a
 * digital page, that one button swaps, plus a "study" overlay that plays a looping animation while
 * the controls beneath it are turned off. init must run after setContentView, because every lookup
 * resolves against the inflated outgoing_tv_control layout. Clicks from the views wired in init
 * all land in onClick, which picks the action by view id. isDigital is the only state that records
 * which page is visible.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.selmerel.easmartpower.R;

public class OutgoingTvActivity extends Activity implements View.OnClickListener{
	private Button backBtn;//返回
	private Button okBtn;
	private Button avBtn;//AV
	private Button addVBtn;//音量+
	private Button reductionVBtn;//音量-
	private Button addPBtn;//频道+
	private Button reductionPBtn;//频道-
	private Button muteBtn;//静音
	private Button powercontrolBtn;//电源开关
	private Button digitalBtn;
	private Button menuBtn;
	
	private Button oneBtn;
	private Button twoBtn;
	private Button threeBtn;
	private Button fourBtn;
	private Button fiveBtn;
	private Button sixBtn;
	private Button sevenBtn;
	private Button eightBtn;
	private Button nineBtn;
	private Button zeroBtn;
	private Button separatorBtn;
	private Button YesBtn;
	
	private RelativeLayout study_progress_linear;
	private ImageView loading_img;
	private RelativeLayout linear_content;
	private TableLayout digitalLinear;
	private TableLayout menuTvLinear;
	private TableLayout mainTvLinear;
	/**
	 * False means the main page is visible; only changManToDigital flips it, so it assumes the
	 * layout starts with the main page shown and the digital page gone.
	 */
	private boolean isDigital = false;
	
	private Animation mShowAction = null;
	private Animation mHiddenAction = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outgoing_tv_control);
		// Called after setContentView; run earlier, every findViewById would return null and the
		// first setOnClickListener would throw.
		init();
	}
	
	private void init() {
		linear_content = (RelativeLayout) findViewById(R.id.linear_content);
		mainTvLinear = (TableLayout) findViewById(R.id.firstPage);
		powercontrolBtn = (Button) this.findViewById(R.id.powercontrol);
		addPBtn = (Button) this.findViewById(R.id.channelup);
		reductionPBtn = (Button) this.findViewById(R.id.channeldown);
		addVBtn = (Button) this.findViewById(R.id.voiceup);
		reductionVBtn = (Button) this.findViewById(R.id.voicedown);
		
		muteBtn = (Button) this.findViewById(R.id.mute);
		backBtn = (Button) this.findViewById(R.id.backkey);
		okBtn = (Button) this.findViewById(R.id.confirm);
		avBtn = (Button) this.findViewById(R.id.outgoing_digital_tvbtn);
		
		digitalBtn = (Button) this.findViewById(R.id.outgoing_digital_mainbtn);
		menuBtn = (Button) this.findViewById(R.id.outgoing_digital_menubtn);
		digitalLinear = (TableLayout) this.findViewById(R.id.secondpage);
		oneBtn = (Button) this.findViewById(R.id.outgoing_digital_onebtn);
		twoBtn = (Button) this.findViewById(R.id.outgoing_digital_twobtn);
		threeBtn = (Button) this.findViewById(R.id.outgoing_digital_threebtn);
		fourBtn = (Button) this.findViewById(R.id.outgoing_digital_fourbtn);
		fiveBtn = (Button) this.findViewById(R.id.outgoing_digital_fivebtn);
		sixBtn = (Button) this.findViewById(R.id.outgoing_digital_sixbtn);
		sevenBtn = (Button) this.findViewById(R.id.outgoing_digital_sevenbtn);
		eightBtn = (Button) this.findViewById(R.id.outgoing_digital_eightbtn);
		nineBtn = (Button) this.findViewById(R.id.outgoing_digital_ninebtn);
		zeroBtn = (Button) this.findViewById(R.id.outgoing_digital_zerobtn);
		separatorBtn = (Button) this.findViewById(R.id.outgoing_digital_separatorbtn);
		YesBtn = (Button) this.findViewById(R.id.outgoing_digital_okbtn);
		
		// Only the views registered here send their clicks to onClick below.
		digitalBtn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		study_progress_linear = (RelativeLayout) findViewById(R.id.attach_control_study_progress);
		loading_img = (ImageView) findViewById(R.id.attach_control_pro_loading);
		// The loading image is an ImageView, which disableSubControls never touches, so it stays
		// tappable while the overlay is up and serves as the way to dismiss it.
		loading_img.setOnClickListener(this);
	}
	
	/**
	 * Each call swaps the visible page and sets the button label to name the page the next tap
	 * will show.
	 */
	public void changManToDigital(){
		if(isDigital){
			isDigital = false;
			mainTvLinear.setVisibility(View.VISIBLE);
			digitalLinear.setVisibility(View.GONE);
			digitalBtn.setText("数字");
		}else{
			isDigital = true;
			mainTvLinear.setVisibility(View.GONE);
			digitalLinear.setVisibility(View.VISIBLE);
			digitalBtn.setText("主页");
		}
	}
	
	public void showStudyLoading(){
		// Controls are turned off first so nothing under the overlay reacts once it appears.
		disableSubControls(linear_content,false);
		study_progress_linear.setVisibility(View.VISIBLE);
		// The animation is loaded anew on every call rather than reused from a field.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(OutgoingTvActivity.this,
                R.anim.load_animation);
		loading_img.startAnimation(hyperspaceJumpAnimation);
	}
	
	
	public void dimissStudyLoading(){
    	// Re-enables the same views showStudyLoading turned off, then stops the animation before
    	// hiding the overlay.
    	disableSubControls(linear_content,true);
    	loading_img.clearAnimation();
		study_progress_linear.setVisibility(View.GONE);
    }
	@Override
	public void onClick(View v) {
		// Ids with no case, such as the number keys, fall to default and do nothing.
		switch (v.getId()) {
		case R.id.outgoing_digital_menubtn:
			showStudyLoading();
			break;
		case R.id.outgoing_digital_mainbtn:
			changManToDigital();
			break;
		case R.id.attach_control_pro_loading:
			dimissStudyLoading();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 设置界面中所有控件是否可用
	 * @param viewGroup 要处理的容器
	 * @param enabled 是否可用
	 */
	public void disableSubControls(ViewGroup viewGroup, boolean enabled) {
		// Walks the direct children and recurses into plain containers, so a Button nested as
		// RelativeLayout, TableLayout, TableRow, Button is reached after two recursive calls.
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				// Spinner and ListView are containers, but they are switched as a whole and not
				// recursed into, so their own children keep their state.
				if (v instanceof Spinner) {
					Spinner spinner = (Spinner) v;
					spinner.setClickable(enabled);
					spinner.setEnabled(enabled);
				} else if(v instanceof ListView){
					((ListView) v).setClickable(enabled);
					((ListView) v).setEnabled(enabled);
				}else {
					// Views that are neither containers, EditText nor Button, such as ImageView or
					// TextView, fall through every branch and keep their enabled state.
					disableSubControls((ViewGroup) v, enabled);
				}
			} else if (v instanceof EditText) {
				((EditText) v).setEnabled(enabled);
				((EditText) v).setClickable(enabled);
			} else if (v instanceof Button) {
				((Button) v).setEnabled(enabled);
			}
		}
	}
}
