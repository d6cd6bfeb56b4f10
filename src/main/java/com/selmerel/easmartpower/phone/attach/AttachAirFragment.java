/*
 * Drives an air-conditioner remote screen. It loads learned key codes into a map grouped by mode
 * and then by temperature. It sends operate commands when a power button or a temperature entry is
 * tapped, and it runs a learning flow for new keys. studyStart builds a key at the next free
 * position and runs a study task; a success message opens the menu popup, the user's choice is
 * saved by an update task, and the save-success message merges the key into the map or refreshes
 * the power keys. Background tasks answer only through the message handler, so the view holders,
 * mKey2ValueMap and mCurKey2Value are shared between the listeners and the handler.
 */
package com.selmerel.easmartpower.phone.attach;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selmerel.asynctask.attach.OpControllerAsyncTask;
import com.selmerel.asynctask.attach.RefreshAttachAirKeyInfoAsyncTask;
import com.selmerel.asynctask.attach.StudyControllerAsyncTask;
import com.selmerel.asynctask.attach.UpdateKeyInfoAsyncTask;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.attach.air.AttachAirCenterViewHolder;
import com.selmerel.component.attach.air.AttachAirModelSwitchViewHolder;
import com.selmerel.component.attach.air.AttachAirStudyMenuViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirWindEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachAirFragment extends BaseControllerFragment {

  /**
   * Set by the menu listener before a save starts, and read when the save-success message arrives:
   * true sends saveButtonInfoComplete to the power-key refresh, false sends it to the map merge.
   */
  private boolean isPowerStudying;
  private AttachAirModelSwitchViewHolder mSwitchHolder;
  private AttachAirCenterViewHolder mCenterHolder;
  private ImageButton mModeBtn;
  private ImageButton mPowerOffBtn;
  private ImageButton mPowerOnBtn;
  private OpControllerAsyncTask opTask;
  protected AttachControllerKey2ValueVO mPowerOffKey2Value;
  protected AttachControllerKey2ValueVO mPowerOnKey2Value;
  /**
   * The key being learned. studyStart creates it, the study task fills its value, and
   * saveButtonInfo copies that value to its destination.
   */
  protected AttachControllerAirKey2ValueVO mCurKey2Value;
  /**
   * True during a guided walkthrough. onAction sets it; a finished or cancelled study, or an
   * unknown action, clears it.
   */
  private boolean mIsGuide;
  /**
   * Mode, then temperature as a string (for example "26"), then every key learned for that pair.
   * The lists are kept ordered by wind.
   */
  private Map<EAAirModelEnum, Map<String, List<AttachControllerAirKey2ValueVO>>> mKey2ValueMap;

  // 空调学习菜单选中监听
  private AttachAirStudyMenuViewHolder.OnAirSavedListener onAirSavedListener =
      new AttachAirStudyMenuViewHolder.OnAirSavedListener() {

        // Learned value goes to the power-on key. The guided path reports the STUDYCOMPLETE code
        // and leaves guide mode; the normal path notifies through the no-argument
        // changedStudyState.
        @Override
        public void onPowerOnClicked() {
          isPowerStudying = true;
          boolean wasGuide = mIsGuide;
          saveButtonInfo(null, 0, null, mPowerOnKey2Value);
          if (wasGuide) {
            changedStudyState(ActivityCodeUtil.STUDYCOMPLETE);
            mIsGuide = false;
          } else {
            changedStudyState();
          }
        }

        @Override
        public void onPowerOffClicked() {
          // Mirrors onPowerOnClicked, but targets the power-off key.
          isPowerStudying = true;
          boolean wasGuide = mIsGuide;
          saveButtonInfo(null, 0, null, mPowerOffKey2Value);
          if (wasGuide) {
            changedStudyState(ActivityCodeUtil.STUDYCOMPLETE);
            mIsGuide = false;
          } else {
            changedStudyState();
          }
        }

        @Override
        public void onModelAndTemp(EAAirModelEnum model, int temperature, EAAirWindEnum wind) {
          System.out.println("onModelAndTemp");
          boolean wasGuide = mIsGuide;
          isPowerStudying = false;
          saveButtonInfo(model, temperature, wind, null);
          if (wasGuide) {
            changedStudyState(ActivityCodeUtil.STUDYCOMPLETE);
            mActivity.get().doStartActivityForReq(mActivity.get(), AttachGuideStudyActivity.class,
                0, "airEnd", 0);
            mIsGuide = false;
          } else {
            changedStudyState();
          }
        }

        @Override
        public void onCancel() {
          // Callback is notified even when a study is cancelled.
          cancelStudy();
          changedStudyState();
        }

      };

  // model switch listener
  private AttachAirModelSwitchViewHolder.OnModelSelectedListener onModelSelectedListener =
      new AttachAirModelSwitchViewHolder.OnModelSelectedListener() {

        @Override
        public void onSelected(EAAirModelEnum model, boolean isEnable) {
          // Shows the temperature entries for the chosen mode. The isEnable flag is not used.
          mCenterHolder.setModel(model, mKey2ValueMap.get(model));
        }

      };

  // 空调温度选中
  private AttachAirCenterViewHolder.OnSelectModelListener onSelectModelListener =
      new AttachAirCenterViewHolder.OnSelectModelListener() {
        public void onSelected(AttachControllerKey2ValueVO key2Value) {
          // A tapped temperature entry is sent as a normal operate command, not a study.
          sendOperateCommond(key2Value, false);
        }
      };

  @Override
  protected void initMessageHandler() {
    // All background tasks post here. Any exception is caught and printed, so one bad message
    // cannot stop later messages from being handled.
    m_handler = mActivity.get().new MessageHandler() {
      @Override
      public void handleMessage(Message msg) {
        try {
          int what = msg.what;
          Bundle data = msg.getData();
          String str = null;
          switch (what) {
            case ConstantInterface.USER_OFFLINE:
              // 系统账号在其它处登陆
              str = data.getString("msg");
              mActivity.get().showLogout(str);
              break;
            // 加载菜单完成后调用初始化界面
            case ConstantInterface.ATTACH_REFRESH_SUCC:
              loadInitDateComplete();
              break;

            // 加载菜单完成后调用初始化界面
            case 566:
              mActivity.get().disProgressDialogWithoutToast("");
              initNoPosition(mCurSettingInfo);
              initView(mContentView.get());
              break;

            case 17:
              mActivity.get().showProgressDialog("");
              break;
            case 339:
              str = data.getString("msg");
              mActivity.get().dismissProgressDialog(str);
              break;
            case ConstantInterface.CONTROLLER_STUDY_SUCC:
              // Study succeeded; the next step is the menu where the user names the learned key.
              studyComplete(true);
              break;
            case ConstantInterface.CONTROLLER_STUDY_FAIL:
              str = data.getString("msg");
              mActivity.get().showToastMessage(str, 1);
              studyComplete(false);
              changedStudyState();
              break;
            case ConstantInterface.CONTROLLER_SAVENAME_SUCC:
              // Fires after an UpdateKeyInfoAsyncTask reports success.
              saveButtonInfoComplete();
              break;
            default:
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

  }

  protected void loadInitDateStart() {
    // 加载空调各状态的各个按键的key-value
    mKey2ValueMap = new HashMap<EAAirModelEnum, Map<String, List<AttachControllerAirKey2ValueVO>>>();
    RefreshAttachAirKeyInfoAsyncTask task =
        new RefreshAttachAirKeyInfoAsyncTask(mActivity.get(), m_handler, mKey2ValueMap,
            mCurKey2Values, null);
    task.execute();
  }

  protected void loadInitDateComplete() {

    mSwitchHolder.initData(mKey2ValueMap);
    if (mKey2ValueMap.size() > 0) {

      // HashMap iteration order is unspecified, so which mode is shown first is not fixed.
      EAAirModelEnum model = mKey2ValueMap.entrySet().iterator().next().getKey();
      mSwitchHolder.doValid(model, true);
      mCenterHolder.setModel(model, mKey2ValueMap.get(model), true);
    } else if (mPowerOffKey2Value != null && mPowerOffKey2Value.getValue() == null
        && mPosition == eaApp.getCurControllerSelectedIndex()
        && !AttachManager.isContainsController(mCurSettingInfo.getCode(), eaApp
            .getControllers())
        && isInit("guide_air")) {
      // Nothing learned yet: the power-off key has no value, this fragment is the selected
      // controller, the controller is not in the app's list, and isInit allows the guide. When all
      // hold, the guided study is launched with "air".
      mActivity.get().doStartActivityForReq(mActivity.get(), AttachGuideStudyActivity.class, 0,
          "air", 0);
    }
  }

  @Override
  public void onStateChanged(Message msg) {


  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.v("BaseControllerFragment", "onCreate");
    // Base-class data setup runs before onCreateView, which reads mCurKey2Values through
    // validPowerKey2Value.
    initData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is created only in initView, so this relies on onCreateView having run.
    mSwitchHolder.clear();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    Log.v("BaseControllerFragment", "onCreateView");
    View layoutView =
        inflater.inflate(R.layout.attach_controller_air_main_cp, container, false);
    // Held weakly. showWindow and the handler's rebuild read the view through this reference.
    mContentView = new WeakReference<View>(layoutView);
    // initView also starts the background key load, so each view creation triggers a load.
    initView(layoutView);
    return layoutView;
  }

  private void initView(View parent) {
    // Holders are re-created on every call; the listeners are attached to the new instances
    // further down.
    mCenterHolder = new AttachAirCenterViewHolder(parent);
    mSwitchHolder = new AttachAirModelSwitchViewHolder(parent);
    mModeBtn = (ImageButton) parent.findViewById(R.id.attach_control_air_more);

    popWindow = new EAStudyPopWindow(parent.getContext());
    popWindow.setOnAirSavedListener(onAirSavedListener);
    popWindow.setOnStudyPopWindowListener(onStudyPopWindowListener);
    mSwitchHolder.setOnModelSelectedListener(onModelSelectedListener);

    mPowerOffBtn = (ImageButton) parent.findViewById(R.id.attach_control_air_power_off);
    mPowerOnBtn = (ImageButton) parent.findViewById(R.id.attach_control_air_power_on);
    mPowerOffBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Center display switches to its off state before the command is sent; it does not wait
        // for the result.
        mCenterHolder.setPowerOff();
        sendOperateCommond(mPowerOffKey2Value, false);
      }
    });
    mPowerOnBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCenterHolder.setPowerOn();
        sendOperateCommond(mPowerOnKey2Value, false);
      }
    });
    mModeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	mActivity.get().doStartActivityForResult(mActivity.get(), AttachAirRecordListActivity.class,0);
      }
    });
    mCenterHolder.setOnSelectModelListener(onSelectModelListener);
    // Must run after the power buttons are found, because it updates their state.
    validPowerKey2Value();
    // Loading starts only after the holders exist, because the completion handler writes into
    // them.
    loadInitDateStart();

  }

  private void validPowerKey2Value() {
    // First match wins. A key matches if it sits at position 0 or its name contains "power_off",
    // so a position-0 key is taken even if it has another name.
    if (mPowerOffKey2Value == null) {
      AttachControllerKey2ValueVO tempVO = null;
      for (int i = 0; i < mCurKey2Values.size(); i++) {
        tempVO = mCurKey2Values.get(i);
        if ((tempVO.getPosition() == 0 || tempVO.getKey().contains("power_off"))) {
          mPowerOffKey2Value = tempVO;
          break;
        }
      }
    }

    // Same search for power-on: position 1 or a name containing "power_on".
    if (mPowerOnKey2Value == null) {
      AttachControllerKey2ValueVO tempVO = null;
      for (int i = 0; i < mCurKey2Values.size(); i++) {
        tempVO = mCurKey2Values.get(i);
        if ((tempVO.getPosition() == 1 || tempVO.getKey().contains("power_on"))) {
          mPowerOnKey2Value = tempVO;
          break;
        }
      }
    }
    if (mPowerOffKey2Value != null) {
      AttachManager.validButtonState(mPowerOffKey2Value, mPowerOffBtn, 0);
    } else {
      // No stored key was found, so a placeholder with key "power", position 0 and code "03" is
      // made. This keeps the field non-null for clicks and for saveButtonInfo.
      mPowerOffKey2Value = new AttachControllerKey2ValueVO();
      mPowerOffKey2Value.setKey("power");
      mPowerOffKey2Value.setPosition(0);
      mPowerOffKey2Value.setCode("03");
      AttachManager.validButtonState(mPowerOffKey2Value, mPowerOffBtn, 0);
    }

    if (mPowerOnKey2Value != null) {
      AttachManager.validButtonState(mPowerOnKey2Value, mPowerOnBtn, 0);
    } else {
      // Placeholder for power-on: key "powerOn", position 1.
      mPowerOnKey2Value = new AttachControllerKey2ValueVO();
      mPowerOnKey2Value.setKey("powerOn");
      mPowerOnKey2Value.setPosition(1);
      mPowerOnKey2Value.setCode("03");
      AttachManager.validButtonState(mPowerOnKey2Value, mPowerOnBtn, 0);
    }
  }

  @Override
  public void convertStudyState(boolean convertType) {
    super.convertStudyState(convertType);

    // Only a true convertType starts learning; false is left to the base class.
    if (convertType) {
      studyStart();
    }
  }

  protected void sendStudyCommond() {
    if (!isAttachEmpty()) {
      sendStudyCommond(mCurKey2Value);
    }
  }

  protected void sendStudyCommond(AttachControllerKey2ValueVO key2Value) {

    // With no attachment, the popup is closed and no study task runs.
    if (isAttachEmpty()) {
      dismissWindow();
    } else {
      studyTask =
          new StudyControllerAsyncTask(getActivity(), m_handler, eaApp.getCurBaseInfo(),
              key2Value, mCurSettingInfo);
      if (eaApp.getCurBaseInfo() != null && "11".equals(eaApp.getCurBaseInfo().getType())) {
        // wifi添加控制方式
        studyTask.setSocket(true);
      }
      studyTask.execute();
    }

  }

  public void studyStart() {

    // In guided mode, no window is shown here; studyComplete shows it after success.
    if (!mIsGuide) {
      showLoadingWindow();
      showWindow();
    }

    List<AttachControllerKey2ValueVO> sortedKey2Values =
        new ArrayList<AttachControllerKey2ValueVO>();
    sortedKey2Values.addAll(mCurKey2Values);
    // Sorts by position, highest first. If a comparison throws, the result defaults to 1.
    Collections.sort(sortedKey2Values, new Comparator<AttachControllerKey2ValueVO>() {
      @Override
      public int compare(AttachControllerKey2ValueVO arg0,
          AttachControllerKey2ValueVO arg1) {
        int result = 1;
        try {
          result = Integer.valueOf(arg1.getPosition()).compareTo(arg0.getPosition());
        } catch (Exception e) {
        }
        return result;
      }
    });

    // Highest existing position plus one. For example, positions 0, 1 and 5 give 6. This avoids
    // overwriting a stored key.
    int position = sortedKey2Values.get(0).getPosition() + 1;
    mCurKey2Value = new AttachControllerAirKey2ValueVO();
    mCurKey2Value.setCode(mCurSettingInfo.getCode());
    mCurKey2Value.setSettingId(mCurSettingInfo.getId());
    mCurKey2Value.setPosition(position);
    sendStudyCommond();
  }

  @Override
  public void studyComplete(boolean isSucc) {
    if (isSucc) {
      // Shown here in guided mode, because studyStart skipped it there.
      if (mIsGuide) {
        showWindow();
      }

      showMenuWindow();// 空调学习完成后显示
      if (onStudyCompleteListener != null) {
        onStudyCompleteListener.onSucc();
      }

    } else {
      // On failure, the popup is closed instead of switching to the menu.
      popWindow.dismiss();
      if (onStudyCompleteListener != null) {
        onStudyCompleteListener.onFail();
      }

    }
  }

  public void saveButtonInfo(EAAirModelEnum model, int temperature, EAAirWindEnum wind,
      AttachControllerKey2ValueVO key2Value) {
	  // A null model means a power key. That key receives the learned value from mCurKey2Value,
	  // and mCurKey2Value itself is not saved.
	  popWindow.dismiss();
    if (model == null) {
      key2Value.setValue(mCurKey2Value.getValue());
      UpdateKeyInfoAsyncTask task =
          new UpdateKeyInfoAsyncTask(mActivity.get(), m_handler, key2Value, null, eaApp.getCurControllerInfo());
      task.execute("");
    } else {
      // The key name is derived by AttachManager from mode, temperature and wind. The mode, wind
      // and temperature are also stored on the object, because saveButtonInfoComplete files it by
      // mode and temperature.
      mCurKey2Value.setKey(AttachManager.getKey(model, temperature, wind));
      mCurKey2Value.setValue(mCurKey2Value.getValue());
      mCurKey2Value.setModel(model);
      mCurKey2Value.setWind(wind);
      mCurKey2Value.setTemperature(temperature);
      UpdateKeyInfoAsyncTask task =
          new UpdateKeyInfoAsyncTask(mActivity.get(), m_handler, mCurKey2Value, null, eaApp.getCurControllerInfo());
      task.execute("");
    }
    // This toast appears as soon as the task starts, not when its result message arrives.
    mActivity.get().showToastMessage(getString(R.string.controller_study_succ),
        1);

  }

  @SuppressWarnings({"unlikely-arg-type"})
  protected void saveButtonInfoComplete() {
    if (isPowerStudying) {
      // Power keys are stored in mCurKey2Values, not in the map, so this only re-checks the power
      // buttons.
      validPowerKey2Value();
    } else {
      EAAirModelEnum model = mCurKey2Value.getModel();
      String temp = String.valueOf(mCurKey2Value.getTemperature());

      // Merges the saved key into mode, then temperature, then list. Missing levels are created,
      // and a key already in the list (by equals) is not added twice.
      if (mKey2ValueMap.containsKey(model)) {
        if (!mKey2ValueMap.get(model).containsKey(temp)) {
          mKey2ValueMap.get(model).put(temp, new ArrayList<AttachControllerAirKey2ValueVO>());
        }
        List<AttachControllerAirKey2ValueVO> key2Values = mKey2ValueMap.get(model).get(temp);
        if (!key2Values.contains(mCurKey2Value)) {
          key2Values.add(mCurKey2Value);
          sortKey2Value(key2Values);
        }
      } else {
        List<AttachControllerAirKey2ValueVO> key2Values =
            new ArrayList<AttachControllerAirKey2ValueVO>();
        key2Values.add(mCurKey2Value);
        Map<String, List<AttachControllerAirKey2ValueVO>> map =
            new HashMap<String, List<AttachControllerAirKey2ValueVO>>();
        map.put(temp, key2Values);
        mKey2ValueMap.put(model, map);
      }
      // The center view is re-bound to the updated mode with the new key passed in, and that mode
      // is marked valid in the switch.
      mCenterHolder.setModel(model, mKey2ValueMap.get(model), mCurKey2Value);
      mSwitchHolder.doValid(model);
    }

  }

  // key2value带风速的排序
  private void sortKey2Value(List<AttachControllerAirKey2ValueVO> key2Values) {
    // Compares wind enums, which Enum.compareTo orders by declaration position.
    Collections.sort(key2Values, new Comparator<AttachControllerAirKey2ValueVO>() {
      @Override
      public int compare(AttachControllerAirKey2ValueVO arg0, AttachControllerAirKey2ValueVO arg1) {
        return arg0.getWind().compareTo(arg1.getWind());
      }
    });
  }

  public void showWindow() {
    // Shows the popup anchored to the fragment's root view.
    popWindow.showAtLocation(mContentView.get(), 81, 0, 0);

  }

  public void showLoadingWindow() {
    popWindow.showLoadingView();
  }

  public void showMenuWindow() {
    popWindow.showAirStudyMenu();
  }

  @Override
  public void changedStudyState() {
    if (mCallBack != null) {
      Message msg = Message.obtain();
      Bundle bundle = new Bundle();
      bundle.putInt("controller_key", ActivityCodeUtil.STUDYCOMPLETE);
      msg.setData(bundle);
      mCallBack.onChanged(msg);
    }
  }


  @Override
  public void cancelStudy() {
    super.cancelStudy();
    mIsGuide = false;
    // Stores the guide flag as false so the guide does not start on its own again.
    saveInitInfo("guide_air", false);
  }

  @Override
  public void onAction(String action, String scname) {
    // Every action first enters guided mode; only the final branch leaves it.
    mIsGuide = true;
    // Matches when action is a substring of "studyloading", such as "study" or "loading", not only
    // the full word.
    if ("studyloading".contains(action)) {
      studyStart();
    } else if ("start".equals(action)) {
      changedStudyState(ActivityCodeUtil.STUDYSTART);
    } else if ("continue".equals(action)) {
      // The menu is placed at the guide title's screen position. If no view has that tag, nothing
      // is shown.
      View view = mActivity.get().getContentView().findViewWithTag("guide_title");
      if (view != null) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popWindow.showAirInitMenu(location);
      }
    } else {
      // Any other action ends the guide and stores the flag as false.
      saveInitInfo("guide_air", false);
      mIsGuide = false;
    }
  }



}
