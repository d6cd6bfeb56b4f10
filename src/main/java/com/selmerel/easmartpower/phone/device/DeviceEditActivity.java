/*
 * Loads the current device's values into the form. Clicks on the type and position fields open
 * DeviceTypeActivity, and the photo button opens a picker or the template screen; all their
 * results arrive in onActivityResult. save sends the edited values with UpdateDeviceInfoAsyncTask.
 * The task and the photo upload both report to m_handler, which shows and hides the progress
 * dialog and, on code 5, leaves through onFinish. place and floorNum carry the chosen place from
 * the position screen to save.
 */
package com.selmerel.easmartpower.phone.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.device.UpdateDeviceInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.UploadDevicePhoto;
import com.selmerel.component.EAPopWindow;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAFloorEnum;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits the current device: name, type, place (floor and area) and remark, saved to the cloud,
 * and its photo (a picked picture or a template), uploaded at once.
 * Opened from the device list, from the device's page, and once after a new device was set up
 * (request 1), after which the device list is shown.
 */
public class DeviceEditActivity extends BaseActivity implements View.OnClickListener,
		TopBarViewHolder.OnTopButtonClickedListener {

	/** request codes of DeviceTypeActivity for a box: its type, its place */
	private static final int FLAG_TYPE = 3;
	private static final int FLAG_POSITION = 4;
	/** result code telling the caller that the device moved to another floor */
	private static final int RESULT_FLOOR = 6;
	/** request codes of the picture picker and of DeviceTemplateActivity */
	private static final int FLAG_PICK = 101;
	private static final int FLAG_TEMPLATE = 2;

	private EditText nameEdt;
	private EditText remarkEdt;
	private EditText typeEdt;
	private EditText positionEdt;
	/**
	 * How the screen was opened, read from the REQUEST extra; onFinish compares it with 1.
	 * onActivityResult's parameter of the same name hides this field.
	 */
	private int requestCode;
	/** area and floor of the device, as last chosen */
	private String place;
	/**
	 * Floor as a string, the way the device keeps it; only the position screen changes it.
	 */
	private String floorNum;
	private EAPopWindow popWindow;
	/** where the picker writes the picked picture */
	private File pickedFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket_edit);
		initView();
	}

	private void initView() {
		// Every value below comes from the device the app marks as current.
		curDevice = eaApp.getCurDeviceInfo();
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.device_config_title);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);
		// the first-use guide of the socket screen is not shown here
		findViewById(R.id.top_content_contentView).setVisibility(View.GONE);

		nameEdt = (EditText) findViewById(R.id.device_config_nameEdt);
		remarkEdt = (EditText) findViewById(R.id.device_config_remarkEdt);
		typeEdt = (EditText) findViewById(R.id.device_config_typeEdt);
		positionEdt = (EditText) findViewById(R.id.device_config_positionEdt);
		((TextView) findViewById(R.id.devicemac)).setText(curDevice.getDeviceMac());
		typeEdt.setOnClickListener(this);
		positionEdt.setOnClickListener(this);
		findViewById(R.id.device_config_positionContent).setOnClickListener(this);
		findViewById(R.id.device_config_img).setOnClickListener(this);
		popWindow = new EAPopWindow(this, this);
		Button saveBtn = (Button) findViewById(R.id.device_config_saveBtn);
		saveBtn.setOnClickListener(this);

		// A null area becomes empty so it can be appended to the floor label.
		place = curDevice.getDeivcePosition() == null ? "" : curDevice.getDeivcePosition();
		floorNum = curDevice.getDeviceFloor();
		nameEdt.setText(curDevice.getDeviceTitle());
		remarkEdt.setText(curDevice.getDeviceRemark());
		typeEdt.setText(curDevice.getDeviceType());
		// The field shows the floor's label followed by the area, with EAFloorEnum.fromValue
		// turning the stored floor into that label.
		positionEdt.setText(EAFloorEnum.fromValue(floorNum).toString() + place);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_config_saveBtn:
			save();
			break;
		case R.id.device_config_img:
			// The photo choice pops up at the bottom of the screen, anchored to the save button.
			popWindow.showAtLocation((View) findViewById(R.id.device_config_saveBtn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.common_pop_pickPhotoBtn:
			popWindow.dismiss();
			// The target file is named by the current time to the second, in the app's picture
			// folder; it is not created here.
			pickedFile = new File(eaApp.getImgDir(), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png");
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			pick.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pickedFile));
			// Asks the picker to crop and write into pickedFile; pickers that only return a Uri
			// are handled in onActivityResult.
			pick.putExtra("crop", "true");
			startActivityForResult(pick, FLAG_PICK);
			break;
		case R.id.common_pop_templateBtn:
			popWindow.dismiss();
			startActivityForResult(new Intent(this, DeviceTemplateActivity.class), FLAG_TEMPLATE);
			setAnim(ActivityCodeUtil.ANIM_BOTTOM_TOP);
			break;
		case R.id.device_config_typeEdt:
			doStartActivityForResult(this, DeviceTypeActivity.class, FLAG_TYPE, ActivityCodeUtil.ANIM_BOTTOM_TOP);
			break;
		case R.id.device_config_positionEdt:
		case R.id.device_config_positionContent:
			// The field and its row open the same screen with the place request code; the type
			// field uses that screen with FLAG_TYPE.
			doStartActivityForResult(this, DeviceTypeActivity.class, FLAG_POSITION, ActivityCodeUtil.ANIM_BOTTOM_TOP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the picker returned a Uri but wrote no file, the crop screen is started with
		// FLAG_PICK again. Its result then finds the file present, and the next branch uploads it.
		if (resultCode == RESULT_OK && requestCode == FLAG_PICK && !pickedFile.exists() && data != null && data.getData() != null) {
			// the picker only handed back the picture's Uri: crop it into pickedFile first
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(data.getData(), "image/*");
			crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pickedFile));
			crop.putExtra("crop", "true");
			startActivityForResult(crop, FLAG_PICK);
		} else if (resultCode == RESULT_OK && requestCode == FLAG_PICK) {
			// The cropped file is decoded and uploaded under its time-based name.
			uploadPhoto(BitmapFactory.decodeFile(pickedFile.getPath()), pickedFile.getName());
		} else if (resultCode == RESULT_OK && requestCode == FLAG_TEMPLATE && data != null) {
			// The template screen returns a type name, which ResourcesUtil maps to the picture's
			// file name; the picture is read as a PNG from the template folder.
			String name = ResourcesUtil.getImgName(this, data.getStringExtra(DeviceTemplateActivity.TYPE_NAME));
			uploadPhoto(BitmapFactory.decodeFile(eaApp.getTemplateFolder() + File.separator + name + ".png"), name);
		} else if (resultCode == RESULT_OK && requestCode == FLAG_TYPE && data != null) {
			// Both DeviceTypeActivity results come in a TYPE bundle; an empty type name leaves the
			// field unchanged.
			String typeName = data.getBundleExtra("TYPE").getString("typeName");
			if (!TextUtils.isEmpty(typeName)) {
				typeEdt.setText(typeName);
			}
		} else if (resultCode == RESULT_OK && requestCode == FLAG_POSITION && data != null) {
			Bundle bundle = data.getBundleExtra("TYPE");
			String positionName = bundle.getString("typeName");
			int floorPosition = bundle.getInt("floorPosition");
			// An empty area keeps the one chosen before.
			if (!TextUtils.isEmpty(positionName)) {
				place = positionName;
			}
			// The default floor keeps floorNum and shows the area alone. Any other floor, say 2,
			// sets floorNum to "2" and shows that floor's label before the area.
			if (floorPosition == EAFloorEnum.DEFAULT.getValue()) {
				positionEdt.setText(place);
			} else {
				floorNum = String.valueOf(floorPosition);
				positionEdt.setText(EAFloorEnum.fromValue(floorPosition) + place);
			}
		}
	}

	/** Shows the photo and uploads it (a template's name only, when the app holds that template). */
	private void uploadPhoto(Bitmap photo, String name) {
		((ImageView) findViewById(R.id.device_config_img)).setImageBitmap(photo);
		// The upload reports to m_handler like the save, with the current device and user.
		UploadDevicePhoto.uploadhead(photo, name, this, m_handler, curDevice, curUser);
	}

	/**
	 * Name and remark must each be 2 to 30 characters and a place must be chosen; the first
	 * failed check is shown.
	 */
	private void save() {
		String name = nameEdt.getText().toString();
		String remark = remarkEdt.getText().toString();
		// Checks run in this order. With no place and a one-letter name, the place error is shown;
		// with a place, the name "A" gives the length error (1 < 2).
		if (TextUtils.isEmpty(positionEdt.getText().toString())) {
			showToastMessage(getResources().getString(R.string.device_config_place_empty), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(name)) {
			showToastMessage(getResources().getString(R.string.device_config_name_empty), Toast.LENGTH_SHORT);
		} else if (name.length() < 2 || name.length() > 30) {
			showToastMessage(getResources().getString(R.string.device_config_name_length), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(remark)) {
			showToastMessage(getResources().getString(R.string.device_config_remark_empty), Toast.LENGTH_SHORT);
		} else if (remark.length() < 2 || remark.length() > 30) {
			showToastMessage(getResources().getString(R.string.device_config_remark_lenght), Toast.LENGTH_SHORT);
		} else {
			// Only the form fields, the chosen place and floor, and the current photo path go into
			// the new value object; the photo itself is uploaded separately.
			DeviceInfoVO editInfo = new DeviceInfoVO();
			editInfo.setDeviceTitle(name);
			editInfo.setDeviceRemark(remark);
			editInfo.setDeviceType(typeEdt.getText().toString());
			editInfo.setImgPath(curDevice.getImgPath());
			editInfo.setDeivcePosition(place);
			editInfo.setDeviceFloor(floorNum);
			// The task gets the current device, the edited values and the app's device tree and
			// list, and runs with the current user's session id.
			UpdateDeviceInfoAsyncTask task = new UpdateDeviceInfoAsyncTask(this, m_handler, curDevice, editInfo,
					eaApp.getDeviceTreeSortInfoList(), eaApp.getDeviceList());
			task.execute(eaApp.getCurUser().getSessionId());
		}
	}

	@Override
	protected void initMessageHandler() {
		// Codes come from the save task and the photo upload: 1 shows the progress dialog, 4 and
		// network errors close it with the message, 5 ends the edit, and user-offline shows the
		// logout.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				switch (msg.what) {
				case 1:
					showProgressDialog(bundle);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(bundle.getString("msg"));
					break;
				case 5:
					// The dialog closes without a toast; the message only decides the result code
					// in onFinish.
					disProgressDialogWithoutToast("");
					onFinish(bundle.getString("msg"));
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(bundle.getString("msg"));
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * After the set-up of a new device the device list follows. A save that moved the device to
	 * another floor ("update") tells the caller with the result code.
	 */
	private void onFinish(String info) {
		// After a set-up (REQUEST 1), the device list is started unless ActivityContainer reports
		// one already held.
		if (requestCode == 1 && !ActivityContainer.getInstance().selectActivity(DeviceTreeListActivity.class)) {
			doStartActivity(this, DeviceTreeListActivity.class);
		}
		// The keyboard is hidden before finishing so it does not stay over the next screen.
		hideSoftInputWindow(nameEdt);
		// A success message containing "update" sets the floor result; back and the top button
		// pass null and never set it.
		if (info != null && info.contains("update")) {
			setResult(RESULT_FLOOR);
		}
		finish();
		// The exit animation is set right after finish.
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also goes through onFinish, so a new device still leads to the device list. super
		// is not called, and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onFinish(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLeftImgBtnClicked() {
		onFinish(null);
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
