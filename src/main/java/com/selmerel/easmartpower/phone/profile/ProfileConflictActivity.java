/*
 * Shows the devices whose scene save came back as conflicting and lets the user choose, per
 * device, between the scene edit and the existing alarm. init reads the failed entries from the
 * intent, matches each by MAC against the current selection list or, failing that, the profile's
 * own selection list, and builds one ConflictInfo per match. ConflictAdapter renders each row
 * either as a limit message or as a pair of radio buttons, and OnCheckClickListener writes the
 * choice back into that row's ConflictInfo and redraws. Messages on m_handler show or dismiss
 * progress, close the screen, or count failNum down to zero before finishing with RESULT_OK.
 */
package com.selmerel.easmartpower.phone.profile;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveFailRetInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Function: 情景编辑冲突界面
 */
public class ProfileConflictActivity extends BaseActivity {

    public static final int REQUEST_CONFLICT = 10;
    /**
     * Extras key under which the caller puts an ArrayList of JsonProfileSaveFailRetInfo; init
     * casts it without a type check.
     */
    public static final String KEY_DEVICELIST = "devicelist";

    /**
     * Message code that marks an entry as having no alarm identity; such rows show the code's
     * description instead of the choice controls.
     */
    private final String FAIL_CODE = "9970";

    /**
     * Profile being edited, taken from eaApp; its alarm time is compared with each conflicting
     * alarm and shown in the rows.
     */
    private ProfileInfo profileInfo;
    /**
     * One entry per failed MAC that matched a selection; not changed after init, which the
     * listeners rely on because they capture entries by index.
     */
    private ArrayList<ConflictInfo> conflictInfoList;
    private ConflictAdapter conflictAdapter;
    /**
     * Countdown decremented by each message 5; the screen closes only when it reaches exactly
     * zero.
     */
    private int failNum;

