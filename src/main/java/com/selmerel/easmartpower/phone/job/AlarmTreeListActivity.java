/*
 * Shows a pull-to-refresh list of alarms for either the current jack ("11" operate type) or the
 * current device, and lets the user add, edit or delete them. Refreshes and deletes run as async
 * tasks that receive m_handler, and the handler's message codes finish each operation by rebinding
 * or notifying the adapter. The list reference taken in initView is shared with the adapter and
 * the delete tasks. Add and edit open AlarmEditActivity for a result; any returned request
 * refreshes the view. Alarms whose on and off times match are ignored on click and long click.
 */
package com.selmerel.easmartpower.phone.job;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.selmerel.adapter.alarm.AlarmTreeListAdapter;
import com.selmerel.asynctask.job.DeleteAlarmInfoAsyncTask;
import com.selmerel.asynctask.job.RefreshAlarmInfoTask;
import com.selmerel.asynctask.socket.DeleteJackAlarmInfoAsyncTask;
import com.selmerel.asynctask.socket.RefreshJackAlarmInfoTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.alarm.AlarmTopBarHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.base.AbstractTimeInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.time.AlarmInfo;
import com.rallevio.library.pullrefresh.PullToRefreshBase;
import com.rallevio.library.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmTreeListActivity extends BaseActivity {

	protected PullToRefreshListView mPullRefreshListView;
	/**
	 * The same reference is handed to the adapter and the delete tasks; the rebind and notify
	 * paths re-read it rather than reloading it.
	 */
	private List<AlarmInfo> mAlarmList;
	private AlarmTreeListAdapter mAdapter;
	/**
	 * REQUEST_MODIFY is 2, the same value that makes the edit screens clone a stored alarm.
	 */
	private final int REQUEST_ADD = 1;
	private final int REQUEST_MODIFY = 2;
	private AlarmTopBarHolder alarmTopBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_tree_list_main);
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBitmap();
	}

	private void recyleBitmap() {
		if (alarmTopBar != null) {
			alarmTopBar.recyle();
		}
		System.gc();
	}

	protected void initView() {
		alarmTopBar = new AlarmTopBarHolder(this);
		topBarHodler = new TopBarViewHolder(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.alarm_tree_list_pullListView);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.alarmlist_title);

		// 获取当前列表信息
		if ("11".equals(eaApp.getOperateType())) {
			// The jack's list is used for operate type "11", and curDevice's list for every other
			// type.
			mAlarmList = eaApp.getCurJackInfo().getAlarmList();
		} else {
			mAlarmList = curDevice.getAlarmList();
		}

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		alarmTopBar.setOnAlarmTopClicked(onAlarmTopClicked);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		// Runs last because refreshAlarmInfoComplete, reached directly for visitors, uses
		// alarmTopBar and the list set above.
		refreshAlarmInfoStart();
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String msgText;
				switch (what) {
				// Messages 4 and NETWORK_ERROR end a refresh with a toast, and 5 ends one without a
				// toast; each rebuilds or notifies the list. Messages JOB_DELETE_SUCC and
				// JOB_DELETE_FAIL end a delete.
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					msgText = data.getString("msg");
					dismissProgressDialog(msgText);
					// 刷新完成
					refreshAlarmInfoComplete();
					break;
				case ConstantInterface.JOB_DELETE_START:
					showProgressDialog(data);
					break;
				case 5:
					msgText = data.getString("msg");
					disProgressDialogWithoutToast(msgText);
					refreshAlarmInfoComplete();
					break;
				case ConstantInterface.JOB_DELETE_SUCC:
					msgText = data.getString("msg");
					dismissProgressDialog(msgText);
					completeDelete();
					break;
				case ConstantInterface.JOB_DELETE_FAIL:
					msgText = data.getString("msg");
					dismissProgressDialog(msgText);
					completeDelete();
					break;
				case ConstantInterface.USER_OFFLINE:
					msgText = data.getString("msg");
					showLogout(msgText);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Both request codes rebind or notify the list whatever resultCode is, so a cancelled edit
		// also refreshes.
		switch (requestCode) {
		case REQUEST_ADD:
			refreshAlarmInfoComplete();
			break;
		case REQUEST_MODIFY:
			refreshAlarmInfoComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			// The back key is consumed and true is never returned for it; the value ANIM_RIGHT_LEFT
			// selects the exit animation.
			setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void refreshAlarmInfoStart() {

		// Visitors do not refresh from the server, so for them the stored list is shown directly.
		if (!curUser.getUserName().equals(RoleEnum.visitor.getValue())) {

			if ("11".equals(eaApp.getOperateType())) {
				RefreshJackAlarmInfoTask refreshAlarmInfoTask = new RefreshJackAlarmInfoTask(
						this, m_handler, eaApp.getCurJackInfo());
				refreshAlarmInfoTask.execute(curUser.getSessionId());
			} else {
				RefreshAlarmInfoTask refreshAlarmInfoTask = new RefreshAlarmInfoTask(
						this, m_handler, curDevice);
				refreshAlarmInfoTask.execute(curUser.getSessionId());
			}

		} else {
			refreshAlarmInfoComplete();
		}
	}

	/**
	 * The first call builds the adapter and registers the click listener; later calls only notify.
	 * It also ends the pull animation and toggles the empty view from the list size, e.g. 0 alarms
	 * shows it.
	 */
	protected void refreshAlarmInfoComplete() {

		// 绑定 Adapter
		if (mAdapter == null) {
			mAdapter = new AlarmTreeListAdapter(this, mAlarmList);
			mPullRefreshListView.setAdapter(mAdapter);
			mPullRefreshListView.requestLayout();
			mAdapter.setOnAdapterListener(onAdapterClickedListener);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		mPullRefreshListView.onRefreshComplete();
		boolean isEmpty = mAlarmList.size() == 0 ? true : false;
		alarmTopBar.showEmptyContent(isEmpty);
	}

	/**
	 * mAdapter is non-null here because deletes start only from adapter clicks, registered when
	 * the adapter was built.
	 */
	private void completeDelete() {

		mAdapter.notifyDataSetChanged();
		boolean isEmpty = mAlarmList.size() == 0 ? true : false;
		alarmTopBar.showEmptyContent(isEmpty);
	}

	private void doAdd() {
		doStartActivityForResult(this, AlarmEditActivity.class, REQUEST_ADD);
	}

	/**
	 * The index goes to the socket or general selection in eaApp before AlarmEditActivity starts,
	 * so the edit flow can read it.
	 */
	private void doEdit(int position) {

		if ("11".equals(eaApp.getOperateType())) {
			eaApp.setmCurSocketAlarmSelectedIndex(position);
		} else {
			eaApp.setCurAlarmSelectedIndex(position);
		}
		doStartActivityForResult(this, AlarmEditActivity.class, REQUEST_MODIFY);
	}

	/**
	 * position is final so the confirm handler can use it; cancel does nothing.
	 */
	private void doDelete(final int position) {
		AlertDialog ad = new AlertDialog.Builder(this)
				.setPositiveButton(R.string.devicelist_dialog_sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startDelete(position);
							}
						})
				.setNegativeButton(R.string.devicelist_dialog_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 取消
							}
						}).setMessage(R.string.devicelist_dialog_delete)
				.setTitle(R.string.devicelist_dialog_point).create();

		ad.show();
	}

	/**
	 * Wraps the one alarm in a single-item list; socket deletes send session id, socket MAC and
	 * jack number, and device deletes send session id and device MAC.
	 */
	private void startDelete(int position) {

		List<AbstractTimeInfo> deletelist = new ArrayList<AbstractTimeInfo>();

		deletelist.add(mAlarmList.get(position));

		if ("11".equals(eaApp.getOperateType())) {
			DeleteJackAlarmInfoAsyncTask deleteAlarmAsyncTask = new DeleteJackAlarmInfoAsyncTask(
					AlarmTreeListActivity.this, m_handler, deletelist,
					mAlarmList);
			JackInfoVO curJack = eaApp.getCurJackInfo();
			deleteAlarmAsyncTask.execute(curUser.getSessionId(),
					curJack.getSocketMac(), curJack.getJackNumber());
		} else {
			DeleteAlarmInfoAsyncTask deleteAlarmAsyncTask = new DeleteAlarmInfoAsyncTask(
					AlarmTreeListActivity.this, m_handler, deletelist,
					mAlarmList);
			deleteAlarmAsyncTask.execute(curUser.getSessionId(),
					curDevice.getDeviceMac());
		}
	}

	/**
	 * True when on and off times share hour and minute, e.g. 08:30 and 08:30; such rows take no
	 * edit or delete.
	 */
	private boolean isProfile(int position) {
		Date onTime = mAlarmList.get(position).getTurnOnAlarm().getTime();
		Date offTime = mAlarmList.get(position).getTurnOffAlarm().getTime();

		return (onTime.getHours() == offTime.getHours() && onTime.getMinutes() == offTime
				.getMinutes());
	}

	/**
	 * Only the left image button acts, closing the screen; the other three callbacks are empty.
	 */
	private TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {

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

	private AlarmTopBarHolder.OnAlarmTopClickedListener onAlarmTopClicked = new AlarmTopBarHolder.OnAlarmTopClickedListener() {
		@Override
		public void onAdd() {
			doAdd();
		}
	};

	private AlarmTreeListAdapter.OnAdapterListener onAdapterClickedListener = new AlarmTreeListAdapter.OnAdapterListener() {

		@Override
		public void onAlarmInfoLongClicked(int position) {
			if (!isProfile(position))
				doDelete(position);
		}

		@Override
		public void onAlarmInfoClicked(int position) {
			if (!isProfile(position))
				doEdit(position);
		}
	};

	/**
	 * With PULL_FROM_START, pulling down from the top restarts the refresh through
	 * refreshAlarmInfoStart.
	 */
	private PullToRefreshBase.OnRefreshListener<View> onRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			refreshAlarmInfoStart();
		}
	};

}
