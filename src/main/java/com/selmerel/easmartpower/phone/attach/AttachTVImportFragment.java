/*
 * Drives a TV or set-top-box remote screen. Outside study mode a key sends its operate command; in
 * study mode a popup window teaches that key to the controller. Key taps from the center view
 * holder go through onCustomKeyDown, which picks study or operate from the inherited isStudying
 * flag. The async tasks report back through m_handler, whose messages lead to studyComplete, a
 * dialog dismissal, a logout or the end of a TV/STB merge. onAction handles the guide steps, and
 * its "ok" step either merges a set-top box with the saved TV controller or records this
 * controller as the TV and opens the edit screen.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.asynctask.attach.CombTVAndSTBAsycntask;
import com.selmerel.asynctask.attach.OpControllerAsyncTask;
import com.selmerel.asynctask.attach.StudyControllerAsyncTask;
import com.selmerel.asynctask.attach.UpdateKeyInfoAsyncTask;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.component.attach.AttachControllerCheckViewHolder;
import com.selmerel.component.attach.AttachControllerInputViewHolder;
import com.selmerel.component.attach.tv.AttachControllerTVImportCenterViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.lang.ref.WeakReference;

public class AttachTVImportFragment extends BaseControllerFragment {

	/**
	 * key所在的位置
	 */
	protected int mKeyPosition;

	/** 引导使用 */
	private String guideKey;
	/**
	 * Cleared on a plain key tap and when study is cancelled; a long press leaves it unchanged.
	 */
	protected boolean mIsSelfButton;

	/**
	 * True while a group study runs in the group activity; false for single study and for study
	 * started from the guide.
	 */
	protected boolean mIsGroup;
	protected AttachControllerTVImportCenterViewHolder mCentenHolder;

	/**
	 * Each callback records the key's position so that studyComplete can later redraw just that
	 * button; a tap sends a normal press and a long press sends a held one.
	 */
	protected OnControllerKeyClickedListener keyClickedListener = new OnControllerKeyClickedListener() {

		@Override
		public void onKeyClicked(View view, int position) {
			mKeyPosition = position;
			mIsSelfButton = false;
			onCustomKeyDown(position, false);

		}

		@Override
		public void onKeyLongClicked(View view, int position) {
			mKeyPosition = position;
			onCustomKeyDown(position, true);
		}

		@Override
		public void onKeyCanceled(View view, int position) {
			// Only the last operate task is cancelled; if no key has been operated yet, nothing
			// happens.
			if (opTask != null) {
				opTask.cancelMe();
			}
		}
	};

	protected AttachControllerInputViewHolder.OnInputButtonClickedListener inputButtonClickListener = new AttachControllerInputViewHolder.OnInputButtonClickedListener() {

		@Override
		public void onConfirm(int position, String newName) {
			// The popup closes before the rename request goes out, so the window is gone whatever
			// the server replies.
			dismissWindow();
			upDateKey(position, newName);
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

			// The chosen key is stored in the application object before the group activity starts;
			// its result comes back to onActivityResult.
			eaApp.setCurKey2ValueInfo(key2ValuesMap
					.get(position));

			mActivity.get().doStartActivityForResult(mActivity.get(),
					AttachControllerGroupActivity.class,
					7);
		}

		@Override
		public void onCancelStudy(int position) {
			mIsSelfButton = false;
			cancelStudy();
		}
	};

	@Override
	protected void initMessageHandler() {
		// Any exception while handling a message is caught and printed, so a bad message does not
		// escape the handler; on study failure the server text is toasted before the popup closes.
		m_handler = mActivity.get().new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String netMsg = "";
				try {
					switch (what) {
					case ConstantInterface.CONTROLLER_STUDY_SUCC: // 学习成功
						studyComplete(true);
						break;
					case ConstantInterface.CONTROLLER_STUDY_FAIL: // 学习失败
						netMsg = data.getString("msg");
						mActivity.get().showToastMessage(netMsg, 1);
						studyComplete(false);
						break;
					case ConstantInterface.USER_OFFLINE:
						netMsg = data.getString("msg");
						mActivity.get().showLogout(netMsg);
						break;
					case 339:
						netMsg = data.getString("msg");
						mActivity.get().dismissProgressDialog(netMsg);
						break;
					case 338:
						// netMsg is still the empty string here, because this case reads nothing
						// from the bundle.
						mActivity.get().disProgressDialogWithoutToast(netMsg);
						break;
					case 5:
						// This message ends the TV/STB merge that combTVSTBStart began.
						combTVSTBEnd();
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
		Log.v("BaseControllerFragment", "onCreate");
		// On recreation, restoring before initData gives the fragment its position and setting
		// from the bundle; on first creation the bundle is null and restoreState does nothing.
		restoreState(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("BaseControllerFragment", "onCreateView");
		View layoutView = inflater.inflate(
				R.layout.attach_controller_tv_import_main_cp, container, false);
		mContentView = new WeakReference<View>(layoutView);

		// 初始化视图

		initView(layoutView);

		return layoutView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK that reaches this fragment counts as a
		// successful study.
		if (resultCode == Activity.RESULT_OK) {// 成功
			studyComplete(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		storeState(outState);
		super.onSaveInstanceState(outState);
	}

	public void storeState(Bundle outState) {
		outState.putInt("position_", mPosition);
		outState.putSerializable("setting_", mCurSettingInfo);
	}

	public void restoreState(Bundle outState) {
		if (outState != null) {
			mPosition = outState.getInt("position_");
			mCurSettingInfo = (AttachControllerSettingVO) outState
					.getSerializable("setting_");
			// Whenever a bundle is present, the saved setting is read without a null check, and
			// its key list rebuilds key2ValuesMap.
			mCurKey2Values = mCurSettingInfo.getKey2Values();
			// 初始化数据
			initKey2ValuesMap(mCurKey2Values);
		}
	}

	protected void initView(View parent) {

		mCentenHolder = new AttachControllerTVImportCenterViewHolder(parent);
		// The holder maps keys from key2ValuesMap as it stands now, so the map and mCurSettingInfo
		// must be filled before the view is built.
		mCentenHolder.mappingKeyAndValue(key2ValuesMap);

		mCentenHolder.setKeyClickedListener(keyClickedListener);

		// 学习的弹出窗口
		popWindow = new EAStudyPopWindow(parent.getContext());
		popWindow.setOnCheckViewButtonClickedListener(buttonClickListener);
		popWindow.setOnInputButtonClickedListener(inputButtonClickListener);
		popWindow.setOnStudyPopWindowListener(onStudyPopWindowListener);
		// the guide's flag, as the TV fragment keeps it: set-top boxes have their own
		guideKey = "guide_tv";
		if ("02".equals(mCurSettingInfo.getCode())) {
			guideKey = "guide_stb";
		}

	}

	protected void onCustomKeyDown(int position, boolean isLongClicked) {
		// 向服务器发送指令

		AttachControllerKey2ValueVO key2Value = key2ValuesMap
				.get(position);
		// In study mode the popup opens on its loading view and the study command is sent;
		// otherwise the key is pressed on the device.
		if (isStudying) {

			// 开始学习
			showWindow();
			// 学习本控制器
			showLoadingWindow(position);

			// 发送学习指令
			sendStudyCommond(key2Value);
		} else {

			// 发送操作指令
			sendOperateCommond(key2Value, isLongClicked);
		}

	}

	protected void sendStudyCommond(AttachControllerKey2ValueVO key2Value) {

		studyTask = new StudyControllerAsyncTask(getActivity(), m_handler,
				eaApp.getCurBaseInfo(), key2Value, mCurSettingInfo);
		// 判断是否有socket的基站
		if (eaApp.getCurBaseInfo() != null
				&& "11".equals(eaApp.getCurBaseInfo().getType())) {
			studyTask.setSocket(true);
		}
		studyTask.execute();
	}

	@Override
	public void studyComplete(boolean isSucc) {
		if (isSucc) {
			mActivity.get().showToastMessage(
					getString(R.string.controller_study_succ), 1);
			if (onStudyCompleteListener != null) {
				onStudyCompleteListener.onSucc();
			}
			// 单个设置图标
			mCentenHolder.validSingleButtonState(key2ValuesMap, mKeyPosition);
			popWindow.dismiss();
		} else {
			popWindow.dismiss();
			if (onStudyCompleteListener != null) {
				onStudyCompleteListener.onFail();
			}
		}

	}

	@Override
	protected void sendOperateCommond(AttachControllerKey2ValueVO key2Value,
			boolean isLongClicked) {

		// 发送操作指令
		opTask = new OpControllerAsyncTask(getActivity(), m_handler,
				eaApp.getCurDeviceInfo(), key2Value, isLongClicked);
		// The task gets the user's session id and the current Wi-Fi SSID, and the phone vibrates
		// as soon as the task is queued.
		opTask.execute(eaApp.getCurUser().getSessionId(),
				NetWorkUtil.getWifiSSID(getActivity()));

		// 震动
		vibrator();
	}

	@Override
	public void convertStudyState(boolean isStudying) {
		super.convertStudyState(isStudying);
		// The superclass switches the study state first; then every key in the holder is redrawn
		// for the new state.
		int state = getCurrentState();
		mCentenHolder.setState(key2ValuesMap, state);
	}

	// 显示弹出窗口
	public void showWindow() {
		// The popup is anchored at the bottom centre of the content area, so mContentView must
		// still hold the layout; it is set in onCreateView.
		popWindow.showAtLocation(
				(View) mContentView.get().findViewById(
						R.id.attach_controller_tv_fragmentContent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 显示确认窗口
	public void showCheckWindow(int position) {

		popWindow.showCheckView(position);
	}

	public void showLoadingWindow(int position) {
		popWindow.showLoadingView();
	}

	public void showEditWindow(int position, String text) {
		popWindow.showInputView(position, text);
	}

	protected void upDateKey(int position, String newName) {
		AttachControllerKey2ValueVO key2Value = key2ValuesMap
				.get(position);
		UpdateKeyInfoAsyncTask task = new UpdateKeyInfoAsyncTask(
				mActivity.get(), m_handler, key2Value, null,
				eaApp.getCurControllerInfo());
		// The new name is passed to the task, and its replies come back through m_handler.
		task.execute(newName);
	}

	// 处理TV和STB合并
	protected void combTVSTBStart() {

		// The task receives every controller, the current one, and the id saved earlier as the TV
		// flag; when it ends, case 5 in m_handler calls combTVSTBEnd.
		CombTVAndSTBAsycntask task = new CombTVAndSTBAsycntask(
				mActivity.get(), m_handler, eaApp.getControllers(),
				eaApp.getCurControllerInfo(), eaApp.getTvControllerFlag());
		task.execute();
	}

	// 通知需要TV入库
	protected void combTVSTBEnd() {
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putInt("controller_key", ActivityCodeUtil.RELOAD);
		// 选中要TV入库的id,找出对应的position
		String id = eaApp.getTvControllerFlag();
		// The default is the selected index minus one, and the loop replaces it with the index of
		// the controller whose id matches the TV flag. For example, with ids a, b, c and flag b
		// the position is 1; with no match and selected index 3 it stays 2.
		int position = eaApp.getCurControllerSelectedIndex() - 1;
		int i = 0;
		for (AttachControllerSettingVO controller : eaApp.getControllers()) {
			if (controller.getId().equals(id)) {
				position = i;
				break;
			}
			i++;
		}
		bundle.putInt("controller_keyposition", position);
		msg.setData(bundle);
		// The parent receives a RELOAD code together with the position to select.
		mCallBack.onChanged(msg);

	}

	@Override
	public void onAction(String action, String gKey) {
		if ("studyloading".contains(action)) {
			// gKey carries the key position as decimal text; text that is not a number throws
			// NumberFormatException.
			int postion = Integer.parseInt(gKey);
			mKeyPosition = postion;
			mIsGroup = false;
			AttachControllerKey2ValueVO key2Value = key2ValuesMap
					.get(postion);
			sendStudyCommond(key2Value);
		} else if ("start".equals(action)) {
			/** 更改学习状态 **/
			changedStudyState(ActivityCodeUtil.STUDYSTART);
		} else if ("complete".equals(action)) {
			/** 更改操作状态 **/
			changedStudyState(ActivityCodeUtil.STUDYCOMPLETE);
			// Each finishing guide step (complete, ok, continue) stores false under guideKey,
			// which is the TV or STB guide key.
			saveInitInfo(guideKey, false);
		} else if ("ok".equals(action)) {
			// 监听控制器类型
			String code = mCurSettingInfo.getCode();
			if ("02".equals(code)) {// 控制区分为TV 机顶盒
				// 开始处理
				combTVSTBStart();

			} else {
				// 处理是tv
				// 保存当前控制器的id到当前控制器的application
				eaApp.setTvControllerFlag(mCurSettingInfo.getId());
				mActivity.get()
						.doStartActivityForResult(mActivity.get(),
								AttachControllerEditActivity.class,
								1);
				// The current activity finishes right after it starts the edit screen.
				mActivity.get().doFinish();
			}
			saveInitInfo(guideKey, false);
		} else if ("continue".equals(action)) {
			if (onStudyCompleteListener != null) {
				// The listener is told that the guide's study has finished; a null listener is
				// skipped.
				onStudyCompleteListener.onComplete();
			}
			saveInitInfo(guideKey, false);
		}
	}
}
