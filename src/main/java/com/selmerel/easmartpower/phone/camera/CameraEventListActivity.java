/*
 * Shows the current camera's events from the last 24 hours and keeps a per-event read state in a
 * local store. On creation it loads the stored events into a map keyed by a timestamp string and
 * sends a list-event request to the camera. The IOTC listener turns each camera callback into a
 * Message for the handler, which parses reply records into EventInfo rows for EventListAdapter.
 * Events not yet stored are inserted, and events already stored take their stored status. Tapping
 * a recorded row opens playback for a result, and on return that row is marked read on screen and
 * in the store.
 */
package com.selmerel.easmartpower.phone.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.camera.CameraParseTools;
import com.selmerel.commons.camera.MyCamera;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.MyListView;
import com.velneria.vo.camera.CameraEventInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListEventReq;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class CameraEventListActivity extends BaseActivity implements
		OnTopButtonClickedListener {

	private MyListView mListView;
	private EventListAdapter mAdapter;
	private MyCamera mCamera;
	/**
	 * Rows shown by the adapter, filled by the handler and cleared at the start of every search.
	 */
	private List<EventInfo> list = Collections.synchronizedList(new ArrayList<EventInfo>());
	// 本地数据
	private HashMap<String, CameraEventInfo> localMap = new HashMap<String, CameraEventInfo>();
	private CameraController mCameraController;
	// 摄像机信息类
	private EACameraInfo mCameraInfo;
	// 记录查询中的状态
	boolean mIsSearchingEvent;
	private int color_blue;
	private int color_grey;
	/**
	 * Request code that onActivityResult matches to spot a return from playback.
	 */
	private static final int REQUEST_CODE_EVENT_DETAIL = 0;
	/**
	 * Each callback drops events from any camera other than mCamera and repackages its arguments
	 * into a Message, so all parsing happens in the handler. Only IO-control data carries a "data"
	 * payload.
	 */
	private IRegisterIOTCListener iotcListener = new IRegisterIOTCListener() {

		@Override
		public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
			if (mCamera != camera) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = new Message();
			// The IO-control type becomes msg.what, which is the value the handler switches on.
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);

			handler.sendMessage(msg);
		}

		@Override
		public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
									 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

		}

		@Override
		public void receiveSessionInfo(Camera camera, int resultCode){
			if (mCamera != camera) {
				return;
			}
			Bundle bundle = new Bundle();
			// The session result code is used as msg.what, so these codes reach the handler's
			// numeric cases. The bundle carries no "data" and no "sessionChannel".
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		@Override
		public void receiveChannelInfo(Camera camera, int avChannel, int resultCode){
			if (mCamera != camera) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		@Override
		public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

		}
	};

	/**
	 * Created without a Looper argument while the activity is built, so messages are handled on
	 * the thread that built the activity, where the list and adapter are used.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Null for session and channel messages; only the list-event case reads it. A missing
			// "sessionChannel" reads as 0.
			byte[] data = bundle.getByteArray("data");
			int sessionChannel = bundle.getInt("sessionChannel");
			switch (msg.what) {
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP: {// 事件列表返回
				// A reply needs at least its 12-byte header before any event records.
				if (data.length < 12)
					break;
				// Replies that arrive after the search finished or timed out are ignored.
				if (!mIsSearchingEvent)
					break;
				int nEventCount = data[10];
				boolean bEventFinished = (data[9] == 1);
				if (nEventCount > 0) {
					int nFlagSize = 12;
					STimeDay stStartTime;
					int nStartPos;
					byte type;
					byte status;

					StringBuffer sb = new StringBuffer();
					int structSize = AVIOCTRLDEFs.SAvEvent.getTotalSize();
					for (int i = 0; i < nEventCount; i++) {
						// Records follow the 12-byte header back to back. If structSize were 16,
						// record 2 would start at 12 + 2 * 16 = 44, with 8 time bytes, then the
						// type byte, then the status byte.
						nStartPos = nFlagSize + i * structSize;
						// Stops parsing once a record's first 10 bytes would run past the buffer.
						if (nStartPos + 10 > data.length)
							break;
						byte[] timedayContent = new byte[8];
						System.arraycopy(data, nStartPos, timedayContent, 0, 8);
						stStartTime = new STimeDay(timedayContent);

						type = data[nStartPos + 8];
						status = data[nStartPos + 9];

						// Builds the local key by joining the time fields without separators, the
						// same format used by getKey and onActivityResult, so lookups match.
						sb.append(stStartTime.year).append(stStartTime.month)
								.append(stStartTime.day).append(stStartTime.hour)
								.append(stStartTime.minute).append(stStartTime.second);

						// A stored status overrides the camera's status. New events are saved with
						// the camera's status under the current camera's UUID.
						if(localMap.containsKey(sb.toString())){
							status = (byte) localMap.get(sb.toString()).getStatus();
						}else{
							CameraEventInfo tempInfo = new CameraEventInfo();
							tempInfo.setStatus(status);
							tempInfo.setTime(sb.toString());
							tempInfo.setUid(mCameraInfo.getUUID());
							//插入本地数据库
							mCameraController.insertLocalEvent(tempInfo, mCameraInfo.getUUID());
						}
						// The buffer is reused for the next record, so it must be emptied here.
						sb.delete(0, sb.length());
						list.add(new EventInfo(type, stStartTime, status));
					}
					// Refreshes the list once per reply, not once per record.
					mAdapter.notifyDataSetChanged();
				}
				// 处理结束
				if (bEventFinished) {
					// Clearing the flag makes the timeout runnable do nothing and makes any later
					// replies be ignored.
					mIsSearchingEvent = false;
					// 列表中没有数据
					if (list.size() == 0) {
						Toast.makeText(CameraEventListActivity.this, getText(R.string.tips_search_event_no_result), Toast.LENGTH_SHORT).show();
					}
				}
				// Runs after every accepted reply, even when more replies are still to come.
				dismissProgressDialog("");
				break;
			}
			case 12: {
				// Session messages carry no channel, so they read as channel 0 and also refresh
				// the list.
				if (sessionChannel == 0) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
			case 13:
			case 14:
			case 15:
			case 16:
			case 18: {
				// Any of these codes empties the list.
				list.clear();
				mAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_event_list);
		// Setup exceptions are only printed, so the screen stays open, possibly with no request
		// sent.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Stops camera callbacks from posting to this activity after it is gone.
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(iotcListener);
		}
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQUEST_CODE_EVENT_DETAIL:
				// Row UUIDs are random per EventInfo, so only rows in the current list can match.
				String evtUUID = data.getExtras().getString("event_uuid");
				for (EventInfo evt : list) {
					if (evt.getUUID().equalsIgnoreCase(evtUUID)) {
						//修改对象状态
						StringBuffer sb = new StringBuffer();
						// Rebuilds the same timestamp key that the handler used when storing this
						// event.
						STimeDay time = evt.EventTime;
						sb.append(time.year).append(time.month).append(time.day).append(time.hour).append(time.minute).append(time.second);
						CameraEventInfo eventInfo = new CameraEventInfo();
						eventInfo.setUid(mCameraInfo.getUUID());
						eventInfo.setTime(sb.toString());
						// Status 1 equals EventInfo.EVENT_READED.
						eventInfo.setStatus(1);
						mCameraController.updateLocalEventList(eventInfo, mCameraInfo.getUUID());
						evt.EventStatus = 1;
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;
		}
	}

	private void initView() {

		// Order matters here: the listener is registered before the request is sent, and the
		// adapter exists before searchEventList notifies it.
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.camera_eventlist_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);
		mCameraInfo = eaApp.getCurCameraInfo();
		// Takes the camera shared by CameraMainActivity; initView assumes it is not null.
		mCamera = CameraMainActivity.mCamera;
		mCameraController = new CameraController(this);
		mCamera.registerIOTCListener(iotcListener);
		mCamera.resetEventCount();
		mListView = (MyListView) findViewById(R.id.camera_event_list);
		mAdapter = new EventListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listViewOnItemClickListener);

		color_blue = ResourcesUtil.getColor(CameraEventListActivity.this, R.color.floor_textcolor);
		color_grey = ResourcesUtil.getColor(CameraEventListActivity.this, R.color.bg_op_close);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Subtracting 24 * 60 = 1440 minutes makes the window start one day before now.
		calendar.add(Calendar.MINUTE, -24 * 60);
		long oneDayAgo = calendar.getTimeInMillis();
		// Event filter 0 is passed unchanged to the request.
		searchEventList(oneDayAgo, System.currentTimeMillis(), 0);
	}

	/**
	 * Resets both the list and the map, reloads the stored events, sends the request, shows
	 * progress and arms a 5-second timeout. A null camera makes it return before any of this.
	 */
	private void searchEventList(long startTime, long stopTime, int event) {
		if (mCamera == null) {
			return;
		}
		list.clear();
		localMap.clear();
		// The map is rebuilt from the store on every search, keyed by each stored event's time
		// string.
		List<CameraEventInfo> tempList = mCameraController.queryLocalEventList(mCameraInfo.getUUID());
		for(CameraEventInfo info: tempList){
			localMap.put(info.getTime(), info);
		}
		mAdapter.notifyDataSetChanged();
		// Sent on channel 0 with the camera's channel index, the time window, the event filter and
		// a trailing 0 byte.
		mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
				SMsgAVIoctrlListEventReq.parseConent(mCameraInfo.channelIndex,
						startTime, stopTime, (byte) event, (byte) 0));
		showProgressDialog("");

		// Because this runs on the handler's thread, the flag is already set before any reply can
		// be handled.
		mIsSearchingEvent = true;
		// 超时后结束查询
		m_handler.postDelayed(new Runnable() {
			public void run() {
				if (mIsSearchingEvent) {
					mIsSearchingEvent = false;
					mAdapter.notifyDataSetChanged();
					dismissProgressDialog("查询数据超时");
				}
			}
		}, 5000);
	}

	/**
	 * Reads utcTime as a GMT instant and formats it with the default pattern in the device's time
	 * zone. When subMonth is set, it first moves the instant back one calendar month.
	 */
	private static String getLocalTime(long utcTime, boolean subMonth) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(utcTime);

		SimpleDateFormat dateFormat = new SimpleDateFormat();
		dateFormat.setTimeZone(TimeZone.getDefault());

		if (subMonth) {
			(cal).add(Calendar.MONTH, -1);
		}

		return dateFormat.format(cal.getTime());
	}

	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores clicks while the list is empty and when the camera reports no playback
			// support on channel 0.
			if (0 == list.size() || list.size() < position) {
				return;
			} else if (!mCamera.getPlaybackSupported(0)) {
				return;
			}

			// Converts the list view position to a row index by removing header rows.
			if ((position -= mListView.getHeaderViewsCount()) < 0) {
				return;
			} else {
				EventInfo evt = list.get(position);
				// Rows marked EVENT_NORECORD do not open playback.
				if (evt.EventStatus != EventInfo.EVENT_NORECORD) {
					Bundle extras = new Bundle();
					extras.putInt("event_type", evt.EventType);
					// Rows built from a reply use the STimeDay constructor, so Time stays 0. The
					// raw time bytes go in "event_time2".
					extras.putLong("event_time", evt.Time);
					extras.putString("event_uuid", evt.getUUID());
					extras.putByteArray("event_time2", evt.EventTime.toByteArray());
					Intent intent = new Intent();
					intent.putExtras(extras);
					intent.setClass(
							CameraEventListActivity.this,
							com.selmerel.easmartpower.phone.camera.CameraPlaybackActivity.class);
					//开始播放回放数据
					startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
				}
			}

		}

	};

	/**
	 * One list row. Its random UUID identifies it across the playback round trip.
	 */
	public class EventInfo {
		public int EventType;
		public long Time;
		public int EventStatus;
		/**
		 * Status values match those kept in the local store and in reply records.
		 */
		public static final int EVENT_UNREADED = 0;
		public static final int EVENT_READED = 1;
		public static final int EVENT_NORECORD = 2;
		public STimeDay EventTime;
		private UUID m_uuid = UUID.randomUUID();

		/**
		 * Produces the same key format as the handler, and needs EventTime to be set.
		 */
		public String getKey(){
			StringBuffer sb = new StringBuffer();
			STimeDay time = EventTime;
			sb.append(time.year).append(time.month).append(time.day).append(time.hour)
					.append(time.minute).append(time.second);
			return sb.toString();
		}
		/**
		 * Leaves EventTime null, so rows built this way cannot be drawn or keyed.
		 */
		public EventInfo(int eventType, long time, int eventStatus) {
			EventType = eventType;
			Time = time;
			EventStatus = eventStatus;
		}

		public EventInfo(int eventType, STimeDay tmfrom, int eventStatus) {
			EventType = eventType;
			EventTime = tmfrom;
			EventStatus = eventStatus;
		}

		public String getUUID() {
			return m_uuid.toString();
		}
	}

	/**
	 * Reads the activity's list directly, so every change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	public class EventListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EventListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Disables every position while the list is empty.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (list.size() == 0)
				return false;
			else
				return super.isEnabled(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			EventInfo evt = (EventInfo) getItem(position);

			ViewHolder holder;

			// Inflates a row and caches its views in a tag, and reuses the tag for recycled rows.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.camera_event_list_item, null);

				holder = new ViewHolder();

				holder.typeImage = (ImageView) convertView.findViewById(R.id.event_type_image);
				holder.event = (TextView) convertView.findViewById(R.id.event_type_description);
				holder.time = (TextView) convertView.findViewById(R.id.event_time);
				holder.status = (TextView) convertView.findViewById(R.id.event_type_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.event.setText(CameraParseTools.getEventType(CameraEventListActivity.this, evt.EventType, false));
			holder.time.setText(evt.EventTime.getLocalTime());
			// Only status 0 shows as unread in blue. Every other status, including EVENT_NORECORD,
			// shows as read in grey.
			if(evt.EventStatus == EventInfo.EVENT_UNREADED){
				holder.status.setText("未读");
				holder.status.setTextColor(color_blue);
			}else{
				holder.status.setText("已读");
				holder.status.setTextColor(color_grey);
			}
			// Event types 1 and 4 get the photo icon, and all other types get the record icon.
			if(evt.EventType == 1 || evt.EventType == 4){
				holder.typeImage.setImageResource(R.drawable.camera_event_type_photo);
			}else{
				holder.typeImage.setImageResource(R.drawable.camera_event_type_record);
			}
			return convertView;
		}

		private final class ViewHolder {
			public ImageView typeImage;
			public TextView event;
			public TextView time;
			public TextView status;
		}

		/**
		 * Same conversion as the activity's static getLocalTime.
		 */
		private String getLocalTime(long utcTime, boolean subMonth) {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
			cal.setTimeInMillis(utcTime);

			SimpleDateFormat dateFormat = new SimpleDateFormat();
			dateFormat.setTimeZone(TimeZone.getDefault());

			if (subMonth) {
				(cal).add(Calendar.MONTH, -1);
			}

			return dateFormat.format(cal.getTime());
		}
	}

	@Override
	protected void initMessageHandler() {
		// Its handleMessage ignores everything. Runnables posted to it, such as the search
		// timeout, still run, because posted runnables do not pass through handleMessage.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {

			}

		};
	}

	@Override
	public void onLeftImgBtnClicked() {
		// The left image and text buttons both close the screen. The right buttons do nothing, and
		// the right button is hidden in initView.
		doFinish();
	}

	@Override
	public void onRightImgBtnClicked() {

	}

	@Override
	public void onLeftTextBtnClicked() {
		doFinish();
	}

	@Override
	public void onRightTextBtnClicked() {

	}
}
