/*
 * Lets the user pick or type a device type (request code 3) or a position name plus a floor (other
 * codes), and returns the choice to the caller. The REQUEST extra decides three things: which
 * current object supplies the starting floor, which title and hint are shown, and which list is
 * fetched. RefreshTypeAsyncTask or RefreshPositionAsyncTask posts the string list to m_handler.
 * The handler stores it in types, and refreshUI turns it into rsList for the adapter. A popup
 * opened from the top bar's right text sets floorPosition and the title. A list tap, a valid typed
 * name, the left image button and the back key all go through doSelect, which always sets
 * RESULT_OK.
 */
package com.selmerel.easmartpower.phone.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmerel.adapter.DevicetpAdapter;
import com.selmerel.asynctask.device.InsertTypeAsyncTask;
import com.selmerel.asynctask.device.InsertTypePositionTask;
import com.selmerel.asynctask.device.RefreshPositionAsyncTask;
import com.selmerel.asynctask.device.RefreshTypeAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.user.UserThemeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备类型获取页面.
 */
public class DeviceTypeActivity extends BaseActivity implements View.OnClickListener,
        TopBarViewHolder.OnTopButtonClickedListener {
    /**
     * This is the result key. Its value is a Bundle holding "typeName" and "floorPosition".
     */
    public static final String TYPE                    = "TYPE";
    public static final int    TYPE_RESULT             = 0x14;
    /**
     * Because the field is static, every instance reads the REQUEST value of the most recently
     * created one.
     */
    public static int          requestCode             = 0;

    /**
     * When true, the next right-text tap shows the floor popup; when false, it dismisses it.
     */
    private boolean            isShow                  = true;
    /**
     * This stays DEFAULT only until initView reads the floor of the chosen object.
     */
    private EAFloorEnum        floorPosition           = EAFloorEnum.DEFAULT;

    private List<Map<String, String>> rsList;
    private TopBarViewHolder          topBarHolder;
    private List<String>              types;
    private DevicetpAdapter           adapter;
    private ListView                  typeList;
    private EditText                  typeEdt;
    private PopupWindow               pWindow;
    private TextView                  text_f3;
    private TextView                  text_f2;
    private TextView                  text_f1;
    private TextView                  text_b1;
    private BaseInfoVO                curBaseInfo;
    private LinearLayout              edit_linear;
    private View                      seletView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config_type);
        // 获取请求类型，根据请求类型初始化界面
        Intent inent = getIntent();
        // A missing extra gives 0, which initView treats like any unlisted code and so uses the
        // current camera.
        requestCode = inent.getIntExtra("REQUEST", 0);
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_top_leftImgBtn:
                doFinish();
                break;
            case R.id.text_f3:
                floorPosition = EAFloorEnum.F3;
                setfloor();
                pWindow.dismiss();
                isShow = true;
                break;
            case R.id.text_f2:
                floorPosition = EAFloorEnum.F2;
                setfloor();
                pWindow.dismiss();
                isShow = true;
                break;
            case R.id.text_f1:
                floorPosition = EAFloorEnum.F1;
                setfloor();
                pWindow.dismiss();
                isShow = true;
                break;
            case R.id.text_b1:
                floorPosition = EAFloorEnum.B1;
                setfloor();
                pWindow.dismiss();
                isShow = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputWindow(typeEdt);
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle data = msg.getData();
                String info = "";
                switch (what) {
                    case 1:
                        showProgressDialog(data);
                        break;
                    // 插入系统完成后回调更新
                    case 2:
                        info = data.getString("msg");
                        // types must be non-empty here, because its last entry is replaced by the
                        // returned name. For example, [A, B] with "C" becomes [A, C].
                        types.remove((types.size() - 1));
                        types.add(info);
                        showToastMessage(getResources().getString(R.string.alarm_info_add_ok), 0);
                        typeEdt.setText("");
                        refreshUI();
                        break;
                    case 4:
                        info = data.getString("msg");
                        dismissProgressDialog(info);
                        break;

                    case 5:
                        // Codes 5 and 2307 both replace types with the serialized list and rebuild
                        // the adapter. info is still "" here, so the dialog closes with empty
                        // text.
                        types = (List<String>) data.getSerializable("msg");
                        disProgressDialogWithoutToast(info);
                        refreshUI();
                        break;
                    case ConstantInterface.NETWORK_ERROR:
                        info = data.getString("msg");
                        dismissProgressDialog(info);
                        break;
                    case 2307:
                        types = (List<String>) data.getSerializable("msg");
                        disProgressDialogWithoutToast(info);
                        refreshUI();
                        break;

                }
            }
        };
    }

    /**
     * 设置皮肤
     */
    public void setTheme() {
        int resId;
        // A non-White theme uses the id that TempThemeFilter finds for "top_background". White
        // uses the blue colour value. Either one is passed to setBackgroundColor.
        int curTheme = getSavedTheme();
        if (curTheme != EAThemeEnum.White.getValue()) {
            resId = TempThemeFilter.getResIdByName("top_background");
        } else {
            resId = getResources().getColor(R.color.text_color_blue);
        }
        edit_linear.setBackgroundColor(resId);
    }

    private int getSavedTheme() {
        UserThemeController themeController = new UserThemeController(this);
        UserThemeVO themeVo = themeController.getThemeInfo(curUser.getUserName());
        // The result is 0 when no theme is stored. A stored value that is not numeric makes
        // parseInt throw NumberFormatException.
        int value = 0;

        if (themeVo != null) {
            value = Integer.parseInt(themeVo.getCurTheme());
        }

        return value;
    }

    private void initView() {

        // The floor popup is inflated without a parent. Its four TextViews share this activity's
        // onClick, where each one sets floorPosition, updates the title and closes the popup.
        View layout = getLayoutInflater().inflate(R.layout.devicefloor, null);
        text_f3 = (TextView) layout.findViewById(R.id.text_f3);
        text_f2 = (TextView) layout.findViewById(R.id.text_f2);
        text_f1 = (TextView) layout.findViewById(R.id.text_f1);
        text_b1 = (TextView) layout.findViewById(R.id.text_b1);
        text_f3.setOnClickListener(this);
        text_f2.setOnClickListener(this);
        text_f1.setOnClickListener(this);
        text_b1.setOnClickListener(this);

        // The source object is chosen by code: 3 or 4 give the current device, 5 the current lamp,
        // 6 the current socket, and any other value the current camera.
        if (requestCode == 3 || requestCode == 4) {// 普通开关
            curBaseInfo = curDevice;
        } else if (requestCode == 5) {
            // 请求灯泡类型
            curBaseInfo = curLamp;
        } else if (requestCode == 6) {
            // 插座重命名
            curBaseInfo = eaApp.getCurSocketInfo();
        } else {// 摄像头
            curBaseInfo = eaApp.getCurCameraInfo();
        }
        // fromValue is given the stored floor of whichever object was chosen above.
        floorPosition = EAFloorEnum.fromValue(curBaseInfo.getDeviceFloor());
        pWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        topBarHolder = new TopBarViewHolder(this);
        topBarHolder.setRightBtnVisibility(View.GONE);
        topBarHolder.setOnTopButtonClickedListener(this);
        edit_linear = (LinearLayout) findViewById(R.id.device_config_type_Edt_linear);
        // 根据皮肤设置标题栏背景颜色
        setTheme();
        typeEdt = (EditText) findViewById(R.id.device_config_type_Edt);
        // Only code 3 shows the type title. Every other code shows the floor title and the right
        // text button that opens the floor popup.
        if (requestCode == 3) {
            topBarHolder.setTitleContent(R.string.device_config_type_title);
            typeEdt.setHint(R.string.device_config_type_Hint);
        } else {
            // 楼层位置
            if (!TextUtils.isEmpty(eaApp.getSelectFloor())) {
                topBarHolder.setTitleContent(EAFloorEnum.fromValue(eaApp.getSelectFloor()).toString());
            } else {
                topBarHolder.setTitleContent(R.string.device_config_type_position);
            }
            topBarHolder.setRightTextVisibility(View.VISIBLE);
            topBarHolder.setRightTextContent(getResources().getString(R.string.device_config_floor_info));
            typeEdt.setHint(R.string.device_config_position_Hint);
        }
        typeList = (ListView) findViewById(R.id.device_config_type_listContent);
        typeEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Action ids 6 and 0 are EditorInfo.IME_ACTION_DONE and IME_NULL; the latter is what a
            // hardware Enter delivers.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘完成或回车
                if (actionId == 6 || actionId == 0) {// 隐藏软键盘
                    hideSoftInputWindow(v);
                    // 获取类型名称
                    String content = v.getText().toString();
                    // An empty name gets one tip, and a name under 2 or over 30 chars gets
                    // another. Any other name ("AB" through 30 chars) is returned at once by
                    // doSelect, without being inserted into the list.
                    if (TextUtils.isEmpty(content)) {
                        showToastMessage(getResources().getString(R.string.device_config_type_name_empty), 0);
                    } else if (content.length() < 2 || content.length() > 30) {
                        showToastMessage(getResources().getString(R.string.device_config_type_name_length), 0);
                    } else {
                        doSelect(v.getText().toString());
                    }
                    // Any handled action is consumed, even when validation fails, so the
                    // keyboard's default action never runs.
                    return true;
                }
                return false;
            }
        });
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parenlt, View view, int position, long id) {
                // 选择类型后返回
                String typeName = types.get(position);
                // The position can index types directly because rsList, and so the adapter, is
                // built from types in the same order.
                doSelect(typeName);
            }

        });
        // Whichever task runs here ends in a handler case that calls refreshUI.
        if (requestCode == 3) {
            // 刷新系统中已经存在的类型
            refresh();
        } else {
            // 刷新系统中已经存在的位置
            refreshposition();
        }
    }

    /**
     * 刷新系统中已经存在的类型.
     */
    private void refresh() {
        RefreshTypeAsyncTask refreshTypeAsyncTask = new RefreshTypeAsyncTask(this, m_handler);
        refreshTypeAsyncTask.execute();
    }

    /**
     * 刷新系统中已经存在的位置.
     */
    private void refreshposition() {
        RefreshPositionAsyncTask postionTask = new RefreshPositionAsyncTask(this, m_handler);
        postionTask.execute();
    }

    /**
     * 刷新界面操作.
     */
    private void refreshUI() {
        // 获取设备列表或者位置列表
        getData();
        // 列表更新后通知界面更新
        if (requestCode == 3) {
            // The adapter is rebuilt on every refresh over the reused rsList. The last argument
            // picks type or position mode.
            adapter = new DevicetpAdapter(this, rsList, eaApp, "type");
        } else {
            adapter = new DevicetpAdapter(this, rsList, eaApp, "position");
            // In position mode the floor is reset from curBaseInfo, so a floor picked in the popup
            // before the list arrives is overwritten.
            floorPosition = EAFloorEnum.fromValue(curBaseInfo.getDeviceFloor());
            setfloor();
        }

        typeList.setAdapter(adapter);
    }

    /**
     * 取消所有楼层的选中状态.
     */
    public void cancelSelectFloor() {

        text_f3.setSelected(false);
        text_f2.setSelected(false);
        text_f1.setSelected(false);
        text_b1.setSelected(false);
    }

    /**
     * 设置楼层.
     */
    public void setfloor() {

        topBarHolder.setTitleContent(floorPosition.toString());
    }

    /**
     * 初始化数据.
     *
     * @return 返回数据集合
     */
    private List<Map<String, String>> getData() {
        // The same rsList instance is reused. Each type becomes a map with a single "title" key,
        // so ["Hall", "Kitchen"] gives two maps.
        if (rsList == null) {
            rsList = new ArrayList<Map<String, String>>();
        } else {
            rsList.clear();
        }

        for (String type : types) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", type);
            rsList.add(map);
        }

        return rsList;

    }

    /**
     * 添加类型到系统.
     *
     * @param typeName 类型名称
     */
    private void add(String typeName) {
        // The insert task starts before types is checked. A duplicate name is therefore still
        // sent, and the tip appears alongside the request rather than replacing it.
        if (requestCode == 3) {
            InsertTypeAsyncTask insertype = new InsertTypeAsyncTask(this, m_handler);
            insertype.execute(typeName);

            if (types.contains(typeName)) {
                showToastMessage(getResources().getString(R.string.device_config_type_exit), 1);
            }
        } else {
            InsertTypePositionTask insertposition = new InsertTypePositionTask(this, m_handler);
            insertposition.execute(typeName);

            if (types.contains(typeName)) {
                showToastMessage(getResources().getString(R.string.device_config_place_exit), 1);
            }
        }
    }

    /**
     * 选择类型完成后界面处理操作.
     *
     * @param typeName 选择的类型名称
     */
    private void doSelect(String typeName) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("typeName", typeName);
        // The floor goes back as its enum value. This is DEFAULT's value only if the chosen object
        // had no floor that fromValue could map.
        bundle.putInt("floorPosition", floorPosition.getValue());
        intent.putExtra(TYPE, bundle);
        // RESULT_OK is set even for the empty name sent by the back key and the left button, so
        // callers must check typeName to detect a cancel.
        setResult(RESULT_OK, intent);

        finish();
        setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);
    }

    @Override
    public void onLeftImgBtnClicked() {
        // The left image button returns an empty name with RESULT_OK rather than cancelling.
        doSelect("");
    }

    @Override
    public void onRightImgBtnClicked() {

    }

    @Override
    public void onLeftTextBtnClicked() {
        // The left text button finishes without setResult, so the caller gets the default
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onRightTextBtnClicked() {
        if (isShow) {
            // The popup is anchored under the right text button, and isShow flips so the next tap
            // closes it.
            pWindow.showAsDropDown(findViewById(R.id.common_top_rightTextBtn));
            isShow = false;
        } else {
            pWindow.dismiss();
            isShow = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理取消事件
            doSelect("");
            // false is returned after the empty-name result has been set and the activity is
            // finishing.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
