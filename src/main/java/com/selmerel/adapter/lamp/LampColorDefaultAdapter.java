/*
 * Shows one page of color swatches. The constructor copies at most SIZE colors, and the matching
 * light settings, starting at index page * SIZE of the full lists. Each cell draws the color as a
 * background circle plus an inner circle tinted by the entry's brightness. In edit mode the cell
 * animates a delete badge in. Entries equal to -100 show an add-color image instead.
 */
package com.selmerel.adapter.lamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.velneria.vo.lamp.LampColorInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 灯调色值(圈圈)
 * 
 */
public class LampColorDefaultAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the color values for this page only. curColorVoList holds the light setting at the
	 * same index, so getView reads both lists with one position.
	 */
	private List<Integer> lstDate;
	/**
	 * true编辑模式
	 */
	private boolean isDelete = false;

	private LayoutInflater mInflater;

	/**
	 * Page length: page 2 covers indices 20 to 29 of the full lists.
	 */
	public static final int SIZE = 10;
	/**
	 * 当前页
	 */
	public int page;

	private ArrayList<LampColorInfoVO> curColorVoList;

	public LampColorDefaultAdapter(Context mContext,
			List<Integer> dates, int page, boolean tag,
			ArrayList<LampColorInfoVO> colorVoList) {
		this.context = mContext;
		this.lstDate = new ArrayList<Integer>();
		this.curColorVoList = new ArrayList<LampColorInfoVO>();
		isDelete = tag;
		this.page = page;
		// The loop stops at the page end or the list end, whichever comes first: with 23 colors,
		// page 2 copies indices 20, 21 and 22.
		for (int i = page * SIZE, end = i + SIZE; i < dates.size()
				&& i < end; i++) {
			lstDate.add(dates.get(i));
		}
		for (int i = page * SIZE, end = i + SIZE; i < colorVoList.size()
				&& i < end; i++) {
			curColorVoList.add(colorVoList.get(i));
		}
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lamp_color_default_item, parent, false);
			holder.color_circle_bg = (ImageView) convertView
					.findViewById(R.id.color_circle_bg);
			holder.color_circle_img = (ImageView) convertView
					.findViewById(R.id.color_circle_img);
			holder.color_delete_img = (ImageView) convertView
					.findViewById(R.id.color_delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (lstDate.get(position) != -100) {
			circleBg(holder.color_circle_bg,
					lstDate.get(position));
			// The light value from the matching LampColorInfoVO is converted, then mixed with the
			// base color to tint the inner circle.
			int light = ColorUtil
					.getInitColor(curColorVoList.get(position)
							.getLight());

			int imgColor = ColorUtil.getLightColor(
					lstDate.get(position), light);
			circleImg(holder.color_circle_img, imgColor);

			if (isDelete) {

				// The test uses the index in the full list, not in the page. Page 0 position 7
				// gives 7 and shows the badge, while page 0 position 6 does not. On page 1 every
				// cell qualifies, since indices start at 10.
				if (page * SIZE + position > 6) {
					holder.color_delete_img.setVisibility(View.VISIBLE);
					Animation ca = AnimationUtils.loadAnimation(context,
							R.anim.imag_anim);
					LinearInterpolator lin = new LinearInterpolator();
					ca.setInterpolator(lin);
					holder.color_delete_img.startAnimation(ca);
				}

			} else {
				// Leaving edit mode plays the exit animation and then hides the badge.
				Animation aa = AnimationUtils.loadAnimation(context,
						R.anim.exitalpha);
				holder.color_delete_img.startAnimation(aa);
				holder.color_delete_img.setVisibility(View.GONE);
			}
		} else {
			holder.color_circle_img.setImageDrawable(context
					.getResources().getDrawable(
							R.drawable.lamp_adjust_add_color));
		}

		return convertView;
	}

	/**
	 * Tints the circle drawable with the given color through ImageLoadUtil. circleBg does the same
	 * with the background drawable.
	 */
	public void circleImg(ImageView img_circle, int colorId) {
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.lamp_adjust_color_circle);
		Bitmap oMap = ImageLoadUtil.toDrawablescale(colorId,
				drawable);
		img_circle.setImageBitmap(oMap);
	}

	public void circleBg(ImageView img_circle, int colorId) {
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.lamp_adjust_color_circle_bg);
		Bitmap oMap = ImageLoadUtil.toDrawablescale(colorId,
				drawable);
		img_circle.setImageBitmap(oMap);
	}

	public class ViewHolder {

		ImageView color_circle_bg;
		ImageView color_circle_img;
		ImageView color_delete_img;
	}

	/**
	 * Sets the edit flag and uses the given list as is, without the page slicing the constructor
	 * applies. curColorVoList is left unchanged.
	 */
	public void setDate(List<Integer> date2,boolean tag) {
		this.isDelete = tag;
		this.lstDate = date2;
	}

}
