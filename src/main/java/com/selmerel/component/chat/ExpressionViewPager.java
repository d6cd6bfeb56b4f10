/*
 * Pages expression grids and stops intercepting touches while the current page's
 * ExpressionGridView shows a preview, so a drag moves the preview instead of turning the page.
 */
package com.selmerel.component.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmerel.adapter.chat.ExpressionPagerAdapter;
import com.rallevio.library.R;

public class ExpressionViewPager extends ViewPager{
    public ExpressionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The adapter must be an ExpressionPagerAdapter, and each page must hold an
		// ExpressionGridView with id gridview.
		ExpressionPagerAdapter adapter = (ExpressionPagerAdapter)this.getAdapter();
		
		View page = adapter.getPageView(getCurrentItem());
		
		ExpressionGridView gv = (ExpressionGridView)page.findViewById(R.id.gridview);
		if(gv.show){
			return false;
		}else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
