/*
 * Builds the pages of the infrared help walkthrough. initPages inflates four layouts against
 * mViewPager without attaching them and appends them to mContentPages in order. Every page except
 * the second gets its own animated resource on the EAGifView found by help_detail_infrared_icon.
 */
package com.selmerel.easmartpower.phone.help.infrared;

import android.view.View;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.more.AbstractHelpActivity;
import com.selmerel.view.EAGifView;

/**
 * 红外
 * */
public class HelpInfraredDetailActivity extends AbstractHelpActivity{
	
	
	@Override
	protected void initPages(){
		View one=mInflater.inflate(R.layout.v133_help_detail_infrared_one, mViewPager, false);
		EAGifView gifView=(EAGifView) one.findViewById(R.id.help_detail_infrared_icon);
		gifView.setMovieResource(R.drawable.help_detail_infrared_one_icon);
		// requestLayout after setting the movie asks for a new measure and layout pass, so the
		// view's size can follow the new resource.
		gifView.requestLayout();
		mContentPages.add(one);
		
		View two = mInflater.inflate(R.layout.v133_help_detail_infrared_two, mViewPager, false);
		mContentPages.add(two);
		
		View three = mInflater.inflate(R.layout.v133_help_detail_infrared_three, mViewPager, false);
		EAGifView gifViewThree=(EAGifView) three.findViewById(R.id.help_detail_infrared_icon);
		gifViewThree.setMovieResource(R.drawable.help_detail_infrared_three_icon);
		gifViewThree.requestLayout();
		mContentPages.add(three);
		
		View four = mInflater.inflate(R.layout.v133_help_detail_infrared_four, mViewPager, false);
		EAGifView gifViewFour=(EAGifView) four.findViewById(R.id.help_detail_infrared_icon);
		gifViewFour.setMovieResource(R.drawable.help_detail_infrared_four_icon);
		gifViewFour.requestLayout();
		mContentPages.add(four);
		
	}
	
}
