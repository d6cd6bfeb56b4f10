/*
 * Shows a list of the current air-conditioner controller's key records, loaded asynchronously.
 * initView requests the load, and RefreshAttachAirKeyInfoAsyncTask receives the controller's key
 * entries together with the empty mData list. When its ATTACH_REFRESH_SUCC message reaches the
 * handler, refreshRecordListComplete binds or refreshes the adapter over that same list.
 */
package com.selmerel.easmartpower.phone.attach;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmerel.adapter.attach.AttachAirRecordListAdapter;
import com.selmerel.asynctask.attach.RefreshAttachAirKeyInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.ArrayList;
import java.util.List;

public class AttachAirRecordListActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Shared by reference with both the task and the adapter, so the list shows whatever this list
     * holds when the adapter draws.
     */
    private List<AttachControllerAirKey2ValueVO> mData;
    private AttachAirRecordListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_controller_air_record_main);

        initView();
    }

    private void initView() {
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setTitleContent(R.string.attach_control_air_record_title);
        topBarHodler.setRightBtnVisibility(View.GONE);
        topBarHodler.setOnTopButtonClickedListener(topListener);

        mListView = (ListView) findViewById(R.id.attach_control_list);
        mListView.setOnItemClickListener(onItemClickListener);

        refreshRecordListStart();
    }


    private void refreshRecordListStart() {
        // A new list is made for each load before the task is built, because the task is given
        // this exact list.
        mData = new ArrayList<AttachControllerAirKey2ValueVO>();

        RefreshAttachAirKeyInfoAsyncTask task = new RefreshAttachAirKeyInfoAsyncTask(this, m_handler, null,
                eaApp.getCurControllerInfo().getKey2Values(), mData);

        task.execute();
    }

    private void refreshRecordListComplete() {

        // The adapter is created on the first completed load only; later completions just redraw
        // it over the same list.
        if (mAdapter == null) {
            mAdapter = new AttachAirRecordListAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initMessageHandler() {
        m_handler = this.new MessageHandler() {
            public void handleMessage(Message msg) {
                int index = msg.what;
                Bundle bundle = msg.getData();
                switch (index) {
                    // ATTACH_REFRESH_SUCC is the completion message from RefreshAttachAirKeyInfoAsyncTask.
                    case ConstantInterface.ATTACH_REFRESH_SUCC: {
                        refreshRecordListComplete();
                        break;
                    }

                    default:
                        break;
                }
            }
        };
    }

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
            // Finishes the page and then sets the right-to-left transition animation through
            // setAnim.
            doFinish();
            setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AttachControllerAirKey2ValueVO vo = mData.get(position);
        }
    };

    protected void sendOperateCommond(AttachControllerKey2ValueVO key2Value, boolean isLongClicked) {
    }
}
