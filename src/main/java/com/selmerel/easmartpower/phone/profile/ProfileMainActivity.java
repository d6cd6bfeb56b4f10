/*
 * Drives the screen for one profile taken from the application's current profile, in two modes
 * picked by the REQUEST extra: state 1 builds a new profile locally and sends it to the server
 * from the right top-bar button, while any other state loads the profile's details from the server
 * and sends each edit at once. Schedule, alarm switch, header photo, run and stop actions all go
 * out through async tasks that answer by message code to m_handler, whose handler redraws the
 * header, time row or device grid, or rolls the time back on failure. A linked profile uses an
 * hour range from workTimeInfo, any other an alarm time and switch from alarmInfo;
 * tempWorkTimeInfo, tempdate and isAlarmEnable keep the last shown values for that rollback. The
 * header photo goes from camera, gallery or template through crop into a timestamped file in the
 * profile image folder, then is uploaded and redrawn.
 */
package com.selmerel.easmartpower.phone.profile;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.profile.AbtainProfileInfoLinkedTask;
import com.selmerel.asynctask.profile.AbtainProfileInfoTask;
import com.selmerel.asynctask.profile.AddProfileInfoLinkedTask;
import com.selmerel.asynctask.profile.AddProfileInfoTask;
import com.selmerel.asynctask.profile.ExcuteProfileLikedTask;
import com.selmerel.asynctask.profile.ExcuteProfileTask;
import com.selmerel.asynctask.profile.GetProfilePhotoTask;
import com.selmerel.asynctask.profile.SetProfileAlarmEnableTask;
import com.selmerel.asynctask.profile.SetProfileAlarmTimeTask;
import com.selmerel.asynctask.profile.SetProfileDetectTimeTask;
import com.selmerel.asynctask.profile.SetProfilePhotoTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAShadowObject;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.component.EAPopWindow;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.component.profile.DeviceListImageView;
import com.selmerel.component.profile.ProfileAlarmMenuViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.view.Switch;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EADeviceCodeEnum;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.profile.PAlarmInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.PWorkTimeInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ProfileMainActivity   
 * @Description: 情景模板页面
 *
 */
public class ProfileMainActivity extends BaseActivity{
	
	/**
	 * FLAG_TAKE:用于标记当前是 调用拍照  
	 */
	private static final int FLAG_TAKE = 0;
	
	/**
	 * FLAG_PICK:用于标记当前选择从本地取图片标识.
	 */
	private static final int FLAG_PICK = 1;
	
	/**
	 * FLAG_TEMPLATE:用于标记当前 选择模板图片标识.
	 */
	private static final int FLAG_TEMPLATE= 2;
	
	/**
	 * isTakePhoto:用于标记当前界面是否接受图片更新通知
	 */
	private boolean isTakePhoto; //屏蔽系统发送的应用回到前台重新刷新界面逻辑
	
	/**
	 * isOnCreate:用于标记当前界面是否启用对于用户操作的应用回到前台的刷新界面逻辑
	 */
    private boolean isOnCreate = true;  //屏蔽系统OnCreat时发送的应用回到前台重新刷新界面逻辑
	
	/**
	 *  头部 标题栏
	 */
	private TopBarViewHolder topBarHodler;
	
	/**
	 * 头部背景
	 */
	private ImageView headImage;
	
	/**
	 * 手动停止按钮
	 */
	private ImageView stop;
	
	/**
	 * 定时开关
	 */
	private Switch switcher;
	
	/**
	 * 编辑图片按钮
	 */
	private ImageView edit;
	
	/**
	 * 手动运行按钮
	 */
	private TextView start,time;
	
	/**
	 * 当前情景的保存文件路径
	 */
	private String imgFolder;
	
	/**
	 * 当前情景的保存文件名
	 */
	private String tempFileName;
	
	/**
	 * 当前模板的保存文件路径
	 */
	private String templateFolder;
	
	/**
	 * 临时temp文件
	 */
	private File sdcardTempFile;
	
	/**
	 * 当前图片的保存文件路径
	 */
	private String imgFilePath;
	
	/**
	 * 当前页面的状态
	 */
	private int curState;
	
	/**
	 * 当前情景模板的信息
	 */
	private ProfileInfo curProfileInfo;
	
	/**
	 * 用于拍摄图片文件名称的样式
	 */
	private SimpleDateFormat formatter;
	
	/**
	 * 当前图片增加的编辑弹出框
	 */
	private EAPopWindow headEditPopWindow;
	
	/**
	 * 时间设置编辑弹出框
	 */
	private EAStudyPopWindow timeEditPopWindow;
	
	/**
	 * 当前设备列表适配器
	 */
	private SelectedDevicesBaseAdapter deviceListAdapter;
	
	/**
	 * 当前的工作时间设置，主要用于关联情景
	 */
	private PWorkTimeInfo workTimeInfo;
	
	/**
	 * 用来回退至上次设置
	 */
	private PWorkTimeInfo tempWorkTimeInfo;
	
	/**
	 * 当前的定时时间设置，主要用于普通定时情景
	 */
	private PAlarmInfo alarmInfo;
	
	/**
	 * 记录当前是否开启定时
	 */
	private boolean isAlarmEnable;
	
