/*
 * Adds or edits a profile's name and picture, then either sends the change to the server or moves
 * on to device selection. initView reads REQUEST (2 means edit), loads the profile and fills the
 * type names before building a gallery of template images whose positions index imgPathList. The
 * user can also take or pick a photo. A camera photo is downscaled, rotated by its EXIF
 * orientation, saved, cropped into a timestamped file in the profile image folder, and inserted in
 * the middle of the gallery. On save, the selected gallery entry sets the file name; edits go
 * through SetProfilePhotoTask and its handler messages, and adds continue to DeviceSelectActivity.
 */
package com.selmerel.easmartpower.phone.profile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.adapter.AttachGalleryAdapter;
import com.selmerel.asynctask.profile.SetProfilePhotoTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.AttachControllerImgViewHolder;
import com.selmerel.component.profile.ProfileEditViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.ProfileInfo;
import com.rallevio.library.gallery3d.widget.GalleryFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileInfoEditActivity extends BaseActivity implements
		View.OnClickListener {

    private static final String TAG = "ProfileInfoEditActivity";

    private static final int FLAG_TAKE = 0;
	private static final int FLAG_PICK = 1;

	private GalleryFlow mGallery = null;
	private AttachGalleryAdapter adapter;

	List<BitmapDrawable> drawableMap;
	private List<ImageInfo> imgPathList;
	/**
	 * Gallery position of the template whose file name matches the profile's; set in
	 * getTemplateImg and left at 0 when none matches.
	 */
	private int mInitIndex;// 初始化索引

	/**
	 * Type names from ResourcesUtil with the last two removed; getTemplateImg indexes this list,
	 * so it must be filled first.
	 */
	private List<String> mTypeList;

	private String imgFilePath;
	/**
	 * Has only second resolution, so two names made within the same second are equal;
	 * onActivityResult handles that case.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss"); // 照片时间

	private TextView typeName;

	private AttachControllerImgViewHolder imgHolder;
	private ProfileEditViewHolder editHolder;
	/**
	 * Starts as 120 dip and is turned into pixels once in initView; it is the square output size
	 * for both crop requests.
	 */
	private int crop = 120;
	private final String KEY_TEMPFILENAME = "tempFileName";
	private Button saveBtn;
	/**
	 * Name, relative to imgFolder, of the latest photo file; it is saved across recreation so a
	 * pending camera or crop result can still find its file.
	 */
	private String tempFileName;

	private ProfileInfo mProfileInfo;

	/**
	 * Output target handed to the camera, picker and cropper; each initTempFilePath call replaces
	 * it with a new timestamped file.
	 */
	private File sdcardTempFile;
	private String imgFolder, templateFolder;
	/**
	 * 2 means edit; any other value, including the default of 1, means add.
	 */
	private int requestCode;// 2：修改，其他：新增

	/**************** 修改编辑前保存当前值，还原使用 **********************/
	private String lastProfileName;
	private String lastModelName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_add_main);
		initView();
		// Runs after initView because imgFolder is only set there; before that the rebuilt path
		// would start with null.
		if (savedInstanceState != null
				&& !TextUtils.isEmpty(savedInstanceState
						.getString(KEY_TEMPFILENAME))) {
			tempFileName = savedInstanceState.getString(KEY_TEMPFILENAME);
			sdcardTempFile = new File(imgFolder + File.separator + tempFileName);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putString(KEY_TEMPFILENAME, tempFileName);
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String str = "";
				// Codes 1 and 4 drive the progress dialog; takePhoto posts 4 with a message when
				// the storage or camera is unavailable.
				switch (what) {
				case 1:
					showProgressDialog(data);
					break;
				case 4:
					str = data.getString("msg");
					dismissProgressDialog(str);
					break;
				case ConstantInterface.NETWORK_ERROR:
				case ConstantInterface.PROFILE_SETPHOTO_FAIL: {
					str = data.getString("msg");
					dismissProgressDialog(str);
					showToastMessage(str, Toast.LENGTH_SHORT);
					// Puts back the title and file name captured before editing, so a failed
					// upload leaves the profile with its earlier values.
					doEditFail();
				}
					break;
				case ConstantInterface.USER_OFFLINE: {
					str = data.getString("msg");
					showLogout(str);
				}
					break;
				case ConstantInterface.PROFILE_SETPHOTO_SUCC: {
					// PROFILE_SETPHOTO_SUCC is the edit-success path; 389 is the path that goes on to device
					// binding.
					disProgressDialogWithoutToast("");
					doEditComplete();
				}
					break;
				case 389: {
					disProgressDialogWithoutToast("");
					gotoNext();
				}
					break;
				// Rebuilds the gallery and its item list from the current type list.
				case 390: {
					refreshTypeInfoComplete();
				}
					break;
				}
			}
		};

	}

	private void initView() {
		// 得到页面传过来的请求码值 2：修改，其他：新增
		Intent intent = this.getIntent();
		requestCode = intent.getIntExtra("REQUEST", 1);

		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.p_add_title);
		topBarHodler.setOnTopButtonClickedListener(lis);
		if (requestCode == 2) {// 编辑进来的
			// Edit mode works on the app's current profile; add mode starts from an empty one.
			mProfileInfo = eaApp.getCurProfileInfo();
			topBarHodler.setTitleContent(R.string.p_edit_title);

		} else {// add进来的
			mProfileInfo = new ProfileInfo();
		}
		crop = ScreenUtil.dip2px(ProfileInfoEditActivity.this, crop);

		// Snapshot used by doEditFail to restore values and by doSaveStart to tell whether the
		// image changed.
		lastProfileName = mProfileInfo.getFileName();
		lastModelName = mProfileInfo.getTitle();
		imgHolder = new AttachControllerImgViewHolder(this);

		editHolder = new ProfileEditViewHolder((ViewGroup) findViewById(R.id.p_add_modelName_content));

		editHolder.initData(mProfileInfo.getTitle());
		saveBtn = (Button) findViewById((R.id.attach_edit_saveBtn));
		imgHolder.setOnImgButtonClickedListener(imgCLicklistener);
		saveBtn.setOnClickListener(this);

		imgFolder = eaApp.getProfileImgDir();
		templateFolder = eaApp.getTemplateFolder();
		mGallery = (GalleryFlow) findViewById(R.id.attach_edit_gallery);
		// Order matters here: the type list must exist before initGalleryInfo calls
		// getTemplateImg.
		startRefreshTypeInfo();
		initGalleryInfo();
		initImage();
	}

	private void initGalleryInfo() {
		adapter = new AttachGalleryAdapter();
		this.getTemplateImg();
		mGallery.setBackgroundColor(0);
		mGallery.setSpacing(0);
		mGallery.setMaxZoom(-100);
		mGallery.setMaxRotationAngle(30);
		mGallery.setFadingEdgeLength(0);
		mGallery.setGravity(Gravity.CENTER_VERTICAL);
		mGallery.setOnItemSelectedListener(onItemSelectedListener);
		mGallery.setOnItemClickListener(onItemClickedListener);
		mGallery.setScrollable(true);

	}

	private void initImage() {
		mGallery.setVisibility(View.VISIBLE);
		imgHolder.getEditImageContentView().setVisibility(View.GONE);
		editHolder.showDefaultModel(false, mProfileInfo.getTitle());
		String imgFileName = mProfileInfo.getFileName();
		// imgFilePath is set even when the file is missing; only the preview depends on the file
		// existing.
		if (imgFileName != null && !"".equals(imgFileName)) {
			String filePath;
			if (ImageLoadUtil.isProfileTemplateImg(this, imgFileName)) {
				filePath = templateFolder + File.separator + imgFileName;
			} else {
				filePath = imgFolder + File.separatorChar + imgFileName;
			}
			File file = new File(filePath);
			if (file.exists()) {
				imgHolder.setImageContent(filePath);

			}
			imgFilePath = filePath;
		}
	}

	/************************* 获取模板图片 ****************************/
	private List<BitmapDrawable> getTemplateImg() {
		// Rebuilds both lists from scratch: one drawable for each template that decodes, and one
		// ImageInfo for each template whose index is below the type-list size, named after the
		// type at that index.
		drawableMap = new ArrayList<BitmapDrawable>();
		imgPathList = new ArrayList<ImageInfo>();
		List<String> templateNames = new  ArrayList<String>();
		templateNames.addAll(ResourcesUtil.loadProfileTemplate(this));
		// The last two template names are left out; remove needs at least two names here.
		templateNames.remove(templateNames.size()-1);
		templateNames.remove(templateNames.size()-1);
		int index = 0;
		for (String name : templateNames) {
			String filePath = templateFolder + File.separator + name+".png";
			Bitmap bitMap = createReflectedBitmapByPath(filePath);
			if (bitMap != null) {
				BitmapDrawable drawable = new BitmapDrawable(bitMap);
				drawable.setAntiAlias(true);
				drawableMap.add(drawable);
			}
			ImageInfo info = new ImageInfo();
			if (index < mTypeList.size()) {
				info.setCode(mTypeList.get(index));
				info.setDefault(true);
				info.setImagePath(name+".png");
				info.setName(mTypeList.get(index));
				imgPathList.add(info);
				if ((name+".png").equals(mProfileInfo.getFileName()))
					mInitIndex = index;
			}
			index++;

		}
		adapter.init(drawableMap, this);
		mGallery.setAdapter(adapter);
		// Starts on the middle item, so 7 drawables select position 3; edit mode may change this
		// below.
		mGallery.setSelection(drawableMap.size() / 2);

		if (requestCode == 2) {
			boolean isTemplate = ImageLoadUtil.isProfileTemplateImg(
					ProfileInfoEditActivity.this, mProfileInfo.getFileName());
			if (isTemplate) {// 模板
				mGallery.setSelection(mInitIndex);
			} else {// 拍照照片
				// A file name that is not a template is a stored photo, so it is loaded from
				// imgFolder and added to the gallery as an extra item.
				imgFilePath = imgFolder + File.separatorChar
						+ mProfileInfo.getFileName();
				this.tempFileName = mProfileInfo.getFileName();
				takePhotoComplete();
			}
		}
		return drawableMap;
	}

	/******************* 按路径解码图片 *************************/
	private Bitmap createReflectedBitmapByPath(String imgPath) {
		// decodeFile gives null when the file is missing or can't be decoded, and callers skip
		// null results.
		return BitmapFactory.decodeFile(imgPath);
	}

	private void doSaveStart() {
		// On a validation failure only a toast is shown and the profile is not changed.
		ReturnObj ret = editHolder.doValid();
		if (!ret.isSucc()) {
			showToastMessage(ret.getMsg(), Toast.LENGTH_SHORT);
		} else {// 保存到对象中

			String model = editHolder.getContentStr();
			mProfileInfo.setTitle(model);
			// The gallery position is used directly as an index into imgPathList, so both lists
			// must stay in step; takePhotoComplete inserts into both at the same position.
			ImageInfo imageInfo = imgPathList.get(mGallery
					.getSelectedItemPosition());
			mProfileInfo.setFileName(imageInfo.getImagePath()); // 设置路径名称
			mProfileInfo.setpType("00");

			if (requestCode == 2) {
				String photoContentStr = "";
				String path = imageInfo.getImagePath();
				// Image content is read only when the chosen file differs from the one before
				// editing; otherwise the task gets an empty string.
				if(path !=null && !path.equals(lastProfileName))
				{
				    boolean isTemplate = ImageLoadUtil.isProfileTemplateImg(
		                ProfileInfoEditActivity.this, mProfileInfo.getFileName());
				    imgFilePath = imgFolder + File.separator + path;
				    photoContentStr=this.readImageContent(isTemplate);
				}
				// 拍照的照片，需要将照片一起上传服务器
				SetProfilePhotoTask task = new SetProfilePhotoTask(this,
						m_handler);
				// The task receives, in order, the session id, profile id, file name, photo
				// content and title; its result comes back as PROFILE_SETPHOTO_SUCC,
				// PROFILE_SETPHOTO_FAIL or another handler code.
				task.execute(new String[] { curUser.getSessionId(),
						mProfileInfo.getpId(), mProfileInfo.getFileName(),
						photoContentStr, model });
			} else {// 下一步绑定设备
				gotoNext();
			}

		}

	}

	/**
	 * 读取图片内容
	 * 
	 * @param isTemplet
	 *            是否使用模板
	 * */
	private String readImageContent(boolean isTemplet) {
		String photos = "";
		// A template sends an empty string; a photo is decoded at full size from imgFilePath and
		// turned into a string by ImageConversion.
		if (!isTemplet) {// false是拍照上传
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(imgFilePath, options);
			photos = ImageConversion.bitmaptoString(bmp);
		}
		return photos;
	}

	private void gotoNext() {
		// Stores the edited profile in the app before DeviceSelectActivity opens with request code
		// 1.
		eaApp.setCurProfileInfo(mProfileInfo);
		doStartActivityForResult(this, DeviceSelectActivity.class, 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Clears the TV controller flag, and any exception is only printed.
			eaApp.setTvControllerFlag(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 修改编辑失败，将值还原 **/
	private void doEditFail() {
		mProfileInfo.setTitle(lastModelName);
		mProfileInfo.setFileName(lastProfileName);
	}

	/** 不需要绑定设备成功，完成 **/
	private void doEditComplete() {
		// Reports RESULT_OK to the caller and then finishes with the slide-out animation.
		this.setResult(RESULT_OK);
		this.doFinish();
	}

	/********************* 刷新类型数据状态 *******************/
	private void startRefreshTypeInfo() {
		mTypeList = new ArrayList<String>();
		mTypeList.addAll(ResourcesUtil.loadProfileNames(this));
		// The try swallows the error when fewer than two names exist; with one name, the first
		// remove succeeds and the list ends empty.
		try {
			mTypeList.remove(mTypeList.size()-1);
			mTypeList.remove(mTypeList.size()-1);
		} catch (Exception e) {
		}

	}

	private void refreshTypeInfoComplete() {
		this.getTemplateImg();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.attach_edit_saveBtn:
			doSaveStart();
			break;

		default:
			break;
		}

	}

	private TopBarViewHolder.OnTopButtonClickedListener lis = new TopBarViewHolder.OnTopButtonClickedListener() {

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
		public void onLeftImgBtnClicked() { // 点击后退按钮
			// Hides the soft keyboard before finishing, but only if some view holds focus.
			InputMethodManager manager = ((InputMethodManager) ProfileInfoEditActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			doFinish();
		}
	};

	@Override
	public void doFinish() {
		super.doFinish();
		this.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed here so it always leaves through doFinish with the slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	private AttachControllerImgViewHolder.OnImgButtonClickedListener imgCLicklistener = new AttachControllerImgViewHolder.OnImgButtonClickedListener() {

		@Override
		public void onTake() {
			takePhoto(FLAG_TAKE);
		}

		@Override
		public void onPick() {
			takePhoto(FLAG_PICK);
		}

	};

	private void pick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The picker crops into sdcardTempFile at crop by crop pixels, and its result arrives as
		// request 101.
		intent.putExtra("output", Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 宽高比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, 101);
	}

	private void takePhoto(int flag) {
		Map<String, Object> info = new HashMap<String, Object>();
		// External storage must be mounted; otherwise message 4 closes the progress dialog with
		// the reason.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			info.clear();
			info.put("msg", this.getResources().getString(
					R.string.device_config_sd));
			EventManager.sendMsgToHandle(m_handler,
					4, info);
			return;
		} else {
			info.clear();
			// A new file name is chosen before each camera or picker request, so every capture
			// gets its own file.
			initTempFilePath();
			if (flag == FLAG_TAKE) {

				boolean isOK = CameraUtil.checkCamera();
				if (!isOK) {
					info.clear();
					info.put("msg", this.getResources().getString(
							R.string.device_config_camera_fail));
					EventManager.sendMsgToHandle(m_handler,
							4, info);
				} else {
					take();
				}
			} else if (flag == FLAG_PICK) {
				pick();
			}
		}
	}

	public void initTempFilePath() {
		Date curDate = new Date(System.currentTimeMillis());
		// The name is the formatted time plus .png, resolved under imgFolder.
		tempFileName = formatter.format(curDate) + ".png";
		String photoPath = imgFolder + File.separator + tempFileName;
		sdcardTempFile = new File(photoPath);
	}

	public void cutPhoto(Uri uri) {
		// The cropper writes a square JPEG of crop pixels into sdcardTempFile and returns as
		// request 101.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); // 添加这一句表示对目标应用时行裁剪
		intent.putExtra("return-data", false);
		intent.putExtra("aspectX", 1); // 宽高比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("output", Uri.fromFile(sdcardTempFile));
		// 图片压缩为JPEG
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 101);
	}

	private void take() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to sdcardTempFile and returns as request 100.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile)); // 将拍取的照片保存到指定URI
		intent.putExtra("android.intent.extra.screenOrientation", false);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100: {
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// 杀死后台进程
				activityManager
						.killBackgroundProcesses("com.android.camera");

				// convertBmp saves into a new temp file, so sdcardTempFile now points at the
				// rotated copy, which becomes the crop source.
				convertBmp();
				Uri uri = Uri.fromFile(sdcardTempFile);

				// The crop output needs a different file from its source; when both names fall in
				// the same second they match, and a crop prefix makes them differ.
				initTempFilePath();
				if (Uri.fromFile(sdcardTempFile).equals(uri)) {
					tempFileName = "crop" + tempFileName;
					sdcardTempFile = new File(imgFolder + File.separator + tempFileName);
				}

				cutPhoto(uri);

			}
				break;
			case 101: {
				editHolder.requestFocus();
				// The cropped file is expected under tempFileName. If the picker returned only a
				// URI without writing that file, the URI is cropped into the same path and request
				// 101 comes back again.
				imgFilePath = imgFolder + File.separator + tempFileName;
				if (!new File(imgFilePath).exists() && intent != null && intent.getData() != null) {
					sdcardTempFile = new File(imgFilePath);
					cutPhoto(intent.getData());
					break;
				}

				takePhotoComplete();
			}
				break;
			}
		}
	}

	public void convertBmp() {

		BitmapFactory.Options opts = new BitmapFactory.Options();

		// A sample size of 2 halves both sides, so a 4000 by 3000 photo decodes as 2000 by 1500.
		opts.inSampleSize = 2;

		Bitmap cbitmap = BitmapFactory.decodeFile(
				sdcardTempFile.getAbsolutePath(), opts);
		// When decoding fails, sdcardTempFile still points at the camera's file, and that file is
		// cropped instead.
		if (cbitmap == null) {
			return;
		}

		int degree = readPictureDegree(sdcardTempFile.getAbsolutePath());

		Bitmap newbitmap = rotaingImageView(degree, cbitmap);

		saveBitmap(newbitmap);

	}

	public static int readPictureDegree(String path) {
		// EXIF rotate 90, 180 and 270 map to those degrees; normal, any other value, or a read
		// failure give 0.
		int degree = 0;
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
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

	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {

		Matrix matrix = new Matrix();
		System.out.println("angle1=" + angle);
		// The rotation is applied when createBitmap copies the image, so 90 or 270 degrees swap
		// width and height.
		matrix.postRotate(angle);

		System.out.println("angle2=" + angle);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizedBitmap;

	}

	private void saveBitmap(Bitmap mBitmap) {

		try {

			// Picks a new timestamped file so the camera's file is not overwritten; the bytes are
			// JPEG at quality 100 even though the name ends in .png, and write errors are ignored.
			initTempFilePath();

			FileOutputStream outStream = new FileOutputStream(sdcardTempFile);

			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

			outStream.close();

		} catch (IOException e) {

		}
	}

	/** 触摸屏幕时隐藏软键盘 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down that reaches the activity hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 拍照完成，照片处理
	 * */
	private void takePhotoComplete() {
		// Loads imgFilePath; when it can't be decoded, nothing is added and the gallery is
		// unchanged.
		Bitmap bitMap = createReflectedBitmapByPath(imgFilePath);
		if (bitMap != null) {
			BitmapDrawable drawable = new BitmapDrawable(bitMap);
			drawable.setAntiAlias(true);
			int size = drawableMap.size();
			// The photo goes in the middle: size 6 gives position 3, size 5 also gives 3, and an
			// empty gallery gives 0.
			int position = (size + 1) / 2;
			drawableMap.add(position, drawable);
			ImageInfo info = new ImageInfo();
			info.setCode("");
			// Stores tempFileName, so doSaveStart saves the name relative to imgFolder and marks
			// the entry as not a template.
			info.setImagePath(tempFileName);
			info.setName("");
			info.setDefault(false);
			imgPathList.add(position, info);
			adapter.notifyDataSetChanged();
			int nowSelect = mGallery.getSelectedItemPosition();
			mGallery.setSelection(position);
		}
	}

	/**
	 * 转盘滑动，刷新类型信息
	 */
	private void refreshTypeInfoByPosition(int position) {
		// Positions past the list are ignored; a template entry shows its type name and hides the
		// keyboard.
		if (position < imgPathList.size()) {
			ImageInfo info = imgPathList.get(position);
			editHolder.showDefaultModel(info.isDefault(), info.getName());
			if (info.isDefault()) {
				hideSoftInputWindow(editHolder.getEditText());
			}
		}

	}

	/**
	 * One entry per gallery item: templates have isDefault true and take their code and name from
	 * the type list, while photos have empty code and name.
	 */
	private class ImageInfo {

		private String imagePath;
		private String code;
		private String name;
		private boolean isTemplate;// 是否是系统模板
		private boolean isDefault;// 是否为系统模板项

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public boolean isDefault() {
			return isDefault;
		}

		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * A gallery click sets isOnClick and records the clicked position; when nothing is selected,
	 * isOnClick is cleared.
	 */
	private int destPostion;
	private boolean isOnClick = false;

	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.v(TAG, "onItemSelected:" + position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Log.v(TAG, "onNothingSelected:");
			isOnClick = false;
		}
	};

	private AdapterView.OnItemClickListener onItemClickedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			isOnClick = true;
			destPostion = position;
		}
	};

}
