/*
 * Builds one list row for a lamp respire device from a time-info sub-holder and an image
 * sub-holder, placed on either side of a splitter image according to orientation. refreshUI turns
 * a LampRespireInfoVO into three values: a color band from the turn-on alarm hour, an on/off flag
 * and a user-membership flag. It pushes them to both sub-holders and to the row's state image.
 * Clicks and long clicks from the row and its sub-holders all reach one
 * OnRespireItemComponentClickedListener, tagged with the row's current data position, and
 * reloadView lets a reused row take a new orientation and position.
 */
package com.selmerel.component.lamp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

/**
 * 灯光呼吸灯设备Item
 */
public class LampRespireItemHolder {

	private ViewGroup contentView;
	private OnRespireItemComponentClickedListener onItemClickedListener;
	private LampRespireTimeInfoHolder timeHolder;
	private LampRespireItemImgHolder imgHolder;
	/**
	 * Returning true consumes the long press, so the row does not also deliver a normal click for
	 * it; the position reported is whatever mPosition holds at press time.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (onItemClickedListener != null) {
				onItemClickedListener.onLongClicked(mPosition);
			}
			return true;
		}
	};
	private int mOrientation;
	private int mPosition;
	private ImageView stateImg;
	private ImageView spliteImage;
	private String userName;

	public LampRespireItemHolder(ViewGroup v, LayoutInflater inflater, int orientation, int dataPostion, String user) {
		contentView = v;
		mOrientation = orientation;
		mPosition = dataPostion;
		timeHolder = new LampRespireTimeInfoHolder(inflater, contentView, orientation);
		timeHolder.setOnInfoClickedListener(onInfoClickListener);
		imgHolder = new LampRespireItemImgHolder(inflater, contentView, orientation);
		imgHolder.setOnLampClickedRespireListener(onImgClickListener);

		stateImg = (ImageView) contentView
				.findViewById(R.id.alarm_tree_list_item_middleImg);
		ViewGroup infoContentView = timeHolder.getContentView();
		ViewGroup imgContentView = imgHolder.getContentView();
		contentView.setOnLongClickListener(onLongClickListener);
		this.userName = user;
		refreshItemStateByOrientation(infoContentView, imgContentView);
	}

	/**
	 * Relays the info sub-holder's events with mPosition read at event time, so positions updated
	 * by reloadView are reported without registering the listeners again.
	 */
	private LampRespireTimeInfoHolder.OnRespireInfoClickedListener onInfoClickListener = new LampRespireTimeInfoHolder.OnRespireInfoClickedListener() {

		@Override
		public void onLongClicked() {
			if (onItemClickedListener != null) {
				onItemClickedListener.onLongClicked(mPosition);
			}
		}

		@Override
		public void onClicked() {
			if (onItemClickedListener != null) {
				onItemClickedListener.onClicked(mPosition);
			}
		}
	};
	private LampRespireItemImgHolder.OnLampClickedRespireListener onImgClickListener = new LampRespireItemImgHolder.OnLampClickedRespireListener() {
		
		@Override
		public void onImgClicked() {
			if(onItemClickedListener!=null){
				onItemClickedListener.onImgClicked(mPosition);
			}
		}
	};

	/**
	 * Both sub-views are detached first because a view that still has a parent cannot be added
	 * again; they are then reused and re-added in the order that matches the new orientation.
	 */
	public void reloadView(int orientation, int dataPostion) {
		ViewGroup infoContentView = timeHolder.getContentView();
		ViewGroup imgContentView = imgHolder.getContentView();
		contentView.removeView(infoContentView);
		contentView.removeView(imgContentView);

		mOrientation = orientation;
		mPosition = dataPostion;
		timeHolder.reloadView(mOrientation);
		imgHolder.reloadView(mOrientation);
		refreshItemStateByOrientation(infoContentView, imgContentView);
	}

