/*
 * Shows the current formaldehyde reading and a seven-day chart of sampled readings, with a strip
 * of day labels below it. initView sets up the views, fetches the current value with
 * GetMethanalInfoTask and calls refreshRecord. refreshRecord rebuilds every day's time slots with
 * zero values through initData, schedules INIT_COMPLETE to scroll both views to today, and loads
 * today's values. Scrolling the chart or tapping a day starts GetMethanalHourInfoTask for days
 * whose dayRecordExist flag is false. That task writes values into the shared dayRecord lists in
 * place, then redraws the chart and the day strip. curIndex, interval, dayRecord and
 * dayRecordExist are shared by all of these paths.
 */
package com.selmerel.easmartpower.phone.attach;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.attach.GetMethanalInfoTask;
import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.component.MethanalView;
import com.selmerel.component.TemperatureHorizontalScrollView;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.component.attach.MethanalTimeViewHolder.OnMethanalTimeSaveListener;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonGetMethanalHourRetInfo;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureHourParamInfo;
import com.velneria.vo.asyncJson.attach.JsonMethanalInfo;
import com.velneria.vo.attach.MethanalInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 甲醛检测界面
 * 
 */
public class MethanalDetectActivity extends BaseActivity {

	/**
	 * 甲醛值
	 */
	private TextView curMethanal;

	/**
	 * 提示文字
	 */
	private TextView hintText;

	/**
	 * 甲醛点阵图
	 */
	private MethanalView methanalView;

	/**
	 * 下面显示天数的列表
	 */
	private GridView bottomListView;

	/**
	 * 水平滚动视图
	 */
	private TemperatureHorizontalScrollView methanalScrollView;

	/**
	 * 水平滚动视图
	 */
	private HorizontalScrollView bottomScrollView;

	/**
	 * 当前选中的下标
	 */
	private int curIndex;

	/**
	 * 显示的天数
	 */
	private final int dayNum = 7;

	/**
	 * 时间间隔
	 */
	private int interval = 60;

	/**
	 * 底部列表的条目的宽度
	 */
	private int bottom_list_item_width;

	/**
	 * 当前的日期
	 */
	private Date curDate;

	/**
	 * 记录日历类
	 */
	private Calendar calendar;

	/**
	 * 当前日趋势甲醛数据
	 */
	public List<List<MethanalInfo>> dayRecord;

	/**
	 * 用来记录当前哪一天的曲线数据已经存在了
	 */
	private boolean[] dayRecordExist = new boolean[dayNum];

	/**
	 * 标识初始化完成
	 */
	private final int INIT_COMPLETE = 10;

	/**
	 * 设置时间选择窗口
	 */
	private EAStudyPopWindow timeEditPopWindow;

	/**
	 * 水平滚动监听 控制刷新图列表
	 */
	private TemperatureHorizontalScrollView.OnScrollChangedListener onScrollChangedListener = new TemperatureHorizontalScrollView.OnScrollChangedListener() {

		// Each scroll change first re-derives the highlighted day from the chart's centre, then
		// requests any day at either visible edge that has not been loaded.
		public void onScrollChanged() {
			getRecordData();
		}

	};

