/*
 * Drives a controller screen of fixed keys plus user-added custom buttons, switching each press
 * between sending a learned code and learning a new one while study mode is on. Key and button
 * listeners store the chosen position, key2Value and id in fields. They then either start an async
 * task directly or open the shared EAStudyPopWindow to pick single study, group study, rename,
 * edit or delete. Every async task reports back through m_handler, whose switch routes success
 * codes to refresh methods that update the centre and custom-button view holders. Guide screens
 * call back through onAction, and the custom guide runs only while the "guide_custom" flag is
 * still set.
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
import android.widget.Toast;

import com.selmerel.asynctask.attach.AddButtonAsyncTask;
import com.selmerel.asynctask.attach.DeleteKeyInfoAsyncTask;
import com.selmerel.asynctask.attach.StudyControllerAsyncTask;
import com.selmerel.asynctask.attach.UpdateKeyInfoAsyncTask;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.attach.AttachControllerCheckViewHolder;
import com.selmerel.component.attach.AttachControllerCustomCenterViewHolder;
import com.selmerel.component.attach.AttachControllerInputViewHolder;
import com.selmerel.component.attach.custom.AttachCustomAddViewHolder;
import com.selmerel.component.attach.custom.AttachCustomButtonViewHolder;
import com.selmerel.component.attach.custom.AttachCustomEditMenuViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.lang.ref.WeakReference;

public class AttachCustomFragment extends BaseControllerFragment {

	/**
	 * Wraps the fixed keys of key2ValuesMap; a new instance is built on every initView call.
	 */
	protected AttachControllerCustomCenterViewHolder mCentenHolder;

	/**
	 * Holds the user-added buttons built from mCurKey2Values and receives the add, edit and delete
	 * refreshes.
	 */
	protected AttachCustomAddViewHolder mAddHolder;

	protected OnControllerKeyClickedListener keyClickedListener = new OnControllerKeyClickedListener() {

		@Override
		public void onKeyClicked(View v, int position) {
			// Stores the pressed position so that a later studyComplete validates this same key.
			mPosition = position;
			onDefaultKeyDown(mPosition, false);
		}

		@Override
		public void onKeyLongClicked(View v, int position) {
			mPosition = position;
			onDefaultKeyDown(mPosition, true);
		}

		@Override
		public void onKeyCanceled(View v, int position) {
			// Only an operation task still in flight is cancelled; with none running the release
			// does nothing.
			if (opTask != null) {
				opTask.cancelMe();
			}
		}

	};

	protected AttachControllerInputViewHolder.OnInputButtonClickedListener inputButtonClickListener = new AttachControllerInputViewHolder.OnInputButtonClickedListener() {
		@Override
		public void onConfirm(int position, String value) {
			// Closes the input popup, then renames the key at position through
			// UpdateKeyInfoAsyncTask, whose reply arrives on m_handler.
			dismissWindow();
			upDateKey(position, value);
		}
	};

	protected AttachControllerCheckViewHolder.OnButtonClickedListener buttonClickListener = new AttachControllerCheckViewHolder.OnButtonClickedListener() {
		@Override
		public void onSingleStudy(int position) {
			mIsGroup = false;
			// Single study acts on mKey2Value, the custom button last clicked, not on the position
			// argument.
			onCustomKeyDown(mKey2Value, false);
		}

		@Override
		public void onGroupStudy(int position) {
			mIsGroup = true;
			// The group screen reads the key from the application object, and onActivityResult
			// treats any RESULT_OK coming back as a finished study.
			eaApp.setCurKey2ValueInfo(mKey2Value);
			mActivity.get().doStartActivityForResult(mActivity.get(),
					AttachControllerGroupActivity.class, 8);
		}

		@Override
		public void onCancelStudy(int position) {
			mIsSelfButton = false;
			cancelStudy();
		}
	};

	/**
	 * Set by the study choice in the popup: true for group study, false for single study.
	 */
	protected boolean mIsGroup;

	/**
	 * True once a custom button has been clicked or long-clicked; cleared when study is cancelled.
	 */
	protected boolean mIsSelfButton;

	@Override
	protected void initMessageHandler() {
		// Built as an inner class of the host activity; every async task started here posts its
		// results to this handler.
		m_handler = mActivity.get().new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				// An exception thrown in any case is caught and printed, so one bad message leaves
				// the handler working.
				try {
					int msgId = msg.what;
					Bundle bundle = msg.getData();
					String strData = "";
					// message codes posted by the attach async tasks
					switch (msgId) {

					// Rebuilds both view holders from mCurSettingInfo with isFirst false, which is
					// one of the conditions for the guide check in initView.
					case 566:
						mActivity.get().disProgressDialogWithoutToast("");
						initNoPosition(mCurSettingInfo);
						initView(mContentView.get(), false);
						break;
					case ConstantInterface.USER_OFFLINE:
						String pwdMsg = bundle.getString("msg");
						mActivity.get().showLogout(pwdMsg);
						break;
					case 17:
						mActivity.get().showProgressDialog("");
						break;
					case 338:
						mActivity.get().disProgressDialogWithoutToast("");
						break;
					// Both study outcomes end in studyComplete, which always dismisses the popup;
					// on failure the bundle's message is shown first.
					case ConstantInterface.CONTROLLER_STUDY_SUCC:
						studyComplete(true);
						break;
					case ConstantInterface.CONTROLLER_STUDY_FAIL:
						strData = bundle.getString("msg");
						mActivity.get().showToastMessage(strData,
								Toast.LENGTH_LONG);
						studyComplete(false);
						break;
					case 339:
						strData = bundle.getString("msg");
						mActivity.get().dismissProgressDialog(strData);
						break;
					// Each add, edit, delete and rename success updates the view holders from the
					// key lists the finished task worked on.
					case ConstantInterface.ATTACH_ADD_SUCC:
						refreshButtonStateByAdd();
						break;
					case ConstantInterface.ATTACH_EDIT_SUCC:
						refreshButtonStateByEdit();
						break;
					case ConstantInterface.ATTACH_DELETE_SUCC:
						doDeleteButtonComplete();
						break;
					case ConstantInterface.CONTROLLER_SAVENAME_SUCC:
						updateButtonName();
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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BaseControllerFragment", "onCreate");
		// initData runs here, before onCreateView builds any views from the key data.
		initData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("BaseControllerFragment", "onCreateView");

		View view = null;
		boolean isFirst = true;
		view = inflater.inflate(
				R.layout.attach_controller_custom_main_cp, container,
				false);
		// Held weakly; showWindow anchors the popup to it, so the view must still exist when the
		// popup opens.
		mContentView = new WeakReference<View>(view);

		// When updateKeysInfo returns false, the no-position data is reset from mCurSettingInfo
		// before the views are built.
		isFirst = updateKeysInfo();
		if (!isFirst) {
			initNoPosition(mCurSettingInfo);
		}

		initView(view, isFirst);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, whatever the request code, is handled as a successful study.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			studyComplete(true);
		}
	}

	protected void initView(View view, boolean isFirst) {

		// Both holders are new objects on every call, so listeners are attached again below each
		// time.
		mCentenHolder = new AttachControllerCustomCenterViewHolder(view);
		ViewGroup parent = (ViewGroup) view
				.findViewById(R.id.attach_controller_custom_fragmentContent);
		mAddHolder = new AttachCustomAddViewHolder(parent);

		mCentenHolder.mappingKeyAndValue(key2ValuesMap);
		mCentenHolder.setKeyClickedListener(keyClickedListener);

		mAddHolder
				.setOnCustomAddButtonClickedListener(onAddBtnClickedListener);
		// size is the number of custom buttons drawn; zero is one of the conditions for opening
		// the first-use guide.
		int size = mAddHolder
				.initButtons(mCurKey2Values, onCustomButtonClickedListener);

		// One popup serves the check, input, edit-menu and loading views, and each listener below
		// handles one of them.
		popWindow = new EAStudyPopWindow(view.getContext());
		popWindow.setOnCheckViewButtonClickedListener(buttonClickListener);
		popWindow.setOnInputButtonClickedListener(inputButtonClickListener);
		popWindow
				.setOnCustomEditMenuClickedListener(onEditMenuClickedListener);
		popWindow.setOnStudyPopWindowListener(onStudyPopWindowListener);
		// 引导页
		if (mPosition == eaApp.getCurControllerSelectedIndex() && !isFirst
				&& size == 0 && !AttachManager.isContainsController(
				mCurSettingInfo.getCode(), eaApp.getControllers())) {
			// The guide opens only for the selected controller, on a rebuild, with no custom
			// buttons, when the controller code is not in the app's controller list and the
			// "guide_custom" flag is still set; it starts 200 ms later through m_handler.
			if (isInit("guide_custom")) {
				m_handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mActivity
								.get()
								.doStartActivityForReq(
										mActivity.get(),
										AttachGuideStudyActivity.class,
										0, "customOne",0);
					}
				}, 200);
			}
		}

	}

	/**
	 * When studying, a key press learns a code instead of sending one; the loading view stays up
	 * until a CONTROLLER_STUDY_SUCC or CONTROLLER_STUDY_FAIL message arrives.
	 */
	protected void onDefaultKeyDown(int position, boolean isLongClicked) {
		AttachControllerKey2ValueVO key2Value = key2ValuesMap.get(position);
		if (isStudying) {
			showWindow();
			showLoadingWindow();
			sendStudyCommond(key2Value);
		} else {
			sendOperateCommond(key2Value, isLongClicked);
		}
	}

	/**
	 * isInit marks a click fired by the guide: the popup stays closed and the flag is cleared, so
	 * only that one click skips it.
	 */
	protected void onCustomKeyDown(AttachControllerKey2ValueVO key2Value,
			boolean isLongClicked) {
		if (isStudying) {
			if (!isInit) {
				showWindow();
				showLoadingWindow();
			}
			isInit = false;
			sendStudyCommond(key2Value);
		} else {
			sendOperateCommond(key2Value, isLongClicked);
		}
	}

	/**
	 * Custom button last clicked or long-clicked; delete, edit, single study and the success toast
	 * all act on it.
	 */
	private AttachControllerKey2ValueVO mKey2Value;

	/**
	 * Id of that same button, used to redraw or remove its view.
	 */
	private String mId;

	private AttachCustomAddViewHolder.OnCustomAddButtonClickedListener onAddBtnClickedListener = new AttachCustomAddViewHolder.OnCustomAddButtonClickedListener() {
		@Override
		public void onAdd() {
			addButtonStart();
		}
	};

	private AttachCustomButtonViewHolder.OnCustomButtonClickedListener onCustomButtonClickedListener = new AttachCustomButtonViewHolder.OnCustomButtonClickedListener() {
		@Override
		public void onButtonLongClicked(AttachControllerKey2ValueVO key2Value,
				String Id) {
			// Long-press editing is ignored while studying.
			if (!isStudying) {
				mIsSelfButton = true;
				mId = Id;
				mKey2Value = key2Value;
				showEditMenuWindow(true);
				showWindow();
			}
		}

		@Override
		public void onButtonClicked(AttachControllerKey2ValueVO key2Value,
				String id) {
			mIsSelfButton = true;
			mId = id;
			mKey2Value = key2Value;

			// During study, a guide-triggered click studies at once as a single key, while a user
			// click opens the check view to choose single, group or cancel.
			if (isStudying) {
				if (isInit) {
					mIsGroup = false;
					onCustomKeyDown(mKey2Value, false);
				} else {
					showCheckWindow(0);
					showWindow();
				}
			} else {
				// Outside study, a button with no learned value sends nothing.
				if (!TextUtils.isEmpty(mKey2Value.getValue())) {
					onCustomKeyDown(key2Value, false);
				}
			}
		}

	};

	private AttachCustomEditMenuViewHolder.OnCustomEditMenuClickedListener onEditMenuClickedListener = new AttachCustomEditMenuViewHolder.OnCustomEditMenuClickedListener() {

		@Override
		public void onEdit() {
			dismissWindow();
			editButtonStart();
		}

		@Override
		public void onDelete() {
			Log.v("BaseControllerFragment", "doDelete");
			dismissWindow();
			doDeleteButton();
		}

	};

	protected void sendStudyCommond(AttachControllerKey2ValueVO key2Value) {

		// With nothing attached the popup is only closed and no task starts.
		if (isAttachEmpty()) {
			dismissWindow();
		} else {
			studyTask = new StudyControllerAsyncTask(getActivity(), m_handler,
					eaApp.getCurBaseInfo(), key2Value, mCurSettingInfo);
			 // A current base info of type "11" puts the study task in socket mode; a null base
			 // info leaves it unchanged.
			 if(eaApp.getCurBaseInfo()!=null&&"11".equals(eaApp.getCurBaseInfo().getType())) {
				 studyTask.setSocket(true);
			 }

			studyTask.execute();
		}
	}

	@Override
	public void studyComplete(boolean isSucc) {
		if (isSucc) {
			// The success toast needs a learned value; it is skipped when no button click has
			// set mKey2Value yet.
			if (mKey2Value != null && !TextUtils.isEmpty(mKey2Value.getValue())) {
				mActivity.get().showToastMessage(
						getString(R.string.controller_study_succ),
						Toast.LENGTH_LONG);
			}
			// Redraws the fixed key at mPosition and the custom button with id mId in the current
			// state.
			mCentenHolder.validSingleButtonState(key2ValuesMap, mPosition);
			mAddHolder.refreshSingleUI(getCurrentState(), mId);
			if (onStudyCompleteListener != null) {
				onStudyCompleteListener.onSucc();
			}
		} else {
			if (onStudyCompleteListener != null) {
				onStudyCompleteListener.onFail();
			}
		}
		// Runs for both outcomes, closing the loading view.
		popWindow.dismiss();
	}

	public void addButtonComplete(int requestCode, String value) {

	}

	public void refreshButtonStateByAdd() {
		// Takes the last entry as the newly added button, so the list must be non-empty when
		// ATTACH_ADD_SUCC arrives.
		AttachControllerKey2ValueVO key2Value = mCurKey2Values
				.get(mCurKey2Values.size() - 1);
		mAddHolder.addButton(key2Value, onCustomButtonClickedListener);
	}

	public void refreshButtonStateByEdit() {
		mAddHolder.reloadSingleUI(getCurrentState(), mId);
	}

	protected void updateButtonName() {
	}

	@Override
	public void convertStudyState(boolean isStudying) {
		super.convertStudyState(isStudying);
		int curState = getCurrentState();
		// Called after the base class has switched state, so both holders are redrawn with the
		// state now in force.
		mCentenHolder.setState(key2ValuesMap, curState);
		mAddHolder.refreshUI(curState);
	}

	public void showWindow() {
		popWindow.showAtLocation(mContentView.get(), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismissWindow() {
		popWindow.dismiss();
	}

	public void showCheckWindow(int index) {
		popWindow.showCheckView(index);
	}

	public void showLoadingWindow() {
		popWindow.showLoadingView();
	}

	public void showEditWindow(int index) {
		// Needs mKey2Value from an earlier button click; its current name fills the input.
		popWindow.showInputView(index, mKey2Value.getName());
	}

	public void showEditMenuWindow(boolean isCustom) {
		popWindow.showCustomButtonEditMenu(isCustom);
	}

	protected void upDateKey(int position, String name) {
		// The key is looked up by position in key2ValuesMap, and the new name travels as the task
		// argument.
		AttachControllerKey2ValueVO key2Value = key2ValuesMap.get(position);
		UpdateKeyInfoAsyncTask task = new UpdateKeyInfoAsyncTask(
				mActivity.get(), m_handler, key2Value, null,
				eaApp.getCurControllerInfo());
		task.execute(name);
	}

	protected void addButtonStart() {
		// Request code 1 marks an add; editButtonStart opens the same screen with 2.
		mActivity.get().doStartActivityForResult(mActivity.get(),
				AttachCustomAddButtonActivity.class,
				1);
	}

	@Override
	public void addButtonComplete(Intent intent) {
		// The second guide step applies only to a controller whose code is not in the app's list.
		// The loop stops at the first key containing "custom", since count is then 1, so the guide
		// opens only when no such key exists.
		if (!AttachManager.isContainsController(mCurSettingInfo.getCode(),
				eaApp.getControllers())) {
			boolean isAnyOne = false;
			int count = 0;
			for (AttachControllerKey2ValueVO allKey2Value : eaApp
					.getCurControllerInfo().getKey2Values()) {
				if (allKey2Value.getKey().contains("custom")) {
					count++;
					if (allKey2Value.getValue() != null || count >= 1) {
						isAnyOne = true;
						break;
					}
				}
				
			}
			if (!isAnyOne) {
				mActivity.get().doStartActivityForReq(mActivity.get(),
						AttachGuideStudyActivity.class,
						0, "customTwo",0);
			}
		}

		// add_flag falls back to 1 when the result carries none; the name and the "add" operation
		// go to AddButtonAsyncTask along with both key collections.
		int flag = intent.getIntExtra("add_flag", 1);
		String name = intent.getStringExtra("add_name");
		AddButtonAsyncTask task = new AddButtonAsyncTask(mActivity.get(),
				m_handler, mCurKey2Values, key2ValuesMap, flag, mKey2Value,
				eaApp.getCurControllerInfo());
		task.execute(name, "add");
	}

	protected void editButtonStart() {
		mActivity.get().doStartActivityForResult(mActivity.get(),
				AttachCustomAddButtonActivity.class,
				2);
	}

	@Override
	public void editButtonComplete(Intent intent) {
		int flag = intent.getIntExtra("add_flag", 1);
		String name = intent.getStringExtra("add_name");
		AddButtonAsyncTask task = new AddButtonAsyncTask(mActivity.get(),
				m_handler, mCurKey2Values, key2ValuesMap, flag, mKey2Value,eaApp.getCurControllerInfo());
		// Same task as adding, with "edit" as the operation and mKey2Value as the button being
		// changed.
		task.execute(name, "edit");
	}

	public void doDeleteButton() {
		DeleteKeyInfoAsyncTask task = new DeleteKeyInfoAsyncTask(mActivity.get(),
				m_handler, mKey2Value, eaApp.getCurControllerInfo());
		task.execute();
		
	}

	public void doDeleteButtonComplete() {
		// The list entry and the view are removed together, both taken from the button whose long
		// press opened the delete menu.
		mCurKey2Values.remove(mKey2Value);
		mAddHolder.removeButton(mId);
	}

	@Override
	public void onAction(String actionName, String tag) {
		// Matches any action name found inside "studyloading"; it marks the click as guide-driven
		// and clicks the tagged button, which then studies at once through onButtonClicked.
		if ("studyloading".contains(actionName)) {
			
			isInit = true;
			View v = mAddHolder.getButtonByTag(tag);
			v.performClick();
		} else if ("start".equals(actionName)) {
			changedStudyState(ActivityCodeUtil.STUDYSTART);
		} else if ("complete"
				.equals(actionName)) {
			changedStudyState(ActivityCodeUtil.STUDYCOMPLETE);	
			// Clearing "guide_custom" keeps initView from launching the guide again.
			saveInitInfo("guide_custom",false);
			showRightText();
		} else if ("custom_add".equals(actionName)) {
			// Opens the add screen with request code 1 and drops the guide activity from the
			// container.
			mActivity.get().doStartActivityForResult(mActivity.get(),
					AttachCustomAddButtonActivity.class,
					1,0);
			ActivityContainer.getInstance().remove(
					AttachGuideStudyActivity.class);
		} else {
			// Any other action also ends the guide and clears its flag.
			showRightText();
			saveInitInfo("guide_custom",false);
		}
	}

}
