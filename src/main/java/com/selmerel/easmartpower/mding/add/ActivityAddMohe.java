/*
 * Lists entries that can be added to the mohe, and lets the user add or delete each entry or
 * assign it a gesture. MRefreshDeviceSettingListTask loads the entries. Background tasks report
 * through m_handler messages, which refresh the list or, after an add started from the gesture
 * button, open ChooseGestureActivity with the entry's id, using the row position as the request
 * code. mCurPosition and isGestureAdded carry state from the click through the add-success message
 * to onActivityResult. There, a confirmed gesture is stored on the row, and a cancelled gesture
 * for a just-added entry deletes it again. When the list is empty, a button leads to
 * ConfigureActivity, and returning from it reloads the list.
 */
package com.selmerel.easmartpower.mding.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerel.adapter.mding.add.AddMoheAdapter;
import com.selmerel.asynctask.mding.add.MAddAppInfoAsyncTask;
import com.selmerel.asynctask.mding.add.MDeleteDeviceAsyncTask;
import com.selmerel.asynctask.mding.add.MRefreshDeviceSettingListTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.mding.add.MAddMoheListItemViewHolder;
import com.selmerel.component.mding.gesture.ChooseGestureActivity;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.ConfigureActivity;
import com.velneria.vo.mding.add.MoheAppInfo;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:添加魔盒应用
 */
