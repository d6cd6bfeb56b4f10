/*
 * Lists a device's user operation log in a ListView, fetching entries in batches through
 * DeviceLogAsyncTask and appending another batch whenever the user scrolls to the footer. Each
 * request sets loading, clears the shared tempData buffer and passes m_handler so results come
 * back as messages. A success message appends tempData to loaddata, which the adapter holds
 * directly, updates count and the empty-state view, and clears loading; network error, exception
 * and failure messages also clear loading. The scroll listener starts a new request only while
 * loading is false, so batches are requested one after another.
 */
package com.selmerel.easmartpower.phone.operate;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerel.adapter.OperationLogAdapter;
import com.selmerel.asynctask.logs.DeviceLogAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.logs.DeviceLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 用户操作日志
 */
public class UserLogActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener,AbsListView.OnScrollListener {

    private TopBarViewHolder topBar;
    private OperationLogAdapter adapter;
    /**
     * Rows the adapter shows; batches are appended, never replaced.
     */
    private List<DeviceLogInfo> loaddata;
    /**
     * Given to the running task and merged into loaddata on success.
     */
    private List<DeviceLogInfo> tempData;

    /**
     * Footer shown while a batch loads; it sits at list position count.
     */
    private View moreView;
    /**
     * Empty-state view, visible only while loaddata has no rows.
     */
    private View operation_bg;
    private ListView operationnote;

    /**
     * List position of the last visible item, footer included, from the latest onScroll.
     */
    private int lastItem;
    /**
     * Row count after the last merge, which is also the footer's list position.
     */
    private int count = 0;
    /**
     * True from the start of a request until a success, network error, exception or failure
     * message arrives; it blocks scroll-triggered requests meanwhile.
     */
    private boolean loading = false;

    private String LOADMORE = "more";
    /**
     * Set in init before the first request and reused by every later one.
     */
    private String mac;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opertationnote);
        init();
    }

    /**
     * 初始化组件
     */
    public void init() {
        operation_bg = findViewById(R.id.operation_bg);
        loaddata = new ArrayList<DeviceLogInfo>();
        tempData = new ArrayList<DeviceLogInfo>();
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(getResources().getString(R.string.power_logcount));
        topBar.setRightBtnVisibility(View.GONE);
        topBar.setRightImgBtnVisibility(View.GONE);
        topBar.setRightTextVisibility(View.GONE);
        topBar.setOnTopButtonClickedListener(this);
        moreView = getLayoutInflater().inflate(R.layout.load,null);
        operationnote = (ListView) findViewById(R.id.operationnote);
        // Operate type "02" takes the mac from curLamp. Every other type takes it from the device
        // whose users the list that opens this shows.
        if(eaApp.getOperateType().equals("02")){
            mac=curLamp.getDeviceMac();
        }else{
            mac=eaApp.getCurBaseInfo().getDeviceMac();
        }
        operationnote.setOnScrollListener(this);
        // The adapter is given loaddata itself, so appending and notifying shows new rows; it also
        // receives the session id and m_handler as they stand here.
        adapter=new OperationLogAdapter(this,loaddata,curUser.getSessionId(),this.m_handler);
        // Footer is added before setAdapter, which older ListView versions need for footer views.
        operationnote.addFooterView(moreView);
        operationnote.setAdapter(adapter);
        // First batch, with an empty time because no row exists yet.
        refreshLogInfoStart("first", "");
    }

    /**
     * Clears the shared buffer before the task fills it. Only one request runs at a time, so no
     * pending rows are dropped.
     */
    private void refreshLogInfoStart(String more, String time) {
        loading = true;
        tempData.clear();
        DeviceLogAsyncTask task = new DeviceLogAsyncTask(UserLogActivity.this, m_handler, tempData, more);
        // Task arguments in order: MAC, "10", the time cursor, and the session id.
        task.execute(mac, "10", time, eaApp.getCurUser().getSessionId());
    }

    /**
     * Clears loading, merges the batch and resyncs count. Example: 10 shown rows plus a batch of 7
     * gives count 17, so the footer check now waits for lastItem 17.
     */
    private void refreshComplete() {
        loading = false;
        if (adapter != null) {
            loaddata.addAll(tempData);
            adapter.notifyDataSetChanged();
        }
        count = loaddata.size();
        setBg(count);
        moreView.setVisibility(View.GONE);//去掉加载更多栏
    }


    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundledata = msg.getData();
                String info = bundledata.getString("msg");
                switch (msg.what) {
                    case ConstantInterface.POWER_REFRESH_START: {
                        showProgressDialog(bundledata);
                        break;
                    }
                    // Both codes complete the load the same way.
                    case ConstantInterface.POWER_REFRESH_SUCC:
                    case 2308: {
                        disProgressDialogWithoutToast("");
                        refreshComplete();
                        break;
                    }
                    // Clears loading so a later scroll can retry and hides the footer; rows
                    // already shown stay.
                    case ConstantInterface.NETWORK_ERROR: {
                        disProgressDialogWithoutToast("");
                        loading = false;
                        moreView.setVisibility(View.GONE);//去掉加载更多栏
                        showToastMessage("网络异常，请检查网络情况...",Toast.LENGTH_SHORT);
                        break;
                    }
                    // Clears loading so the next scroll can request again.
                    case ConstantInterface.REFRESHEXCEPTION: {
                        loading = false;
                        dismissProgressDialog(info);
                        break;
                    }
                    case ConstantInterface.USER_OFFLINE: {
                        showLogout(info);
                        break;
                    }
                    // Clears loading and shows a toast; the footer's visibility is not changed
                    // here.
                    case ConstantInterface.POWER_REFRESH_FAIL: {
                        loading = false;
                        showToastMessage("刷新失败...",Toast.LENGTH_SHORT);
                        disProgressDialogWithoutToast("");
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    public void setBg(int datasize) {
        if (datasize == 0) {
            operation_bg.setVisibility(View.VISIBLE);
        } else {
            operation_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the list and resyncs count to loaddata without appending tempData.
     */
    public void loadmore() {
        adapter.notifyDataSetChanged();
        moreView.setVisibility(View.GONE);
        count = loaddata.size();
    }

    @Override
    public void onLeftImgBtnClicked() {
        finish();
        setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //返回键
        // Back finishes the screen with the left-to-right animation instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onRightImgBtnClicked() {
    }

    @Override
    public void onLeftTextBtnClicked() {
        finish();
        setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }

    @Override
    public void onRightTextBtnClicked() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 0 with 11 visible gives 10, the footer's position when count is
        // 10.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 最后一个可见
        if (!loading && lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loaddata.size() != 0) {
            //显示加载更多
            moreView.setVisibility(View.VISIBLE);
            //加载数据
            String lastItemTime = loaddata.get(loaddata.size() - 1).getTime();
            // The last row's time becomes the cursor; the size check above keeps this get from
            // running on an empty list, and loading keeps it from overlapping a running request.
            refreshLogInfoStart(LOADMORE, lastItemTime);
        }
    }
}
