/*
 * Shows the signed-in user's devices, lamps, cameras and sockets in one sectioned,
 * pull-to-refresh, drag-sortable list, with a floor side menu and an edit bar that switches every
 * online item on or off. refresh() starts one async task per category picked by menuItem. Each
 * task posts a success message to m_handler, which sets a completion flag and, once all flags are
 * set, calls refreshDeviceInfoComplete to rebuild curDeviceList from eaApp's lists and reload the
 * adapter. Adapter and popup listeners turn taps into operate tasks, or into selection indexes
 * stored in eaApp before a detail activity starts. Jack, socket and drag-handle taps are guarded
 * by the isVibrating latch, which operateComplete releases.
 */
package com.selmerel.easmartpower.phone.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selmerel.adapter.device.DeviceTreeListAdapter;
import com.selmerel.asynctask.attach.AddShortcutAsyncTask;
import com.selmerel.asynctask.attach.DeleteControllerInfoAsyncTask;
import com.selmerel.asynctask.attach.RefreshControllerInfoAsyncTask;
import com.selmerel.asynctask.camera.DeleteCameraAsyncTask;
import com.selmerel.asynctask.camera.RefreshCameraListAsyncTask;
import com.selmerel.asynctask.device.DeleteDeviceAsyncTask;
import com.selmerel.asynctask.device.DeviceSwapItemAsyncTask;
import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.asynctask.device.RefreshDeviceListAsyncTask;
import com.selmerel.asynctask.lamp.DeleteLampAsyncTask;
import com.selmerel.asynctask.lamp.LampQueryAllRespireAsyncTask;
import com.selmerel.asynctask.lamp.LampQueryEventListAsyncTask;
import com.selmerel.asynctask.lamp.OperateLampAsyncTask;
import com.selmerel.asynctask.lamp.RefreshLampListAsyncTask;
import com.selmerel.asynctask.socket.DeleteSocketInfoAsyncTask;
import com.selmerel.asynctask.socket.RefreshSocketListAsyncTask;
import com.selmerel.asynctask.socket.SocketOperateAsyncTask;
import com.selmerel.asynctask.user.RefreshPowerUListAsyncTask;
import com.selmerel.asynctask.util.GetAddressAsynctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.BitmapSizeHelper;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.BottomBarViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.list.AttachControllerListPopMenuHolder;
import com.selmerel.component.attach.list.AttachControllerListPopTVSTBMenuHolder;
import com.selmerel.component.device.DeviceFloorViewHolder;
import com.selmerel.component.device.DeviceListEditTopBarViewHolder;
import com.selmerel.component.device.DeviceListNetworkUnavailableViewHolder;
import com.selmerel.component.device.DeviceTopLogoViewHolder;
import com.selmerel.component.device.DeviceTreeEmptyViewHolder;
import com.selmerel.component.popwindow.EAControllerPopWindow;
import com.selmerel.component.shop.CommonApplyUserViewHolder;
import com.selmerel.component.shop.CommonShowLoginViewHolder;
import com.selmerel.component.weather.WeatherViewHolder;
import com.selmerel.controller.device.SectionController;
import com.selmerel.controller.devicelist.DeviceListController;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.common.BasePullToRefreshActivity;
import com.selmerel.easmartpower.mding.data.PageOne;
import com.selmerel.easmartpower.phone.attach.AttachControllerCommonActivity;
import com.selmerel.easmartpower.phone.attach.AttachControllerEditActivity;
import com.selmerel.easmartpower.phone.attach.AttachControllerListActivity;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.attach.AttachMethaneActivity;
import com.selmerel.easmartpower.phone.attach.AttachSomkeActivity;
import com.selmerel.easmartpower.phone.attach.BodyinfraredActivity;
import com.selmerel.easmartpower.phone.attach.GasAlarmActivity;
import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;
import com.selmerel.easmartpower.phone.camera.CameraAdvanceSettingActivity;
import com.selmerel.easmartpower.phone.camera.CameraMainActivity;
import com.selmerel.easmartpower.phone.chat.PowerUserListActivity;
import com.selmerel.easmartpower.phone.config.CameraConfigActivity;
import com.selmerel.easmartpower.phone.config.ConfigureActivity;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.easmartpower.phone.interact.InteractActivity;
import com.selmerel.easmartpower.phone.job.AlarmTreeListActivity;
import com.selmerel.easmartpower.phone.lamp.LampAlarmTreeListActivity;
import com.selmerel.easmartpower.phone.lamp.LampEditActivity;
import com.selmerel.easmartpower.phone.lamp.LampOperateActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.selmerel.easmartpower.phone.profile.ProfileListActivity;
import com.selmerel.easmartpower.phone.socket.SocketEditActivity;
import com.selmerel.easmartpower.phone.socket.SocketPowerStatisticsActivity;
import com.selmerel.easmartpower.phone.voice.VoiceAssistant;
import com.selmerel.listeners.OnWeatherChangeListener;
import com.selmerel.listeners.ShakeListener;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.info.WeatherInfo;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.user.UserThemeVO;
import com.rallevio.library.draglistview.DragSortController;
import com.rallevio.library.draglistview.DragSortListView;
import com.rallevio.library.pullrefresh.PullToRefreshBase;
import com.rallevio.library.residemenu.ResideMenu;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <strong>Description : 设备管理页面</strong>
 * <p/>
 * 1.可以设备排序,删除设备<br>
 * 2.点击设备图片进入分项或者操作页面<br>
 * 3.分类显示<br>
 * 4.需要刷新页信息<br>
 */
