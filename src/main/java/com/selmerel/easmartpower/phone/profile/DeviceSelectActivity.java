/*
 * Lets the user pick the devices, attachments and remote controllers that a profile links to,
 * using two grids: one of chosen entries and one of candidates. initAllDevicesList fills the
 * chosen list from the current profile and builds a master candidate list; curDevicesList is the
 * unselected, class-filtered view of that master list. Clicks move entries between the two grids
 * and keep each candidate's selected flag and state in step. A slide-out class menu narrows the
 * candidate grid by subtype code. The Next button opens ProfileLinkPageActivity with the incoming
 * request code, but only once the selection passes its checks.
 */
package com.selmerel.easmartpower.phone.profile;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.profile.DeviceListImageView;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EADeviceCodeEnum;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.profile.PDeviceDisplayInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择配置项所要联动的设备
 */
public class DeviceSelectActivity extends BaseActivity {

	/**
	 * Profile being edited, taken from eaApp; its title, pType and stored selections drive the
	 * defaults chosen in initAllDevicesList and in the click handlers.
	 */
	private ProfileInfo curProfileInfo;
	/**
	 * Request code from the intent, defaulting to 1. Only the value 1 allows an attachment to be
	 * pre-selected, and it is passed on unchanged as the request code for the next screen.
	 */
	private int curState;
	/**
	 * List owned by eaApp rather than this activity, so edits made here are left in the app
	 * object. An attachment entry is kept at index 0, and the candidate click handler caps the
	 * list at 9 entries.
	 */
	private List<PSelectedInfo> selectedInfoList;
	/**
	 * Backs the candidate grid, so click positions index straight into it. It holds the same
	 * objects as allDevicesList, which lets a flag set through one list show in the other.
	 */
	private ArrayList<PDeviceDisplayInfo> curDevicesList;
	/**
	 * Every candidate, selected or not, in build order; refreshCurrentDeviceList rebuilds
	 * curDevicesList from it.
	 */
	private ArrayList<PDeviceDisplayInfo> allDevicesList;
	private TextView emptyText;
	private RelativeLayout classMenu;
	private boolean isMenuHidden;
	private ImageView classMenuArrow;

