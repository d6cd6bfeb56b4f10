/*
 * Builds the four pages of the mohe help walkthrough and, on page two, swaps two words in the tip
 * texts for icons. initPages first loads the two target strings and an extra icon size into
 * fields. It then runs initConfigFailTextContent on each tip view, which reads those fields, so
 * the fields must be set before the calls. The last page's completion button calls the inherited
 * doFinish.
 */
package com.selmerel.easmartpower.phone.help.mohe;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.more.AbstractHelpActivity;
import com.selmerel.view.EAGifView;

/**
 * 魔盒
 * */
public class HelpMoheDetailActivity extends AbstractHelpActivity{
	
	/**
	 * power and restart hold the texts to find in the tips, and paddingBottom holds the pixels
	 * added to each icon's size. All three start empty or zero and are set in initPages.
	 */
	String power="";
	String restart="";
	int paddingBottom=0;
	
	@SuppressLint("NewApi")
	@Override
	protected void initPages(){
		View one=mInflater.inflate(R.layout.v133_help_detail_mohe_one, mViewPager, false);
		EAGifView gifView=(EAGifView) one.findViewById(R.id.help_detail_mohe_icon);
		gifView.setMovieResource(R.drawable.help_detail_mohe_one_icon);
		gifView.requestLayout();
		mContentPages.add(one);
		
		View two = mInflater.inflate(R.layout.v133_help_detail_mohe_two, mViewPager, false);
		this.power=ResourcesUtil.getString(this, R.string.config_tip_restart_power);
		this.restart=ResourcesUtil.getString(this, R.string.config_tip_restart_title);
		this.paddingBottom=(int) ResourcesUtil.getDimens(this, R.dimen.v133_help_mohe_two_center_icon_paddingBottom);
		TextView tip1=(TextView) two.findViewById(R.id.help_detail_mohe_center_tv2);
		TextView tip2=(TextView) two.findViewById(R.id.help_detail_mohe_center_tv);
		this.initConfigFailTextContent(tip1);
		this.initConfigFailTextContent(tip2);
		
		mContentPages.add(two);
		
		View three = mInflater.inflate(R.layout.v133_help_detail_mohe_three, mViewPager, false);
		mContentPages.add(three);
		
		View four = mInflater.inflate(R.layout.v133_help_detail_mohe_four, mViewPager, false);
		View complete=four.findViewById(R.id.help_detail_mohe_complete);
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doFinish();
				
			}
		});
		mContentPages.add(four);
		
	}
	/**
	 *	初始化配置失败文本
	 * */
	private void initConfigFailTextContent(TextView tv){

		
		try {
			String tip=tv.getText().toString();
			SpannableString sp= new SpannableString(tip);
			// indexOf gives only the first match, so only that occurrence becomes an icon. When
			// the text is absent the result is -1 and the icon is skipped.
			int powerIndex=tip.indexOf(this.power);
			int restartIndex=tip.indexOf(this.restart);
			if(powerIndex>=0){
				Drawable powerDrawable=ResourcesUtil.getDrawable(this, R.drawable.v13_config_tip_power_icon);
				// Both width and height grow by paddingBottom, so a 40×40 icon with paddingBottom
				// 8 is drawn at 48×48.
				powerDrawable.setBounds(0, 0, powerDrawable.getIntrinsicWidth()+paddingBottom, powerDrawable.getIntrinsicHeight()+paddingBottom);
				ImageSpan powerIS=new ImageSpan(powerDrawable);
				// The span covers exactly the matched text. For example, a 4-character match at
				// index 6 spans 6 to 10, so the icon is drawn in place of those characters.
				sp.setSpan(powerIS, powerIndex, powerIndex+this.power.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(restartIndex>=0){
				
				
				Drawable restartDrawable=ResourcesUtil.getDrawable(this, R.drawable.v13_config_tip_textrestart_icon);
				restartDrawable.setBounds(0, 0, restartDrawable.getIntrinsicWidth()+paddingBottom, restartDrawable.getIntrinsicHeight()+paddingBottom);
				ImageSpan restartIS=new ImageSpan(restartDrawable);
				sp.setSpan(restartIS, restartIndex, restartIndex+this.restart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(sp);

			
		} catch (Exception e) {
			// A failure before setText leaves the view's original text in place.
			e.printStackTrace();
		}
	}
	
	
	
	
}
