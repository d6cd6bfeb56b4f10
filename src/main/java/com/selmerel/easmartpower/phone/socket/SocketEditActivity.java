/*
 * Edits one smart socket's name, remark and area/floor, and locks or unlocks it from the top bar.
 * The socket comes from the app-wide current socket when the view is built. Lock requests and
 * saves run as async tasks that report back through m_handler, which drives the progress dialog
 * and finishing. The area picker returns through onActivityResult, which rebuilds the position
 * text and parses it back into the app's selected floor and area. A first-run mode, tracked by
 * preference flag 6, keeps most controls hidden or disabled until the top content panel is tapped.
 */
package com.selmerel.easmartpower.phone.socket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.socket.SocketOperateAsyncTask;
import com.selmerel.asynctask.socket.UpdateSocketInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopContentViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.device.DeviceTypeActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.socket.SocketInfoVO;

import java.util.ArrayList;
import java.util.List;

public class SocketEditActivity extends BaseActivity implements
		View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {
	private TextView deviceId;
	private EditText nameEdt;
	private EditText remarkEdt;
	private EditText typeEdt;
	private View nameContentView;
	private InputMethodManager imm;
	private Button saveBtn;
	private TopBarViewHolder topBarHolder;
	private TopContentViewHolder topContentHolder;
	private PreferenceUtil preUtil;
	/**
	 * Read from the "REQUEST" intent extra, defaulting to 0; the value 1 changes the save label
	 * and adds extra navigation when the screen finishes.
	 */
	private int requestCode;
	private EditText device_config_positionEdt;
	private View positionContextView;
	/** 从设备类型选择界面回调的requestCode */
	private static final int FLAG_POSITION = 6;
	/** 区域，从回调的类型名称获得 */
	private String place;
	/** 楼层，从回调接口获得 */
	private String floorNum;
	/** 楼层String, */
	private String floorStr;
	/**
	 * Set from the app's current socket in initView; lock requests, the lock icon and the update
	 * task all use this object.
	 */
	private SocketInfoVO curSocket;
	/**
	 * Dialog messages for the lock prompt: lockTip goes with operate type "03" and unLockTip with
	 * any other type.
	 */
	private String unLockTip;
	private String lockTip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket_edit);
		initView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.device_config_saveBtn:
			save();
			break;
		// Tapping either the position field or the row around it opens the area picker, whose
		// answer comes back under FLAG_POSITION.
		case R.id.device_config_positionEdt:
		case R.id.device_config_positionContent:
			// 得到设备区域
			doStartActivityForResult(this, DeviceTypeActivity.class,
					FLAG_POSITION, ActivityCodeUtil.ANIM_BOTTOM_TOP);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置区域全局属性select
	 * 
	 */
	private void setposition() {
		String deviceposition = device_config_positionEdt.getText().toString();
		String floorTxt = getResources().getString(
				R.string.device_config_floor);
		if (!TextUtils.isEmpty(deviceposition)) {
			if (deviceposition.contains(floorTxt)) {
				// Splitting on the localized floor word puts the floor number in part 0 and the
				// area after it in part 1. The floor word is added back so the selected floor
				// matches the text shown. If the text ends with the floor word, split keeps the
				// empty last part, so floorParts[1] is an empty area.
				String[] floorParts = deviceposition.split(floorTxt, -1);
				eaApp.setSelectFloor(floorParts[0] + floorTxt);
				eaApp.setSelectPosition(floorParts[1]);
			} else {
				eaApp.setSelectPosition(deviceposition);
			}
		}

	}
	/**
	 * Confirmation before a lock operation: only the positive button calls operateStart with the
	 * same type, and the negative button just closes the dialog.
	 */
	private void showAlartDialog(final String operateType){
		String tip = "";
		if("03".equals(operateType)){
			tip = lockTip;
		}else{
			tip = unLockTip;
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setPositiveButton(
				getResources().getString(
						R.string.device_config_lock_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						operateStart(operateType);

					}

				}).setNegativeButton(
								getResources().getString(
										R.string.device_config_lock_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								}).setMessage(tip)
				.setTitle(getResources().getString(R.string.device_config_lock_tip))
				.create();
		dialog.show();
	}
	
	/**
	 * 请求锁定/解锁插座
	 * @param operateType
	 */
	public void operateStart(String operateType){
		if(NetWorkUtil.isConnect(this)){
			List<String> macs = new ArrayList<String>();
			macs.add(curSocket.getDeviceMac());
			String ssid = NetWorkUtil.getWifiSSID(this);
			SocketOperateAsyncTask opTask = new SocketOperateAsyncTask(this,m_handler, macs, eaApp.getAllSocketList());
			String schemeCode = "000";
			opTask.execute(operateType,schemeCode,eaApp.getCurUser().getSessionId(),ssid,eaApp.getPhoneInfo().getImseCode());
		}else{
			String noNetTip = getResources().getString(R.string.tip_network);
			showToastMessage(noNetTip, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle bundle = msg.getData();
				switch (what) {
				// Literal cases share branches with the named constants, so a task posting either
				// value gets the same handling.
				case 1:
				case ConstantInterface.OPERATE_START:
					showProgressDialog(bundle);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					String msgStr = bundle.getString("msg");
					dismissProgressDialog(msgStr);
					break;
				// Case 5 closes the progress dialog without a toast and then finishes; if the
				// message contains "update", onFinish sets the result code so the caller can tell
				// the socket changed.
				case 5:
					msgStr = bundle.getString("msg");
					disProgressDialogWithoutToast("");
					onFinish(msgStr);
					break;
				case ConstantInterface.USER_OFFLINE:
					String tip = bundle.getString("msg");
					showLogout(tip);
					break;
				// The icon follows curSocket.isLocked() as it stands when this message arrives.
				case ConstantInterface.OPERATE_SUCC:
					// 执行完成后dismiss
					disProgressDialogWithoutToast("");
					if(curSocket.isLocked()){
						topBarHolder.changeRightBtnBackground("top_rightLockImage", false);
					}else{
						topBarHolder.changeRightBtnBackground("top_rightunLockImage", false);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// args must not be null, since msg is read before the id is checked; id 0 is a progress
		// dialog that the user cannot cancel.
		String msg = args.getString("msg");
		Dialog dialog = null;
		ProgressDialog pDialog = null;
		switch (id) {
		case 0:
			pDialog = new ProgressDialog(SocketEditActivity.this);
			dialog = pDialog;
			pDialog.setMessage(msg);
			pDialog.setCancelable(false);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 区域
			case FLAG_POSITION:
				// The picker result must carry a "TYPE" bundle, or the reads below fail.
				Bundle bundle = data.getBundleExtra("TYPE");
				String positionName = bundle.getString("typeName");
				int floorPosition = bundle.getInt("floorPosition");
				if(floorPosition == EAFloorEnum.DEFAULT.getValue()){
					// An empty or null name keeps the previous place, so the user can change only
					// the floor.
					if(positionName != null && !positionName.equals("")){
						place = positionName;
					}
					device_config_positionEdt.setText(place);
				}else{
					// For a real floor, floorNum becomes the picked value and the text shows the
					// floor enum's string before the place. In the default-floor branch above,
					// floorNum keeps its earlier value.
					if(positionName != null && !positionName.equals("")){
						place = positionName;
					}
					floorNum = floorPosition+"";
					device_config_positionEdt.setText(EAFloorEnum.fromValue(floorPosition)+place);
				}
				// Parses the new text back into the app-wide floor and area selections.
				setposition();
				break;

			default:
				break;
			}
		}
	}

	private void initView() {
		imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		topBarHolder = new TopBarViewHolder(this);
		topBarHolder.setTitleContent(R.string.device_config_title);
		topBarHolder.setOnTopButtonClickedListener(this);
		curSocket = eaApp.getCurSocketInfo();
		lockTip = getResources().getString(R.string.device_main_lockTip);
		unLockTip = getResources().getString(R.string.device_main_unlockTip);
		// Only role "01" gets the lock button, with its icon matching the current lock state;
		// other roles lose both right-hand buttons.
		if(curSocket.getRoleCode().equals("01")){
			if(curSocket.isLocked()){
				topBarHolder.changeRightBtnBackground("top_rightLockImage");
			}else{
				topBarHolder.changeRightBtnBackground("top_rightunLockImage");
			}
		}else{
			topBarHolder.setRightImgBtnVisibility(View.GONE);
			topBarHolder.setRightBtnVisibility(View.GONE);
		}

		nameEdt = (EditText) findViewById(R.id.device_config_nameEdt);
		remarkEdt = (EditText) findViewById(R.id.device_config_remarkEdt);
		typeEdt = (EditText) findViewById(R.id.device_config_typeEdt);

		nameContentView = findViewById(R.id.device_config_nameContent);
		device_config_positionEdt = (EditText) findViewById(R.id.device_config_positionEdt);
		positionContextView = findViewById(R.id.device_config_positionContent);
		deviceId = (TextView) findViewById(R.id.devicemac);
		deviceId.setText(curSocket.getDeviceMac());
		device_config_positionEdt.setOnClickListener(this);
		positionContextView.setOnClickListener(this);

		saveBtn = (Button) findViewById(R.id.device_config_saveBtn);
		saveBtn.setOnClickListener(this);

		String name = curSocket.getDeviceTitle();
		String remark = curSocket.getDeviceRemark();
		String type = curSocket.getType();

		place = curSocket.getDeivcePosition();
		// A null position becomes "" so the joined floor+place text never shows "null".
		place = (place == null) ? "" : place;
		floorNum = curSocket.getDeviceFloor();
		floorStr = EAFloorEnum.fromValue(curSocket.getDeviceFloor()).toString();
		nameEdt.setText(name);
		remarkEdt.setText(remark);
		typeEdt.setText(type);
		device_config_positionEdt.setText(floorStr + place);
		topContentHolder = new TopContentViewHolder(this);
		preUtil = new PreferenceUtil(this);
		// When the check for flag 6 is true, the screen starts in first-run mode. The image
		// listener then waits for a tap to call completeInit(true), which saves the flag.
		boolean isInit = preUtil.isInit(6);
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		if (isInit) {
			topContentHolder.setImgClickListener(imgClickListener);
			completeInit(false);
		}
		// For role "01", a socket marked as new prompts at once to lock it ("03").
		if(curSocket.getRoleCode().equals("01")){
			if(curSocket.isNewDevice()){
				String operateType = "03";
				showAlartDialog(operateType);
			}
		}
	}

	TopContentViewHolder.OnTopContentImgClickListener imgClickListener = new TopContentViewHolder.OnTopContentImgClickListener() {

		@Override
		public void onImageClicked() {
			completeInit(true);
		}

		@Override
		public void onContentClicked() {
			completeInit(true);
		}
	};
	

	/**
	 * false hides the name row and the top bar buttons and disables the remark, type and save
	 * controls; true restores them. The init save label set for requestCode 1 only lasts while
	 * isCompleted is false, since the true branch overwrites it.
	 */
	private void completeInit(boolean isCompleted) {
		topContentHolder.setVisibility(isCompleted);
		int complete = isCompleted ? View.VISIBLE : View.INVISIBLE;
		nameContentView.setVisibility(complete);
		remarkEdt.setEnabled(isCompleted);
		typeEdt.setEnabled(isCompleted);
		saveBtn.setEnabled(isCompleted);
		topBarHolder.setRightBtnVisibility(complete);
		topBarHolder.setLeftBtnVisibility(complete);
		if (requestCode == 1) {
			saveBtn.setText(R.string.device_config_saveBtn_init);
		}
		if (isCompleted) {
			// Saving flag 6 stores that first-run mode is done for the preference check in
			// initView.
			preUtil.saveFlag(6);
			showSoftInput(nameEdt);
			topBarHolder.setLeftImgBtnVisibility(complete);
			saveBtn.setText(getResources()
					.getString(R.string.device_config_save));
		}
	}

	/**
	 * Focuses the field, puts the cursor after its last character and forces the keyboard open.
	 */
	public void showSoftInput(EditText v) {
		String text = v.getText().toString();
		int length = 0;
		if (text != null) {
			length = text.length();
		}
		v.requestFocus(66);
		v.setSelection(length);
		v.setCursorVisible(true);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public void hideSoftInput() {
		try {
			imm.hideSoftInputFromWindow(nameEdt.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(remarkEdt.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks run in order and stop at the first failure: position, empty name, name length 2 to
	 * 30, empty remark, remark length 2 to 30. For example, a one-character name fails the length
	 * check even with a valid remark.
	 */
	private void save() {
		String name = nameEdt.getText().toString();
		String remark = remarkEdt.getText().toString();
		String position = device_config_positionEdt.getText().toString();
		if (TextUtils.isEmpty(position)) {
			showToastMessage(
					getResources().getString(R.string.device_config_place_empty),
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(name)) {
			showToastMessage(
					getResources().getString(R.string.device_config_name_empty),
					Toast.LENGTH_SHORT);
		} else if (name.length() < 2 || name.length() > 30) {
			showToastMessage(
					getResources().getString(R.string.device_config_name_length),
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(remark)) {
			showToastMessage(
					getResources().getString(
							R.string.device_config_remark_empty),
							Toast.LENGTH_SHORT);
		} else if (remark.length() < 2 || remark.length() > 30) {
			showToastMessage(
					getResources().getString(R.string.device_config_remark_lenght),
					Toast.LENGTH_SHORT);
		} else {
			// The update sends the place and floorNum fields, not the raw position text, so those
			// fields must already match what the picker set.
			UpdateSocketInfoAsyncTask task = new UpdateSocketInfoAsyncTask(this,m_handler,curSocket,eaApp.getDeviceTreeSortInfoList(),eaApp.getDeviceList());
			task.execute(eaApp.getCurUser().getSessionId(),name,remark,place,floorNum);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			hideSoftInputWindow(nameEdt);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBitmap();
	}

	/**
	 * Frees the top content bitmaps, then asks the VM to collect garbage.
	 */
	private void recyleBitmap() {
		topContentHolder.recyleBitmap();
		System.gc();
	}

	private void onFinish(String... info) {
		// For requestCode 1, it completes first-run mode if the panel is still visible. It opens
		// the device tree list if no SocketEditActivity is in the container, and drops
		// MoreActivity from the container.
		if (requestCode == 1) {
			boolean isSelect = ActivityContainer.getInstance().selectActivity(
					SocketEditActivity.class);
			int visibility = topContentHolder.getVisibility();
			if (visibility == View.VISIBLE) {
				completeInit(true);
			}
			if (!isSelect) {
				doStartActivity(this, DeviceTreeListActivity.class);
			}
			if (ActivityContainer.getInstance().selectActivity(
					MoreActivity.class)) {
				ActivityContainer.getInstance().remove(MoreActivity.class);
			}
		}
		try {
			hideSoftInput();
		} catch (Exception e) {

		}
		// Only a message containing "update" sets the result code FLAG_POSITION for the caller.
		if(info!=null && info.length >0 && info[0].contains("update")){
			setResult(FLAG_POSITION);
		}
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onLeftImgBtnClicked() {
		onFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back always goes through onFinish and returns false; other keys use the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			onFinish();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onLeftTextBtnClicked() {

	}

	@Override
	public void onRightImgBtnClicked() {
		// The operation flips the current state: a locked socket gets "04" and an unlocked one
		// gets "03".
		String operateType = "";
		if(curSocket.isLocked()){
			operateType = "04";
		}else{
			operateType = "03";
		}
		showAlartDialog(operateType);
	}

	@Override
	public void onRightTextBtnClicked() {

	}

}
