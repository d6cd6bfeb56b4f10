/*
 * Supplies one page of at most eight expression images for a grid, with the page picked by
 * pageIndex. getView draws each cell from the resource id that getItem looks up through
 * SmileUtils.
 */
package com.selmerel.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selmerel.easmartpower.R;
import com.selmerel.utils.chat.SmileUtils;

public class ExpressionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] expressions;
    private int pageIndex;

    public ExpressionAdapter(Context context, String[] expressions, int pageIndex) {
    	inflater = LayoutInflater.from(context);
        this.expressions = expressions;
        this.pageIndex = pageIndex;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
		    convertView = inflater.inflate(R.layout.chat_row_expression, null);
		}
	    
	    ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
	    
	    imageView.setImageResource((Integer)getItem(position));
		
		return convertView;
	}

	@Override
	public int getCount() {
		// Items left from this page's start, capped at eight; with 20 expressions, pages 0 and 1
		// get 8 and page 2 gets 4.
		int count = expressions.length - pageIndex * 8;
		return count > 8 ? 8 : count;
	}

	@Override
	public Object getItem(int position) {
		// Offsets position by pageIndex*8 into the whole array; getView casts the result to
		// Integer.
		return SmileUtils.getResId(expressions[pageIndex * 8 + position]);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

}