	/**
	 * Index into classMenuItems, starting at 0, which means all classes; values 1 to 5 pick
	 * types.get(currentClass - 1) in refreshCurrentDeviceList.
	 */
	private int currentClass;
	private TextView[] classMenuItems;
	private ImageView[] classMenuItemImages;
	private SelectedDevicesBaseAdapter selectedDevicesAdapter;
	private AllDevicesBaseAdapter allDevicesAdapter;

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_device_select);
		// initView reads the shared lists, so it must run after the layout is set and before any
		// grid asks its adapter for a count.
		initView();
	}

	private void initView() {
		// Falls back to 1 when the extra is missing, which turns on the default attachment pick
		// when the profile has no selections.
		curState = getIntent().getIntExtra("REQUEST", 1);
		curProfileInfo = eaApp.getCurProfileInfo();
		// Must come before the adapters are attached and before the empty-text check, since both
		// read the lists filled here.
		initAllDevicesList();

		TopBarViewHolder topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(curProfileInfo.getTitle());
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler
				.setOnTopButtonClickedListener(new MyOnTopButtonClickedListener());
		topBarHodler
				.setRightTextContent(R.string.p_device_next);

		GridView selectedDevicePager = (GridView) findViewById(R.id.selected_view);
		// A transparent selector stops the grid from drawing its own press highlight.
		selectedDevicePager.setSelector(new ColorDrawable(0));
		selectedDevicesAdapter = new SelectedDevicesBaseAdapter();
		selectedDevicePager.setAdapter(selectedDevicesAdapter);
		selectedDevicePager.setOnItemClickListener(new OnSelectedItemClickListener());

		emptyText = (TextView) findViewById(R.id.tv_empty);
		// The chosen list is empty here when the profile had no selections and no default
		// attachment was picked.
		if (selectedInfoList.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(
					R.string.profile_device_empty)
					+ curProfileInfo.getTitle() + "！");
		} else {
			emptyText.setVisibility(View.INVISIBLE);
		}

		classMenuArrow = (ImageView) findViewById(R.id.arrow);
		classMenuArrow
				.setOnClickListener(new HideClassMenuOnClickListener());
		classMenu = (RelativeLayout) findViewById(R.id.select_layout);

		// The order of this array must match the id list in ClassMenuOnClickListener, and
		// positions 1 to 5 must match the type groups built in refreshCurrentDeviceList.
		classMenuItems = new TextView[] {
				(TextView) findViewById(R.id.tv_all),
				(TextView) findViewById(R.id.tv_eating),
				(TextView) findViewById(R.id.tv_convenience),
				(TextView) findViewById(R.id.tv_entertainment),
				(TextView) findViewById(R.id.tv_security),
				(TextView) findViewById(R.id.tv_environment) };

		classMenuItemImages = new ImageView[] {
				(ImageView) findViewById(R.id.img_all),
				(ImageView) findViewById(R.id.img_eating),
				(ImageView) findViewById(R.id.img_convenience),
				(ImageView) findViewById(R.id.img_entertainment),
				(ImageView) findViewById(R.id.img_security),
				(ImageView) findViewById(R.id.img_environment) };

		ClassMenuOnClickListener classMenuListener = new ClassMenuOnClickListener();
		for (TextView textView : classMenuItems) {
			textView.setOnClickListener(classMenuListener);
		}

		GridView allDevicesView = (GridView) findViewById(R.id.alldevices);
		allDevicesView.setSelector(new ColorDrawable(0));
		allDevicesAdapter = new AllDevicesBaseAdapter();
		allDevicesView.setAdapter(allDevicesAdapter);
		allDevicesView
				.setOnItemClickListener(new OnAllItemClickListener());

		// Starts with the menu collapsed. refreshCurrentClass is not called here, so the candidate
		// grid shows every unselected entry until a class is picked.
		hideClassMenu(true);
	}

	/**
	 * 初始化所有可以联动的属性的列表
	 */
	private void initAllDevicesList() {
		// Clearing the shared list throws away whatever it held before; it is then refilled with
		// fresh PSelectedInfo objects, so changes made to an entry here do not modify the
		// profile's own entry objects.
		selectedInfoList = eaApp.getCurSelectInfoList();
		selectedInfoList.clear();

		// 初始化已选加载属性列表信息
		for (PSelectedInfo selectInfo : curProfileInfo.getpSelectedInfoList()) {
			PSelectedInfo newSelectInfo = new PSelectedInfo();
			newSelectInfo.setFileName(selectInfo.getFileName());
			newSelectInfo.setDeviceType(selectInfo.getDeviceType());
			newSelectInfo.setFloor(selectInfo.getFloor());
			newSelectInfo.setMac(selectInfo.getMac());
			newSelectInfo.setPosition(selectInfo.getPosition());
			newSelectInfo.setOperate(selectInfo.getOperate());
			newSelectInfo.setTitle(selectInfo.getTitle());
			newSelectInfo.setType(selectInfo.getType());
			newSelectInfo.setSubType(selectInfo.getSubType());
			newSelectInfo.setSort(selectInfo.getSort());
			newSelectInfo.setMacs(selectInfo.getMacs());
			// Selectability is worked out again from the controller keys stored now, not taken
			// from the saved entry.
			newSelectInfo.setSelectable(isSelectable(selectInfo));
			selectedInfoList.add(newSelectInfo);
		}

		allDevicesList = new ArrayList<PDeviceDisplayInfo>();
		curDevicesList = new ArrayList<PDeviceDisplayInfo>();
		// Visitors get empty candidate lists, so they can only remove entries that already exist.
		if (curUser.getRoleCode() != RoleEnum.visitor) { // 非访客权限
			boolean isControllerExist = false; // 标识是否存在空调或电视控制器
			for (DeviceInfoVO deviceInfo : eaApp.getAllDeviceList()) {
				// Devices whose getDeviceState is false are skipped, along with all their
				// attachments.
				if (deviceInfo.getDeviceState()) {
					PDeviceDisplayInfo deviceDisplayInfo = new PDeviceDisplayInfo();
					// 初始化设备列表信息
					deviceDisplayInfo.setFileName(deviceInfo.getImgPath());
					deviceDisplayInfo.setDeviceType(deviceInfo.getType());
					deviceDisplayInfo.setMac(deviceInfo.getDeviceMac());
					deviceDisplayInfo.setPosition(deviceInfo.getDeivcePosition());
					deviceDisplayInfo.setTitle(deviceInfo.getDisplayName());
					// The type tag decides rendering and rules everywhere else: "0" marks devices,
					// "1" marks attachments and "2" marks controllers.
					deviceDisplayInfo
							.setType("0");
					deviceDisplayInfo.setSubType(deviceInfo.getDeviceType());
					deviceDisplayInfo.setFloor(deviceInfo.getFloor());
					deviceDisplayInfo.setSelected(false);
					deviceDisplayInfo
							.setSelectable(1);
					// "02" is the state used for unselected entries; a match by MAC below replaces
					// it with the operate value that was saved.
					deviceDisplayInfo
							.setState("02");
					for (PSelectedInfo selectedInfo : selectedInfoList) {
						if (selectedInfo.getMac().equals(
								deviceInfo.getDeviceMac())) {
							deviceDisplayInfo.setSelected(true);
							deviceDisplayInfo.setState(selectedInfo
									.getOperate());
							break;
						}
					}

					allDevicesList.add(deviceDisplayInfo);
					// 判断当前属性项是否被选
					if (!deviceDisplayInfo.isSelected()) {
						curDevicesList.add(deviceDisplayInfo);
					}

					// 初始化配件列表信息
					for (AttachmentInfo attachmentInfo : deviceInfo
							.getAttachmentList()) {
						// Only attachments with these two codes become candidates; an attachment
						// coded "03010000" only sets the flag that adds the controllers.
						if (attachmentInfo.getType().equals(
								"01010000")
								|| attachmentInfo
										.getType()
										.equals("02010000")) {
							// 判断配件是否可选状态可用
							if (curState == 1
									&& selectedInfoList.size() == 0) {
								if (("01"
										.equals(curProfileInfo.getpType()) && attachmentInfo
										.getType()
										.equals("02010000"))
										|| ("02"
												.equals(curProfileInfo
														.getpType()) && attachmentInfo
												.getType()
												.equals("01010000"))) {
									// 默认选中一个配件
									PSelectedInfo newSelectInfo = new PSelectedInfo();
									newSelectInfo.setFileName("");
									newSelectInfo.setFloor(deviceInfo
											.getFloor());
									newSelectInfo.setMac(attachmentInfo
											.getAttachId());
									newSelectInfo.setPosition(deviceInfo
											.getDeivcePosition());
									newSelectInfo
											.setOperate("01");
									newSelectInfo.setTitle(attachmentInfo
											.getName());
									newSelectInfo
											.setType("1");
									newSelectInfo.setSubType(attachmentInfo
											.getType());
									newSelectInfo.setSort(1);
									newSelectInfo
											.setSelectable(2);
									// The list is already empty at this point; clearing it again
									// makes sure it ends up holding only the default entry.
									selectedInfoList.clear();
									selectedInfoList.add(newSelectInfo);
								}
							}

							// 配件图标信息
							PDeviceDisplayInfo attachDeviceDisplayInfo = new PDeviceDisplayInfo();
							attachDeviceDisplayInfo
									.setFileName("");
							attachDeviceDisplayInfo
									.setMac(attachmentInfo.getAttachId());
							attachDeviceDisplayInfo.setPosition(deviceInfo
									.getDeivcePosition());
							attachDeviceDisplayInfo.setTitle(attachmentInfo
									.getName());
							attachDeviceDisplayInfo
									.setType("1");
							attachDeviceDisplayInfo
									.setSubType(attachmentInfo.getType());
							attachDeviceDisplayInfo.setFloor(deviceInfo
									.getFloor());
							attachDeviceDisplayInfo.setSelected(false);
							attachDeviceDisplayInfo
									.setSelectable(2);
							attachDeviceDisplayInfo
									.setState("02");
							// The default pick was added before this check, so that attachment
							// shows as selected with state "01" and stays out of curDevicesList.
							for (PSelectedInfo selectedInfo : selectedInfoList) {
								if (selectedInfo.getMac().equals(
										attachmentInfo.getAttachId())) {
									attachDeviceDisplayInfo.setSelected(true);
									attachDeviceDisplayInfo
											.setState("01");
									break;
								}
							}

							allDevicesList.add(attachDeviceDisplayInfo);
							if (!attachDeviceDisplayInfo.isSelected()) {
								curDevicesList.add(attachDeviceDisplayInfo);
							}
						} else if ("03010000"
								.equals(attachmentInfo.getType())) {
							isControllerExist = true;
						}
					}
				}
			}

			// Controllers are offered only if at least one device had an attachment coded
			// "03010000"; a controller with code "99" is never offered.
			if (isControllerExist) {
				// 添加空调、电视控制器列表信息
				for (AttachControllerSettingVO controllerInfo : eaApp
						.getControllers()) {
					if (!controllerInfo.getCode().equals(
							"99")) {
						PDeviceDisplayInfo controllerDisplayInfo = new PDeviceDisplayInfo();
						controllerDisplayInfo.setFileName(controllerInfo
								.getImgFath());
						controllerDisplayInfo.setMac(controllerInfo.getId());
						// Position and floor are left empty; the adapters skip the floor lookup
						// for type "2" entries.
						controllerDisplayInfo.setPosition("");
						controllerDisplayInfo.setTitle(controllerInfo.getName());
						controllerDisplayInfo
								.setType("2");
						controllerDisplayInfo.setSubType(controllerInfo
								.getCode());
						controllerDisplayInfo.setFloor("");
						controllerDisplayInfo.setSelected(false);
						controllerDisplayInfo
								.setSelectable(isSelectable(controllerDisplayInfo)); // 判断是否可选
						controllerDisplayInfo
								.setState("02");
						for (PSelectedInfo selectedInfo : selectedInfoList) {
							if (selectedInfo.getMac().equals(
									controllerInfo.getId())) {
								controllerDisplayInfo.setSelected(true);
								controllerDisplayInfo.setState(selectedInfo
										.getOperate());
								break;
							}
						}

						allDevicesList.add(controllerDisplayInfo);
						if (!controllerDisplayInfo.isSelected()) {
							curDevicesList.add(controllerDisplayInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * 分类菜单展开时，点击设备列表区域则收起菜单并拦截该事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Finds the top-left corner of the candidate area in window coordinates each time, so the
		// check follows the current layout.
		int[] location = new int[2];
		LinearLayout allDevicesLayout = (LinearLayout) findViewById(R.id.allDevicesLayout);
		allDevicesLayout.getLocationInWindow(location);
		if (isMenuHidden) {
			return super.dispatchTouchEvent(e);
		} else {
			// While the menu is open, every event below and right of that corner is consumed, so
			// the grid sees neither the press nor the move. The menu closes only on ACTION_UP,
			// which ends the gesture cleanly.
			if (e.getY() > location[1] && e.getX() > location[0]) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					hideClassMenu(true);
				}
				return true;
			}
			return super.dispatchTouchEvent(e);
		}
	}

	private class HideClassMenuOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The arrow toggles the menu; the class items ignore clicks while it is hidden.
			hideClassMenu(!isMenuHidden);
		}
	}

	private void hideClassMenu(boolean isHide) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) classMenu
				.getLayoutParams();
		if (isHide) {
			classMenuArrow
					.setImageResource(R.drawable.p_class_list_arrow_right);
			// A negative left margin of 80 dp slides the menu out of view. Showing it sets a
			// negative right margin instead, which shifts the following content rather than the
			// menu.
			lp.setMargins(dip2px(-80.0f), 0, 0, 0);
			isMenuHidden = true;
		} else {
			lp.setMargins(0, 0, dip2px(-80.0f), 0);
			classMenuArrow
					.setImageResource(R.drawable.p_class_list_arrow_left);
			isMenuHidden = false;
		}

		classMenu.setLayoutParams(lp);
	}

	/**
	 * Rounds by adding 0.5 and then casting. At density 2.0, -80 gives -160 + 0.5 = -159.5, which
	 * the cast truncates toward zero to -159.
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 分类菜单点击事件
	 * 
	 */
	private class ClassMenuOnClickListener implements View.OnClickListener {
		/**
		 * Same order as classMenuItems, so the index found here is the class number stored in
		 * currentClass.
		 */
		private final List<Integer> list = Arrays.asList(R.id.tv_all,
				R.id.tv_eating, R.id.tv_convenience, R.id.tv_entertainment,
				R.id.tv_security, R.id.tv_environment);

		@Override
		public void onClick(View v) {
			// Clicks are ignored while the menu is hidden and when the class is already chosen, so
			// the list is not rebuilt for nothing.
			if (!isMenuHidden
					&& list.indexOf(v.getId()) != currentClass) {
				currentClass = list.indexOf(v.getId());
				refreshCurrentClass();
			}
		}
	}

	private void refreshCurrentClass() {
		// The loop variable is unused; i walks classMenuItems and classMenuItemImages in parallel,
		// highlighting the chosen label and showing only its marker image.
		int i = 0;
		for (@SuppressWarnings("unused")
		TextView textView : classMenuItems) {
			if (i == currentClass) {
				classMenuItems[i].setTextColor(getResources().getColor(
						R.color.item_bg_red));
				classMenuItemImages[i].setVisibility(View.VISIBLE);
			} else {
				classMenuItems[i].setTextColor(getResources().getColor(
						R.color.text_color_b));
				classMenuItemImages[i].setVisibility(View.INVISIBLE);
			}
			i++;
		}

		TextView classTitle = (TextView) findViewById(R.id.title);
		// The heading copies the label of the chosen item.
		classTitle.setText(classMenuItems[currentClass].getText());

		// 根据分类，动态加载对应的设备列表数据
		refreshCurrentDeviceList();
	}

	/**
	 * 根据菜单选择显示的设备列表
	 */
	private void refreshCurrentDeviceList() {
		// The groups are rebuilt from resources on each call. Entries 0 to 4 here line up with
		// menu classes 1 to 5, and the added codes put attachments and controllers into classes as
		// well.
		List<List<String>> types = new ArrayList<List<String>>();
		ArrayList<String> eatingTypes = new ArrayList<String>();
		eatingTypes.addAll(Arrays.asList(getResources().getStringArray(
				R.array.profile_device_type_group_eating)));
		types.add(eatingTypes);

		ArrayList<String> convenienceTypes = new ArrayList<String>();
		convenienceTypes.addAll(Arrays.asList(getResources().getStringArray(
				R.array.profile_device_type_group_convenience)));
		types.add(convenienceTypes);

		ArrayList<String> entertainmentTypes = new ArrayList<String>();
		entertainmentTypes.addAll(Arrays.asList(getResources().getStringArray(
				R.array.profile_device_type_group_entertainment)));
		entertainmentTypes.add("01");
		entertainmentTypes.add("02");
		types.add(entertainmentTypes);

		ArrayList<String> securityTypes = new ArrayList<String>();
		securityTypes.addAll(Arrays.asList(getResources().getStringArray(
				R.array.profile_device_type_group_security)));
		securityTypes.add("01010000");
		securityTypes.add("02010000");
		types.add(securityTypes);

		ArrayList<String> environmentTypes = new ArrayList<String>();
		environmentTypes.addAll(Arrays.asList(getResources().getStringArray(
				R.array.profile_device_type_group_environment)));
		environmentTypes.add("03");
		types.add(environmentTypes);

		// The list is rebuilt in allDevicesList order, so an entry that is deselected comes back
		// at its original place and not at the end.
		curDevicesList.clear();
		for (PDeviceDisplayInfo deviceInfo : allDevicesList) {
			if (!deviceInfo.isSelected()) {
				if (currentClass == 0) {
					curDevicesList.add(deviceInfo);
				} else {
					// An entry matches a class when its subType equals one of the group codes
					// exactly. A code listed in two groups shows up under both classes.
					for (String type : types.get(currentClass - 1)) {
						if (deviceInfo.getSubType().equals(type)) {
							curDevicesList.add(deviceInfo);
							break;
						}
					}
				}
			}
		}
		allDevicesAdapter.notifyDataSetChanged();
	}

	/**
	 * 判断当前属性是否可选
	 */
	private int isSelectable(PDeviceDisplayInfo controllerInfo) {
		// This covers controllers. For subtype "03", a power-on key (power_on or powerOn) and a
		// power-off key (power_off or power) each count only when their value is non-empty. Both
		// present gives 1, only on gives 2, only off gives 3, and neither gives 4. Any other entry
		// gets 1.
		if (controllerInfo.getType() == "2") {
			AttachRemoteController arcController = new AttachRemoteController(this);
			// 取到控制器下的power_on，power_off键
			if (controllerInfo
					.getSubType()
					.equals("03")) {
				AttachControllerKey2ValueVO keyInfoOn = arcController
						.queryKey2ValueInfoByKey(controllerInfo.getMac(),
								"power_on");
				AttachControllerKey2ValueVO keyInfoOff = arcController
						.queryKey2ValueInfoByKey(controllerInfo.getMac(),
								"power_off");
				AttachControllerKey2ValueVO customKeyInfoOn = arcController
						.queryKey2ValueInfoByKey(controllerInfo.getMac(),
								"powerOn");
				AttachControllerKey2ValueVO customKeyInfoOff = arcController
						.queryKey2ValueInfoByKey(controllerInfo.getMac(),
								"power");
				if ((keyInfoOn != null && !TextUtils.isEmpty(keyInfoOn
						.getValue()))
						|| (customKeyInfoOn != null && !TextUtils
								.isEmpty(customKeyInfoOn.getValue()))) {
					if ((keyInfoOff != null && !TextUtils.isEmpty(keyInfoOff
							.getValue()))
							|| (customKeyInfoOff != null && !TextUtils
									.isEmpty(customKeyInfoOff.getValue()))) {
						return 1; // 开关键都有，即可选
					} else {
						return 2; // 只有开
									// 键
					}
				} else {
					if ((keyInfoOff != null && !TextUtils.isEmpty(keyInfoOff
							.getValue()))
							|| (customKeyInfoOff != null && !TextUtils
									.isEmpty(customKeyInfoOff.getValue()))) {
						return 3;
					} else {
						// 开关键都没有，不可选
						return 4;
					}
				}
			} else {
				// Other controller codes have just one "power" key, which gives 2 when set and 4
				// when not.
				AttachControllerKey2ValueVO keyInfo = arcController
						.queryKey2ValueInfoByKey(controllerInfo.getMac(),
								"power");
				if (keyInfo != null
						&& !TextUtils.isEmpty(keyInfo.getValue())) {
					return 2;
				} else {
					return 4;
				}
			}
		}
		return 1;
	}

	/**
	 * 判断当前属性是否可选
	 */
	private int isSelectable(PSelectedInfo selectInfo) {
		// Same scale for saved entries: type "0" gives 1 and type "1" gives 2. Any other type,
		// including null, goes through the controller key check below.
		if (!"0".equals(selectInfo.getType())) {
			if ("1".equals(selectInfo.getType())) {
				return 2;
			}
			AttachRemoteController arcController = new AttachRemoteController(this);
			// 取到控制器下的power_on，power_off键
			if ("03"
					.equals(selectInfo.getSubType())) {
				AttachControllerKey2ValueVO keyInfoOn = arcController
						.queryKey2ValueInfoByKey(selectInfo.getMac(),
								"power_on");
				AttachControllerKey2ValueVO keyInfoOff = arcController
						.queryKey2ValueInfoByKey(selectInfo.getMac(),
								"power_off");
				AttachControllerKey2ValueVO customKeyInfoOn = arcController
						.queryKey2ValueInfoByKey(selectInfo.getMac(),
								"powerOn");
				AttachControllerKey2ValueVO customKeyInfoOff = arcController
						.queryKey2ValueInfoByKey(selectInfo.getMac(),
								"power");
				if ((keyInfoOn != null && !TextUtils.isEmpty(keyInfoOn
						.getValue()))
						|| (customKeyInfoOn != null && !TextUtils
								.isEmpty(customKeyInfoOn.getValue()))) {
					if ((keyInfoOff != null && !TextUtils.isEmpty(keyInfoOff
							.getValue()))
							|| (customKeyInfoOff != null && !TextUtils
									.isEmpty(customKeyInfoOff.getValue()))) {
						return 1; // 开关键都有，即可选
					} else {
						return 2; // 只有开
									// 键
					}
				} else {
					if ((keyInfoOff != null && !TextUtils.isEmpty(keyInfoOff
							.getValue()))
							|| (customKeyInfoOff != null && !TextUtils
									.isEmpty(customKeyInfoOff.getValue()))) {
						return 3;
					} else {
						// 开关键都没有，不可选
						return 4;
					}
				}
			} else {
				AttachControllerKey2ValueVO keyInfo = arcController
						.queryKey2ValueInfoByKey(selectInfo.getMac(),
								"power");
				if (keyInfo != null
						&& !TextUtils.isEmpty(keyInfo.getValue())) {
					return 2;
				} else {
					return 4;
				}
			}
		}
		return 1;
	}

	/**
	 * 响应用户点击可选设备列表
	 * 
	 */
	private class OnAllItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 已选满9项时，只允许替换配件
			if (selectedInfoList.size() == 9
					&& !(curDevicesList.get(position)
							.getType().equals(
									"1") && selectedInfoList.get(0).getType()
									.equals("1"))) {
				showToastMessage(
						getResources().getString(
								R.string.profile_device_full), Toast.LENGTH_SHORT);
			} else {
				int selectableState = curDevicesList
						.get(position).isSelectable();
				// 4 means the controller has no learned power keys, so it cannot be chosen.
				if (selectableState == 4) {
					showToastMessage(getResources().getString(
									R.string.profile_device_not_study), Toast.LENGTH_SHORT);
				} else {
					// The removed object is also in allDevicesList, so setSelected here marks the
					// master entry too.
					PDeviceDisplayInfo deviceInfo = curDevicesList
							.remove(position);
					deviceInfo.setSelected(true);
					// The state follows the selectable value. With 1, an "02" pType gets state
					// "02" and any other pType gets "01"; 2 forces "01" and 3 forces "02",
					// matching the only key the controller has.
					if (selectableState == 1) {
						if ("02"
								.equals(curProfileInfo.getpType())) {
							deviceInfo
									.setState("02");
						} else {
							deviceInfo
									.setState("01");
						}
					} else if (selectableState == 2) {
						deviceInfo
								.setState("01");
					} else {
						deviceInfo
								.setState("02");
					}
					allDevicesAdapter.notifyDataSetChanged();

					PSelectedInfo selectInfo = new PSelectedInfo();
					selectInfo.setFileName(deviceInfo.getFileName());
					selectInfo.setDeviceType(deviceInfo.getDeviceType());
					selectInfo.setFloor(deviceInfo.getFloor());
					selectInfo.setMac(deviceInfo.getMac());
					selectInfo.setPosition(deviceInfo.getPosition());
					selectInfo.setOperate(deviceInfo.getState());
					selectInfo.setTitle(deviceInfo.getTitle());
					selectInfo.setType(deviceInfo.getType());
					selectInfo.setSubType(deviceInfo.getSubType());
					// Sort is not set here; the selected adapter writes it from the grid position
					// when it draws the row.
					selectInfo.setSelectable(deviceInfo.isSelectable());
					// 配件（插座，灯）如果已存在与配件列表，移除并刷新列表，同时将新添加的配件添加到顶部
					if (selectInfo.getType().equals("1")) {
						if (selectedInfoList.size() > 0
								&& selectedInfoList.get(0).getType()
										.equals("1")) {
							PSelectedInfo oldselectInfo = selectedInfoList.remove(0);
							for (PDeviceDisplayInfo info : allDevicesList) {
								if (info.getMac().equals(oldselectInfo.getMac())) {
									info.setSelected(false);
									info.setState("02");
									// The rebuild also re-filters curDevicesList, which already
									// had the clicked item removed above, so the removed item
									// stays out.
									refreshCurrentDeviceList();
									break;
								}
							}
						}
						selectedInfoList.add(0, selectInfo);
					} else {
						selectedInfoList.add(selectInfo);
					}
					selectedDevicesAdapter.notifyDataSetChanged();
					emptyText.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 响应用户点击已选设备列表
	 * 
	 */
	private class OnSelectedItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The entry is removed first, so the empty message can be based on the new size.
			PSelectedInfo selectInfo = selectedInfoList.remove(position);
			selectedDevicesAdapter.notifyDataSetChanged();
			if (selectedInfoList.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(getResources().getString(
						R.string.profile_device_empty)
						+ curProfileInfo.getTitle() + "！");
			}

			// The matching candidate goes back to unselected state "02" and reappears if it fits
			// the current class. A saved entry with no matching candidate, such as one whose
			// device is offline, is simply dropped.
			for (PDeviceDisplayInfo deviceInfo : allDevicesList) {
				if (deviceInfo.getMac().equals(selectInfo.getMac())) {
					deviceInfo.setSelected(false);
					deviceInfo.setState("02");
					refreshCurrentDeviceList();
					break;
				}
			}
		}
	}

	/**
	 * 适配器，填充已选设备数据
	 * 
	 */
	private class SelectedDevicesBaseAdapter extends BaseAdapter {
		/**
		 * Each loader is built with its own placeholder drawable; the device loaders share the
		 * image and template folders, while the controller loader reads from the settings image
		 * folder.
		 */
		private DeviceImageLoader deviceImageLoader = new DeviceImageLoader(
				DeviceSelectActivity.this,
				R.drawable.device_edit_template,
				eaApp.getImgDir(),
				eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		private DeviceImageLoader mangoImageLoader = new DeviceImageLoader(
				DeviceSelectActivity.this,
				R.drawable.mango_icon,
				eaApp.getImgDir(),
				eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		private AttachImageLoader attachImageLoader = new AttachImageLoader(
				DeviceSelectActivity.this,
				R.drawable.airconditioner,
				eaApp.getSettingImgDir(),
				eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		@Override
		public int getCount() {
			return selectedInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used for lookup; the click listeners index the lists
			// by position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no row state is
			// carried from one entry to another.
			RelativeLayout itemView = (RelativeLayout) DeviceSelectActivity.this
					.getLayoutInflater().inflate(
							R.layout.p_select_device_list_item, parent, false);
			PSelectedInfo itemInfo = selectedInfoList.get(position);
			// Writes the 1-based display order back into the shared entry, so an entry's sort
			// value is only updated when its row is drawn.
			itemInfo.setSort(position + 1);

			DeviceListImageView imageView = (DeviceListImageView) itemView
					.findViewById(R.id.img);
			TextView textView1 = (TextView) itemView.findViewById(R.id.text1);
			TextView textView2 = (TextView) itemView.findViewById(R.id.text2);

			if (itemInfo.getType().equals("1")) {
				imageView
						.setBackgroundResource(R.drawable.p_attach_select_bg);
			} else {
				imageView
						.setBackgroundResource(R.drawable.p_device_select_bg);
			}
			// The image is enabled only for state "01", which makes the on and off states look
			// different.
			imageView.setEnabled(itemInfo.getOperate().equals(
					"01"));

			// Clears any image task left on the view before a new load starts.
			imageView.setLatestTask(null);
			if (itemInfo.getType().equals("0")) {
				DeviceInfoVO deviceInfo = new DeviceInfoVO();
				deviceInfo.setImgPath(itemInfo.getFileName());
				deviceInfo.setDeviceMac(itemInfo.getMac());
				deviceInfo.setDeviceState(true);
				deviceInfo.setType("01");
				// The device type picks which placeholder loader is used; both loaders are called
				// the same way.
				if (EADeviceCodeEnum.Mango.toString().equals(itemInfo.getDeviceType())) {
					mangoImageLoader.DisplayImage(
							itemInfo.getFileName(), true, itemInfo.getMac(),
							imageView, deviceInfo);
				} else {
					deviceImageLoader.DisplayImage(
							itemInfo.getFileName(), true, itemInfo.getMac(),
							imageView, deviceInfo);
				}
				textView1.setText(itemInfo.getTitle());
			} else if (itemInfo.getType().equals("1")) {
				// For attachments, AttachManager sets the icon from the subtype and returns the
				// label shown.
				String name = AttachManager.loadAttachImageResource(
						DeviceSelectActivity.this, imageView,
						itemInfo.getSubType());
				textView1.setText(name);
			} else if (itemInfo.getType().equals("2")) {
				AttachControllerSettingVO attachImfo = new AttachControllerSettingVO();
				attachImfo.setImgFath(itemInfo.getFileName());
				attachImageLoader.DisplayImage(
						itemInfo.getFileName(), imageView, attachImfo);
				textView1.setText(itemInfo.getTitle());
			}

			// Controllers carry no floor, so only their empty position is shown; other entries get
			// the floor label in front of the position.
			String floor = (itemInfo.getType()
					.equals("2")) ? ""
					: EAFloorEnum.fromValue(itemInfo.getFloor()).toString();
			textView2.setText(floor + itemInfo.getPosition());
			return itemView;
		}
	}

	/**
	 * 适配器，填充可选设备数据
	 * 
	 */
	private class AllDevicesBaseAdapter extends BaseAdapter {
		// 与设备类型对应的图标
		private DeviceImageLoader deviceImageLoader = new DeviceImageLoader(
				DeviceSelectActivity.this,
				R.drawable.device_edit_template,
				eaApp.getImgDir(),
				eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		private DeviceImageLoader mangoImageLoader = new DeviceImageLoader(
				DeviceSelectActivity.this,
				R.drawable.mango_icon,
				eaApp.getImgDir(),
				eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		private AttachImageLoader attachImageLoader = new AttachImageLoader(
				DeviceSelectActivity.this,
				R.drawable.airconditioner,
				eaApp.getSettingImgDir(),
				eaApp.getTemplateFolder(),
				eaApp.getCurUser().getSessionId());

		@Override
		public int getCount() {
			return curDevicesList.size();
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
			RelativeLayout itemView = (RelativeLayout) DeviceSelectActivity.this
					.getLayoutInflater().inflate(
							R.layout.p_select_device_list_item, parent, false);
			PDeviceDisplayInfo itemInfo = curDevicesList.get(position);

			DeviceListImageView imageView = (DeviceListImageView) itemView
					.findViewById(R.id.img);
			TextView textView1 = (TextView) itemView.findViewById(R.id.text1);
			TextView textView2 = (TextView) itemView.findViewById(R.id.text2);

			// Candidates always use the disable backgrounds and never change their enabled state,
			// unlike rows in the chosen grid.
			if (itemInfo.getType().equals("1")) {
				imageView.setBackgroundResource(R.drawable.p_attach_disable);
			} else {
				imageView.setBackgroundResource(R.drawable.p_device_disable);
			}

			imageView.setLatestTask(null);
			if (itemInfo.getType().equals("0")) {
				DeviceInfoVO deviceInfo = new DeviceInfoVO();
				deviceInfo.setImgPath(itemInfo.getFileName());
				deviceInfo.setDeviceMac(itemInfo.getMac());
				deviceInfo.setDeviceState(true);
				deviceInfo.setType("01");
				if (EADeviceCodeEnum.Mango.toString().equals(itemInfo.getDeviceType())) {
					mangoImageLoader.DisplayImage(
							itemInfo.getFileName(), true, itemInfo.getMac(),
							imageView, deviceInfo);
				} else {
					deviceImageLoader.DisplayImage(
							itemInfo.getFileName(), true, itemInfo.getMac(),
							imageView, deviceInfo);
				}
				textView1.setText(itemInfo.getTitle());
			} else if (itemInfo.getType().equals("1")) {
				String name = AttachManager.loadAttachImageResource(
						DeviceSelectActivity.this, imageView,
						itemInfo.getSubType());
				textView1.setText(name);
			} else if (itemInfo.getType().equals("2")) {
				AttachControllerSettingVO attachImfo = new AttachControllerSettingVO();
				attachImfo.setImgFath(itemInfo.getFileName());
				attachImageLoader.DisplayImage(
						itemInfo.getFileName(), imageView, attachImfo);
				textView1.setText(itemInfo.getTitle());
			}

			String floor = (itemInfo.getType()
					.equals("2")) ? ""
					: EAFloorEnum.fromValue(itemInfo.getFloor()).toString();
			textView2.setText(floor + itemInfo.getPosition());
			return itemView;
		}
	}

	/**
	 * 顶部导航栏的事件监听类
	 * 
	 */
	private class MyOnTopButtonClickedListener implements
			TopBarViewHolder.OnTopButtonClickedListener {

		@Override
		public void onLeftTextBtnClicked() {
		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}

		@Override
		public void onRightTextBtnClicked() {
			// Next needs at least one entry, and a selection made of a single attachment is
			// refused as well.
			if (selectedInfoList.size() == 0) {
				showToastMessage(R.string.p_selectdevice_empty_tip, Toast.LENGTH_SHORT);
			} else {
				if (selectedInfoList.size() == 1) {
					PSelectedInfo selectedInfo = selectedInfoList.get(0);
					String type = selectedInfo.getType();
					if ("1".equals(type)) {
						showToastMessage(R.string.p_attachDevice_empty_tip, Toast.LENGTH_SHORT);
						return;
					}
				}
				// The incoming request code is passed on so the next screen sees the same mode.
				doStartActivityForResult(DeviceSelectActivity.this,
						ProfileLinkPageActivity.class, curState);
			}
		}

		@Override
		public void onRightImgBtnClicked() {
		}
	}

	@Override
	public void doFinish() {
		super.doFinish();
		// The slide animation runs for both the top-bar back button and the hardware back key,
		// since both call doFinish.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it always goes through doFinish and its animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both grids are redrawn from the lists as they stand when the activity comes back to the
		// front; the chosen list is held by eaApp.
		selectedDevicesAdapter.notifyDataSetChanged();
		allDevicesAdapter.notifyDataSetChanged();
	}
}
