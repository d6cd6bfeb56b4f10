/*
 * Hosts two controller pages in a ViewPager with two title tabs and a sliding cursor: one page for
 * the current setting and one for its combined setting. It also runs a power sequence across both.
 * A power click flips mIsTurnOn and loads openActions or closeActions into actionStack. execute()
 * pops one action id, and execute(int) sends either a controller key command or a device on/off
 * code. Cases in m_handler then pace or end the run, and operateComplete() runs once an id outside
 * the four actions comes up. Swipes, tab clicks and saved state all meet in mFlag, which
 * refreshIndicatorState() turns into the highlighted title, while study state is forwarded to
 * whichever child page is showing.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.adapter.attach.AttachCombControllerListAdapter;
import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.attach.comb.AttachControllerCombTopCpViewHolder;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.CommonArrayStack;
import com.velneria.vo.device.DeviceInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AttachCombTVSTBFragment extends BaseControllerFragment {

	/**
	 * Action ids pushed onto actionStack and dispatched by execute(int); any other id, including
	 * the -1 used for a null pop, ends the sequence through operateComplete().
	 */
	public static final int ACTION_CONTROLLER_TV=1;
	public static final int ACTION_CONTROLLER_STB=2;
	public static final int ACTION_DEVICE_TV=3;
	public static final int ACTION_DEVICE_STB=4;

	/**
	 * offset stays 0 in the shown code, so the tab step one in MyOnPageChangeListener equals bmpW.
	 */
	private int offset = 0;
	private int currIndex = 0;
	/**
	 * Left edge of the TV title in pixels; endPosition is that plus half the screen width, and
	 * their difference is how far the cursor slides between the two tabs. Both survive recreation
	 * through storeState and restoreState.
	 */
	private int startPosition = 0;
	private int endPosition = 0;
	/**
	 * 0 selects the TV tab and FLAG_STB the set-top-box tab; written by page selection and
	 * restoreState, read by refreshIndicatorState.
	 */
	private int mFlag = 0;
	/**
	 * Id of the action now running, passed to topViewHolder.refreshControllerState by both
	 * controller senders.
	 */
	private int mDeviceFlag=0;
	/**
	 * Fixed orders filled in initView: opening switches the controllers before the devices,
	 * closing switches the devices before the controllers.
	 */
	private final List<Integer> openActions=new ArrayList<Integer>();
	private final List<Integer> closeActions=new ArrayList<Integer>();
	private float selectedSize = 0.0f;
	private float unSelectedSize = 0.0f;
	private TextView tvTitle;
	private TextView stbTitle;
	private ImageView cursor;
	private ViewPager mPager;//页卡内容  
	private TextView tempCheckedView;//当前选中的标题
	private AttachControllerCombTopCpViewHolder topViewHolder;


	private AttachControllerSettingVO mCombSetting;
	private List<AttachControllerSettingVO> mSettings;
	private List<Class<BaseControllerFragment>> mClassList;
	private AttachCombControllerListAdapter mAdapter;

	/**
	 * Pending action ids of the running power sequence; cleared at each new power click, so a
	 * second click starts the sequence over.
	 */
	private CommonArrayStack<Integer> actionStack;

	private boolean mIsTurnOn;
	private String mDoCode;

	private static final int FLAG_STB=2;

	private static final String STATE_STARTPOSITION="startp";
	private static final String STATE_ENDPOSITION="endp";
	private static final String STATE_LINEWIDTH="linewidth";
	private static final String STATE_SELECTEDTV="selectedtitle";


	/**
	 * Cursor width in pixels, measured from the TV title and saved with the state.
	 */
	private int bmpW;

	@Override
	protected void initMessageHandler() {

		// Messages 337 and 338 pace the action sequence by waiting one second before the next
		// step. Message 339 runs the next step at once. Messages 4 and NETWORK_ERROR end the whole sequence.
		m_handler=	Objects.requireNonNull(mActivity.get()).new MessageHandler(){

			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				switch (msg.what) {

				case 4:
				case ConstantInterface.NETWORK_ERROR:
					operateComplete();
					break;
				case ConstantInterface.USER_OFFLINE:
					String info=data.getString("msg");
					mActivity.get().showLogout(info);
					break;
				case 337:
					topViewHolder.refreshState();
					delayExecute();
					break;
				case 338:
					delayExecute();
					break;
				case 339:
					execute();
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	public void onStateChanged(Message msg) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BaseControllerFragment","onCreate");
		// Restoring first puts the saved positions and mFlag in place before onCreateView lays out
		// the cursor and highlights a title.
		restoreState(savedInstanceState);
		Log.v("BaseControllerFragment","onCreate:"+startPosition);
		initData();
		initClassList();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("BaseControllerFragment","onCreateView");
		View layoutView=inflater.inflate(R.layout.attach_controller_tvstb_main_cp, container, false);
		mContentView=new WeakReference<View>(layoutView);
		initView(layoutView);
		return layoutView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		storeState(outState);

	}

	/**
	 * Saves 0 when the TV title is highlighted or nothing is yet, otherwise FLAG_STB, the same
	 * values refreshIndicatorState reads back through mFlag.
	 */
	public void storeState(Bundle outState) {
		outState.putInt(STATE_STARTPOSITION, startPosition);
		outState.putInt(STATE_ENDPOSITION, endPosition);
		outState.putInt(STATE_LINEWIDTH, bmpW);
		int flag=0;
		if(tempCheckedView!=null &&  !tempCheckedView.equals(tvTitle)){
			flag=FLAG_STB;
		}
		outState.putInt(STATE_SELECTEDTV, flag);

	}

	public void restoreState(Bundle outState) {
		if(outState!=null){
			startPosition=outState.getInt(STATE_STARTPOSITION);
			endPosition=outState.getInt(STATE_ENDPOSITION);
			bmpW=outState.getInt(STATE_LINEWIDTH);
			mFlag=outState.getInt(STATE_SELECTEDTV);

		}
	}

	private AttachControllerCombTopCpViewHolder.OnCombTopClickedListener onCombTopClickedListener=new AttachControllerCombTopCpViewHolder.OnCombTopClickedListener() {

		@Override
		public void onPowerClicked() {

			// Flipped before operateStart because execute(int) reads mIsTurnOn to choose "01" for
			// turning on or "02" for turning off.
			mIsTurnOn=!mIsTurnOn;

			operateStart(mIsTurnOn);

		}
	};

	private void initView(View layoutView){
		initCombDeviceInfo();
		topViewHolder=new AttachControllerCombTopCpViewHolder(layoutView,mCurSettingInfo);
		topViewHolder.setOnCombTopClickedListener(onCombTopClickedListener);
		topViewHolder.refreshState();
		selectedSize=ResourcesUtil.getDimens(mActivity.get(), R.dimen.text_thritysix_size);
		unSelectedSize=ResourcesUtil.getDimens(mActivity.get(), R.dimen.text_thrityo_size);
		// actionStack is created here, so a power click can only be handled after the view has
		// been built.
		actionStack=new CommonArrayStack<Integer>();
		openActions.clear();
		closeActions.clear();
		openActions.add(ACTION_CONTROLLER_STB);
		openActions.add(ACTION_CONTROLLER_TV);
		openActions.add(ACTION_DEVICE_STB);
		openActions.add(ACTION_DEVICE_TV);
		closeActions.add(ACTION_DEVICE_STB);
		closeActions.add(ACTION_DEVICE_TV);
		closeActions.add(ACTION_CONTROLLER_STB);
		closeActions.add(ACTION_CONTROLLER_TV);
		InitTextView(layoutView);
		InitImageView(layoutView);
		InitViewPager(layoutView);

	}

	/**
	 * Looks up the device for each combined MAC in the app's full device list, first for the
	 * current setting and then for its combined setting; these are the targets of the two device
	 * actions.
	 */
	private void initCombDeviceInfo() {
		DeviceInfoController dct=new DeviceInfoController(mActivity.get());

		if(mCurSettingInfo.getCombDeviceMac()!=null){
			DeviceInfoVO device =dct.searchDeviceInfo(mCurSettingInfo.getCombDeviceMac(), eaApp.getAllDeviceList());
			mCurSettingInfo.setCombDeviceInfo(device);
		}

		mCombSetting=mCurSettingInfo.getCombSettingVO();

		// mCombSetting is dereferenced here, so the current setting must carry a combined setting;
		// sendOperateToSTBDevice and sendOperateToSTBController rely on it too.
		if(mCombSetting.getCombDeviceMac()!=null){
			DeviceInfoVO device =dct.searchDeviceInfo(mCombSetting.getCombDeviceMac(), eaApp.getAllDeviceList());
			mCombSetting.setCombDeviceInfo(device);
		}

	}

	private void InitTextView(View parent) {
		tvTitle = (TextView) parent.findViewById(R.id.attach_tvstb_indicator_tv);
		stbTitle = (TextView) parent.findViewById(R.id.attach_tvstb_indicator_stb);

		// Tab indexes match the pager pages: 0 is the current setting, 1 the combined one.
		tvTitle.setOnClickListener(new MyOnClickListener(0));
		stbTitle.setOnClickListener(new MyOnClickListener(1));
		refreshIndicatorState();

	}

	private void refreshIndicatorState(){
		if(mFlag==FLAG_STB){
			tempCheckedView=stbTitle;
			stbTitle.setSelected(true);
			tvTitle.setSelected(false);
			stbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectedSize);

		}else{
			tempCheckedView=tvTitle;
			tvTitle.setSelected(true);
			stbTitle.setSelected(false);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
			stbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectedSize);

		}

	}

	private void InitViewPager(View parent) {
		mPager = (ViewPager) parent.findViewById(R.id.attach_tvstb_contoller_viewpager);
		// The adapter is built once per fragment instance. If the view is recreated, the same
		// adapter is attached to the new pager and refreshed.
		if(mAdapter==null){
			mAdapter=new AttachCombControllerListAdapter(getChildFragmentManager(), mClassList, mSettings);
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(0);
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			mAdapter.notifyDataSetChanged();
			mPager.requestLayout();
		}else{
			mPager.setAdapter(mAdapter);
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Page 0 is built from mCurSettingInfo and page 1 from its combined setting; mClassList and
	 * mSettings must stay index-aligned because the adapter takes both.
	 */
	private void initClassList(){
		mClassList=new ArrayList<Class<BaseControllerFragment>>();
		Class<BaseControllerFragment> clazz=AttachManager.getFragmentClassByType(mCurSettingInfo, false,eaApp.isImport());
		mClassList.add(clazz);
		clazz=AttachManager.getFragmentClassByType(mCurSettingInfo.getCombSettingVO(), false,eaApp.isImport());
		mClassList.add(clazz);
		mSettings=new ArrayList<AttachControllerSettingVO>();
		mSettings.add(mCurSettingInfo);
		mSettings.add(mCurSettingInfo.getCombSettingVO());
	}

	private void InitImageView(View parent) {
		cursor = (ImageView) parent.findViewById(R.id.attach_tvstb_indicator_image);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		cursor.getLayoutParams().width = 0;
		// A saved start position means the titles were measured before, so the cursor is placed at
		// once without waiting.
		if(startPosition>0){
			cursor.getLayoutParams().width = startPosition;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
			lp.leftMargin = startPosition;
		}else{
			// Otherwise waits 200 ms for the titles to be laid out before reading them. For
			// example, a 1080-pixel screen and a TV title at left 60 give startPosition 60 and
			// endPosition 600, so the cursor slides 540 pixels between tabs.
			m_handler.postDelayed(new Runnable() {
				public void run() {
					startPosition = tvTitle.getLeft();
					endPosition = startPosition+(screenW/2);
					bmpW = cursor.getLayoutParams().width = tvTitle.getWidth();
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
					lp.leftMargin = startPosition;
				}
			}, 200);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is passed on, and always as a success.
		if(resultCode == Activity.RESULT_OK) 
		{
			studyComplete(true);
		}
	}
	@Override
	public void studyComplete(boolean isSucc) {

		// Study results go to whichever child page is showing.
		BaseControllerFragment fragment= mAdapter.getCurrentItem(mPager.getCurrentItem());
		if(fragment!=null){
			fragment.studyComplete(isSucc);
		}

	}

	public void convertStudyState(int curItemindex){
		// Passes this fragment's own isStudying to the base, then gives the child at curItemindex
		// the studying state the adapter keeps for that page, so each page keeps its own state
		// across swipes.
		super.convertStudyState(isStudying);
		BaseControllerFragment fragment= mAdapter.getCurrentItem(curItemindex);
		boolean tisStudying=mAdapter.getCurrentItemStudyingState(curItemindex);
		if(fragment!=null)
			fragment.convertStudyState(tisStudying);

	}

	@Override
	public void convertStudyState(boolean isStudying) {

		super.convertStudyState(isStudying);

		int curItemindex=mPager.getCurrentItem();

		// Toggles the adapter's stored state for the showing page, then reads it back and hands it
		// to that child.
		mAdapter.changeCurrentItemStudingState(curItemindex);

		BaseControllerFragment fragment= mAdapter.getCurrentItem(curItemindex);

		boolean tisStudying=mAdapter.getCurrentItemStudyingState(curItemindex);

		if(fragment!=null)
			fragment.convertStudyState(tisStudying);

	}
	@Override
	public void onAction(String actionName, String flag) {

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Computed once when the listener is made, from bmpW at that moment; with offset 0, one is
		 * one cursor width.
		 */
		int one =offset * 2 +bmpW;//页卡1 -> 页卡2 偏移量  
		int two = one*2;//页卡1 -> 页卡3 偏移量  

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					// Slides back from the second tab: from endPosition-startPosition to 0, e.g.
					// from 540 to 0 in the example above.
					animation = new TranslateAnimation(endPosition-startPosition, 0, 0, 0);

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);

				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0,endPosition-startPosition,0, 0);

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);

				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset,two,0, 0);

				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);

				}
				break;
			}
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置  
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Hands the newly shown page its own studying state.
			convertStudyState(arg0);

			// Keeps mFlag and the title highlight in step with swipes as well as with tab clicks.
			if(currIndex==0){
				mFlag=0;
			}else{
				mFlag=FLAG_STB;
			}

			refreshIndicatorState();
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}
		public void onClick(View v) {

			TextView tv=(TextView) v;

			if(tempCheckedView!=null){
				tempCheckedView.setSelected(false);
				tempCheckedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectedSize);
			}
			tempCheckedView=tv;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
			tv.setSelected(true);
			// The page change then runs onPageSelected, which moves the cursor and refreshes both
			// titles again.
			mPager.setCurrentItem(index, true);	
		}
	}

	public void sendOperateToTVDevice(String docode){

		// A missing device makes operateStart skip straight to the next action.
		operateStart(docode, mCurSettingInfo.getCombDeviceInfo());

	}

	public void sendOperateToSTBDevice(String docode){

		operateStart(docode, mCombSetting.getCombDeviceInfo());

	}

	public void sendOperateToTVController(){

		topViewHolder.refreshControllerState(mDeviceFlag);

		try {
			// Sends only the first key of the setting; if the list is empty or missing, the
			// exception skips this step and the sequence goes on with the next action.
			AttachControllerKey2ValueVO key2Value=mCurSettingInfo.getKey2Values().get(0);
			super.sendOperateCommond(key2Value,false);
		} catch (Exception e) {
			execute();
		}

	}

	public void sendOperateToSTBController(){

		topViewHolder.refreshControllerState(mDeviceFlag);

		try {
			AttachControllerKey2ValueVO key2Value=mCombSetting.getKey2Values().get(0);
			super.sendOperateCommond(key2Value,false);
		} catch (Exception e) {
			execute();
		}

	}

	public void operateStart(String docode,DeviceInfoVO curDevice) {
		// A missing or offline device does not stop the sequence: each is skipped with execute(),
		// the offline case after a toast.
		if(curDevice==null){
			execute();
			return;
		}
		Log.i("tag", "opstart");
		if(!curDevice.getDeviceState()){
			Toast.makeText(getActivity(), ResourcesUtil.getString(getActivity(), R.string.devicelist_toast_offline), Toast.LENGTH_SHORT).show();
			execute();
			return;
		}

		List<String> macs=new ArrayList<String>();
		macs.add(curDevice.getDeviceMac());
		String ssid = NetWorkUtil.getWifiSSID(getActivity());
		// The task is given m_handler, whose cases in initMessageHandler pace or end the sequence.
		OperateAsyncTask opTask=new OperateAsyncTask(getActivity(), m_handler,macs,eaApp.getDeviceList());
		opTask.execute(docode,eaApp.getCurUser().getSessionId(),ssid,eaApp.getPhoneInfo().getImseCode());


	}

	private void operateStart(boolean isTurnOn){

		// Drops any actions left from a sequence that was still running.
		actionStack.clear();

		if(isTurnOn){
			actionStack.push(openActions);
		}else{
			actionStack.push(closeActions);
		}

		// Called with false here and with true in operateComplete, so the two calls bracket the
		// whole sequence.
		topViewHolder.refreshPowerState(false);
		execute();
		mIsTurnOn=isTurnOn;

	}

	private void operateComplete(){
		topViewHolder.refreshPowerState(true);
		mActivity.get().showToastMessage("操作完成", Toast.LENGTH_LONG);
	}

	private void execute(){
		// The popped object is converted through its string form; a null pop becomes -1, which
		// execute(int) treats as the end.
		Object obj=actionStack.pop();
		int actionId=-1;
		if(obj!=null)
			actionId=Integer.parseInt(obj.toString());
		execute(actionId);
	}

	private void delayExecute(){
		// One-second pause between steps, run through the same handler.
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		}, 1000);
	}

	private void execute(int action){

		// "01" 开, "02" 关
		String docode="02";

		// mIsTurnOn is read again on every step, so all steps of one sequence send the same code
		// unless it changes in between.
		if(mIsTurnOn){
			docode="01";
		}
		mDoCode=docode;
		// Set before dispatch because both controller senders read it.
		mDeviceFlag=action;

		switch (action) {

		case ACTION_CONTROLLER_TV:
			sendOperateToTVController();
			break;
		case ACTION_CONTROLLER_STB:
			sendOperateToSTBController();
			break;
		case ACTION_DEVICE_TV:
			sendOperateToTVDevice(docode);
			break;
		case ACTION_DEVICE_STB:
			sendOperateToSTBDevice(docode);
			break;

		default:
			// Reached by -1 from an empty pop or by any unknown id.
			operateComplete();
			break;
		}

	}

}
