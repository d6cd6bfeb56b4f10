/*
 * Walks the user through learning each key of the current air-conditioner controller, one entry at
 * a time, and lists the keys already learned. On creation it reads the controller settings from
 * the application and counts the entries whose value is already filled. It seeds the record list
 * with their display strings and then picks the first unfilled entry. Pressing study runs
 * StudyControllerAsyncTask for that entry, and the task's success or failure message comes back
 * through the handler into studyComplete. On a new success studyComplete records the key, bumps
 * the counter and moves on, while tapping edit on a listed key reruns the task for that key's
 * entry.
 */
package com.selmerel.easmartpower.phone.attach;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.adapter.attach.AttachAirImportRecordAdapter;
import com.selmerel.asynctask.attach.StudyControllerAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空调按键学习页面
 */
public class AttachAirImportActivity extends BaseActivity {
    private Button studyBtn;
    private Button saveBtn;
    private Button cancelBtn;
    private ProgressBar proBar;
    private TextView windTv;
    private TextView modelTv;
    private TextView temperatureTv;
    private TextView wSpeedTv;
    private TextView statusTv;
    private TextView defaultTv;
    private ListView mRecordList;
    private View mDisplayView;
    /**
     * Task of the most recent study run; studyComplete reads its isEdit flag, so it must be set
     * before any result message arrives.
     */
    private StudyControllerAsyncTask studyTask;
    private AttachAirImportRecordAdapter mAdapter;
    private AttachControllerSettingVO mSettingInfo;
    private List<AttachControllerKey2ValueVO> mKey2Values;

    /**
     * The count of learned keys.
     */
    protected int mCurCompleteKeySize;

    /**
     * Index in mKey2Values of the key currently offered for learning.
     */
    private int mCurKeyIndex = -1;

    /**
     * Total number of controller entries, fixed at start from the settings list; the status line
     * shows mCurCompleteKeySize out of this.
     */
    protected int keySize;
    /**
     * Entry the study button will learn next, chosen by getNextKey.
     */
    protected AttachControllerKey2ValueVO mCurKey2Value;

