/*
 * Drives the operating screen for one lamp: switching it on and off, changing its color and
 * brightness, keeping a list of saved colors, and opening its alarm, attachment and other pages.
 * User actions come in through the holder's listener, onColorChange. They start async tasks that
 * post their results to m_handler, and the handler's switch then refreshes the holder's views.
 * mCurLampInfo, color_default_list, isVibrating and isTouch are shared between these paths.
 * validRole decides whether lamp and color data are fetched, and validRoleAttach decides whether
 * most menu pages may open.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.asynctask.lamp.AddLampColorAsyncTask;
import com.selmerel.asynctask.lamp.DeleteLampColorAsyncTask;
import com.selmerel.asynctask.lamp.LampGetInfraredAsyncTask;
import com.selmerel.asynctask.lamp.OperateLampAsyncTask;
import com.selmerel.asynctask.lamp.RefreshLampAsyncTask;
import com.selmerel.asynctask.lamp.RefreshLampColorAsyncTask;
import com.selmerel.base.BaseDeviceFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.component.lamp.LampOperateHolder;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerListActivity;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.attach.AttachMethaneActivity;
import com.selmerel.easmartpower.phone.attach.AttachSomkeActivity;
import com.selmerel.easmartpower.phone.attach.BodyinfraredActivity;
import com.selmerel.easmartpower.phone.attach.GasAlarmActivity;
import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;
import com.selmerel.utils.ColorUtil;
import com.selmerel.utils.ReverseColorUtil;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampInfrareInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LampOperateFragment extends BaseDeviceFragment {
	private LampOperateHolder opHolder;
	private String attachType = null;
	private Vibrator vibrator;
	/**
	 * True from the moment a switch request is sent in operateStart until operateComplete runs.
	 * onShake and onStateChanged only vibrate while it is set.
	 */
	private boolean isVibrating;
	/**
	 * True while the user's own color change is in effect. While it is set, onDataChanged skips
	 * refreshComplete, so outside data cannot overwrite the picker. It is cleared 5 s after a
	 * color operation completes.
	 */
	private boolean isTouch = false;
	/**
	 * One list instance is shared: the holder gets it here, the refresh task fills it, and
	 * deleteColorStart indexes into it. Replacing the reference would break the link between them.
	 */
	private ArrayList<LampColorVO> color_default_list;
	HorizontalScrollView hScrollView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLampData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lamp_operate_page_cp, container,
				false);
		mContentView = new WeakReference<View>(v);
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		onLoadData();
	}

	protected void initView(View v) {
		// The list and the vibrator must exist before the holder is built, because the holder
		// keeps the list and initComplete uses opHolder.
		color_default_list = new ArrayList<LampColorVO>();
		vibrator = (Vibrator) mActivity.get().getSystemService(
				Context.VIBRATOR_SERVICE);
		opHolder = new LampOperateHolder(mActivity.get(), v,
				eaApp.getTemplateFolder(), eaApp.getImgDir(), curUser,color_default_list);
		opHolder.setOnLampColorChangeListener(onColorChange);
		hScrollView= (HorizontalScrollView)v.findViewById(R.id.linear_menu_HoScroll);
		initComplete();
		// Visitors and role code "03" never fetch saved colors.
		if(validRole()) {
			refreshColorStart();
		}
		// The scroll is reset after a 200 ms delay instead of at once, so it runs after the view
		// has been laid out.
		m_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				hScrollView.smoothScrollTo(0, 0);
			}
		}, 200);
		// Clears the new-device flag and stores the lamp again. Any failure is ignored, so the
		// screen still opens.
		try {
			eaApp.getCurLampInfo().setNewDevice(false);
			LampInfoController lampCon = new LampInfoController(mActivity.get());
			lampCon.updateLampInfo(mCurLampInfo);
		} catch (Exception e) {
		}

	}
	@Override
	public boolean validRole() {
		// Returns false for the visitor user name or role code "03", and gives no feedback. A null
		// role code counts as allowed. It is the same test as validRoleAttach, which also shows a
		// toast.
		boolean isValid = true;
		String userName = curUser.getUserName();
		String roleCode = mCurLampInfo.getRoleCode();
		if (RoleEnum.visitor.toString().equals(userName)) {
			isValid = false;
		} else if ("03".toString().equals(roleCode)) {
			isValid = false;
		}
		return isValid;
	}
	
	private boolean validRoleAttach() {
		boolean isValid = true;
		String userName = curUser.getUserName();
		String roleCode = mCurLampInfo.getRoleCode();
		if (RoleEnum.visitor.toString().equals(userName)) {
			isValid = false;
			mActivity.get().showToastMessage(R.string.device_main_unregisterTip, Toast.LENGTH_LONG);
		} else if ("03".toString().equals(roleCode)) {
			isValid = false;
			mActivity.get().showToastMessage(R.string.device_list_visitorTip, Toast.LENGTH_LONG);
		}
		return isValid;
	}
	
	@Override
	public void valid() {
		super.valid();
		validRoleAttach();
	}
	@Override
	public void onLoadData() {
		// Runs on every resume, so lamp state is fetched again each time the page becomes visible.
		// This happens only for allowed roles.
		if(validRole()) {
			refreshLampStateStart();
		}
		try {
			eaApp.getCurLampInfo().setNewDevice(false);
			LampInfoController lampCon = new LampInfoController(mActivity.get());
			lampCon.updateLampInfo(mCurLampInfo);
		} catch (Exception e) {
		}
	}

	// 刷新灯具颜色
	private void refreshColorStart() {
		// The handler's LAMP_GETCOLOR case calls refreshColorComplete, which passes the shared
		// list to the holder.
		RefreshLampColorAsyncTask refreshColorTask = new RefreshLampColorAsyncTask(mActivity.get(), m_handler,curUser,color_default_list);
		refreshColorTask.execute(curUser.getSessionId(), "3");
	}

	public void refreshColorComplete() {
		opHolder.refreshColorComplete(color_default_list);
	}

	// 添加颜色
	public void addColor(int color, int light) {
		EALightColorInfo colorInfo = new EALightColorInfo();
		// The menu color and brightness are turned into a color record by ColorUtil. The handler's
		// 5 or 309 case fetches the color list again.
		colorInfo = ColorUtil.getColorValue(color, light);
		AddLampColorAsyncTask addColorTask = new AddLampColorAsyncTask(mActivity.get(), m_handler,colorInfo,curUser);
		addColorTask.execute(curUser.getSessionId(), "3");
	}
	
	//删除颜色
	public void deleteColorStart(int position) {
		// position indexes color_default_list, so it must be inside the list's current size, or
		// get throws. Only that one color's identity is sent.
		List<String> identityList= new ArrayList<String>();
		identityList.add(color_default_list.get(position).getIdentity());
		List<LampColorVO> selectedColors= new ArrayList<LampColorVO>();
		selectedColors.add(color_default_list.get(position));
		DeleteLampColorAsyncTask deleteColorTask = new DeleteLampColorAsyncTask(mActivity.get(), m_handler,identityList,selectedColors);
		deleteColorTask.execute(curUser.getSessionId());
	
	}

	// 刷新灯具属性
	public void refreshLampStateStart() {
		RefreshLampAsyncTask opTask = new RefreshLampAsyncTask(mActivity.get(),
				m_handler, mCurLampInfo);
		opTask.execute(curUser.getSessionId());
	}

	// 属性初始化
	public void initComplete() {
		// "01" means on and "02" means off, the same codes operateStart sends. Only the first
		// attachment's type sets the attachment icon, and "" means there are none. refreshComplete
		// repeats this and also updates the title.
		String curFlag;
		if (mCurLampInfo.isTurnOn()) {
			curFlag = "01";
		} else {
			curFlag = "02";
		}
		List<AttachmentInfo> attachList = mCurLampInfo.getAttachmentList();
		if(attachList != null && attachList.size()>0) {
			attachType = attachList.get(0).getType();
		} else {
			attachType="";
		}
		opHolder.reLoadData(mCurLampInfo);
		opHolder.setAttachImg(attachType);
		opHolder.setOnLineState(mCurLampInfo.getDeviceState(), curFlag,validRole());
		isTouch=opHolder.isOperate();
		
	}

	public void refreshComplete() {
		String curFlag;
		if (mCurLampInfo.isTurnOn()) {
			curFlag = "01";
		} else {
			curFlag = "02";
		}
		List<AttachmentInfo> attachList = mCurLampInfo.getAttachmentList();
		if(attachList != null && attachList.size()>0) {
			attachType = attachList.get(0).getType();
		} else {
			attachType="";
		}
		opHolder.reLoadData(mCurLampInfo);
		opHolder.setAttachImg(attachType);
		opHolder.setOnLineState(mCurLampInfo.getDeviceState(), curFlag,validRole());
		opHolder.setChangeTitle();
		isTouch=opHolder.isOperate();
	}

	// 获取灯具显示颜色
	public int getCurDisplayColor() {
		// The parsed color info is cached on the lamp the first time it is needed. The lamp type
		// decides how it is read: "3" is full color, "2" is two channels, and "1" is one channel.
		// Any other type returns 0.
		LampInfoVO lampInfo = mCurLampInfo;
		String model = lampInfo.getLampType();
		int curDisplayColor = 0;
		if (lampInfo.getColorInfo() == null) {
			lampInfo.setColorInfo(lampInfo.getStringToObject(lampInfo.getColor()));
		}
		if (model.equals("3")) {
			LampColorInfoVO lampColor = ColorUtil.getThreeColor(lampInfo.getColorInfo());
			int curColor = Color.rgb(lampColor.getRed(),lampColor.getGreen(), lampColor.getBlue());
			int r = Color.red(curColor);
			int g = Color.green(curColor);
			int b = Color.blue(curColor);
			// A three-color value becomes an RGB int, then a hue angle, and the display color is
			// looked up from that angle.
			float unit = ReverseColorUtil.getAngle(r, g, b);
			curDisplayColor = ColorUtil.getDisplayColor(unit);
		} else if (model.equals("2")) {
			int[] colors = ColorUtil.getDoubleDefaultValue(lampInfo.getColorInfo());
			int[] values = ColorUtil.getDoubleColorInfo(lampInfo.getColorInfo());
			curDisplayColor = ColorUtil.getDoubleCurColor(mActivity.get(),values, colors);
		} else if (model.equals("1")) {
			curDisplayColor = ColorUtil.getSingleDefaultColorValue(lampInfo.getColorInfo());
		}

		return curDisplayColor;
	}

	// 前后台操作
	public void operateStart(String docode) {
		// An offline lamp only gets a toast, and nothing is sent.
		if (!mCurLampInfo.getDeviceState()) {
			mActivity.get().showToastMessage(ResourcesUtil.getString(mActivity.get(), R.string.devicelist_toast_offline), Toast.LENGTH_SHORT);
			return;
		}
		List<String> macs = new ArrayList<String>();
		macs.add(mCurLampInfo.getDeviceMac());
		String ssid = NetWorkUtil.getWifiSSID(mActivity.get());
			// 1.操开关，模式，关闭，振动

		if (docode.contains("01") || docode.contains("02")) {
			vibrator.vibrate(100);
		}
		
		// isVibrating is the only guard against sending a second operate request while one is
		// still pending. It is set here and cleared only in operateComplete, so a request whose
		// completion message (OPERATE_SUCC) never arrives leaves every later switch or shake blocked.
		if (!isVibrating) {
			isVibrating = true;
			if (docode.equals("01")) {
				voice();
			} else if (docode.equals("02")) {
				voice();
			}
			OperateLampAsyncTask opTask = new OperateLampAsyncTask(mActivity.get(), m_handler, macs, eaApp.getLampList(),mCurLampInfo.getColorInfo());
			opTask.execute(docode, curUser.getSessionId(), ssid, eaApp.getPhoneInfo().getImseCode());
		}

	}
	
	public void voice() {
		PlayVoiceAsyncTask task = new PlayVoiceAsyncTask(mActivity.get(), m_handler);
		task.execute();
	}

	// 前后台颜色操作
	public void operateColorStart(String docode, EALightColorInfo color) {
		// Unlike operateStart, this has no isVibrating guard, so color changes can be sent back to
		// back. Setting isTouch blocks outside refreshes while the user drags.
		if (!mCurLampInfo.getDeviceState()) {
			mActivity.get().showToastMessage(ResourcesUtil.getString(mActivity.get(), R.string.devicelist_toast_offline),Toast.LENGTH_SHORT);
			return;
		}
		isTouch =true;
		List<String> macs = new ArrayList<String>();
		macs.add(mCurLampInfo.getDeviceMac());
		String ssid = NetWorkUtil.getWifiSSID(mActivity.get());
			OperateLampAsyncTask opTask = new OperateLampAsyncTask(mActivity.get(), m_handler, macs, eaApp.getLampList(),color);
			opTask.execute(docode, curUser.getSessionId(), ssid, eaApp.getPhoneInfo().getImseCode());
	}

	/**
	 * Called from the OPERATE_SUCC message with the message's "msg" code. For a switch code, the
	 * holder is redrawn from the updated lamp. For "05", which color changes send, the holder is
	 * left as it is and isTouch is reset 5000 ms later on a Timer thread. isVibrating is cleared
	 * in both cases.
	 */
	private void operateComplete(String decode) {
		boolean isOnline;
		String s;
		if (!decode.equals("05")) {
			if (mCurLampInfo.isTurnOn()) {
				s = "01";
			} else {
				s = "02";
			}
			isOnline = mCurLampInfo.getDeviceState();
			opHolder.reLoadData(mCurLampInfo);
			opHolder.setOnLineState(isOnline, s,validRole());
			opHolder.operateState(isOnline, s);
		} else {
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isTouch =false;
				}
			};
			Timer timer = new Timer();
			timer.schedule(task, 5000);
		}
		
		isVibrating = false;
	}

	@Override
	protected void initMessageHandler() {
		// Message codes: 1 shows progress; 2 redraws after a state refresh; 4 and NETWORK_ERROR
		// close the dialog with the message; 5 and 309 fetch saved colors again; USER_OFFLINE logs
		// out; OPERATE_SUCC ends an operation; LAMP_GETINFRARED opens the infrared page;
		// LAMP_GETCOLOR shows the colors. Exceptions inside these cases are ignored.
		m_handler = mActivity.get().new MessageHandler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String info = data.getString("msg");
				switch (what) {
				case 1:
					mActivity.get().showProgressDialog(data);
					break;
				// 灯具上下线状态改变
				case 2:
					try {
						mActivity.get().dismissProgressDialog("");
						refreshComplete();
					} catch (Exception e) {
					}
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					mActivity.get().dismissProgressDialog(info);
					break;
				// 刷新灯具颜色
				case 5:
				case 309:
					try {
						mActivity.get().dismissProgressDialog("");
						refreshColorStart();
					} catch (Exception e) {
					}
					break;
				case ConstantInterface.USER_OFFLINE:
					mActivity.get().showLogout(info);
					break;
				// 操作灯具完成
				case ConstantInterface.OPERATE_SUCC:
					String errorInfo = data.getString("ret");
					// A non-empty "ret" is shown as an error. operateComplete still runs, so
					// isVibrating is cleared even when the operation failed.
					if (!StringSplitterUtil.isNullOrEmpty(errorInfo)) {
						mActivity.get().dismissProgressDialog(errorInfo);
					} else {
						info = data.getString("msg");
						Log.i("tag", "OPERATE_SUCC");
					}
					operateComplete(info);
					break;
				case ConstantInterface.LAMP_GETINFRARED:
					try {
						mActivity.get().dismissProgressDialog("");
						openBodyInfrared();
					} catch (Exception e) {

					}
					break;
				// 刷新灯具颜色完成
				case ConstantInterface.LAMP_GETCOLOR:
					try {
						mActivity.get().dismissProgressDialog("");
						refreshColorComplete();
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
	 * Builds the color record to send, by lamp type. For type "2", each channel's value comes from
	 * the holder's picker. A channel value above 1 divides the brightness: brightness 200 with
	 * value 3 gives 200/3 = 66 by integer division, written as the hex for 66. Values of 0 or 1
	 * use the brightness unchanged. An unknown type returns an empty record.
	 */
	public EALightColorInfo getColor(int curColor, int curLight) {
		EALightColorInfo color = new EALightColorInfo();
		String model = mCurLampInfo.getLampType();
		if (model.equals("3")) {
			color = ColorUtil.getColorValue(curColor, curLight);
		} else if (model.equals("2")) {
			int[] values = opHolder.colorPandView.getDoubleColor();
			String colors[] = new String[2];
			for (int i = 0; i < values.length; i++) {
				if (values[i] > 1) {
					colors[i] = ColorUtil.getHexString((int) Math.rint(curLight/ values[i]));
				} else {
					colors[i] = ColorUtil.getHexString(curLight);
				}
			}
			color = ColorUtil.setDoubleColorInfo(mCurLampInfo.getColorInfo(),colors);
		} else if (model.equals("1")) {
			color = ColorUtil.setSingleColorInfo(mCurLampInfo.getColorInfo(),curLight);
		}
		return color;
	}

	private LampOperateHolder.OnLampColorChangeListener onColorChange = new LampOperateHolder.OnLampColorChangeListener() {

		@Override
		public void onLampColorChange(int curColor, int curLight) {
			// Colors close to white are sent as pure white. Code "05" marks the request as a color
			// change, which operateComplete handles.
			if (ColorUtil.isNearWhite(curColor)) {
				curColor = Color.WHITE;
			}

			operateColorStart("05", getColor(curColor, curLight));

		}
		
		@Override
		public void onChangeTopBg(int color) {
			changeTitleBg(color);
		}

		@Override
		public void onMenuClick(int position) {
			// The lamp's position is stored first, so the page that opens knows which lamp it is
			// for. Case 0, attachments, skips the role check. The other cases refuse visitors and
			// role "03" with a toast.
			int selectedId = eaApp.getLampPosition(mCurLampInfo);
			eaApp.setCurLampSelectedIndex(selectedId);
			switch (position) {
			case 0:
				setCurAttachInfo();
				break;
			case 1:
				if(validRoleAttach()) {
					mActivity.get().doStartActivity(mActivity.get(), LampAlarmTreeListActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
				}
				break;
			case 2:
				if(validRoleAttach()) {
					mActivity.get().doStartActivityForResult(mActivity.get(), LampEditActivity.class, -1);
				}
				break;
			case 3:
				if(validRoleAttach()) {
					RefreshBodyInfrared();
				}
				break;
			case 4:
				if(validRoleAttach()) {
					mActivity.get().doStartActivity(mActivity.get(), LampRespireListActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
				}
				break;
			case 5:
				if(validRoleAttach()) {
					mActivity.get().doStartActivity(mActivity.get(), LampTeleActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
				}
				break;
			case 6:
				if(validRoleAttach()) {
					mActivity.get().doStartActivity(mActivity.get(), LampSmsActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onChangePage(boolean isChange) {
			// true moves toward index 0 and is ignored on the first page. false moves toward the
			// last page and is ignored there. With 3 pages, lastPageId is 2.
			if(isChange) {
				if(eaApp.getCurBaseSelectedIndex()!=0) {
					ChangePage(isChange);
				}
			} else {
				int lastPageId= eaApp.getAllBaseInfoList().size()-1;
				if(eaApp.getCurBaseSelectedIndex()!=lastPageId ) {
					ChangePage(isChange);
				}
			}
			
		}

		@Override
		public void onCloseOrOpen(String docode) {
			operateStart(docode);
		}

		@Override
		public void onAddColor(int color, int light) {
			addColor(color, light);
		}

		@Override
		public void onDeleteColor(int position) {
			deleteColorStart(position);
		}

	};

	public void RefreshBodyInfrared() {
		// The cached infrared info is cleared before the task fills it again. The handler's
		// LAMP_GETINFRARED case then calls openBodyInfrared.
		eaApp.clearCurInfrareInfo();
		LampGetInfraredAsyncTask getInfrared= new LampGetInfraredAsyncTask(mActivity.get(), m_handler,eaApp.getCurInfrareInfo());
		getInfrared.execute(curUser.getSessionId(),mCurLampInfo.getDeviceMac());
	}
	
	public void openBodyInfrared() {
		LampInfrareInfo infraredInfo=eaApp.getCurInfrareInfo();
		int selectedId = eaApp.getLampPosition(mCurLampInfo);
		eaApp.setCurLampSelectedIndex(selectedId);
		// With no device IDs, the guide page opens. Otherwise the infrared page opens.
		if(infraredInfo.getDids().length==0){
			mActivity.get().doStartActivity(mActivity.get(), LampBodyGuideActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
		} else {
			mActivity.get().doStartActivity(mActivity.get(), LampBodyActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
		}
	}
	
	// 设置当前附件并打开对应页面
	private void setCurAttachInfo() {
		// index stops at the first attachment whose type matches. If none matches, it ends at the
		// list size. Known type codes open their detector page with request code 2, and other
		// codes open AttachMainActivity.
		if (attachType != null) {
			List<AttachmentInfo> attachs = mCurLampInfo.getAttachmentList();
			int index = 0;
			for (AttachmentInfo attach : attachs) {
				if (attach.getType().equals(attachType)) {
					break;
				}
				index++;
			}
			eaApp.setCurAttachSelectedIndex(index);
			if (attachType.equals("01010000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						BodyinfraredActivity.class, 2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02010000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						GasAlarmActivity.class, 2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02020000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						AttachMethaneActivity.class, 2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("02030000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						AttachSomkeActivity.class, 2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if (attachType.equals("04010000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						TempratureDetectActivity.class, 2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			}else if (attachType.equals("02040000")) {
				mActivity.get().doStartActivityForResult(mActivity.get(),
						MethanalDetectActivity.class, 2,
						ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if(attachType.equals("00010000")) {
				mActivity.get().doStartActivity(mActivity.get(),
						AttachMainActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
			} else if(attachType.equals("03010000")) {
				mActivity.get().doStartActivity(mActivity.get(),
						AttachControllerListActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
			}
			else {
				mActivity.get().doStartActivity(mActivity.get(),
						AttachMainActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
			}

		} else {
			mActivity.get().doStartActivity(mActivity.get(),
					AttachMainActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
		}

	}
	private void changeTitleBg(int color) {
		// Without a callback, the request is dropped silently.
		if(mCallBack!=null) {
			Message msg=Message.obtain();
			Bundle bundle = new Bundle();
			// lamp_key tells the callback which request this is. LAMP_CHANGE_BG carries a title color, and
			// LAMP_CHANGE_PAGE (in ChangePage) carries a page direction.
			bundle.putInt("lamp_key", ActivityCodeUtil.LAMP_CHANGE_BG);
			bundle.putInt("lamp_color", color);
			msg.setData(bundle);
			mCallBack.onChanged(msg);
		}
	}
	
	private void ChangePage(boolean ischange) {
		if(mCallBack!=null) {
			Message msg=Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("lamp_key", ActivityCodeUtil.LAMP_CHANGE_PAGE);
			bundle.putBoolean("lamp_page", ischange);
			msg.setData(bundle);
			mCallBack.onChanged(msg);
		}
	}
	@Override
	public void onStateChanged(Message msg) {
		if(mCurLampInfo!=null) {
			if (isVibrating) {
				vibrator.vibrate(100);	
			} else {
				String docode ="01";
				if (mCurLampInfo.isTurnOn()) {
					docode = "02";
				} 
				operateStart(docode);
			}
		}
	}

	@Override
	public void onShake() {
		if(mCurLampInfo!=null) {
			if (isVibrating) {
				vibrator.vibrate(100);
			} else {
				String docode ="01";
				if (mCurLampInfo.isTurnOn()) {
					docode = "02";
				} 
				operateStart(docode);
			}
		}
	}

	@Override
	public void onDataChanged() {
		// Skipped while the user is changing color (isTouch), so the picker is not reset in the
		// middle of a change.
		if (!isTouch) {
			refreshComplete();
		}
	}
}
