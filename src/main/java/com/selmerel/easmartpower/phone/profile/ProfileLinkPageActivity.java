/*
 * Builds a linkage screen: it renders each selected profile item offscreen into bitmaps and hands
 * them to an EALinkPageView, either as a plain grid or as a circle around one attachment. When the
 * right top-bar text button is tapped, it writes each point's open/closed and selected state back
 * into the selection list and removes the items that should not be saved. When editing (request
 * code 2) it saves through an async task whose result returns through the message handler;
 * otherwise it moves straight to the profile main screen. A snapshot taken at confirm time lets
 * onResume rebuild the view with the same entries, mode and selections.
 */
package com.selmerel.easmartpower.phone.profile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.profile.AddProfileInfoLinkedTask;
import com.selmerel.asynctask.profile.AddProfileInfoTask;
import com.selmerel.asynctask.profile.DeleteProfileInfoTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseGuideActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.attach.AttachMethaneActivity;
import com.selmerel.easmartpower.phone.attach.AttachSomkeActivity;
import com.selmerel.easmartpower.phone.attach.BodyinfraredActivity;
import com.selmerel.easmartpower.phone.attach.GasAlarmActivity;
import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EADeviceCodeEnum;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;
import com.rallevio.library.linkpageview.EALinkPageView;
import com.rallevio.library.linkpageview.EALinkPageViewController;
import com.rallevio.library.linkpageview.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the top bar, to attach-guide actions and to the guide's back button; the guide
 * callbacks only clear the preference flag that shows the guide.
 */
public class ProfileLinkPageActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener, AttachGuideController.OnGuideActionListener,BaseGuideActivity.OnGuideBackClicked {

	private EALinkPageView mSudokoView;
	
	/**
	 * List returned by eaApp.getCurSelectInfoList(); onRightTextBtnClicked edits it in place
	 * (operate codes set, entries removed) and onResume refills it from the snapshot.
	 */
	private List<PSelectedInfo> mCurPSelectedInfos;
	/**
	 * Bitmap of the type "1" attachment entry; when non-null, the code treats entry 0 of
	 * mCurPSelectedInfos as that attachment and shifts point indexes by one.
	 */
	private Bitmap mCenterBitmap;
	private ProfileInfo mCurProfileInfo;

	private AttachRemoteController arcController;
	/**
	 * Closed-state bitmaps, kept in the same order as list (open state) and openedStateList, one
	 * per device or smart entry.
	 */
	private List<Bitmap> closeList;

	private Bitmap bitmap;
	private List<Bitmap> list;
	/**
	 * Copy of every entry taken at confirm time, before removals, so onResume can restore items
	 * that were dropped.
	 */
	private List<PSelectedInfo> prePSelectedInfos;
	/**
	 * Per-point selection flags from the last confirm, passed to initCircle to restore the
	 * selection in circle mode; null before the first confirm.
	 */
	private List<Boolean> preSelectedPointInfos;
	/**
	 * Read from the "REQUEST" extra, defaulting to 1; the value 2 means editing, which saves here
	 * and then finishes.
	 */
	private int requestCode;
	private boolean mIsLinked;
	/**
	 * Linked flag and id the profile had before the save, compared in the handler to decide
	 * whether to delete the old record.
	 */
	private boolean mPreIsLinked;
	private String mPreId;
	/**
	 * Preference key of the guide screen shown for the current layout, cleared by onAction and
	 * onBackClicked.
	 */
	private String mKey;