	/**
	 * 底部天数列表适配器对象
	 */
	private BaseAdapter bottomListViewAdapter = new BaseAdapter() {

		private SimpleDateFormat sdf_day = new SimpleDateFormat("MM.dd");

		public int getCount() {
			return dayNum;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		// Builds one day label per column and reuses convertView when one is passed in. The -1
		// height is MATCH_PARENT, and the width matches the strip width set in initView.
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(MethanalDetectActivity.this);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(bottom_list_item_width, -1);
				convertView.setLayoutParams(lp);
				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView).setTextSize(0, ResourcesUtil.getDimens(MethanalDetectActivity.this, R.dimen.text_thrityo_size));
			}
			if (position == dayNum - 1) {
				((TextView) convertView).setText(getResources().getString(R.string.temprature_and_humidity_today));
			} else {
				// A position counts back from today, relative to curDate. For example, position 0
				// gives the date six days before curDate, and position 5 gives yesterday.
				Date date = getAddDayDate(position - (dayNum - 1));
				((TextView) convertView).setText(sdf_day.format(date));
			}
			// Only the selected day, curIndex, is drawn in the highlight colour, so
			// notifyDataSetChanged is needed whenever curIndex changes.
			if (position == curIndex) {
				((TextView) convertView).setTextColor(getResources().getColor(R.color.item_bg_red));
			} else {
				((TextView) convertView).setTextColor(getResources().getColor(R.color.text_color_a));
			}
			return convertView;
		}
	};

	/**
	 * 底部天数列表点击监听对象
	 */
	private OnItemClickListener bottomListOnItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			curIndex = position;
			bottomListViewAdapter.notifyDataSetChanged();
			// Requests the tapped day's values; the task skips the request if that day is already
			// loaded.
			initList();
			methanalScrollView.scrollTo(ScreenUtil.dip2px(MethanalDetectActivity.this, getCurPosition(curIndex) *
					52), 0);
		}

		// Counts the slots that come before the given day, so the chart can scroll to that day's
		// first 52 dp slot. For example, with 24 slots per day, index 2 gives 48 slots, so the
		// scroll is 48 × 52 dp.
		private int getCurPosition(int index) {
			int position = 0;
			for (int i = 0; i < index; i++) {
				position += dayRecord.get(i).size();
			}

			return position;
		}
	};

	/**
	 * 甲醛时间编辑点击保存监听
	 */
	private OnMethanalTimeSaveListener myOnMethanalTimeSaveListener = new OnMethanalTimeSaveListener() {

		@Override
		public void onSave(int hour) {
			timeEditPopWindow.dismissMethanleTimeDialog();
			timeEditPopWindow.dismiss();
			interval = hour * 30;
			refreshRecord();
		}

	};
	/**
	 * 顶部按钮点击监听器
	 */
	private OnTopButtonClickedListener myOnTopButtonClickedListener = new OnTopButtonClickedListener() {

		@Override
		public void onLeftTextBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}

		@Override
		public void onRightTextBtnClicked() {

		}

		@Override
		public void onRightImgBtnClicked() {
			// 刷新
			refreshCurrentTemperature();
			// Refresh reloads the current value and rebuilds the whole chart, which discards any
			// day data already loaded.
			refreshRecord();
		}
	};

	/**
	 * 获取曲线数据时用作同步锁
	 */
	private String str = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.methanal_detect);
		initView();
	}

	/**
	 * 初始化界面
	 * 
	 * @Title: initView
	 */
	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.methanal_title);
		topBarHodler.changeRightBtnBackground("top_rightRefreshImage");
		topBarHodler.setOnTopButtonClickedListener(myOnTopButtonClickedListener);

		// 当前间醛值和提示语
		curMethanal = (TextView) findViewById(R.id.tv_methanal);
		hintText = (TextView) findViewById(R.id.hint);
		// Shows 0.000 and its hint until the first reading arrives.
		refreshCurrentTemperatureComplete(0);

		methanalView = (MethanalView) findViewById(R.id.methanalview);
		methanalScrollView = (TemperatureHorizontalScrollView) findViewById(R.id.methanal_scrollview);
		methanalScrollView.setOnScrollChangedListener(onScrollChangedListener);

		// 时间设置
		timeEditPopWindow = new EAStudyPopWindow(this);
		timeEditPopWindow.setOnMethanleTimeSaveListener(myOnMethanalTimeSaveListener);
		ImageView setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the dialog preset to the current interval in half-hour units, the inverse
				// of onSave.
				timeEditPopWindow.showMethanleTimeDialog(interval / 30);
				timeEditPopWindow.showAtLocation((View) findViewById(R.id.methanal_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		ImageView cleanLine = (ImageView) findViewById(R.id.clean_line);
		RelativeLayout.LayoutParams cleanLineLP = (RelativeLayout.LayoutParams) cleanLine.getLayoutParams();

		// Places the line at the chart height that methanalView gives for 0.075, the same value
		// that bounds the lowest hint band in getHintText.
		cleanLineLP.setMargins(0, methanalView.getY(0.075), 0, 0);
		cleanLine.setLayoutParams(cleanLineLP);

		// 底部天数显示
		bottom_list_item_width = ScreenUtil.dip2px(this, 70);
		bottomListView = (GridView) findViewById(R.id.bottom_listview);
		bottomListView.setSelector(new ColorDrawable(0));
		bottomListView.setAdapter(bottomListViewAdapter);
		bottomListView.setOnItemClickListener(bottomListOnItemClickListener);
		bottomScrollView = (HorizontalScrollView) findViewById(R.id.bottom_listview_scrollview);
		LayoutParams lp = bottomListView.getLayoutParams();
		// A strip 70 dp × 7 wide with 7 columns keeps all days on a single row, which
		// bottomScrollView scrolls and refreshBottomListView keeps in view.
		lp.width = bottom_list_item_width * dayNum;
		bottomListView.setLayoutParams(lp);
		bottomListView.setNumColumns(dayNum);

		calendar = Calendar.getInstance();
		dayRecord = new ArrayList<List<MethanalInfo>>();

		methanalView.setData();

		try {
			// Any exception here is swallowed and leaves mCurAttachMac unchanged.
			mCurAttachMac = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId();
		} catch (Exception e) {

		}
		refreshCurrentTemperature();
		refreshRecord();
	}

	/**
	 * 初始化数据
	 * 
	 * @Title: initData
	 */
	private void initData() {
		// Walks back from curDate one interval at a time. Each time stays in the earliest day list
		// while its day of month matches; otherwise it opens a new list at the front. The result
		// is dayRecord[0] as the oldest day and dayRecord[6] as today, each list in ascending time
		// with every value 0.
		dayRecord.clear();
		// A new flags array marks every day as not loaded, so the next fetches run again.
		dayRecordExist = new boolean[dayNum];
		int count = 0;
		while (true) {
			Date date = getAddHourDate(-count * interval);
			if (dayRecord.size() > 0 && date.getDate() == dayRecord.get(0).get(0).getDate().getDate()) {
				MethanalInfo info = new MethanalInfo();
				info.setDate(date);
				info.setMethanalValue(0);
				dayRecord.get(0).add(0, info);
			} else {
				// The first time to fall on an eighth day ends the loop and is not kept. For
				// example, with interval 60 and curDate 10:00, today holds 00:00 to 10:00 (11
				// slots) and each earlier day holds 24 slots.
				if (dayRecord.size() >= dayNum) {
					break;
				}
				List<MethanalInfo> list = new ArrayList<MethanalInfo>();
				MethanalInfo info = new MethanalInfo();
				info.setDate(date);
				info.setMethanalValue(0);
				list.add(info);
				dayRecord.add(0, list);
			}

			count++;
		}
	}

	/**
	 * 
	 * @Title: refreshCurrentTemperature
	 * @Description: 刷新当前甲醛值
	 * @return void
	 */
	private void refreshCurrentTemperature() {
		// No request is made when there is no attachment for the current operate type.
		if (!isAttachEmpty(eaApp.getOperateType())) {
			GetMethanalInfoTask tast = new GetMethanalInfoTask(this, m_handler);
			tast.execute(eaApp.getCurUser().getSessionId(), curDevice.getDeviceMac(), eaApp.getCurAttachmentInfo(eaApp
					.getOperateType()).getAttachId());
		}
	}

	/**
	 * 
	 * @Title: refreshRecord
	 * @Description: 刷新甲醛曲线
	 * @return void
	 */
	private void refreshRecord() {
		// Resets the selection to today, the last column.
		curIndex = dayNum - 1;
		curDate = new Date(System.currentTimeMillis());
		// Aligns curDate to a slot boundary. When the interval is not a whole number of hours, a
		// time in the second half of the hour snaps to :30; otherwise it snaps to :00. For
		// example, with interval 90 and 14:47, curDate becomes 14:30; with interval 60 it becomes
		// 14:00.
		if (interval % 60 != 0 && curDate.getMinutes() >= 30) {
			curDate.setMinutes(30);
		} else {
			curDate.setMinutes(0);
		}
		curDate.setSeconds(0);
		initData();
		methanalView.refresh();
		// The scroll to today is posted to the handler after a short delay rather than run inline.
		m_handler.sendEmptyMessageDelayed(INIT_COMPLETE, 10);
		initList();
	}

	/**
	 * 刷新中间位置显示的甲醛列表
	 */
	private void initList() {
		// Without an attachment, only the day labels are refreshed.
		if (isAttachEmpty(eaApp.getOperateType())) {

			bottomListViewAdapter.notifyDataSetChanged();

		} else {

			GetMethanalHourInfoTask tast = new GetMethanalHourInfoTask(this, m_handler, curIndex);
			tast.execute(eaApp.getCurUser().getSessionId(), curDevice.getDeviceMac(), eaApp.getCurAttachmentInfo(
					eaApp.getOperateType()).getAttachId());
		}
	}

	/**
	 * 立即刷新温度完成
	 * 
	 * @Title: refreshCurrentTemperatureComplete
	 */
	private void refreshCurrentTemperatureComplete(double methanalValue) {
		curMethanal.setText(String.format("%.3f", methanalValue));
		hintText.setText(getHintText(methanalValue));
	}

	/**
	 * 根据甲醛值获取提示语
	 * 
	 * @param methanalValue
	 * @return
	 */
	private SpannableString getHintText(double methanalValue) {
		String str = getResources().getString(R.string.methanal_hint_head);
		// Keeps the heading length, which marks where the coloured value starts in the span.
		String strHead = new String(str);
		str += String.format("%.3f", methanalValue);
		// Picks one hint string by half-open bands. For example, 0.075 falls into the second band
		// (0.075 up to 0.375), and anything from 22.5 upward uses the last string.
		if (methanalValue < 0.075) {
			str += getResources().getString(R.string.methanal_hint1);
		} else if (methanalValue < 0.375) {
			str += getResources().getString(R.string.methanal_hint2);
		} else if (methanalValue < 0.45) {
			str += getResources().getString(R.string.methanal_hint3);
		} else if (methanalValue < 2.25) {
			str += getResources().getString(R.string.methanal_hint4);
		} else if (methanalValue < 5.25) {
			str += getResources().getString(R.string.methanal_hint5);
		} else if (methanalValue < 11.25) {
			str += getResources().getString(R.string.methanal_hint6);
		} else if (methanalValue < 22.5) {
			str += getResources().getString(R.string.methanal_hint7);
		} else {
			str += getResources().getString(R.string.methanal_hint8);
		}

		SpannableString sp = new SpannableString(str);
		// Colours only the three-decimal value that follows the heading.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_bg_red)), strHead.length(), strHead
				.length()
				+ String.format("%.3f", methanalValue).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return sp;
	}

	/**
	 * 从当前开始时间加上指定天数 获取其相应的日期
	 * 
	 * @param addDay
	 * @return
	 */
	private Date getAddDayDate(int addDay) {
		// setTime resets from curDate on every call, so offsets are always relative to curDate and
		// never add up across calls. The shared calendar is only touched from these helpers.
		calendar.setTime(curDate);
		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		return calendar.getTime();
	}

	/**
	 * 从当前开始时间加上指定分钟数 获取其相应的日期
	 * 
	 * @param addMinute
	 * @return
	 */
	private Date getAddHourDate(int addMinute) {
		calendar.setTime(curDate);
		calendar.add(Calendar.MINUTE, addMinute);
		return calendar.getTime();
	}

	/**
	 * 刷新底部天数列表
	 */
	private void refreshBottomListView() {
		// The day under the chart's horizontal centre becomes the selected label.
		int index = getIndexByPosition(methanalScrollView.getScrollX() + methanalScrollView.getWidth() / 2);
		if (curIndex != index) {
			curIndex = index;
			bottomListViewAdapter.notifyDataSetChanged();

			// Scrolls the label strip the minimum needed to bring the selected item fully into
			// view. For example, with item width w and curIndex 2, a scroll past 2w moves back to
			// 2w, and a right edge short of 3w moves to 3w minus the strip width.
			if (bottomScrollView.getScrollX() > bottom_list_item_width * curIndex) {
				bottomScrollView.scrollTo(bottom_list_item_width * curIndex, 0);
			} else if (bottomScrollView.getScrollX() + bottomScrollView.getWidth() < bottom_list_item_width
					* (curIndex + 1)) {
				bottomScrollView.scrollTo((bottom_list_item_width * (curIndex + 1))
						- bottomScrollView.getWidth(), 0);
			}
		}
	}

	/**
	 * 获取历史甲醛数值
	 * 
	 * @Title: getRecordData
	 */
	private void getRecordData() {
		refreshBottomListView();

		// The days at the left and right edges of the visible chart are the ones that may need
		// loading, since only those two are checked.
		int leftIndex = getIndexByPosition(methanalScrollView.getScrollX());
		int rightIndex = getIndexByPosition(methanalScrollView.getScrollX() + methanalScrollView.getWidth());

		if (!dayRecordExist[leftIndex]) {
			if (isAttachEmpty(eaApp.getOperateType())) {
				return;
			}
			GetMethanalHourInfoTask tast = new GetMethanalHourInfoTask(this, m_handler, leftIndex);
			tast.execute(eaApp.getCurUser().getSessionId(), curDevice.getDeviceMac(), eaApp.getCurAttachmentInfo(
					eaApp.getOperateType()).getAttachId());
		}
		if (!dayRecordExist[rightIndex]) {
			if (isAttachEmpty(eaApp.getOperateType())) {
				return;
			}
			GetMethanalHourInfoTask tast = new GetMethanalHourInfoTask(this, m_handler, rightIndex);
			tast.execute(eaApp.getCurUser().getSessionId(), curDevice.getDeviceMac(), eaApp.getCurAttachmentInfo(
					eaApp.getOperateType()).getAttachId());
		}
	}

	/**
	 * 根据点阵图位置获得所在天数的下标
	 * 
	 * @param position
	 * @return
	 */
	private int getIndexByPosition(int position) {
		// Each slot is 52 dp wide. The slot number is mapped to a day by summing each day's slot
		// count until the sum passes it. A position beyond the last slot yields the last day,
		// dayNum - 1.
		int index = position / ScreenUtil.dip2px(this, 52.0F);
		int num = 0;
		int i = 0;
		for (; i < dayNum; i++) {
			num += dayRecord.get(i).size();
			if (num > index) {
				break;
			}
		}
		// For example, with slot counts 24, 24 and so on, slot 30 passes 24 but not 48, so it
		// returns day 1.
		return i < dayNum ? i : dayNum - 1;
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				String info = null;
				Bundle bundledata = msg.getData();
				// The handler messages come from both the current-value task and the per-day
				// tasks. what 1 is the progress message that GetMethanalHourInfoTask sends before
				// its request.
				switch (msg.what) {

				case 1: // 告诉用户当前在执行操作
					showProgressDialog(bundledata);
					break;
				case ConstantInterface.GET_METHANAL_SUCC:
					disProgressDialogWithoutToast("");
					// The current reading arrives as a double under the key "msg".
					double methanalValue = bundledata.getDouble("msg");
					refreshCurrentTemperatureComplete(methanalValue);
					break;
				case ConstantInterface.GET_METHANAL_FAIL:
					disProgressDialogWithoutToast("");
					break;
				case ConstantInterface.GET_METHANAL_HOUR_SUCC:
				case ConstantInterface.GET_METHANAL_HOUR_FAIL:
					disProgressDialogWithoutToast("");
					break;

				case ConstantInterface.NETWORK_ERROR:
					info = bundledata.getString("msg");
					disProgressDialogWithoutToast("");
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.USER_OFFLINE:
					info = bundledata.getString("msg");
					showLogout(info);
					break;
				case INIT_COMPLETE:
					// Scrolling to each view's full width puts it at its far right end, because
					// HorizontalScrollView clamps the scroll to its content. That shows today on
					// the chart and on the strip.
					methanalScrollView.scrollTo(methanalView.getWidth(), 0);
					bottomScrollView.scrollTo(bottomListView.getWidth(), 0);
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * 获取甲醛时间趋势
	 */
	public class GetMethanalHourInfoTask extends BaseAsyncTask {

		/**
		 * Formats each slot's time for the request, one entry per slot.
		 */
		private final SimpleDateFormat sdf_hour = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		private int index;

		private List<MethanalInfo> dayList;

		/**
		 * Holds the flags array that was current at construction. If initData later replaces the
		 * field, a flag set here lands in the earlier array.
		 */
		private boolean[] exist;

		public GetMethanalHourInfoTask(Context context, MessageHandler handler, int index) {
			super(context, handler);
			this.index = index;
			// Holds the day's slot list itself, so results written into it appear in dayRecord
			// while that list is still part of it.
			this.dayList = dayRecord.get(index);
			this.exist = dayRecordExist;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Every task locks the same object, so check-and-fetch runs one task at a time. A day
			// requested twice, such as when both edges fall on it, is fetched only once, because
			// the later task sees its flag set and returns.
			synchronized (str) {
				if (exist[index] == false) {
					sessionId = params[0];
					deviceMac = params[1];
					String appendixMac = params[2];

					// Sends what 1 so the handler shows the progress dialog.
					what = 1;
					msg = "";
					sendMessageOut(what, msg);

					JsonGetTemperatureHourParamInfo paramInfo = new JsonGetTemperatureHourParamInfo();
					paramInfo.setSessionId(sessionId);
					paramInfo.setDeviceMac(deviceMac);
					paramInfo.setAppendixMac(appendixMac);

					for (MethanalInfo info : dayList) {
						paramInfo.getTime().add(sdf_hour.format(info.getDate()));
					}
					boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
					if (isConnectInternet) {
						try {
							// Only UserOffLineException and RequestFailException are caught, and
							// each becomes a message for the handler.
							ReturnObj ret = saveToServer(paramInfo, "getFormalinHour");
							String msg = ret.getMsg();
							JsonGetMethanalHourRetInfo retInfo = JsonUtil.readObjectFromJson(msg,
									JsonGetMethanalHourRetInfo.class);

							// Response entries are matched to slots by position, so the i-th reply
							// fills the i-th slot.
							for (int i = 0; i < retInfo.getTime().size(); i++) {
								MethanalInfo info = dayList.get(i);
								JsonMethanalInfo temInfo = retInfo.getTime().get(i);
								if (TextUtils.isEmpty(temInfo.getPpm())) {
									info.setMethanalValue(0);
								} else {
									// The ppm text is read as hexadecimal and divided by 1000. For
									// example, "1F4" is 500 and gives 0.5, while empty text gives
									// 0.
									info.setMethanalValue(Integer.parseInt(temInfo.getPpm(), 16) / 1000.0);
								}

							}

							// The flag is set only after every returned entry has been written, so
							// a failed request leaves the day eligible for another fetch.
							exist[index] = true;
							what = ConstantInterface.GET_METHANAL_HOUR_SUCC;
						} catch (UserOffLineException e) {
							what = ConstantInterface.USER_OFFLINE;
							msg = e.getMessage();
						} catch (RequestFailException e) {
							what = ConstantInterface.GET_METHANAL_HOUR_FAIL;
							msg = e.getMessage();
						}
					} else {
						what = ConstantInterface.NETWORK_ERROR;
						msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
					}

					// Reports success, failure or offline status to the handler, which closes the
					// progress dialog. The method returns null on every path.
					sendMessageOut(what, msg);
					return null;
				} else {
					return null;
				}

			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs whether or not the request succeeded, redrawing the labels and the chart from
			// the current slot values.
			bottomListViewAdapter.notifyDataSetChanged();
			methanalView.invalidate();
		}
	}

}
