/*
 * Hosts a pager of remote-controller screens, one fragment per saved controller setting, and
 * passes top-bar, key and activity-result events to the fragment on the visible page. When
 * launched from a home-screen shortcut, init cuts the app-wide device and controller lists down to
 * the single entries named by the shortcut JSON and keeps copies of the old lists, which onDestroy
 * puts back. convertStudyState keeps the pager position and the app's current controller index in
 * step, and sets the top-bar label from the adapter's studying flag for that page. doFinish picks
 * the screen a shortcut launch returns to before the activity closes.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selmerel.adapter.attach.AttachCommonControllerListAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.base.BaseFragment;
import com.selmerel.base.BaseFregmentActivity;
import com.selmerel.base.BaseGuideActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.attach.AttachShortCutController;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachShortCutInfo;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.ArrayList;
import java.util.List;

public class AttachControllerCommonActivity extends BaseFregmentActivity implements BaseFragment.CallBacks, BaseGuideActivity.OnGuideBackClicked {
	/**
	 * Set only when the vibration preference is on; vibrate() checks for null, so with the
	 * preference off there is no feedback.
	 */
	protected Vibrator	mVibrator;
	/**
	 * Copy of the app-wide controller list taken before a shortcut launch replaces it; null unless
	 * that replacement happened.
	 */
	private List<AttachControllerSettingVO> mPreControllers;
	/**
	 * Copy of the app-wide device list taken before a shortcut launch replaces it; null unless
	 * that replacement happened.
	 */
	private List<DeviceInfoVO> mPreDeviceList;
	private ViewPager	mViewPager;
	private AttachCommonControllerListAdapter mAdapter;
	/**
	 * Holds one fragment class per controller, in the order of eaApp.getControllers(), so a pager
	 * index is also a controller index.
	 */
	private List<Class<BaseControllerFragment>> mClassList;
	private boolean isStudying;
	/**
	 * True when the intent carried a non-empty shortCutInfo extra; init, onDestroy and doFinish
	 * each branch on it.
	 */
	private boolean isShortCut;
	private TopBarViewHolder.OnTopButtonClickedListener	topClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
			// 改变当前的学习状态
			mAdapter.changeCurrentItemStudingState(mViewPager.getCurrentItem());
			// The adapter's flag for the visible page is flipped first, so convertStudyState reads
			// the new value when it updates the fragment and the button label.
			convertStudyState();
		}
		
		@Override
		public void onRightImgBtnClicked() {
			
		}
		
		@Override
		public void onLeftTextBtnClicked() {
			
		}
		
		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs before the layout and views are built because it may replace the controller
		// list and selected index that initView reads.
		init();
		setContentView(R.layout.attach_controller_common_main);
		initView();
	}

	
	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				
			}
		};
	}
	
	/**
	 * For a shortcut launch, makes the shortcut's device and controller the only entries in the
	 * app lists, with index 0 selected. If either the device or the setting is not found, it posts
	 * a short delayed task that shows a toast and finishes, and returns before the lists are
	 * changed.
	 */
	private void init(){
		String content = getIntent().getStringExtra("shortCutInfo");
		// A null extra and an empty string both count as a normal launch from inside the app.
		if(content == null || content.equals("")){
			isShortCut = false;
		}else{
			isShortCut = true;
		}

		eaApp.isShortCut = isShortCut;
		if(isShortCut){
			DeviceInfoController deviceController = new DeviceInfoController(this);
			AttachShortCutInfo info = (AttachShortCutInfo)JsonUtil.readObjectFromJson2(content, AttachShortCutInfo.class);
			String deviceMac = info.getDeviceMac();
			String userName = info.getUserName();
			DeviceInfoVO deviceInfo = deviceController.selectDeviceInfo(userName, deviceMac);
			final String shortName = info.getName();
			if(deviceInfo == null){// 当前的设备为空
				// Posted with a 10 ms delay, so the toast and finish run later on the handler's
				// thread, not inside init.
				m_handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// 删除当前的快捷键
						AttachShortCutController shortCutController =  new AttachShortCutController();
						// The device behind this shortcut was not found, so the shortcut named
						// shortName is deleted before the screen closes.
						shortCutController.delShortcut(AttachControllerCommonActivity.this, AttachControllerCommonActivity.class, shortName, getPackageName());
						showToastMessage(R.string.m_device_shortcut_empty, Toast.LENGTH_LONG);
						doFinish();
					}
				}, 10);
				return;
			}else{
				List<DeviceInfoVO> deviceList = eaApp.getDeviceList();
				// The old list is copied before clearing, because deviceList is the live app list
				// and clearing it empties it for every holder.
				mPreDeviceList = new ArrayList<DeviceInfoVO>();
				mPreDeviceList.addAll(deviceList);
				deviceList.clear();
				deviceList.add(deviceInfo);
				// With a single entry, size() - 1 is 0, which selects the only device.
				eaApp.setCurSelectedIndex(deviceList.size() -1);
				// 选择了一个设备
				curDevice = deviceInfo;
				// Device type "02" sets operate type "02"; any other type falls back to "01".
				if(curDevice.getType().equals("02")){
					eaApp.setOperateType("02");
				}else{
					eaApp.setOperateType("01");
				}
				
			}
			
			String settingId = info.getSettingId();
			
			AttachRemoteController remoteController = new AttachRemoteController(this);
			
			AttachControllerSettingVO mCurSettingInfo = remoteController.querySingleSettingInfo(settingId, true);
			if(mCurSettingInfo == null){
			
				m_handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showToastMessage(R.string.m_attach_shortcut_empty, Toast.LENGTH_LONG);
						doFinish();
					}
				}, 10);
				return;
			}else{
				// The shortcut's own name replaces the stored setting name, so the title shows the
				// name the shortcut was created with.
				mCurSettingInfo.setName(info.getName());
				List<AttachControllerSettingVO>  controllers = eaApp.getControllers();
				mPreControllers = new ArrayList<AttachControllerSettingVO>();
				mPreControllers.addAll(controllers);
				controllers.clear();
				controllers.add(mCurSettingInfo);
				// As with the device list, the single controller sits at index 0.
				eaApp.setCurControllerSelectedIndex(controllers.size() -1);
			}
			
			
		}
		
	}
	
	/**
	 * A result code of RESULT_OK is routed by request code: 1 means a button was added, 2 means
	 * one was edited, and any other code means study finished. A result of RESULT_CANCELED tells
	 * the current fragment that study failed; other result codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			// 刷新数据（刷新当前页面即可）
			int curItemindex = mViewPager.getCurrentItem();
			
			BaseControllerFragment fragment = mAdapter.getCurrentItem(curItemindex);
			switch (requestCode) {
			case 1:// 新增按钮
				if(fragment != null){
					fragment.addButtonComplete(data);
				}
				
				break;
			case 2:// 编辑按钮
				if(fragment != null){
					fragment.editButtonComplete(data);
				}
				break;
			default:
				//  学习
				if(fragment != null){
					fragment.studyComplete(true);
				}
				break;
			}
		}else if(resultCode == RESULT_CANCELED){// 学习失败
			try {
				int curItemindex = mViewPager.getCurrentItem();
				
				BaseControllerFragment fragment = mAdapter.getCurrentItem(curItemindex);
				if(fragment != null){
					fragment.studyComplete(false);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	/**
	 * Restores the app-wide lists saved in init so that other screens see every device and
	 * controller again. A null saved list (init returned early) means that list was never swapped,
	 * so it is left as it is.
	 */
	@Override
	public void onDestroy(){
		
		super.onDestroy();
		
		// Only shortcut launches swapped the lists, so a normal launch leaves them as they are.
		if(isShortCut){
			// 设置回原来的设备
			try {
				if(mPreDeviceList != null){
					// The list is refilled in place, the same way init changed it, so anything
					// holding the list object sees the restored entries.
					eaApp.getDeviceList().clear();
					eaApp.getDeviceList().addAll(mPreDeviceList);
				}
				
				if(mPreControllers != null){
					eaApp.getControllers().clear();
					eaApp.getControllers().addAll(mPreControllers);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
	}


	/**
	 * Builds the top bar and the pager; the pager opens on eaApp's current controller index, and
	 * the title comes from that controller. An exception is printed and leaves the screen as far
	 * as it was built.
	 */
	private void initView(){
		try {
			
			mContentView = (ViewGroup) findViewById(R.id.attach_control_listContent);
			
			PreferenceUtil preUtil = new PreferenceUtil(this);
			
			if (preUtil.getVibrationInfo()) {
				// 获取系统震动服务
				mVibrator = (Vibrator) this
						.getSystemService(Service.VIBRATOR_SERVICE);
			}
			
			topBarHodler = new TopBarViewHolder(this);
			topBarHodler.setTitleContent(R.string.attach_controller_tv_title);
			topBarHodler.setRightImgBtnVisibility(View.GONE);
			topBarHodler.setRightTextContent(R.string.attach_controller_tv_Studying);
			topBarHodler.setOnTopButtonClickedListener(topClickListener);
			mViewPager = (ViewPager) findViewById(R.id.attach_control_common_contentPager);
			// initClassList must run before the adapter is built, because the adapter is given
			// mClassList.
			initClassList();
			mAdapter = new AttachCommonControllerListAdapter(getSupportFragmentManager(), mClassList);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(onPageChangedListener);
			// For a shortcut launch this index is 0, the only controller.
			mViewPager.setCurrentItem(eaApp.getCurControllerSelectedIndex());
			topBarHodler.setTitleContent(eaApp.getControllers()
					.get(eaApp.getCurControllerSelectedIndex()).getName());
			// Air templates get no right button; every other controller shows the Study text
			// button.
			if(eaApp.getCurControllerInfo().isAirTemplate()){
				topBarHodler.setRightBtnVisibility(View.GONE);
			}else{
				topBarHodler.setRightTextVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Rebuilds the class list and creates a fresh adapter after the controller list changed, then
	 * returns to eaApp's selected index. The page listener set in initView stays on the pager.
	 */
	private void reloadView(){
		
		initClassList();
		mAdapter = new AttachCommonControllerListAdapter(getSupportFragmentManager(), mClassList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(eaApp.getCurControllerSelectedIndex());
		topBarHodler.setTitleContent(eaApp.getControllers()
				.get(eaApp.getCurControllerSelectedIndex()).getName());
		
	}
	
	/**
	 * For a shortcut launch, chooses where the user lands. With no device tree screen alive,
	 * InitActivity is started; otherwise the controller list screen refreshes if it is alive, and
	 * if it is not, the device tree refreshes. The base finish runs in every case.
	 */
	@Override
	public void doFinish(){
		
		if(isShortCut){
						
			DeviceTreeListActivity treeList = (DeviceTreeListActivity)ActivityContainer.getInstance().getActivity(DeviceTreeListActivity.class);
			if(treeList == null){
				
				doStartActivity(this, InitActivity.class);
				
			}else{
				AttachControllerListActivity attachMain = (AttachControllerListActivity)ActivityContainer.getInstance().getActivity(AttachControllerListActivity.class);
				if(attachMain != null){
					attachMain.refreshControllerStart();
				}else{
					treeList.refreshDeviceInfoStart();
				}
				
				
			}
						
		}
		super.doFinish();
		
	}
	/**
	 * 初始化各控制器对应的Fragment类型
	 */
	private void initClassList(){
		mClassList = new ArrayList<Class<BaseControllerFragment>>();
		List<AttachControllerSettingVO> controllers =  eaApp.getControllers();
		for(AttachControllerSettingVO settingInfo : controllers){
			boolean isComb;
			if(settingInfo.getCombSettingVO() != null){
				isComb = true;
			}else{
				isComb = false;
			}
			// A setting counts as combined when it has a comb setting object; that flag and the
			// app's import mode choose the fragment class.
			Class<BaseControllerFragment> clazz = AttachManager.getFragmentClassByType(settingInfo,isComb,eaApp.isImport());
			mClassList.add(clazz);
		}
	}	
	
	
	
	/**
	 * 变化学习状态
	 */
	private void convertStudyState(){
		int curItemindex = mViewPager.getCurrentItem();
		convertStudyState(curItemindex);
	}
	/**
	 * 取消学习
	 */
	private void cancelStudy(){
		int curItemindex = mViewPager.getCurrentItem();
		BaseControllerFragment fragment = mAdapter.getCurrentItem(curItemindex);
		if(fragment != null){
			fragment.cancelStudy();
		}
	}
	
	/**
	 * Pushes the adapter's studying flag for the page into its fragment, records the page as the
	 * app's current controller, then updates the top bar. Example: page 2 with the flag true sets
	 * index 2, and a controller that is not an air template shows the StudyComplete label and
	 * controller 2's name.
	 */
	private void convertStudyState(int curItemIndex){
		
		BaseControllerFragment fragment = mAdapter.getCurrentItem(curItemIndex);
		boolean isStudying = mAdapter.getCurrentItemStudyingState(curItemIndex);
		if(fragment != null){
			fragment.convertStudyState(isStudying);
		}
		// The page is recorded as the current controller before the top bar is refreshed from
		// getCurControllerInfo.
		eaApp.setCurControllerSelectedIndex(curItemIndex);
		
		if(eaApp.getCurControllerInfo().isAirTemplate()){
			topBarHodler.setRightBtnVisibility(View.GONE);
		}else{
			topBarHodler.setRightTextVisibility(View.VISIBLE);
			if(isStudying){
				topBarHodler.setRightTextContent(R.string.attach_controller_tv_StudyComplete);
			}else{
				topBarHodler.setRightTextContent(R.string.attach_controller_tv_Studying);
			}
			
			topBarHodler.setTitleContent((( eaApp.getControllers()).get(curItemIndex)).getName());
		}
	}
	
	/**
	 * Returns whatever the adapter holds for the visible page; other methods here check that value
	 * for null before using it.
	 */
	public BaseControllerFragment getCurFragment(){
		int curItemindex = mViewPager.getCurrentItem();
		return mAdapter.getCurrentItem(curItemindex);
	}
	
	/**
	 * Every page switch runs convertStudyState, so the app index, the fragment's study state and
	 * the top bar follow the swipe.
	 */
	private ViewPager.OnPageChangeListener onPageChangedListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			
			convertStudyState(index);		
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
			
		}
	};
	
	/**
	 * Handles messages sent by the fragments, keyed by the controller_key int in the message data;
	 * a missing key reads as 0.
	 */
	@Override
	public void onChanged(Message msg) {
		if(msg != null){
			Bundle data = msg.getData();
			int key = data.getInt("controller_key", 0);
			switch (key) {
			case ActivityCodeUtil.STUDYCOMPLETE:
			case ActivityCodeUtil.STUDYSTART:
				//刷新学习状态
				mAdapter.changeCurrentItemStudingState(mViewPager.getCurrentItem(), key);
				convertStudyState(mViewPager.getCurrentItem());
				break;
			case ActivityCodeUtil.VIBRATOR:	
				vibrate();
				break;
			case ActivityCodeUtil.RELOAD:
				//刷新控制列表
				int index = data.getInt("controller_keyposition");
				eaApp.setCurControllerSelectedIndex(index);
				reloadView();
				break;
			default:
				break;
			}
					
			
		}
		
	}
	
	
	/**
	 * Gives a 100 ms pulse; does nothing when the vibrator was not set up in initView.
	 */
	public void vibrate() {
		if (null != mVibrator) {
			mVibrator.vibrate(100);
		}
	}

	/**
	 * Guide back button: cancels study on the current page, then finishes 200 ms later; with no
	 * handler the activity stays open.
	 */
	@Override
	public void onBackClicked() {
		cancelStudy();
		//延时跳转
		if (this.m_handler != null) {
				this.m_handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						doFinish();
					}
				}, 200);
		}
	}
	
	
	/**
	 * Back runs doFinish with its shortcut routing, then the base handling. Volume up and down go
	 * to the current fragment as plus and minus and are consumed by returning true. Other keys,
	 * and any exception, fall back to the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				doFinish();
				result = super.onKeyDown(keyCode, event);
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
				int curItemindex = mViewPager.getCurrentItem();
				BaseControllerFragment fragment = mAdapter.getCurrentItem(curItemindex);
				if(fragment != null){
					fragment.setPPlus();
				}
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
				int curItemindex = mViewPager.getCurrentItem();
				BaseControllerFragment fragment = mAdapter.getCurrentItem(curItemindex);
				if(fragment != null){
					fragment.setPMinus();
				}
			}else{
				result = super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Overridden so the back path through onBackPressed also goes through doFinish's shortcut
	 * routing.
	 */
	@Override
	public void onBackPressed() {
		doFinish();
	}
	
}