public class ActivityAddMohe extends BaseActivity implements
		TopBarViewHolder.OnTopButtonClickedListener {
	private boolean showButtonMenu = true;
	private TopBarViewHolder topBar;
	private ListView mListView;
	private AddMoheAdapter mAdapter;
	private List<MoheAppInfo> mData;
	private Button mConfigBtn;
	private View mConfigImage;

	/**
	 * True while an add started from the gesture button is in progress. ADD_DEVICE_SUCC then opens
	 * the gesture screen, and a cancelled gesture result deletes the new entry. Cleared once the
	 * result is handled.
	 */
	private boolean isGestureAdded;
	/**
	 * Row whose gesture button was pressed last; read when the add succeeds and when a cancel
	 * removes the added row.
	 */
	private int mCurPosition;

	private  MAddMoheListItemViewHolder.OnMoheItemClickedListener onMoheItemClickedListener = new MAddMoheListItemViewHolder.OnMoheItemClickedListener() {

		@Override
		public void onGestureClicked(int position) {
			mCurPosition =position;
			// An entry that is not yet added is added first; the gesture screen opens from the
			// handler only after the add succeeds.
			if (!mData.get(position).hasAdded) {
				// 该item没有添加,则增加一个空的item并切换手势
				isGestureAdded = true;
				addConfigInfo(mData.get(position));
			} else {
				// 如果该item已添加,则只切换手势
				isGestureAdded = false;
				setGesture(position, mData.get(position));
			}
		}

		@Override
		public void onDeleteClicked(int position) {
			deleteConfigInfo(mData.get(position));
		}

		@Override
		public void onAddClicked(int position) {
			// A plain add clears the flag so that the success message only refreshes the list.
			isGestureAdded = false;
			addConfigInfo(mData.get(position));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_mohe);
		initView();
	}

	private void initView() {
		topBar = new TopBarViewHolder(this);
		topBar.setLeftTextContent(R.string.back);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.config_choose_type_mohe);
		topBar.setOnTopButtonClickedListener(this);

		mData = new ArrayList<MoheAppInfo>();
		mAdapter = new AddMoheAdapter(this, mData);
		mAdapter.setOnMoheItemClickedListener(onMoheItemClickedListener );
		// Each loader gets its own placeholder drawable. Setting and lamp images use the setting
		// image directory, and the rest use the main image directory.
		mAdapter.initDeviceImageLoader(this,
				R.drawable.device_edit_template, eaApp.getImgDir(),
				eaApp.getTemplateFolder(), eaApp
						.getCurUser().getSessionId());
		mAdapter.initSettingImageLoader(this,
				R.drawable.airconditioner, eaApp.getSettingImgDir(),
				eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mAdapter.initLampImageLoader(this,
				R.drawable.lamp, eaApp.getSettingImgDir(),
				eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
		mAdapter.initCameraImageLoader(this, R.drawable.camera,
				eaApp.getImgDir(), eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());
		mAdapter.initSocketImageLoader(this,
				R.drawable.socket_edit_template, eaApp.getImgDir(),
				eaApp.getTemplateFolder(), eaApp
						.getCurUser().getSessionId());
		mAdapter.initJackImageLoader(this, R.drawable.device_edit_template,
				eaApp.getImgDir(), eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		mAdapter.initMangoImageLoader(this,
				R.drawable.mango_icon, eaApp.getImgDir(),
				eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());

		mListView = (ListView) findViewById(R.id.mohe_main_listView);
		mListView.setAdapter(mAdapter);
		// Row taps do nothing; all actions come from the item buttons through
		// onMoheItemClickedListener.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		mConfigBtn = (Button) findViewById(R.id.mohe_main_configBtn);
		mConfigImage = findViewById(R.id.config_empty_bgImg);
		mConfigBtn.setOnClickListener(onClickListener);
		refreshDataStart();
	}

	private void refreshDataStart() {
		// isDismissAll is true here, so list, button and empty image are all hidden while loading,
		// whatever the data size.
		setEmptyContent(mData.size() == 0, true);
		// 获取魔盒的应用列表
		MRefreshDeviceSettingListTask task = new MRefreshDeviceSettingListTask(
				this, m_handler, mData);
		// Arguments are the user name, the current Wi-Fi SSID and the session id; the view updates
		// only when the handler later calls refreshDataComplete.
		task.execute(eaApp.getCurUser().getUserName(),
				NetWorkUtil.getWifiSSID(getApplicationContext()), eaApp
						.getCurUser().getSessionId());
	}

	private void refreshDataComplete() {
		disProgressDialogWithoutToast("");
		// After loading, empty data shows the configure button and image; otherwise the list is
		// shown.
		setEmptyContent(mData.size() == 0, false);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设备为空数据时,不显示listview,显示配置界面,反之亦然
	 * 
	 * @param isShowEmpty
	 *            false表示不显示空视图
	 * @param isDismissAll
	 *            true表示所有都不看
	 */
	private void setEmptyContent(boolean isShowEmpty, boolean isDismissAll) {
		// isDismissAll overrides isShowEmpty. (true, any) hides all three views, (false, true)
		// shows the empty state, and (false, false) shows only the list.
		if (isDismissAll) {
			mConfigBtn.setVisibility(View.GONE);
			mConfigImage.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		} else if (isShowEmpty) {
			mConfigBtn.setVisibility(View.VISIBLE);
			mConfigImage.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mConfigBtn.setVisibility(View.GONE);
			mConfigImage.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// 解决点击立即配置时候view没有移动的问题
		mListView.requestLayout();
	}

	// 添加一条配置实体
	private void addConfigInfo(MoheAppInfo info) {
		// 最多只能添加10条应用
		if (!showLimitInfo(1)) {
			// The add task starts only when the limit check returns false; when the limit is
			// reached, showLimitInfo shows a toast instead.
			MAddAppInfoAsyncTask task = new MAddAppInfoAsyncTask(this, m_handler,
					info);
			task.execute(eaApp.getCurUser().getUserName());
		}

	}

	/**
	 * 判断是否超过魔盒配置设备的限制
	 * 
	 * @param cfgType
	 *            配置类型
	 * @return true表示超过限制，false表示没有超过。
	 */
	public boolean showLimitInfo(int cfgType) {
		// Passes a null config, leaving the decision to isLimited with only the user name and
		// type.
		return showLimitInfo(cfgType, null);
	}

	/**
	 * 判断是否超过魔盒配置设备的限制
	 * 
	 * @param cfgType
	 *            配置类型
	 * @param configInfoVO
	 *            配置信息
	 * @return true表示超过限制，false表示没有超过。
	 */
	public boolean showLimitInfo(int cfgType, MConfigInfoVO configInfoVO) {
		MAppDataController controller = new MAppDataController(
				getApplicationContext());
		// A new controller is built on each call; the toast is shown only when the limit is
		// reached, and the caller gets the same boolean.
		boolean ret = controller.isLimited(eaApp.getCurUser().getUserName(),
				cfgType, configInfoVO);
		if (ret) {
			showToastMessage("最多添加10个快捷应用噢!", Toast.LENGTH_SHORT);
		}

		return ret;
	}

	// 删除一条配置实体
	private void deleteConfigInfo(MoheAppInfo info) {
		MDeleteDeviceAsyncTask task = new MDeleteDeviceAsyncTask(this,
				m_handler, info);
		task.execute(eaApp.getCurUser().getUserName());
	}

	// 跳转手势选择
	private void setGesture(int position, MoheAppInfo moheInfo) {
		MAppDataController appDataController = new MAppDataController(this);
		// Only types 1 and 4 are looked up; any other type leaves info null, and no screen opens.
		int type = moheInfo.type;
		MConfigInfoVO info = null;
		String userName = eaApp.getCurUser().getUserName();
		// 1: 设备, 4: 场景
		if (type == 1) {
			info = appDataController.queryMDeviceConfigInfo(userName, type,
					moheInfo.deviceMac);
		} else if (type == 4) {
			info = appDataController.queryMSettingConfigInfo(userName, type,
					moheInfo.settindId);
		}
		if (info != null) {
			// 传递配置实体
			Intent it = new Intent(this, ChooseGestureActivity.class);
			it.putExtra(ChooseGestureActivity.KEY_Id, info.getId());
			// The row position doubles as the request code, so onActivityResult passes requestCode
			// to setGestureComplete as the list index.
			startActivityForResult(it, position);
		}

	}

	// 设置手势成功后的处理
	private void setGestureComplete(int position, int gesture) {
		try {
			// The catch covers an index outside mData, which can happen when requestCode is not a
			// row position, and reports it as a toast.
			mData.get(position).gesture = gesture;
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			showToastMessage("保存手势异常", Toast.LENGTH_SHORT);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// REQ_MDING_LIST is the request code that onActivityResult checks to reload the list after
			// configuration.
			doStartActivityForResult(ActivityAddMohe.this,
					ConfigureActivity.class, ActivityCodeUtil.REQ_MDING_LIST);
		}
	};

	@Override
	protected void initMessageHandler() {

		m_handler = new BaseActivity.MessageHandler() {
			public void handleMessage(Message msg) {
				// Code 1 shows the progress dialog with the bundle's data, and code 5 ends a list
				// load.
				int what = msg.what;
				Bundle data = msg.getData();

				switch (what) {
				case 1: {
					showProgressDialog(data);
					break;
				}
				case 5:
					refreshDataComplete();
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(data.getString("msg"));
					break;
				// ADD_DEVICE_SUCC arrives when an add finishes: either the gesture screen opens for the new
				// item, or the list is refreshed.
				case ConstantInterface.ADD_DEVICE_SUCC:
					if (isGestureAdded) {
						setGesture(mCurPosition, mData.get(mCurPosition));
					} else {
						// 刷新数据完成
						refreshDataComplete();
					}
					break;
				// Only re-renders mData through refreshDataComplete; no new load task is started.
				case ConstantInterface.DELETE_DEVICE_SUCC:
					// 刷新数据完成
					refreshDataComplete();
					break;

				case ConstantInterface.DELETE_DEVICE_FAIL: {
					// The failure text is taken from the bundle's "msg" key and shown as is.
					String info = data.getString("msg");
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				}
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		switch (requestCode) {
		case ActivityCodeUtil.REQ_MDING_LIST:
			// 如果配置添加完成则刷新列表
			refreshDataStart();
			break;
		default:
			break;
		}
		// This branch also runs for request code REQ_MDING_LIST, so it relies on the intent not being null
		// when resultCode is RESULT_OK.
		if (resultCode == RESULT_OK) {
			// 设置手势成功后的处理
			int gesture = it.getIntExtra(ChooseGestureActivity.KEY_GESTURECODE,
					0);
			// A delete chosen on the gesture screen comes back as a serialized MConfigInfoVO.
			Serializable deleteInfo = it
					.getSerializableExtra(ChooseGestureActivity.KEY_DELETEINFO);
			// 如果手势选择了删除,则刷新item
			if (deleteInfo != null) {
				MConfigInfoVO configInfoVO = (MConfigInfoVO) deleteInfo;
				// 根据设备Mac或者是场景Id去刷新删除的设备场景对象
				if (1 == configInfoVO
						.getType()) {
					refreshDeviceDeleteInfo(configInfoVO.getDeviceMac());
				} else if (4 == configInfoVO
						.getType()) {
					refreshSettingDeleteInfo(configInfoVO.getSettingId());
				}
			}
			// Runs after a delete as well. If the deleted entry is this same row, the -1 set just
			// above is overwritten with the returned code, or 0 when the extra is missing.
			setGestureComplete(requestCode, gesture);
			isGestureAdded = false;
		} else if (resultCode == RESULT_CANCELED) {
			// 如果新加了items手势,删除该item
			if (isGestureAdded) {
				// Starts the delete task; the list refreshes when DELETE_DEVICE_SUCC arrives.
				deleteConfigInfo(mData.get(mCurPosition));
				isGestureAdded = false;
			}
		}

	}

	/**
	 * Resets only the first row with a matching MAC. deviceMac must be non-null, since equals is
	 * called on it.
	 */
	private void refreshDeviceDeleteInfo(String deviceMac) {
		for (MoheAppInfo appInfo : mData) {
			if (deviceMac.equals(appInfo.deviceMac)) {
				appInfo.hasAdded = false;
				appInfo.gesture = -1;
				break;
			}
		}
	}

	/**
	 * Same as refreshDeviceDeleteInfo but matches on setting id; settingId must be non-null.
	 */
	private void refreshSettingDeleteInfo(String settingId) {
		for (MoheAppInfo appInfo : mData) {
			if (settingId.equals(appInfo.settindId)) {
				appInfo.hasAdded = false;
				appInfo.gesture = -1;
				break;
			}
		}
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
	}

	@Override
	public void onRightImgBtnClicked() {

	}

	@Override
	public void onLeftTextBtnClicked() {
		doFinish();
	}

	@Override
	public void onRightTextBtnClicked() {

	}

	@Override
	public void doFinish() {
		super.doFinish();
		// No enter animation for the next screen, and out_to_down for leaving this one.
		this.overridePendingTransition(0, R.anim.out_to_down);
	}

}
