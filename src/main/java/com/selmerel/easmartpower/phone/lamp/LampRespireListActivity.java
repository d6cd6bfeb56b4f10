/*
 * Lists the breathing-light entries of the current lamp and lets the user add, open, delete or
 * join them. Each load clears the shared respireList, hands that same list to a query task with
 * the session id and device MAC, and waits for a handler message (5 or 65537) that binds or
 * refreshes the adapter. Visitor accounts skip the query and go straight to completion with an
 * empty list. Only users named on an entry may open its editors. Every return from a started
 * screen (request codes 1 and 2) reloads the list.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selmerel.adapter.lamp.LampRespireTreeListAdapter;
import com.selmerel.adapter.lamp.LampRespireTreeListAdapter.OnRespireAdapterListener;
import com.selmerel.asynctask.lamp.LampQueryRespireAsyncTask;
import com.selmerel.asynctask.lamp.LampRemoveRespireAsyncTask;
import com.selmerel.asynctask.lamp.LampRespireModifyAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.component.alarm.AlarmTopBarHolder;
import com.selmerel.component.alarm.AlarmTopBarHolder.OnAlarmTopClickedListener;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.rallevio.library.pullrefresh.PullToRefreshBase;
import com.rallevio.library.pullrefresh.PullToRefreshBase.Mode;
import com.rallevio.library.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.rallevio.library.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电灯呼吸灯列表
 *
 */
public class LampRespireListActivity extends BaseActivity {
	/** 顶部按钮栏 **/
	private AlarmTopBarHolder respireTopBar;
	/** 要下载的呼吸灯信息 **/
	private List<LampRespireInfoVO> respireList;
	
	/**
	 * Built lazily on the first load completion and null until then, which is why
	 * refreshRespireInfoStart checks it before notifying.
	 */
	private LampRespireTreeListAdapter mAdapter;
	
	/**
	 * Set only when the user confirms joining an entry; updateData sends this object to the modify
	 * task.
	 */
	private LampRespireInfoVO mRespireInfo;  //正在编辑的

	protected PullToRefreshListView mPullRefreshListView;
	/**
	 * 顶部按钮点击监听
	 */
	private OnAlarmTopClickedListener onRespireTopClicked = new OnAlarmTopClickedListener() {

		@Override
		public void onAdd() {
			doAdd();
		}
	};
	
