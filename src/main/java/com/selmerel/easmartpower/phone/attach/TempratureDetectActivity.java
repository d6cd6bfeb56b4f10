/*
 * Shows the live temperature and humidity of the selected attachment plus a scrollable history
 * chart, in day mode (7 day slots of hourly points) or month mode (12 month slots of daily
 * points). setRecord picks the mode, points curRecord and curRecordExist at that mode's data, and
 * rebuilds zero-filled placeholders through initData. It then fetches the selected slot. Scrolling
 * the chart maps pixel positions to slots through getIndexByPosition and starts
 * GetTemperatureHourInfoTask for slots not yet loaded. The task writes readings into the shared
 * placeholder entries, sets the slot's exist flag, and redraws the chart and the bottom GridView,
 * which has one cell per slot with curIndex highlighted.
 */
package com.selmerel.easmartpower.phone.attach;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.selmerel.asynctask.attach.GetTemperatureInfoTask;
import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.component.TemperatureHorizontalScrollView;
import com.selmerel.component.TempratureAndHumidityView;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureHourParamInfo;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureHourRetInfo;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureRetInfo;
import com.velneria.vo.asyncJson.attach.JsonTemperatureInfo;
import com.velneria.vo.attach.TempratureAndHumidityInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 温湿度采集界面
 */
public class TempratureDetectActivity extends BaseActivity {

	// 温湿度控件
	private TempratureAndHumidityView tempratureView;
	// 温湿度滑动控件
	private TemperatureHorizontalScrollView tempratureScrollView;
	// 下方日月
	private TextView dayRecordButton;
	/**
	 * Day and month mode buttons; the active one is tinted red in setRecord.
	 */
	private TextView monthRecordButton;
	// 限制点击
	private boolean isTouchEnable;
	// 温湿度list
	public List<List<TempratureAndHumidityInfo>> dayRecord;
	/**
	 * Month-mode data: one inner list per month, one entry per day.
	 */
	public List<List<TempratureAndHumidityInfo>> monthRecord;
	/**
	 * Aliases dayRecord or monthRecord (set in setRecord), so the adapter, the index mapping and
	 * the fetch task all read the active mode through this one field.
	 */
	private List<List<TempratureAndHumidityInfo>> curRecord;
	// 日期计算
	private Calendar calendar;
	/**
	 * The "now" captured in setRecord; every slot date is an offset from it, so the lists end at
	 * the hour or day when the mode was last set.
	 */
	private Date curDate;
	// 是否是日模式
	private boolean isDayRecord;
	/**
	 * Slot count of the active mode (7 or 12); it is also the GridView column and item count.
	 */
	private int curNum;
	private final int dayNum = 7;
	private final int monthNum = 12;
	// 底部日期显示
	private GridView bottomListView;
	/**
	 * Wraps the bottom GridView; it is scrolled so the highlighted cell stays in view.
	 */
	private HorizontalScrollView bottomScrollView;
	// 是否从服务器获取过数据
	private boolean[] dayRecordExist = new boolean[dayNum];
	private boolean[] monthRecordExist = new boolean[monthNum];
	/**
	 * Aliases one of the two flag arrays, so the task's writes land in the active mode's array.
	 */
	private boolean[] curRecordExist;
	// 底部每项宽度
	private int bottom_list_item_width;
	// 当前到第几个时间点
	private int curIndex;
	// 当前温湿度信息
	private TextView curTemprature, curHumidity;

	/**
	 * Message id posted by setRecord to scroll both views to their right end once the new data is
	 * in place.
	 */
	private final int INIT_COMPLETE = 10;