	public void refreshUI(LampRespireInfoVO respireInfo) {
		EATreeItemColorEnum color = getColorByAlarmInfo(respireInfo);
		boolean isOn=false;
		// Only the exact string 01 counts as switched on; any other value leaves the row shown as
		// off.
		if(respireInfo.getIsOnOff().equals("01")){
			isOn=true;
		}
		// isContain is passed to both sub-holders and to the state image, which is disabled when
		// it is false.
		boolean isContain = respireInfo.isContainUser(userName);
		timeHolder.refreshUI(respireInfo, color,isContain);
		imgHolder.refreshUI(color, isContain,isOn);
		loadBackgroundByColor(color,isOn,isContain);
	}

	/**
	 * Both branches build identical params beside the splitter, and only the sub-view that
	 * receives the left or right params swaps; inserting at indices 0 and 1 places them before the
	 * row's existing children.
	 */
	private void refreshItemStateByOrientation(ViewGroup infoContentView,
			View imgContentView) {
		// orientation 1: info on the left of the splitter, image on the right
		if (mOrientation == 1) {

			RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.alarm_tree_list_item_spliteImg);

			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF,
					R.id.alarm_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0, lpLeft);
			contentView.addView(imgContentView, 1, lpRight);
		} else {
			RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.alarm_tree_list_item_spliteImg);
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF,
					R.id.alarm_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
			contentView.addView(infoContentView, 0, lpRight);
			contentView.addView(imgContentView, 1, lpLeft);
		}
	}

	/**
	 * Maps the turn-on alarm's hour, read through Date.getHours in the local time zone, into
	 * four-hour bands starting at 1, and hours 21 to 23 and 0 fall through to blue. For example,
	 * an alarm at 14:30 gives hour 14, which lies in the 13 to 16 band and yields crimson.
	 */
	public EATreeItemColorEnum getColorByAlarmInfo(LampRespireInfoVO respireInfo) {
		EATreeItemColorEnum color = EATreeItemColorEnum.blue;
		SingleAlarmInfo turnOnAlarm = respireInfo.getTurnOnAlarm();
		Date date = turnOnAlarm.getTime();
		int hour = date.getHours();
		if (hour >= 1 && hour < 5) {
			color = EATreeItemColorEnum.indigo;
		} else if (hour >= 5 && hour < 9) {
			color = EATreeItemColorEnum.orange;
		} else if (hour >= 9 && hour < 13) {
			color = EATreeItemColorEnum.tomato;
		} else if (hour >= 13 && hour < 17) {
			color = EATreeItemColorEnum.crimson;
		} else if (hour >= 17 && hour < 21) {
			color = EATreeItemColorEnum.cyan;
		}
		return color;
	}

	/**
	 * 根据设备状态加载item的UI
	 * 
	 * @param color
	 * @param isEnable
	 * @param isContain
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum color,boolean isEnable,boolean isContain) {
		int res = -1;
		// close, offline and any other value select no drawable here, so res stays -1.
		switch (color) {
		case orange:
			res = R.drawable.v12_alarm_tree_time_morning_bg;
			break;
		case cyan:
			res = R.drawable.v12_alarm_tree_time_evening_bg;
			break;
		case tomato:
			res = R.drawable.v12_alarm_tree_time_forenoon_bg;
			break;
		case blue:
			res = R.drawable.v12_alarm_tree_time_night_bg;
			break;
		case crimson:
			res = R.drawable.v12_alarm_tree_time_afternoon_bg;
			break;
		case indigo:
			res = R.drawable.v12_alarm_tree_time_middlenight_bg;
			break;
		case close:// 关
			break;
		case offline:// 离线
			break;

		default:
			break;
		}
		// Both flags are reset to true before the state is applied, so a row reused for a device
		// that is on and contains the user does not keep a false flag from earlier data; selected
		// then tracks on/off and enabled tracks user membership.
		stateImg.setSelected(true);
		stateImg.setEnabled(true);
		//关 待机
		if(!isEnable){
			stateImg.setSelected(false);
		}
		//离线
		if(!isContain){
			stateImg.setEnabled(false);
		}
		stateImg.setImageResource(res);
	}

	public void setOnItemClickedListener(
			OnRespireItemComponentClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	public interface OnRespireItemComponentClickedListener {
		public void onLongClicked(int posistion);

		public void onClicked(int posistion);
		
		public void onImgClicked(int posistion);
	}
}
