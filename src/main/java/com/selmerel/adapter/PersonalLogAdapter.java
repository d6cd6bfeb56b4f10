/*
 * Renders a personal log as a timeline. Each row shows the time of day, the operation text and an
 * optional tinted lamp image. The first row seen for each date also shows a date header, a colored
 * ring and a spacer view. Two maps shared across getView calls remember which positions carry a
 * header (map, position to date) and that header's order (map1, position to 1, 2, 3...).
 * personalcolor turns that order into one of five ring images, and a getColor result of 0 hides
 * the lamp image.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.logs.PersonalLogInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorInfoVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalLogAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<PersonalLogInfo> data;
	Context context;
	Map<Integer,String> map;
	Map<Integer, Integer> map1;
	
	public PersonalLogAdapter(Context context, List<PersonalLogInfo> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		map=new HashMap<Integer, String>();
		map1=new HashMap<Integer, Integer>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so every call looks up all views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personalloglistitem, parent, false);
		}
		TextView person_log_line = (TextView) convertView.findViewById(R.id.person_log_line);
		TextView personal_logtime = (TextView) convertView.findViewById(R.id.personal_logtime);
		TextView personal_logmsg = (TextView) convertView.findViewById(R.id.personal_logmsg);
		TextView personal_logdate = (TextView) convertView.findViewById(R.id.personal_logdate);
		ImageView personal_colorring = (ImageView) convertView.findViewById(R.id.personal_colorring);
		ImageView lamp_img = (ImageView) convertView.findViewById(R.id.lamp_img);
		LinearLayout emptyView = (LinearLayout) convertView.findViewById(R.id.personal_empty);
		int color=context.getResources().getColor(com.rallevio.library.R.color.red);

		person_log_line.setBackgroundColor(color);
		// getTime must hold a date and a time separated by a space, e.g. "yyyy-MM-dd HH:mm:ss".
		// The first 10 characters are taken as the date and the second split part as the time.
		String[] oprTime=  data.get(position).getTime().split(" ");
		PersonalLogInfo logInfo=data.get(position);
		String timeInfo=logInfo.getTime().substring(0,10);
		// Must run before isContainItem, so a newly seen date is registered in time to show its
		// header on this row.
		updateTimeInfo(position, timeInfo);
		boolean isContain=isContainItem(position);
		showTime(isContain, personal_logdate, personal_colorring, emptyView);
		if(isContain)
		{
			personal_logdate.setText(timeInfo.substring(0,10));
			// map1 is always filled together with map, so this lookup is non-null whenever
			// isContain is true.
			personal_colorring.setImageBitmap(personalcolor(map1.get(position)));
		}
		personal_logmsg.setText(data.get(position).getOperate());
		personal_logtime.setText(oprTime[1]);
		
		int tcolor = getColor(data.get(position).getColor());
		if (tcolor == 0) {
			lamp_img.setVisibility(View.GONE);
		} else {
			lamp_img.setVisibility(View.VISIBLE);
			lampBg(tcolor,lamp_img);
		}
		
		return convertView;
	}

	public void lampBg(int color, ImageView img) {
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.lamp_log_img);
		Bitmap lampImg = ImageLoadUtil.toDrawablescale(color, drawable);
		img.setImageBitmap(lampImg);
	}


	
		public int getColor(String colorInfo) {
			int color = 0;
			// Parsing errors are not caught here and propagate out of getView. A null or "null"
			// string gives 0.
			if (null != colorInfo && !colorInfo.equals("null")) {
				
				EALightColorInfo retInfo = JsonUtil.readObjectFromJson(colorInfo,
						EALightColorInfo.class);
				String model = ColorUtil.getColorToType(retInfo);
				if (null == model) {
					color = 0;
				} else {
					if (model.equals("3")) {
						LampColorInfoVO colorVo = new LampColorInfoVO();

						if (retInfo.getRd() == null || retInfo.getRd().equals("")) {
							color = 0;
						} else {
							colorVo = ColorUtil.getThreeColor(retInfo);

							int rd = colorVo.getRed();
							int gr = colorVo.getGreen();
							int bu = colorVo.getBlue();
							color = Color.rgb(rd, gr, bu);
						}

					} else if (model.equals("2")) {
						int[] colors = ColorUtil.getDoubleDefaultValue(retInfo);
						int[] values = ColorUtil.getDoubleColorInfo(retInfo);

						color = ColorUtil.getDoubleCurColor(context, colors,
								values);
					} else if (model.equals("1")) {
						color = ColorUtil.getSingleDefaultColorValue(retInfo);
					}

					// A result of -1 is replaced by the lamp_alarm_tree_item_white resource color.
					if (color == -1) {
						color = context.getResources().getColor(
								R.color.lamp_alarm_tree_item_white);
					}
				}

			}
			return color;
		}
	
	private void showTime(boolean isShown,TextView personal_logdate
			,ImageView personal_colorring,LinearLayout emptyView)
	{
		int value=isShown?View.VISIBLE:View.GONE;
		personal_logdate.setVisibility(value);
		personal_colorring.setVisibility(value);
		emptyView.setVisibility(value);
	}
	
	private void updateTimeInfo(int position,String timeInfo)
	{
		// The first position rendered for a date claims its header, and entries are never removed.
		// With rows 0 and 1 on one date and row 2 on the next, map becomes {0, 2} and map1 {0:1,
		// 2:2}, so row 1 shows no header. Which row claims a date depends on the order in which
		// getView is called.
		if(!map.containsKey(position) && !map.containsValue(timeInfo)){
			map.put(position, timeInfo);
			map1.put(position, map.size());
		}
	}
	
	private boolean isContainItem(int position)
	{
		return map.containsKey(position);
	}
	
	public Bitmap personalcolor(int count) {
		
		Bitmap bm = null;

		// Cycles through five ring images by order: 1 yellow, 2 blue, 3 orange, 4 dark blue, 5
		// pink, then 6 yellow again. For example, the seventh date gets 7 % 5 = 2, which is blue.
		if(count%5==1){
		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_yellow);
		}else if(count%5==2){
		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_blue);
		}else if(count%5==3){
		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_orange);
		}else if(count%5==4){
		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_darkblue);
		}else if(count%5==0){
		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_pink);
		}	
		
			

		return bm;
	}
	
}