	private int mPreModelState = -1;
	private PreferenceUtil preUtil;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_linkage_main);

		initView();
	}

	/**
	 * True only until the first onResume, so the resume that follows onCreate does not rebuild the
	 * view a second time.
	 */
	private boolean isOnCreate = true;

	/**
	 * Also called again from onResume, so every list and bitmap is rebuilt from mCurPSelectedInfos
	 * on each call.
	 */
	private void initView() {
		mCenterBitmap = null;
		mCurProfileInfo = eaApp.getCurProfileInfo();
		preUtil = new PreferenceUtil(this);
		requestCode = getIntent().getIntExtra("REQUEST", 1);
		
		String rightText = ResourcesUtil.getString(this, R.string.register_s1_next);
		if (2 == requestCode) {
			rightText = ResourcesUtil.getString(this, R.string.personal_title_righttext);
		}		
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(rightText);
		topBarHodler.setTitleContent(mCurProfileInfo.getTitle());
		topBarHodler.setOnTopButtonClickedListener(this);
		
		mSudokoView = (EALinkPageView) findViewById(R.id.sudoko);
		mSudokoView.setOnLockFinishListener(new EALinkPageView.OnLockFinishListener() {
			@Override
			public void finish(StringBuilder lockString) {
				
			}
		});
		
		mSudokoView.setLongClickable(true);
		mSudokoView.setOnButtonClickListener(mOnButtonClickListener);
		EALinkPageViewController controller = new EALinkPageViewController(mSudokoView);
		controller.setOnSudukoLongPressed(mSudokoView);

		LayoutInflater inflater = LayoutInflater.from(this);
		list = new ArrayList<Bitmap>();
		closeList = new ArrayList<Bitmap>();
		
		mCurPSelectedInfos = eaApp.getCurSelectInfoList();
		
		
		// A single inflated template is reused for every item: each branch fills it in and
		// snapshots it at once, so each bitmap captures the content at that moment.
		View view = inflater.inflate(R.layout.p_button_cp, null);
		arcController = new AttachRemoteController(this);
		
		View imageContentView = view.findViewById(R.id.profile_linkpage_drag_contentView);
		ImageView imageView = (ImageView) view.findViewById(R.id.profile_linkpage_drag_imageView);
		TextView nameTv = (TextView) view.findViewById(R.id.profile_linkpage_name_tv);
		TextView floorTv = (TextView) view.findViewById(R.id.profile_linkpage_floor_tv);
		
		DeviceImageLoader deviceImageLoader = new DeviceImageLoader(this, R.drawable.device_edit_template, eaApp.getImgDir(), eaApp.getTemplateFolder(), 
				eaApp.getCurUser().getSessionId());
		DeviceImageLoader mangoImageLoader = new DeviceImageLoader(this, R.drawable.mango_icon, eaApp.getImgDir(), eaApp.getTemplateFolder(), 
				eaApp.getCurUser().getSessionId());
		AttachImageLoader attachImageLoader = new AttachImageLoader(this, R.drawable.airconditioner, eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), 
				eaApp.getCurUser().getSessionId());
		
		final List<Boolean> openedStateList = new ArrayList<Boolean>();
		
		for (PSelectedInfo selectedInfo : mCurPSelectedInfos) {
			String type = selectedInfo.getType();// 0设备1配件2智能
			String imgPath = selectedInfo.getFileName();
			String mac = selectedInfo.getMac();
			String name =selectedInfo.getTitle();
			String floor = EAFloorEnum.fromValue(selectedInfo.getFloor()).toString();
			// "01" means open, matching the "01"/"02" codes written back in onRightTextBtnClicked.
			boolean isOpened = "01".equals(selectedInfo.getOperate());
			String position = selectedInfo.getPosition();
			if(position == null){
				position = "";
			}
			// Each device gives two snapshots of the same content that differ only in background
			// (open, then closed), plus its initial open flag.
			if ("0".equals(type)) {
				imageContentView.setBackgroundResource(R.drawable.test_device_open);
				if(EADeviceCodeEnum.Mango.toString().equals(selectedInfo.getDeviceType())){
					mangoImageLoader.displayLocalImage(imgPath, true, mac, imageView);
				} else {
					deviceImageLoader.displayLocalImage(imgPath, true, mac, imageView);
				}
				nameTv.setText(name);
				floorTv.setText(floor+position);
				bitmap = getBitmapFromView(view, 200, 300);
				list.add(bitmap);

				imageContentView.setBackgroundResource(R.drawable.test_device_close);
				bitmap = getBitmapFromView(view, 200, 300);
				closeList.add(bitmap);
				openedStateList.add(isOpened);
			} else if ("1".equals(type)) {
				String attachType = selectedInfo.getSubType();
				
				floorTv.setText(floor + position);
				
				name = AttachManager.loadAttachImageResource(this, imageView, attachType);
				nameTv.setText(name);

				imageContentView.setBackgroundResource(R.drawable.test_attach_open);
				mCenterBitmap = getBitmapFromView(view, 200, 300);
			} else if ("2".equals(type)) {
				imageContentView.setBackgroundResource(R.drawable.test_device_open);
				attachImageLoader.displayLocalImage(imgPath, true, mac, imageView);
				nameTv.setText(name);
				floorTv.setText("");
				bitmap = getBitmapFromView(view, 200, 300);
				list.add(bitmap);

				imageContentView.setBackgroundResource(R.drawable.test_device_close);
				bitmap = getBitmapFromView(view, 200, 300);
				closeList.add(bitmap);
				openedStateList.add(isOpened);
			}
		}
		
		// Circle layout is used only when an attachment exists and the previous mode was not
		// normal; isNormal starts false, so the first build with an attachment is a circle, and
		// onResume copies the view's mode into isNormal before rebuilding.
		if (mCenterBitmap != null && !isNormal) {
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSudokoView.initCircle(list, closeList, mCenterBitmap, openedStateList, preSelectedPointInfos);
				}
			}, 200);
			
			mKey = "linkPage_Two";
			// The guide is shown while the stored flag for this key is true; the guide callbacks
			// set it to false.
			if (preUtil.getBooleanValue(mKey)){
				doStartActivityForReq(this,ProfileGuideActivity.class, 0,"p_linkpage_two",0);
			}
			isNormal = false;
		}else {
			// Grid layout, used when there is no attachment (mCenterBitmap null) or the view was
			// last in normal mode.
			mSudokoView.init(list, closeList, mCenterBitmap, openedStateList);
			mKey = "linkPage_One";
			if (preUtil.getBooleanValue(mKey)){
				doStartActivityForReq(this,ProfileGuideActivity.class, 0,"p_linkpage_one",0);
			}
			isNormal = true;
		}
	}
	
	/**
	 * 得到bitmap
	 */
	private Bitmap getBitmapFromView(View v, int width, int height) {
		// The view is never attached to a window, so it is measured (AT_MOST) and laid out to the
		// full size by hand before drawing; without this it would draw at zero size.
		final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.AT_MOST);
		final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
		v.measure(widthMeasureSpec, heightMeasureSpec);
		v.layout(0, 0, width, height);

		// ARGB_8888 uses 4 bytes per pixel, so a 200x300 snapshot takes 200*300*4 = 240,000 bytes,
		// and two are made per device.
		final Bitmap testBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(testBitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);
		// Applies anti-aliasing and bitmap filtering to everything drawn into the snapshot.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.FILTER_BITMAP_FLAG));
		v.draw(canvas);
		return testBitmap;
	}

	@Override
	protected void initMessageHandler() {
		// The async save and delete tasks are given m_handler, so their results are delivered here
		// with text under the "msg" key.
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				String info = msg.getData().getString("msg");
				switch (what) {
				case 4:
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.NETWORK_ERROR:
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;				
				case ConstantInterface.PROFILE_SAVE_SUCC:
					// When editing (request code 2) and the linked state changed, the profile
					// saved under the old id is deleted first; gotoNext then runs on the delete
					// result (PROFILE_DELETE_SUCC).
					if(requestCode == 2 && mPreIsLinked != mCurProfileInfo.isLinked()){
						ProfileInfo pVO = new ProfileInfo();
						pVO.setpId(mPreId);
						DeleteProfileInfoTask task = new DeleteProfileInfoTask(ProfileLinkPageActivity.this, m_handler, pVO, null);
						task.execute(eaApp.getCurUser().getSessionId());
					}else{
						gotoNext();
					}
					break;
				case ConstantInterface.PROFILE_DELETE_SUCC:
					gotoNext();
					break;
				case ConstantInterface.PROFILE_SAVE_FAIL:
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				default:
				}
			}
		};
	}
	
	private EALinkPageView.OnEALinkPageButtonClickListener mOnButtonClickListener = new EALinkPageView.OnEALinkPageButtonClickListener() {
		@Override
		public boolean onOtherButtonClick(int index) {
			if(mCenterBitmap != null)++index;
			
			boolean isSucc = false;
			PSelectedInfo selectedInfo = mCurPSelectedInfos.get(index);
			String type = selectedInfo.getType();// 0设备1配件2智能
			String settingId = selectedInfo.getMac();
			String subType = selectedInfo.getSubType();
			
			if ("0".equals(type)) {
				isSucc = true;
			} else if ("2".equals(type)) {
				if ("03".equals(subType)) {
				
					AttachControllerKey2ValueVO keyInfoOn = arcController.queryKey2ValueInfoByKey(settingId, "power_on");
					AttachControllerKey2ValueVO keyInfoOff = arcController.queryKey2ValueInfoByKey(settingId, "power_off");
					
					AttachControllerKey2ValueVO customKeyInfoOn = arcController.queryKey2ValueInfoByKey(settingId, "powerOn");
					AttachControllerKey2ValueVO customKeyInfoOff = arcController.queryKey2ValueInfoByKey(settingId, "power");
					
					if(keyInfoOn != null && !TextUtils.isEmpty(keyInfoOn.getValue()) && keyInfoOff != null && !TextUtils.isEmpty(keyInfoOff.getValue())){
						isSucc = true;
					}else if (customKeyInfoOn != null && !TextUtils.isEmpty(customKeyInfoOn.getValue()) && customKeyInfoOff != null && !TextUtils.isEmpty(customKeyInfoOff.getValue())) {
						isSucc = true;
					}else{
						isSucc = false;
					}
				}else{
					isSucc = false;
				}
			}
			return isSucc;
		}

		@Override
		public void onAttachClick() {
			PSelectedInfo pInfo = mCurPSelectedInfos.get(0);
			int index = -1;
			String attachType = "";
			String attachId = "";
			for (DeviceInfoVO deviceInfo : eaApp.getAllDeviceList()) {
				++index;
				
				List<AttachmentInfo> tempAttachInfos = deviceInfo.getAttachmentList();
				if(tempAttachInfos.size() == 0){
					continue;
				}
				
				AttachmentInfo attachInfo = tempAttachInfos.get(0);
				attachType = attachInfo.getType();
				attachId = attachInfo.getAttachId();
				if(attachId.equals(pInfo.getMac())){
					break;
				}else{
					// Clearing the id on each mismatch leaves it empty when no device matches,
					// which leads to the toast below.
					attachId = "";
				}
			}
			
			if(!TextUtils.isEmpty(attachId)){
				eaApp.setCurSelectedIndex(index);
				
				List<AttachmentInfo> attachs = eaApp.getCurDeviceInfo().getAttachmentList();
				int attachIndex = 0;
				// Finds the attachment's position by type in the current device's list; when no
				// type matches, attachIndex ends equal to the list size.
				for(AttachmentInfo attach : attachs){
					if(attach.getType().equals(attachType)){
						break;
					}
					attachIndex ++;
				}
				
				eaApp.setCurAttachSelectedIndex(attachIndex);
				
				// Known type codes open their detail screens with request code 2; "00010000" and
				// any other code open AttachMainActivity.
				if(attachType.equals("01010000")){
					doStartActivityForResult(ProfileLinkPageActivity.this,
							BodyinfraredActivity.class, 2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else if(attachType.equals("02010000")){
					doStartActivityForResult(ProfileLinkPageActivity.this,
							GasAlarmActivity.class, 2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else if(attachType.equals("02020000")){
					doStartActivityForResult(ProfileLinkPageActivity.this,
							AttachMethaneActivity.class, 2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else if(attachType.equals("02030000")){
					doStartActivityForResult(ProfileLinkPageActivity.this,
							AttachSomkeActivity.class, 2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else if(attachType.equals("04010000")){
					doStartActivityForResult(ProfileLinkPageActivity.this,
							TempratureDetectActivity.class, 2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else if(attachType.equals("02040000")){
					doStartActivityForResult(ProfileLinkPageActivity.this,
							MethanalDetectActivity.class, 2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else if(attachType.equals("00010000")){
					doStartActivity(ProfileLinkPageActivity.this,
							AttachMainActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else{
					doStartActivity(ProfileLinkPageActivity.this,
							AttachMainActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}
			}else{
				showToastMessage(getResources().getString(R.string.p_attach_empty_tip), Toast.LENGTH_SHORT);						
			}
		}
	};
	

	
	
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
		
		// Points line up with list entries starting after the attachment: index starts at 1 and
		// totalSize leaves the attachment out when mCenterBitmap is set.
		PointInfo[] pointInfos = mSudokoView.getPointInfos();
		
		int index = 0;
		int totalSize = mCurPSelectedInfos.size();
		if(mCenterBitmap != null){
			index = 1;
			totalSize --;
		}
		boolean isNormal = mSudokoView.isNormal();
		boolean isLinked = false;
		
		// The snapshot is taken before removal and holds the same entry objects, so the operate
		// codes set below also appear in it.
		if(prePSelectedInfos != null){
			prePSelectedInfos.clear();
		}else{
			prePSelectedInfos = new ArrayList<PSelectedInfo>();
		}
		prePSelectedInfos.addAll(mCurPSelectedInfos);
		
		if(preSelectedPointInfos != null){
			preSelectedPointInfos.clear();
		}else{
			preSelectedPointInfos = new ArrayList<Boolean>();
		}
		
		List<PSelectedInfo> deletedInfo = new ArrayList<PSelectedInfo>();
		
		// Example: an attachment plus three devices in linked mode with only the second point
		// selected gives index 1..3, removes entries 1 and 3 (2 of 3, not all), keeps the
		// attachment and entry 2, and sets isLinked true.
		for (PointInfo info : pointInfos) {
			
			// Stops once every entry has been paired, even when the view reports more points.
			if(index + 1 > mCurPSelectedInfos.size()){
				break;
			}
			PSelectedInfo selectedInfo = mCurPSelectedInfos.get(index ++);
			if(!isNormal && !info.isSelected()){//联动但不选中
				deletedInfo.add(selectedInfo);
			}else if(isNormal && "1".equals(selectedInfo.getType())){
				deletedInfo.add(selectedInfo);
			}
			
			if(info.isOpen()){
				selectedInfo.setOperate("01");//open
			}else{
				selectedInfo.setOperate("02");//close
			}
			
			// Stores every point's selection flag, including removed points, so the list matches
			// the point order on restore.
			preSelectedPointInfos.add(info.isSelected());
		}
		
		if(isNormal){
			mCurPSelectedInfos.removeAll(deletedInfo);
			if(mCenterBitmap != null){
				mCurPSelectedInfos.remove(0);
			}
		}else{
			// When nothing is selected in linked mode, a toast is shown and nothing is saved,
			// although the snapshot has already been updated.
			if(deletedInfo.size() == totalSize){
				showToastMessage(R.string.p_attachDevice_empty_tip, Toast.LENGTH_SHORT);
				return;
			}else{
				mCurPSelectedInfos.removeAll(deletedInfo);
				if(mCurPSelectedInfos.size() >= 1){
					isLinked = true;
				}
			}
		}
		
		//保存数据
		if(requestCode == 2){
			mPreIsLinked = mCurProfileInfo.isLinked();
			mPreId = mCurProfileInfo.getpId();
			doSaveData(isLinked, mPreIsLinked^isLinked);
		}else{
			mCurProfileInfo.setLinked(isLinked);
			mCurProfileInfo.setOpened(true);//默认开
			gotoNext();
		}
	}
	
	/**
	 * Picks the linked or plain add task by the new linked state; both report PROFILE_SAVE_SUCC or
	 * PROFILE_SAVE_FAIL to m_handler.
	 */
	private void doSaveData(boolean isLinked, boolean isChanged) {
		if (isLinked) {
			AddProfileInfoLinkedTask task = new AddProfileInfoLinkedTask(this, m_handler, mCurProfileInfo, mCurPSelectedInfos);
			task.setIsChanged(isChanged);
			task.execute(eaApp.getCurUser().getSessionId(), eaApp.getPhoneInfo().getImseCode(), "");
		} else {
			AddProfileInfoTask task = new AddProfileInfoTask(this, m_handler, mCurProfileInfo, mCurPSelectedInfos);
			task.setIsChanged(isChanged);
			task.execute(eaApp.getCurUser().getSessionId(), eaApp.getPhoneInfo().getImseCode(), "");
		}
	}

	/**
	 * Brings ProfileMainActivity to the front if ActivityContainer already holds it, otherwise
	 * starts it; in edit mode it also drops the edit and device-select screens and closes this
	 * one.
	 */
	public void gotoNext() {
		if (!ActivityContainer.getInstance().selectActivity(ProfileMainActivity.class)) {
			doStartActivityForResult(this, ProfileMainActivity.class, requestCode);
		}

		if (requestCode == 2) {
			ActivityContainer.getInstance().remove(ProfileInfoEditActivity.class);
			ActivityContainer.getInstance().remove(DeviceSelectActivity.class);
			doFinish();
		}
	}

	@Override
	public void doFinish() {
		// The slide transition must follow finishing so that it applies to this exit.
		super.doFinish();

		// 设置动画
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and sent through doFinish so that the same exit animation is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键默认处理是在activity中处理返回键
			doFinish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 只有新的PSelectedInfo列表达不为空，并且不是第一次启动时，才重新刷新界面
		if (isOnCreate) {
			isOnCreate = false;
		} else if (prePSelectedInfos != null) {
			mCurPSelectedInfos.clear();
			mCurPSelectedInfos.addAll(prePSelectedInfos);
			if(mSudokoView != null){
				isNormal = mSudokoView.isNormal();
			}
			initView();
		}
	}

	/**
	 * Layout mode used by initView: false selects the circle when an attachment exists, and true
	 * keeps the grid.
	 */
	private boolean isNormal;

	@Override
	public void onAction(String actionName, String flag) {
		try {
			// Clearing the flag stops this guide from opening again in later builds.
			preUtil.saveBooleanInfo(mKey, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackClicked() {
		try {
			preUtil.saveBooleanInfo(mKey, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
