/*
 * Runs the screen for a gas-sensing attachment: a gauge of the current reading, an editable alert
 * threshold, push and monitoring time windows, a push on/off switch and a badge of unread log
 * entries. init wires the views, picks the device mac and starts GasAsynctask. Each reply reaches
 * m_handler, which calls setState to refill the screen from the attachment info held by eaApp.
 * Changes go out through async tasks: the threshold through doSaveWarnInfo, time windows through
 * the popup's MyOnTimeSaveListener, and the switch through setPushTime. MONITORTIME, s_time and
 * e_time carry state between setvalue, onSave and setPushTime.
 */
package com.selmerel.easmartpower.phone.attach;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.asynctask.attach.GasAsynctask;
import com.selmerel.asynctask.attach.GasWarnValueUpdateAsyncTask;
import com.selmerel.asynctask.attach.PartsMonitorTimeAsyncTask;
import com.selmerel.asynctask.attach.PartsPushTimeAnysctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.operate.PartLogActivity;
import com.selmerel.view.BadgeView;
import com.selmerel.view.MyView;
import com.selmerel.view.Switch;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachGasInfo;
import com.velneria.vo.enums.EAThemeEnum;

public class GasAlarmActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener,
		TopBarViewHolder.OnTopButtonClickedListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout gasshow;
	private TextView start_time, start_monitortime;
	private TextView end_time, end_monitortime;
	private AlphaAnimation alaphain;
	private AlphaAnimation alaphaout;
	private RelativeLayout gas_bg;
	private View settime;
	private String starttime, s_time;
	private String endtime, e_time;
	private EAStudyPopWindow popuWindow;
	private View setmonitortime;
	private ImageView refresh;
	/**
	 * 0 while the push window is being edited and 1 for the monitoring window; onSave reads it to
	 * decide which pair of labels and which request to update.
	 */
	private int MONITORTIME;
	MyView mNarrowView;
	private AttachGasInfo gasInfo;
	private Switch gasPoint;
	/**
	 * Mirrors the switch state; setPushTime reads it to send "01" when on and "02" when off.
	 */
	private boolean isCheck;
	private int startvalue, endvalue;
	private RelativeLayout topBg;

	private EditText warnEditTv;
	private BadgeView mBadgeView;

	/**
	 * Last gas reading parsed in setState; it stays 0 until a reading arrives.
	 */
	private int gasValue = 0;
	/**
	 * Starts true so that the first switch change seen by onCheckedChanged sends no request.
	 */
	private boolean isOnCreate = true;
	private View warnContentView;
	private AttachDetailInfo info;
	private String mac = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gasalarm);
		init();
	}

	/** 网络请求，刷新部件状态信息 */
	public void refreshpartsinfo() {
		// 只刷新当前连接部件
		if (!isAttachEmpty(eaApp.getOperateType())) {
			// The task is given the handler, so its result arrives in handleMessage and then in
			// setState.
			GasAsynctask refreshasyntask = new GasAsynctask(GasAlarmActivity.this, m_handler, eaApp.getCurAttachmentInfo(eaApp.getOperateType()));
			refreshasyntask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());
			System.out.print("");
		}
	}

	/** 淡入淡出 */
	public void setAlapha() {
		// Both fades run for 2500 ms and report to the empty animation callbacks of this activity.
		alaphain = new AlphaAnimation(0.0f, 1.0f);
		alaphain.setDuration(2500);
		alaphain.setAnimationListener(this);
		alaphaout = new AlphaAnimation(1.0f, 0.0f);
		alaphaout.setDuration(2500);
		alaphaout.setAnimationListener(this);
	}

	private View.OnClickListener onWarnContentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The field starts disabled in init, so a tap on the surrounding row is the only way
			// to start editing it.
			warnEditTv.setEnabled(true);
			showSoftInput(warnEditTv);
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		private String nums = null;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Edits that start at index 0 or 1 are skipped; later edits parse the whole text and
			// record the clamped bound in nums.
			if (start <= 1) {
			} else {
				int num = Integer.parseInt(s.toString());
				if (num > numMax) {
					nums = String.valueOf(numMax);
				} else if (num < numSmall) {
					nums = String.valueOf(numSmall);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null || s.equals("")) {
			} else {
				Integer no = 0;
				try {
					// Text that fails to parse leaves no at 0, so the next check replaces it with
					// numSmall.
					no = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
				}
				// Values above 600 become "600". The setText call runs this watcher again with the
				// clamped text, and that inner call passes every check.
				if (no > numMax) {
					warnEditTv.setText(String.valueOf(numMax));
				}

				if (no < numSmall) {
					warnEditTv.setText(String.valueOf(numSmall));
				} else if (s.length() > sizeOfInt(no)) {
					// strip leading zeros and keep the cursor at the end
					warnEditTv.setText(String.valueOf(no));
					Selection.setSelection(warnEditTv.getText(), warnEditTv.getText().length());
				}
			}
		}
	};

	public void init() {
		// The badge is attached to the right text button of the top bar, which opens the part log.
		mBadgeView = new BadgeView(this, findViewById(R.id.top_rightTextBtn));
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.attach_gas_title);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(R.string.attach_message_record_title_eng);
		topBarHodler.setOnTopButtonClickedListener(this);
		gas_bg = (RelativeLayout) findViewById(R.id.gas_bg);
		settime = findViewById(R.id.settime);
		setmonitortime = findViewById(R.id.setmonitortime);
		settime.setOnClickListener(this);
		setmonitortime.setOnClickListener(this);
		topBarHodler.setOnTopButtonClickedListener(this);
		popuWindow = new EAStudyPopWindow(this);
		popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
		gasshow = (RelativeLayout) findViewById(R.id.gasshow);
		topBg = (RelativeLayout) findViewById(R.id.topBg);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		start_monitortime = (TextView) findViewById(R.id.start_monitortime);
		end_monitortime = (TextView) findViewById(R.id.end_monitortime);
		gasPoint = (Switch) findViewById(R.id.gaspoint);
		gasPoint.setOnCheckedChangeListener(this);
		warnContentView = findViewById(R.id.attach_gas_warn_content);
		warnEditTv = (EditText) findViewById(R.id.warnValue);
		warnEditTv.setEnabled(false);
		warnContentView.setOnClickListener(onWarnContentClickListener);
		warnEditTv.addTextChangedListener(textWatcher);
		warnEditTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// IME_NULL covers the Enter key on hardware keyboards as well as the Done action.
				// Either one hides the keyboard and saves the typed threshold.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					hideSoftInputWindow(v);
					doSaveWarnInfo(v.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		mNarrowView = new MyView(this);
		mNarrowView.setMinimumWidth(-1);
		mNarrowView.setMinimumHeight(-2);
		// The gauge shows 0 until setState supplies a reading.
		mNarrowView.setDestNarrowValue(0.0f, -1.0f);
		topBg.addView(mNarrowView);
		// Operate type "02" takes the mac from curLamp; any other type takes it from curDevice.
		if (eaApp.getOperateType().equals("02")) {
			mac = curLamp.getDeviceMac();
		} else {
			mac = curDevice.getDeviceMac();
		}
		// The request starts before mCurAttachMac is set. When no attachment is stored, the lookup
		// below throws, the exception is swallowed, and mCurAttachMac keeps its previous value.
		refreshpartsinfo();
		try {
			mCurAttachMac = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId();
		} catch (Exception e) {

		}
	}

	protected void doSaveWarnInfo(String value) {
		// Moving focus to the surrounding row takes it off the edit field after the value is
		// submitted.
		warnContentView.setFocusableInTouchMode(true);
		warnContentView.setFocusable(true);
		warnContentView.requestFocus();
		if (!isAttachEmpty(eaApp.getOperateType())) {
			GasWarnValueUpdateAsyncTask asyncTask = new GasWarnValueUpdateAsyncTask(this, m_handler, GasWarnValueUpdateAsyncTask.Type_gas);
			// Arguments go in the order mac, attach id, value, session id, which differs from the
			// order used by the other tasks here.
			asyncTask.execute(mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(), value, eaApp.getCurUser().getSessionId());
		}
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundledata = msg.getData();
				String info = "";
				if (bundledata.containsKey("msg")) {
					info = bundledata.getString("msg");
				}
				switch (msg.what) {
				// REFRESHEXCEPTION, PART_GAS_FAIL and PART_GAS_SUCCESS rebuild the screen from the
				// stored attachment. Only the first two show the message as a toast.
				case ConstantInterface.REFRESHEXCEPTION:
					dismissProgressDialog(info);
					setState();
					break;
				case ConstantInterface.PART_GAS_FAIL:
					setState();
					dismissProgressDialog(info);
					break;
				case ConstantInterface.PART_GAS_SUCCESS:
					setState();
					disProgressDialogWithoutToast("");
					break;
				// Case 4 and NETWORK_ERROR close the progress dialog silently and then toast the
				// message. Case 5 only toasts.
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					disProgressDialogWithoutToast("");
					showToastMessage(info, 0);
					break;
				case 5:
					showToastMessage(info, 0);
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;
				// Case 1 opens the progress dialog using the same bundle.
				case 1:
					showProgressDialog(bundledata);
					break;
				default:
					break;
				}
			}
		};
	}

	public void setState() {
		if (!isAttachEmpty(eaApp.getOperateType())) {
			gasInfo = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getGasInfo();

			// Time strings are expected as "HH:mm:ss"; substring(0, 5) keeps "HH:mm", so
			// "07:00:00" is shown as "07:00".
			start_monitortime.setText(gasInfo.getChkBegin().substring(0, 5));
			end_monitortime.setText(gasInfo.getChkEnd().substring(0, 5));

			start_time.setText(gasInfo.getPushBegin().substring(0, 5));
			end_time.setText(gasInfo.getPushEnd().substring(0, 5));
			s_time = gasInfo.getPushBegin();
			e_time = gasInfo.getPushEnd();
			// A push flag of "0" turns the switch on; any other value turns it off.
			if (gasInfo.getPushEnable().equals("0")) {
				gasPoint.setChecked(true);
			} else {
				gasPoint.setChecked(false);
			}
			// Reset only after setChecked, so a change raised by this first call is still absorbed
			// by onCheckedChanged.
			isOnCreate = false;

			if (!TextUtils.isEmpty(gasInfo.getGasValue())) {
				gasValue = Integer.valueOf(gasInfo.getGasValue());
			}
			if (!TextUtils.isEmpty(gasInfo.getAlertValue())) {
				int warnValue = Integer.valueOf(gasInfo.getAlertValue());
				warnEditTv.setText(warnValue + "");
			}

			mNarrowView.setDestNarrowValue(gasValue, -1.0f);
			// The white theme keeps the badge's default colours; every other theme gets red text
			// on a white background.
			if (TempThemeFilter.curTheme != EAThemeEnum.White) {
				mBadgeView.setTextColor(Color.RED);
				mBadgeView.setBadgeBackgroundColor(Color.WHITE);
			}

			int attachLogCount = 0;
			// A missing log count hides the badge. A non-numeric count throws out of setState.
			if (gasInfo.getLog() != null) {
				attachLogCount = Integer.parseInt(gasInfo.getLog());
			}
			if (attachLogCount > 0) {
				mBadgeView.setNumText(attachLogCount + "");
				mBadgeView.show();
			} else {
				mBadgeView.hide();
			}
		}
	}

	/** 设置时间 */
	public void setvalue(String wheelType) {
		try {
			if (wheelType.equals("setpushtime")) {
				// The hour is read from the label, so "07:00" gives 7. Minutes are dropped because
				// the picker works in whole hours.
				startvalue = Integer.valueOf(start_time.getText().toString().split(":")[0]);
				endvalue = Integer.valueOf(end_time.getText().toString().split(":")[0]);
				s_time = gasInfo.getPushBegin();
				e_time = gasInfo.getPushEnd();
			} else {
				startvalue = Integer.valueOf(start_monitortime.getText().toString().split(":")[0]);
				endvalue = Integer.valueOf(end_monitortime.getText().toString().split(":")[0]);
				s_time = gasInfo.getChkBegin();
				e_time = gasInfo.getChkEnd();
			}
			// A 00 to 00 window is offered in the picker as 7 to 23 instead.
			if (startvalue == 0 && endvalue == 0) {
				startvalue = 7;
				endvalue = 23;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		Log.i("tag", "startvalue -------" + startvalue);
		Log.i("tag", "endvalue ---------" + endvalue);
		popuWindow.showGasAlarmTimeDialog(startvalue, endvalue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			refreshpartsinfo();
			refresh.setClickable(false);
			break;
		case R.id.settime: // 推送时间
			// The flag is set before the popup opens, so the later onSave knows which window it is
			// editing.
			MONITORTIME = 0;
			setvalue("setpushtime");
			popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.setmonitortime: // 工作时间
			MONITORTIME = 1;
			setvalue("setmonitortime");
			popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onLeftImgBtnClicked() {
		hideSoftInputWindow(warnEditTv);
		doFinish();
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
		if (!isAttachEmpty(eaApp.getOperateType())) {
			doStartActivity(this, PartLogActivity.class);
			try {
				// Opening the log hides the badge until a later setState shows a new count.
				mBadgeView.hide();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the background and the gauge container's children when the screen is destroyed.
		recyleBitmap();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the keyboard so it does not stay open over the next screen.
		hideInputMethod(warnEditTv);
	}

	protected void recyleBitmap() {
		try {
			// Dropping the background and the child views releases what they reference; System.gc
			// only asks the VM to collect.
			gas_bg.setBackgroundDrawable(null);
			gasshow.removeAllViews();
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isCheck = true;
		} else {
			isCheck = false;
		}
		// Only a change raised by the first setState is skipped, so that its setChecked call does
		// not send a request. Any later change, including one made by setState itself, sends
		// setPushTime.
		if (isOnCreate) {
			isOnCreate = false;
		} else {
			setPushTime();
		}
	}

	/** 设置推送时间 */
	public void setPushTime() {
		Log.i("tag", "setPushTime");
		if (!isAttachEmpty(eaApp.getOperateType())) {
			// When the start equals the end, a refusal toast is shown and the request below is
			// still sent.
			if (s_time.equals(e_time)) {
				showToastMessage(R.string.push_deny, 0);
			}
			if (isCheck) {
				PartsPushTimeAnysctask setAsyncTask = new PartsPushTimeAnysctask(GasAlarmActivity.this, m_handler);
				// Both branches send the label times with seconds added, so "07:00" goes out as
				// "07:00:00". Only the last argument differs.
				setAsyncTask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(), start_time.getText()
						.toString() + ":00", end_time.getText().toString() + ":00", "01");
			} else {
				PartsPushTimeAnysctask setAsyncTask = new PartsPushTimeAnysctask(GasAlarmActivity.this, m_handler);
				setAsyncTask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(), start_time.getText()
						.toString() + ":00", end_time.getText().toString() + ":00", "02");
			}
		}
	}

	/** 设置工作时间 */
	public void setMonitorTime() {
		if (!isAttachEmpty(eaApp.getOperateType())) {
			PartsMonitorTimeAsyncTask setAsyncTask = new PartsMonitorTimeAsyncTask(GasAlarmActivity.this, m_handler);
			// Sends the monitoring window taken from its labels, using the same ":00" suffix as
			// setPushTime.
			setAsyncTask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(), start_monitortime.getText()
					.toString() + ":00", end_monitortime.getText().toString() + ":00");

		}
	}

	/** 時間設置 */
	private class MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener {

		@Override
		public void onSave(int startTime, int stopTime) {
			popuWindow.dismissProfileAlarmDialog();
			popuWindow.dismiss();
			// Hours are zero-padded: 7 becomes "07:00" for the labels and "07:00:00" for s_time.
			starttime = String.format("%02d", startTime) + ":00";
			endtime = String.format("%02d", stopTime) + ":00";
			s_time = starttime + ":00";
			e_time = endtime + ":00";
			// The labels are updated before the request, because setPushTime and setMonitorTime
			// read their times back from these labels.
			if (MONITORTIME == 0) {
				start_time.setText(starttime);
				end_time.setText(endtime);
				setPushTime();
			} else {
				start_monitortime.setText(starttime);
				end_monitortime.setText(endtime);
				setMonitorTime();
			}
		}
	}

	/**
	 * Open the soft keyboard.
	 */
	public void showSoftInput(EditText view) {
		String text = view.getText().toString();
		int textLength = 0;
		if (text != null) {
			textLength = text.length();
		}
		view.requestFocus(View.FOCUS_RIGHT);
		// Places the cursor after the last character so typing appends to the current value.
		view.setSelection(textLength);
		view.setCursorVisible(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even if the user did not request it explicitly.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Bounds applied by textWatcher: the threshold is clamped to the range 1 to 600.
	 */
	private static final int numMax = 600, numSmall = 1;

	/**
	 * Largest value for each digit count: index i holds the largest number with i + 1 digits, and
	 * the last entry covers all 10-digit ints.
	 */
	static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };

	/** Number of decimal digits of a non-negative int. */
	int sizeOfInt(int x) {
		// Returns the index of the first bound that is at least x, plus one. For 42, 42 > 9 and 42
		// <= 99 give 2. For x = 0 the result is 1.
		for (int i = 0;; i++)
			if (x <= sizeTable[i])
				return i + 1;
	}
}
