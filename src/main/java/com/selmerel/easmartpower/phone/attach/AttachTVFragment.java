/*
 * Drives a TV remote-control screen. It builds three view holders over the inflated layout, maps
 * each key position to its stored key-value record, and sends each key press either as an operate
 * command or, in study mode, to a study task shown in a pop-up window. The study, rename and merge
 * tasks report back through the message handler, whose cases dismiss dialogs, refresh key states
 * or end a merge by notifying the callback. Saved state keeps the position and the setting record,
 * so restoreState can rebuild the key map before initData runs. onAction receives guide-flow
 * actions and, depending on the setting code, starts the merge task or opens the edit screen.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selmerel.asynctask.attach.CombTVAndSTBAsycntask;
import com.selmerel.asynctask.attach.StudyControllerAsyncTask;
import com.selmerel.asynctask.attach.UpdateKeyInfoAsyncTask;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.attach.AttachControllerCheckViewHolder;
import com.selmerel.component.attach.AttachControllerDigitalViewHolder;
import com.selmerel.component.attach.AttachControllerInputViewHolder;
import com.selmerel.component.attach.tv.AttachControllerTVButtonsViewHolder;
import com.selmerel.component.attach.tv.AttachControllerTVCenterViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * TV的操作界面
 */
public class AttachTVFragment extends BaseControllerFragment {
	/* 中间按键 */
	protected AttachControllerTVCenterViewHolder mCentenHolder;
	/* 四个按键 */
	protected AttachControllerTVButtonsViewHolder mButtonsHolder;
	/* 数字按键 */
	protected AttachControllerDigitalViewHolder mDigitalHolder;
	/* 按键位置 */
	protected int mKeyPosition;
	/**
	 * True only when a study-mode click landed on one of the buttons holder's own keys;
	 * studyComplete then opens the rename input instead of closing the pop-up.
	 */
	protected boolean mIsSelfButton;
	/**
	 * Set by the check view's choice; group study stops studyComplete from showing the rename
	 * input, even for the holder's own keys.
	 */
	protected boolean mIsGroup;
	/**
	 * Chosen in initView as "guide_tv" or "guide_stb" and later passed to saveInitInfo by
	 * onAction; it stays null if initView never reached that branch.
	 */
	private String guideKey;
	/**
	 * Record of the key most recently pressed or studied; studyComplete reads its value to decide
	 * whether to show the success toast.
	 */
	private AttachControllerKey2ValueVO mKey2Value;
	protected OnControllerKeyClickedListener keyClickedListener = new OnControllerKeyClickedListener() {

		@Override
		public void onKeyClicked(View view, int position) {

			// Stored before branching so that studyComplete and updateButtonName refresh the same
			// key that was pressed.
			mKeyPosition = position;
			// During study, the buttons holder's own keys first show the check view so the user
			// can pick single, group or cancel; every other key goes straight to onCustomKeyDown.
			if (isStudying
					&& mButtonsHolder.isOnSelfButtons(position)) {
				mIsSelfButton = true;
				showCheckWindow(position);
                showWindow();
            } else {
            	mIsSelfButton = false;
                onCustomKeyDown(position, false);
            }

		}

		@Override
		public void onKeyLongClicked(View view, int position) {

			mKeyPosition = position;
			// Long clicks skip the check view, so in study mode they start a study directly;
			// outside study the true flag is passed on to sendOperateCommond.
			onCustomKeyDown(position, true);

		}

		@Override
		public void onKeyCanceled(View view, int position) {
			// Releasing the key cancels the operate task, if one has been started.
			if (opTask != null) {
				opTask.cancelMe();
			}

		}

	};
	protected AttachControllerInputViewHolder.OnInputButtonClickedListener inputButtonClickListener = new AttachControllerInputViewHolder.OnInputButtonClickedListener() {

		@Override
		public void onConfirm(int position, String name) {
			// The window closes first and then the rename task runs; its success arrives as the
			// save-name message, which refreshes the key label.
			dismissWindow();
			upDateKey(position, name);
		}
	};
	protected AttachControllerCheckViewHolder.OnButtonClickedListener buttonClickListener = new AttachControllerCheckViewHolder.OnButtonClickedListener() {

		@Override
		public void onSingleStudy(int position) {
			mIsGroup = false;
			onCustomKeyDown(position, false);
		}

		@Override
		public void onGroupStudy(int position) {
			mIsGroup = true;
			// The chosen key's record is stored on the application object before the group
			// activity starts with request code 7; an OK result for any request reaches
			// onActivityResult and counts as a successful study.
			mKey2Value = key2ValuesMap.get(position);
			eaApp.setCurKey2ValueInfo(mKey2Value);
			// 进入分组学习
			mActivity.get().doStartActivityForResult(mActivity.get(),
					AttachControllerGroupActivity.class,
					7);
		}

		@Override
		public void onCancelStudy(int position) {
           // Cleared so that a later studyComplete does not open the rename input.
           mIsSelfButton = false;
			cancelStudy();
		}
	};
	@SuppressWarnings("HandlerLeak")
    @Override
	protected void initMessageHandler() {

		// The handler is built from the activity's MessageHandler, and every case dereferences
		// mActivity; an exception thrown inside a case is printed and the message is dropped.
		m_handler = mActivity.get().new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int commond = msg.what;
				Bundle data = msg.getData();
				String message = "";

				try {
					switch (commond) {
					case 339:// 隐藏进度对话框

						// The text to show comes from the message bundle's "msg" entry.
						message = data.getString("msg");
						mActivity.get().dismissProgressDialog(message);
						break;

					case ConstantInterface.CONTROLLER_STUDY_SUCC:// 红外学习成功

						studyComplete(true);

						break;

					case ConstantInterface.CONTROLLER_STUDY_FAIL: // 红外学习失败

						message = data.getString("msg");
						mActivity.get().showToastMessage(message, Toast.LENGTH_LONG);
						studyComplete(false);
						break;
					
					case ConstantInterface.CONTROLLER_SAVENAME_SUCC: // 按键信息

						updateButtonName();
						break;
					case 338:// 隐藏进度对话框，不提示

						// message still holds its empty initial value here.
						mActivity.get().disProgressDialogWithoutToast(message);
						break;
					case 566:// 隐藏进度对话框并刷新界面

						mActivity.get().disProgressDialogWithoutToast("");
						// Rebuilds the screen from the current setting record without calling
						// updateKeysInfo; passing false lets the guide-study check in initView
						// run.
						initNoPosition(mCurSettingInfo);
						initView(mContentView.get(), false);
						break;
					case ConstantInterface.USER_OFFLINE:// 注销

						message = data.getString("msg");

						mActivity.get().showLogout(message);

						break;
					case 5:// 电视与机顶盒合并结束

						// Reached when the merge task has finished; combTVSTBEnd reports a reload
						// to the callback.
						combTVSTBEnd();
						break;

					case 17:// 学习码中对话框
					    
						mActivity.get().showProgressDialog("");
						break;
					
					default:
						break;
					}
				} catch (Exception e) {

					e.printStackTrace();

				}

			}
		};

	}
    @Override
    public void onStateChanged(Message msg) {

    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(BaseControllerFragment.class.getSimpleName(), "onCreate");
		// Must run before initData so that a recreated fragment gets its setting record and key
		// map back.
		restoreState(savedInstanceState);
		initData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(BaseControllerFragment.class.getSimpleName(), "onCreateView");
		View view = inflater.inflate(
				R.layout.attach_controller_tv_main_cp, container, false);
		mContentView = new WeakReference<View>(view);
		// updateKeysInfo reports whether this is the first load; initNoPosition is applied only on
		// a later load, and the same flag later suppresses the guide-study launch.
		boolean isFirst = updateKeysInfo();
		if (!isFirst) {
			initNoPosition(mCurSettingInfo);
		}
		initView(view, isFirst);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK is treated as a finished study for the current
        // key.
        if (resultCode == Activity.RESULT_OK) {
            studyComplete(true);
        }

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		storeState(outState);

		super.onSaveInstanceState(outState);
	}

	/**
	 * 存储状态
	 */
	public void storeState(Bundle outState) {

		// Only the position and the setting record are saved; restoreState rebuilds the key map
		// from the record.
		outState.putInt("position_", mPosition);

		// 指令库数据
		outState.putSerializable("setting_", mCurSettingInfo);

	}

	public void restoreState(Bundle outState) {
		if (outState != null) {
			mPosition = outState.getInt("position_");
			mCurSettingInfo = (AttachControllerSettingVO) outState
					.getSerializable("setting_");
			// The key map is rebuilt from the restored record's key list rather than being stored
			// on its own.
			mCurKey2Values = mCurSettingInfo.getKey2Values();
			initKey2ValuesMap(mCurKey2Values);
		}
		
	}

	protected void initView(View view, boolean isFirst) {
		mCentenHolder = new AttachControllerTVCenterViewHolder(view);
		
		String code = mCurSettingInfo.getCode();
		// flag chooses the layout variant for the buttons holder: 1 for code "02", otherwise 0.
		int flag = 0;
		// 机顶盒
		if ("02".equals(code)) {
			flag = 1;
		}
		ImageButton bt = (ImageButton) view
				.findViewById(R.id.attach_controller_tv_power);
		// The power button is registered in the center holder at slot 0, so it gets the same
		// mapping and click listener as the other center keys.
		mCentenHolder.addView(bt, 0);
		// 非遥控器选择时，电源按钮设置为透明
		if (mPosition == Integer.MAX_VALUE) {
			bt.setVisibility(View.INVISIBLE);
		}
		mButtonsHolder = new AttachControllerTVButtonsViewHolder(view, flag);
		mDigitalHolder = new AttachControllerDigitalViewHolder(view);

		// All three holders share key2ValuesMap and keyClickedListener, so a press on any of them
		// is dispatched by key position.
		mCentenHolder.mappingKeyAndValue(key2ValuesMap);
		mButtonsHolder.mappingKeyAndValue(key2ValuesMap);
		mDigitalHolder.mappingKeyAndValue(key2ValuesMap);

		mCentenHolder.setKeyClickedListener(keyClickedListener);
		mButtonsHolder.setKeyClickedListener(keyClickedListener);
		mDigitalHolder.setKeyClickedListener(keyClickedListener);
		
		// Each initView creates a new pop-up, including the rebuild after message 566.
		popWindow = new EAStudyPopWindow(view.getContext());
		popWindow.setOnCheckViewButtonClickedListener(buttonClickListener);
		popWindow.setOnInputButtonClickedListener(inputButtonClickListener);
		popWindow.setOnStudyPopWindowListener(onStudyPopWindowListener);
		// The guide check runs only when this fragment is the selected controller and this is not
		// the first load; the guide activity starts only if AttachManager.isInit returns false for
		// the six listed positions and isInit(guideKey) returns true.
		if (mPosition == eaApp.getCurControllerSelectedIndex()
				&& isFirst==false) {
			List<Integer> cmdList = new ArrayList<Integer>();
			guideKey = "guide_tv";
			if("02".equals(code)){
				guideKey = "guide_stb";
			}
			cmdList.add(0);
			cmdList.add(1);
			cmdList.add(2);
			cmdList.add(4);
			cmdList.add(3);
			cmdList.add(8);
			if(AttachManager.isInit(code,eaApp.getControllers(), cmdList)==false){
				if (isInit(guideKey)) {
					// 引导学习
					mActivity.get().doStartActivityForReq(mActivity.get(), AttachGuideStudyActivity.class, 0,"tv",0);
				}
			}
		}
	}

	protected void onCustomKeyDown(int position, boolean longClick) {
        // The record is looked up in the map on each press, so a position with no entry passes
        // null on to the command methods.
        mKey2Value = key2ValuesMap.get(position);
		// In study mode the pop-up opens with its loading view before the study task starts;
		// otherwise the key's command is sent along with the long-click flag.
		if (isStudying) {
			showWindow();
			showLoadingWindow(position);
			sendStudyCommond(mKey2Value);
		} else {
			sendOperateCommond(mKey2Value, longClick);
		}
	}

	protected void sendStudyCommond(AttachControllerKey2ValueVO key2ValueInfo) {
		// With no attached device, the pop-up is closed and no task is started.
		if (isAttachEmpty()) {
			dismissWindow();
		} else {
		studyTask = new StudyControllerAsyncTask(getActivity(),
                m_handler, eaApp.getCurBaseInfo(), key2ValueInfo, mCurSettingInfo);
		// 插座类型设备
		if(eaApp.getCurBaseInfo()!=null&&"11".equals(eaApp.getCurBaseInfo().getType())){
			studyTask.setSocket(true);
		}
		studyTask.execute();
		}
	}

	@Override
	public void studyComplete(boolean completed) {
		if(completed){
			// The success toast appears only when the key record now has a non-empty value; the
			// listener and button states are updated either way.
			if(!TextUtils.isEmpty(mKey2Value.getValue())){
				mActivity.get().showToastMessage(getString(R.string.controller_study_succ), Toast.LENGTH_LONG);
			}
            if (onStudyCompleteListener != null) {
                onStudyCompleteListener.onSucc();
            }
			// Each holder refreshes only the button at mKeyPosition, using the updated map.
			mCentenHolder.validSingleButtonState(key2ValuesMap, mKeyPosition);
			mButtonsHolder.validSingleButtonState(key2ValuesMap, mKeyPosition);
			mDigitalHolder.validSingleButtonState(key2ValuesMap, mKeyPosition);
			// Example: a single study on one of the buttons holder's own keys leads to the rename
			// input, filled with the key's current name; a group study or any other key closes the
			// pop-up.
			if (mIsSelfButton&&!mIsGroup) {
				showEditWindow(mKeyPosition,key2ValuesMap.get(mKeyPosition).getName());
			} else {
				popWindow.dismiss();
			}
		}else{
			popWindow.dismiss();
            if (onStudyCompleteListener != null) {
                onStudyCompleteListener.onFail();
            }
			
		}
	}
	
	/**
	 * 刷新当前按键的显示状态
	 */
	protected void updateButtonName() {
		// Only the buttons holder is refreshed, because renaming is offered only for its own keys.
		mButtonsHolder.validSingleButtonState(key2ValuesMap, mKeyPosition);

	}
	@Override
	public void setPPlus() {
        // Positions 1 and 2 drive setPPlus and setPMinus; nothing is sent when the key has no
        // record or its value is null.
        AttachControllerKey2ValueVO key2Value = key2ValuesMap.get(1);
        if (key2Value!=null && key2Value.getValue() != null) {
            sendOperateCommond(key2Value, false);
        }
	}

	@Override
	public void setPMinus() {
        AttachControllerKey2ValueVO key2Value = key2ValuesMap.get(2);
        if (key2Value!=null && key2Value.getValue() != null) {
            sendOperateCommond(key2Value, false);
        }
	}
    @Override
    public void convertStudyState (boolean isStudying) {
        super.convertStudyState(isStudying);
        // After the base class switches study mode, each holder redraws its keys for the new
        // state.
        int state = getCurrentState();
        mCentenHolder.setState(key2ValuesMap,state);
        mButtonsHolder.setState(key2ValuesMap,state);
        mDigitalHolder.setState(key2ValuesMap,state);
    }

	public void showWindow() {
		// The pop-up is anchored at the bottom center of the fragment's content view, so
		// mContentView must still hold the view.
		popWindow.showAtLocation(
				(View) mContentView.get().findViewById(R.id.attach_controller_tv_fragmentContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	public void showCheckWindow(int position) {
		popWindow.showCheckView(position);
	}
	public void showLoadingWindow(int position) {
		popWindow.showLoadingView();

	}
	public void showEditWindow(int position,String name) {
		popWindow.showInputView(position,name);

	}
	/**
	 * The rename task gets the key's record, a null fourth argument and the current controller
	 * info, and receives the new name as its execute parameter.
	 */
	protected void upDateKey(int position, String name) {
        AttachControllerKey2ValueVO key2Value = key2ValuesMap.get(position);
		UpdateKeyInfoAsyncTask task = new UpdateKeyInfoAsyncTask(
				mActivity.get(), m_handler, key2Value, null, eaApp.getCurControllerInfo());
			task.execute(name);
	}
	protected void combTVSTBStart(){
	    // The merge task gets the full controller list, the current controller and the stored TV
	    // controller flag; its end arrives as message 5.
	    CombTVAndSTBAsycntask task = new CombTVAndSTBAsycntask(
	            mActivity.get(),m_handler,eaApp.getControllers(), 
	            eaApp.getCurControllerInfo(),eaApp.getTvControllerFlag());
	    task.execute();
	    
	}
	/**
	 * The callback receives RELOAD under "controller_key" and the TV controller's position under
	 * "controller_keyposition".
	 */
	protected void combTVSTBEnd(){
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
        bundle.putInt("controller_key",
				ActivityCodeUtil.RELOAD);
		String tvId = eaApp.getTvControllerFlag();
		// The default is the selected index minus one, used when no controller id matches the
		// stored TV flag. Example: with controllers [A, B, C] and C's id equal to the flag,
		// position is 2; with no match and a selected index of 3, it is also 2.
		int position = eaApp.getCurControllerSelectedIndex()-1;
		int index = 0;
		for(AttachControllerSettingVO settingVO:eaApp.getControllers()){
			if(settingVO.getId().equals(tvId)){
				position = index;
				break;
			}
			index++;
		}
		bundle.putInt("controller_keyposition",
				position);
		msg.setData(bundle);
		mCallBack.onChanged(msg);
	}
    @Override
    public void onAction(String action,String key) {
        // key must be a decimal key position, or parseInt throws NumberFormatException; it becomes
        // the current key, group mode is cleared and the study starts without the check view.
        if ("studyloading".contains(action)) {
            int position = Integer.parseInt(key);
            mKeyPosition = position;
            mIsGroup = false;
            mKey2Value = key2ValuesMap.get(position);
            sendStudyCommond(mKey2Value);
        } else if ("start".equals(action)) {
        	changedStudyState(ActivityCodeUtil.STUDYSTART);
        } else if ("complete".equals(action)) {
        	changedStudyState(ActivityCodeUtil.STUDYCOMPLETE);
        	// The "complete", "ok" and "continue" branches each call saveInitInfo(guideKey,
        	// false).
        	saveInitInfo(guideKey, false);
        } else if ("ok".equals(action)) {
        	String code = mCurSettingInfo.getCode();
        	// For code "02" the merge task runs; for any other code, this setting's id is stored
        	// as the TV flag, the edit activity opens with request code 1, and the hosting
        	// activity finishes.
        	if("02".equals(code)){
        		combTVSTBStart();
        	}else{
	            eaApp.setTvControllerFlag(mCurSettingInfo.getId());
	    		mActivity.get().doStartActivityForResult(mActivity.get(),
	    				AttachControllerEditActivity.class,
	    				1);
	    		mActivity.get().doFinish();
        	}
            saveInitInfo(guideKey, false);
        }else if("continue".equals(action)){
        	if (onStudyCompleteListener != null) {
				onStudyCompleteListener.onComplete();
			}
        	saveInitInfo(guideKey, false);
        }
        
    }
}
