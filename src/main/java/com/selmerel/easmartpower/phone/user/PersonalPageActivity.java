/*
 * Shows the signed-in user's profile page with two tabs: profile rows that open editing screens
 * and a paged operation log. The log loads 10 entries at a time through PersonalLogsAsynctask into
 * tempData; m_handler then appends them to list and refreshes the adapter, and scrolling to the
 * footer fetches the next page by the last entry's time. Changing the head picture goes through a
 * popup: the camera (rotate, save, crop), the gallery (crop), or a template. Each path ends at
 * request code 3, which uploads the picture, or at showHead. The temp file fields carry state
 * between those calls.
 */
package com.selmerel.easmartpower.phone.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.adapter.PersonalLogAdapter;
import com.selmerel.asynctask.logs.PersonalLogsAsynctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ImageSave;
import com.selmerel.commons.PictureUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.UploadImage;
import com.selmerel.commons.UserHeadTemplet;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.EAPopWindow;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopContentViewHolder;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.velneria.vo.asyncJson.logs.PersonalLogInfo;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.user.UserImageVO;
import com.velneria.vo.user.UserThemeVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PersonalPageActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,TopBarViewHolder.OnTopButtonClickedListener {

	/**
	 * Every log entry loaded so far; the adapter renders this list, and refreshComplete appends
	 * each new page to it.
	 */
	private List<PersonalLogInfo> list;
	/**
	 * Buffer for one page from the task, cleared before each request so refreshComplete never
	 * appends the same page twice.
	 */
	private List<PersonalLogInfo> tempData;
	private TextView personal_name, personal_sex, operationlog,person_realname;
	private TextView personal, person_info_line;
	private RelativeLayout personalinfo,personal_headedit;
	private RelativeLayout personal_bg;
	private LinearLayout personal_ercode, personal_usersex, personal_username,
			personal_useremail,personal_phone;
	private View moreView,leftLine;
	private ListView personallog;
	private ImageView personal_head, personal_edit3, personal_edit2,
			personal_icon1;
	private TextView personal_email,personal_phone_number,personal_phone_bind,personal_phone_cp;
	private TextView personal_log_empty_txt;
	private EAPopWindow mPopWindow;
	/**
	 * Last picture decoded for upload, kept until the upload success message so the handler can
	 * show it.
	 */
	private Bitmap photo;
	private String imgFloder;
	/**
	 * Crop output size in pixels, equal to 80 dp on this screen.
	 */
	private int crop;
	private PersonalLogAdapter adapter;
	private String imgFileName;
	/**
	 * Index of the last visible list row, footer included, updated on every scroll.
	 */
	private int lastItem;
	/**
	 * Number of log entries at the last refresh, which is also the footer row's index.
	 */
	private int count;
	/**
	 * Current picture file; initTempFilePath replaces it with a fresh timestamped path, so it
	 * changes during the camera flow.
	 */
	private File sdcardTempFile;
	/**
	 * Second-resolution timestamp, so two calls within the same second produce the same name.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	private String templateFolder;
	private String tempFileName;
	
	//底部引导条
	private PreferenceUtil preUtil;
	private TopContentViewHolder topContentHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalindex);
		imgFloder = eaApp.getImgDir();
		// For example, at density 2.0 this is (int)(80 * 2.0 + 0.5) = 160 px.
		crop = dip2px(this, 80);
		init();

	}

	/**
	 * 初始化
	 */
	public void init() {

		mPopWindow = new EAPopWindow(this, this);
		list = new ArrayList<PersonalLogInfo>();
		tempData = new ArrayList<PersonalLogInfo>();
		// 添加顶部事件
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.personal_homepage);
		topBarHodler.setRightTextContent(R.string.devicelist_dialog_setting);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);

		personalinfo = (RelativeLayout) findViewById(R.id.personal);
		personal_bg = (RelativeLayout) findViewById(R.id.personal_bg);
		personal_ercode = (LinearLayout) findViewById(R.id.personal_ercode);
		personal_usersex = (LinearLayout) findViewById(R.id.personal_usersex);
		personal_username = (LinearLayout) findViewById(R.id.personal_username);
		personal_phone = (LinearLayout) findViewById(R.id.personal_phone);
		View personalImg=findViewById(R.id.personal_phone_img);
		personal_useremail = (LinearLayout) findViewById(R.id.personal_useremail);
		person_info_line = (TextView) findViewById(R.id.person_info_line);
		personal_email = (TextView) findViewById(R.id.personal_email);
		personal_name = (TextView) findViewById(R.id.personal_name);
		personal_phone_number=(TextView)findViewById(R.id.personal_phone_number);
		personal_phone_cp=(TextView)findViewById(R.id.phone_number);
		personal_phone_bind=(TextView)findViewById(R.id.personal_phone_bind);
		personal_sex = (TextView) findViewById(R.id.personal_sex);
		moreView = getLayoutInflater().inflate(R.layout.load, null);

		personallog = (ListView) findViewById(R.id.personallog);
		personal_head = (ImageView) findViewById(R.id.personal_head);
		operationlog = (TextView) findViewById(R.id.operationlog);
		personal_log_empty_txt = (TextView) findViewById(R.id.personal_log_empty_txt);
		personal = (TextView) findViewById(R.id.personalinfo);
		person_realname = (TextView) findViewById(R.id.person_realname);
    	personal_icon1 = (ImageView) findViewById(R.id.personal_icon1);
		personal_edit3 = (ImageView) findViewById(R.id.personal_edit3);
		personal_edit2 = (ImageView) findViewById(R.id.personal_edit2);
		personal_headedit=(RelativeLayout)findViewById(R.id.personal_headedit);
		leftLine = findViewById(R.id.personalline);
		personal_email.setText(curUser.getEmail());
		personal_phone_number.setText(getPhoneNumber());
		personal_phone_cp.setText(getPhoneNumber());
		personal_name.setText(curUser.getTitle());
		person_info_line.setBackgroundColor(getResources().getColor(
				R.color.red));
		topContentHolder=new TopContentViewHolder(this);

		personallog.setOnScrollListener(this);
		personal_bg.setOnClickListener(this);
		operationlog.setOnClickListener(this);
		personal.setOnClickListener(this);
		personal_ercode.setOnClickListener(this);
		// Numbers starting with "O" hide the email and phone rows and leave the sex, name, phone
		// and email rows without click listeners.
		if (eaApp.getCurUser().getPhoneNumber().startsWith("O")){
			personal_useremail.setVisibility(View.GONE);
			personal_phone.setVisibility(View.GONE);
			LinearLayout.LayoutParams ll=(LinearLayout.LayoutParams)personal_username.getLayoutParams();
			ll.topMargin=0;
			personal_phone.setLayoutParams(ll);
			personalImg.setVisibility(View.GONE);
			View emailImg=findViewById(R.id.personal_email_img);
			emailImg.setVisibility(View.GONE);
		} else {
			personal_usersex.setOnClickListener(this);
			personal_username.setOnClickListener(this);
			personal_phone.setOnClickListener(this);
			personal_useremail.setOnClickListener(this);
		}
		adapter = new PersonalLogAdapter(this, list);
		// The footer must be added before setAdapter so it sits at index list.size(), which the
		// scroll check relies on.
		personallog.addFooterView(moreView);
		personallog.setAdapter(adapter);

		selectHead(personal_head);
		person_realname.setText(curUser.getTitle());
		// First page, with an empty last time; later pages pass "more" and the oldest loaded
		// entry's time.
		refreshLogStart("frist","");
		
		if(!isChiniese()){
			personal_phone.setVisibility(View.GONE);
			personalImg.setVisibility(View.GONE);
		}
	}
	/**
	 * Keeps the first three and everything from the eighth character on, so 12345678901 becomes
	 * 123****8901; it requires at least seven characters.
	 */
	private String getPhoneNumber(){
		 return curUser.getPhoneNumber().substring(0, 3)+"****"+curUser.getPhoneNumber().substring(7);
	}

	/**
	 * Requests ten entries older than lastTime using the session id; the task reports back through
	 * m_handler.
	 */
	private void refreshLogStart(String refreshType,String lastTime) {
		tempData.clear();
		PersonalLogsAsynctask task = new PersonalLogsAsynctask(this, m_handler,
				tempData, refreshType);
		task.execute(curUser.getSessionId(), "10",lastTime);
	}

	/**
	 * Runs on message 2308 or GETMYLOG_SUCC. It adds the fetched page to the list, hides the
	 * loading footer, and shows the left line only when there is at least one entry.
	 */
	private void refreshComplete() {
		if (adapter != null) {
			list.addAll(tempData);
			adapter.notifyDataSetChanged();
		}
		count = list.size();
		logEmptyTip();
		moreView.setVisibility(View.GONE);
			// The left line is shown only when at least one entry exists.
			if(count>=1){
			    leftLine.setVisibility(View.VISIBLE);
			}else{
				leftLine.setVisibility(View.GONE);
			}
	}
	
	/**
	 * Picks the header background from the saved theme: the White theme uses the blue text color,
	 * and any other theme uses the "top_background" value from TempThemeFilter. It then recolors
	 * the three edit icons.
	 */
	public void setTheme(){
		int curTheme=getSavedTheme();
		int person_bg;
		if(curTheme!=EAThemeEnum.White.getValue()){
			person_bg=TempThemeFilter.getResIdByName("top_background");
		}else{
			person_bg=getResources().getColor(R.color.text_color_blue);
		}
		int person_bg_color=TempThemeFilter.getResIdByName("person_edit_bg");
		int pen_one_color=TempThemeFilter.getResIdByName("person_pen_bg_one");
		int pen_two_color=TempThemeFilter.getResIdByName("person_pen_bg_two");
    	Drawable drawable_icon=getResources().getDrawable(R.drawable.v12_personal_iconbg2);
        Drawable drawable_edit3=getResources().getDrawable(R.drawable.v12_personal_edit3);
        Drawable drawable_edit2=getResources().getDrawable(R.drawable.v12_personal_edit2);
        Bitmap bit_icon=ImageLoadUtil.toDrawablescale(person_bg_color, drawable_icon);
        Bitmap bit_edit3=ImageLoadUtil.toDrawablescale(pen_two_color, drawable_edit3);
        Bitmap bit_edit2= ImageLoadUtil.toDrawablescale(pen_one_color, drawable_edit2);
		topBarHodler.changeWhitTheme(person_bg,-1);
		personal_headedit.setBackgroundColor(person_bg);
		personal_icon1.setImageBitmap(bit_icon);
		personal_edit3.setImageBitmap(bit_edit3);
		personal_edit2.setImageBitmap(bit_edit2);
	}
	/**
	 * Returns 0 when no theme is stored for this user; a stored value must parse as an integer.
	 */
	private int getSavedTheme(){
		UserThemeController themeController=new UserThemeController(this);
		UserThemeVO themeVo=themeController.getThemeInfo(curUser.getUserName());
		int value=0;
		if(themeVo!=null){
			value=Integer.parseInt(themeVo.getCurTheme());
		}
		return value;
	}

	/**
	 * Re-reads every displayed field from curUser each time the page comes to the front, so values
	 * edited on the screens it opened show on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		personal_name.setText(curUser.getTitle());
		// Only these two stored values map to a localized label; anything else shows blank.
		if ("男".equals(curUser.getSex())) {
			personal_sex.setText(getResources().getString(
					R.string.personal_checkbox_man));

		} else if ("女".equals(curUser.getSex())) {
			personal_sex.setText(getResources().getString(
					R.string.personal_checkbox_womean));
		} else {
			personal_sex.setText("");
		}

		person_realname.setText(curUser.getTitle());
		personal_email.setText(curUser.getEmail());
		personal_phone_number.setText(getPhoneNumber());
		personal_phone_cp.setText(getPhoneNumber());
		if(curUser.isBinding()){
			personal_phone_bind.setText(R.string.person_phone_binded);
		}else{
			personal_phone_bind.setText(R.string.person_phone_bind);
		}
		setTheme();
	}

	/**
	 * Maps task message codes to the UI. UPLOADHEAD_SUCC shows the head from photo, so photo must
	 * still hold the uploaded bitmap at that point.
	 */
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundledata = msg.getData();
				String info = bundledata.getString("msg");
                switch (msg.what) {
                // 2309 opens the progress dialog with the message bundle; 4 is the toast code that
                // takepicture sends when the camera check fails.
                case 2309:
                	showProgressDialog(bundledata);
                	break;
                case ConstantInterface.NETWORK_ERROR:
                	disProgressDialogWithoutToast(info);
                	break;
                case 4:
                	showToastMessage(info,Toast.LENGTH_SHORT);
                	break;
                case 2308:
                case ConstantInterface.GETMYLOG_SUCC:
                	disProgressDialogWithoutToast("");
                	refreshComplete();
                	break;
                case ConstantInterface.GETMYLOG_EXCEPTION:
                	dismissProgressDialog(info);
                	break;
                case ConstantInterface.UPLOADHEAD_SUCC:
                	dismissProgressDialog("保存成功");
                    showHead(photo);
                    break;
                case ConstantInterface.UPLOADHEAD_FAIL:
					dismissProgressDialog("修改头像失败");
					break;
                case ConstantInterface.UPLOADHEAD_EXCEPTION:
					dismissProgressDialog("修改头像异常");
					break;
                case ConstantInterface.GETMYLOG_FAIL:
                	dismissProgressDialog("刷新失败");
                	break;
                case ConstantInterface.USER_OFFLINE:
                	showLogout(info);
                	break;
                default:
                	break;
                }
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first three cases are buttons in the head picture popup, which is created with this
		// activity as its listener.
		case R.id.common_pop_takePhotoBtn:
			takepicture();
			break;
		case R.id.common_pop_pickPhotoBtn:
			pickpicture();
			break;
		case R.id.common_pop_templateBtn:
			Intent intent = new Intent();
			intent.setClass(this, UserHeadTempletActivity.class);
			// Request code 2 returns the chosen template's name in the "head" extra.
			startActivityForResult(intent, 2);
			mPopWindow.dismiss();
			break;
		case R.id.personal_bg:
			showPopWindow();
			break;
		// Switches to the log tab: it colors the tab red, hides the profile rows and shows the
		// empty tip if no entries exist.
		case R.id.operationlog:
			operationlog.setTextColor(getResources().getColor(R.color.red));
			personal.setTextColor(getResources().getColor(R.color.text_color_b));
			personalinfo.setVisibility(View.GONE);
			personallog.setVisibility(View.VISIBLE);
			logEmptyTip();
			break;
		case R.id.personalinfo:
			personalinfo.setVisibility(View.VISIBLE);
			personallog.setVisibility(View.GONE);
			personal_log_empty_txt.setVisibility(View.GONE);
			personal.setTextColor(getResources().getColor(R.color.red));
			operationlog.setTextColor(getResources().getColor(R.color.text_color_b));
			// The guide overlay appears only for unbound users when isChiniese() is true,
			// PreferenceUtil flag 8 reports init, and the number doesn't start with "O";
			// completeInit(false) then disables the page until the overlay is clicked.
			if(isChiniese()&&!curUser.isBinding()){
				preUtil = new PreferenceUtil(this);
				boolean isInit= preUtil.isInit(8);
				if(isInit&& !eaApp.getCurUser().getPhoneNumber().startsWith("O")){
				topContentHolder.setImgClickListener(imgClickListener);
				completeInit(false);
				}
			}
			break;
		case R.id.personal_useremail:
			doStartActivityForResult(this, ModifyInfoActivity.class, ModifyInfoActivity.EMAIL);
			break;
		case R.id.personal_phone:
			doStartActivityForResult(this, PhoneBindActivity.class, 0);
			break;
		case R.id.personal_ercode:
			doStartActivityForResult(this, ModifyInfoActivity.class, ModifyInfoActivity.TWOCODE);
			break;
		case R.id.personal_username:
			doStartActivityForResult(this, ModifyInfoActivity.class, ModifyInfoActivity.USERNAME);
			break;
		case R.id.personal_usersex:
			doStartActivityForResult(this, ModifyInfoActivity.class, ModifyInfoActivity.USERSEX);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the empty-log tip exactly when list is empty.
	 */
	public void logEmptyTip() {
		if (list.size() == 0) {
			personal_log_empty_txt.setVisibility(View.VISIBLE);
		} else {
			personal_log_empty_txt.setVisibility(View.GONE);
		}
	}

	// 从相册选择
	public void pickpicture() {
		// A fresh temp path is made before the picker starts so the crop output lands in a file
		// that case 3 can decode.
		initTempFilePath();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);

		// Request code 3 is shared with startPhotoZoom, so onActivityResult handles both the same
		// way.
		startActivityForResult(intent, 3);
		mPopWindow.dismiss();
	}

	// 拍照
	public void takepicture() {
		// If the camera check fails, an error toast goes through the handler and the popup stays
		// open.
		boolean isOK = CameraUtil.checkCamera();
		if (!isOK) {
			HashMap<String, Object> info = new HashMap<String, Object>();
			info.put("msg",
					getResources().getString(R.string.device_config_camera_fail));
			EventManager.sendMsgToHandle(m_handler, 4, info);
		} else {
			initTempFilePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, true);
			// Request code 1 sends the captured file into the rotate-and-crop path.
			startActivityForResult(intent, 1);
			mPopWindow.dismiss();
		}
	}

	public void initTempFilePath() {
		Date curDate = new Date(System.currentTimeMillis());
		// Names look like yyyyMMddHHmmss.png inside the app image directory from
		// eaApp.getImgDir().
		tempFileName = formatter.format(curDate) + ".png";
		String photoPath = imgFloder + File.separator + tempFileName;
		sdcardTempFile = new File(photoPath);
	}

	private void showPopWindow() {
		mPopWindow.showAtLocation((View) findViewById(R.id.personal_context),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 10 entries the footer is index 10; firstVisibleItem 4 with 7 visible gives 4 + 7 -
		// 1 = 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading the next page happens only when the footer is the last visible row and scrolling
		// has stopped; an empty list never pages.
		if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
			if(list.size()>0){
				moreView.setVisibility(View.VISIBLE);
				// The oldest loaded entry's time is the cursor for the next ten.
				String lastItemTime = list.get(list.size() - 1).getTime();
				refreshLogStart("more",lastItemTime);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// Cancelled results are ignored, so the temp file fields keep their last values.
		if (resultcode == RESULT_OK) {
			switch (requestcode) {
			// Request code 0 has no body of its own and runs the camera case.
			case 0:

			case 1:
				// convertBmp saves the rotated picture under a new temp name, so uri points to
				// that rotated copy unless decoding failed.
				convertBmp();
				Uri uri = Uri.fromFile(sdcardTempFile);
				initTempFilePath();
				// Both names come from the same per-second format; if they collide, the "crop"
				// prefix keeps the crop output from overwriting its own source.
				if (Uri.fromFile(sdcardTempFile).equals(uri)) {
					tempFileName = "crop" + tempFileName;
					sdcardTempFile = new File(imgFloder + File.separator + tempFileName);
				}
				startPhotoZoom(uri);
				break;
			case 2: {
				// The chosen template is only shown locally here; this path doesn't call
				// uploadImageToSer.
				String selectHead = data.getStringExtra("head");
				Bitmap bm = UserHeadTemplet.getUserHead(selectHead + ".png",
						PersonalPageActivity.this);
				showHead(bm);
				break;
			}
			case 3:
				// If the picker ignored EXTRA_OUTPUT, the file is missing but the result carries a
				// URI; that URI goes to the crop screen, which returns here again with code 3.
				if (!sdcardTempFile.exists() && data != null && data.getData() != null) {
					startPhotoZoom(data.getData());
					break;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// Decodes at full size; photo is kept so the upload success message can show it.
				photo = BitmapFactory.decodeFile(sdcardTempFile
						.getAbsolutePath(), options);
				uploadImageToSer(photo);
				mPopWindow.dismiss();
				break;
			}
		}
	}

	// 上传图片到服务器
	public void uploadImageToSer(Bitmap photo) {
		// The timestamp passed to UploadImage.uploadhead has second resolution, like the temp
		// names.
		Date date = new Date(System.currentTimeMillis());
		String imagepath = formatter.format(date);
		UploadImage.uploadhead(photo, imagepath, PersonalPageActivity.this,
				m_handler, curUser);
	}

	/**
	 * The stored path is tried first as a template name and then as a file on disk; without a
	 * stored record the default head is used.
	 */
	public void selectHead(ImageView userhead) {
		UserImageController controller = new UserImageController(this);
		UserImageVO vo = controller.findUserImagepath(curUser.getUserName());
		if (vo != null) {
			String imagepath = vo.getUserImagepath();
			Bitmap bm = UserHeadTemplet.getUserHead(imagepath, this);
			if (bm != null) {
				showHead(bm);
			} else {
				Bitmap diskBm = ImageSave.getDiskBitmap(imagepath);
				showHead(diskBm);
			}
		} else {
			Bitmap Default = BitmapFactory.decodeResource(getResources(),
					R.drawable.v12_user_defaulthead);
			showHead(Default);
		}
	}

	/**
	 * A null bitmap, for example an unreadable disk file, falls back to the default head before
	 * PictureUtil.getPersonalhead shapes it.
	 */
	public void showHead(Bitmap bm) {
		Bitmap bitmap = bm;
		if (bm == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.v12_user_defaulthead);
		} 
		personal_head.setImageBitmap(PictureUtil.getPersonalhead(bitmap));
	}

	/**
	 * Asks the system crop screen for a square of crop by crop pixels written to sdcardTempFile;
	 * the result comes back as request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}

	/**
	 * Decodes at half width and height (4000x3000 becomes 2000x1500) and returns without saving if
	 * the file can't be decoded.
	 */
	public void convertBmp() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		Bitmap cbitmap = BitmapFactory.decodeFile(
				sdcardTempFile.getAbsolutePath(), opts);
		if (cbitmap == null) {
			return;
		}
		// Applies the EXIF rotation so the picture sent to cropping is upright.
		int degree = readPictureDegree(sdcardTempFile.getAbsolutePath());
		Bitmap newbitmap = rotaingImageView(degree, cbitmap);
		saveBitmap(newbitmap);
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation, including mirrored ones, leaves degree at 0, as does an
			// IOException.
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

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 *            旋转的角度
	 * @param bitmap
	 *            原图片
	 * @return Bitmap
	 */
	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		System.out.println("angle1=" + angle);
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
				.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	private void saveBitmap(Bitmap mBitmap) {
		try {
			// Points sdcardTempFile at a new timestamped file before writing, so the caller reads
			// the saved copy through that field.
			initTempFilePath();
			FileOutputStream outStream = null;
			outStream = new FileOutputStream(sdcardTempFile);
			// Writes JPEG at quality 100; an IOException is swallowed, leaving no file at the new
			// path.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Rounds half up; for example, 80 dp at density 1.5 gives (int)(120 + 0.5) = 120.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
	@Override
	public void onRightImgBtnClicked() {
	}
	@Override
	public void onLeftTextBtnClicked() {
		// Calls finish directly and skips the device list check that doFinish makes.
		finish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
	@Override
	public void onRightTextBtnClicked() {
		doStartActivity(this, PersonalSettingActivity.class);
	}

	/**
	 * Enables or disables every interactive row together with the overlay's visibility; flag 8 is
	 * saved only on completion. That call needs preUtil, which is set only on the profile tab path
	 * that attaches this listener.
	 */
	private  void completeInit(boolean isComplete){
		topContentHolder.setVisibility(isComplete);
		personal_usersex.setEnabled(isComplete);
		personal_username.setEnabled(isComplete);
		personallog.setEnabled(isComplete);
		personal_bg.setEnabled(isComplete);
		operationlog.setEnabled(isComplete);
		personal.setEnabled(isComplete);
		personal_ercode.setEnabled(isComplete);
		personal_phone.setEnabled(isComplete);
		personal_useremail.setEnabled(isComplete);
		if(isComplete)
		preUtil.saveFlag(8);
	}
	
	/**
	 * Either tap on the guide overlay ends it and re-enables the page.
	 */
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// doFinish runs before the default back handling.
			doFinish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void doFinish(){
		// If no DeviceTreeListActivity is held in ActivityContainer, one is started before this
		// page finishes.
		if(ActivityContainer.getInstance().getActivity(DeviceTreeListActivity.class)==null){
			doStartActivity(this, DeviceTreeListActivity.class);
		}
		super.doFinish();
	}
}