public class DeviceTreeListActivity extends BasePullToRefreshActivity implements
        BottomBarViewHolder.BottomBarButtonOnClickListener, ShakeListener.OnShakeListener,
        WeatherViewHolder.OnChangeMenuListener {
    private static final String TAG = "DeviceTreeListActivity";
    /**
     * Sectioned list adapter over curDeviceList. Code here turns a list-view position into an
     * adapter position by subtracting 2 (onScroll, onCreateContextMenu) and back by adding 2
     * (updateSectionInfo). adapter.dataPosition then maps an adapter position to an index in
     * curDeviceList.
     */
    private DeviceTreeListAdapter adapter;
    /**
     * Shake detector. onResume resumes it with the application's shaking setting; it is paused in
     * onPause and whenever the floor view or side menu opens. Each shake toggles the batch edit
     * bar through onShake.
     */
    private ShakeListener mShaker;
    /**
     * Non-null only when the vibration preference is on, as set in onResume. Every use null-checks
     * it, so null simply turns haptic feedback off.
     */
    private Vibrator mVibrator = null;
    /**
     * Edit bar whose all-open and all-close buttons call batchOperateStart with ALL_SELECTED.
     * onShake shows or hides it.
     */
    private DeviceListEditTopBarViewHolder editBarHolder;
    /**
     * Snapshot of the tree content, filled by getBitmap. changeLinear scales it to half the screen
     * for the floor view, the menu listener passes it to floorHolder, and onDestroyFloatView drops
     * it.
     */
    private Bitmap mFloatBitmap;
    /**
     * True while the floor view (changeLinear) or the side menu (menuListener) is showing, and
     * false once it closes.
     */
    private boolean isBackFloor;
    private BottomBarViewHolder bottomBar;
    /**
     * Items currently displayed. Every position handed to the adapter listener indexes this list.
     * refreshDeviceInfoComplete clears and refills this same object rather than replacing it.
     */
    private List<BaseInfoVO> curDeviceList;
    /**
     * Scratch list of target MAC addresses for batchOperateStart. It is emptied before and after
     * each use, and tasks only ever receive a copy.
     */
    private List<String> selectedMac;
    /**
     * Top-bar right-button labels used by showEdit: op_startStr while the edit bar is hidden,
     * op_completeStr while it is shown.
     */
    private String op_startStr;
    private String op_completeStr;
    /**
     * Sentinel position for batchOperateStart meaning every online item in curDeviceList, instead
     * of one row.
     */
    private static final int ALL_SELECTED = -1;
    /**
     * True only between onCreate and the end of the first onResume. While it is true, onResume
     * skips its delayed redraw from cached data.
     */
    private boolean isInit;
    private View voiceBtn;
    private String unRegisterTip;
    private String visitorTip;
    private DeviceTreeEmptyViewHolder emptyHolder;
    private View treeContent;
    /**
     * Side menu that hosts the floor picker. dispatchTouchEvent offers every touch to it first,
     * and several handlers ignore taps while it is open or being touched.
     */
    private ResideMenu resideMenu;
    private View floorContent;
    private DeviceFloorViewHolder floorHolder;
    private WeatherViewHolder weatherHolder;
    private CommonApplyUserViewHolder applyUserViewHolder;
    private CommonShowLoginViewHolder showLoginViewHolder;
    private DeviceListNetworkUnavailableViewHolder networkUnavailableViewHolder;
    /**
     * Location client taken from the application object. setLocationOption configures it, and
     * refreshWeatherInfoStart starts it only when isChiniese() is true.
     */
    private LocationClient mLocClient;

    /**
     * Half of the screen width and height, computed once by getScreen. They are the target size
     * when the snapshot is scaled for the floor view.
     */
    private int bitWidth;
    private int bitHeight;

    /**
     * Controller sort info and settings, taken from eaApp in initView. Both are handed to the
     * controller refresh and delete tasks, and setCurControllerInfo looks up controller indexes in
     * mSettingList.
     */
    private List<AttachControllerSortInfo> mSortInfoList;
    private List<AttachControllerSettingVO> mSettingList;

    private String imgFolder;
    private String templateFolder;

    /**
     * Bottom popup for a long-pressed controller. It offers shortcut, edit and delete, plus a TV
     * or set-top-box choice when a combined setting is edited.
     */
    private EAControllerPopWindow mPopWindow;
    /**
     * Controller setting from the most recent controller long-press. The popup actions, doEdit,
     * the delete confirmation and the ATTACH_DELETE_SUCC handler all act on it.
     */
    private AttachControllerSettingVO mSettingVO;

    /**
     * Marker the handler passes to refreshDeviceInfoComplete once every refresh flag is set. Only
     * this value makes that method clear the adapter cache and store the floor condition.
     */
    private final String REFRESH_SUCC = "refreshdevice_succ";
    /**
     * Receiver for the chat library's new-message broadcast. It is registered at priority 2 in
     * initView and unregistered in onDestroy.
     */
    private NewMessageBroadcastReceiver receiver;

    /**
     * Overlay shown while the side menu is open and hidden when it closes; tapping it closes the
     * menu.
     */
    private View mTopClickView;

    /**
     * PageOne instance created in initView; its onDestroy runs from this activity's onDestroy.
     */
    private PageOne mPageOne;

    /**
     * Category filter: 0 shows the device list only, 1 shows devices, lamps, cameras and sockets
     * together, 2 lamps, 3 cameras and 4 sockets. refresh, refreshDeviceInfoComplete and the
     * empty-view add button branch on it, and onChange sets it.
     */
    private int menuItem = 1;
    /**
     * While true, refreshDeviceInfoComplete skips showContent for one pass and then resets the
     * flag.
     */
    private boolean changeMenu = false;
    private boolean isSocketDelete = false;
    /**
     * Lists filled by the lamp event and respire query tasks. Each refresh method creates a fresh
     * list before starting its task.
     */
    private List<LampEventInfoVO> curEventInfoList;
    private List<LampRespireInfoVO> respireList;
    /**
     * True until the first onResume, which skips refresh() because initView has already started
     * one.
     */
    private boolean isOnCreate = true;
    /**
     * initView builds the views and starts the first data loads, then getScreen measures the
     * display. Setting isInit last marks the coming onResume as the initial one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tree_list_main);
        initView();
        getScreen();
        isInit = true;
    }

    /**
     * Location callback, exposed through getOnWeatherChangeListener. Each new fix starts a
     * GetAddressAsynctask that reports back through m_handler.
     */
    private OnWeatherChangeListener onWeatherChangeListener = new OnWeatherChangeListener() {
        @Override
        public void onWeatherLocationChanged(BDLocation weatherLocation) {
            GetAddressAsynctask task = new GetAddressAsynctask(
                    DeviceTreeListActivity.this, m_handler);
            task.setLocationInfo(weatherLocation);
            task.execute();
        }
    };

    /**
     * The side menu sees each touch first. When it consumes the event, normal dispatch to the list
     * and other views is skipped.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.onInterceptTouchEvent(ev)
                || super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the saved theme for the current user name and parses it as an int, returning 0 when no
     * theme is stored. A stored value that is not a decimal number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int getSavedTheme() {
        UserThemeController controller = new UserThemeController(this);
        UserThemeVO themeVO = controller.getThemeInfo(curUser.getUserName());
        int value = 0;
        if (themeVO != null) {
            value = Integer.parseInt(themeVO.getCurTheme());
        }
        return value;
    }

    /**
     * Reloads data on every resume except the first and reapplies theme, shake and vibration
     * settings. It hides the voice button when the language preference is "1", and on resumes
     * after the first it also redraws from cached data after 100 ms.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isOnCreate) {
            // The first resume follows onCreate, where initView has already called refresh(), so a
            // second load is skipped.
            isOnCreate = false;
        } else {
            refresh();
        }
        setFloorTheme();
        registShakeListener();
        PreferenceUtil preUtil = new PreferenceUtil(this);
        String str = preUtil.getLanguage();
        if ("1".equals(str)) {
            voiceBtn.setVisibility(View.GONE);
        }
        // The vibration preference decides whether mVibrator is fetched or cleared. onShake and
        // playOperateVoice vibrate only when it is non-null.
        boolean isVibration = preUtil.getVibrationInfo();
        if (isVibration) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator = null;
        }
        if (!isInit) {
            // Redraws the list from cached eaApp data 100 ms later. The empty info means
            // refreshDeviceInfoComplete starts no user-list tasks.
            m_handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshDeviceInfoComplete("");
                }
            }, 100);
        }

        if (bottomBar != null) {
            bottomBar.refreshTheme();
        }
        isInit = false;
        refreshDevice();
    }

    /**
     * Request 2 redraws from cached data only; it comes from the operate, camera and socket-edit
     * screens and from the editor for a plain setting. Any other request code, and any result
     * other than RESULT_OK, restarts the controller refresh, e.g. code 1 from doAdd or code 8 from
     * the set-top-box edit path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    refreshControllerStart();
                    break;
                case 2:
                    refreshDeviceInfoComplete("");
                    break;
                default:
                    refreshControllerStart();
                    break;
            }
        } else {
            refreshControllerStart();
        }
    }

    /**
     * Resumes the shake detector with the application's shaking flag. An
     * UnsupportedOperationException from resume becomes a short toast instead of propagating.
     */
    private void registShakeListener() {
        try {
            mShaker.resume(eaApp.isShaking());
        } catch (UnsupportedOperationException e) {
            showToastMessage(R.string.common_shake_unsurrportted,Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPause() {
        // Shake detection stops whenever the activity pauses; onResume starts it again.
        unRegistShaker();
        super.onPause();
    }

    /**
     * Pauses the shake detector. Any exception is printed and swallowed, so onPause, changeLinear
     * and the menu listener carry on.
     */
    private void unRegistShaker() {
        try {
            mShaker.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every async task started here posts its result to this handler. All view updates,
     * refresh-flag changes and progress-dialog changes that follow a task therefore happen in
     * handleMessage.
     */
    @Override
    protected void initMessageHandler() {
        m_handler = new BaseActivity.MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle bundledata = msg.getData();
                // info defaults to empty, so branches that never read the bundle still pass an
                // empty string, which operateComplete treats as closing the dialog without a
                // message.
                String info = "";
                switch (what) {
                    case ConstantInterface.POWER_REFRESH_SUCC:
                        adapter.notifyDataSetChanged();
                        break;
                    // Code 5 closes the dialog silently, then passes the bundle's msg text to
                    // refreshDeviceInfoComplete. That method shows the text through
                    // dismissProgressDialog when it is neither empty nor REFRESH_SUCC, and a
                    // non-empty text also starts user-list refreshes for register users.
                    case 5:
                        info = bundledata.getString("msg");
                        disProgressDialogWithoutToast("");
                        refreshDeviceInfoComplete(info);
                        break;
                    case 4:// 下拉刷新
                        info = bundledata.getString("msg");
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                        operateComplete(info);
                        break;
                    // Start messages carry the bundle the task built, which goes to
                    // showProgressDialog unchanged.
                    case ConstantInterface.OPERATE_START:
                        showProgressDialog(bundledata);
                        break;
                    // Code 2321 carries a WeatherInfo under "msg", which goes straight to the
                    // weather view.
                    case 2321:
                        WeatherInfo weatherInfo = (WeatherInfo) bundledata
                                .getSerializable("msg");
                        refreshWeatherInfoComplete(weatherInfo);
                        break;
                    // Clears the base class's isExit flag.
                    case ConstantInterface.SYSTEM_EXIT:
                        isExit = false;
                        break;
                    // A network error ends the pull animation, closes the dialog silently, shows
                    // the offline notice and starts the polling timer through trytoConnectNetwork.
                    case ConstantInterface.NETWORK_ERROR:
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                        info = "";
                        operateComplete(info);
                        trytoConnectNetwork();
                        break;
                    // A successful single operation closes the dialog without a toast. The failure
                    // cases below pass msg to the dialog so the user sees it, and both then redraw
                    // with msg.
                    case ConstantInterface.OPERATE_SINGLE_SERVERSUCC:
                        info = bundledata.getString("msg");
                        disProgressDialogWithoutToast("");
                        refreshDeviceInfoComplete(info);
                        break;
                    case ConstantInterface.OPERATE_SINGLE_SERVERFAIL:
                    case ConstantInterface.OPERATE_SINGLE_SERVERNETERROR:
                        info = bundledata.getString("msg");
                        disProgressDialogWithoutToast(info);
                        refreshDeviceInfoComplete(info);
                        break;
                    // Operate results carry their text under "ret", not "msg". operateComplete
                    // also releases the isVibrating latch.
                    case ConstantInterface.OPERATE_SUCC:
                        info = bundledata.getString("ret");
                        operateComplete(info);
                        break;
                    // Stores the Wi-Fi info from the bundle in the application object.
                    case ConstantInterface.NETWORK_OK:
                        EAWifiInfo wifiInfo = (EAWifiInfo) bundledata
                                .getSerializable("msg");
                        eaApp.setWifiInfo(wifiInfo);
                        break;
                    // Posted by the polling timer once internet is back: it hides the offline
                    // notice and reloads the current category.
                    case ConstantInterface.DEVICEMAIN_HIDE_NETWORKINFO:
                        showNetworkContent(false);
                        refresh();
                        break;
                    // Each refresh task's success sets its flag, and only a message that finds
                    // every flag set calls refreshDeviceInfoComplete(REFRESH_SUCC). Flags of
                    // categories not being refreshed keep their last value. After a full load,
                    // switching to menu 2 clears only the lamp flag, so the lamp message alone
                    // completes the set.
                    case ConstantInterface.DEVICE_REFRESH_SUCC:
                        isRefreshDeviceComplete = true;
                        if (isRefreshCameraComplete && isRefreshLampComplete
                                && isRefreshDeviceComplete
                                && isRefreshControllerComplete && isRefreshSocketComplete) {
                            refreshDeviceInfoComplete(REFRESH_SUCC);
                        }
                        break;
                    // CAMERA_REFRESH_SUCC marks the camera list refresh as finished. Its condition tests the
                    // camera flag twice, which has the same effect as the other cases.
                    case ConstantInterface.CAMERA_REFRESH_SUCC:
                        isRefreshCameraComplete = true;
                        if (isRefreshCameraComplete && isRefreshLampComplete
                                && isRefreshDeviceComplete
                                && isRefreshControllerComplete && isRefreshCameraComplete && isRefreshSocketComplete) {
                            refreshDeviceInfoComplete(REFRESH_SUCC);
                        }
                        break;
                    // LAMP_REFRESH_SUCC marks the lamp list refresh as finished.
                    case ConstantInterface.LAMP_REFRESH_SUCC:
                        isRefreshLampComplete = true;
                        if (isRefreshCameraComplete && isRefreshLampComplete
                                && isRefreshDeviceComplete
                                && isRefreshControllerComplete && isRefreshSocketComplete) {
                            refreshDeviceInfoComplete(REFRESH_SUCC);
                        }
                        break;
                    // Code 386 sets the controller flag. Its completion test covers the camera,
                    // lamp, device and controller flags only.
                    case 386:
                        isRefreshControllerComplete = true;
                        if (isRefreshCameraComplete
                                && isRefreshLampComplete
                                && isRefreshDeviceComplete
                                && isRefreshControllerComplete) {
                            refreshDeviceInfoComplete(REFRESH_SUCC);
                        }
                        break;
                    // Once the removal explained in onSocketControllerLongClicked has happened,
                    // the list is redrawn with the bundle's msg text.
                    case ConstantInterface.ATTACH_DELETE_SUCC:
                        info = bundledata.getString("msg");
                        if (isSocketDelete) {
                            eaApp.getCurSocketInfo().getControls().remove(mSettingVO);
                        }
                        refreshDeviceInfoComplete(info);
                        break;
                    // SOCKET_REFRESH_SUCC marks the socket list refresh as finished.
                    case ConstantInterface.SOCKET_REFRESH_SUCC:
                        isRefreshSocketComplete = true;
                        if (isRefreshCameraComplete && isRefreshLampComplete
                                && isRefreshDeviceComplete
                                && isRefreshControllerComplete && isRefreshSocketComplete) {
                            refreshDeviceInfoComplete(REFRESH_SUCC);
                        }
                        break;
                    // The user-offline message hands its msg text to showLogout.
                    case ConstantInterface.USER_OFFLINE:
                        info = bundledata.getString("msg");
                        showLogout(info);
                        break;
                    // Code 65537 only closes the progress dialog; any exception from dismissing it
                    // is ignored.
                    case 65537:
                        try {
                            dismissProgressDialog("");
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * First visible list row recorded when the section header was last pushed. onScroll resets the
     * header margin whenever the first visible row differs from it, and updateSectionInfo sets it
     * to position + 1 after a floor jump.
     */
    private int lastFirstVisibleItem;

    /**
     * Completion flags for the parallel refresh tasks. Each start method clears its own flag, and
     * the handler sets it on the matching success message. The camera and socket starts also set
     * theirs at once when a visitor has no Wi-Fi SSID and no task runs.
     */
    private boolean isRefreshCameraComplete;

    private boolean isRefreshLampComplete;

    private boolean isRefreshDeviceComplete;

    private boolean isRefreshControllerComplete;

    private boolean isRefreshSocketComplete;

    /**
     * Network polling timer. It is non-null only while polling and is cleared by its own task once
     * internet returns, or by onDestroy.
     */
    private Timer timer;

    /**
     * Called on NETWORK_ERROR. It shows the offline notice, calls emptyHolder.showContent(false)
     * when the device list is empty, and starts polling unless a timer already exists.
     */
    private void trytoConnectNetwork() {
        showNetworkContent(true);
        if (eaApp.getDeviceList().size() == 0) {
            emptyHolder.showContent(false);
        }
        // Only one polling timer exists at a time. It checks every 6 s, after an initial 6 s
        // delay, and cancels itself once internet returns, then posts DEVICEMAIN_HIDE_NETWORKINFO
        // to hide the notice and refresh.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    boolean isNetworkAvaliable = NetWorkUtil
                            .isConnectInternet(DeviceTreeListActivity.this);
                    // This runs on the timer thread, so the UI work is handed to the handler
                    // through message DEVICEMAIN_HIDE_NETWORKINFO.
                    if (isNetworkAvaliable) {
                        // A timer may be cancelled from inside its own task. Clearing the field
                        // lets a later network error start a new timer.
                        timer.cancel();
                        timer = null;
                        m_handler.sendEmptyMessage(ConstantInterface.DEVICEMAIN_HIDE_NETWORKINFO);
                    }
                }
            }, 6 * 1000,6*1000);
        }

    }

    /****************************************************
     * Method : setFloorTheme<br>
     * Description : 设置楼层背景颜色 <br>
     * Parameters : <br>
     * Return : void<br>
     ****************************************************/

    public void setFloorTheme() {
        // Applies the floor background colour to the side menu and the floor view. floorContent
        // exists only after setUpMenu, so the null check covers calls made before initView
        // finishes. onResume calls this on every resume.
        if (floorContent != null) {
            int floor_bg = TempThemeFilter.getResIdByName("floor_bg");
            resideMenu.setBackgroundColor(floor_bg);
            floorHolder.refreshTheme(floor_bg);
        }
    }

    /**
     * Builds the bars and the weather, empty, apply, login and offline holders, then the adapter
     * and its sticky-header scroll listener, shake detector, location start and controller popup.
     * Only after that does it start the first loads and set up the side menu and chat receiver.
     * The progress dialog is shown before refresh(), so the first completion message can close it.
     */
    @Override
    protected void initView() {
        super.initView();
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.changeleftImgBtnBackground("top_leftListImage");
        topBarHodler.setRightImgBtnVisibility(View.GONE);
        topBarHodler.setRightTextContent(R.string.p_main_list_title);
        topBarHodler.setTitleContent(R.string.devicelist_topbar_center);
        topBarHodler.setOnTopButtonClickedListener(topListener);

        weatherHolder = new WeatherViewHolder(this);
        weatherHolder.setOnChangeMenuListener(this);
        mLocClient = eaApp.mLocationClient;
        eaApp.mTv = weatherHolder.getgetLocalTxt();
        editBarHolder = new DeviceListEditTopBarViewHolder(this);
        topLogoHolder = new DeviceTopLogoViewHolder(logoTitleLayout);
        bottomBar = new BottomBarViewHolder(this);
        // Marks the config tab as current, which is why onConfigClicked does nothing.
        bottomBar.setConfigSelected();
        bottomBar.setBtnOnClickListener(this);
        voiceBtn = findViewById(R.id.device_list_voiceBtn);
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doStartActivity(DeviceTreeListActivity.this, VoiceAssistant.class, 0);
            }
        });
        editBarHolder.setOnEditTopBarClickListener(editBarClicklistener);
        // The list starts with eaApp's cached items, so rows can appear before the first refresh
        // completes.
        curDeviceList = new ArrayList<BaseInfoVO>();
        curDeviceList.addAll(eaApp.getAllBaseInfoList());
        mTopClickView = findViewById(R.id.device_tree_top_menu_content);
        mTopClickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap on the top overlay closes the menu only when it is open and no menu touch
                // is in progress.
                if (!resideMenu.isOnTouching() && resideMenu.isOpened()) {
                    resideMenu.closeMenu();
                }
            }
        });
        emptyHolder = new DeviceTreeEmptyViewHolder(this);
        emptyHolder.setOnAddClickedListener(onAddDeviceClickedListener);
        applyUserViewHolder = new CommonApplyUserViewHolder(this);
        applyUserViewHolder.setOnApplyClickedListener(onApplyClickedListener);
        showLoginViewHolder = new CommonShowLoginViewHolder(this);
        showLoginViewHolder
                .setOnShowLoginClickedListener(onShowLoginClickedListener);
        networkUnavailableViewHolder = new DeviceListNetworkUnavailableViewHolder(
                this);
        networkUnavailableViewHolder
                .setOnNetworkClickedListener(onNetworkClickedListener);
        treeContent = findViewById(R.id.device_tree_list_content);
        initAdapter();
        selectedMac = new ArrayList<String>();
        // Labels and tips are read from resources once.
        op_startStr = getResources().getString(R.string.devicelist_xml_batchchoice);
        op_completeStr = getResources().getString(R.string.devicelist_completeStr);
        unRegisterTip = getResources().getString(R.string.device_main_unregisterTip);
        visitorTip = getResources().getString(R.string.device_list_visitorTip);

        // Sticky floor header. The code treats list position p as adapter position p - 2. On each
        // scroll the header shows the floor of the row under it. When the second visible row is a
        // section divider, the header is pushed up by as much as the first row's bottom edge
        // overlaps it.
        mPullRefreshListView.getRefreshableView().setOnScrollListener(
                new AbsListView.OnScrollListener() {

                    private int firstVisibleItem;

                    private float lastDistance;

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // Any exception thrown while computing the header is swallowed, and the
                        // header keeps its last state.
                        try {
                            this.firstVisibleItem = firstVisibleItem;

                            // firstVisibleItem - 2 + 1 is the adapter index of the second visible
                            // row. For firstVisibleItem 5, adapter row 4 (list row 6) is tested.
                            boolean isSection = adapter.isSection(firstVisibleItem - 2 + 1);
                            EAFloorEnum sectionTitle = adapter
                                    .getDivContent(firstVisibleItem - 2);
                            // At the top, firstVisibleItem - 2 is -2, so the title comes from
                            // adapter position 0 instead.
                            if (firstVisibleItem == 0) {
                                sectionTitle = adapter.getSectionDivContent(firstVisibleItem);
                            }
                            // When the first visible row is itself a divider, the header takes
                            // that divider's floor at once.
                            boolean curIsSection = adapter.isSection(firstVisibleItem - 2);
                            if (curIsSection) {
                                sectionTitle = adapter
                                        .getSectionDivContent(firstVisibleItem - 2);
                                topLogoHolder.upDateLogoInfo(sectionTitle);
                            }
                            // A different first row since the last push makes any earlier push
                            // stale, so the header returns to marginTop.
                            if (firstVisibleItem != lastFirstVisibleItem) {
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) logoTitleLayout
                                        .getLayoutParams();
                                mlp.topMargin = (int) marginTop;
                                logoTitleLayout.setLayoutParams(mlp);
                                lastDistance = 0;
                                topLogoHolder.upDateLogoInfo(sectionTitle);
                            }
                            if (isSection) {
                                View firstView = view.getChildAt(0);
                                if (firstView != null) {
                                    int titleHeight = logoTitleLayout.getHeight();
                                    int bottom = firstView.getBottom();
                                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) logoTitleLayout
                                            .getLayoutParams();
                                    // The first row's bottom is where the next divider starts.
                                    // Below the header height it pushes the header up: with
                                    // titleHeight 60 and bottom 20, pushedDistance is -40 and the
                                    // header sits 40 px above marginTop. Once bottom reaches 60 or
                                    // more, the margin goes back to marginTop.
                                    if (bottom < titleHeight) {
                                        float pushedDistance = bottom - titleHeight;
                                        if (lastDistance == 0) {
                                            lastDistance = bottom;
                                        }
                                        lastDistance = bottom;
                                        mlp.topMargin = (int) (marginTop + pushedDistance);
                                        logoTitleLayout.setLayoutParams(mlp);
                                    } else if (mlp.topMargin != marginTop) {
                                        lastDistance = 0;
                                        mlp.topMargin = (int) marginTop;
                                        logoTitleLayout.setLayoutParams(mlp);
                                    }
                                }
                                lastFirstVisibleItem = firstVisibleItem;
                                logoTitleLayout.requestLayout();
                            }
                        } catch (Exception e) {
                        }
                    }

                });
        mShaker = new ShakeListener(this);
        mShaker.setOnShakeListener(this);
        // Starts location for the weather panel, or hides the panel when isChiniese() is false.
        refreshWeatherInfoStart();
        // The dialog stays up until the first refresh completion closes it.
        showProgressDialog(new Bundle());
        imgFolder = eaApp.getSettingImgDir();
        templateFolder = eaApp.getTemplateFolder();
        mPopWindow = new EAControllerPopWindow(this);
        mPopWindow.setOnListPopMenuClickedListener(onListPopMenuClickedListener);
        mPopWindow
                .setOnListTVSTBPopMenuClickedListener(onListTVSTBPopMenuClickedListener);
        mSettingList = eaApp.getControllers();
        mSortInfoList = eaApp.getSortInfoList();
        // First loads: the category refresh, which covers everything since menuItem starts at 1,
        // plus the lamp event and respire queries, which only run here.
        refresh();
        refreshEventInfo();
        refreshRespireInfo();
        // 200 ms later, the top of the window's visible display frame is stored as the status bar
        // height.
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                DeviceTreeListActivity.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(rect);
                ResourcesUtil.setStatusBarHeight(rect.top);
            }
        }, 200);
        // setUpMenu runs last because it inflates the floor view against treeContent, which is
        // looked up above.
        setUpMenu();

        receiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager
                .getInstance().getNewMessageBroadcastAction());
        // Priority 2 sets this receiver's place among ordered-broadcast receivers for the same
        // action.
        intentFilter.setPriority(2);
        registerReceiver(receiver, intentFilter);
        // If the static instance is null the first block builds mPageOne; otherwise the second
        // block does. Either way a new PageOne is created.
        if (PageOne.instance == null) {
            mPageOne = new PageOne(getApplicationContext());
        }
        if (mPageOne == null) {
            mPageOne = new PageOne(getApplicationContext());
        }
        // The weather panel starts hidden.
        isShowWeather = false;
        changeShowWeather(isShowWeather);
    }

    /**
     * Creates the side menu, attaches it to the activity and adds the floor view as its item.
     * floorContent is inflated against treeContent only for its layout parameters and is not
     * attached to it.
     */
    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        int floor_bg = TempThemeFilter.getResIdByName("floor_bg");
        resideMenu.setBackgroundColor(floor_bg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.clearIgnoredViewList();
        floorContent = getLayoutInflater().inflate(
                R.layout.device_tree_list_bg, (ViewGroup) treeContent, false);
        resideMenu.addMenuItem(floorContent);
        floorHolder = new DeviceFloorViewHolder(floorContent);
        floorHolder
                .setOnFloorButtonClickedListener(onFloorButtonClickedListener);
        // A tap on the menu background closes an open menu.
        resideMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (resideMenu.isOpened()) {
                    resideMenu.closeMenu();
                }
            }
        });
    }

    /**
     * Sets location options only when internet is reachable; otherwise the client keeps whatever
     * options it had. GPS stays off, full address info and up to 10 points of interest are
     * requested without extra POI details, and the cache is disabled. Any exception only writes a
     * debug log line.
     */
    private void setLocationOption() {
        try {
            boolean isConnectInternet = NetWorkUtil
                    .isConnectInternet(DeviceTreeListActivity.this);
            if (isConnectInternet) {
                LocationClientOption option = new LocationClientOption();
                option.setServiceName("com.baidu.location.service_v2.9");
                option.setOpenGps(false);
                option.setAddrType("all");
                option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
                option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
                option.setPriority(2); // 设置定位优先级
                option.setPoiNumber(10);
                option.setPoiExtraInfo(false);
                option.disableCache(true);
                mLocClient.setLocOption(option);
            }
        } catch (Exception e) {
            Log.d("tag", "定位出错！");
        }

    }

    /**
     * Gives each item kind an image loader with its own placeholder drawable. Device and lamp
     * images come from the settings image folder, and camera, socket, jack and other images from
     * the general image folder. Pulling from the top calls refresh(). SectionController drags by
     * the item image, sorts but never removes, and routes handle taps to onDragClick and drops to
     * onDrop.
     */
    private void initAdapter() {
        adapter = new DeviceTreeListAdapter(curDeviceList, this,
                eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        adapter.initImageLoader(this, R.drawable.airconditioner,
                eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        adapter.initLampImageLoader(this, R.drawable.lamp,
                eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        adapter.initCameraImageLoader(this, R.drawable.camera,
                eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        adapter.initSocketImageLoader(this, R.drawable.socket_edit_template,
                eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        adapter.initJackImageLoader(this, R.drawable.device_edit_template,
                eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        adapter.initMangoImageLoader(this, R.drawable.mango_icon,
                eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        refresh();
                    }
                });
        actualListView.setDropListener(onDrop);
        SectionController controller = new SectionController(actualListView,
                adapter);
        controller.setDragHandleId(R.id.device_tree_list_item_ImageContent);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller
                .setDragInitMode(2);
        controller.setOnDragClickedListener(onDragClick);
        mPullRefreshListView.setDragSortController(controller);
        adapter.setOnAdapterListener(adapterListener);
    }

    @Override
    protected void refreshWeatherInfoStart() {
        // Location and weather run only when isChiniese() is true; otherwise the weather view is
        // removed from the layout.
        if (isChiniese()) {
            setLocationOption();
            mLocClient.start();
        } else {
            weatherHolder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void changeShowWeather(boolean isShowWeather) {
        weatherHolder.setShowWeather(isShowWeather);
    }

    private void refreshWeatherInfoComplete(WeatherInfo weatherInfo) {
        weatherHolder.updateUI(weatherInfo);
    }

    private void showApplyContent(boolean isShown, String mac) {
        applyUserViewHolder.displayApplyInfo(isShown, mac);
    }

    private void showLoginContent(boolean isShown) {
        showLoginViewHolder.displayApplyInfo(isShown);
    }

    private void showNetworkContent(boolean isShown) {
        networkUnavailableViewHolder.displayNetworkInfo(isShown);
    }

    /**
     * <strong>Description : 同一刷新入口</strong>
     */
    public void refresh() {
        // The shared sort list is cleared first, so the refresh tasks, which each receive it, get
        // it empty. Menu 0 refreshes devices, plus controllers started inside
        // refreshDeviceInfoStart. Menu 1 refreshes every category, and menus 2 to 4 one each. Any
        // other value starts nothing.
        eaApp.getDeviceTreeSortInfoList().clear();
        if (menuItem == 0) {
            refreshDeviceInfoStart();
        } else if (menuItem == 1) {
            refreshDeviceInfoStart();
            refreshLampInfoStart();
            refreshCameraInfoStart();
            refreshSocketInfoStart();
        } else if (menuItem == 2) {
            refreshLampInfoStart();
        } else if (menuItem == 3) {
            refreshCameraInfoStart();
        } else if (menuItem == 4) {
            refreshSocketInfoStart();
        }
    }

    /****************************************************
     * Method : refreshDeviceInfoStart<br>
     * Description : 刷新设备信息 <br>
     ****************************************************/
    public void refreshDeviceInfoStart() {
        // The device flag is cleared before the task starts, so the handler cannot report
        // completion of all refreshes until message DEVICE_REFRESH_SUCC arrives. The controller
        // refresh is started in the same branch and has its own flag.
        isRefreshDeviceComplete = false;
        Log.i("tag", "refresh start");
        String ssid = NetWorkUtil.getWifiSSID(this);
        // A visitor with no Wi-Fi SSID gets no task: the list is redrawn from cached data with the
        // network tip, and the controller refresh does not start. Otherwise the device task runs
        // with the SSID and the controller refresh starts right after it.
        if (TextUtils.isEmpty(ssid)
                && curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
            String tip = getResources().getString(R.string.tip_network);
            refreshDeviceInfoComplete(tip);
        } else {
            RefreshDeviceListAsyncTask deviceTask = new RefreshDeviceListAsyncTask(
                    DeviceTreeListActivity.this, m_handler,
                    eaApp.getAllDeviceList(), curUser,
                    eaApp.getDeviceTreeSortInfoList());
            deviceTask.execute(ssid);
            refreshControllerStart();
        }
    }

    private void refreshLampInfoStart() {
        isRefreshLampComplete = false;
        String ssid = NetWorkUtil.getWifiSSID(this);
        // Same gate as refreshDeviceInfoStart: a visitor without an SSID gets the network tip and
        // no lamp task.
        if (TextUtils.isEmpty(ssid)
                && curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
            String tip = getResources().getString(R.string.tip_network);
            refreshDeviceInfoComplete(tip);
        } else {
            RefreshLampListAsyncTask lampTask = new RefreshLampListAsyncTask(
                    DeviceTreeListActivity.this, m_handler,
                    eaApp.getAllLampList(), curUser,
                    eaApp.getDeviceTreeSortInfoList());
            lampTask.execute(ssid);
        }
    }

    private void refreshCameraInfoStart() {
        isRefreshCameraComplete = false;
        String ssid = NetWorkUtil.getWifiSSID(this);
        if (TextUtils.isEmpty(ssid)
                && curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
            String tip = getResources().getString(R.string.tip_network);
            // With no task to report back, the camera flag is set at once, so the handler's
            // completion test can still pass later.
            isRefreshCameraComplete = true;
            refreshDeviceInfoComplete(tip);
        } else {
            RefreshCameraListAsyncTask cameraTask = new RefreshCameraListAsyncTask(
                    DeviceTreeListActivity.this, m_handler,
                    eaApp.getEaCameraInfoList(), curUser,
                    eaApp.getDeviceTreeSortInfoList());
            cameraTask.execute(ssid);
        }
    }

    private void refreshSocketInfoStart() {
        isRefreshSocketComplete = false;
        String ssid = NetWorkUtil.getWifiSSID(this);
        if (TextUtils.isEmpty(ssid)
                && curUser.getUserName().equals(RoleEnum.visitor.getValue())) {
            String tip = getResources().getString(R.string.tip_network);
            // Set for the same reason as the camera flag above.
            isRefreshSocketComplete = true;
            refreshDeviceInfoComplete(tip);
        } else {
            RefreshSocketListAsyncTask socketTask = new RefreshSocketListAsyncTask(
                    DeviceTreeListActivity.this, m_handler,
                    eaApp.getAllSocketList(), eaApp.getSettingFlagTimeList(),
                    curUser, eaApp.getDeviceTreeSortInfoList());
            socketTask.execute(ssid);
        }
    }

    /****************************************************
     * Method : refreshControllerStart<br>
     * Description : 刷新, 控制器信息 <br>
     * Parameters : <br>
     * Return : void<br>
     ****************************************************/
    protected void refreshControllerStart() {
        // Clears the controller flag and starts the controller task. The task gets the settings
        // image folder, mSettingList, all sockets, mSortInfoList, the user's role code and the
        // import flag, and runs with the user name and session id. The handler's code-386 branch
        // sets the flag again.
        isRefreshControllerComplete = false;
        RefreshControllerInfoAsyncTask task = new RefreshControllerInfoAsyncTask(
                this, m_handler, eaApp.getSettingImgDir(), mSettingList,
                eaApp.getAllSocketList(), mSortInfoList, eaApp.getCurUser()
                .getRoleCode(), eaApp.isImport());
        task.execute(eaApp.getCurUser().getUserName(), eaApp.getCurUser()
                .getSessionId());
    }

    /**
     * Ends an operate. Empty info closes the dialog silently and any other text is shown. Then the
     * isVibrating latch is released and the rows are redrawn.
     */
    private void operateComplete(String info) {
        if (StringSplitterUtil.isNullOrEmpty(info)) {
            disProgressDialogWithoutToast("");
        } else {
            dismissProgressDialog(info);
        }
        isVibrating = false;
        adapter.notifyDataSetChanged();
    }

    private DeviceListController devListCon;

    /**
     * Rebuilds the visible list. It picks the floor from the first sort entry (DEFAULT when there
     * is none), closes the dialog according to info and refills curDeviceList from eaApp by
     * menuItem. It then refreshes user lists for register users, reloads the adapter, and shows
     * either the list or the empty view.
     */
    private void refreshDeviceInfoComplete(String info) {
        if (devListCon == null) {
            devListCon = new DeviceListController(this);
        }
        // floorEnum is read before the menu-1 branch below rebuilds the sort list, so it reflects
        // the sort order as it stood on entry.
        List<DeviceTreeSortInfo> sortList = eaApp.getDeviceTreeSortInfoList();
        EAFloorEnum floorEnum = EAFloorEnum.DEFAULT;
        if (sortList.size() > 0) {
            floorEnum = sortList.get(0).getFloorEnum();
        }
        Log.i("tag", "refresh complete");
        // Three outcomes: empty info closes the dialog silently. REFRESH_SUCC also clears the
        // adapter cache and stores the floor. Any other text is shown through
        // dismissProgressDialog.
        if (StringSplitterUtil.isNullOrEmpty(info)) {
            disProgressDialogWithoutToast("");
        } else if (REFRESH_SUCC.equals(info)) {
            disProgressDialogWithoutToast("");
            adapter.clearCache();
            eaApp.setFloorCondition(floorEnum);
        } else {
            dismissProgressDialog(info);
        }
        curDeviceList.clear();
        if (menuItem == 0) {
            curDeviceList.addAll(eaApp.getDeviceList());
        } else if (menuItem == 1) {
            // Menu 1 joins devices, lamps, cameras and sockets in that order, then replaces the
            // sort list's contents with the controller's sorted result for the current user.
            curDeviceList.addAll(eaApp.getDeviceList());
            curDeviceList.addAll(eaApp.getLampList());
            curDeviceList.addAll(eaApp.getEaCameraInfoList());
            curDeviceList.addAll(eaApp.getAllSocketList());
            sortList.clear();
            sortList.addAll(devListCon.sortBaseInfoVOList(curDeviceList,
                    eaApp.getCurUser().getUserName()));
        } else if (menuItem == 2) {
            curDeviceList.addAll(eaApp.getLampList());
        } else if (menuItem == 3) {
            curDeviceList.addAll(eaApp.getEaCameraInfoList());
        } else if (menuItem == 4) {
            curDeviceList.addAll(eaApp.getAllSocketList());
        }
        // User lists are refreshed only for non-empty info, so redraws with "" or null skip this.
        // For a register user with 3 online and 2 offline items, 3 user-list tasks start and the 2
        // offline items have their user lists cleared.
        if (!TextUtils.isEmpty(info)) {
            if (curUser.getRoleCode() == RoleEnum.register) {
                for (BaseInfoVO deviceInfo : curDeviceList) {
                    boolean isOnline = deviceInfo.getDeviceState();
                    if (isOnline) {
                        RefreshPowerUListAsyncTask userTask = new RefreshPowerUListAsyncTask(
                                DeviceTreeListActivity.this,
                                m_handler,
                                deviceInfo.getUserList(),
                                eaApp.getCurUser());
                        userTask.execute(deviceInfo.getDeviceMac(), eaApp
                                .getCurUser().getSessionId(), curUser
                                .getUserName());
                    } else {
                        deviceInfo.getUserList().clear();
                    }
                }
            }
        }
        testTitle.setText(floorEnum.toString());
        // The adapter gets the new list together with section, attachment-index, controller and
        // socket-jack data.
        adapter.reloadData(curDeviceList, eaApp.getTreeSectionInfoList(),
                eaApp.getDeviceAttachIndexList(), mSettingList,
                eaApp.getSocketByJackIndexList(), eaApp.getAllSocketList());
        mPullRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        // An empty list forces the DEFAULT floor and disables the top bar's right button.
        int size = curDeviceList.size();
        boolean isShowEmpty = false;
        if (size == 0) {
            isShowEmpty = true;
            floorEnum = EAFloorEnum.DEFAULT;
        }
        topBarHodler.setRightBtnEnabled(!isShowEmpty);
        if (!changeMenu)
            showContent(isShowEmpty, floorEnum);
        changeMenu = false;
    }

    /**
     * Tap latch shared by jack, socket and drag-handle taps. It is set before an operation is sent
     * and cleared by operateComplete, or at once when nothing is sent.
     */
    private boolean isVibrating;

    /**
     * Sends an on/off code to one row's device or, with ALL_SELECTED, to every online item.
     */
    public void batchOperateStart(int position, String docode) {
        // Type "13" items are skipped for single-item operation, so tapping a camera sends
        // nothing and releases the tap latch. ALL_SELECTED always proceeds.
        if (position == ALL_SELECTED || !curDeviceList.get(position).getType().equals("13")) {
            selectedMac.clear();
            // ALL_SELECTED collects the MAC of every online item of any type. With 4 items of
            // which 2 are online, two MACs go out together, and the operate voice does not play.
            if (position == -1) {
                for (BaseInfoVO device : curDeviceList) {
                    boolean isOnline = device.getDeviceState();
                    if (isOnline) {
                        selectedMac.add(device.getDeviceMac());
                    }
                }
            }

            // A single row's MAC is added whether or not the row is online.
            if ((position >= 0) && (position < curDeviceList.size())
                    && (curDeviceList.size() > 0)) {
                selectedMac.add(curDeviceList.get(position).getDeviceMac());
            }
            showApplyContent(false, "");
            showLoginContent(false);
            if (selectedMac.size() != 0) {
                if (selectedMac.size() == 1) {
                    playOperateVoice();
                }
                // 此处必须新建list<String>.
                List<String> macs = new ArrayList<String>();
                macs.addAll(selectedMac);
                String ssid = NetWorkUtil.getWifiSSID(this);
                // With ALL_SELECTED there is no row, so baseInfo is null and the plain
                // OperateAsyncTask takes the whole batch, even when lamps are among the MACs.
                BaseInfoVO baseInfo = position >= 0 ? curDeviceList.get(position) : null;
                // A single lamp row goes through OperateLampAsyncTask with the lamp's colour info.
                // The lamp is looked up by its index in the lamp list.
                if (baseInfo != null && "02".equals(baseInfo.getType())) {
                    int selectId = eaApp.getLampPosition(baseInfo);
                    LampInfoVO selectedLamp = new LampInfoVO();
                    List<LampInfoVO> curLampList = eaApp.getLampList();
                    selectedLamp = curLampList.get(selectId);
                    OperateLampAsyncTask opTask = new OperateLampAsyncTask(
                            DeviceTreeListActivity.this, m_handler, macs,
                            curLampList, selectedLamp.getColorInfo());
                    opTask.execute(docode, curUser.getSessionId(), ssid, eaApp
                            .getPhoneInfo().getImseCode());
                } else {
                    OperateAsyncTask opTask = new OperateAsyncTask(
                            DeviceTreeListActivity.this, m_handler, macs,
                            eaApp.getDeviceList());
                    opTask.execute(docode, curUser.getSessionId(), ssid, eaApp
                            .getPhoneInfo().getImseCode());
                }
            } else {
                // When no MAC was collected, e.g. ALL_SELECTED with nothing online, only a toast
                // is shown.
                showToastMessage(R.string.devicelist_toast_choosedevice,
                        Toast.LENGTH_SHORT);
            }
            selectedMac.clear();
        } else {
            // Nothing is sent, so the tap latch is released.
            isVibrating = false;
        }
    }

    /**
     * Sends a jack code string to one socket. An offline socket only gets a toast. Otherwise the
     * feedback voice plays and SocketOperateAsyncTask runs with "01", the code, the session id,
     * the SSID and the phone code.
     */
    public void operateJackStart(String docode, BaseInfoVO curBaseInfo) {
        Log.i("tag", "opstart");
        boolean isDeviceStateOn = curBaseInfo.getDeviceState();
        if (!isDeviceStateOn) {
            showToastMessage(
                    ResourcesUtil
                            .getString(DeviceTreeListActivity.this,
                                    R.string.devicelist_toast_offline),
                    Toast.LENGTH_SHORT);
        } else {
            List<String> macs = new ArrayList<String>();
            macs.add(curBaseInfo.getDeviceMac());
            String ssid = NetWorkUtil.getWifiSSID(this);
            playOperateVoice();
            SocketOperateAsyncTask opTask = new SocketOperateAsyncTask(
                    DeviceTreeListActivity.this, m_handler, macs,
                    eaApp.getAllSocketList());
            opTask.execute("01", docode, curUser.getSessionId(), ssid, eaApp
                    .getPhoneInfo().getImseCode());
        }
    }

    /**
     * Shows or hides the edit bar and swaps the top bar's right-hand label to match.
     */
    private void showEdit(boolean isShown) {
        int visibility = View.VISIBLE;
        if (!isShown) {
            visibility = View.GONE;
            topBarHodler.setRightTextContent(op_startStr);
        } else {
            topBarHodler.setRightTextContent(op_completeStr);
        }
        editBarHolder.setContentVisibiliy(visibility);
    }

    /**
     * Computes half the display size once, from onCreate. A 1080 x 1920 display gives bitWidth 540
     * and bitHeight 960.
     */
    public void getScreen() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        bitWidth = width / 2;
        bitHeight = height / 2;

    }

    /**
     * Takes a snapshot of the tree content into mFloatBitmap from its drawing cache, which is
     * switched off again right afterwards.
     */
    public void getBitmap() {
        treeContent.setDrawingCacheEnabled(true);
        mFloatBitmap = Bitmap.createBitmap(treeContent.getDrawingCache());
        treeContent.setDrawingCacheEnabled(false);
    }

    /**
     * Drops the snapshot reference and asks for garbage collection.
     */
    public void onDestroyFloatView() {
        if (mFloatBitmap != null) {
            mFloatBitmap = null;
            System.gc();
        }
    }

    /**
     * Unregistering the receiver has its own try block, so a failure there does not skip the
     * cleanup below. Cancelling the polling timer stops it from posting to the handler after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {

        }
        try {
            recyleBitmap();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mPageOne != null) {
                mPageOne.onDestroy();
            }
            quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls finish(), then prints a line to standard output.
     */
    private void quit() {
        finish();
        System.out.println("kill process");
    }

    private void recyleBitmap() {
        try {
            adapter.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches between the list and the floor view; only whether the argument is null matters.
     * Null returns to the list and clears the floor view's temporary image after 200 ms. Any
     * bitmap pauses shake, scales mFloatBitmap to half the screen with FIT, and shows it in the
     * floor view with the current floor and sort list.
     */
    public void changeLinear(Bitmap bitmap) {
        if (bitmap == null) {
            onDestroyFloatView();
            treeContent.setVisibility(View.VISIBLE);
            floorContent.setVisibility(View.GONE);
            floorContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    floorHolder.clearTempImage();
                }
            }, 200);
            isBackFloor = false;
        } else {
            isBackFloor = true;
            unRegistShaker();
            treeContent.setVisibility(View.GONE);
            mFloatBitmap = BitmapSizeHelper.createScaledBitmap(mFloatBitmap,
                    bitWidth, bitHeight, BitmapSizeHelper.ScalingLogic.FIT);
            floorContent.setVisibility(View.VISIBLE);
            floorHolder.refreshImage(mFloatBitmap, eaApp.getFloorCondition(),
                    eaApp.getDeviceTreeSortInfoList());
        }
    }

    /**
     * Opens the operate screen for one row. It first stores curDeviceList and the position in
     * eaApp. For every type except camera "13" it then switches eaApp to the lamp-or-device list
     * and maps the row into it. Types are read back through eaApp.getCurBaseInfo() after each
     * change.
     */
    public void gotonext(int position, int jackPosition) {
        boolean isValid = isOperateValid(curDeviceList.get(position));
        if (!isValid) {
            showToastMessage(R.string.devicelist_toast_invalidOp,
                    Toast.LENGTH_SHORT);
        } else {
            eaApp.setAllBaseInfoList(curDeviceList);
            eaApp.setCurBaseSelectedIndex(position);
            if ("13".equals(eaApp.getCurBaseInfo().getType())) {// 摄像头
                eaApp.setOperateType("13");
            } else if ("16".equals(eaApp.getCurBaseInfo().getType())) {// 芒果
                eaApp.setOperateType("16");
                eaApp.setAllBaseInfoList(eaApp.getLampOrDeviceList());
                eaApp.setCurBaseSelectedIndex(eaApp
                        .getLampOrDevicePosition(curDeviceList.get(position)));
            } else if ("02".equals(eaApp.getCurBaseInfo().getType())) {// 灯
                eaApp.setOperateType("02");
                eaApp.setAllBaseInfoList(eaApp.getLampOrDeviceList());
                eaApp.setCurBaseSelectedIndex(eaApp
                        .getLampOrDevicePosition(curDeviceList.get(position)));
            } else if ("11".equals(eaApp.getCurBaseInfo().getType())) {
                // jackPosition -1 means the socket body was tapped. After a role check, the socket
                // edit screen opens with request 2, and the method returns before the launch code
                // below.
                if (jackPosition == -1) {
                    boolean isValidSocket = validRole(position);
                    if (isValidSocket) {
                        BaseInfoVO baseInfo = curDeviceList.get(position);
                        int selectId = eaApp.getSocketPosition(baseInfo);
                        eaApp.setCurSocketSelectedIndex(selectId);
                        doStartActivityForResult(this, SocketEditActivity.class,
                                2);
                    }
                    return;
                } else {// 插座
                    eaApp.setOperateType("11");
                    eaApp.setAllBaseInfoList(eaApp.getLampOrDeviceList());
                    int socketPosition = eaApp
                            .getLampOrDevicePosition(curDeviceList.get(position));
                    eaApp.setCurBaseSelectedIndex(socketPosition);
                    eaApp.setCurJackSelectedIndex(
                            socketPosition, jackPosition);
                }
            } else {// 空调
                eaApp.setOperateType("01");
                eaApp.setAllBaseInfoList(eaApp.getLampOrDeviceList());
                eaApp.setCurBaseSelectedIndex(eaApp.getLampOrDevicePosition(
                        curDeviceList.get(position)));
            }
            // Camera opens CameraMainActivity, and lamp opens LampOperateActivity. A new "01"
            // device whose role code is "01" gets the lock dialog. Everything else, sockets and
            // type "16" included, opens LampOperateActivity. All of these use request 2.
            if ("13".equals(eaApp.getCurBaseInfo().getType())) {// 摄像头
                doStartActivityForResult(this, CameraMainActivity.class,
                        2);
            } else if ("02".equals(eaApp.getCurBaseInfo().getType())) {// 灯
                doStartActivityForResult(this, LampOperateActivity.class,
                        2);
            }else if("01".equals(eaApp.getCurBaseInfo().getType()) && eaApp.getCurBaseInfo().isNewDevice() && eaApp.getCurBaseInfo().getRoleCode().equals("01")){
                // This branch requires type "01", so the dialog's cancel button always reaches its
                // else branch and opens LampOperateActivity.
                AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.devicelist_dialog_sure),new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						lockDevice();
					}
				}).setNegativeButton(getString(R.string.devicelist_dialog_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if ("13".equals(eaApp.getCurBaseInfo().getType())) {// 摄像头
							doStartActivityForResult(DeviceTreeListActivity.this, CameraMainActivity.class,
		                            2);
		                } else {
		                    doStartActivityForResult(DeviceTreeListActivity.this, LampOperateActivity.class,
		                            2);
		                }
					}
				}).setMessage(getString(R.string.device_lock_tip))
				.setTitle(getString(R.string.device_config_lock_tip)).create();
                dialog.show();
            }else {
                doStartActivityForResult(this, LampOperateActivity.class,
                        2);
            }
        }
    }


    /**
     * Sends "03" to the current device when a network connection exists, or shows the network tip
     * otherwise. Either way, DeviceOperateActivity then opens with request 2.
     */
    public void lockDevice() {
        boolean isConnectNetwork = NetWorkUtil
                .isConnect(DeviceTreeListActivity.this);
        if (isConnectNetwork) {
            List<String> macs = new ArrayList<String>();
            macs.add(eaApp.getCurBaseInfo().getDeviceMac());
            String ssid = NetWorkUtil.getWifiSSID(this);
            OperateAsyncTask opTask = new OperateAsyncTask(
                    DeviceTreeListActivity.this, m_handler, macs,
                    eaApp.getDeviceList());

            opTask.execute("03", eaApp.getCurUser().getSessionId(), ssid,
                    eaApp.getPhoneInfo().getImseCode());
        } else {
            String tip = getResources().getString(R.string.tip_network);
            showToastMessage(tip, Toast.LENGTH_SHORT);
        }
        doStartActivityForResult(this, DeviceOperateActivity.class,
                2);
    }

    /**
     * Opens the attachment screen for one row; offline rows and invalid operations get toasts.
     * Otherwise the selection is stored in eaApp as in gotonext, plus a type-specific lamp, socket
     * or device index.
     */
    public void gotoNextAttach(int position) {
        BaseInfoVO tempInfo = curDeviceList.get(position);
        boolean isOnline = tempInfo.getDeviceState();
        if (isOnline) {
            boolean isValid = isOperateValid(curDeviceList.get(position));
            if (!isValid) {
                showToastMessage(R.string.devicelist_toast_invalidOp,
                        Toast.LENGTH_SHORT);
            } else {
                eaApp.setAllBaseInfoList(curDeviceList);
                eaApp.setCurBaseSelectedIndex(position);
                eaApp.setAllBaseInfoList(eaApp.getLampOrDeviceList());
                int tempPosition = eaApp
                        .getLampOrDevicePosition(curDeviceList.get(position));
                eaApp.setCurBaseSelectedIndex(tempPosition);
                List<AttachmentInfo> attachList = tempInfo.getAttachmentList();
                if (tempInfo.getType().equals("02")) {
                    int selectId = eaApp.getLampPosition(tempInfo);
                    eaApp.setCurLampSelectedIndex(selectId);
                } else if (tempInfo.getType().equals("11")) {
                    int selectId = eaApp.getSocketPosition(tempInfo);
                    eaApp.setCurSocketSelectedIndex(selectId);
                } else {
                    int selectId = eaApp.getDevicePosition(tempInfo);
                    eaApp.setCurSelectedIndex(selectId);
                }
                eaApp.setOperateType(tempInfo.getType());
                if (attachList.size() > 0) {
                    // The loop compares each attachment with the first one's own type, so it stops
                    // at the first element and index stays 0.
                    AttachmentInfo attachInfo = attachList.get(0);
                    String type = attachInfo.getType();
                    int index = 0;
                    for (AttachmentInfo attach : attachList) {
                        if (attach.getType().equals(type)) {
                            break;
                        }
                        index++;
                    }
                    boolean isAttachValid = true;
                    // Type "03010000" opens the controller list without a role check; every other
                    // attachment type needs validRole to pass.
                    if(!"03010000".equals(type)){
                        isAttachValid = validRole(position);
                    }
                    if (isAttachValid) {
                        eaApp.setCurAttachSelectedIndex(index);
                        if ("01010000".equals(type)) {
                            doStartActivity(this, BodyinfraredActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("02010000".equals(type)) {
                            doStartActivity(this, GasAlarmActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("03010000".equals(type)) {
                            doStartActivity(this,
                                    AttachControllerListActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("00010000".equals(type)) {
                            doStartActivity(this, AttachMainActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("02020000".equals(type)) {
                            doStartActivity(this, AttachMethaneActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("02030000".equals(type)) {
                            doStartActivity(this, AttachSomkeActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("04010000".equals(type)) {
                            doStartActivity(this,
                                    TempratureDetectActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else if ("02040000".equals(type)) {
                            doStartActivity(this,
                                    MethanalDetectActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        } else {
                            // Unknown attachment types fall back to AttachMainActivity, as does a
                            // row with no attachments.
                            doStartActivity(this, AttachMainActivity.class,
                                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
                        }
                    }
                } else {
                    doStartActivity(this, AttachMainActivity.class,
                            ActivityCodeUtil.ANIM_RIGHT_LEFT);
                }
            }
        } else {
            showToastMessage(R.string.devicelist_toast_offline,
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Long-press menu, ignored while the side menu is being touched. Item 0 deletes and any other
     * item opens device configuration. Deleting a row whose role code is "01" needs the typed
     * confirmation in showAdminDeleteDialog; other roles get a plain yes/no dialog.
     */
    public void startDelete(final int position) {
        if (!resideMenu.isOnTouching()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setItems(
                    getResources().getStringArray(R.array.device_list_longclick),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (arg1 == 0) {
                                BaseInfoVO info = curDeviceList.get(position);
                                boolean isValid = "01"
                                        .toString().equals(info.getRoleCode());
                                if (isValid) {
                                    showAdminDeleteDialog(position);
                                } else {
                                    showDeleteDialog(position);
                                }
                            } else {
                                goDeviceConfig(position);
                            }
                        }
                    });
            AlertDialog dialog = alert.create();
            dialog.show();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The context-menu list position loses 2 to become an adapter position, and dataPosition
        // then turns it into a curDeviceList index.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = adapter.dataPosition(info.position - 2);
        startDelete(position);
    }

    /**
     * Opens lamp or device configuration for an online row whose role check passes. curLamp or
     * curDevice is set first because validRoleLamp and validRole read the role from them. In the
     * else branch, the local curDeviceList is eaApp's device list and hides the field.
     */
    public void goDeviceConfig(int position) {
        BaseInfoVO baseInfo = curDeviceList.get(position);
        if (baseInfo.getType().equals("02")) {
            int selectId = eaApp.getLampPosition(baseInfo);
            LampInfoVO lampInfo = new LampInfoVO();
            List<LampInfoVO> curLampList = eaApp.getLampList();
            lampInfo = curLampList.get(selectId);
            if (lampInfo.getDeviceState()) {
                eaApp.setCurLampSelectedIndex(selectId);
                curLamp = eaApp.getCurLampInfo();
                boolean isValid = validRoleLamp();
                if (isValid) {
                    doStartActivity(DeviceTreeListActivity.this,
                            LampEditActivity.class);
                }
            } else {
                showToastMessage(getResources().getString(
                        R.string.devicelist_toast_offline), Toast.LENGTH_SHORT);
            }
        } else {
            int selectId = eaApp.getDevicePosition(baseInfo);
            DeviceInfoVO deviceInfo = new DeviceInfoVO();
            List<DeviceInfoVO> curDeviceList = eaApp.getDeviceList();
            deviceInfo = curDeviceList.get(selectId);
            if (deviceInfo.getDeviceState()) {
                eaApp.setCurSelectedIndex(selectId);
                curDevice = eaApp.getCurDeviceInfo();
                boolean isValid = validRole();
                if (isValid) {
                    doStartActivity(DeviceTreeListActivity.this,
                            DeviceEditActivity.class);
                }
            } else {
                showToastMessage(getResources().getString(
                        R.string.devicelist_toast_offline), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Rejects the visitor user name with the unregistered tip and role "03" with the visitor tip;
     * anything else is valid. It reads curDevice, so callers set that first.
     */
    private boolean validRole() {
        boolean isValid = true;
        String userName = curUser.getUserName();
        String roleCode = curDevice.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {
            isValid = false;
            showToastMessage(getResources().getString(
                    R.string.device_main_unregisterTip), Toast.LENGTH_SHORT);
        } else if ("03".toString().equals(roleCode)) {
            isValid = false;
            showToastMessage(
                    getResources().getString(R.string.device_list_visitorTip),
                    Toast.LENGTH_SHORT);
        }
        return isValid;
    }

    /**
     * Same checks as validRole(), but reading the role from curLamp.
     */
    private boolean validRoleLamp() {
        boolean isValid = true;
        String userName = curUser.getUserName();
        String roleCode = curLamp.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {
            isValid = false;
            showToastMessage(getResources().getString(
                    R.string.device_main_unregisterTip), Toast.LENGTH_SHORT);
        } else if ("03".toString().equals(roleCode)) {
            isValid = false;
            showToastMessage(
                    getResources().getString(R.string.device_list_visitorTip),
                    Toast.LENGTH_SHORT);
        }
        return isValid;
    }

    /**
     * Plain confirmation; only the positive button deletes.
     */
    public void showDeleteDialog(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.devicelist_dialog_point);
        alert.setMessage(R.string.devicelist_dialog_delete);
        alert.setPositiveButton(R.string.devicelist_dialog_sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteDevice(position);
                    }
                });
        alert.setNegativeButton(R.string.devicelist_dialog_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Deletes only when the typed text, lowercased, equals the expected confirmation text;
     * anything else shows the invalid-input toast.
     */
    public void showAdminDeleteDialog(final int position) {
        final EditText inputEdit = new EditText(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.devicelist_dialog_point);
        alert.setMessage(R.string.devicelist_dialog_delete_admin);
        alert.setView(inputEdit);
        alert.setPositiveButton(R.string.devicelist_dialog_sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String inputString = inputEdit.getText().toString();
                        if (inputString == null
                                || !inputString.toLowerCase().equals("rallevio")) {
                            showToastMessage(
                                    R.string.devicelist_toast_invalidInput,
                                    Toast.LENGTH_SHORT);
                        } else {
                            deleteDevice(position);
                        }
                    }
                });
        alert.setNegativeButton(R.string.devicelist_dialog_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Deletes one row by type. Lamps, sockets, cameras and all other types each use their own list
     * and delete task, together with the shared sort list. If the row's index falls outside its
     * list, a failure toast is shown and the task still starts with an empty selection. In the
     * socket, camera and default branches, the local curDeviceList hides the field.
     */
    public void deleteDevice(int position) {
        BaseInfoVO baseInfo = curDeviceList.get(position);
        if (baseInfo.getType().equals("02")) {// 灯
            int selectId = eaApp.getLampPosition(baseInfo);
            List<LampInfoVO> selectedLamp = new ArrayList<LampInfoVO>();
            List<LampInfoVO> curLampList = eaApp.getLampList();
            if ((selectId < curLampList.size()) && (selectId >= 0)) {
                selectedLamp.add(curLampList.get(selectId));
            } else {
                showToastMessage(R.string.devicelist_toast_deleteFail,
                        Toast.LENGTH_SHORT);
            }
            DeleteLampAsyncTask deleteTask = new DeleteLampAsyncTask(
                    DeviceTreeListActivity.this, m_handler, curLampList,
                    eaApp.getDeviceTreeSortInfoList(), selectedLamp);
            deleteTask.execute(curUser.getSessionId());
        } else if (baseInfo.getType().equals("11")) {// 插座
            int selectId = eaApp.getSocketPosition(baseInfo);
            List<SocketInfoVO> selectedDevice = new ArrayList<SocketInfoVO>();
            List<SocketInfoVO> curDeviceList = eaApp.getAllSocketList();
            if ((selectId < curDeviceList.size()) && (selectId >= 0)) {
                selectedDevice.add(curDeviceList.get(selectId));
            } else {
                showToastMessage(R.string.devicelist_toast_deleteFail,
                        Toast.LENGTH_SHORT);
            }
            DeleteSocketInfoAsyncTask deleteTask = new DeleteSocketInfoAsyncTask(
                    DeviceTreeListActivity.this, m_handler, curDeviceList,
                    eaApp.getDeviceTreeSortInfoList(), selectedDevice);
            deleteTask.execute(curUser.getSessionId());
        } else if (baseInfo.getType().equals("13")) {// 摄像头
            int selectId = eaApp.getCameraPosition(baseInfo);
            List<EACameraInfo> selectedDevice = new ArrayList<EACameraInfo>();
            List<EACameraInfo> curDeviceList = eaApp.getEaCameraInfoList();
            if ((selectId < curDeviceList.size()) && (selectId >= 0)) {
                selectedDevice.add(curDeviceList.get(selectId));
            } else {
                showToastMessage(R.string.devicelist_toast_deleteFail,
                        Toast.LENGTH_SHORT);
            }
            DeleteCameraAsyncTask deleteTask = new DeleteCameraAsyncTask(
                    DeviceTreeListActivity.this, m_handler, curDeviceList,
                    eaApp.getDeviceTreeSortInfoList(), selectedDevice);
            deleteTask.execute(curUser.getSessionId());
        } else { // 空调
            int selectId = eaApp.getDevicePosition(baseInfo);
            List<DeviceInfoVO> selectedDevice = new ArrayList<DeviceInfoVO>();
            List<DeviceInfoVO> curDeviceList = eaApp.getDeviceList();
            if ((selectId < curDeviceList.size()) && (selectId >= 0)) {
                selectedDevice.add(curDeviceList.get(selectId));
            } else {
                showToastMessage(R.string.devicelist_toast_deleteFail,
                        Toast.LENGTH_SHORT);
            }
            DeleteDeviceAsyncTask deleteTask = new DeleteDeviceAsyncTask(
                    DeviceTreeListActivity.this, m_handler, curDeviceList,
                    eaApp.getDeviceTreeSortInfoList(), selectedDevice);
            deleteTask.execute(curUser.getSessionId());
        }
        showApplyContent(false, "");
        showLoginContent(false);
    }

    /**
     * Persists a reorder by running DeviceSwapItemAsyncTask on the device list with the data
     * positions from onDrop and the user name.
     */
    public void startSwap(int from, int to) {
        DeviceSwapItemAsyncTask task = new DeviceSwapItemAsyncTask(
                eaApp.getDeviceList(), DeviceTreeListActivity.this, m_handler,
                eaApp.getCurUser().getUserName(), from, to);
        task.execute();
    }

    /**
     * Role check that uses prompts instead of toasts. A visitor sees the login prompt and role
     * "03" sees the apply prompt for this row's MAC; for anyone else both prompts are hidden.
     */
    private boolean validRole(int position) {
        BaseInfoVO info = null;
        if ((position >= 0) && (position < curDeviceList.size())
                && (curDeviceList.size() > 0)) {
            info = curDeviceList.get(position);
        }
        boolean isValid = true;
        String userName = curUser.getUserName();
        String roleCode = info.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {
            isValid = false;
            showLoginContent(true);
        } else if ("03".toString().equals(roleCode)) {
            isValid = false;
            showApplyContent(true, info.getDeviceMac());
        } else {
            showApplyContent(false, info.getDeviceMac());
            showLoginContent(false);
        }
        return isValid;
    }

    /**
     * Checks only for the visitor user; any device role passes and the prompts are hidden.
     */
    private boolean validRoleVistor(int position) {
        BaseInfoVO info = null;
        if ((position >= 0) && (position < curDeviceList.size())
                && (curDeviceList.size() > 0)) {
            info = curDeviceList.get(position);
        }
        boolean isValid = true;
        String userName = curUser.getUserName();
        info.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {
            isValid = false;
            showLoginContent(true);
        }else{
            showApplyContent(false, info.getDeviceMac());
            showLoginContent(false);
        }
        return isValid;
    }

    /**
     * Online state of a row; out-of-range positions count as offline.
     */
    private boolean isOnline(int position) {
        BaseInfoVO info = null;
        if ((position >= 0) && (position < curDeviceList.size())
                && (curDeviceList.size() > 0)) {
            info = curDeviceList.get(position);
        }
        boolean isValid = false;
        if (info != null)
            isValid = info.getDeviceState();
        return isValid;
    }

    /**
     * Floor picker callbacks. A floor tap stores the floor, scrolls to its section and closes the
     * menu; the end of the menu animation also closes it.
     */
    private DeviceFloorViewHolder.OnFloorButtonClickedListener onFloorButtonClickedListener = new DeviceFloorViewHolder.OnFloorButtonClickedListener() {
        @Override
        public void onAnimationStarted(EAFloorEnum floorEnum) {

        }

        @Override
        public void onAnimationEnd(EAFloorEnum floorEnum) {
            resideMenu.closeMenu();
        }

        @Override
        public void onClicked(EAFloorEnum floorEnum) {
            eaApp.setFloorCondition(floorEnum);
            updateSectionInfo(floorEnum);
            resideMenu.closeMenu();
        }

        @Override
        public void onShowInValidFloorInfo() {
            showToastMessage(R.string.device_empty_floor,
                    Toast.LENGTH_SHORT);
        }
    };

    /**
     * Scrolls to the section of the first matching divider the map iterator returns; keys are
     * adapter positions. A key of 7 selects list row 9 and records 8 as lastFirstVisibleItem. A
     * missing floor, or one at position 0, scrolls to the top. The header is reset to marginTop
     * first, then pushed up as in the scroll listener.
     */
    private void updateSectionInfo(EAFloorEnum floorEnum) {
        int position = -1;
        Map<Integer, EAFloorEnum> map = adapter.getDivPositionList();
        Iterator<Map.Entry<Integer, EAFloorEnum>> iterator = map.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, EAFloorEnum> entry = iterator.next();
            if (entry.getValue() == floorEnum) {
                position = entry.getKey();
                break;
            }
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) logoTitleLayout
                .getLayoutParams();
        mlp.topMargin = (int) marginTop;
        logoTitleLayout.setLayoutParams(mlp);
        if (position <= 0) {
            topLogoHolder.upDateLogoInfo(floorEnum);
            actualListView.setSelection(0);
            mlp.topMargin = (int) marginTop;
            logoTitleLayout.setLayoutParams(mlp);
        } else {
            lastFirstVisibleItem = position + 1;
            topLogoHolder.upDateLogoInfo(floorEnum);
            actualListView.setSelection(position + 2);
            View firstView = actualListView.getChildAt(0);
            if (firstView != null) {
                int titleHeight = logoTitleLayout.getHeight();
                int bottom = firstView.getBottom();
                ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) logoTitleLayout
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    float pushedDistance = bottom - titleHeight;
                    mlp1.topMargin = (int) (marginTop + pushedDistance);
                    logoTitleLayout.setLayoutParams(mlp1);
                } else if (mlp1.topMargin != marginTop) {
                    mlp1.topMargin = (int) marginTop;
                    logoTitleLayout.setLayoutParams(mlp1);
                }
            }
        }
    }

    /**
     * Empty-view add button, by category. 0 and 2 open ConfigureActivity with isInternet 0 or 2,
     * and 3 opens camera configuration. 1, 4 and any other value open the type chooser for a
     * result.
     */
    private DeviceTreeEmptyViewHolder.OnAddDeviceListener onAddDeviceClickedListener = new DeviceTreeEmptyViewHolder.OnAddDeviceListener() {

        @Override
        public void onAdded() {
            if (menuItem == 0) {
                startActivity(0);
            } else if (menuItem == 2) {
                startActivity(2);
            } else if (menuItem == 3) {
                doStartActivity(DeviceTreeListActivity.this,
                        CameraConfigActivity.class);
            } else {
                doStartActivityForResult(DeviceTreeListActivity.this,
                        ConfigureChooseTypeActivity.class,
                        ActivityCodeUtil.REQ_DeviceList, ActivityCodeUtil.ANIM_BOTTOM_TOP);
            }
        }
    };

    /**
     * The right text button opens the profile list; the left image button opens the side menu if
     * it is closed.
     */
    TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextBtnClicked() {
            editBarHolder.isContentViewShown();
            doStartActivity(DeviceTreeListActivity.this,
                    ProfileListActivity.class,
                    ActivityCodeUtil.ANIM_RIGHT_LEFT);
        }

        @Override
        public void onRightImgBtnClicked() {
        }

        @Override
        public void onLeftTextBtnClicked() {

        }

        @Override
        public void onLeftImgBtnClicked() {
            if (!resideMenu.isOpened()) {
                resideMenu.openMenu();
            }
        }
    };
    /**
     * Row callbacks from the adapter; every position they receive indexes curDeviceList directly.
     */
    private DeviceTreeListAdapter.OnAdapterListener adapterListener = new DeviceTreeListAdapter.OnAdapterListener() {

        // Extra buttons on an online row. Key 3 opens the alarm list (lamp or device variant), 4
        // camera advanced settings, 6 socket power statistics and 5 the socket's user list; any
        // other key opens the attachment screen. Keys 3, 4 and 6 need validRole, while key 5 only
        // excludes visitors.
        @Override
        public void onHideButtonClicked(int position, int buttonKey) {
            boolean isOnline = isOnline(position);
            if (!isOnline) {
                showToastMessage(R.string.devicelist_toast_offline,
                        Toast.LENGTH_SHORT);
            } else {
                if (buttonKey == 3) {
                    boolean isValid = validRole(position);
                    if (isValid) {
                        BaseInfoVO baseInfo = curDeviceList.get(position);
                        if (baseInfo.getType().equals("02")) {
                            eaApp.setOperateType("02");
                            int selectId = eaApp.getLampPosition(baseInfo);
                            eaApp.setCurLampSelectedIndex(selectId);
                            doStartActivity(DeviceTreeListActivity.this,
                                    LampAlarmTreeListActivity.class);
                        } else {
                            eaApp.setOperateType(baseInfo.getType());
                            int selectId = eaApp.getDevicePosition(baseInfo);
                            eaApp.setCurSelectedIndex(selectId);
                            doStartActivity(DeviceTreeListActivity.this,
                                    AlarmTreeListActivity.class);
                        }
                    }

                } else if (buttonKey == 4) {
                    boolean isValid = validRole(position);
                    if (isValid) {
                        BaseInfoVO baseInfo = curDeviceList.get(position);
                        int selectId = eaApp.getCameraPosition(baseInfo);
                        eaApp.setCurCameraSelectedIndex(selectId);
                        doStartActivity(DeviceTreeListActivity.this,
                                CameraAdvanceSettingActivity.class);
                    }
                } else if (buttonKey == 6) {
                    boolean isValid = validRole(position);
                    if (isValid) {
                        BaseInfoVO baseInfo = curDeviceList.get(position);
                        int selectId = eaApp.getSocketPosition(baseInfo);
                        eaApp.setCurSocketSelectedIndex(selectId);
                        doStartActivity(DeviceTreeListActivity.this,
                                SocketPowerStatisticsActivity.class);
                    }
                } else if(buttonKey == 5){
                    boolean isValid = validRoleVistor(position);
                    if(isValid){
                        BaseInfoVO baseInfo = curDeviceList.get(position);

                        eaApp.setOperateType("11");
                        eaApp.setAllBaseInfoList(curDeviceList);
                        eaApp.setCurBaseSelectedIndex(position);

                        int selectId = eaApp.getSocketPosition(baseInfo);
                        eaApp.setCurSocketSelectedIndex(selectId);
                        doStartActivity(DeviceTreeListActivity.this,
                                PowerUserListActivity.class);
                    }
                }else {
                    showApplyContent(false, "");
                    showLoginContent(false);
                    gotoNextAttach(position);// 直接跳转到分项
                }
            }
        }

        // A socket row toggles as a whole through SocketOperate. Any other row sends "02" when it
        // is on and "01" when it is off. This path checks neither online state nor the latch.
        @Override
        public void onItemClicked(int position) {
            BaseInfoVO device = curDeviceList.get(position);
            if (device.getType().equals("11")) {
                SocketOperate(position);
            } else {
                boolean isOn = device.isTurnOn();
                String opState = "01";
                if (isOn) {
                    opState = "02";
                }
                batchOperateStart(position, opState);
            }
        }

        // Online rows open their operate screen, with jackPosition -1 meaning no jack.
        @Override
        public void onDeviceInfoClicked(int position) {
            boolean isOnline = isOnline(position);
            if (!isOnline) {
                showToastMessage(R.string.devicelist_toast_offline,
                        Toast.LENGTH_SHORT);
            } else {
                gotonext(position, -1);// 默认是跳转到操作界面
            }
        }

        @Override
        public void onDeviceInfoLongClicked(int position) {
            startDelete(position);
        }

        // Controller taps are ignored while the side menu is open. Online rows with a valid
        // operation store the selection and go to gotoNext.
        @Override
        public void onControllerClicked(AttachControllerSettingVO setting,
                                        int position) {
            if (!resideMenu.isOpened()) {
                boolean isOnline = isOnline(position);
                if (!isOnline) {
                    showToastMessage(R.string.devicelist_toast_offline,
                            Toast.LENGTH_SHORT);
                } else {
                    boolean isValid = isOperateValid(curDeviceList
                            .get(position));
                    if (!isValid) {
                        showToastMessage(R.string.devicelist_toast_invalidOp,
                                Toast.LENGTH_SHORT);
                    } else {
                        eaApp.setCurSelectedIndex(position);
                        eaApp.setAllBaseInfoList(curDeviceList);
                        eaApp.setCurBaseSelectedIndex(position);
                        gotoNext(setting);
                    }
                }
            }
        }

        // Remembers the long-pressed controller and opens the popup in edit mode, unless the side
        // menu is open or being touched.
        @Override
        public void onControllerLongClicked(
                AttachControllerSettingVO setting, int position) {
            if (!resideMenu.isOpened() && !resideMenu.isOnTouching()) {
                mSettingVO = setting;
                eaApp.setCurSelectedIndex(position);
                mPopWindow.showEditContent();
                showPopWindow();
            }
        }

        // Both add callbacks store the row selection and open the controller editor with request
        // 1, which leads to a controller refresh on return.
        @Override
        public void onControllerAdd(int position) {
            eaApp.setAllBaseInfoList(curDeviceList);
            eaApp.setCurBaseSelectedIndex(position);
            doAdd();
        }

        @Override
        public void onSocketControllerAdd(int position) {
            eaApp.setAllBaseInfoList(curDeviceList);
            eaApp.setCurBaseSelectedIndex(position);
            doAdd();
        }

        @Override
        public void onSocketControllerTitle(int position) {
        }

        @Override
        public void onSocketAttach(int position) {
            showApplyContent(false, "");
            showLoginContent(false);
            gotoNextAttach(position);// 直接跳转到分项
        }

        @Override
        public void onSocketControllerClicked(
                AttachControllerSettingVO setting, int position) {
            // The socket's own controllers replace eaApp's controller list before any check, even
            // when the side menu is open and nothing else happens.
            int socketPositon = eaApp.getSocketPosition(curDeviceList
                    .get(position));
            SocketInfoVO curSocket = eaApp.getAllSocketList().get(
                    socketPositon);
            eaApp.setControllers(curSocket.getControls());
            if (!resideMenu.isOpened()) {
                boolean isOnline = isOnline(position);
                if (!isOnline) {
                    showToastMessage(R.string.devicelist_toast_offline,
                            Toast.LENGTH_SHORT);
                } else {
                    boolean isValid = isOperateValid(curDeviceList
                            .get(position));
                    if (!isValid) {
                        showToastMessage(R.string.devicelist_toast_invalidOp,
                                Toast.LENGTH_SHORT);
                    } else {
                        eaApp.setCurSelectedIndex(position);
                        eaApp.setAllBaseInfoList(curDeviceList);
                        eaApp.setCurBaseSelectedIndex(position);
                        gotoNext(setting);
                    }
                }
            }
        }

        @Override
        public void onSocketControllerLongClicked(
                AttachControllerSettingVO setting, int position) {
            if (!resideMenu.isOpened() && !resideMenu.isOnTouching()) {
                // This marks that the pending controller delete came from a socket. When message
                // ATTACH_DELETE_SUCC arrives, the setting is also removed from the current socket's controls.
                isSocketDelete = true;
                mSettingVO = setting;
                eaApp.setAllBaseInfoList(curDeviceList);
                eaApp.setCurBaseSelectedIndex(position);
                BaseInfoVO baseInfo = curDeviceList.get(position);
                int selectId = eaApp.getSocketPosition(baseInfo);
                eaApp.setCurSocketSelectedIndex(selectId);
                mPopWindow.showEditContent();
                showPopWindow();
            }
        }

        @Override
        public void onJackInfoClicked(JackInfoVO jack, int position,
                                      int jackPosition) {
            boolean isOnline = isOnline(position);
            if (!isOnline) {
                showToastMessage(R.string.devicelist_toast_offline,
                        Toast.LENGTH_SHORT);
            } else {
                gotonext(position, jackPosition);
            }
        }

        @Override
        public void onJackInfoLongClicked(JackInfoVO jack, int position,
                                          int jackPosition) {

        }

        // Builds one character per jack: the tapped jack gets "2" if open and "1" if closed, and
        // every other jack gets "0". For four jacks with the second one open and tapped, the code
        // is "0200".
        @Override
        public void onJackOperate(JackInfoVO jack, int position, int jackPosition) {
            if (!isVibrating) {
                isVibrating = true;
                // isVibrating stays true until operateComplete clears it, or until the offline
                // tip when nothing is sent. Further taps on jacks are ignored until then.
                int socketPosition = eaApp.getSocketPosition(curDeviceList
                        .get(position));
                SocketInfoVO curSocket = eaApp.getAllSocketList().get(
                        socketPosition);
                boolean isOnline = curSocket.getDeviceState();
                if (isOnline) {
                    String opState = "";
                    List<JackInfoVO> jackList = curSocket.getJack();
                    LinkedList<String> docode = new LinkedList<String>();
                    String jackNumber = jack.getJackNumber();
                    for (JackInfoVO jackInfo : jackList) {
                        if (jackInfo.getJackNumber().equals(jackNumber)) {
                            boolean isOpen = jackInfo.isOpen();
                            if (isOpen) {

                                docode.add("2");
                            } else {

                                docode.add("1");
                            }
                        } else {
                            docode.add("0");
                        }
                    }
                    for (String code : docode) {
                        opState += code;
                    }
                    operateJackStart(opState, curSocket);
                } else {
                    isVibrating = false;
                    showToastMessage(R.string.devicelist_toast_offline,
                            Toast.LENGTH_SHORT);
                }
            }

        }
    };

    /**
     * The TV and set-top-box choices open the controller editor with request 2 or 8. On return, 2
     * redraws from cache and 8 restarts the controller refresh.
     */
    private AttachControllerListPopTVSTBMenuHolder.OnListTVSTBPopMenuClickedListener onListTVSTBPopMenuClickedListener = new AttachControllerListPopTVSTBMenuHolder.OnListTVSTBPopMenuClickedListener() {
        @Override
        public void onTVClicked() {
            dismissWindow();
            gotoNextEditScreen(2);
        }

        @Override
        public void onSTVClicked() {
            dismissWindow();
            gotoNextEditScreen(8);
        }
    };

    /**
     * Popup actions on mSettingVO: create a shortcut, edit, dismiss, or delete after a
     * confirmation.
     */
    private AttachControllerListPopMenuHolder.OnListPopMenuClickedListener onListPopMenuClickedListener = new AttachControllerListPopMenuHolder.OnListPopMenuClickedListener() {

        @Override
        public void onShortCut() {
            dismissWindow();
            startCreateShortCut(mSettingVO);
        }

        @Override
        public void onEdit() {
            doEdit();
        }

        @Override
        public void onDismiss() {
            dismissWindow();
        }

        @Override
        public void onDelete() {
            dismissWindow();
            showDeleteInfo();
        }
    };

    /**
     * The apply prompt passes the row's MAC to applyAdmin, and the login prompt calls logout.
     */
    private CommonApplyUserViewHolder.OnApplyButtonClickedListener onApplyClickedListener = new CommonApplyUserViewHolder.OnApplyButtonClickedListener() {

        @Override
        public void onApplyClicked(String mac) {
            applyAdmin(mac);
        }
    };
    private CommonShowLoginViewHolder.OnShowLoginButtonClickedListener onShowLoginClickedListener = new CommonShowLoginViewHolder.OnShowLoginButtonClickedListener() {
        @Override
        public void onShowLoginClicked() {
            logout();
        }
    };

    /**
     * The offline notice opens NetworkUnavailableActivity.
     */
    private DeviceListNetworkUnavailableViewHolder.OnNetworkButtonClickedListener onNetworkClickedListener = new DeviceListNetworkUnavailableViewHolder.OnNetworkButtonClickedListener() {
        @Override
        public void onNetworkClicked() {
            doStartActivity(DeviceTreeListActivity.this,
                    NetworkUnavailableActivity.class);
        }

    };

    /**
     * Tap on a row's drag handle; the position goes through dataPosition with no offset. Sockets
     * toggle as a whole. Other items toggle as in onItemClicked, but only when online and when the
     * latch is free.
     */
    private DragSortController.onDragButtonClickedListener onDragClick = new DragSortController.onDragButtonClickedListener() {

        @Override
        public void onDragButtonClicked(int position) {
            int dataPosition = adapter.dataPosition(position);
            BaseInfoVO device = curDeviceList.get(dataPosition);
            if ("11".equals(device.getType())) {
                SocketOperate(dataPosition);
            } else {
                // The latch is set before the online check. If the device is offline, nothing is
                // sent and the latch is released at once; otherwise operateComplete clears it.
                if (!isVibrating) {
                    isVibrating = true;
                    boolean isOnline = device.getDeviceState();
                    if (!isOnline) {
                        isVibrating = false;
                        showToastMessage(R.string.devicelist_toast_offline,
                                Toast.LENGTH_SHORT);
                    } else {
                        boolean isOn = device.isTurnOn();
                        String opState = "01";
                        if (isOn) {
                            opState = "02";
                        }
                        batchOperateStart(dataPosition, opState);
                    }
                }
            }
        }
    };

    /**
     * A drop that actually moves an item updates the adapter at once, then persists the move with
     * startSwap. Both list positions are mapped through dataPosition first, so a drag from 5 to 8
     * is stored as the corresponding curDeviceList indexes.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                int dataPostionFrom = adapter.dataPosition(from);
                int dataPoistionTo = adapter.dataPosition(to);
                BaseInfoVO item = curDeviceList.get(dataPostionFrom);
                adapter.removeItem(dataPostionFrom);
                adapter.insertItem(item, dataPoistionTo);
                adapter.notifyDataSetChanged();
                startSwap(dataPostionFrom, dataPoistionTo);
            }
        }
    };

    /**
     * Request 1 makes onActivityResult restart the controller refresh.
     */
    protected void doAdd() {
        doStartActivityForResult(this, AttachControllerEditActivity.class,
                1);
    }

    /**
     * Stores the controller index and opens the common controller screen with the item's type. For
     * items other than lamps and cameras, eaApp's current selected index is reduced by the number
     * of lamps: index 7 with 3 lamps becomes 4.
     */
    protected void gotoNext(AttachControllerSettingVO settingInfo) {
        setCurControllerInfo(settingInfo);
        if (!("02".equals(eaApp.getCurBaseInfo().getType())) && !("13".equals(eaApp.getCurBaseInfo().getType())) ) {
            eaApp.setCurSelectedIndex(eaApp.getCurSelectedIndex()
                    - eaApp.getAllLampList().size());
        }
        eaApp.setOperateType(eaApp.getCurBaseInfo().getType());
        doStartActivity(this, AttachControllerCommonActivity.class);
    }

    /**
     * Index of the first setting in mSettingList equal to the given one, or 0 when none matches,
     * so an unknown setting selects the first controller.
     */
    private void setCurControllerInfo(
            AttachControllerSettingVO settingInfo) {
        int mIndex = 0;
        for (int i = 0; i < mSettingList.size(); i++) {
            AttachControllerSettingVO tempInfo = mSettingList.get(i);
            if (settingInfo.equals(tempInfo)) {
                mIndex = i;
                break;
            }
        }
        eaApp.setCurControllerSelectedIndex(mIndex);
    }

    /**
     * A setting with a non-null combined id first asks for TV or set-top box; any other setting
     * goes straight to the editor with request 2.
     */
    protected void doEdit() {
        if (mSettingVO.getCombSettingId() != null) {
            mPopWindow.showTVSTBContent();
        } else {
            dismissWindow();
            gotoNextEditScreen(2);
        }
    }

    // 进入第二层级编辑选项
    protected void gotoNextEditScreen(int requestCode) {
        // Stores mSettingVO's index, then opens the editor with the given request code, which
        // onActivityResult branches on.
        setCurControllerInfo(mSettingVO);
        doStartActivityForResult(this, AttachControllerEditActivity.class,
                requestCode);
    }

    /**
     * Shows the popup in treeContent's window at the bottom centre, without offset.
     */
    protected void showPopWindow() {
        mPopWindow.showAtLocation(treeContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected void dismissWindow() {
        mPopWindow.dismiss();
    }

    /**
     * Shortcut task for the given setting, with eaApp's current device info and the template and
     * settings image folders; the general image folder is its argument.
     */
    protected void startCreateShortCut(AttachControllerSettingVO settingVO) {
        AddShortcutAsyncTask task = new AddShortcutAsyncTask(this, m_handler,
                eaApp.getCurDeviceInfo(), settingVO, templateFolder, imgFolder);
        task.execute(eaApp.getImgDir());
    }

    /**
     * Deletes mSettingVO, not the argument, passing mSettingList, mSortInfoList and the import
     * flag. The result arrives as ATTACH_DELETE_SUCC.
     */
    protected void startDelete(AttachControllerSettingVO settingVO) {
        DeleteControllerInfoAsyncTask task = new DeleteControllerInfoAsyncTask(
                this, m_handler, mSettingVO, mSettingList, mSortInfoList,
                eaApp.isImport());
        task.execute(eaApp.getCurUser().getUserName());
    }

    /**
     * Only the positive button deletes mSettingVO; cancel does nothing.
     */
    protected void showDeleteInfo() {
        AlertDialog dialog = new AlertDialog.Builder(DeviceTreeListActivity.this)
                .setPositiveButton(getResources().getString(R.string.device_config_lock_ok),new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                startDelete(mSettingVO);
            }
        }).setNegativeButton(getResources().getString(R.string.power_delete_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).setMessage(getResources().getString(R.string.attach_control_list_configmessage)).setTitle(getResources().getString(R.string.power_conver_power_ok)).create();
        dialog.show();
    }

    /**
     * The plugin button opens the interact screen. Config is the tab already selected in initView,
     * so its click does nothing. More opens the more screen.
     */
    @Override
    public void onPluginClicked() {
        doStartActivity(this, InteractActivity.class,
                ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }

    @Override
    public void onConfigClicked() {
    }

    @Override
    public void onMoreClicked() {
        doStartActivity(this, MoreActivity.class);
    }

    /**
     * Back calls the base class's exit() and reports the key as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * A shake toggles the edit bar only when there are items, with a 100 ms buzz if vibration is
     * on.
     */
    @Override
    public void onShake() {
        if (curDeviceList.size() != 0) {
            if (mVibrator != null) {
                mVibrator.vibrate(100L);
            }
            boolean isShown = editBarHolder.isContentViewShown();
            showEdit(!isShown);
        }
    }

    /**
     * Feedback before an operation: a 100 ms buzz when enabled, then the voice task.
     */
    private void playOperateVoice() {
        if (mVibrator != null) {
            mVibrator.vibrate(100L);
        }
        PlayVoiceAsyncTask task = new PlayVoiceAsyncTask(this, m_handler);
        task.execute();
    }

    /**
     * Opening the menu pauses shake, redraws the floor view with the snapshot, current floor and
     * sort list, and shows the tap overlay. Closing hides the overlay.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {

        @Override
        public void openMenu() {
            isBackFloor = true;
            unRegistShaker();
            floorHolder.refreshImage(mFloatBitmap, eaApp.getFloorCondition(),
                    eaApp.getDeviceTreeSortInfoList());
            mTopClickView.setVisibility(View.VISIBLE);
        }

        @Override
        public void closeMenu() {
            isBackFloor = false;
            mTopClickView.setVisibility(View.GONE);

        }
    };

    public OnWeatherChangeListener getOnWeatherChangeListener() {
        return onWeatherChangeListener;
    }

    /**
     * Whole-socket toggle. If no jack is open every jack gets "1"; if any jack is open every jack
     * gets "2". Three closed jacks give "111", and with one open they give "222".
     */
    private void SocketOperate(int position) {
        // This shares the isVibrating latch with the jack and drag handlers. A second whole-socket
        // toggle cannot start until operateComplete resets the flag (an offline socket sends
        // nothing and resets it at once).
        if (!isVibrating) {
            isVibrating = true;
            int socketPositon = eaApp.getSocketPosition(curDeviceList.get(position));
            SocketInfoVO curSocket = eaApp.getAllSocketList().get(socketPositon);
            boolean isOnline = curSocket.getDeviceState();
            if (isOnline) {
                String opState = "";
                boolean isOpen = true;
                List<JackInfoVO> jackList = curSocket.getJack();
                for (JackInfoVO jackInfo : jackList) {
                    boolean open = jackInfo.isOpen();
                    if(open){
                        isOpen = false;
                        break;
                    }
                }
                if (isOpen) {
                    for (JackInfoVO jackItem : jackList) {
                        opState += "1";
                    }
                } else {
                    for (JackInfoVO jackItem : jackList) {
                        opState += "2";
                    }
                }
                operateJackStart(opState, curSocket);
            } else {
                isVibrating = false;
                showToastMessage(R.string.devicelist_toast_offline,
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * All-open sends "01" and all-close sends "02" to every online item.
     */
    private DeviceListEditTopBarViewHolder.OnEditTopBarClickListener editBarClicklistener = new DeviceListEditTopBarViewHolder.OnEditTopBarClickListener() {
        @Override
        public void onAllOpenClicked() {
            batchOperateStart(ALL_SELECTED, "01");
        }

        @Override
        public void onAllCloseClicked() {
            batchOperateStart(ALL_SELECTED, "02");
        }
    };

    /**
     * Overload of startActivity taking a flag: it opens ConfigureActivity with REQUEST set to -1
     * and the flag as isInternet.
     */
    public void startActivity(int flag) {
        Intent intent = new Intent();
        intent.putExtra("REQUEST", -1);
        intent.putExtra("isInternet", flag);
        intent.setClass(this, ConfigureActivity.class);
        startActivity(intent);
    }

    /**
     * Any new chat message only redraws the rows.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }

    }

    // socket 数据改变, 刷新
    @Override
    public void onDataChanged() {
        // Redraws from cached data with null info, which skips the user-list refresh.
        Log.i(TAG, "onDataChanged");
        refreshDeviceInfoComplete(null);
    }

    // 刷新事件通知
    private void refreshEventInfo() {
        // Starts the lamp event query into a new list, but only with a Wi-Fi SSID and a
        // non-visitor user; the two extra arguments are empty strings.
        curEventInfoList = new ArrayList<LampEventInfoVO>();
        String ssid = NetWorkUtil.getWifiSSID(this);
        if (!(TextUtils.isEmpty(ssid))
                && (!curUser.getUserName().equals(RoleEnum.visitor.getValue()))) {
            LampQueryEventListAsyncTask eventTask = new LampQueryEventListAsyncTask(
                    this, m_handler, curEventInfoList);
            eventTask.execute(curUser.getSessionId(), "", "");
        }
    }

    // 刷新呼吸通知
    protected void refreshRespireInfo() {
        // Same gate as refreshEventInfo; the respire query fills a new respireList.
        respireList = new ArrayList<LampRespireInfoVO>();
        String ssid = NetWorkUtil.getWifiSSID(this);
        if (!(TextUtils.isEmpty(ssid))
                && (!curUser.getUserName().equals(RoleEnum.visitor.getValue()))) {

            LampQueryAllRespireAsyncTask task = new LampQueryAllRespireAsyncTask(
                    this, m_handler, respireList);
            task.execute(curUser.getSessionId());
        }

    }

    /**
     * Category change from the weather panel's menu: the category is stored, then reloaded.
     */
    @Override
    public void onChange(int item) {
        menuItem = item;
        refresh();
    }


}
