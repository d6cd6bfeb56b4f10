/*
 * Lists device operation log entries. Each row shows a user name, operation text, time, a user
 * icon loaded through ImageLoad by email, and an optional lamp image tinted with the entry's
 * color. getView binds a recycled or newly inflated row, then asks getColor to turn the entry's
 * color JSON into an int. A result of 0 hides the lamp image; any other value goes to lampBg to
 * draw it.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageLoad;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.logs.DeviceLogInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorInfoVO;

import java.util.List;

public class OperationLogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DeviceLogInfo> data;
	private Context context;
	private ImageLoad imageLoad; // 图片加载

	public OperationLogAdapter(Context context, List<DeviceLogInfo> data,
			String sessionId, BaseActivity.MessageHandler m_handler) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		// The session id and handler are handed only to ImageLoad for fetching user icons.
		this.imageLoad = new ImageLoad(context, sessionId, m_handler);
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
		// Any exception while binding is printed and swallowed. The row is then returned partly
		// bound, or null if it had not been inflated yet.
		try {
			ViewHolder holder = null;
			DeviceLogInfo logInfo = data.get(position);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.operationlogitem,
						parent, false);

				holder = new ViewHolder();
				holder.username = (TextView) convertView
						.findViewById(R.id.username);
				holder.operation = (TextView) convertView
						.findViewById(R.id.operation);
				holder.operationtime = (TextView) convertView
						.findViewById(R.id.operationtime);
				holder.log_usericon = (ImageView) convertView
						.findViewById(R.id.log_usericon);
				// The position tag is set only when the row is inflated, so a recycled row keeps
				// the position it was created for.
				holder.log_usericon.setTag(position);
				holder.lamp_img = (ImageView) convertView
						.findViewById(R.id.lamp_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.username.setText(logInfo.getName());
			holder.operationtime.setText(logInfo.getTime());
			holder.operation.setText(logInfo.getOperate());

			imageLoad.loadImage(logInfo.getEmail(), holder.log_usericon, position
					+ "");
			
			// 0 is the no-color marker. Color.rgb always sets full alpha, so the three-channel
			// branch cannot produce it.
			int color = getColor(logInfo.getColor());
			if (color == 0) {
				holder.lamp_img.setVisibility(View.GONE);
			} else {
				holder.lamp_img.setVisibility(View.VISIBLE);
				lampBg(color, holder);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		TextView username;
		TextView operation;
		TextView operationtime;
		ImageView log_usericon;
		ImageView lamp_img;
	}

	public void lampBg(int color, ViewHolder holder) {
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.lamp_log_img);
		Bitmap lampImg = ImageLoadUtil.toDrawablescale(color, drawable);
		holder.lamp_img.setImageBitmap(lampImg);
	}

	public int getColor(String colorInfo) {
		int color = 0;
		try {
			// A missing string or the literal text "null" leaves color at 0.
			if (colorInfo != null && !colorInfo.equals("null")) {
				EALightColorInfo retInfo = JsonUtil.readObjectFromJson(
						colorInfo, EALightColorInfo.class);
				String model = ColorUtil.getColorToType(retInfo);
				if (null == model) {
					color = 0;
				} else {
					// The model string from ColorUtil chooses the decoding. "3" builds RGB from
					// three channels and needs a non-empty rd. "2" combines default values with
					// current values, and "1" takes a single default value. Any other model leaves
					// 0.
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

					// A result of -1 from any branch is replaced by the lamp_alarm_tree_item_white
					// resource color.
					if (color == -1) {
						color = context.getResources().getColor(
								R.color.lamp_alarm_tree_item_white);
					}
				}
			}

		} catch (Resources.NotFoundException e) {
			// Only missing resources are caught here. JSON or other errors propagate to getView's
			// catch.
			e.printStackTrace();
		}
		return color;
	}

}
