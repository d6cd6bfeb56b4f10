/*
 * Lists the user's attached controllers and sends each list action to another screen or to a
 * background task. initView takes the shared setting and sort-info lists from the application
 * object and starts a refresh task with them. The handler's completion codes then call
 * refreshControllerComplete, which builds the adapter on first use and otherwise hands it those
 * same list objects again. A tap opens the controller's screen, while a long press stores the item
 * in mSettingVO and opens a popup whose shortcut, edit and delete actions all work on that stored
 * item. Adds and edits are started for a result, and onActivityResult decides whether to rerun the
 * refresh task or only redraw.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;

import com.selmerel.adapter.attach.AttachControllerListAdapter;
import com.selmerel.asynctask.attach.AddShortcutAsyncTask;
import com.selmerel.asynctask.attach.DeleteControllerInfoAsyncTask;
import com.selmerel.asynctask.attach.RefreshControllerInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.list.AttachControllerListPopMenuHolder;
import com.selmerel.component.attach.list.AttachControllerListPopTVSTBMenuHolder;
import com.selmerel.component.popwindow.EAControllerPopWindow;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.view.CommonListView;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.user.UserVO;

import java.util.List;

//设置界面主界面
public class AttachControllerListActivity extends BaseActivity {
	private CommonListView controllerList;
	private AttachControllerListAdapter mAdapter;
	/**
	 * Application-wide list taken from eaApp and held by reference: the refresh task, the delete
	 * task and the adapter all receive this same object, so reassigning the field would leave them
	 * working on the old list.
	 */
	private List<AttachControllerSettingVO> mSettingList;
	private List<AttachControllerSortInfo> mSortInfoList;
	private EAControllerPopWindow mPopWindow;
	/**
	 * Item last long-pressed; the popup's shortcut, edit and delete actions read it, so it is set
	 * before the popup is shown.
	 */
	private AttachControllerSettingVO mSettingVO;
	private String templateFolder;
	private String imgFolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_control_list_main);
		initView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 with RESULT_OK only redraws from the current lists; request 1, request 8, any
		// other code and any non-OK result rerun the full refresh task. For example, request 8
		// with RESULT_OK falls to default and refreshes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				refreshControllerStart();
				break;
			case 2:
				refreshControllerComplete();
				break;
			default:
				refreshControllerStart();
				break;
			}
		} else {
			refreshControllerStart();
		}
	}

	protected void initMessageHandler() {
		this.m_handler = new BaseActivity.MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 1 and 5 show and hide the progress dialog, USER_OFFLINE shows the logout prompt
				// with the bundle's "msg" text, and ATTACH_DELETE_SUCC and 386 both end a refresh
				// by redrawing the list.
				int flag = msg.what;
				Bundle bl = msg.getData();
				switch (flag) {
				case 1:
					showProgressDialog(bl);
					break;
				case 5:
					disProgressDialogWithoutToast("");
					break;
				case ConstantInterface.USER_OFFLINE:// 下线提示
					String m = bl.getString("msg");
					showLogout(m);
					break;
				case ConstantInterface.ATTACH_DELETE_SUCC:
					refreshControllerComplete();
					break;
				case 386:
					refreshControllerComplete();
					break;
		
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.attach_control_list_title);
		topBarHodler.changeRightBtnBackground("top_rightRefreshImage");
		topBarHodler.setOnTopButtonClickedListener(topListener);
		controllerList = (CommonListView) findViewById(R.id.attach_control_list);
		mPopWindow = new EAControllerPopWindow(this);
		mPopWindow.setOnListPopMenuClickedListener(onListPopMenuClickedListener);
		mPopWindow.setOnListTVSTBPopMenuClickedListener(onListTVSTBPopMenuClickedListener);
		imgFolder = eaApp.getSettingImgDir();
		templateFolder = eaApp.getTemplateFolder();
		mSettingList = eaApp.getControllers();
		mSortInfoList = eaApp.getSortInfoList();
		// The adapter is not created until the first refresh reports back through the handler, so
		// the list shows nothing before then.
		refreshControllerStart();
	}
	
	private void initController(){
		DeviceInfoController deviceController = new DeviceInfoController(this);
		String mac="0a0b0c0d0e0f";
		String name="user@mail.example";
		DeviceInfoVO device = deviceController.selectDeviceInfo(name, mac);
		List<DeviceInfoVO> deviceList = eaApp.getDeviceList();
		deviceList.clear();
		deviceList.add(device);
		eaApp.setCurSelectedIndex(0);
		curUser = new UserVO();
		curUser.setUserName(name);
		curUser.setPhoneEns("112233445566");
		eaApp.setCurUser(curUser);
		curDevice = device;
	}

	protected void refreshControllerStart() {
		// Passes the task the same list objects the adapter later displays, plus the current
		// user's role code and the import flag; the user name and session id go as execute
		// arguments.
		RefreshControllerInfoAsyncTask task = new RefreshControllerInfoAsyncTask(this, m_handler, eaApp.getSettingImgDir(),
				mSettingList, eaApp.getAllSocketList(), mSortInfoList, eaApp.getCurUser().getRoleCode(), eaApp.isImport());
		task.execute(eaApp.getCurUser().getUserName(), eaApp.getCurUser().getSessionId());
	}

	protected void refreshControllerComplete() {
		disProgressDialogWithoutToast("");
		// The first completion creates and wires the adapter, including its image loader with the
		// session id; later completions only push the lists again and notify, so listeners are
		// attached once.
		if (mAdapter == null) {
			mAdapter = new AttachControllerListAdapter(mSettingList, mSortInfoList, this);
			controllerList.setAdapter(mAdapter);
			mAdapter.setOnItemClickedListener(onItemClickedListener);
			mAdapter.initImageLoader(this, R.drawable.airconditioner, eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), eaApp
					.getCurUser().getSessionId());
		} else {
			mAdapter.refreshData(mSettingList, mSortInfoList);
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void gotoNext(AttachControllerSettingVO settingInfo) {
		setCurControllerInfo(settingInfo);
		// In import mode, code "03" gets its own screen and everything else goes to the common
		// controller screen; the selected index is stored first in both cases.
		if(eaApp.isImport()&&"03".equals(settingInfo.getCode())){
			doStartActivity(this, AttachAirImportActivity.class);
			return;
		}
		AttachManager.getClassByType(settingInfo.getCode());
		doStartActivity(this, AttachControllerCommonActivity.class);
	}

	private void setCurControllerInfo(AttachControllerSettingVO settingInfo) {
		AttachControllerSettingVO tempInfo = null;
		int mIndex = 0;
		// Linear search by equals; if nothing matches, mIndex stays 0 and the first controller
		// becomes the selected one. For example, a match at position 2 of three items stores 2.
		for (int i = 0; i < mSettingList.size(); i++) {
			tempInfo = mSettingList.get(i);
			if (settingInfo.equals(tempInfo)) {
				mIndex = i;
				break;
			}
		}
		eaApp.setCurControllerSelectedIndex(mIndex);
	}

	// 响应列表的项长按
	private AttachControllerListAdapter.OnAdapterItemClickedListener onItemClickedListener = new AttachControllerListAdapter.OnAdapterItemClickedListener() {
		@Override
		public void onItemLongClicked(AttachControllerSettingVO settingInfo) {
			mSettingVO = settingInfo;
			// Resets the popup to the edit menu on every long press, since doEdit may have left it
			// on the two-choice menu.
			mPopWindow.showEditContent();
			showPopWindow();
		}

		@Override
		public void onItemClicked(AttachControllerSettingVO settingInfo) {
			gotoNext(settingInfo);
		}

		@Override
		public void onAdd() {
			doAdd();
		}
	};

	// 响应标题栏的按钮事件
	private TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {

		}

		@Override
		public void onRightImgBtnClicked() {
			refreshControllerStart();
		}

		@Override
		public void onLeftTextBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};

	// 增加一个控制键
	protected void doAdd() {
		doStartActivityForResult(this, AttachControllerEditActivity.class, 1);
	}

	// 编辑一个控制键
	protected void doEdit() {
		// Items with a combination id keep the popup open and switch it to the two-choice menu,
		// which opens the editor with request 2 or 8; other items close the popup and open the
		// editor directly with request 2.
		if (mSettingVO.getCombSettingId() != null) {
			mPopWindow.showTVSTBContent();
		} else {
			dismissWindow();
			gotoNextEditScreen(2);
		}
	}

	protected void gotoNextEditScreen(int flag) {
		setCurControllerInfo(mSettingVO);
		doStartActivityForResult(this, AttachControllerEditActivity.class, flag);
	}

	// 显示界面
	protected void showPopWindow() {
		mPopWindow.showAtLocation((android.view.View) findViewById(R.id.attach_control_listContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 关闭界面
	protected void dismissWindow() {
		mPopWindow.dismiss();
	}

	private AttachControllerListPopTVSTBMenuHolder.OnListTVSTBPopMenuClickedListener onListTVSTBPopMenuClickedListener = new AttachControllerListPopTVSTBMenuHolder.OnListTVSTBPopMenuClickedListener() {

		@Override
		public void onTVClicked() {
			dismissWindow();
			gotoNextEditScreen(2);
		}

		@Override
		public void onSTVClicked() {
			dismissWindow();
			gotoNextEditScreen(8);
		}
	};

	// 响应菜单列表的按钮
	private AttachControllerListPopMenuHolder.OnListPopMenuClickedListener onListPopMenuClickedListener = new AttachControllerListPopMenuHolder.OnListPopMenuClickedListener() {
		@Override
		public void onShortCut() {
			dismissWindow();
			startCreateShortCut(mSettingVO);
		}

		@Override
		public void onEdit() {
			doEdit();
		}

		@Override
		public void onDismiss() {
			dismissWindow();
		}

		@Override
		public void onDelete() {
			dismissWindow();
			showDeleteInfo();
		}
	};

	// 创建快捷方式
	protected void startCreateShortCut(AttachControllerSettingVO settingVO) {
		AddShortcutAsyncTask task = new AddShortcutAsyncTask(this, m_handler,
				eaApp.getCurDeviceInfo(), settingVO, templateFolder, imgFolder);
		task.execute(eaApp.getImgDir());
	}

	// 开始删除
	protected void startDelete(AttachControllerSettingVO settingVO) {
		DeleteControllerInfoAsyncTask task = new DeleteControllerInfoAsyncTask(this,
				m_handler, mSettingVO, mSettingList, mSortInfoList, eaApp.isImport());
		task.execute(eaApp.getCurUser().getUserName());
	}

	protected void showDeleteInfo() {
		// The delete task runs only from the positive button; the negative button does nothing
		// beyond the dialog closing.
		AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton(
				getResources().getString(R.string.device_config_lock_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDelete(mSettingVO);
					}
				}).setNegativeButton(
				getResources().getString(R.string.power_delete_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setMessage(
						getResources().getString(R.string.attach_control_list_configmessage))
				.setTitle(getResources().getString(R.string.power_conver_power_ok))
				.create();
		dialog.show();
	}
}
