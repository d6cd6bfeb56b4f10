/*
 * Edits one socket jack's name and picture, starting from the jack that eaApp holds as current.
 * The picture comes from the camera, the gallery or a template list. Each path writes or names a
 * file in the image folder held in imgFloder and sdcardTempFile. onActivityResult then shows that
 * file and hands it to UploadDevicePhoto when the network is up. Camera shots are first
 * downsampled, turned upright from their EXIF tag, re-saved under a new timestamp name and sent
 * through the system crop. Saving the name runs UpdateJackInfoAsyncTask, which reports back
 * through m_handler; while guide flag 6 is pending, the form stays hidden and locked until the
 * guide overlay is tapped.
 */
package com.selmerel.easmartpower.phone.socket;

import android.app.ActivityManager;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selmerel.asynctask.socket.UpdateJackInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAShadowObject;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.commons.UploadDevicePhoto;
import com.selmerel.component.EAPopWindow;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopContentViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTemplateActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.velneria.vo.socket.JackInfoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SocketJackEditActivity extends BaseActivity implements View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {
	/**
	 * Picker choices passed to takePhoto; FLAG_TEMPLATE also serves as the request code of the
	 * template screen, while the camera and the crop use the codes 100 and 101.
	 */
	private static final int FLAG_TAKE = 0;

	private static final int FLAG_PICK = 1;
	private static final int FLAG_TEMPLATE = 2;

	private ImageView img;

	private ImageView editImg;
	private EAPopWindow mPopWindow;

	private LinearLayout img_linear;

	/**
	 * Target file of the current capture or crop. initTempFilePath replaces it before each launch
	 * and before each re-save, so anyone who still needs the old file must read it before those
	 * calls.
	 */
	private File sdcardTempFile;

	/**
	 * Names have one-second resolution, so two calls to initTempFilePath within the same second
	 * give the same name; the camera branch of onActivityResult guards against this with a crop
	 * prefix.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

	private JackInfoVO jackInfo;

	/**
	 * Plain file name of sdcardTempFile, used to rebuild the full path under imgFloder once a crop
	 * or pick returns.
	 */
	private String tempFileName;

	private String imgFileName;

	private String templateFolder;

	private String imgFloder;

	private EditText nameEdt;

	private Button saveBtn;

	/**
	 * Crop edge in dip until initView converts it to pixels through ScreenUtil; both crop requests
	 * ask for a square of this converted size.
	 */
	private int crop = 120;
	
	private TopBarViewHolder  topBarHolder;
	private  TopContentViewHolder topContentHolder;

	private View nameContentView;
	
	private PreferenceUtil preUtil;
	
	private InputMethodManager imm;
	
	/**
	 * 1为初始化配置，0为编辑配置
	 */
	private int requestCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket_jack_edit);
		initView();
		// A camera or crop app may run while this activity is destroyed; restoring the saved
		// absolute path lets onActivityResult find the same file again.
		if (savedInstanceState != null) {
			EAShadowObject data = (EAShadowObject) savedInstanceState.getSerializable("SAVESTATE");
			if (data != null) {
				sdcardTempFile = new File(data.getTempFileName());
				tempFileName = sdcardTempFile.getName();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The value stored last is the absolute path of sdcardTempFile, the form onCreate reads
		// back. Before any photo, sdcardTempFile is null, the resulting exception is swallowed and
		// nothing is stored.
		try {
			EAShadowObject data = new EAShadowObject();
			data.copyFromEAApplication(eaApp);
			data.setTempFileName(tempFileName);
			data.setTempFileName(sdcardTempFile.getAbsolutePath());
			bundle.putSerializable("SAVESTATE", data);
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The image area and the edit icon open the picker popup; its buttons and the album and
		// camera icons on the screen all go through takePhoto.
		case R.id.device_config_img_linear:
		case R.id.device_config_edit:
			showPopWindow();
			break;
		case R.id.device_config_saveBtn:
			save();
			break;
		case R.id.common_pop_takePhotoBtn:
		case R.id.camera:
			takePhoto(FLAG_TAKE);
			break;
		case R.id.common_pop_pickPhotoBtn:
		case R.id.album:
			takePhoto(FLAG_PICK);
			break;
        case R.id.common_pop_templateBtn:
        	takePhoto(FLAG_TEMPLATE);
			break;
			

		default:
			break;
		}

	}

	/**
	 * 提交服务端保存到本地
	 * 
	 * @param bm
	 */
	public void saveDevicePhoto(Bitmap bm,String imagepath) {
		
	    // Offline, only a toast appears and uploadJackhead is not called; online, the upload
	    // reports its progress and result through m_handler.
	    boolean connect = NetWorkUtil.isConnect(this);
	    if(connect){
	    	UploadDevicePhoto.uploadJackhead(bm,imagepath,this,m_handler,jackInfo,curUser);
	    }else {
			String tip = getResources().getString(R.string.tip_network);
			showToastMessage(tip,Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String info;
				switch (what) {
				// 4 and NETWORK_ERROR close the dialog with a message, 1 opens it, 5 closes it and leaves the
				// screen, 2340 to 2342 close it silently, and USER_OFFLINE shows logout.
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					info = data.getString("msg");
					dismissProgressDialog(info);
					break;
				case 1:
					showProgressDialog(data);
					break;
				case 5:
					disProgressDialogWithoutToast(""); 
					onFinish();
					break;
				case 2340:
				case 2341:
				case 2342:
					disProgressDialogWithoutToast(""); 
					break;
				case ConstantInterface.USER_OFFLINE:
					 info = data.getString("msg");
					 showLogout(info);
					break;

				}
			}
		};
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing on screen and start no upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FLAG_TEMPLATE:
				try {
					// The template screen returns its choice in TYPE; ResourcesUtil maps it to a
					// name, giving imgFloder/template/name.png, and the same name is passed on as
					// the upload name.
					String typeAndCity = data.getStringExtra("TYPE");
					String name = ResourcesUtil.getImgName(this, typeAndCity);
					imgFileName = imgFloder + File.separator + templateFolder + File.separator + name + ".png";
					showImg(imgFileName, name);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 100:
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				am.killBackgroundProcesses("com.android.camera");
				convertBmp();
				// uri must be taken before initTempFilePath replaces sdcardTempFile; it points at
				// the rotated copy, or at the raw shot when convertBmp could not decode it.
				Uri uri = Uri.fromFile(sdcardTempFile);
				initTempFilePath();
				// If the new name falls in the same second as the source, the crop would overwrite
				// its own input, so the target becomes crop plus the timestamp name.
				if (Uri.fromFile(sdcardTempFile).equals(uri)) {
					tempFileName = "crop" + tempFileName;
					sdcardTempFile = new File(imgFloder + File.separator + tempFileName);
				}
				cutPhoto(uri);
				break;
			// The crop (101) and the gallery pick both write into sdcardTempFile, so the result is
			// read from imgFloder plus tempFileName; a pick that only returns its Uri is cropped
			// into that file first. Passing the name as tempPath also starts the upload.
			case 101:
			case 102:
			
				imgFileName = imgFloder + File.separator + tempFileName;
				if (!new File(imgFileName).exists() && data != null && data.getData() != null) {
					sdcardTempFile = new File(imgFileName);
					cutPhoto(data.getData());
					break;
				}
				showImg(imgFileName, tempFileName);
				break;
			}
		}
	}

	/**
	 * Asks the system crop activity for a square JPEG of crop by crop pixels, written to
	 * sdcardTempFile instead of being returned as data; completion arrives as request 101.
	 */
	public void cutPhoto(Uri uri) {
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
  
  public void convertBmp(){
	  BitmapFactory.Options opts = new BitmapFactory.Options();
	 
      // inSampleSize 2 halves each side, so a 4000x3000 shot decodes as 2000x1500 with a quarter
      // of the pixels. An undecodable file returns early and leaves sdcardTempFile untouched.
      opts.inSampleSize=2;
	  Bitmap cbitmap = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath(),opts);
	  if (cbitmap == null) {
		  return;
	  }
	  // Orientation is read from the file on disk, because the decoded bitmap carries no EXIF
	  // data.
	  int degree = readPictureDegree(sdcardTempFile.getAbsolutePath());
	  Bitmap newbitmap = rotaingImageView(degree, cbitmap);
	  saveBitmap(newbitmap);
	  
  }
  
  /**
   * Maps the EXIF orientation tag to an angle: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
   * and 270. Every other value, including the mirrored ones, gives 0, and so does a read error.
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

  /*
   * 旋转图片
   * @param angle
   * @param bitmap
   * @return Bitmap
   */
  public  Bitmap rotaingImageView(int angle , Bitmap bitmap) { 
      //旋转图片 动作 
      Matrix matrix = new Matrix();;
      System.out.println("angle1="+angle);
      // A 90 or 270 degree turn swaps the sides, so 2000x1500 becomes 1500x2000; the filter flag
      // passed to createBitmap smooths the resampling.
      matrix.postRotate(angle);
      System.out.println("angle2="+angle);
      // 创建新的图片
      Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
              bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
      return resizedBitmap;
  }
  
	/**
	 * Calls initTempFilePath first, so the rotated image goes to a new timestamp file, or over the
	 * source when both names fall in the same second; the source has already been decoded by then.
	 * The image is written as JPEG at quality 100, and IO errors are ignored.
	 */
	private void saveBitmap(Bitmap mBitmap){	
		try{
			initTempFilePath();
			FileOutputStream outStream = new FileOutputStream(sdcardTempFile);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();			
		}catch(IOException ex){
			
		}
	}


	private void initView() {
		imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		jackInfo = eaApp.getCurJackInfo();
		templateFolder = "template";
		topBarHolder=new TopBarViewHolder(this);
		topBarHolder.setTitleContent(R.string.device_config_title);
		topBarHolder.setOnTopButtonClickedListener(this);
		img = (ImageView) this.findViewById(R.id.device_config_img);
		img_linear = (LinearLayout) findViewById(R.id.device_config_img_linear);
		editImg = (ImageView) findViewById(R.id.device_config_edit);
		img_linear.setOnClickListener(this);
		editImg.setOnClickListener(this);
		ImageView album = (ImageView) findViewById(R.id.album);
		ImageView camera = (ImageView) findViewById(R.id.camera);
		album.setOnClickListener(this);
		camera.setOnClickListener(this);

		nameEdt = (EditText) findViewById(R.id.device_config_nameEdt);
		nameContentView=findViewById(R.id.device_config_nameContent);
		
		saveBtn = (Button) findViewById(R.id.device_config_saveBtn);
		saveBtn.setOnClickListener(this);

		imgFloder = eaApp.getImgDir();
		String name = jackInfo.getJackName();
		imgFileName = jackInfo.getJackImgPath();
		nameEdt.setText(name);

		mPopWindow = new EAPopWindow(this, this);
		if (imgFileName != null && !imgFileName.equals("")) {
			String filePath;
			// Stored jack image names are relative: template images resolve under eaApp's template
			// folder and others under the image folder. A missing file leaves the layout's default
			// image.
			if (ImageLoadUtil.isTemplateImg(this, imgFileName)) {
				filePath = eaApp.getTemplateFolder() + File.separator + imgFileName;
			} else {
				filePath = eaApp.getImgDir() + File.separatorChar + imgFileName;
			}

			File file = new File(filePath);
			if (file.exists()) {
				showImg(filePath, null);
			}
		}
		
		 // From here on crop holds pixels, and every later read of it, in cutPhoto and pick, gets
		 // the converted size.
		 crop= ScreenUtil.dip2px(this, crop); 
		 
		 
		topContentHolder	= new TopContentViewHolder(this);
		preUtil=new PreferenceUtil(this);
		 imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		 // 6: device edit guide flag
		 boolean init = preUtil.isInit(6);
			
		 requestCode = getIntent().getIntExtra("REQUEST", 0);
		 
		// While guide flag 6 is pending, the form starts hidden and locked; tapping the guide
		// image or its content calls completeInit(true).
		if (init) {
			topContentHolder.setImgClickListener(imgClickListener);
			completeInit(false);
			
		    
		}
	
	}
	
	/**
	 * Switches between guide mode (false: name row invisible, save disabled, left button hidden)
	 * and edit mode (true). In edit mode the save label always ends as device_config_save, since
	 * it is set after the requestCode 1 label. Edit mode also saves flag 6 and opens the keyboard
	 * on the name.
	 */
	private void completeInit(boolean init) {
		topContentHolder.setVisibility(init);
		int visibility=init?View.VISIBLE:View.INVISIBLE;
		nameContentView.setVisibility(visibility);
		
		saveBtn.setEnabled(init);
		topBarHolder.setLeftBtnVisibility(visibility);
		if (requestCode==1) {
			saveBtn.setText(R.string.device_config_saveBtn_init);
		}
		if (init) {
			preUtil.saveFlag(6);
			
			showSoftInput(nameEdt);
			topBarHolder.setLeftImgBtnVisibility(visibility);
			saveBtn.setText(getResources().getString(R.string.device_config_save));
			
		}
	}
	
	TopContentViewHolder.OnTopContentImgClickListener imgClickListener=new TopContentViewHolder.OnTopContentImgClickListener() {
		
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
	 * Puts the cursor after the last character, so with a 4-letter name the selection is 4, and
	 * then forces the keyboard open.
	 */
	public void showSoftInput(EditText v) {
		String text=v.getText().toString();
		int length=0;
		if (text!=null) {
			length=text.length();
		}
		 v.requestFocus(View.FOCUS_RIGHT);  
		 v.setSelection(length);  
		 v.setCursorVisible(true); 
		 imm.showSoftInput(v, InputMethodManager.SHOW_FORCED); 
			 
	}
	
	public void hideSoftInput() {
		 try {
			imm.hideSoftInputFromWindow(nameEdt.getWindowToken(),0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存插座
	 */
	private void save() {
		String name = nameEdt.getText().toString();

		// Names must be 2 to 30 characters inclusive: one character is rejected and 30 are
		// accepted. Only a valid name starts UpdateJackInfoAsyncTask with the session id, and its
		// results return through m_handler.
		if (TextUtils.isEmpty(name)) {
			showToastMessage(this.getResources().getString(R.string.device_config_name_empty), Toast.LENGTH_SHORT);
		} else if (name.length() < 2 || name.length() > 30) {
			showToastMessage(this.getResources().getString(R.string.device_config_name_length), Toast.LENGTH_SHORT);
		} else {
			UpdateJackInfoAsyncTask task=new UpdateJackInfoAsyncTask(this, m_handler, jackInfo);
			task.execute(eaApp.getCurUser().getSessionId(),name);
			
		}

		

	}

	private void showPopWindow() {
		// The keyboard is hidden first so that it does not cover the popup anchored at the bottom
		// of the content view.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdt.getWindowToken(), 0);
		mPopWindow.showAtLocation((View) findViewById(R.id.device_config_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	private void takePhoto(int flag) {
		Map<String, Object> info = new HashMap<String, Object>();
		// Without mounted external storage, message 4 makes the handler show the storage tip and
		// no picker is launched.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果不存在SD卡，进行提示

			info.clear();
			info.put("msg", this.getResources().getString(R.string.device_config_sd));
			EventManager.sendMsgToHandle(m_handler, 4, info);
		} else {
			info.clear();
			// Each launch gets a fresh timestamp file, which the camera and the gallery are told
			// to write to directly.
			initTempFilePath();
			if (flag == FLAG_TAKE) {
				// The check only decides whether the failure tip is posted through message 4.
				boolean isOK =CameraUtil.checkCamera();
				if (!isOK) {
					info.clear();
					info.put("msg", this.getResources().getString(R.string.device_config_camera_fail));
					EventManager.sendMsgToHandle(m_handler, 4, info);
				}
				take();
			} else if (flag == FLAG_PICK) {
				pick();
			} else if (flag == FLAG_TEMPLATE) {
				selectFromTemplate();
			}
			// The popup is closed only on the branch where storage is mounted.
			mPopWindow.dismiss();
		}
	}

	/**
	 * The name is the current time to the second in the pattern yyyyMMddHHmmss, so 14 digits,
	 * followed by .png, placed in imgFloder.
	 */
	public void initTempFilePath() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		tempFileName = formatter.format(curDate) + ".png";
		String photoPath = imgFloder + File.separator + tempFileName;
		sdcardTempFile = new File(photoPath);

	}

	/**
	 * Decodes the file at full size and shows it; a missing file gives a toast with its path. A
	 * non-null tempPath is the upload name and passes the bitmap to saveDevicePhoto, null if the
	 * file was missing. initView passes null, so a stored image is only shown.
	 */
	private void showImg(String photoPath,String tempPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		File file = new File(photoPath);
		Bitmap bmp = null;
		if (file.exists()) {
			bmp = BitmapFactory.decodeFile(photoPath, options);
			img.setImageBitmap(bmp);
		} else {
			showToastMessage(getResources().getString(R.string.device_config_path_fail) + photoPath, Toast.LENGTH_LONG);
		}
		
		if (tempPath!=null) {

			saveDevicePhoto(bmp,tempPath);
		}

	}

	private void take() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to sdcardTempFile, which the request 100 branch of
		// onActivityResult reads.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("android.intent.extra.screenOrientation",true); 
		startActivityForResult(intent, 100);
	}

	private void pick() {
		// 选择图片库
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The crop extras ask the gallery to crop into sdcardTempFile and to answer as request
		// 101. If the gallery returns only a Uri, the 101/102 branch crops it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, 101);
	}

	private void selectFromTemplate() {
		Intent intent = new Intent();
		intent.setClass(this, DeviceTemplateActivity.class);
		// The request code routes the answer to the template branch of onActivityResult.
		startActivityForResult(intent, FLAG_TEMPLATE);
		setAnim(ActivityCodeUtil.ANIM_BOTTOM_TOP);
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
	
	private void recyleBitmap(){
		// Releases the guide image held by topContentHolder and then requests garbage collection.
		topContentHolder.recyleBitmap();
		System.gc();
	}

	@Override
	public void onLeftImgBtnClicked() {
		onFinish();
		
	}
	
	/**
	 * In initial configuration (requestCode 1), leaving also ends a guide that is still visible.
	 * It opens DeviceTreeListActivity when the container lacks it and drops MoreActivity from the
	 * container. Every path then hides the keyboard and finishes with the left-right animation.
	 */
	public void onFinish() {
		if (requestCode==1) {
			boolean isExist = ActivityContainer.getInstance().selectActivity(DeviceTreeListActivity.class);
			int topVisibility = topContentHolder.getVisibility();
			if (topVisibility==View.VISIBLE) {
				completeInit(true);
			}
			if (!isExist) {
				
				doStartActivity(this, DeviceTreeListActivity.class);
				
			} 
			if (ActivityContainer.getInstance().selectActivity( MoreActivity.class)) {
				  ActivityContainer.getInstance().remove(MoreActivity.class);
			} 
		}
		try {
			hideSoftInput();
		} catch (Exception e) {
		}
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs onFinish instead of super.onKeyDown.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			onFinish();
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the left image button has an action on this screen.
	 */
	@Override
	public void onRightImgBtnClicked() {
	
	}

	@Override
	public void onLeftTextBtnClicked() {
		
	}

	@Override
	public void onRightTextBtnClicked() {
		
	}

	

}