    /**
     * Display strings of learned keys, newest first because each is inserted at position 0; the
     * adapter holds this same list, so additions appear after notifyDataSetChanged.
     */
    private List<String> mData;
    /**
     * Maps a key's display string back to its index in mKey2Values so an edit tap can find the
     * entry; if two keys shared a display string, the index put last would win.
     */
    private Map<String, Integer> mKey2DataPosition;
    private static final String STATUS = "状态：";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_controller_air_import_main);
        initView();
    }


    @Override
    protected void initMessageHandler() {
        m_handler = this.new MessageHandler() {
            public void handleMessage(Message msg) {
                int index = msg.what;
                Bundle bundle = msg.getData();
                String errMsg = "";
                switch (index) {
                    // CONTROLLER_STUDY_SUCC and CONTROLLER_STUDY_FAIL are the success and failure
                    // results posted by StudyControllerAsyncTask.
                    case ConstantInterface.CONTROLLER_STUDY_SUCC: {
                        studyComplete(true);
                        showToastMessage(getString(R.string.controller_study_succ),
                                Toast.LENGTH_SHORT);
                        break;
                    }
                    case ConstantInterface.CONTROLLER_STUDY_FAIL: {
                        studyComplete(false);
                        errMsg = bundle.getString("msg");
                        showToastMessage(getString(R.string.controller_study_fail),
                                Toast.LENGTH_SHORT);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    private void initView() {
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setTitleContent("空调按键学习");
        topBarHodler.setRightBtnVisibility(View.GONE);
        topBarHodler.setOnTopButtonClickedListener(topClickListener);

        studyBtn = (Button) findViewById(R.id.attach_imp_study);
        saveBtn = (Button) findViewById(R.id.attach_imp_confirm);
        cancelBtn = (Button) findViewById(R.id.attach_imp_cancel);

        proBar = (ProgressBar) findViewById(R.id.attach_imp_progressBar);

        windTv = (TextView) findViewById(R.id.attach_imp_wind);
        modelTv = (TextView) findViewById(R.id.attach_imp_model);
        temperatureTv = (TextView) findViewById(R.id.attach_imp_temperature);
        wSpeedTv = (TextView) findViewById(R.id.attach_imp_wspeed);
        statusTv = (TextView) findViewById(R.id.attach_imp_status);
        mDisplayView = findViewById(R.id.displayContent);

        defaultTv = (TextView) findViewById(R.id.attach_imp_default);
        mRecordList = (ListView) findViewById(R.id.attach_imp_recordList);


        studyBtn.setOnClickListener(onClickListener);
        saveBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);


        // keySize and mKey2Values come from the same settings object, so keySize equals the list
        // length.
        mSettingInfo = eaApp.getCurControllerInfo();
        keySize = mSettingInfo.getKey2Values().size();
        mKey2Values = mSettingInfo.getKey2Values();

        // The map must exist before initCompleteKeySize fills it, and initCompleteKeySize must run
        // before initAdapter because it creates the mData list the adapter wraps.
        mKey2DataPosition = new HashMap<String, Integer>();

        initCompleteKeySize();

        initAdapter();
        // true tells getNextKey that, if every key is already learned, it should only show the
        // status and hide the study button instead of closing the page.
        getNextKey(true);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            switch (vId) {
                case R.id.attach_imp_study:
                    // Starts learning the entry chosen by getNextKey; the study button is hidden
                    // while a run is in progress, so no second run can be started from it
                    // meanwhile.
                    studyStart(mCurKey2Value);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 开始学习
     */
    protected void studyStart(AttachControllerKey2ValueVO curKey2Value) {
        // Hides the study button and shows the progress bar until studyComplete restores them.
        showStartStudyState();

        studyTask = new StudyControllerAsyncTask(this, m_handler,
                eaApp.getCurBaseInfo(), curKey2Value, mSettingInfo);
        studyTask.execute();
    }

    /**
     * 学习结束后的处理
     */
    protected void studyComplete(boolean isSucc) {

        // Restores the study button and hides the progress bar for either outcome.
        showStudyFailState();
        boolean isEdit = studyTask.isEdit();

        // Only a successful first-time learn advances; an edit rerun or a failure just dismisses
        // the progress dialog, leaving the counter and current key unchanged.
        if (isSucc && !isEdit) {
            // mCurKeyIndex still points at the entry this run learned, because getNextKey is
            // called only afterwards.
            String key = AttachManager.getAirKeyDisplayInfoStr(mKey2Values.get(mCurKeyIndex).getKey());
            mData.add(0, key);
            mKey2DataPosition.put(key, mCurKeyIndex);
            mAdapter.notifyDataSetChanged();

            mCurCompleteKeySize++;
            refreshStatus();

            getNextKey(false);
        } else {
            disProgressDialogWithoutToast("");
        }
    }


    protected void getNextKey(boolean isInit) {

        // While fewer keys are complete than exist, at least one entry has an empty value;
        // example: values [A, empty, B, empty] give 2 of 4 complete, and from index -1 the scan
        // moves to 0, sees A, then stops at 1.
        if (mCurCompleteKeySize < keySize) {

            mCurKeyIndex++;
            while (!TextUtils.isEmpty(mKey2Values.get(mCurKeyIndex).getValue())) {
                mCurKeyIndex++;
            }
            mCurKey2Value = mKey2Values.get(mCurKeyIndex);
            refreshKeyDisplayInfo();
        } else {
            // At start-up with every key learned the page stays open showing the status; after the
            // last key is learned in this session it shows a message and closes.
            if (isInit) {
                refreshStatus();
                hideStudyButton();
            } else {
                showToastMessage("恭喜按键已全部学习完成~", Toast.LENGTH_SHORT);
                doFinish();
            }
        }
    }


    /**
     * 给已经学习成功的按键，填充数据
     */
    protected void initCompleteKeySize() {
        // Walks all entries once; each one with a non-empty value counts as learned, and its
        // display string goes to the front of mData and is mapped to its index, so values [A,
        // empty, B] give mData [B's string, A's string] and a count of 2.
        mData = new ArrayList<String>();
        int index = 0;
        for (AttachControllerKey2ValueVO key2Value : mKey2Values) {

            if (!TextUtils.isEmpty(key2Value.getValue())) {
                String key = AttachManager.getAirKeyDisplayInfoStr(key2Value.getKey());
                mData.add(0, key);
                mKey2DataPosition.put(key, index);
                mCurCompleteKeySize++;
            }
            index++;
        }
    }


    private TopBarViewHolder.OnTopButtonClickedListener topClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onLeftTextBtnClicked() {
        }

        @Override
        public void onLeftImgBtnClicked() {
            doFinish();
        }

        @Override
        public void onRightTextBtnClicked() {
        }

        @Override
        public void onRightImgBtnClicked() {
        }
    };

    private void initAdapter() {
        mAdapter = new AttachAirImportRecordAdapter(this, mData);
        mRecordList.setAdapter(mAdapter);
        mAdapter.setOnItemClickedListener(onItemClickedListener);
    }

    private AttachAirImportRecordAdapter.OnItemClickedListener onItemClickedListener = new AttachAirImportRecordAdapter.OnItemClickedListener() {
        @Override
        public void onEdit(String key) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", "");
            showProgressDialog(bundle);
            // Finds the entry's index by the tapped display string and reruns learning for it; if
            // the task reports this as an edit, studyComplete only dismisses the dialog opened
            // here.
            studyStart(mKey2Values.get(mKey2DataPosition.get(key)));
        }
    };


    private void refreshKeyDisplayInfo() {
        if (mCurKey2Value != null) {

            String key = mCurKey2Value.getKey();

            List<String> displayInfos = AttachManager.getAirKeyDisplayInfo(key);
            // A key with one display string is shown as plain text; otherwise the list is read as
            // wind, model, temperature and wind speed at positions 0 to 3, so it needs at least
            // four entries.
            if (displayInfos.size() == 1) {
                showSingleButtonInfo(displayInfos.get(0));
            } else {
                showModelButtonInfo(displayInfos);
            }
            refreshStatus();
        }

    }

    private void showStartStudyState() {
        studyBtn.setVisibility(View.GONE);
        proBar.setVisibility(View.VISIBLE);
    }

    private void hideStudyButton() {
        studyBtn.setVisibility(View.GONE);
    }

    private void showStudySuccState() {
        proBar.setVisibility(View.GONE);
        saveBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
    }

    private void showStudyFailState() {
        studyBtn.setVisibility(View.VISIBLE);
        proBar.setVisibility(View.GONE);
    }

    private void refreshStatus() {
        // Example: 3 keys learned out of 10 shows 3/10.
        String text = mCurCompleteKeySize + "/" + keySize;
        statusTv.setText(text);
    }

    private void showSingleButtonInfo(String text) {
        mDisplayView.setVisibility(View.GONE);
        defaultTv.setVisibility(View.VISIBLE);
        defaultTv.setText(text);
    }

    private void showModelButtonInfo(List<String> infos) {
        mDisplayView.setVisibility(View.VISIBLE);
        defaultTv.setVisibility(View.GONE);

        windTv.setText(infos.get(0));
        modelTv.setText(infos.get(1));
        temperatureTv.setText(infos.get(2));
        wSpeedTv.setText(infos.get(3));
    }
}
