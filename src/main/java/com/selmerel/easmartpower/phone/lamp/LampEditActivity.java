/*
 * Edits one lamp held in curLamp: it fills the name, remark, model, position and MAC fields, lets
 * the user replace the lamp picture, choose a floor and place, toggle the lock and save. A new
 * picture starts in takePhoto, which names a timestamped temp file and opens the camera (request
 * 100), the gallery with crop (101) or the template screen (FLAG_TEMPLATE). onActivityResult
 * rotates camera shots, sends them to crop, then shows the result with showImg and uploads it.
 * Saving and locking run async tasks that report back through m_handler, and code 5 closes the
 * screen through onFinish(info). tempFileName and sdcardTempFile are shared across these steps and
 * are kept through activity recreation by onSaveInstanceState and onCreate.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.lamp.OperateLampAsyncTask;
import com.selmerel.asynctask.lamp.UpdateLampInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAShadowObject;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.commons.UploadDevicePhoto;
import com.selmerel.component.EAPopWindow;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTypeActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.lamp.LampInfoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LampEditActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_edit;
	private EditText name_edit;
	private EditText remark_edit;
	private TextView type_edit;
	private View position_linear;
	private EditText position_edit;
	private TextView id_txt;
	private ImageView img_content;
	private Button save_btn;
	private InputMethodManager imm;
	/**
	 * Image directory from eaApp. Set in initView and used as the parent of every temp and cropped
	 * file.
	 */
	private String imgFloder;
	private String lockTip;
	private String unLockTip;
	private EAPopWindow mPopWindow;
	/**
	 * Output file for the camera and the cropper. initTempFilePath replaces it with a fresh name
	 * before each capture.
	 */
	private File sdcardTempFile;
	/**
	 * Names have one-second resolution, so two calls within the same second produce the same name;
	 * onActivityResult case 100 depends on this.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private String templateFolder;
	/**
	 * place and floor are kept apart from the position text and are sent separately by save; floor
	 * holds the EAFloorEnum string form.
	 */
	private String place;
	private String floor;
	private LinearLayout img_edit_linear;
	/**
	 * Starts as the lamp's stored image name; onActivityResult later overwrites it with a full
	 * file path.
	 */
	private String imgFileName;
	private int requestCode;
	private String tempFileName;

	private static final int FLAG_TAKE=0;
	private static final int FLAG_PICK=1;
	private static final int FLAG_TEMPLATE=2;
	private static final int FLAG_POSITION_LAMP=5;
	/**
	 * Crop size in dp, converted once to pixels in initView and used for both outputX and outputY.
	 */
	private int crop = 120;
	/**
	 * Base name of a template image without its extension, passed as the TYPE extra to the
	 * template screen.
	 */
	private String tempName="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_edit);
		initView();
		   // Restores the temp file after recreation so a camera or crop result that arrives later
		   // still has its target. It runs after initView because imgFloder is set there.
		   if (savedInstanceState != null) {
			    EAShadowObject data = (EAShadowObject) savedInstanceState.getSerializable("SAVESTATE");
			    if (data != null) {
			    	tempFileName = data.getTempFileName();
			    	sdcardTempFile = new File(imgFloder + File.separator + tempFileName);
			    }
			   } 
	}
	
	@Override
	 public void onSaveInstanceState(Bundle bundle) {
	  super.onSaveInstanceState(bundle);
	  try {
	 // Copies the application state plus the pending temp file name into one serializable object;
	 // any exception is ignored so saving state never throws.
	 EAShadowObject data = new EAShadowObject();   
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
			hideSoftInputWindow(name_edit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Subfolder name used to build template image paths in onActivityResult.
		templateFolder = "template";
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.lamp_edit_title);
		topBarHodler.setOnTopButtonClickedListener(topBarListener);
		lockTip = this.getResources().getString(R.string.device_main_lockTip);
		unLockTip = this.getResources().getString(R.string.device_main_unlockTip);
		// The right top button shows the current lock state. It is redrawn when message OPERATE_SUCC
		// arrives.
		if (curLamp.isLocked()) {
			topBarHodler.changeRightBtnBackground("top_rightLockImage");
		} else {
			topBarHodler.changeRightBtnBackground("top_rightunLockImage");
		}

		img_edit = (ImageView) findViewById(R.id.lamp_edit_edit_img);
		img_edit_linear=(LinearLayout) findViewById(R.id.lamp_edit_img_linear);
		img_content = (ImageView) findViewById(R.id.lamp_edit_img);
		name_edit = (EditText) findViewById(R.id.lamp_edit_nameEdt);
		remark_edit = (EditText) findViewById(R.id.lamp_edit_remarkEdt);
		type_edit = (TextView) findViewById(R.id.lamp_edit_typeEdit);
		position_linear = findViewById(R.id.lamp_edit_positionContent);
		position_edit = (EditText) findViewById(R.id.lamp_edit_positionEdt);
		position_edit.clearFocus();
		id_txt = (TextView) findViewById(R.id.lamp_edit_mac);
		save_btn = (Button) findViewById(R.id.lamp_edit_saveBtn);

		img_edit.setOnClickListener(this);
		img_edit_linear.setOnClickListener(this);
		position_edit.setOnClickListener(this);
		position_linear.setOnClickListener(this);
		save_btn.setOnClickListener(this);

		// Must run before the image block below, because it sets imgFileName from curLamp.
		initData();

		mPopWindow = new EAPopWindow(this, this);

		imgFloder = eaApp.getImgDir();
		if (imgFileName != null && !imgFileName.equals("")) {
			String filePath;
			// Template images are read from the template folder. Their base name is remembered,
			// for example "a.png" gives "a", and later passed to the template screen.
			if (ImageLoadUtil.isTemplateImg(this, imgFileName))// 判斷圖片是否為模板圖片
			{
				filePath = eaApp.getTemplateFolder() + File.separator
						+ imgFileName;
				int index = imgFileName.lastIndexOf(".");
				tempName = imgFileName.substring(0, index);
			} else {
				filePath = eaApp.getImgDir() + File.separatorChar + imgFileName;
			}
			File file = new File(filePath);
			// A null second argument only displays the stored picture and does not upload it
			// again.
			if (file.exists())
				showImg(filePath,null);
		}
		// From here on crop is in pixels.
		crop = ScreenUtil.dip2px(this, crop);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 初始化之前页面的数据
	 */
	public void initData() {
		String name = curLamp.getDeviceTitle();
		String remakr = curLamp.getDeviceRemark();
		String mode = curLamp.getModel();
		place = curLamp.getDeivcePosition();
		// A null place would otherwise be concatenated as the text "null" in the position field.
		if(TextUtils.isEmpty(place)){
			place ="";
		} 
		// The stored floor value becomes its enum string; the position field then shows floor
		// followed by place.
		floor = EAFloorEnum.fromValue(curLamp.getDeviceFloor()).toString();
		String id = curLamp.getDeviceMac();
		imgFileName = curLamp.getImgPath();

		name_edit.setText(name);
		remark_edit.setText(remakr);
		type_edit.setText(mode);
		position_edit.setText(floor + place);
		id_txt.setText(id);
	}

	/**
	 * 显示弹出菜单窗口
	 */
	private void showPopWindow(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both editors lose the keyboard before the bottom popup opens, so the popup is not
		// covered.
		imm.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(remark_edit.getWindowToken(), 0);
		mPopWindow.showAtLocation((View) findViewById(R.id.device_config_content),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 
	 * @param photoPath 图片路径
	 * @param tempPath  图片名称
	 */
	private void showImg(String photoPath, String tempPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the full image, not only its bounds.
		options.inJustDecodeBounds = false;
		File file = new File(photoPath);
		Bitmap bmp = null;
		if (file.exists()) 
		{
			bmp = BitmapFactory.decodeFile(photoPath, options);
			img_content.setImageBitmap(bmp);
		} else {
			showToastMessage(getResources().getString(R.string.device_config_path_fail) + photoPath, Toast.LENGTH_LONG);
		}
		// A non-null tempPath marks a newly chosen picture, which is uploaded under that name.
		if(tempPath != null)
			saveLampPhoto(bmp,tempPath); 
	}
	
	/**
	 * 保存设备图片
	 * @param bm
	 * @param imagepath
	 */
	public void saveLampPhoto(Bitmap bm,String imagepath){
		if (NetWorkUtil.isConnect(this)) {
			// The upload result comes back through m_handler.
			UploadDevicePhoto.uploadLamphead(bm, imagepath, this, m_handler, curLamp, curUser);
		} else {
			String tip = this.getResources().getString(R.string.tip_network);
			showToastMessage(tip, 0);
		}
	}


	/**
	 * 
	 * @param flag
	 *            0拍照 1图库 2模板
	 */
	private void takePhoto(int flag) {
		Map<String, Object> info = new HashMap<String, Object>();
		// Without mounted external storage, handler code 4 shows the error and no picker opens.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			info.clear();
			info.put("msg", getResources().getString(R.string.device_config_sd));
			EventManager.sendMsgToHandle(m_handler, 4, info);// 提示SD卡无法使用
		} else {
			info.clear();
			// A fresh temp file is named before any picker starts, so every result has a known
			// target.
			initTempFilePath();
			if (flag == 0) {
                boolean isOK = CameraUtil.checkCamera();
				if (!isOK) {
					info.clear();
					info.put("msg", getResources().getString(R.string.device_config_camera_fail));
					EventManager.sendMsgToHandle(m_handler, 4, info);// 提示无法使用
																							// 相机
				} 
				take();
			} else if (flag == 1) {
				pick();
			} else if (flag == 2) {
				selectFromTemplate();
			}
			// The popup is dismissed only on the mounted-storage path.
			mPopWindow.dismiss();
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void cutPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// With return-data false the cropped image is read from the output file, not from the
		// result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("output", Uri.fromFile(sdcardTempFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Uses result code 101, which onActivityResult handles the same way as a gallery pick.
		startActivityForResult(intent, 101);
	}

	/**
	 * 拍照方法实现
	 */
	private void take() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to sdcardTempFile and returns with request 100.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("android.intent.extra.screenOrientation", true);	
		startActivityForResult(intent, 100);
	}

	/**
	 * 图库选择方法实现
	 */
	private void pick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		// The gallery is asked to crop into the temp file. If it returns only a content URI,
		// onActivityResult sends that URI through cutPhoto.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));

		// 用于裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, 101);
	}

	/**
	 * 选择模板
	 */
	private void selectFromTemplate() {
		Intent intent = new Intent();
		intent.setClass(this, LampTemplateActivity.class);
		 intent.putExtra("TYPE",tempName);
		// The chosen template comes back as the TYPE extra under FLAG_TEMPLATE.
		startActivityForResult(intent,FLAG_TEMPLATE );
		 setAnim(ActivityCodeUtil.ANIM_BOTTOM_TOP);
	}

	/**
	 * 获取图片临时存放的路径和名称
	 */
	public void initTempFilePath() {
		Date curDate = new Date(System.currentTimeMillis());
		// The name is the 14-digit timestamp from formatter plus ".png".
		tempFileName = formatter.format(curDate) + ".png";
		String photoPath = imgFloder + File.separator + tempFileName;
		sdcardTempFile = new File(photoPath);
	}

	/**
	 * 检查并保存
	 */
	private void save() {
		String name = name_edit.getText().toString();
		String remark = remark_edit.getText().toString();
		String type = type_edit.getText().toString();
		String position = position_edit.getText().toString();
		if (TextUtils.isEmpty(position)) {
			showToastMessage(getResources().getString(R.string.device_config_place_empty), 0);
		} 
		if (TextUtils.isEmpty(name)) {
			showToastMessage(getResources().getString(R.string.device_config_name_empty), 0);
		} else {
			// The name must be 2 to 30 characters long inclusive: 1 character is rejected and 30
			// is accepted.
			if (name.length() >= 2 && name.length() <= 30) {
					// 发送请求...
					LampInfoVO tempVO = new LampInfoVO();
					tempVO.setDeviceTitle(name);
					tempVO.setDeviceRemark(remark);
					tempVO.setModel(type);
					// The image path is copied from curLamp; a new picture is uploaded separately
					// through saveLampPhoto.
					tempVO.setImgPath(curLamp.getImgPath());
					tempVO.setDeivcePosition(place);
					// Converts the floor string back to its enum value and sends it as text.
					tempVO.setDeviceFloor(EAFloorEnum.fromObject(floor)
							.getValue() + "");
					Log.i("tag", "imgFile:" + imgFileName);
					UpdateLampInfoAsyncTask task = new UpdateLampInfoAsyncTask(
							this, m_handler, curLamp, tempVO, eaApp
									.getDeviceTreeSortInfoList(), eaApp
									.getLampList());
					// The session id is the only task argument; the outcome arrives through
					// m_handler.
					task.execute(new String[] { eaApp.getCurUser()
							.getSessionId() });
			} else {
				showToastMessage(getResources().getString(R.string.device_config_name_length), 0);
			}
		}
	}

	/**
	 * 返回处理
	 */
	public void onFinish(String... info) {
		// When requestCode is 1, MoreActivity is also removed from ActivityContainer if it is
		// present.
		if (requestCode == 1) {
			boolean isExist = ActivityContainer.getInstance().selectActivity(MoreActivity.class);
			if (isExist) {
				ActivityContainer.getInstance().remove(MoreActivity.class);
			}
		}
		try {
			hideSoftInput();
		} catch (Exception e) {
		}
		// Result 6 is returned when the first info string contains "update"; otherwise RESULT_OK
		// is returned.
		if (info != null && info.length > 0
				&& info[0].contains("update")) {
			setResult(6);
		} else {
			setResult(RESULT_OK);
		}
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	/**
	 * 开关锁定弹出对话框
	 * 
	 * @param docode
	 *            03锁定，04解锁
	 */
	private void showAlartDialog(final String docode) {
		String tip;
		// "03" selects the lock prompt; any other code selects the unlock prompt.
		if ("03".equals(docode))// 锁定

			tip = lockTip;
		else
			tip = unLockTip;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder
				.setPositiveButton(
						this.getResources().getString(
								R.string.device_config_lock_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Only the positive button sends the request; the negative button
								// just closes the dialog.
								operateStart(docode);
							}
						})
				.setNegativeButton(
						this.getResources().getString(
								R.string.device_config_lock_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						})
				.setMessage(tip)
				.setTitle(
						this.getResources()
								.getString(R.string.device_config_lock_tip))
				.create();
		dialog.show();
	}

	// 顶部按钮点击事件
	TopBarViewHolder.OnTopButtonClickedListener topBarListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {

		}

		@Override
		public void onRightImgBtnClicked() {
			boolean isLock = curLamp.isLocked();
			// The requested code is the opposite of the current state: a locked lamp gets "04" and
			// an unlocked lamp gets "03".
			String docode ="";
			if(isLock){//解锁
				docode ="04";
			}else{//锁定
				docode ="03";
			}
			showAlartDialog(docode);

		}

		@Override
		public void onLeftTextBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			hideSoftInputWindow();
			onFinish();
		}
	};

	/**
	 * 发送灯的操作请求
	 * @param docode 03：锁定；04：解锁
	 */
	public void operateStart(String docode) {
		if (NetWorkUtil.isConnect(this)) {
			System.out.println(docode);
			// The request covers only this lamp's MAC.
			List<String> macs = new ArrayList<String>();
			macs.add(curLamp.getDeviceMac());
			String ssid = NetWorkUtil.getWifiSSID(this);
			OperateLampAsyncTask opTask = new OperateLampAsyncTask(this,
					m_handler, macs, eaApp.getLampList(), curLamp.getColorInfo());
			// Argument order: operation code, session id, Wi-Fi SSID, then the phone code.
			opTask.execute(docode, eaApp.getCurUser().getSessionId(),ssid,eaApp.getPhoneInfo().getImseCode());
		} else {
			String tip = this.getResources().getString(R.string.tip_network);
			showToastMessage(tip, 0);
		}
	}

	/**
	 * 异步任务回调handler
	 */
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				int whatValue = msg.what;
				Bundle bd = msg.getData();
				String info;
				switch (whatValue) {
				// Codes 4 and NETWORK_ERROR close the progress dialog and show msg. Code 5 ends this screen
				// through onFinish(info). Code OPERATE_SUCC redraws the lock icon from curLamp after a lock
				// operation.
				case 1:
					// Codes 1 and OPERATE_START both show a progress dialog built from the bundle.
					showProgressDialog(bd);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					info = bd.getString("msg");
					dismissProgressDialog(info);
					break;

				case 5:
					{
						info = bd.getString("msg");
						disProgressDialogWithoutToast("");
						onFinish(info);
					}
					break;
				// An offline session leads to the logout flow with the server message.
				case ConstantInterface.USER_OFFLINE:
					info = bd.getString("msg");
					showLogout(info);
					break;
				case ConstantInterface.OPERATE_SUCC:
					disProgressDialogWithoutToast("");
					if (curLamp.isLocked()) {
						topBarHodler.changeRightBtnBackground("top_rightLockImage");
					} else {
						topBarHodler
								.changeRightBtnBackground("top_rightunLockImage");
					}
					break;
				case ConstantInterface.OPERATE_START:
					showProgressDialog(bd);
					break;
				// Codes 2340 to 2342 only close the progress dialog.
				case 2340:
					disProgressDialogWithoutToast("");
					break;
					
				case 2341:
				case 2342:
					disProgressDialogWithoutToast("");
					break;
					
				}
			}
		};
	}

	/**
	 * 返回处理
	 */
	private void onFinish() {
		// Sets no result, so the caller receives the default result of the activity.
		try {
			hideSoftInput();
		} catch (Exception e) {
		}
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onFinish so the keyboard is hidden and the exit animation plays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onFinish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void setposition(){
		// Stores the current floor and place on the shared application object when the position
		// screen is opened.
		eaApp.setSelectFloor(floor);
		eaApp.setSelectPosition(place);
	}
	
	public void hideSoftInput() {
		try {
			// Each editor may hold the keyboard, so all three window tokens are cleared.
			imm.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(remark_edit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(position_edit.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three popup buttons reach this listener because mPopWindow was built with this
		// activity as its listener; they map to flags 0, 1 and 2.
		case R.id.common_pop_takePhotoBtn:// 拍照
			takePhoto(0);
			break;
		case R.id.common_pop_pickPhotoBtn:// 相册
			takePhoto(1);
			break;
		case R.id.common_pop_templateBtn:// 模板
			takePhoto(2);
			break;
		case R.id.lamp_edit_edit_img://图片编辑
			showPopWindow();
			break;
		case R.id.lamp_edit_img_linear:  
			showPopWindow();
			break;
			
		// Both the position row and its field open the position screen under FLAG_POSITION_LAMP.
		case R.id.lamp_edit_positionContent:  
		case R.id.lamp_edit_positionEdt:
			doStartActivityForResult(this, DeviceTypeActivity.class, FLAG_POSITION_LAMP,ActivityCodeUtil.ANIM_BOTTOM_TOP);
			setposition();
			break;
		case R.id.lamp_edit_saveBtn:
			save();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:// 拍照返回
				ActivityManager mAm = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);  
				mAm.killBackgroundProcesses("com.android.camera");//关闭相机
				// convertBmp saves a rotated copy under a new temp name, and sdcardTempFile now
				// points to that copy.
				convertBmp();
				Uri uri = Uri.fromFile(sdcardTempFile);
				// If the new name matches the rotated copy's name (same second), a "crop" prefix
				// is added, so X.png leads to cropX.png and the crop does not overwrite its own
				// input.
				initTempFilePath();
				if (Uri.fromFile(sdcardTempFile).equals(uri)) {
					tempFileName = "crop" + tempFileName;
					sdcardTempFile = new File(imgFloder + File.separator + tempFileName);
				}
				cutPhoto(uri);
				break;
			case 101:
			case 102:// 图库选择或裁剪图片返回
				// The expected crop output becomes the picture path.
				imgFileName = imgFloder + File.separator + tempFileName;
				// When the gallery skipped cropping, the returned URI is cropped into that path;
				// the result comes back as 101 again.
				if (!new File(imgFileName).exists() && data != null && data.getData() != null) {
					sdcardTempFile = new File(imgFileName);
					cutPhoto(data.getData());
					break;
				}
				// Displays the new file and uploads it under tempFileName.
				showImg(imgFileName,tempFileName);
				break;
			case FLAG_TEMPLATE:// 模板选择图片返回
				try {
					// The template name is mapped to an image name and read as a .png file from
					// the template folder. Any exception, including null data, is only logged.
					String typeName = data.getStringExtra("TYPE");
					String imgName = ResourcesUtil.getImgName(this, typeName);
					tempName = imgName;
					imgFileName = imgFloder + File.separator + templateFolder
							+ File.separator + imgName + ".png";
					showImg(imgFileName,imgName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FLAG_POSITION_LAMP :
				
				// The position screen returns a bundle under TYPE holding typeName and
				// floorPosition.
				Bundle bundle = data.getBundleExtra("TYPE");
				String positionName= bundle.getString("typeName");
				int floorPosition = bundle.getInt("floorPosition");
				// For the default floor, only the place is shown and floor is left unchanged;
				// otherwise floor is replaced and the text becomes floor plus place. An empty
				// typeName keeps the previous place.
				if (floorPosition == EAFloorEnum.DEFAULT.getValue()) {
					if (positionName != null && !positionName.equals("")) {
						place = positionName;
					}
					position_edit.setText(place);
				} else {
					if (positionName != null && !positionName.equals("")) {
						place = positionName;
					}
					floor = EAFloorEnum.fromValue(floorPosition).toString();
					position_edit.setText(floor + place);
				}
		}
	}
	}
	
	public void convertBmp(){  
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Sampling halves each side, for example 4000x3000 decodes to 2000x1500, which keeps
		// memory use lower.
		opts.inSampleSize = 2;
	    Bitmap cbitmap = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath(),opts);
	    // If decoding fails, the camera file is kept unrotated.
	    if (cbitmap == null) {
	    	return;
	    }
	    int degree =readPictureDegree(sdcardTempFile.getAbsolutePath());
	    Bitmap newbitmap=rotaingImageView(degree,cbitmap);
	    saveBitmap(newbitmap);
	}
	/**
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Any orientation other than 90, 180 or 270, and any read error, gives 0.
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
	
	   public Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		   //旋转图片 动作
		   Matrix matrix = new Matrix();
		   System.out.println("angle1=" + angle);
		   // Rotation swaps the sides at 90 and 270 degrees: 2000x1500 becomes 1500x2000.
		   matrix.postRotate(angle);
		   System.out.println("angle2=" + angle);
		   // 创建新的图片
		   Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
		     bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		   return resizedBitmap;
		 }

	/**
	 * 保存bitmap图片
	 * 
	 * @param mBitmap
	 *            Bitmap
	 */
	private void saveBitmap(Bitmap mBitmap) {
		try {
			// A new temp name is taken first, so the camera's original file is left as it is and
			// the rotated JPEG goes to the new file.
			initTempFilePath();
			FileOutputStream outStream = new FileOutputStream(sdcardTempFile);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {

		}
	}
		
}
