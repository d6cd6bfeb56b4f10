/*
 * Shows a device's running log as a ListView that pages in more rows when the user scrolls down to
 * its footer. init picks the MAC from curLamp or curDevice by operate type and starts the first
 * PartLogAsyncTask, handing it the shared tempData buffer and m_handler. On a success message the
 * handler appends tempData to logdata, which the adapter displays directly, then updates count and
 * the empty-state view and hides the footer. Scrolling keeps lastItem current, and when the list
 * settles with the footer visible a new request starts from the time of the last row.
 */
package com.selmerel.easmartpower.phone.operate;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selmerel.adapter.PartLogAdapter;
import com.selmerel.asynctask.logs.PartLogAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.logs.PartLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 设备运行日志
 */
public class PartLogActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener, AbsListView.OnScrollListener {

    private TopBarViewHolder topBar;
    private PartLogAdapter adapter;
    /**
     * Rows backing the adapter; it only grows, by appending each completed batch.
     */
    private List<PartLogInfo> logdata;
    /**
     * Buffer the running task is given; cleared at the start of every request and copied into
     * logdata on success.
     */
    private List<PartLogInfo> tempData;

    /**
     * Footer shown while a further batch loads; it sits at list position count, which the scroll
     * check relies on.
     */
    private View moreView;
    private ListView operationnote;
    /**
     * Empty-state view, visible only while logdata has no rows.
     */
    private View operation_bg;

    /**
     * List position of the last visible item, footer included, from the latest onScroll.
     */
    private int lastItem;
    /**
     * Row count of logdata as of the last completion, which is also the footer's list position.
     */
    private int count;

    /**
     * Marks a follow-up request for the task; the first request passes "firstload" instead.
     */
    private String LOADMORE = "more";
    /**
     * Sent with every request; set once in init before the first one.
     */
    private String mac = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opertationnote);
        init();
    }

    public void init() {
        operation_bg = findViewById(R.id.operation_bg);
        logdata = new ArrayList<PartLogInfo>();
        tempData = new ArrayList<PartLogInfo>();
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.attach_message_record_title);
        topBar.setRightBtnVisibility(View.GONE);
        topBar.setRightImgBtnVisibility(View.GONE);
        topBar.setRightTextVisibility(View.GONE);
        topBar.setOnTopButtonClickedListener(this);
        moreView = getLayoutInflater().inflate(R.layout.load, null);
        operationnote = (ListView) findViewById(R.id.operationnote);
        operationnote.setOnScrollListener(this);
        adapter = new PartLogAdapter(PartLogActivity.this, logdata);
        // Footer is added before setAdapter, which older ListView versions need so the footer gets
        // wrapped with the adapter.
        operationnote.addFooterView(moreView);
        operationnote.setAdapter(adapter);
        // Operate type "02" reads the MAC from curLamp; any other type reads it from curDevice.
        if (eaApp.getOperateType().equals("02")) {
            mac = curLamp.getDeviceMac();
        } else {
            mac = curDevice.getDeviceMac();
        }
        // First batch, with an empty time since no row has been shown yet.
        refreshLogInfoStart("firstload", "");
    }

    /**
     * Clearing tempData first means the next completion appends only this request's rows. The task
     * gets, in order, the session id, the MAC, the attachment id for the current operate type,
     * "10", and the time cursor.
     */
    private void refreshLogInfoStart(String loadMore, String lastTime) {
        tempData.clear();
        PartLogAsyncTask task = new PartLogAsyncTask(PartLogActivity.this, m_handler, tempData, loadMore);
        task.execute(eaApp.getCurUser().getSessionId(),
                mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(),
                "10", lastTime);
    }

    /**
     * Appends the batch, redraws the adapter that already holds logdata, then resyncs count so the
     * next footer check uses the new size. Example: 10 rows plus a batch of 10 gives count 20, and
     * the footer moves to position 20.
     */
    private void refreshLogInfoComplete() {
        if (adapter != null) {
            logdata.addAll(tempData);
            adapter.notifyDataSetChanged();
        }
        count = logdata.size();
        setBg(count);
        moreView.setVisibility(View.GONE);
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundledata = msg.getData();
                String info = bundledata.getString("msg");
                switch (msg.what) {
                    case ConstantInterface.PART_REFRESH_START: {
                        showProgressDialog(bundledata);
                        break;
                    }
                    // Hides the footer but leaves the rows already shown unchanged.
                    case ConstantInterface.NETWORK_ERROR: {  //网络异常
                        dismissProgressDialog(info);
                        moreView.setVisibility(View.GONE);
                        break;
                    }
                    case ConstantInterface.REFRESHEXCEPTION: {
                        dismissProgressDialog(info);
                        break;
                    }
                    case ConstantInterface.USER_OFFLINE: {
                        showLogout(info); //弹出退出dialog
                        break;
                    }
                    // Both codes finish the load the same way.
                    case ConstantInterface.PART_REFRESH_SUCCESS:
                    case 2308: {//刷新日志完成
                        disProgressDialogWithoutToast("");
                        refreshLogInfoComplete();
                        break;
                    }
                    // Only closes the dialog; rows and footer are left as they are.
                    case ConstantInterface.PART_REFRESH_FAIL: {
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
     * Redraws the list and resyncs count to logdata without appending tempData.
     */
    public void loadmore() {
        adapter.notifyDataSetChanged();
        moreView.setVisibility(View.GONE);
        count = logdata.size();
    }

    @Override
    public void onLeftImgBtnClicked() {
        finish();
        setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {      //返回键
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
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: first visible 5 with 6 visible gives 10; with 10 rows that position is the
        // footer.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 最后一个可见
        if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && logdata.size() != 0) {
            //显示加载更多
            moreView.setVisibility(View.VISIBLE);
            //加载数据
            String lastItemTime = logdata.get(logdata.size() - 1).getTime();
            // The last row's time is the cursor for the next batch; the size check above keeps
            // this get from running on an empty list.
            refreshLogInfoStart(LOADMORE, lastItemTime);
        }
    }
}