    private Button complete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_conflict);
        init();
    }

    private void init() {
        profileInfo = eaApp.getCurProfileInfo();
        conflictInfoList = new ArrayList<ConflictInfo>();
        // Precondition: the caller must put the list under KEY_DEVICELIST, since getExtras()
        // returns null when the intent carries no extras.
        @SuppressWarnings("unchecked")
        ArrayList<JsonProfileSaveFailRetInfo> list = (ArrayList<JsonProfileSaveFailRetInfo>)
                getIntent().getExtras().getSerializable(KEY_DEVICELIST);
        // Each failed entry yields at most one ConflictInfo; entries whose MAC matches neither
        // selection list are dropped.
        for (JsonProfileSaveFailRetInfo info : list) {
            // Stays true until a match is found in the current selection list, and then gates the
            // fallback search below.
            boolean flag = true;
            for (PSelectedInfo psi : eaApp.getCurSelectInfoList()) {
                if (psi.getMac().equals(info.getMac())) {
                    ConflictInfo conflictInfo = new ConflictInfo();
                    conflictInfo.setTitle(psi.getTitle());
                    conflictInfo.setState(psi.getOperate());
                    conflictInfo.setMac(psi.getMac());
                    // A FAIL_CODE message leaves identity null; getView uses that null to show the
                    // limit text instead of the radio buttons.
                    if (FAIL_CODE.equals(info.getMsg())) {
                        conflictInfo.setIdentity(null);
                    } else {
                        conflictInfo.setIdentity(info.getAlarm().getIdentity());
                    }
                    conflictInfo.setSceneId(info.getSceneId());
                    conflictInfo.setSceneName(info.getSceneName());
                    // Only hour and minute are compared below, so the date part is ignored: an
                    // alarm turning on at 07:30 on any day matches a profile time of 07:30.
                    Date profileOnTime = DateUtil.getDate(info.getAlarm().getOnTime());
                    Date profileOffTime = DateUtil.getDate(info.getAlarm().getOffTime());
                    Date profileTime = profileInfo.getpAlarmInfo().getmTime();
                    // conflictState is "01" only when the alarm's on switch is enabled and its on
                    // time equals the profile time; otherwise it is "02". Example: on enabled at
                    // 07:30 against 07:30 gives "01", while on disabled at 07:30 gives "02".
                    if ("01".equals(info.getAlarm().getOnEnable()) && profileOnTime.getHours() == profileTime.getHours()
                            && profileOnTime.getMinutes() == profileTime.getMinutes()) {
                        conflictInfo.setConflictState("01");
                    } else if ("01".equals(info.getAlarm().getOffEnable()) && profileOffTime.getHours() == profileTime.getHours()
                            && profileOffTime.getMinutes() == profileTime.getMinutes()) {
                        conflictInfo.setConflictState("02");
                    } else {
                        conflictInfo.setConflictState("02");
                    }

                    conflictInfoList.add(conflictInfo);
                    // Skips the fallback search; break keeps only the first matching selection.
                    flag = false;
                    break;
                }
            }
            // Fallback: builds the entry the same way from the profile's own selection list, again
            // keeping only the first match.
            if (flag) {
                for (PSelectedInfo pli : profileInfo.getpSelectedInfoList()) {
                    if (pli.getMac().equals(info.getMac())) {
                        ConflictInfo conflictInfo = new ConflictInfo();
                        conflictInfo.setTitle(pli.getTitle());
                        conflictInfo.setState(pli.getOperate());
                        conflictInfo.setMac(pli.getMac());
                        if (FAIL_CODE.equals(info.getMsg())) {
                            conflictInfo.setIdentity(null);
                        } else {
                            conflictInfo.setIdentity(info.getAlarm().getIdentity());
                        }
                        conflictInfo.setSceneId(info.getSceneId());
                        conflictInfo.setSceneName(info.getSceneName());
                        Date profileOnTime = DateUtil.getDate(info.getAlarm().getOnTime());
                        Date profileOffTime = DateUtil.getDate(info.getAlarm().getOffTime());
                        Date profileTime = profileInfo.getpAlarmInfo().getmTime();
                        if ("01".equals(info.getAlarm().getOnEnable()) && profileOnTime.getHours() == profileTime.getHours()
                                && profileOnTime.getMinutes() == profileTime.getMinutes()) {
                            conflictInfo.setConflictState("01");
                        } else if ("01".equals(info.getAlarm().getOffEnable()) && profileOffTime.getHours() == profileTime.getHours()
                                && profileOffTime.getMinutes() == profileTime.getMinutes()) {
                            conflictInfo.setConflictState("02");
                        } else {
                            conflictInfo.setConflictState("02");
                        }

                        conflictInfoList.add(conflictInfo);
                        break;
                    }
                }
            }
        }
        // The adapter is attached only after conflictInfoList is complete, so getCount sees every
        // entry.
        ListView listView = (ListView) findViewById(R.id.list);
        conflictAdapter = new ConflictAdapter();
        listView.setAdapter(conflictAdapter);
        complete = (Button) findViewById(R.id.complete);
        OnCompleteClickListener onCompleteClickListener = new OnCompleteClickListener();
        complete.setOnClickListener(onCompleteClickListener);
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle b = msg.getData();
                String info = b.getString("msg");
                switch (what) {
                    case ConstantInterface.USER_OFFLINE: {
                        showLogout(info);
                        break;
                    }
                    // Shows a tip toast and closes the screen without setting a result.
                    case 4: {
                        dismissProgressDialog(info);
                        showToastMessage(R.string.p_conflict_profile_tip, Toast.LENGTH_SHORT);
                        doFinish();
                        break;
                    }
                    case 1: { // 显示加载进度
                        showProgressDialog(b);
                        break;
                    }
                    // Example: with failNum 2, the first message leaves 1 and does nothing more;
                    // the second reaches 0, dismisses the dialog, sets RESULT_OK and finishes.
                    case 5: {
                        failNum--;
                        if (failNum == 0) {
                            dismissProgressDialog(info);
                            setResult(RESULT_OK);
                            doFinish();
                        }
                        break;
                    }
                    // Closes the screen without setting a result.
                    case ConstantInterface.NETWORK_ERROR: { // 网络异常
                        dismissProgressDialog(info);
                        doFinish();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds one row per ConflictInfo, reusing recycled views; listeners are kept by position so
     * both radio buttons in a row share one listener bound to that row's entry.
     */
    private class ConflictAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(ProfileConflictActivity.this);
        /**
         * Index i holds the listener for row i; grown on demand, including positions whose rows
         * show no radio buttons.
         */
        private List<OnCheckClickListener> onCheckClickListenerList;

        public ConflictAdapter() {
            super();
            onCheckClickListenerList = new ArrayList<OnCheckClickListener>();
        }

        @Override
        public int getCount() {
            return conflictInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConflictInfo conflictInfo = conflictInfoList.get(position);
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.p_conflict_list_item, null);
            } else {
                view = convertView;
            }
            TextView name = (TextView) view.findViewById(R.id.device_name);
            name.setText(conflictInfo.getTitle());

            TextView limit = (TextView) view.findViewById(R.id.limit);

            LinearLayout conflict = (LinearLayout) view.findViewById(R.id.conflict_info);

            // Each branch sets the visibility of both limit and conflict, so a recycled view never
            // keeps the other layout.
            if (conflictInfo.getIdentity() == null) {
                limit.setVisibility(View.VISIBLE);

                // Description for FAIL_CODE from the shared code map, or empty text if the code is
                // not mapped.
                Map<String, String> map = ResourcesUtil.getCodeToDescriptionMap();
                String str;
                if (map.containsKey(FAIL_CODE)) {
                    str = map.get(FAIL_CODE);
                } else {
                    str = "";
                }
                limit.setText(str);
                conflict.setVisibility(View.GONE);
            } else {
                limit.setVisibility(View.GONE);
                conflict.setVisibility(View.VISIBLE);
                // 监听器按位置保存，缺少的位置一并补齐
                while (onCheckClickListenerList.size() <= position) {
                    // Example: if row 3 is drawn first, listeners for rows 0, 1, 2 and 3 are
                    // created so get(3) is valid.
                    onCheckClickListenerList.add(new OnCheckClickListener(onCheckClickListenerList.size()));
                }
                TextView profileName = (TextView) view.findViewById(R.id.profile_name);
                profileName.setText(profileInfo.getTitle());

                TextView profileTime = (TextView) view.findViewById(R.id.profile_time);
                profileTime.setText(DateUtil.getChinaFormatTime(profileInfo.getpAlarmInfo().getmTime()));

                TextView profileState = (TextView) view.findViewById(R.id.profile_state);
                // Scene side reads open when the selection's operate value is "01", close
                // otherwise.
                profileState.setText(conflictInfo.getState().equals("01") ?
                        getResources().getString(R.string.p_conflict_open) : getResources().getString(R.string.p_conflict_close));

                RadioButton profileCheck = (RadioButton) view.findViewById(R.id.profile_check);
                // Both radio buttons get the same listener, which tells them apart by view id.
                profileCheck.setOnClickListener(onCheckClickListenerList.get(position));
                // The two buttons are set from the single checked flag in opposite ways, so
                // exactly one side appears selected.
                profileCheck.setChecked(conflictInfo.isChecked());

                TextView alarmName = (TextView) view.findViewById(R.id.alarm_name);
                alarmName.setText(R.string.p_conflict_alarm);

                TextView alarmTime = (TextView) view.findViewById(R.id.alarm_time);
                alarmTime.setText(DateUtil.getChinaFormatTime(profileInfo.getpAlarmInfo().getmTime()));

                TextView alarmState = (TextView) view.findViewById(R.id.alarm_state);
                // Alarm side reads open when conflictState is "01", close otherwise.
                alarmState.setText(conflictInfo.getConflictState().equals("01") ?
                        getResources().getString(R.string.p_conflict_open) : getResources().getString(R.string.p_conflict_close));

                RadioButton alarmCheck = (RadioButton) view.findViewById(R.id.alarm_check);
                alarmCheck.setOnClickListener(onCheckClickListenerList.get(position));
                alarmCheck.setChecked(!conflictInfo.isChecked());
            }

            return view;
        }
    }

    /**
     * Binds to the entry at its position once, when created; this stays correct because
     * conflictInfoList keeps its order after init.
     */
    private class OnCheckClickListener implements View.OnClickListener {

        private ConflictInfo conflictInfo;

        public OnCheckClickListener(int position) {
            conflictInfo = conflictInfoList.get(position);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.profile_check) { //情景编辑
                // Changes and redraws only when the choice actually flips, so tapping the side
                // already selected does nothing.
                if (!conflictInfo.isChecked()) {
                    conflictInfo.setChecked(true);
                    conflictAdapter.notifyDataSetChanged();
                }
            } else if (v.getId() == R.id.alarm_check) { //情景闹钟
                if (conflictInfo.isChecked()) {
                    conflictInfo.setChecked(false);
                    conflictAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Closes the screen through doFinish without calling setResult.
     */
    private class OnCompleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doFinish();
        }
    }


    /**
     * Row model built in init; checked defaults to true, which selects the scene side, and false
     * selects the alarm side.
     */
    private class ConflictInfo {
        private String title;
        /**
         * Operate value from the matched selection; "01" is shown as open.
         */
        private String state;
        /**
         * Alarm identity, or null for FAIL_CODE entries, which switches the row to the limit view.
         */
        private String identity;
        private String mac;
        private String sceneId;
        private String sceneName;
        /**
         * "01" or "02", set in init from the on-time comparison.
         */
        private String conflictState;
        private boolean checked = true;

        public ConflictInfo() {
            super();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getConflictState() {
            return conflictState;
        }

        public void setConflictState(String conflictState) {
            this.conflictState = conflictState;
        }
    }
}