	/**
	 * Holds the last shown alarm hour and minute so resetTime can restore them after a failed
	 * save; only its hours and minutes are ever read in this class.
	 */
	private Date tempdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_profile_main);
		initView();
		if (savedInstanceState != null) {
			EAShadowObject eaShadowObject = (EAShadowObject)savedInstanceState.getSerializable("SAVESTATE");
			if (eaShadowObject != null) {
				tempFileName = eaShadowObject.getTempFileName();
				// Only a non-empty saved name rebuilds the path; it replaces the name refresHead
				// took from the profile during initView, so a camera result arriving after the
				// activity was recreated still finds its capture target.
				if (tempFileName != null && !tempFileName.equals("")) {
					imgFilePath = imgFolder + File.separator + tempFileName;
					sdcardTempFile = new File(imgFilePath);
				}
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			final EAShadowObject eaShadowObject = new EAShadowObject();
			eaShadowObject.copyFromEAApplication(eaApp);
			eaShadowObject.setTempFileName(tempFileName);
			outState.putSerializable("SAVESTATE", eaShadowObject);
		} catch (Exception e) { //记录保存临时数据异常 不做任何处理
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		// A missing REQUEST extra gives 1, so the screen opens in create mode unless the caller
		// passes another value.
		curState = getIntent().getIntExtra("REQUEST", 1);
		curProfileInfo = eaApp.getCurProfileInfo();
		imgFolder = eaApp.getProfileImgDir();
		templateFolder =eaApp. getTemplateFolder();
		
		//动态设置头部标题栏具体属性
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(curProfileInfo.getTitle());
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(new MyOnTopButtonClickedListener());
		
		// In create mode the right text button saves the new profile; in other modes it opens
		// device selection (see onRightTextBtnClicked).
		if(curState == 1){
			topBarHodler.setRightTextContent(R.string.p_device_finish);
		}else{
			topBarHodler.setRightTextContent(R.string.p_device_edit);
		}
		
		//初始化头部背景的元素
		headImage = (ImageView)findViewById(R.id.image);
		final ProfileMainActivity.MyOnClickListener myOnClickListener = new MyOnClickListener();
		edit = (ImageView) findViewById(R.id.edit);
		start = (TextView) findViewById(R.id.start);
		stop = (ImageView) findViewById(R.id.stop);
		stop.setOnClickListener(myOnClickListener);
		start.setOnClickListener(myOnClickListener);
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		// Needs headImage, imgFolder and templateFolder, all set above; start and stop are found
		// first because later refreshes change them.
		refresHead(curProfileInfo.isOpened());
		
		//初始化时间栏的相应元素
		time = (TextView) findViewById(R.id.time);
		
		//添加对于定时开关按钮的监听
		switcher = (Switch)findViewById(R.id.timer_switcher);
		
		//初始化手动编辑时间的popwindow
		timeEditPopWindow = new EAStudyPopWindow(this);
		timeEditPopWindow.setOnProfileSaveListener(new MyOnProfileSaveListener());
		timeEditPopWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
		RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
		timeLayout.setOnClickListener(myOnClickListener);
		workTimeInfo = curProfileInfo.getpWorkTimeInfo();
		tempWorkTimeInfo = new PWorkTimeInfo();
		alarmInfo = curProfileInfo.getpAlarmInfo();
		// Seeds the rollback time from the profile's alarm time; only the hour and minute parts of
		// this Date are used afterwards.
		tempdate = new Date(2014,5,20,alarmInfo.getmTime().getHours(),alarmInfo.getmTime().getMinutes(),0);
		switcher.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		refreshTime();
		
		//初始化选中设备列表
		GridView selectedDevicePager = (GridView)findViewById(R.id.device_list);
		// A colour with zero alpha makes the grid's press selector invisible.
		selectedDevicePager.setSelector(new ColorDrawable(0x000000));
		deviceListAdapter = new SelectedDevicesBaseAdapter();
		selectedDevicePager.setAdapter(deviceListAdapter);
		
		// Create mode hides the edit and run buttons; other modes show them, wire the edit button,
		// build the photo popup and ask the server for the profile's details, and the handler
		// answers PROFILE_GET_INFO_SUCC with refreshView.
		if(curState == 1){
			edit.setVisibility(View.GONE);
			start.setVisibility(View.GONE);
		}else{
			start.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			
			//编辑情景背景
			edit.setOnClickListener(myOnClickListener);
			
			// headEditPopWindow only exists outside create mode, matching the edit button being
			// wired only there.
			headEditPopWindow = new EAPopWindow(this, myOnClickListener);
			if(curProfileInfo.isLinked()){
				AbtainProfileInfoLinkedTask abtainProfileInfoLinkedTask = new AbtainProfileInfoLinkedTask(this,m_handler,curProfileInfo);
				abtainProfileInfoLinkedTask.execute(eaApp.getCurUser().getSessionId());
			}else{
				AbtainProfileInfoTask abtainProfileInfoTask = new AbtainProfileInfoTask(this,m_handler,curProfileInfo);
				abtainProfileInfoTask.execute(eaApp.getCurUser().getSessionId());
			}
		}
		
	}
	
	/**
	 * refresHead:根据传来的 当前情景的状态 是否开启，刷新情景头部背景图像
	 * @param isOpen：传来的 当前情景的状态 是否开启
	 */
	private void refresHead(boolean isOpen){
		// The header is disabled while the profile is closed, in step with the grayscale image
		// below.
		headImage.setEnabled(isOpen);
		// Reloads tempFileName from the profile, overwriting any name set by initTempFilePath, so
		// code that wants a new photo shown must store it on curProfileInfo first, as
		// uploadImageToSer does.
		tempFileName = curProfileInfo.getFileName();
		if(tempFileName!=null&&!tempFileName.equals("")){
			// Template images are read from templateFolder and all other images from imgFolder.
			boolean isTemplate = ImageLoadUtil.isProfileTemplateImg(this,tempFileName);
			if(isTemplate){
				imgFilePath = templateFolder+ File.separator + tempFileName;
			}else{
				imgFilePath = imgFolder + File.separatorChar + tempFileName;
			}
			File file = new File(imgFilePath);
			// A missing local file triggers a download into imgFolder. Messages
			// PROFILE_SETPHOTO_SUCC and PROFILE_GETPHOTO_SUCC call refresHead again.
			if(file.exists()){
				BitmapFactory.Options opts = new BitmapFactory.Options();   
				opts.inJustDecodeBounds = false; 
				// Decodes the full image and rounds its corners with radius 2 before any grayscale
				// step.
				Bitmap bmp = ImageLoadUtil.getRoundedCornerBitmap(BitmapFactory.decodeFile(imgFilePath, opts),2);
				// 情景未开启时显示黑白
				if(!isOpen){
					bmp = ImageLoadUtil.toGrayscale(bmp);
				}
				headImage.setImageBitmap(bmp);
			} else {
				// SD卡中不存在图片，重新向服务器获取图片
				GetProfilePhotoTask getProfilePhotoTask = new GetProfilePhotoTask(this,m_handler);
				// Arguments are session id, profile id, file name and the destination folder with
				// a trailing separator.
				getProfilePhotoTask.execute(curUser.getSessionId(), curProfileInfo.getpId(),curProfileInfo.getFileName(),imgFolder+ File.separatorChar);
			}
		}
	}
	
	/**
	 * setHeadBackground:根据传来的 当前情景的状态是否开启，更新 当前情景的状态，并刷新情景头部背景图像
	 * @param isOpen：传来的 当前情景的状态 是否开启
	 */
	public void setHeadBackground(boolean isOpen) {
		// Updates the model before redrawing so this header and later refreshes read the same open
		// state.
		curProfileInfo.setOpened(isOpen);
		refresHead(isOpen);
	}
	
	/**
	 * refreshView:方法说明：刷新界面，设备列表，情景头部，情景顶部标题都是通过curProfileInfo获取信息刷新进行的.
	 */
	private void refreshView(){
		// Sorts the profile's selected-device list in place by PSelectedInfo's natural order, then
		// redraws title, header, time row and grid.
		Collections.sort(curProfileInfo.getpSelectedInfoList());
		topBarHodler.setTitleContent(curProfileInfo.getTitle());
		refresHead(curProfileInfo.isOpened());
		refreshTime();
		deviceListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 重新设置Time
	 */
	private void resetTime(){
		// Restores the snapshot taken by refreshTime after a failed save or a canceled conflict:
		// for example, shown 08:00 - 18:00, user picks 9 to 17, server fails, so workTimeInfo goes
		// back to 8 and 18 and the text reads 08:00 - 18:00 again.
		if(curProfileInfo.isLinked()){
			workTimeInfo.setStart(tempWorkTimeInfo.getStart());
			workTimeInfo.setEnd(tempWorkTimeInfo.getEnd());
			// %02d pads single digits, so start 8 and end 18 give "08:00 - 18:00".
			time.setText(String.format("%02d",workTimeInfo.getStart())+":00 - "+String.format("%02d",workTimeInfo.getEnd())+":00");
		}else{
			// Writes the saved hour and minute back into the profile's own alarm Date and zeroes
			// seconds so the stored time holds whole minutes.
			Date date = alarmInfo.getmTime();
			date.setHours(tempdate.getHours());
			date.setMinutes(tempdate.getMinutes());
			date.setSeconds(00);
			time.setText(DateUtil.getChinaFormatTime(date));
			// Puts back the switch state captured by the last refreshTime.
			alarmInfo.setmEnable(isAlarmEnable);
			switcher.setChecked(alarmInfo.ismEnable());
		}
	}
	
	/**
	 * refreshTime:方法说明：刷新定时显示
	 */
	private void refreshTime(){
		/* 是自动模式还是手动模式，刷新对于不同运行模式的UI变化 */
		if(curProfileInfo.isLinked()){
			// For a linked profile, create mode hides both run and stop; otherwise stop is shown
			// and start becomes a play icon without text, and the alarm switch is hidden because
			// the hour range replaces it.
			if(curState == 1){
				stop.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
			}else{
				stop.setVisibility(View.VISIBLE);
				start.setText("");
				start.setBackgroundResource(R.drawable.p_start_profile);
			}
			switcher.setVisibility(View.GONE);
			// Takes the rollback snapshot on every refresh, so a success message that calls
			// refreshTime moves the snapshot to the newly saved range.
			tempWorkTimeInfo.setStart(workTimeInfo.getStart());
			tempWorkTimeInfo.setEnd(workTimeInfo.getEnd());
			time.setText(String.format("%02d",workTimeInfo.getStart())+":00 - "+String.format("%02d",workTimeInfo.getEnd())+":00");
			
		}else{
			// For an alarm profile the start button reads ON outside create mode, stop is always
			// hidden and the switch is shown.
			if(curState == 1){
				start.setVisibility(View.GONE);
			}else{
				start.setText("ON");
				start.setBackgroundResource(R.drawable.p_main_item_bg_selected);
			}
			stop.setVisibility(View.GONE);
			// Same snapshot for alarm profiles: hour, minute and enable flag are kept for
			// resetTime.
			tempdate.setHours(alarmInfo.getmTime().getHours());
			tempdate.setMinutes(alarmInfo.getmTime().getMinutes());
			time.setText(DateUtil.getChinaFormatTime(alarmInfo.getmTime()));
			isAlarmEnable = alarmInfo.ismEnable();
			switcher.setVisibility(View.VISIBLE);
			switcher.setChecked(alarmInfo.ismEnable());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode){
				// Request code 2 comes from doNextEdit and the device-selection jump; on success
				// the grid redraws from its list.
				case 2: // 从编辑页面返回，刷新设备列表
					deviceListAdapter.notifyDataSetChanged();
					break;
					
				// After the conflict screen returns OK the new profile is sent again, with empty
				// photo content.
				case ProfileConflictActivity.REQUEST_CONFLICT:
					AddProfileInfoTask addProfileInfoTask = new AddProfileInfoTask(this,m_handler,curProfileInfo,eaApp.getCurSelectInfoList());
					addProfileInfoTask.execute(eaApp.getCurUser().getSessionId(),eaApp.getPhoneInfo().getImseCode(),"");
					break;
					// 核心方法 拍照返回触发
				case 100:
					
					// 结束相机进程
					ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
					// Ends the stock camera's background process once the capture has returned.
					am.killBackgroundProcesses("com.android.camera");
					
					// 设置路径
					File capturedFile = sdcardTempFile;
					initTempFilePath();
					Uri uri = (data != null && data.getData() != null) ? data.getData() : Uri.fromFile(capturedFile);
					cutPhoto(uri);
					break;
				case 101:
					// Code 101 answers both the crop and the picker; if no file was written but a
					// Uri came back, that image is sent through crop with isTakePhoto set, and
					// otherwise the written file is uploaded.
					if (!sdcardTempFile.exists() && data != null && data.getData() != null) {
						isTakePhoto = true;
						cutPhoto(data.getData());
						break;
					}
					uploadImageToSer(false);
					break;
					
				// The template page's TYPE extra is turned into an image name plus ".png" in
				// templateFolder and uploaded with isTemplet true, so no pixel content is read;
				// any exception, such as a null data Intent, is only logged.
				case 102:
					try{
						String typeName = data.getStringExtra("TYPE");
						tempFileName = ResourcesUtil.getProfileImgName(this,typeName)+".png";
						imgFilePath = templateFolder + File.separator + tempFileName;
						uploadImageToSer(true);
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED){
			// Canceling the conflict screen rolls the time row back to its snapshot and redraws
			// the grid.
			if(requestCode == ProfileConflictActivity.REQUEST_CONFLICT) {
				resetTime();
				deviceListAdapter.notifyDataSetChanged();
			}
		}
	} 
	
	@Override
	public void doFinish(){
		// Adds the left-to-right slide after the base finish.
		super.doFinish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public void onResume(){
		super.onResume();
        // The first resume after onCreate is skipped because initView has just drawn everything.
        if(isOnCreate){
        	isOnCreate = false;
        }else{
        	// take() or the crop of a picked Uri sets isTakePhoto and uploadImageToSer clears it. This
        	// stops the return from the camera from rebuilding the view over a photo still in progress.
        	if(!isTakePhoto){
        		refreshView();
        	}
        }
        
        // 如果当前管理模板进行编辑可选设备为空
        if (curState == 2){
        	eaApp.getCurSelectInfoList().clear();
        }
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		recyleBitmap();
	}
	
	/**
	 * recyleBitmap:回收相关的image
	 */
	protected void recyleBitmap(){
		// Drops drawables from the buttons and header so their bitmaps can be released; any
		// exception is only logged.
		try{
			start.setBackgroundDrawable(null);
			stop.setBackgroundDrawable(null);
			headImage.setBackgroundDrawable(null);
			headImage.setImageDrawable(null);
			edit.setImageDrawable(null);
			switcher = null;
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 方法说明：点击返回按钮结束页面的步骤
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK){
			doFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	
	
	
//	-------------------------------------------------照片功能----------------------------------	
	/**
	 * initTempFilePath:方法说明：生成照片临时文件路径.
	 */
	public void initTempFilePath(){
		// Sets tempFileName, imgFilePath and sdcardTempFile together from the current time; take,
		// pick, cutPhoto and readImageContent all read these three fields.
		Date curDate=new Date(System.currentTimeMillis());
		tempFileName = formatter.format(curDate)+".png";
		imgFilePath = imgFolder + File.separator+ tempFileName;
		sdcardTempFile = new File(imgFilePath);
	}	
	
	/**
	 * takePhoto:方法说明：拍照用的实例
	 * @param flag：0 拍照  1 从文件管理取  2 从模板选择
	 */
	private void takePhoto(int flag)
	{
		// Without mounted external storage, message 4 carries the text that the handler shows as a
		// toast; otherwise every source first gets a fresh temp path, including the template
		// source whose result later replaces tempFileName.
		Map<String, Object> info = new HashMap<String, Object>();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检查sd卡是否存在
			info.clear();
			info.put("msg", getResources().getString(R.string.device_config_sd));
			EventManager.sendMsgToHandle(m_handler, 4, info);
		}else{
			info.clear();
			initTempFilePath();
			if(flag == FLAG_TAKE){
				// A failed camera check also reports through message 4 instead of starting the
				// camera.
				boolean isOK = CameraUtil.checkCamera();
				if(!isOK){
					info.clear();
					info.put("msg", getResources().getString(R.string.device_config_camera_fail));
					EventManager.sendMsgToHandle(m_handler, 4, info);
				}else{
					take();
				}
			}else if(flag == FLAG_PICK){
				pick();
			}else if (flag == FLAG_TEMPLATE){
				selectFromTemplate();
			}
		}
	}
	
	private void selectFromTemplate(){
		// Passes the profile type to the template page; its choice returns as request code 102.
		Intent intent = new Intent();
		intent.setClass(this, ProfileTemplateActivity.class);
		intent.putExtra("TYPE",curProfileInfo.getpType());
		startActivityForResult(intent,102);
		setAnim(ActivityCodeUtil.ANIM_BOTTOM_TOP);
	}
	
	public void cutPhoto(Uri uri) {
		// Asks the crop activity for a square crop written to sdcardTempFile instead of returned
		// in the Intent, and its answer comes back as request code 101.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// 设置是否返回数据	
		intent.putExtra("return-data", false);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		// Crop size is 90 dp in pixels, for example 180 px at density 2.0.
		int cropSize = dip2px(90);
		intent.putExtra("outputX", cropSize);
		intent.putExtra("outputY", cropSize);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(sdcardTempFile));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		
		startActivityForResult(intent, 101);
	}
	
	/**
	 * 拍照 
	 */
	private void take(){
		// isTakePhoto is set before the camera starts so the onResume on return does not rebuild
		// the view mid-flow.
		isTakePhoto = true;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		startActivityForResult(intent, 100);
	}
	
	/**
	 * 从文件管理取图片
	 */
	private void pick(){
		// Asks the picker to crop a square into sdcardTempFile; the answer shares request code 101
		// with cutPhoto, so onActivityResult tells them apart by whether that file exists.
		Intent pickIntent = new Intent(
				"android.intent.action.PICK");
		pickIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile)); // 将图片输出到临时文件
		pickIntent.putExtra("crop", "true");
		// 设置宽高比例
		pickIntent.putExtra("aspectX", 1);
		pickIntent.putExtra("aspectY", 1);
		
		int cropSize = dip2px(90);
		pickIntent.putExtra("outputX", cropSize);
		pickIntent.putExtra("outputY", cropSize);
		startActivityForResult(pickIntent,101);
	}
	
	
	
	/**
	 * 跳转到情景信息编辑页面.
	 */
	private void doNextEdit(){
		// Request code 2 makes a successful return redraw the device grid.
		doStartActivityForResult(this,ProfileInfoEditActivity.class,2);
	}
	
	/**
	 * uploadImageToSer:方法说明：照片获取成功后再上传给服务器
	 */
	public void uploadImageToSer(boolean isTemplet){
		// The new name is stored on the profile first because refresHead reloads tempFileName from
		// it; the header is redrawn now from the local file and again on PROFILE_SETPHOTO_SUCC,
		// and isTakePhoto is cleared so later resumes refresh again.
		curProfileInfo.setFileName(tempFileName);
		String photos = readImageContent(isTemplet);
		SetProfilePhotoTask setProfilePhotoTask = new SetProfilePhotoTask(this,m_handler);
		setProfilePhotoTask.execute(curUser.getSessionId(), curProfileInfo.getpId(),curProfileInfo.getFileName(),photos,curProfileInfo.getTitle());
		refresHead(curProfileInfo.isOpened());
		isTakePhoto = false;
	}
	
	/**
	 * Decodes the image at imgFilePath and converts it to a string through ImageConversion;
	 * template images give an empty string because the server is only sent their name.
	 */
	private String readImageContent(boolean isTemplet){
		String photos = "";
		if(!isTemplet){
			BitmapFactory.Options opts = new BitmapFactory.Options();   
			opts.inJustDecodeBounds = false; 
			Bitmap bmp = BitmapFactory.decodeFile(imgFilePath, opts);
			photos = ImageConversion.bitmaptoString(bmp);
		}
		return photos;
	}
	
	/**
	 * dip2px:把dip转换为px
	 * @param dpValue：dip值
	 * @return px 
	 */
	private int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds to nearest: 90 dp at density 1.33 gives 119.7 +
		// 0.5 = 120.2, so 120 px.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	
//	---------------------------------------------消息队列初始化------------------------------
	@Override
	protected void initMessageHandler(){
		m_handler = new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				
				// Codes come from the async tasks and from takePhoto, which sends 4; the "msg"
				// entry of the bundle holds any text to show.
				int info_id = msg.what;
				
				Bundle bundle = msg.getData();
				String info = bundle.getString("msg");

				switch (info_id)
				{
					// Code 1 shows the progress dialog; the other handled codes hide it again.
					case 1: // 显示圆圈
						showProgressDialog(bundle);
						break;
					case 2:
					case 4:
					case ConstantInterface.NETWORK_ERROR:
					case 2341:
					case ConstantInterface.PROFILE_EXCUTE_SUCC:
					case ConstantInterface.PROFILE_SETPHOTO_FAIL: // 提示消息
						disProgressDialogWithoutToast("");
						showToastMessage(info, Toast.LENGTH_SHORT);
						break;
						
					case ConstantInterface.USER_OFFLINE: // 切换登录
						showLogout(info);
						break;
						
					// A successful time or switch save redraws the time row, which also moves the
					// rollback snapshot to the saved values.
					case ConstantInterface.PROFILE_SET_ALARM_TIME_SUCC:
					case ConstantInterface.PROFILE_SET_ALARM_ENABLE_SUCC:{
						disProgressDialogWithoutToast("");
						refreshTime();
						break;
					}
					case ConstantInterface.PROFILE_SET_ALARM_TIME_FAIL:
					case ConstantInterface.PROFILE_SET_ALARM_ENABLE_FAIL:
					// Failures hide the dialog, show the server text and put the time row back to
					// the last snapshot.
					case ConstantInterface.PROFILE_SAVE_FAIL: { // 操作失败，回退时间设置
						disProgressDialogWithoutToast("");
						showToastMessage(info, Toast.LENGTH_SHORT);
						resetTime();
						break;
					}
					
					case ConstantInterface.PROFILE_GET_INFO_SUCC:
						disProgressDialogWithoutToast("");
						refreshView();
						break;
						
					case ConstantInterface.PROFILE_SETPHOTO_SUCC:
					case ConstantInterface.PROFILE_GETPHOTO_SUCC:{
						disProgressDialogWithoutToast("");
						refresHead(curProfileInfo.isOpened());
						break;
					}
					
					case ConstantInterface.PROFILE_SAVE_SUCC:
						disProgressDialogWithoutToast("");
						// In create mode a saved profile closes the edit, device-selection and
						// link pages kept in ActivityContainer, adds itself to the profile list
						// unless its type is "01" or "02", and finishes this screen; other modes
						// just redraw.
						if(curState == 1){
							ActivityContainer.getInstance().remove(ProfileInfoEditActivity.class);
							ActivityContainer.getInstance().remove(DeviceSelectActivity.class);
							ActivityContainer.getInstance().remove(ProfileLinkPageActivity.class);
							if(!"02".equals(curProfileInfo.getpType())&&!"01".equals(curProfileInfo.getpType())){
								eaApp.getCurProfileList().add(curProfileInfo);
							}
							doFinish();
							break;
						}
						refreshView();
						break;
					
					case ConstantInterface.PROFILE_SAVE_CONFLICT:
					case ConstantInterface.PROFILE_SET_ALARM_TIME_CONFLICT:
					// Conflict codes only hide the progress dialog here.
					case ConstantInterface.PROFILE_SET_ALARM_ENABLE_CONFLICT:{
						disProgressDialogWithoutToast("");
						break;
					}
					default:
						break;
				}
			}
		};
	}
	
	private class MyOnTopButtonClickedListener implements TopBarViewHolder.OnTopButtonClickedListener{

		@Override
		public void onLeftImgBtnClicked() {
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
			// In create mode the right button sends the new profile with the current selection,
			// and photo content is read only while the profile has no id yet.
			if(curState == 1){
				String photoContentStr = "";
				if (TextUtils.isEmpty(curProfileInfo.getpId())) {
					// 读取图片内容
					boolean isTemplate = ImageLoadUtil.isProfileTemplateImg(ProfileMainActivity.this,curProfileInfo.getFileName());
					// readImageContent reads imgFilePath, which holds whichever path refresHead,
					// initTempFilePath or the template result set last.
					photoContentStr = readImageContent(isTemplate);
				}
				if(curProfileInfo.isLinked()){
					AddProfileInfoLinkedTask addProfileInfoLinkedTask = new AddProfileInfoLinkedTask(ProfileMainActivity.this,m_handler,curProfileInfo,eaApp.getCurSelectInfoList());
					addProfileInfoLinkedTask.execute(eaApp.getCurUser().getSessionId(),eaApp.getPhoneInfo().getImseCode(),photoContentStr);
				}else{
					AddProfileInfoTask addProfileInfoTask = new AddProfileInfoTask(ProfileMainActivity.this,m_handler,curProfileInfo,eaApp.getCurSelectInfoList());
					addProfileInfoTask.execute(eaApp.getCurUser().getSessionId(),eaApp.getPhoneInfo().getImseCode(),photoContentStr);
				}
			}else{
				// 重定向到选中设备的界面
				doStartActivityForResult(ProfileMainActivity.this,DeviceSelectActivity.class,2);
			}
		}
		
	}
	
	
