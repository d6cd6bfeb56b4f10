/*
 * Edits one camera record: its name, remark, position and picture. On creation it reads the
 * current camera from eaApp, fills the form and shows the stored picture from either the template
 * folder or the image folder. A picture change starts from a pop-up. A captured photo is rotated
 * to match its EXIF orientation, rewritten to a new timestamped file and sent to the crop
 * activity, while a gallery pick asks for cropping directly. The crop result is then displayed and
 * uploaded. Choosing a position opens DeviceTypeActivity and updates floor and place on return.
 * Saving validates the name and runs UpdateCameraInfoAsyncTask, whose handler messages drive the
 * progress dialog and close the screen.
 */
package com.selmerel.easmartpower.phone.camera;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.camera.UpdateCameraInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAShadowObject;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.commons.UploadDevicePhoto;
import com.selmerel.component.EAPopWindow;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTypeActivity;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.enums.EAFloorEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑摄像机类
 */
public class CameraEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 使用相机拍照
	 */
	private static final int FLAG_TAKE = 0;
	/**
	 * 使用图片
	 */
	private static final int FLAG_PICK = 1;

	/**
	 * 修改摄像机的位置，进入选择位置的界面返回状态值
	 */
	private static final int FLAG_POSITION_CAMERA = 7;

	/**
	 * The view fields below are looked up in initView, so they stay null until onCreate has set
	 * the layout.
	 */
	private ImageView camera_edit_edit_img;
	private ImageView camera_edit_img;
	private RelativeLayout camera_edit_imgContent;
	private EditText camera_edit_nameEdt;
	private EditText camera_edit_remarkEdt;
	private LinearLayout camera_edit_positionContent;
	private EditText camera_edit_positionEdt;
	private TextView camera_edit_mac;
	private TextView camera_edit_uuid;
	private Button camera_edit_saveBtn;

	private InputMethodManager imm;
	private EAPopWindow mPopWindow;

	/**
	 * Gives second-resolution stamps, so two temp names made within the same second are identical;
	 * the capture branch of onActivityResult guards against that.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * 裁剪图片大小
	 */
	private int crop = 120;
	/**
	 * Output target handed to the camera and crop intents; every initTempFilePath call replaces it
	 * with a new file.
	 */
	private File sdcardTempFile;
	/**
	 * Holds the bare file name from the camera record at first; after a crop it holds the full
	 * path of the cropped file.
	 */
	private String imgFileName;
	private String imgFloder;
	/**
	 * 裁剪之后的图片的名称
	 */
	private String tempFileName;
	private String templateFolder;

	/**
	 * 摄像机对象
	 */
	private EACameraInfo cameraInfo = null;

	/**
	 * 楼层
	 */
	private String floor;
	/**
	 * 方位
	 */
	private String place;
	/**
	 * 图片的名称
	 */
	private String tempName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_edit);
		initView();

		// Restoring tempFileName lets the crop result branch rebuild the output path if the
		// activity was recreated while the camera or crop screen was in front.
		if (savedInstanceState != null) {
			// 恢复数据
			EAShadowObject data = (EAShadowObject) savedInstanceState
					.getSerializable("SAVESTATE");
			if (data != null) {
				tempFileName = data.getTempFileName();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		try {
			EAShadowObject data = new EAShadowObject();
			// Any failure here is swallowed, leaving the bundle without SAVESTATE, so the restore
			// in onCreate simply skips.
			data.copyFromEAApplication(eaApp);
			data.setTempFileName(tempFileName);
			bundle.putSerializable("SAVESTATE", data);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Closes the keyboard whenever the screen stops being visible.
			hideSoftInputWindow(camera_edit_nameEdt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		templateFolder = "template";
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.camera_edit_title);
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);

		camera_edit_imgContent = (RelativeLayout) findViewById(R.id.camera_edit_imgContent);
		camera_edit_edit_img = (ImageView) findViewById(R.id.camera_edit_edit_img);
		camera_edit_img = (ImageView) findViewById(R.id.camera_edit_img);
		camera_edit_nameEdt = (EditText) findViewById(R.id.camera_edit_nameEdt);
		camera_edit_remarkEdt = (EditText) findViewById(R.id.camera_edit_remarkEdt);
		camera_edit_positionContent = (LinearLayout) findViewById(R.id.camera_edit_positionContent);
		camera_edit_positionEdt = (EditText) findViewById(R.id.camera_edit_positionEdt);
		camera_edit_mac = (TextView) findViewById(R.id.camera_edit_mac);
		camera_edit_uuid = (TextView) findViewById(R.id.camera_edit_uuid);
		camera_edit_saveBtn = (Button) findViewById(R.id.camera_edit_saveBtn);

		camera_edit_imgContent.setOnClickListener(this);
		camera_edit_edit_img.setOnClickListener(this);
		camera_edit_positionContent.setOnClickListener(this);
		camera_edit_positionEdt.setOnClickListener(this);
		camera_edit_saveBtn.setOnClickListener(this);

		// The pop-up gets this activity as its listener, so its take-photo and pick-photo buttons
		// arrive in onClick.
		mPopWindow = new EAPopWindow(this, this);
		mPopWindow.setTemplateVisable();

		// 加载数据
		initData();

		// Set after initData and before any photo flow, because initTempFilePath builds temp paths
		// from this folder.
		imgFloder = eaApp.getImgDir();
		if (imgFileName != null && !imgFileName.equals("")) {
			String filePath = "";
			// For a template image, tempName keeps the name without its extension; for example,
			// "abc.png" gives "abc".
			if (ImageLoadUtil.isTemplateImg(this, imgFileName)) {
				filePath = eaApp.getTemplateFolder() + File.separator
						+ imgFileName;
				int index = imgFileName.lastIndexOf(".");
				tempName = imgFileName.substring(0, index);
			} else {
				filePath = eaApp.getImgDir() + File.separatorChar
						+ imgFileName;
			}
			File file = new File(filePath);
			// A missing file here shows nothing, whereas showImg itself would show a path-failure
			// toast.
			if (file.exists()) {
				showImg(filePath, null);
			}
		}

		// Converts the crop size from dip to pixels once; both crop requests use this pixel value.
		crop = ScreenUtil.dip2px(CameraEditActivity.this, crop);

		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 输入法默认隐藏，不主动弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * An empty place becomes "" so the floor-plus-place text never shows "null"; the floor text
	 * comes from the enum matching the stored floor value.
	 */
	public void initData() {
		cameraInfo = eaApp.getCurCameraInfo();
		String name = cameraInfo.getDeviceTitle();
		String remakr = cameraInfo.getDeviceRemark();
		place = cameraInfo.getDeivcePosition();
		if (TextUtils.isEmpty(place)) {
			place = "";
		}
		floor = EAFloorEnum.fromValue(cameraInfo.getDeviceFloor()).toString();
		String id = cameraInfo.getDeviceMac();

		imgFileName = cameraInfo.getImgPath();

		camera_edit_nameEdt.setText(name);
		camera_edit_remarkEdt.setText(remakr);

		camera_edit_positionEdt.setText(floor + place);
		camera_edit_mac.setText(id);
	}

	/**
	 * With a null tempPath the picture is only displayed; the crop result passes its file name so
	 * the picture is also uploaded.
	 */
	private void showImg(String photoPath, String tempPath) {
		/**
		 * 显示图片
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		Bitmap bmp = null;
		File file = new File(photoPath);
		if (file.exists()) {
			// Decodes at full original resolution because inJustDecodeBounds is false and no
			// sample size is set.
			bmp = BitmapFactory.decodeFile(photoPath, options);
			camera_edit_img.setImageBitmap(bmp);
		} else {
			showToastMessage(getResources().getString(
					R.string.device_config_path_fail)
					+ photoPath, Toast.LENGTH_LONG);
		}
		/**
		 * 上传头像
		 */
		if (null != tempPath) {
			saveCameraPhoto(bmp, tempPath);
		}
	}

	/**
	 * Upload runs only with a network connection; its progress and result come back as messages to
	 * m_handler.
	 */
	public void saveCameraPhoto(Bitmap bm, String imagepath) {
		if (NetWorkUtil.isConnect(CameraEditActivity.this)) {
			UploadDevicePhoto.uploadCamerahead(bm, imagepath,
					CameraEditActivity.this, m_handler, cameraInfo, curUser);
		} else {
			String tip = getResources().getString(R.string.tip_network);
			showToastMessage(tip, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void initMessageHandler() {
		// Message codes: 1 shows the progress dialog, 5 closes the screen with the result text, 4
		// and NETWORK_ERROR close the dialog with a message, USER_OFFLINE logs out, and 2340 to
		// 2342 close the dialog silently.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String info = "";
				switch (what) {

				case 1: {// 显示Dialog
					showProgressDialog(data);
				}
					break;
				case 5:
					info = data.getString("msg");
					disProgressDialogWithoutToast("");
					// The result text is passed on to onFinish, which chooses the activity result
					// from it.
					onFinish(info);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR: {// 取消Dialog并提示msg
					info = data.getString("msg");
					dismissProgressDialog(info);
				}
					break;
				// 退出登录
				case ConstantInterface.USER_OFFLINE: {
					info = data.getString("msg");
					showLogout(info);
				}
					break;
				case 2340: {
					disProgressDialogWithoutToast("");
				}
					break;
				case 2341:
				case 2342: {
					disProgressDialogWithoutToast("");
				}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 隐藏输入法并关闭界面
	 * 
	 * @param info
	 *            包含update时设置结果码FLAG_POSITION_CAMERA
	 */
	public void onFinish(String... info) {
		try {
			hideSoftInput();
		} catch (Exception e) {
		}
		// Called with no argument, varargs yields an empty array rather than null, so the length
		// check falls to RESULT_OK; a text such as "update ok" yields FLAG_POSITION_CAMERA.
		if (info != null && info.length > 0 && info[0].contains("update")) {
			setResult(FLAG_POSITION_CAMERA);
		} else {
			setResult(RESULT_OK);
		}
		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding finish makes setAnim(0) run on every call to finish in this class, including
		// the one in onFinish.
		setAnim(0);
	}

	public void hideSoftInput() {
		try {
			imm.hideSoftInputFromWindow(camera_edit_nameEdt.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(camera_edit_remarkEdt.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示选择头像的popwindow
	 */
	private void showPopWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(camera_edit_nameEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(camera_edit_remarkEdt.getWindowToken(), 0);

		// Anchors the pop-up at the bottom centre of the screen's root content view.
		mPopWindow.showAtLocation(
				(View) findViewById(R.id.camera_edit_content),
				Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Without mounted external storage, message 4 makes the handler close the dialog and show the
	 * SD-card text, and the pop-up stays open.
	 */
	private void takePhoto(int flag) {
		Map<String, Object> info = new HashMap<String, Object>();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			info.clear();
			info.put("msg",
					getResources().getString(R.string.device_config_sd));
			EventManager.sendMsgToHandle(m_handler,
					4, info);
		} else {
			info.clear();
			// A fresh timestamped file is prepared first so the intent's output URI points to it.
			initTempFilePath();
			if (flag == FLAG_TAKE) {
				boolean isOK = CameraUtil.checkCamera();
				if (!isOK) {
					info.clear();
					info.put("msg", getResources().getString(
							R.string.device_config_camera_fail));
					EventManager.sendMsgToHandle(m_handler,
							4, info);
				}
				take();
			} else if (flag == FLAG_PICK) {
				pick();
			}
			mPopWindow.dismiss();
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            要裁剪的图片的uri
	 */
	public void cutPhoto(Uri uri) {
		// Asks for a square crop of crop by crop pixels, written to sdcardTempFile instead of
		// being returned in the intent; the result arrives as request code 101.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("output", Uri.fromFile(sdcardTempFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 101);
	}

	/**
	 * 拍照获取图片
	 */
	private void take() {
		// The full photo is written to sdcardTempFile, and the result arrives as request code 100.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("android.intent.extra.screenOrientation", true);
		startActivityForResult(intent, 100);
	}

	/**
	 * 从图库中获取图片
	 */
	private void pick() {
		// Carries crop extras and shares request code 101 with cutPhoto, so picked images go
		// through the same result handling as cropped ones.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra("output", Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, 101);
	}

	/**
	 * 按当前时间生成新的临时图片文件
	 */
	public void initTempFilePath() {
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		// Names are the 14-digit stamp plus ".png", placed in imgFloder.
		tempFileName = formatter.format(curDate) + ".png";

		String photoPath = imgFloder + File.separator + tempFileName;
		sdcardTempFile = new File(photoPath);
	}

	/**
	 * 点击修改位置时触发setposition方法
	 */
	public void setposition(){
		// Copies the current floor and place into eaApp so the position screen can read them.
		eaApp.setSelectFloor(floor);
		eaApp.setSelectPosition(place);
	}
	/**
	 * 保存摄像机
	 */
	private void save() {
		String name = camera_edit_nameEdt.getText().toString();
		String remark = camera_edit_remarkEdt.getText().toString();
		String position = camera_edit_positionEdt.getText().toString();
		// An empty position only shows a toast; the name checks below still decide whether saving
		// proceeds.
		if (TextUtils.isEmpty(position)) {
			showToastMessage(getResources().getString(R.string.device_config_place_empty), Toast.LENGTH_SHORT);
		}
		if (TextUtils.isEmpty(name)) {
			showToastMessage(getResources().getString(R.string.device_config_name_empty), Toast.LENGTH_SHORT);
		} else if (name.length() < 2 || name.length() > 30) {
			showToastMessage(getResources().getString(R.string.device_config_name_length), Toast.LENGTH_SHORT);
		} else {
			EACameraInfo tempVO = new EACameraInfo();
			tempVO.setDeviceTitle(name);
			tempVO.setDeviceRemark(remark);
			// The new value object keeps the stored image path; the picture itself is uploaded
			// separately through showImg.
			tempVO.setImgPath(cameraInfo.getImgPath());
			tempVO.setDeivcePosition(place);
			// Turns the displayed floor text back into its numeric enum value, sent as a string.
			tempVO.setDeviceFloor(EAFloorEnum.fromObject(floor).getValue()+"");
			// The original record and the edited copy both go to the task, together with the app's
			// device tree and camera lists; it runs with the current user's session id.
			UpdateCameraInfoAsyncTask task = new UpdateCameraInfoAsyncTask(CameraEditActivity.this, m_handler, cameraInfo, tempVO,eaApp.getDeviceTreeSortInfoList(),eaApp.getEaCameraInfoList());
			task.execute(eaApp.getCurUser().getSessionId());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 通过拍照方式获取图片
		case R.id.common_pop_takePhotoBtn: {
			takePhoto(FLAG_TAKE);
		}
			break;
		// 从图库获取图片
		case R.id.common_pop_pickPhotoBtn: {
			takePhoto(FLAG_PICK);
		}
			break;
		// 显示修改图片框
		case R.id.camera_edit_imgContent:
		case R.id.camera_edit_edit_img: {
			showPopWindow();
		}
			break;
		// 显示修改位置选择框
		case R.id.camera_edit_positionContent:
		case R.id.camera_edit_positionEdt: {
			doStartActivityForResult(CameraEditActivity.this, DeviceTypeActivity.class,
					FLAG_POSITION_CAMERA, ActivityCodeUtil.ANIM_BOTTOM_TOP);
			// The chosen position comes back to onActivityResult under FLAG_POSITION_CAMERA.
			setposition();
		}
			break;
		// 保存摄像机
		case R.id.camera_edit_saveBtn: {
			save();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled capture or crop, are ignored.
		if (resultCode == RESULT_OK) { // 返回RESULT_OK显示图片
			switch (requestCode) {
			// 获取图片后跳转到裁剪图片
			case 100: {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				am.killBackgroundProcesses("com.android.camera");
				// Rewrites the photo, rotated, into a new temp file, so the uri taken next refers
				// to the rotated copy.
				convertBmp();
				Uri uri = Uri.fromFile(sdcardTempFile);
				// Prepares the crop output file. If it falls in the same second and gets the same
				// name as its source, a "crop" prefix keeps the crop from overwriting its input;
				// for example, "X.png" becomes "cropX.png".
				initTempFilePath();
				if (Uri.fromFile(sdcardTempFile).equals(uri)) {
					tempFileName = "crop" + tempFileName;
					sdcardTempFile = new File(imgFloder + File.separator + tempFileName);
				}
				cutPhoto(uri);
			}
				break;
			// 裁剪图片完成后跳转到上传图片
			case 101: {
				// Rebuilt from tempFileName, which is why that field is kept across recreation.
				imgFileName = imgFloder + File.separator + tempFileName;
				// If no cropped file exists but the picker returned a content URI, that image is
				// sent to the crop activity with the expected path as output; its result comes
				// back through this same branch.
				if (!new File(imgFileName).exists() && data != null && data.getData() != null) {
					sdcardTempFile = new File(imgFileName);
					cutPhoto(data.getData());
					break;
				}
				showImg(imgFileName, tempFileName);
			}
				break;
			// 选择修改摄像机的位置返回时效果
			case FLAG_POSITION_CAMERA: {
				// The position screen returns a "TYPE" bundle holding the place name and the floor
				// value.
				Bundle bundle = data.getBundleExtra("TYPE");
				String positionName = bundle.getString("typeName");
				int floorPosition = bundle.getInt("floorPosition");
				// 完全自定义的时候只需要显示后面的具体位置名称就行了
				if (floorPosition == EAFloorEnum.DEFAULT.getValue()) {
					if (positionName != null && !positionName.equals("")) {
						place = positionName;
					}
					camera_edit_positionEdt.setText(place);
				} else {
					if (positionName != null && !positionName.equals("")) {
						place = positionName;
					}
					floor = EAFloorEnum.fromValue(floorPosition).toString();
					camera_edit_positionEdt.setText(floor + place);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Decodes at half width and height, so a 4000x3000 photo becomes 2000x1500. It rotates by the
	 * EXIF angle and saves through saveBitmap, which moves sdcardTempFile to a new file. A failed
	 * decode returns early and leaves the original file in place.
	 */
	public void convertBmp() {
		/*
		 * android照相后旋转照片的方法
		 */

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;

		// 生成一个位图对象Bitmap
		Bitmap cbitmap = BitmapFactory.decodeFile(sdcardTempFile
				.getAbsolutePath(), opts);
		if (cbitmap == null) {
			return;
		}
		int degree = readPictureDegree(sdcardTempFile.getAbsolutePath());
		Bitmap newbitmap = rotaingImageView(degree, cbitmap);
		saveBitmap(newbitmap);

	}

	/**
	 * Maps EXIF orientation to 90, 180 or 270 degrees; any other tag value, and a read failure,
	 * give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// Bitmap对象旋转一定的角度
	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		System.out.println("angle1=" + angle);
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	private void saveBitmap(Bitmap mBitmap) {
		try {
			// Calling initTempFilePath first gives the rotated image its own new file and name
			// instead of overwriting the captured photo.
			initTempFilePath();
			FileOutputStream outStream = new FileOutputStream(sdcardTempFile);
			// Writes JPEG at full quality 100; an IOException is swallowed, leaving the file
			// missing or partial.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Only the left image button acts: it calls doFinish. The other callbacks are empty because
	 * the right button is hidden and no left text button is set up.
	 */
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {

		}

		@Override
		public void onRightImgBtnClicked() {
		}

		@Override
		public void onLeftTextBtnClicked() {
		}

		@Override
		public void onLeftImgBtnClicked() {
			CameraEditActivity.this.doFinish();
		}
	};
}
