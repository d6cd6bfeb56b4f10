/*
 * Shows a seven-page swipeable help guide with a row of dots that marks the current page. Each
 * page is inflated into pageViews, and the dot at index i in imageviews matches page i. After
 * setup, phrases in the texts of the fourth and fifth pages are replaced by icons through
 * ImageSpans. The fields power and _switch are shared by both text passes, so their call order
 * matters. onDestroy empties the pages, the pager and the content view.
 */
package com.selmerel.easmartpower.phone.more;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerel.adapter.ViewpagerAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class MoreHelpActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener {
	private ImageView[] imageviews; // 图片引用的数组

	private ImageView imageview; // 图片

	private ViewPager viewpager; // 翻页控件

	private ArrayList<View> pageViews; // 视图

	private ViewGroup group; // Viewpager中的原点

	// 标题栏
	private TopBarViewHolder topBar;
	private ViewpagerAdapter adapter;

	private ViewGroup main, contentView;

	private String power = "";
	
	private String _switch = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
		initView();
	}

	@Override
	protected void initMessageHandler() {
	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		// 实例化组件
		group = (ViewGroup) findViewById(R.id.viewgroup);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		contentView = (ViewGroup) findViewById(R.id.more_content);
		// 实例化ArrayList对象
		pageViews = new ArrayList<View>();
		// 添加要切换的视图
		pageViews.add(inflater.inflate(R.layout.helpone, null));
		pageViews.add(inflater.inflate(R.layout.helptwo, null));
		pageViews.add(inflater.inflate(R.layout.helpthree, null));
		pageViews.add(inflater.inflate(R.layout.helpfour, null));
		pageViews.add(inflater.inflate(R.layout.helpfive, null));
		pageViews.add(inflater.inflate(R.layout.helpsix, null));
		pageViews.add(inflater.inflate(R.layout.helpseven, null));

		// One dot per page, so adding a layout to pageViews above also adds its dot.
		imageviews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			// LinearLayout.LayoutParams类用来设置子控件LinearLayout布局中位置属性
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin of 9 pixels goes only on the right and spaces the dots apart.
			lParams.setMargins(0, 0, 9, 0);
			imageview = new ImageView(this);
			imageview.setLayoutParams(lParams);
			imageviews[i] = imageview;
			// Page 0 is shown first, so its dot starts blue and the others start gray.
			if (i == 0) {
				imageviews[i].setBackgroundResource(R.drawable.dot_blue);
			} else {
				imageviews[i].setBackgroundResource(R.drawable.dot_gray);
			}
			group.addView(imageviews[i]);
		}
		topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.more_help_title);
		topBar.setTitleContent(R.string.config_help);
		topBar.setRightImgBtnVisibility(View.GONE);
		topBar.setRightTextVisibility(View.GONE);
		topBar.setOnTopButtonClickedListener(this);
		// 数据适配器
		adapter = new ViewpagerAdapter(this, pageViews, this);

		viewpager.setAdapter(adapter);
		// 绑定回调
		viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		
		initFailContent();
	}
	
	/**
	 * The fifth-page pass must run first: it uses the localized strings, and the fourth-page pass
	 * then overwrites power and _switch with fixed English words.
	 */
	private void initFailContent(){
		power = ResourcesUtil.getString(this, R.string.config_tip_restart_power);
		_switch = ResourcesUtil.getString(this, R.string.config_tip_restart_switch);
		
		// Index 4 is the fifth layout (helpfive) and index 3 is the fourth (helpfour).
		TextView tv = (TextView) pageViews.get(4).findViewById(R.id.tvFinding);
		initConfigFailTextContent(tv);
		
		TextView tv_seven = (TextView) pageViews.get(3).findViewById(R.id.sevenTip);
		initSevenConfigFailTextContent(tv_seven);
	}
	
	/**
	 * 修改第五帮助页面上的提示文本内容
	 * @param tv
	 */
	private void initConfigFailTextContent(TextView tv){
		String tip = tv.getText().toString();
		try{
		SpannableString sp = new SpannableString(tip);
		// If a phrase is missing, indexOf returns -1, setSpan throws and the catch leaves the
		// plain text shown.
		int powerIndex = tip.indexOf(power);
		int restartIndex = tip.indexOf(_switch);
		int lastSwitchIndex = tip.lastIndexOf(_switch);
		Drawable powerDrawable = ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.v13_help_six_power_icon);
		// An ImageSpan draws its drawable only within its bounds, so they are set to the intrinsic
		// size first.
		powerDrawable.setBounds(0, 0, powerDrawable.getIntrinsicWidth(), powerDrawable.getIntrinsicHeight());
		sp.setSpan(new ImageSpan(powerDrawable), powerIndex, powerIndex + power.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Drawable restartDrawable = ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.v13_help_six_switch_icon);
		restartDrawable.setBounds(0, 0, restartDrawable.getIntrinsicWidth(), restartDrawable.getIntrinsicHeight());
		sp.setSpan(new ImageSpan(restartDrawable), restartIndex, restartIndex + _switch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The switch icon goes on both the first and last occurrence; with a single occurrence,
		// both spans cover the same range, for example [12, 18) for a 6-character phrase at index
		// 12.
		sp.setSpan(new ImageSpan(restartDrawable), lastSwitchIndex, lastSwitchIndex + _switch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		}catch (Exception e) {
		}
		
		
	}
	
	/**
	 * 修改第四帮助页面上的提示文本内容
	 * @param tv
	 */
	private void initSevenConfigFailTextContent(TextView tv){
		String tip = tv.getText().toString();
		try{
		SpannableString sp = new SpannableString(tip);
		
		// From here on, the fields hold these literals for the rest of the activity's life.
		power = "power";
		_switch = "switch";
		
		int powerIndex = tip.indexOf(power);
		int restartIndex = tip.indexOf(_switch);
		Drawable powerDrawable = ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.v13_help_seven_power_icon);
		powerDrawable.setBounds(0, 0, powerDrawable.getIntrinsicWidth(), powerDrawable.getIntrinsicHeight());
		sp.setSpan(new ImageSpan(powerDrawable), powerIndex, powerIndex + power.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Drawable restartDrawable = ResourcesUtil.getDrawable(contentView.getContext(), R.drawable.v13_help_seven_restart_icon);
		restartDrawable.setBounds(0, 0, restartDrawable.getIntrinsicWidth(), restartDrawable.getIntrinsicHeight());
		sp.setSpan(new ImageSpan(restartDrawable), restartIndex, restartIndex + _switch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		}catch (Exception e) {
		}
	}
	
	@Override
	public void onLeftImgBtnClicked() {
		System.out.println("onLeftClick:leftClick");
		finish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// For a selected page 2 of 7, dot 2 is set blue on every pass and dots 0, 1 and 3 to 6
			// are set gray.
			for (int i = 0; i < imageviews.length; i++) {
				imageviews[arg0].setBackgroundResource(R.drawable.dot_blue);
				if (arg0 != i) {
					imageviews[i].setBackgroundResource(R.drawable.dot_gray);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBitmap();
	}
	
	/**
	 * Each page is cast to ViewGroup, so every help layout root must be a ViewGroup; any failure
	 * is only printed.
	 */
	protected void recyleBitmap(){
		try {
			for (View tempView : pageViews) {
				((ViewGroup) tempView).removeAllViews();
			}
			pageViews.clear();
			viewpager.removeAllViews();
			contentView.removeAllViews();
			contentView = null;
			viewpager = null;
			pageViews.clear();
			adapter.recyle();
			adapter = null;
			pageViews = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