//	-----------------------------------------------------监听器--------------------------------------
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v){
			switch (v.getId()){
				// Each popup button starts its image source through takePhoto and then closes the
				// popup.
				case R.id.common_pop_takePhotoBtn:
					takePhoto(FLAG_TAKE);
					headEditPopWindow.dismiss();
					break;
				case R.id.common_pop_pickPhotoBtn:
					takePhoto(FLAG_PICK);
					headEditPopWindow.dismiss();
					break;
				case R.id.common_pop_templateBtn:
					takePhoto(FLAG_TEMPLATE);
					headEditPopWindow.dismiss();
					break;
				case R.id.edit: // 编辑情景背景图片
					// Types "01" and "02" get the photo source popup; any other type opens the
					// info edit page instead.
					if("02".equals(curProfileInfo.getpType())||"01".equals(curProfileInfo.getpType())){
						headEditPopWindow.showAtLocation((View) findViewById(R.id.profile_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}else{
						doNextEdit();
					}
					break;
				case R.id.start:
					// Run uses the linked task with "1" for a linked profile and the plain task
					// with "01" otherwise; stop always uses the linked task with "0", and
					// refreshTime only shows stop for linked profiles.
					if(curProfileInfo.isLinked()){
						ExcuteProfileLikedTask excuteProfileLikedTask = new ExcuteProfileLikedTask(ProfileMainActivity.this,m_handler);
						excuteProfileLikedTask.execute(eaApp.getCurUser().getSessionId(),curProfileInfo.getpId(),"1");
					}else{
						ExcuteProfileTask excuteProfileTask = new ExcuteProfileTask(ProfileMainActivity.this,m_handler);
						excuteProfileTask.execute(eaApp.getCurUser().getSessionId(),curProfileInfo.getpId(),"01");
					}
					break;
				case R.id.stop:
					ExcuteProfileLikedTask excuteProfileLikedTask = new ExcuteProfileLikedTask(ProfileMainActivity.this,m_handler);
					excuteProfileLikedTask.execute(eaApp.getCurUser().getSessionId(),curProfileInfo.getpId(),"0");
					break;
				case R.id.time_layout:
					// Opens the hour-range dialog for a linked profile or the alarm dialog
					// otherwise, each seeded with the current values and anchored at the bottom of
					// the profile_main view.
					if(curProfileInfo.isLinked()){
						timeEditPopWindow.showGasAlarmTimeDialog(workTimeInfo.getStart(), workTimeInfo.getEnd());
						timeEditPopWindow.showAtLocation((View) findViewById(R.id.profile_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}else{
						timeEditPopWindow.showProfileAlarmDialog(alarmInfo.getmTime().getHours(),alarmInfo.getmTime().getMinutes());
						timeEditPopWindow.showAtLocation((View) findViewById(R.id.profile_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					break;
			}
		}
	}

	/**
	 * Grid adapter for the profile's chosen devices; the list is picked once in the constructor
	 * and later redraws read that same list.
	 */
	private class SelectedDevicesBaseAdapter extends BaseAdapter{
		
		private List<PSelectedInfo> selectedInfoList;
		
		private DeviceImageLoader deviceImageLoader;
		
		private DeviceImageLoader mangoImageLoader;
		
		private AttachImageLoader attachImageLoader;
		
	    public SelectedDevicesBaseAdapter(){
	        // The three loaders differ in placeholder drawable and image folder: a general device
	        // one, a Mango device one and an attachment controller one.
	        deviceImageLoader = new DeviceImageLoader(ProfileMainActivity.this,
					R.drawable.device_edit_template, eaApp.getImgDir(),
					eaApp.getTemplateFolder(), eaApp
							.getCurUser().getSessionId());
	        
	        mangoImageLoader = new DeviceImageLoader(ProfileMainActivity.this,
					R.drawable.mango_icon, eaApp.getImgDir(),
					eaApp.getTemplateFolder(), eaApp
							.getCurUser().getSessionId());
	        
	        attachImageLoader = new AttachImageLoader(ProfileMainActivity.this,
					R.drawable.airconditioner, eaApp.getSettingImgDir(),
					eaApp.getTemplateFolder(), eaApp
							.getCurUser().getSessionId());
	        // Create mode shows the global selection being built; other modes show the profile's
	        // own selected list.
	        if (curState == 1){
	        	selectedInfoList = eaApp.getCurSelectInfoList();
	        }else{
	        	selectedInfoList = curProfileInfo.getpSelectedInfoList();
	        }
		}

		@Override
		public int getCount() {
			return selectedInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			// Reuses the recycled row view when given and inflates a new one only on null.
			if (convert == null){ convert = (RelativeLayout)ProfileMainActivity.this.getLayoutInflater().inflate(R.layout.p_select_device_list_item, null);}
			PSelectedInfo itemInfo = selectedInfoList.get(position);
			DeviceListImageView imageView = (DeviceListImageView) convert.findViewById(R.id.img);
			TextView textView1 = (TextView) convert.findViewById(R.id.text1);
			TextView textView2 = (TextView) convert.findViewById(R.id.text2);
			// Type "1" rows get the attach background and all others the device background.
			if(itemInfo.getType().equals("1")) {
				imageView.setBackgroundResource(R.drawable.p_attach_select_bg);
			} else {
				imageView.setBackgroundResource(R.drawable.p_device_select_bg);
			}
			
			// A row with no operate value is enabled; otherwise it is enabled only when operate is
			// "01".
			if(itemInfo.getOperate() == null){
				imageView.setEnabled(true);
			}else{
				imageView.setEnabled(itemInfo.getOperate().equals("01"));
			}
			imageView.setLatestTask(null);
			// Type "0" loads a device image through the Mango or general loader by device type,
			// type "1" draws an attachment icon by subType and takes its name from AttachManager,
			// and type "2" loads a controller image.
			if(itemInfo.getType().equals("0")) {
				DeviceInfoVO deviceInfoVO = new DeviceInfoVO();
				deviceInfoVO.setImgPath(itemInfo.getFileName());
				deviceInfoVO.setDeviceMac(itemInfo.getMac());
				deviceInfoVO.setDeviceState(true);
				deviceInfoVO.setType("01");
				
				if(EADeviceCodeEnum.Mango.toString().equals(itemInfo.getDeviceType())){
					mangoImageLoader.DisplayImage(itemInfo.getFileName(), true, itemInfo.getMac(), imageView, deviceInfoVO);
				}else{
					deviceImageLoader.DisplayImage(itemInfo.getFileName(), true, itemInfo.getMac(), imageView, deviceInfoVO);
				}
				textView1.setText(itemInfo.getTitle());
			} else if(itemInfo.getType().equals("1")){
				String name = AttachManager.loadAttachImageResource(ProfileMainActivity.this,imageView,itemInfo.getSubType());
				textView1.setText(name);
			} else if(itemInfo.getType().equals("2")) {
				AttachControllerSettingVO attachControllerSettingVO = new AttachControllerSettingVO();
				attachControllerSettingVO.setImgFath(itemInfo.getFileName());
				attachImageLoader.DisplayImage(itemInfo.getFileName(), imageView, attachControllerSettingVO);
				textView1.setText(itemInfo.getTitle());
			}
			String floor;
			// Type "2" rows show only the position; other rows prefix it with the floor name from
			// EAFloorEnum.
			if(itemInfo.getType().equals("2")) {
				floor = "";
			} else {
				floor = EAFloorEnum.fromValue(itemInfo.getFloor()).toString();
			}
			
			textView2.setText(floor+itemInfo.getPosition());
			return convert;
		}
	}
	
	
	
	private class MyOnProfileSaveListener implements ProfileAlarmMenuViewHolder.OnProfileSaveListener{

		@Override
		public void onSave(int hours, int minutes) {
			timeEditPopWindow.dismissProfileAlarmDialog();
			timeEditPopWindow.dismiss();
			Date date = alarmInfo.getmTime();
			date.setHours(hours);
			date.setMinutes(minutes);
			if(curState == 1){
				refreshTime();
			}else{
				// 向服务器请求 更新定时时间
				SetProfileAlarmTimeTask setProfileAlarmTimeTask = new SetProfileAlarmTimeTask(ProfileMainActivity.this,m_handler);
				setProfileAlarmTimeTask.execute(eaApp.getCurUser().getSessionId(),curProfileInfo.getpId(),DateUtil.getFormatTime(date));
			}
		}
	}
	
	private class MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener{

		@Override
		public void onSave(int start, int stop) {
			timeEditPopWindow.dismissGasAlarmTimeDialog();
			timeEditPopWindow.dismiss();
			workTimeInfo.setStart(start);
			workTimeInfo.setEnd(stop);
			if(curState == 1){
				refreshTime();
			}else{
				Date date = new Date();
				// Both ends use today's date from DateUtil.getFormatDate with minutes and seconds
				// fixed at zero.
				String startTime = DateUtil.getFormatDate(date)+" "+String.format("%02d",workTimeInfo.getStart())+":00:00";
				String endTime = DateUtil.getFormatDate(date)+" "+String.format("%02d",workTimeInfo.getEnd())+":00:00";
				
				SetProfileDetectTimeTask setProfileDetectTimeTask = new SetProfileDetectTimeTask(ProfileMainActivity.this,m_handler);
				setProfileDetectTimeTask.execute(eaApp.getCurUser().getSessionId(),curProfileInfo.getpId(),startTime,endTime);
			}
		}
	}
	
	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			// The model takes the new state at once; outside create mode "01" is sent for on and
			// "02" for off, and a failure brings back the value isAlarmEnable held through
			// resetTime.
			alarmInfo.setmEnable(isChecked);
			if(curState == 1){
				refreshTime();
			}else{
				// 向服务器请求 更新记时开关
				SetProfileAlarmEnableTask setProfileAlarmEnableTask = new SetProfileAlarmEnableTask(ProfileMainActivity.this,m_handler);
				setProfileAlarmEnableTask.execute(eaApp.getCurUser().getSessionId(),curProfileInfo.getpId(),isChecked?"01":"02");
			}
		}
	}
	
}
