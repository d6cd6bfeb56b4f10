/*
 * Builds the pages of the gas help walkthrough. initPages inflates four layouts with mViewPager as
 * layout parent but unattached, and appends them to mContentPages in order from one to four. Pages
 * one, three and four each get an animated drawable set on their EAGifView.
 */
package com.selmerel.easmartpower.phone.help.gas;

import android.view.View;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.more.AbstractHelpActivity;
import com.selmerel.view.EAGifView;

/**
 * 气感
 * */
public class HelpGasDetailActivity extends AbstractHelpActivity{
	
	
	@Override
	protected void initPages(){
		View one=mInflater.inflate(R.layout.v133_help_detail_gas_one, mViewPager, false);
		// The gas layouts reuse the help_detail_infrared_icon id, so each of these layouts must
		// hold an EAGifView under that id or the cast or call fails.
		EAGifView gifView=(EAGifView) one.findViewById(R.id.help_detail_infrared_icon);
		gifView.setMovieResource(R.drawable.help_detail_gas_one_icon);
		gifView.requestLayout();
		mContentPages.add(one);
		
		View two = mInflater.inflate(R.layout.v133_help_detail_gas_two, mViewPager, false);
		mContentPages.add(two);
		
		View three = mInflater.inflate(R.layout.v133_help_detail_gas_three, mViewPager, false);
		EAGifView gifViewThree=(EAGifView) three.findViewById(R.id.help_detail_infrared_icon);
		gifViewThree.setMovieResource(R.drawable.help_detail_gas_three_icon);
		gifViewThree.requestLayout();
		mContentPages.add(three);
		
		View four = mInflater.inflate(R.layout.v133_help_detail_gas_four, mViewPager, false);
		EAGifView gifViewFour=(EAGifView) four.findViewById(R.id.help_detail_infrared_icon);
		gifViewFour.setMovieResource(R.drawable.help_detail_gas_four_icon);
		gifViewFour.requestLayout();
		mContentPages.add(four);
		
	}
	
}
