/*
 * Builds the four pages of the mango help walkthrough. Each layout is inflated against mViewPager
 * without attaching and appended to mContentPages in order, and only page one gets an animated
 * drawable.
 */
package com.selmerel.easmartpower.phone.help.mango;

import android.annotation.SuppressLint;
import android.view.View;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.more.AbstractHelpActivity;
import com.selmerel.view.EAGifView;

/**
 * 芒果
 * */
public class HelpMangoDetailActivity extends AbstractHelpActivity{
	
	@SuppressLint("NewApi")
	@Override
	protected void initPages(){
		View one=mInflater.inflate(R.layout.v133_help_detail_mango_one, mViewPager, false);
		EAGifView gifView=(EAGifView) one.findViewById(R.id.help_detail_mango_icon);
		gifView.setMovieResource(R.drawable.help_detail_mango_one_icon);
		gifView.requestLayout();
		mContentPages.add(one);
		
		View two = mInflater.inflate(R.layout.v133_help_detail_mango_two, mViewPager, false);
		mContentPages.add(two);
		
		View three = mInflater.inflate(R.layout.v133_help_detail_mango_three, mViewPager, false);
		mContentPages.add(three);
		
		View four = mInflater.inflate(R.layout.v133_help_detail_mango_four, mViewPager, false);
		View complete=four.findViewById(R.id.help_detail_mango_complete);
		// The completion button on the last page closes the walkthrough through the inherited
		// doFinish. It must exist in page four's layout or this call fails.
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doFinish();
				
			}
		});
		mContentPages.add(four);
		
	}
	
	
}