	OnTopButtonClickedListener topListener = new OnTopButtonClickedListener() {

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
	/**
	 * 适配器监听
	 */
	private OnRespireAdapterListener onAdapterClickedListener = new OnRespireAdapterListener() {

		@Override
		public void onRespireInfoClicked(int position) {
			// The position indexes respireList directly, which works because the adapter was built
			// on this same list instance.
			LampRespireInfoVO respireInfo = respireList.get(position);
			// Membership gate: a user not listed on the entry gets a toast instead of the time
			// editor.
			boolean isContain = respireInfo.isContainUser(curUser.getUserName());
			if(isContain) {
				eaApp.setCurRespireInfo(respireInfo);
				// Request code 2 makes onActivityResult reload the list when the editor closes.
				doStartActivityForResult(LampRespireListActivity.this, LampRespireTimeActivity.class, 2);
			}else{
				showToastMessage(R.string.lamp_respire_list_msg, Toast.LENGTH_LONG);
			}
		}

		@Override
		public void onRespireInfoLongClicked(int position) {
			
			LampRespireInfoVO respireInfo = respireList.get(position);
			// The entry is stored as current before the branch, so it is set on both the delete
			// path and the join path.
			eaApp.setCurRespireInfo(respireInfo);
			boolean isContain = respireInfo.isContainUser(curUser.getUserName());
			// A member long-pressing is offered deletion; a non-member is offered to add
			// themselves to the entry's users.
			if(isContain) {
				doDelete(position);
			}else{
				doAddUser(position);
			}
        }

		@Override
		public void onRespireImgClicked(int position) {
			LampRespireInfoVO respireInfo = respireList.get(position);
			boolean isContain = respireInfo.isContainUser(curUser.getUserName());
			if(isContain) {
				eaApp.setCurRespireInfo(respireInfo);
				doStartActivityForResult(LampRespireListActivity.this, LampRespireActivity.class, 2);
			}else{
				showToastMessage(R.string.lamp_respire_list_msg, Toast.LENGTH_LONG);
			}
		}
	};
	/**
	 * 刷新监听
	 */
	private OnRefreshListener onRefreshListener = new OnRefreshListener<View>() {
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			respireList.clear();
			refreshRespireInfoStart();
		}
	};
	/** 
	 * create 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_tree_list_main);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	protected void initView() {
		respireTopBar = new AlarmTopBarHolder(this);
		topBarHodler = new TopBarViewHolder(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.alarm_tree_list_pullListView);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.lamp_respire_list_title);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		respireTopBar.setOnAlarmTopClicked(onRespireTopClicked);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		respireList = new ArrayList<LampRespireInfoVO>();
		// The first load runs here, after respireList exists, because refreshRespireInfoStart
		// clears that list.
		refreshRespireInfoStart();
	}
	/**
	 * 下载呼吸灯列表
	 */
	protected void refreshRespireInfoStart() {
		// Clearing and notifying first keeps the adapter from showing old rows while the query
		// runs.
		respireList.clear();
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// Visitor accounts never query the server; completion runs at once and shows the empty
		// placeholder.
		if(!curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
			// The task gets the same list the adapter displays, so its results appear once
			// completion notifies the adapter; completion arrives through m_handler.
			LampQueryRespireAsyncTask task = new LampQueryRespireAsyncTask(this, m_handler, respireList);
			task.execute(curUser.getSessionId(), eaApp.getCurLampInfo().getDeviceMac());
		}else{
			refreshRespireComplate();
		}
	}
	/**
	 * 下载完成后
	 */
	private void refreshRespireComplate() {
		// On the first completion the adapter is created on respireList and its click listener is
		// attached; later completions only notify it.
		if(mAdapter == null) {
			mAdapter = new LampRespireTreeListAdapter(this, respireList, curUser.getUserName());
			mPullRefreshListView.setAdapter(mAdapter);
			mPullRefreshListView.requestLayout();
			mAdapter.setOnAdapterListener(onAdapterClickedListener);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		// The pull-to-refresh indicator is stopped whether or not anything loaded.
		mPullRefreshListView.onRefreshComplete();
		// The empty placeholder follows the list size, for example a visitor's list of size 0
		// shows it.
		boolean isEmpty = respireList.size() == 0;
		respireTopBar.showEmptyContent(isEmpty);
		respireTopBar.setEmptyText();
	}
	
	 private void updateData(){
		 LampRespireModifyAsyncTask addTask = new LampRespireModifyAsyncTask(this, m_handler, mRespireInfo);
		 // Sends the entry with the "edit" action; the outcome comes back to m_handler.
		 addTask.execute(mRespireInfo.getDeviceMac(), "edit", curUser.getSessionId());
	}
	  
	/**
	 * Wraps the one chosen entry and its identity in single-element lists for the remove task; the
	 * position must still be valid when the dialog is confirmed.
	 */
	private void startDelete(int position) {
		List<String> mIdentityList = new ArrayList<String>();
		List<LampRespireInfoVO> mRespireList = new ArrayList<LampRespireInfoVO>();
		mIdentityList.add(respireList.get(position).getIdentity());
		mRespireList.add(respireList.get(position));
		LampRemoveRespireAsyncTask deleteTask = new LampRemoveRespireAsyncTask(this, m_handler, mIdentityList, mRespireList);
		deleteTask.execute(curUser.getSessionId(), eaApp.getCurLampInfo().getDeviceMac());
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBitmap();
	}
	/**
	 * 释放资源
	 */
	private void recyleBitmap() {
		if(respireTopBar != null) {
			respireTopBar.recyle();
		}
		System.gc();
	}
	
	@Override
	protected void initMessageHandler() {
		m_handler  = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				// Message.getData() returns an empty Bundle when none was set, so data is
				// non-null, but the "msg" string may be null.
				int what = msg.what;
				Bundle data = msg.getData();
				String info = data.getString("msg");
				switch(what) {
				case 1:
					showProgressDialog(data);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(info);
					break;
				// Exceptions thrown while dismissing or rebuilding are caught and ignored, which
				// leaves the list as it was.
				case 5:
					try {
						dismissProgressDialog("");
						refreshRespireComplate();
					}catch(Exception e) {
						
					}
					break;
				// This code reloads the whole list from the start instead of only refreshing the
				// adapter.
				case 309:
					try {
						dismissProgressDialog("");
						refreshRespireInfoStart();
					}catch(Exception e) {
					}
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;
				// Handled the same way as message 5: dismiss the dialog, then bind or refresh the
				// adapter.
				case 65537:
					
					try {
						dismissProgressDialog("");
						refreshRespireComplate();
					}catch(Exception e) {
						
					}
				}
			}
		};
	}
	/**
	 * 添加呼吸灯按钮
	 */
	private void doAdd() {
		
		// Request code 1 triggers a reload on return.
		doStartActivityForResult(LampRespireListActivity.this, LampRespireActivity.class, 1);
	}
	/**
	 * 删除呼吸灯
	 * 删除对话框
	 */
	private void doDelete(final int position) {
		
		AlertDialog dialog = new AlertDialog.Builder(this).
				setPositiveButton(R.string.devicelist_dialog_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletion starts only from the positive button; cancel does nothing.
						startDelete(position);
					}
				}).setNegativeButton(R.string.devicelist_dialog_cancel, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setMessage(R.string.devicelist_dialog_delete)
				.setTitle(R.string.devicelist_dialog_point).create();
		dialog.show();
			
	}
	
	private void doAddUser(final int position) {
		AlertDialog dialog = new AlertDialog.Builder(this).
				setPositiveButton(R.string.devicelist_dialog_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 
						// Appends the current user name to the comma-separated users string in
						// place, for example "u1" becomes "u1,u2", and then sends the edited
						// entry.
						mRespireInfo = respireList.get(position);
						String users = mRespireInfo.getUsers()+ ","+curUser.getUserName();
						mRespireInfo.setUsers(users);
						updateData();
					}
				}).setNegativeButton(R.string.devicelist_dialog_cancel, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setMessage(R.string.lamp_respire_list_dialog_use)
				.setTitle(R.string.devicelist_dialog_point).create();
		dialog.show();
	}
	
	
	/** 
	 * 返回操作，
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so a cancelled child screen also triggers a reload.
		switch(requestCode) {
		case 1:
			 refreshRespireInfoStart();
			break;
		case 2:
			 refreshRespireInfoStart();
			break;
		}
	}
}