	/**
	 * Device MAC sent with every request, read once in initView.
	 */
	private String mac = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temprature_detect);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.temprature_and_humidity_title);
		topBarHodler.changeRightBtnBackground("top_rightRefreshImage");
		topBarHodler.setOnTopButtonClickedListener(myOnTopButtonClickedListener);
		// 当前温湿度
		curTemprature = (TextView) findViewById(R.id.tv_temprature);
		curHumidity = (TextView) findViewById(R.id.tv_humidity);
		// 温湿度主界面
		tempratureView = (TempratureAndHumidityView) findViewById(R.id.tempratureview);
		tempratureScrollView = (TemperatureHorizontalScrollView) findViewById(R.id.temprature_scrollview);
		tempratureScrollView.setOnScrollChangedListener(onScrollChangedListener);
		// 底部list
		bottom_list_item_width = ScreenUtil.dip2px(this, 70);
		bottomListView = (GridView) findViewById(R.id.bottom_listview);
		// A transparent selector hides the default press highlight; selection is shown by text
		// colour instead.
		bottomListView.setSelector(new ColorDrawable(0));
		bottomListView.setAdapter(bottomListViewAdapter);
		bottomListView.setOnItemClickListener(bottomListOnItemClickListener);
		bottomScrollView = (HorizontalScrollView) findViewById(R.id.bottom_listview_scrollview);
		// 日月选择按钮
		dayRecordButton = (TextView) findViewById(R.id.dayrecord);
		monthRecordButton = (TextView) findViewById(R.id.monthrecord);
		dayRecordButton.setOnClickListener(onRecordButtonClickListener);
		monthRecordButton.setOnClickListener(onRecordButtonClickListener);

		// One Calendar is reused as scratch by initData, getAddDayDate, getAddMonthDate and the
		// adapter, and each call overwrites its time.
		calendar = Calendar.getInstance();
		dayRecord = new ArrayList<List<TempratureAndHumidityInfo>>();
		monthRecord = new ArrayList<List<TempratureAndHumidityInfo>>();
		// Any exception while reading the attachment id is swallowed, leaving mCurAttachMac
		// unchanged.
		try {
			mCurAttachMac = eaApp.getCurAttachmentInfo(eaApp.getOperateType())
					.getAttachId();
		} catch (Exception e) {
		}
		// Operate type "02" takes the MAC from curLamp; any other type uses curDevice.
		if (eaApp.getOperateType().equals("02")) {
			mac = curLamp.getDeviceMac();
		} else {
			mac = curDevice.getDeviceMac();
		}
		// 获得当前温湿度
		refreshCurrentTemperature();
		// 到日界面
		setRecord(true);
	}

	/**
	 * 初始化数据 填充list 没有数据为0
	 */
	private void initData() {
		// Rebuilds both modes every time, whichever mode is active, and clears every exist flag,
		// so switching modes refetches all history.
		dayRecord.clear();
		for (int i = 0; i < dayNum; i++) {
			dayRecordExist[i] = false;
			ArrayList<TempratureAndHumidityInfo> subList = new ArrayList<TempratureAndHumidityInfo>();
			// 当天 到当前时间
			if (i == dayNum - 1) {
				for (int j = 0; j <= curDate.getHours(); j++) {
					TempratureAndHumidityInfo info = new TempratureAndHumidityInfo();
					// Recomputed for each hour because getAddDayDate returns a fresh Date from the
					// shared calendar, and each entry needs its own object.
					Date date = getAddDayDate(i - dayNum + 1);
					date.setMinutes(0);
					date.setHours(j);
					info.setDate(date);
					info.setHumidity(0);
					info.setTemprature(0);
					subList.add(info);
				}
			} else {
				for (int j = 0; j < 24; j++) {
					TempratureAndHumidityInfo info = new TempratureAndHumidityInfo();
					Date date = getAddDayDate(i - dayNum + 1);
					date.setMinutes(0);
					date.setHours(j);
					info.setDate(date);
					info.setHumidity(0);
					info.setTemprature(0);
					subList.add(info);
				}
			}
			dayRecord.add(subList);
		}
		monthRecord.clear();
		for (int i = 0; i < monthNum; i++) {
			monthRecordExist[i] = false;
			ArrayList<TempratureAndHumidityInfo> subList = new ArrayList<TempratureAndHumidityInfo>();
			// 当月 到当日
			if (i == monthNum - 1) {
				// The current month holds days 1 through today only; on the 9th that is 9 entries.
				for (int j = 1; j <= curDate.getDate(); j++) {
					TempratureAndHumidityInfo info = new TempratureAndHumidityInfo();
					Date date = getAddMonthDate(i - monthNum + 1);
					date.setDate(j);
					info.setDate(date);
					info.setHumidity(0);
					info.setTemprature(0);
					subList.add(info);
				}
			} else {
				// The calendar is set to that month so getActualMaximum returns its real length,
				// for example 28 for February in a non-leap year.
				Date date = getAddMonthDate(i - monthNum + 1);
				calendar.setTime(date);
				int dayNumofMonth = calendar
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				for (int j = 1; j <= dayNumofMonth; j++) {
					TempratureAndHumidityInfo info = new TempratureAndHumidityInfo();
					// A new Date per day, so that setDate does not change entries already added.
					Date dayDate = getAddMonthDate(i - monthNum + 1);
					dayDate.setDate(j);
					info.setDate(dayDate);
					info.setHumidity(0);
					info.setTemprature(0);
					subList.add(info);
				}
			}
			monthRecord.add(subList);
		}

	}

	/**
	 * 获得当前温湿度
	 */
	private void refreshCurrentTemperature() {
		// Skipped when no attachment is selected; the reading comes back as GET_TEMPERATURE_SUCC.
		if (!isAttachEmpty(eaApp.getOperateType())) {
			GetTemperatureInfoTask tast = new GetTemperatureInfoTask(this,
					m_handler);
			tast.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
					.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());
		}
	}

	/**
	 * 设置记录模式日或月 分为第一次初始化设置默认值(index 到最后一个 ，及最近一个时间点数据)和改变模式时设置默认值
	 * 即日设置到当天当前时间 月设置到当月当前日子数据
	 */
	private void setRecord(boolean isDay) {
		// Also serves the refresh button, which calls it with the current mode to rebuild from
		// scratch.
		isDayRecord = isDay;
		if (isDayRecord) {
			curRecord = dayRecord;
			curNum = dayNum;
			curRecordExist = dayRecordExist;
			dayRecordButton.setTextColor(getResources().getColor(
					R.color.item_bg_red));
			monthRecordButton.setTextColor(getResources().getColor(
					R.color.text_color_a));
		} else {
			curRecord = monthRecord;
			curNum = monthNum;
			curRecordExist = monthRecordExist;
			monthRecordButton.setTextColor(getResources().getColor(
					R.color.item_bg_red));
			dayRecordButton.setTextColor(getResources().getColor(
					R.color.text_color_a));
		}
		// Selects the newest slot (today or this month) by default.
		curIndex = curNum - 1;
		// curDate must be refreshed before initData, because every placeholder date is derived
		// from it.
		curDate = new Date(System.currentTimeMillis());
		initData();
		// Tells the chart view which mode to draw.
		tempratureView.setData(isDayRecord);
		ViewGroup.LayoutParams lp = bottomListView.getLayoutParams();
		// The grid is resized only when the slot count changes, for example 7×70dp in day mode to
		// 12×70dp in month mode.
		if (lp.width != bottom_list_item_width * curNum) {
			lp.width = bottom_list_item_width * curNum;
			bottomListView.setLayoutParams(lp);
			bottomListView.setNumColumns(curNum);

		}
		// Posted with a 10 ms delay instead of being handled inline; the handler then scrolls both
		// views to their right end to show the latest data.
		m_handler.sendEmptyMessageDelayed(INIT_COMPLETE, 10);
		initList();
	}

	/**
	 * 获取当前索引的历史温湿度
	 */
	private void initList() {
		// Fetches the slot at curIndex; the task does nothing if that slot is already marked as
		// fetched.
		if (!isAttachEmpty(eaApp.getOperateType())) {
			GetTemperatureHourInfoTask tast = new GetTemperatureHourInfoTask(
					this, m_handler, curIndex);
			tast.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
					.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());
		}

	}

	/**
	 * 获取当前温湿度完成
	 *
	 * @param temprature
	 * @param humidity
	 */
	private void refreshCurrentTemperatureComplete(String temprature,
			String humidity) {
		// Rounds temperature to one decimal, so "23.46" becomes "23.5"; a non-numeric string
		// throws NumberFormatException. Humidity is shown as received.
		curTemprature.setText(String.format("%.1f",
				Double.parseDouble(temprature)));
		curHumidity.setText(humidity);
	}

	/**
	 * 获得月份加值时前或后时间
	 *
	 * @param addMonth
	 * @return
	 */
	private Date getAddMonthDate(int addMonth) {
		// Starts from curDate on each call, so offsets never accumulate. Calendar clamps the day
		// to the target month's length.
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, addMonth);
		return calendar.getTime();
	}

	/**
	 * 获得日份加值时前或后时间
	 *
	 * @param addDay
	 * @return
	 */
	private Date getAddDayDate(int addDay) {
		// Same as getAddMonthDate, stepping by days; -6 gives six days before curDate.
		calendar.setTime(curDate);
		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		return calendar.getTime();
	}

	/**
	 * 曲线显示移动时改变底部点位置
	 */
	private void refreshBottomListView() {
		// Takes the slot under the horizontal centre of the chart as the current slot.
		int index = getIndexByPosition(tempratureScrollView.getScrollX()
				+ tempratureScrollView.getWidth() / 2);
		if (curIndex != index) {
			curIndex = index;
			bottomListViewAdapter.notifyDataSetChanged();
			// Keeps the highlighted cell visible. Example: with 210px cells, curIndex 3, a 500px
			// viewport and scrollX 0, the right edge 840 exceeds 500, so the view scrolls to 340.
			if (bottomScrollView.getScrollX() > bottom_list_item_width
					* curIndex) {
				bottomScrollView.scrollTo(bottom_list_item_width * curIndex, 0);
			} else if (bottomScrollView.getScrollX()
					+ bottomScrollView.getWidth() < bottom_list_item_width
					* (curIndex + 1)) {
				bottomScrollView.scrollTo(bottom_list_item_width
						* (curIndex + 1) - bottomScrollView.getWidth(), 0);
			}
		}
	}

	/**
	 * 曲线滑动监听
	 */
	TemperatureHorizontalScrollView.OnScrollChangedListener onScrollChangedListener = new TemperatureHorizontalScrollView.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			// 获取温湿度数据，数据返回后更新图形和显示数据
			getRecordData();
		}
	};

	/**
	 * 获得历史数据
	 */
	private void getRecordData() {
		// Runs on every chart scroll. It updates the highlight, then checks only the slots under
		// the left and right edges of the visible area.
		refreshBottomListView();
		int leftIndex = getIndexByPosition(tempratureScrollView.getScrollX());
		int rightIndex = getIndexByPosition(tempratureScrollView.getScrollX()
				+ tempratureScrollView.getWidth());
		// 检测是否包含此点 数据
		if (!curRecordExist[leftIndex]) {
			// 当附属没有选中设备是返回
			if (isAttachEmpty(eaApp.getOperateType())) {
				// Returning here also skips the right-edge check.
				return;
			}
			GetTemperatureHourInfoTask tast = new GetTemperatureHourInfoTask(
					this, m_handler, leftIndex);
			tast.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
					.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());

		}
		if (!curRecordExist[rightIndex]) {
			// 当附属没有选中设备是返回
			if (isAttachEmpty(eaApp.getOperateType())) {
				return;
			}
			GetTemperatureHourInfoTask tast = new GetTemperatureHourInfoTask(
					this, m_handler, rightIndex);
			tast.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
					.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());
		}

	}

	/**
	 * 根据view位置获得索引
	 *
	 * @param position
	 *            当前绘制区域的位置
	 * @return index 所在日或月的索引
	 */
	private int getIndexByPosition(int position) {
		// Each point is 52dp wide. The loop walks cumulative slot sizes until they pass the point
		// index. Example in day mode at 3px/dp (156px per point): position 3900 gives point 25;
		// slot 0 sums to 24, which is not above 25, and slot 1 sums to 48, so the result is 1.
		int pointIndex = position / ScreenUtil.dip2px(this, 52);
		int index = 0;
		int num = 0;
		for (index = 0; index < curNum; index++) {
			num += curRecord.get(index).size();
			if (num > pointIndex) {
				break;
			}
		}
		// When the position lies past the last point, the loop runs out and the last slot,
		// curNum - 1, is returned.
		return index < curNum ? index : curNum - 1;
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundledata = msg.getData();
				String info;
				switch (msg.what) {
				// What 1 is the value the fetch task sends before its request, so a progress
				// dialog shows while it runs.
				case 1: {
					showProgressDialog(bundledata);
					break;
				}

				// Sent when the server reports the session offline; the user is logged out with
				// the server's message.
				case ConstantInterface.USER_OFFLINE: {
					info = bundledata.getString("msg");
					showLogout(info);
					break;
				}
				// 无网络
				case ConstantInterface.NETWORK_ERROR: {
					info = bundledata.getString("msg");
					disProgressDialogWithoutToast("");
					showToastMessage(info, 0);
					break;
				}

				// Scrolling by the full content width moves to the right end, where the newest
				// point is.
				case INIT_COMPLETE: {
					// 初始化完毕后显示最后一点数据
					tempratureScrollView.scrollTo(tempratureView.getWidth(), 0);
					bottomScrollView.scrollTo(bottomListView.getWidth(), 0);
					break;
				}

				// 实时温湿度请求失败
				case ConstantInterface.GET_TEMPERATURE_FAIL: {
					disProgressDialogWithoutToast("");
					break;
				}
				// 实时温湿度
				case ConstantInterface.GET_TEMPERATURE_SUCC: {
					disProgressDialogWithoutToast("");
					// T and H are handed over as strings and are formatted in
					// refreshCurrentTemperatureComplete.
					JsonGetTemperatureRetInfo rep = (JsonGetTemperatureRetInfo) bundledata
							.getSerializable("msg");
					refreshCurrentTemperatureComplete(rep.getT(), rep.getH());
					break;
				}

				// 历史温湿度请求失败或解析错误
				case ConstantInterface.GET_TEMPERATURE_HOUR_FAIL: {
					disProgressDialogWithoutToast("");
					break;
				}
				// 历史温湿度请求完成
				case ConstantInterface.GET_TEMPERATURE_HOUR_SUCC: {

					// Only the dialog is closed here; the redraw happens in the task's
					// onPostExecute.
					disProgressDialogWithoutToast("");
					break;
				}

				}
			}
		};

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While disabled, every touch is consumed and never reaches the views. The flag starts
		// false and is set true only at the end of a history task's background work.
		return isTouchEnable ? super.dispatchTouchEvent(ev) : true;
	}

	/**
	 * 底部GridView的adapter
	 */
	private BaseAdapter bottomListViewAdapter = new BaseAdapter() {
		// Day cells read like "03.07"; month cells show only the two-digit month.
		private SimpleDateFormat sdf_day = new SimpleDateFormat("MM.dd");
		private SimpleDateFormat sdf_month = new SimpleDateFormat("MM");

		@Override
		public int getCount() {
			// One cell per slot of the active mode.
			return curNum;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A TextView is built once per recycled view; text and colour are then reset on every
			// bind.
			if (convertView == null) {
				convertView = new TextView(TempratureDetectActivity.this);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						bottom_list_item_width,
						AbsListView.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(lp);
				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_sixteen_size));
			}
			// The last day slot shows the "today" string; the others show their offset date
			// (position 0 in day mode is 6 days back).
			if (isDayRecord) {
				// 今天
				if (position == curNum - 1) {
					((TextView) convertView).setText(getResources().getString(
							R.string.temprature_and_humidity_today));
				} else {
					// Called during layout, so it also moves the shared calendar.
					Date date = getAddDayDate(position - curNum + 1);
					((TextView) convertView).setText(sdf_day.format(date));
				}
			} else {
				// Position 0 in month mode is 11 months before curDate.
				Date date = getAddMonthDate(position - curNum + 1);
				((TextView) convertView).setText(sdf_month.format(date));

			}
			// Only the curIndex cell is red, matching the chart's centred slot.
			if (position == curIndex) {
				((TextView) convertView).setTextColor(getResources().getColor(
						R.color.item_bg_red));
			} else {
				((TextView) convertView).setTextColor(getResources().getColor(
						R.color.text_color_a));
			}
			return convertView;
		}
	};
	/**
	 * 底部GridView点击监听
	 */
	private AdapterView.OnItemClickListener bottomListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping a cell selects that slot, fetches it if needed, and scrolls the chart to the
			// slot's first point.
			curIndex = position;
			bottomListViewAdapter.notifyDataSetChanged();
			// 获取历史温湿度
			initList();
			// Example in day mode: index 2 starts after 48 points, so the chart scrolls to
			// 48×52dp.
			tempratureScrollView.scrollTo(ScreenUtil.dip2px(
					TempratureDetectActivity.this,
					getCurPosition(curIndex) * 52), 0);
		}

		/**
		 * 根据index获得当前真实索引
		 *
		 * @param index
		 * @return
		 */
		private int getCurPosition(int index) {
			// Sums the sizes of all earlier slots; index 0 gives 0.
			int position = 0;
			for (int i = 0; i < index; i++) {
				position += curRecord.get(i).size();
			}
			return position;
		}
	};
	/**
	 * 选择日或月的点击监听
	 */
	private View.OnClickListener onRecordButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on the mode that is already active is ignored, so loaded history is not
			// discarded.
			switch (v.getId()) {
			case R.id.dayrecord: {
				if (!isDayRecord) {
					setRecord(true);
				}
				break;
			}
			case R.id.monthrecord: {
				if (isDayRecord) {
					setRecord(false);
				}
				break;
			}
			}
		}
	};

	private TopBarViewHolder.OnTopButtonClickedListener myOnTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {

		}

		@Override
		public void onRightImgBtnClicked() {
			// Reloads the live reading and rebuilds the current mode, which clears all fetched
			// history flags.
			refreshCurrentTemperature();
			setRecord(isDayRecord);
		}

		@Override
		public void onLeftTextBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			// The left image button closes the screen.
			doFinish();

		}
	};
	/**
	 * All history tasks synchronize on this one field, so their background fetches run one at a
	 * time. The check and the later set of an exist flag therefore cannot interleave between
	 * tasks.
	 */
	private String lock = "";

	/**
	 * Fetches one slot's readings in the background and writes them into the matching curRecord
	 * entries in place.
	 */
	public class GetTemperatureHourInfoTask extends BaseAsyncTask {
		private int index;
		private final SimpleDateFormat sdf_hour = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		private final SimpleDateFormat sdf_day = new SimpleDateFormat(
				"yyyy-MM-dd");
		private SimpleDateFormat cur_sdf;

		public GetTemperatureHourInfoTask(Context context,
				MessageHandler handler, int index) {
			super(context, handler);
			// The slot index is fixed when the task is built; mode, curRecord and curRecordExist
			// are read when the task runs.
			this.index = index;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			synchronized (lock) {
				isTouchEnable = false;
				// Rechecked under the lock, so a second task for the same slot waits, sees the
				// flag set, and sends nothing.
				if (!curRecordExist[index]) {
					sessionId = params[0];
					deviceMac = params[1];
					String appendixMac = params[2];

					what = 1;
					msg = "";
					// 填充request
					JsonGetTemperatureHourParamInfo requestPramaBean = new JsonGetTemperatureHourParamInfo();
					requestPramaBean.setSessionId(sessionId);
					requestPramaBean.setDeviceMac(deviceMac);
					requestPramaBean.setAppendixMac(appendixMac);
					// 方法名
					String methodName;
					// Day mode sends hour stamps such as "yyyy-MM-dd HH:mm" to getTemperatureHour;
					// month mode sends plain dates to getTemperatureDay.
					if (isDayRecord) {
						cur_sdf = sdf_hour;
						methodName = "getTemperatureHour";
					} else {
						cur_sdf = sdf_day;
						methodName = "getTemperatureDay";
					}
					// One time string per placeholder; a full past day sends 24.
					for (TempratureAndHumidityInfo info : curRecord.get(index)) {
						requestPramaBean.getTime().add(
								cur_sdf.format(info.getDate()));
					}
					// Sends what = 1 so the UI opens the progress dialog before the network call.
					sendMessageOut(what, msg);
					boolean isConnectInternet = NetWorkUtil
							.isConnectInternet(mContext.get());
					if (isConnectInternet) {
						try {
							ReturnObj rep = saveToServer(requestPramaBean,
									methodName);
							String resultInfo = rep.getMsg();
							JsonGetTemperatureHourRetInfo response = JsonUtil
									.readObjectFromJson(resultInfo,
											JsonGetTemperatureHourRetInfo.class);
							// Response entries are matched to placeholders by position, and each
							// entry's date is replaced by the parsed server time.
							for (int i = 0; i < response.getValue().size(); i++) {
								TempratureAndHumidityInfo info = curRecord
										.get(index).get(i);
								JsonTemperatureInfo temInfo = response
										.getValue().get(i);
								info.setDate(cur_sdf.parse(temInfo.getTime()));
								// An empty string becomes 0. Humidity is truncated to int ("55.8"
								// becomes 55), while temperature keeps its decimals.
								if (temInfo.getH().equals("")) {
									info.setHumidity(0);
								} else {
									info.setHumidity((int) Double
											.parseDouble(temInfo.getH()));
								}
								if (temInfo.getT().equals("")) {
									info.setTemprature(0);
								} else {
									info.setTemprature(Double
											.parseDouble(temInfo.getT()));
								}
							}
							// Set only after every entry is parsed, so a failed fetch leaves the
							// slot unmarked and a later scroll or tap retries it.
							curRecordExist[index] = true;

							what = ConstantInterface.GET_TEMPERATURE_HOUR_SUCC;
						} catch (UserOffLineException e) {
							what = ConstantInterface.USER_OFFLINE;
							msg = e.getMessage();
						} catch (RequestFailException e) {
							what = ConstantInterface.GET_TEMPERATURE_HOUR_FAIL;
							msg = e.getMessage();
						} catch (ParseException e) {
							what = ConstantInterface.GET_TEMPERATURE_HOUR_FAIL;
							msg = e.getMessage();
						} catch (java.text.ParseException e) {
							e.printStackTrace();
							what = ConstantInterface.GET_TEMPERATURE_HOUR_FAIL;
							msg = e.getMessage();
						}
					} else {
						// No connectivity: the request is not sent and a network-failure string is
						// reported.
						what = ConstantInterface.NETWORK_ERROR;
						msg = ResourcesUtil.getString(mContext.get(),
								R.string.common_network_connetfail);
					}

					// Sends the final result after the progress message, so the handler always
					// closes the dialog or reacts to the error.
					sendMessageOut(what, msg);
				}
				// Re-enabled even when the slot was already fetched and nothing was sent.
				isTouchEnable = true;
				return null;
			}

		}

		/**
		 * 刷新底部列表和曲线
		 */
		@Override
		public void onPostExecute(Boolean result) {
			// Runs on the UI thread after the background step, refreshing cell labels and
			// redrawing the chart from the updated shared entries.
			super.onPostExecute(result);
			bottomListViewAdapter.notifyDataSetChanged();
			tempratureView.invalidate();
		}
	}

}
