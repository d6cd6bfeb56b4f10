/*
 * Shows the users attached to the current device or lamp (curBaseInfo) and lets the signed-in user
 * add a user by a typed or contact-picked phone number, delete users, hand admin rights to another
 * user, rename entries, open the log screen or apply for admin. initView builds the bars and
 * starts RefreshPowerUListAsyncTask through refreshUI. Every async task and the adapter report
 * back as numbered messages to m_handler, whose refresh cases store localUser and call loadData to
 * draw the header and the list. Deletion runs from a selection in selectedIndexList through
 * startDelete to a task, and the success message then calls completeDelete. The same users list
 * object is passed to the adapter and to the refresh, grant, move and delete tasks. onCreate
 * registers the two chat broadcast receivers and onDestroy unregisters them.
 */
package com.selmerel.easmartpower.phone.chat;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.adapter.PowerUserListAdapter;
import com.selmerel.asynctask.device.DeleteDeviceAsyncTask;
import com.selmerel.asynctask.lamp.DeleteLampAsyncTask;
import com.selmerel.asynctask.user.DeleteUsersAsyncTask;
import com.selmerel.asynctask.user.GrantUserAsyncTask;
import com.selmerel.asynctask.user.PowerMoveAsyncTask;
import com.selmerel.asynctask.user.RefreshPowerUListAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoad;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.DeleteBarViewHolder;
import com.selmerel.component.PowerTopAddViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.user.UserInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.device.DeviceOperateActivity;
import com.selmerel.easmartpower.phone.operate.UserLogActivity;
import com.selmerel.utils.MyListView;
import com.selmerel.view.BadgeView;
import com.selmerel.view.RoundAngleImageView;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.user.RemarkUserVO;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PowerUserListActivity extends BaseActivity implements View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener
{
    /**
     * Request code passed with the contact picker in doStartSelectPerson, and matched in
     * onActivityResult so that only that result is read.
     */
    private static final int REQUEST_CONTACK = 100;
    
    /**
     * Values for changeTopBarState: FLAG_ADD shows the add bar and takes the adapter out of delete
     * mode, while FLAG_DELETE shows the delete bar and puts the adapter into delete mode.
     */
    private static final int FLAG_ADD = 0;
    
    private static final int FLAG_DELETE = 1;
    
    private RoundAngleImageView headImg;
    
    private TextView userInfoTV;
    
    private TopBarViewHolder topBar;
    
    private PowerTopAddViewHolder topAddHolder;
    
    private DeleteBarViewHolder deleteBarHolder;
    
    /** 是否为中文 */
    private boolean isChinese;
    
    /** 消息广播接收者 */
    private NewMessageBroadcastReceiver msgReceiver;
    
    /**
     * Created on the first loadData call, which runs only after a refresh message arrives, so it
     * is null until then; onResume and the message receiver check for that.
     */
    private PowerUserListAdapter deleteAdapter;
    
    private ImageLoad imageLoad;
    
    /**
     * Badge on the right text button showing the unread log count; initView shows or hides it and
     * onRightTextBtnClicked hides it.
     */
    private BadgeView badgeView;
    
    /**
     * Copied from curBaseInfo at the end of initView and sent as the first task parameter when a
     * new user is granted access.
     */
    private String deviceMac;
    
    /**
     * Device or lamp whose users are listed, taken from eaApp in initView; displayUserInfo
     * overwrites its role code with the role of the signed-in user.
     */
    private BaseInfoVO curBaseInfo;
    
    // 当前登陆管理员
    private RemarkUserVO localUser;
    
    /**
     * Assigned once, when the list view is first looked up; the positions in selectedIndexList and
     * the positions the adapter reports are indexes into this list.
     */
    private List<RemarkUserVO> users;
    
    /**
     * Selected positions held as decimal strings, such as "3"; they are replaced by handler
     * messages 81 and 82 or by a long click, and Integer.parseInt turns them back into indexes.
     */
    private List<String> selectedIndexList;
    
    /**
     * Looked up only once; because initView checks it for null, running initView again after an
     * admin transfer keeps the same list view and the same users reference.
     */
    private MyListView userList;
    
    public static boolean islogin = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views.
        setContentView(R.layout.power_user_list);
        initView();
        // 注册消息接收者
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
            .getNewMessageBroadcastAction());
        // These are ordered broadcasts, so the receiver with higher priority (4) gets new messages
        // before lower ones, and each receiver stops the broadcast itself.
        intentFilter.setPriority(4);
        registerReceiver(msgReceiver, intentFilter);
        
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
            .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
        
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; each call is guarded on its
        // own so a failure on the first still lets the second run.
        try
        {
            unregisterReceiver(msgReceiver);
        }
        catch (Exception e)
        {
        }
        try
        {
            unregisterReceiver(ackMessageReceiver);
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.common_top_leftImgBtn:
                doFinish();
                break;
            case R.id.common_top_rightImgBtn:
                // The right image button switches the top area into multi-select delete mode.
                changeTopBarState(FLAG_DELETE);
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled picker returns a code other than RESULT_OK or no data, and that result is
        // ignored.
        if ((requestCode == REQUEST_CONTACK) && (resultCode == RESULT_OK) && (data != null))
        {
            Uri result = data.getData();
            Cursor c = managedQuery(result, null, null, null, null);
            // The picked contact URI gives a single row, and the cursor is moved onto it before
            // getContactPhone reads its columns.
            c.moveToFirst();
            String phoneNum = getContactPhone(c);
            
            // An empty result, meaning no number of type 2 or a failed lookup, only shows a toast;
            // otherwise the number goes into the add bar's field, where onSaved picks it up.
            if (StringSplitterUtil.isNullOrEmpty(phoneNum))
            {
                Toast.makeText(this, getResources().getString(R.string.power_no_phone), 0).show();
            }
            else
            {
                topAddHolder.setPhoneNumber(phoneNum);
            }
            
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        EMChatManager.getInstance().activityResumed();
        // Redraws the rows with current data when returning from another screen, such as the chat
        // or log screen.
        if (deleteAdapter != null)
        {
            deleteAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    protected void initMessageHandler()
    {
        
        // Routes the results of every async task and of the adapter by msg.what; getData returns
        // an empty Bundle when none was set, so info may be null.
        m_handler = new BaseActivity.MessageHandler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                Bundle data;
                
                int what = msg.what;// 消息标志
                data = msg.getData();
                String info = data.getString("msg");
                switch (what)
                {
                    // Code 1 is also sent by doAddNewUser itself, which shows the progress dialog
                    // before GrantUserAsyncTask starts.
                    case 1:// 正在初始化数据...http请求
                    case ConstantInterface.POWER_DELETE_START:// 验证信息...http请求
                        showProgressDialog(data);
                        break;
                    case 4:// 取消 网络请求成功,取消initView进度条
                    case ConstantInterface.NETWORK_ERROR:// 数据加载完成
                        dismissProgressDialog(info);
                        break;
                    case ConstantInterface.POWER_DELETE_SUCC:// 正在删除设备...
                        // On a successful delete the dialog closes first, and then completeDelete
                        // either leaves the screen or resets the list.
                        dismissProgressDialog(info);
                        // 删除成功
                        completeDelete();
                        break;
                    case ConstantInterface.POWER_MOVE_SUCC:// 删除成功... http异步请求
                        dismissProgressDialog(info);
                        // initView rebuilds the bars and badge and starts a new refresh; it reuses
                        // the existing users list because userList is already set.
                        initView();
                        break;
                    case ConstantInterface.CHAT_LOGIN_FAIL:
                        disProgressDialogWithoutToast("");
                        showToastMessage(R.string.login_fail, Toast.LENGTH_LONG);
                        
                        break;
                    case ConstantInterface.POWER_DELETE_FAIL:// 删除失败
                        dismissProgressDialog(info);
                        break;
                    case ConstantInterface.CHAT_LOGIN_SUCC:
                        disProgressDialogWithoutToast("");
                        // CHAT_LOGIN_SUCC means the chat login finished, so the adapter can open the
                        // chat screen it was asked for; 311 shows the login progress and
                        // CHAT_LOGIN_FAIL reports a failed login.
                        deleteAdapter.gotoChatActivity();
                        break;
                    case 311:
                        showProgressDialog("login");
                        break;
                    case ConstantInterface.USER_OFFLINE:
                        info = data.getString("msg");
                        
                        showLogout(info);
                        break;
                    
                    // Code 5 resets the delete mode and then redraws the header and the list from
                    // the current users.
                    case 5:// 删除成功后，执行刷新
                        dismissProgressDialog(info);
                        completeDelete();
                        loadData();
                        break;
                    case 81:// 长按删除：选中删除项
                        // The adapter sends its whole selection, which replaces the activity's
                        // list; the delete bar then shows how many entries are selected.
                        selectedIndexList = (List<String>)data.getSerializable("msg");
                        changeDeleteBtnState();
                        break;
                    case 82:// 长按修改：选中修改用户
                        selectedIndexList = (List<String>)data.getSerializable("msg");
                        doEdit();
                        break;
                    case ConstantInterface.POWER_REFRESH_START:// 取得管理员信息...http请求
                        showProgressDialog(data);
                        break;
                    case ConstantInterface.POWER_REFRESH_SUCC:// 取得管理员信息成功
                        disProgressDialogWithoutToast("");
                        // The refresh task puts the signed-in user's entry under "ret"; loadData
                        // uses it to update the header, the role code and the buttons.
                        localUser = (RemarkUserVO)data.getSerializable("ret");
                        loadData();
                        break;
                    case ConstantInterface.POWER_REFRESH_FAIL: // 刷新成功
                        dismissProgressDialog(info);
                        // The failure message may still carry a "ret" entry; a bad cast or a
                        // failure in loadData is caught and printed so the handler keeps running.
                        try
                        {
                            localUser = (RemarkUserVO)data.getSerializable("ret");
                            
                            loadData();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                        break;
                    default:
                        break;
                }
            }
        };
    }
    
    private void initView()
    {
        
        PreferenceUtil preUtil = new PreferenceUtil(this);
        String languageId = preUtil.getLanguage();
        // Only language id "1" turns Chinese off; any other value, including null, counts as
        // Chinese, since "1".equals(null) is false.
        if ("1".equals(languageId))
        {
            isChinese = false;
        }
        else
        {
            isChinese = true;
        }
        curBaseInfo = eaApp.getCurBaseInfo();
        badgeView = new BadgeView(this, findViewById(R.id.top_rightTextBtn));
        
        // Any theme other than White gets red text on a white badge; the White theme keeps the
        // badge's default colours.
        if (EAThemeEnum.White != TempThemeFilter.curTheme)
        {
            badgeView.setTextColor(Color.RED);
            badgeView.setBadgeBackgroundColor(Color.WHITE);
        }
        
        imageLoad = new ImageLoad(this, eaApp.getSessionId(), m_handler);
        
        headImg = (RoundAngleImageView)findViewById(R.id.power_user_headImg);
        
        topBar = new TopBarViewHolder(this);
        topBar.setOnTopButtonClickedListener(this);
        topBar.setTitleContent(R.string.power_user_title);
        topBar.setRightImgBtnVisibility(View.GONE);
        topBar.setRightTextContent(getResources().getString(R.string.power_logcount_eng));
        int count = 0;
        // For type "11" the log button is hidden and count stays 0, so no badge appears; for
        // example, type "01" with logCount 3 and a valid role shows "3".
        if (!curBaseInfo.getType().equals("11"))
        {
            count = curBaseInfo.getLogCount();
        }
        else
        {
            topBar.setRightTextVisibility(View.GONE);
        }
        // The same role check that later allows opening the log screen also decides whether the
        // badge is shown at all.
        if (validRole())
        {
            topBar.setRightBtnEnabled(true);
            if (count > 0)
            {
                badgeView.setNumText(count + "");
                badgeView.show();
            }
            else
            {
                badgeView.hide();
            }
        }
        else
        {
            topBar.setRightBtnEnabled(false);
            badgeView.hide();
        }
        
        // Both bars are created again on each initView call; the delete bar starts hidden so the
        // screen opens in add mode.
        topAddHolder = new PowerTopAddViewHolder(this);
        topAddHolder.setOnButtonClickedListener(onAddBtnClickListener);
        
        deleteBarHolder = new DeleteBarViewHolder(this);
        deleteBarHolder.setOnBtnClickedListener(onDelBtnClickListener);
        deleteBarHolder.setVisibility(View.GONE);
        // 管理用户列表
        if (userList == null)
        {
            userList = (MyListView)findViewById(R.id.power_user_list);
            userList.setonRefreshListener(refreshListener);
            users = curBaseInfo.getUserList();
        }
        
        // 权限控制：
        validPower();
        // On the first call localUser is still null, so validPower hides the add bar until
        // displayUserInfo calls validPower again with the refreshed user.
        refreshUI();
        deviceMac = curBaseInfo.getDeviceMac();
    }
    
    // 当管理权限验证
    private boolean validRole()
    {
        // Returns false when the user name equals the visitor role name or when the role code is
        // "03", and true in every other case, including a null role code.
        boolean isValid = true;
        // 当前用户
        String userName = curUser.getUserName();
        // 当前用户权限
        String roleCode = curBaseInfo.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName))
        {
            isValid = false;
        }
        else if ("03".equals(roleCode))
        {
            isValid = false;
        }
        
        return isValid;
    }
    
    // 权限控制
    private void validPower()
    {
        
        if (localUser != null)
        {
            boolean isValid;
            // 右上角（add）
            if (eaApp.getOperateType().equals("01"))
            {
                validCurDeviceRight(false, new String[] {"050100"});
            }
            else if ("11".equals(eaApp.getOperateType()))
            {
                validCurDeviceRight(false, new String[] {"050100"});
            }
            else
            {
                validCurLampRight(false, new String[] {"050100"});
            }
            
            // Right "050200" decides whether the add button is enabled; operate types "01" and
            // "11" check the device right, and every other type checks the lamp right.
            if (eaApp.getOperateType().equals("01"))
            {
                isValid = validCurDeviceRight(false, new String[] {"050200"});
            }
            else if ("11".equals(eaApp.getOperateType()))
            {
                isValid = validCurDeviceRight(false, new String[] {"050200"});
            }
            else
            {
                isValid = validCurLampRight(false, new String[] {"050200"});
            }
            
            topAddHolder.setAddBtnEnable(isValid);
            
            String roleCode = curBaseInfo.getRoleCode();
            // The role code overrides the right check: "03" turns the button into flag 2 and
            // enables it, which leads to onApply, "02" hides the bar, and any other code shows it.
            if ("03".equals(roleCode))
            {
                // 表现为申请成为管理员
                topAddHolder.setAddBtnFlag(2);
                topAddHolder.setAddBtnEnable(true);
                topAddHolder.setVisibility(View.VISIBLE);
            }
            else if ("02".equals(roleCode))
            {// 一般管理
                
                topAddHolder.setVisibility(View.GONE);
            }
            else
            {// 超级管理
                topAddHolder.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // With no refreshed user yet, the add bar stays hidden.
            topAddHolder.setVisibility(View.GONE);
        }
        
    }
    
    // 显示本人信息
    private void displayUserInfo()
    {
        // Stays empty when there is no refreshed user, which clears the header text.
        String description = "";
        // 本人信息
        userInfoTV = (TextView)findViewById(R.id.power_user_headInfo);
        
        if (localUser != null)
        {
            if (localUser.getUserName() != null)
            {
                // The display title is preferred, and the user name is the fallback when the title
                // is empty or null.
                String userName = localUser.getUserTitle();
                if (TextUtils.isEmpty(userName))
                {
                    userName = localUser.getUserName();
                }
                // Role "01" adds the super-admin suffix in red; every other role shows the plain
                // name in the normal text colour.
                if (localUser.getRoleCode().equals("01"))
                {// 超级管理
                    description = userName
                        + ResourcesUtil.getString(this, R.string.power_adduser_superAdmin);
                    userInfoTV.setTextColor(getResources().getColor(R.color.red));
                }
                else
                {
                    description = userName;
                    userInfoTV.setTextColor(getResources().getColor(R.color.text_color_a));
                }
                headImg.setTag(0);
                imageLoad.loadImage(localUser.getUserName(), headImg, "0");
                
                // 本人更新role
                curBaseInfo.setRoleCode(localUser.getRoleCode());
            }
            else
            {
                // An entry with no user name makes the role "03", so the validPower call below
                // shows the apply button.
                curBaseInfo.setRoleCode("03");
            }
        }
        else
        {
            description = "";
        }
        
        userInfoTV.setText(description);
        // 权限控制
        validPower();
    }
    
    private void refreshUI()
    {
        // Gets the shared users list and the current user; its parameters are MAC, session id and
        // user name, and the result comes back as POWER_REFRESH_* messages.
        RefreshPowerUListAsyncTask task = new RefreshPowerUListAsyncTask(this,
            m_handler,
            users,
            eaApp.getCurUser());
        task.execute(new String[] {curBaseInfo.getDeviceMac(), eaApp.getCurUser().getSessionId(),
            curUser.getUserName()});
    }
    
    private void loadData()
    {
        // Runs first so the role code is updated before the buttons and the adapter are set up.
        displayUserInfo();
        // 管理用户列表显示
        if (deleteAdapter == null)
        {
            // Built once around the shared users list; later calls only redraw, since the list
            // object itself never changes.
            deleteAdapter = new PowerUserListAdapter(this, m_handler, users, eaApp.getSessionId());
            deleteAdapter.setIsChinese(isChinese);
            deleteAdapter.setOnModifyStateChangedListener(modifyStateChangedListener);
            userList.setAdapter(deleteAdapter);
            deleteAdapter.setOnPowerItemOnLongClickListener(itemLongClickListener);
        }
        else
        {
            userList.requestLayout();
            
            deleteAdapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh state whether the load came from a pull or from a task message.
        userList.onRefreshComplete();
        boolean isValid = false;
        // 设置权限
        if (eaApp.getOperateType().equals("01"))
        {
            // Right "050000" controls the grant-admin action in the adapter; only operate type
            // "01" checks the device right here, and all other types, including "11", check the
            // lamp right.
            isValid = validCurDeviceRight(false, new String[] {"050000"});
        }
        else
        {
            isValid = validCurLampRight(false, new String[] {"050000"});
        }
        deleteAdapter.setGrantAdminEnable(isValid);
    }
    
    // 切换顶部添加栏与删除栏
    private void changeTopBarState(int flag)
    {
        // If the adapter does not exist yet, setDelete throws after the bars have already
        // switched; the exception is caught and printed.
        try
        {
            switch (flag)
            {
                case FLAG_ADD:
                    topAddHolder.setVisibility(View.VISIBLE);
                    deleteBarHolder.setVisibility(View.GONE);
                    deleteAdapter.setDelete(false);
                    deleteAdapter.notifyDataSetChanged();
                    break;
                
                case FLAG_DELETE:
                    topAddHolder.setVisibility(View.GONE);
                    deleteBarHolder.setVisibility(View.VISIBLE);
                    deleteAdapter.setDelete(true);
                    deleteAdapter.notifyDataSetChanged();
                    // Selection is cleared after entering delete mode so that no earlier checks
                    // carry over.
                    deleteAdapter.clearState();
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    private void doEdit()
    {
    
    }
    
    private void doSaveRemarkName(int curIndex, String name)
    {
        
        // curIndex is an adapter position and must be a valid index into users.
        RemarkUserVO remarkUser = users.get(curIndex);
        remarkUser.setRemarkName(name);
        // 调修改方法
        UserInfoController controller = new UserInfoController(this);
        // Stored through UserInfoController, with no network task and no progress message.
        controller.insertOrUpdateRemarkUserInfo(remarkUser);
        deleteAdapter.clearState();
        showToastMessage("修改备注名成功", Toast.LENGTH_SHORT);
    }
    
    private void doSetAdmin(int curIndex)
    {
        RemarkUserVO remarkUser = users.get(curIndex);
        
        PowerMoveAsyncTask task = new PowerMoveAsyncTask(this, m_handler, curBaseInfo, users);
        // Parameters are session id, the target user's name and the MAC; POWER_MOVE_SUCC then
        // reruns initView.
        task.execute(new String[] {eaApp.getCurUser().getSessionId(), remarkUser.getUserName(),
            curBaseInfo.getDeviceMac()});
        
    }
    
    private void doAddNewUser(String userName)
    {
        // 当前用户手机号，邮箱
        String curUserPhone = curUser.getPhoneNumber();
        // The current user's name and phone number are compared with the entered value; a match
        // with either shows power_user_exit and starts no task.
        String curUserEmail = curUser.getUserName();
        // 非当前用户
        if ((!userName.equals(curUserEmail)) && (!userName.equals(curUserPhone)))
        {// 普通用户添加
            HashMap<String, Object> info = new HashMap<String, Object>();
            
            // An empty map sent as code 1 makes the handler show the progress dialog before the
            // grant request begins.
            EventManager.sendMsgToHandle(m_handler, 1, info);
            
            GrantUserAsyncTask task = new GrantUserAsyncTask(this, m_handler, users);
            // Grants the entered user with role "02"; the task is given the shared users list as
            // well.
            task.execute(new String[] {deviceMac, userName, eaApp.getCurUser().getSessionId(), "02"});
        }
        else
        {// 当前用户
            showToastMessage(getResources().getString(R.string.power_user_exit), Toast.LENGTH_SHORT);
        }
        
    }
    
    // 调用手机通讯录
    private void doStartSelectPerson()
    {
        try
        {
            Intent intent = new Intent();
            // ACTION_PICK on the contacts URI lets the user choose one contact; the result comes
            // back through onActivityResult.
            intent.setAction("android.intent.action.PICK");
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CONTACK);
        }
        catch (ActivityNotFoundException e)
        {
            // Both a missing picker app and any other launch failure show the same toast.
            showToastMessage(getResources().getString(R.string.power_phone_fail), Toast.LENGTH_SHORT);
        }
        catch (Exception e)
        {
            showToastMessage(getResources().getString(R.string.power_phone_fail), Toast.LENGTH_SHORT);
        }
        
    }
    
    // 提取手机通讯录
    @SuppressWarnings("deprecation")
    private String getContactPhone(Cursor cursor)
    {
        // Returns "" unless a matching number is found, so the caller sees empty for contacts
        // without one.
        String phoneResult = "";
        try
        {
            
            // The picked contact row tells whether the contact has any number before the phone
            // table is queried.
            int phoneColumn = cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER);
            int phoneNum = cursor.getInt(phoneColumn);
            String contactId;
            if (phoneNum > 0)
            {
                // 获得联系人的ID号
                int idColumn = cursor.getColumnIndex(Phone._ID);
                // The contact's _ID filters the phone rows that belong to this contact.
                contactId = cursor.getString(idColumn);
                
                // 获得联系人电话的cursor
                Cursor phones = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null,
                        null);
                
                // If the contact has no phone rows, nothing is read and the final return gives "".
                if (phones.moveToFirst())
                {
                    // 遍历所有电话号码
                    for (; !phones.isAfterLast(); phones.moveToNext())
                    {
                        int index = phones.getColumnIndex(Phone.NUMBER); // 手机号码
                        int typeindex = phones.getColumnIndex(Phone.TYPE); // 电话号码类型 home /
                        // mobile / work
                        int phone_type = phones.getInt(typeindex);
                        String phoneNumber = phones.getString(index);
                        // Only rows of type 2 are kept and a later one overwrites an earlier one;
                        // for example, rows of types 1, 2, 2 with numbers a, b, c return c.
                        switch (phone_type)
                        {
                            case 2:
                                phoneResult = phoneNumber;
                                break;
                            
                            default:
                                break;
                        }
                        
                    }
                    if (!phones.isClosed())
                    {
                        phones.close();
                    }
                    return phoneResult;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading shows a toast and returns whatever was found before it,
            // often "".
            Toast.makeText(this, getResources().getString(R.string.power_no_phone), 0).show();
        }
        return phoneResult;
    }
    
    private void changeDeleteBtnState()
    {
        int size = selectedIndexList.size();
        // The delete bar shows how many entries are selected, such as 2 for ["1","4"].
        deleteBarHolder.setDeleteText(size);
        
    }
    
    // 启动删除异步任务
    String firstSelectedName = "";
    
    /**
     * Both are set by startDelete; completeDelete compares firstSelectedName with the current user
     * to decide whether to leave the screen.
     */
    String firstSelectedIndex = "";
    
    private void startDelete()
    {
        // An empty selection does nothing, so confirming with nothing selected sends no request.
        if (selectedIndexList.size() > 0)
        {
            firstSelectedIndex = selectedIndexList.get(0);
            firstSelectedName = users.get(Integer.parseInt(firstSelectedIndex)).getUserName();
            // Only the first selected entry is checked; if it is the signed-in user, the device or
            // lamp itself is deleted and any other selected entries are ignored, for example
            // ["2","5"] with users[2] being the current user.
            if (curUser.getUserName().equals(firstSelectedName))
            {// 当前设备
                startDeleteDevice();
            }
            else
            {// 普通用户
                startDeleteUser();
            }
        }
    }
    
    // 删除普通用户
    private void startDeleteUser()
    {
        // 转化 selectedIndexList
        List<RemarkUserVO> deletelist = new ArrayList<RemarkUserVO>();
        for (String index : selectedIndexList)
        {
            int userIndex = Integer.parseInt(index);
            deletelist.add(users.get(userIndex));
        }
        
        // The task gets the shared users list and the string positions; its parameters are the MAC
        // and the session id.
        DeleteUsersAsyncTask task = new DeleteUsersAsyncTask(this,
            m_handler,
            users,
            selectedIndexList);
        task.execute(new String[] {curBaseInfo.getDeviceMac(), eaApp.getCurUser().getSessionId()});
        
    }
    
    // 删除当前设备
    private void startDeleteDevice()
    {
        // Type "01" deletes the inherited curDevice from the app's device list; any other type
        // deletes curLamp from the lamp list.
        if (curBaseInfo.getType().equals("01"))
        {
            // 删除当前设备
            List<DeviceInfoVO> list = new ArrayList<DeviceInfoVO>();
            list.add(curDevice);
            
            DeleteDeviceAsyncTask deleteTask = new DeleteDeviceAsyncTask(this,
                m_handler,
                eaApp.getDeviceList(),
                eaApp.getDeviceTreeSortInfoList(),
                list);
            deleteTask.execute(new String[] {curUser.getSessionId()});
        }
        else
        {
            // 删除当前灯
            List<LampInfoVO> list = new ArrayList<LampInfoVO>();
            list.add(curLamp);
            DeleteLampAsyncTask deleteTask = new DeleteLampAsyncTask(this,
                m_handler,
                eaApp.getLampList(),
                eaApp.getDeviceTreeSortInfoList(),
                list);
            deleteTask.execute(new String[] {curUser.getSessionId()});
        }
    }
    
    // 删除完成后动作
    private void completeDelete()
    {
        // 如果是删除设备，则结束界面. 同时管理页面也finish
        if (null != selectedIndexList && selectedIndexList.size() > 0
            && curUser.getUserName().equals(firstSelectedName))
        {
            // Removes the device screens from the activity container before finishing, since the
            // deleted device cannot be shown any more.
            ActivityContainer.getInstance().remove(AttachMainActivity.class);
            ActivityContainer.getInstance().remove(DeviceOperateActivity.class);
            doFinish();
        }
        else
        {
            // 删除用户则刷新界面
            deleteAdapter.setDelete(false);
            deleteAdapter.notifyDataSetChanged();
            deleteAdapter.clear();
            changeTopBarState(FLAG_ADD);
            userList.setRefreshable(true);
        }
        
    }
    
    /**
     * onSaved hides the keyboard and then adds the typed user, onApply sends an admin application
     * for this MAC, and onSelected opens the contact picker.
     */
    PowerTopAddViewHolder.OnAddButtonClickedListener onAddBtnClickListener = new PowerTopAddViewHolder.OnAddButtonClickedListener()
    {
        
        @Override
        public void onSaved(String name, TextView tv)
        {
            hideSoftInputWindow(tv);
            doAddNewUser(name);
        }
        
        @Override
        public void onAdded()
        {
        }
        
        @Override
        public void onCanceled()
        {
        }
        
        @Override
        public void onApply()
        {
            applyAdmin(curBaseInfo.getDeviceMac());
        }
        
        @Override
        public void onSelected()
        {
            doStartSelectPerson();
        }
        
    };
    
    /**
     * Cancel goes back to add mode; delete only starts after the user confirms the dialog, and the
     * negative button does nothing.
     */
    DeleteBarViewHolder.OnDeleteBtnClickedListener onDelBtnClickListener = new DeleteBarViewHolder.OnDeleteBtnClickedListener()
    {
        
        @Override
        public void onCancelClicked()
        {
            changeTopBarState(FLAG_ADD);
        }
        
        @Override
        public void onDeleteClicked()
        {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(PowerUserListActivity.this)
                .setPositiveButton(getResources()
                    .getString(R.string.device_config_lock_ok),
                    new DialogInterface.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startDelete();
                        }
                    })
                .setNegativeButton(getResources().getString(R.string.power_delete_cancel),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })
                .setMessage(getResources().getString(R.string.power_delete_tip))
                .setTitle(getResources().getString(R.string.common_delete_deleteStr))
                .create();
            dialog.show();
        }
        
    };
    
    /* ------------------------------------touch------------------------------------- */
    
    @Override
    public void onLeftImgBtnClicked()
    {
        // Goes back the same way as the back key, with the left-to-right animation.
        doFinish();
        setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }
    
    @Override
    public void onRightImgBtnClicked()
    {
        
    }
    
    @Override
    public void onLeftTextBtnClicked()
    {
        
    }
    
    // 跳到查看日志界面
    @Override
    public void onRightTextBtnClicked()
    {
        // Only users who pass validRole can open the log screen; opening it hides the badge and
        // resets the stored count to 0.
        if (validRole())
        {
            
            doStartActivity(this, UserLogActivity.class);
            badgeView.hide();
            // Operate type "01" clears the count on the device info; all other types on the device
            // whose users are listed (the lamp for "02").
            if (eaApp.getOperateType().equals("01"))
            {
                eaApp.getCurDeviceInfo().setLogCount(0);
            }
            else
            {
                curBaseInfo.setLogCount(0);
            }
            
        }
        
    }
    
    // 手机按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key finishes the screen with the same animation and returns false without
        // calling super, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            doFinish();
            setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 修改名称和转化权限回调函数
     */
    PowerUserListAdapter.OnModifyStateChangedListener modifyStateChangedListener = new PowerUserListAdapter.OnModifyStateChangedListener()
    {
        
        // Saves the remark name typed for the row at curPosition.
        @Override
        public void OnInputCompleted(int curPosition, String contentStr)
        {
            doSaveRemarkName(curPosition, contentStr);
        }
        
        @Override
        public void OnConvertPowerClicked(final int curPosition)
        {
            
            // The row's display title is built into the confirmation text; the transfer runs only
            // after the positive button.
            String userName = users.get(curPosition).getUserTitle();
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(PowerUserListActivity.this)
                .setPositiveButton(getResources()
                    .getString(R.string.device_config_lock_ok),
                    new DialogInterface.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            doSetAdmin(curPosition);
                        }
                    })
                .setNegativeButton(getResources().getString(R.string.power_delete_cancel),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })
                .setMessage(getResources().getString(R.string.power_conver_power1) + userName + "?")
                .setTitle(getResources().getString(R.string.power_conver_power_ok))
                .create();
            dialog.show();
        }
        
    };
    
    /** 刷新监听 */
    MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            // Pulling the list starts the same refresh task as initView, and loadData later ends
            // the refresh state.
            refreshUI();
        }
    };
    
    /** 长按：仅超级管理员弹出删除确认 */
    PowerUserListAdapter.OnPowerItemLongClickListener itemLongClickListener = new PowerUserListAdapter.OnPowerItemLongClickListener()
    {
        @Override
        public void onLongClick(String position)
        {
            // A long click always replaces the selection with the single pressed position, even
            // when no dialog follows.
            if (selectedIndexList == null)
            {
                selectedIndexList = new ArrayList<String>();
            }
            selectedIndexList.clear();
            selectedIndexList.add(position);
            String roleCode = curBaseInfo.getRoleCode();
            // Only role "01" gets the delete confirmation; with any other role the selection
            // changes and nothing else happens.
            if ("01".equals(roleCode))
            {
                android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(PowerUserListActivity.this)
                    .setPositiveButton(getResources()
                        .getString(R.string.device_config_lock_ok),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                startDelete();
                            }
                        })
                    .setNegativeButton(getResources().getString(R.string.power_delete_cancel),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        })
                    .setMessage(getResources().getString(R.string.power_delete_tip))
                    .setTitle(getResources().getString(R.string.common_delete_deleteStr))
                    .create();
                dialog.show();
            }
        }
    };
    
    /* --------------------------------listeners------------------------------ */
    
    private class NewMessageBroadcastReceiver extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 消息id
            String msgId = intent.getStringExtra("msgid");
            if (deleteAdapter != null)
            {
                // Redraws the rows when a chat message arrives, as long as the adapter exists.
                deleteAdapter.notifyDataSetChanged();
            }
            // 中止广播
            abortBroadcast();
        }
    }
    
    /** 消息回执BroadcastReceiver */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver()
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            
            // Looks up the conversation by sender and marks the acknowledged message, if found, as
            // acked; missing ones are skipped.
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null)
            {
                // 把message设为已回执
                EMMessage msg = conversation.getMessage(msgid);
                
                if (msg != null)
                {
                    
                    msg.isAcked = true;
                }
            }
            
            // The ack broadcast is also stopped here, whether or not the message was found.
            abortBroadcast();
        }
    };
    
}
