/*
 * Shows the current lamp's timer list in a pull-to-refresh list and refreshes it from the server
 * through async tasks that report back as messages to m_handler. The list object is read once from
 * curLamp and the same reference is handed to the adapter and to the delete task. After each task
 * message, the screen only redraws from that list and toggles the empty-state view in the alarm
 * top bar. The adapter is built on the first refresh completion. Add, edit and colour actions open
 * other screens for a result, and on return the screen redraws from the same list.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.selmerel.adapter.lamp.LampAlarmTreeListAdapter;
import com.selmerel.asynctask.lamp.DeleteLampAlarmInfoAsyncTask;
import com.selmerel.asynctask.lamp.RefreshLampAlarmInfoTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.alarm.AlarmTopBarHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.job.AlarmEditActivity;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.rallevio.library.pullrefresh.PullToRefreshBase;
import com.rallevio.library.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯的定时列表
 * 
 */
public class LampAlarmTreeListActivity extends BaseActivity {

	protected PullToRefreshListView mPullRefreshListView;

	private AlarmTopBarHolder alarmTopBar;// 最顶部报警条holder

	private LampAlarmTreeListAdapter mAdapter;

	// 真正使用的列表集合
	private List<LampAlarmInfo> mAlarmList;

	/**
	 * Routes the alarm top bar's add action to doAddLamp.
	 */
	private AlarmTopBarHolder.OnAlarmTopClickedListener onAlarmTopClicked = new AlarmTopBarHolder.OnAlarmTopClickedListener() {

		@Override
		public void onAdd() {
			doAddLamp();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注意该类全程中上下文eaApp里面的curLamp应该是赋好值的(启动前一定给eaApp的curLamp赋值)
		setContentView(R.layout.alarm_tree_list_main);
		initView();
	}

	protected void initView() {
		alarmTopBar = new AlarmTopBarHolder(this);// 初始化报警头部
		topBarHodler = new TopBarViewHolder(this);// 初始化顶部条
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.alarm_tree_list_pullListView);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.alarmlist_title);
		// The list is fetched only here, and every later refresh or delete just redraws this
		// object, so new data has to land in it rather than in a replacement list set on curLamp.
		mAlarmList = curLamp.getLampAlarmList();
		// Only a pull down from the top of the list triggers onRefreshListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		alarmTopBar.setOnAlarmTopClicked(onAlarmTopClicked);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		// 进入时先刷新一次定时列表
		refreshAlarmInfoStart();
	}

	// 刷新开始
	protected void refreshAlarmInfoStart() {
		// Visitors never start a refresh, so for them the current list is shown at once and the
		// pull-to-refresh is ended here.
		if (!curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
			// The task gets the handler and the lamp, and it reports progress and results through
			// the messages handled in initMessageHandler.
			RefreshLampAlarmInfoTask task = new RefreshLampAlarmInfoTask(this,
					m_handler, curLamp);
			task.execute(curUser.getSessionId());
		} else {
			refreshAlarmInfoComplete();
		}
	}

	// 刷新完成
	protected void refreshAlarmInfoComplete() {
		// The adapter is created lazily on the first completion, whether that comes from a refresh
		// message or from the visitor path. Later completions only notify it, because it already
		// holds mAlarmList.
		if (mAdapter == null) {
			mAdapter = new LampAlarmTreeListAdapter(this, mAlarmList, curLamp);
			mPullRefreshListView.setAdapter(mAdapter);// 给PullToRefreshListView设置适配器
			mPullRefreshListView.requestLayout();
			mAdapter.setOnAdapterListener(onAdapterClickedListener);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// This also ends the refresh started from initView, not only one started by a user pull.
		mPullRefreshListView.onRefreshComplete();
		// With no timers, for example size 0, the top bar shows its empty-content state, and one
		// or more timers hide it.
		boolean isEmpty = mAlarmList.size() == 0;
		alarmTopBar.showEmptyContent(isEmpty);
	}

	// 开始删除
	private void startDelete(int index) {
		// The task takes a list, so the single chosen item is wrapped in a one-element list and
		// passed together with the full mAlarmList. The index comes from the adapter and must be
		// valid in mAlarmList.
		List<LampAlarmInfo> deletelist = new ArrayList<LampAlarmInfo>();
		deletelist.add(mAlarmList.get(index));
		DeleteLampAlarmInfoAsyncTask task = new DeleteLampAlarmInfoAsyncTask(
				this, m_handler, deletelist, mAlarmList);
		task.execute(curUser.getSessionId(), curLamp.getDeviceMac());
	}

	/**
	 * Runs on both delete success and delete failure. It assumes the adapter already exists, which
	 * holds once a refresh has completed.
	 */
	private void completeDelete() {
		mAdapter.notifyDataSetChanged();
		boolean isEmpty = mAlarmList.size() == 0;
		alarmTopBar.showEmptyContent(isEmpty);
	}

	private void doAddLamp() {
		// Request code 1 is matched in onActivityResult.
		doStartActivityForResult(this, AlarmEditActivity.class, 1);
	}

	/**
	 * 按下返回按钮时触发的事件，相当于在左上角点击回退按钮的动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the top-left button and then plays the right-to-left animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 回退键
			doFinish();
			setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
		// 建议执行垃圾回收
		System.gc();
	}

	@Override
	protected void initMessageHandler() {
		// Every case except JOB_DELETE_START reads the text under the "msg" key of the message
		// bundle.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				String info = null;
				Bundle data = msg.getData();
				switch (what) {
				// 显示进度
				case ConstantInterface.JOB_DELETE_START: {
					showProgressDialog(data);
					break;
				}
					// 刷新成功
				case 4:
				// Messages 4 and NETWORK_ERROR are handled the same way; both end the progress dialog with a
				// toast and rebuild the list.
				case ConstantInterface.NETWORK_ERROR: {
					info = data.getString("msg");
					dismissProgressDialog(info);// 隐藏动画
					refreshAlarmInfoComplete();
					break;
				}
					// 刷新失败
				case 5: {
					info = data.getString("msg");
					// Refresh failure dismisses without a toast but still redraws, so the
					// pull-to-refresh indicator is ended.
					disProgressDialogWithoutToast(info);
					refreshAlarmInfoComplete();
					break;
				}
					// 删除成功
				case ConstantInterface.JOB_DELETE_SUCC: {
					info = data.getString("msg");
					dismissProgressDialog(info);// 隐藏动画
					completeDelete();
					break;
				}
					// 删除失败
				case ConstantInterface.JOB_DELETE_FAIL: {
					info = data.getString("msg");
					dismissProgressDialog(info);// 隐藏动画
					completeDelete();
					break;
				}
				// An offline session shows the logout prompt with the server's text and does not
				// redraw the list.
				case ConstantInterface.USER_OFFLINE: {
					info = data.getString("msg");
					showLogout(info);
					break;
				}
				default:
					break;
				}
			}
		};
	}

	// *******************************************************事件*******************************************************/

	private PullToRefreshBase.OnRefreshListener<View> onRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

		// A pull goes through the same path as the first load, including the visitor shortcut.
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			// 下拉刷新
			refreshAlarmInfoStart();
		}
	};

	// 顶部按钮点击事件
	TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {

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

	// 项目点击事件监听
	private LampAlarmTreeListAdapter.OnLampAdapterListener onAdapterClickedListener = new LampAlarmTreeListAdapter.OnLampAdapterListener() {

		@Override
		public void onAlarmInfoLongClicked(int index) {
			// A long press asks for confirmation first, and the delete itself starts only from the
			// dialog's positive button.
			doDelete(index);
		}

		@Override
		public void onAlarmInfoClicked(int index) {
			doEdit(index);
		}

		@Override
		public void onAlarmColorClicked(int index) {
			// The chosen index is stored in eaApp before LampAdjustActivity starts with request
			// code 259.
			eaApp.setCurLampAlarmSelectedIndex(index);
			doStartActivityForResult(LampAlarmTreeListActivity.this,
					LampAdjustActivity.class, 259);
		}

	};

	// 修改
	private void doEdit(int index) {
		// Stores the tapped index in eaApp, then opens AlarmEditActivity with request code 2.
		eaApp.setCurLampAlarmSelectedIndex(index);
		doStartActivityForResult(this, AlarmEditActivity.class, 2);
	}

	// 删除
	private void doDelete(final int index) {
		// 点击弹出提示dialog
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(R.string.devicelist_dialog_sure,
						new DialogInterface.OnClickListener() {
							// Index is captured as final so the dialog callback deletes the row
							// that was long-pressed.
							public void onClick(DialogInterface dialog,
									int which) {
								startDelete(index);
							}
						})
				.setNegativeButton(R.string.devicelist_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 用户点击“取消”按钮后的监听
							}
						}).setMessage(R.string.devicelist_dialog_delete)
				.setTitle(R.string.devicelist_dialog_point).create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three request codes only redraw from the existing list without a server refresh, and
		// resultCode is not checked, so a cancelled child screen also triggers a redraw.
		switch (requestCode) {
		case 1:
			refreshAlarmInfoComplete();
			break;
		case 2:// 返回编辑也刷新
			refreshAlarmInfoComplete();
			break;
		case 259:
			refreshAlarmInfoComplete();
			break;
		}
	}
}
