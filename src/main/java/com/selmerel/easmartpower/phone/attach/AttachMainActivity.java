/*
 * The screen lists smart attachments, with a top bar, a dismissible shop banner and one button per
 * attachment kind. For users who are not visitors it refreshes at once. In operate type "02" it
 * reads the lamp's own attachment list. Otherwise it runs RefreshAttachListAsyncTask, which
 * reports to m_handler, and ATTACH_REFRESH_SUCC enables the buttons that match the attachment
 * types. isLoading stops a second task from starting while one runs. Every attachment button opens
 * AttachGuideEmptyMainActivity, while the banner and a guide "ok" action open the shop URL.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.asynctask.attach.RefreshAttachListAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.AttachControllerImgViewHolder;
import com.selmerel.component.attach.AttachControllerViewHolder;
import com.selmerel.component.attach.list.AttachControllerListViewHolder;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.chat.PowerUserListActivity;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.enums.RoleEnum;

import java.util.ArrayList;
import java.util.List;

/***
 * 智能配件演示入口。
 * 
 * 
 * 
 */
public class AttachMainActivity extends BaseActivity implements View.OnClickListener,
		AttachGuideController.OnGuideActionListener {

	private AttachControllerListViewHolder controllerListHolder;
	private AttachControllerImgViewHolder imgViewHolder;
	private String templateFolder;
	private String tempFileName;
	/**
	 * Holds the toggle state read by changeRemoteContent; it starts false.
	 */
	private boolean isShowing;
	private String imgFileName;
	private String imgFloder;

	private View templateBtn;
	private View userListBtn;
	private View upImg;
	private View remoteContent;
	private View methanalBtn;
	private View smokeBtn;
	private View alarmBtn;
	private View methaneBtn;
	private View bodyInfraredBtn;
	private View remoteControllerBtn;
	private RelativeLayout linear_shop;
	private ImageView shop_img;

	/** 是否正在加载 */
	private boolean isLoading = false;

	/**
	 * The right image button refreshes and the left image button finishes; the text buttons do
	 * nothing.
	 */
	private TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		public void onRightTextBtnClicked() {

		}

		public void onRightImgBtnClicked() {
			refreshAttachStart();
		}

		public void onLeftTextBtnClicked() {

		}

		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};

	private AttachControllerViewHolder.OnControllerButtonClickListener controllerListener = new AttachControllerViewHolder.OnControllerButtonClickListener() {
		public void onMoreClicked() {
			doStartActivity(AttachMainActivity.this, AttachControllerEditActivity.class);
		}

		// Only type "010101" opens the TV controller screen; any other type is ignored.
		public void onButtonClicked(String type) {
			if (type.equals("010101")) {
				doStartActivity(AttachMainActivity.this, AttachControllerTVActivity.class);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_list);
		initView();
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle bundle = msg.getData();
				String message;
				// 1 shows progress; 4 and NETWORK_ERROR dismiss it and clear isLoading; 5 dismisses it but
				// leaves isLoading unchanged; ATTACH_REFRESH_SUCC applies the loaded attachments;
				// USER_OFFLINE shows the logout prompt with the code.
				switch (what) {
				case 1: {
					showProgressDialog(bundle);
				}
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR: {
					message = bundle.getString("msg");
					dismissProgressDialog(message);
					isLoading = false;

				}
					break;
				case 5: {
					message = bundle.getString("msg");
					dismissProgressDialog(message);
				}
					break;

				case ConstantInterface.ATTACH_REFRESH_SUCC: {
					// The success case reads the lists from curDevice or curLamp, not from the
					// message bundle.
					refreshAttachComplete();
					isLoading = false;

				}
					break;
				case ConstantInterface.USER_OFFLINE: {
					String code = bundle.getString("msg");
					showLogout(code);
				}
					break;
				}
			}

		};
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.attach_main_title);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		// The refresh button starts hidden.
		topBarHodler.setRightBtnVisibility(View.GONE);

		linear_shop = (RelativeLayout) findViewById(R.id.linear_shop);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		
		// The banner shows on each creation; tapping it or its image hides it for this instance.
		linear_shop.setVisibility(View.VISIBLE);
		linear_shop.setOnClickListener(this);
		shop_img.setOnClickListener(this);

		userListBtn = findViewById(R.id.attach_top_userList);
		remoteControllerBtn = findViewById(R.id.attach_top_remoteController);
		upImg = findViewById(R.id.attach_upImg);
		bodyInfraredBtn = findViewById(R.id.attach_top_bodyInfrared);
		alarmBtn = findViewById(R.id.attach_top_alarm);
		remoteContent = findViewById(R.id.attach_remotecontent);
		methaneBtn = findViewById(R.id.attach_top_methane);
		templateBtn = findViewById(R.id.attach_top_template);
		smokeBtn = findViewById(R.id.attach_top_smoke);
		methanalBtn = findViewById(R.id.attach_top_methanal);

		userListBtn.setOnClickListener(this);
		remoteControllerBtn.setOnClickListener(this);
		bodyInfraredBtn.setOnClickListener(this);
		methaneBtn.setOnClickListener(this);
		templateBtn.setOnClickListener(this);
		smokeBtn.setOnClickListener(this);
		methanalBtn.setOnClickListener(this);
		alarmBtn.setOnClickListener(this);
		// A visitor is detected by comparing the user name with the visitor role value. Visitors
		// get the user list and right button disabled and no refresh, so the attachment buttons
		// keep their layout state.
		if (RoleEnum.visitor.getValue().equals(curUser.getUserName())) {
			userListBtn.setEnabled(false);
			topBarHodler.setRightBtnEnabled(false);
		} else {
			refreshAttachStart();
		}
	}

	private void refreshAttachStart() {
		// a lamp's attachments are those its list brought; a device's are asked of the cloud
		if (eaApp.getOperateType().equals("02")) {
			refreshAttachComplete();
		} else if (!isLoading) {
			// Setting the flag before execute makes repeat taps during a load do nothing until the
			// handler clears it.
			isLoading = true;
			RefreshAttachListAsyncTask task = new RefreshAttachListAsyncTask(this, m_handler, curDevice);
			task.execute(curUser.getSessionId());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void refreshAttachComplete() {
		List<AttachmentInfo> attachmentList = new ArrayList<AttachmentInfo>();
		// Both branches overwrite these initial values.
		String roleCode = "";
		if (eaApp.getOperateType().equals("02")) {
			attachmentList = curLamp.getAttachmentList();
			roleCode = curLamp.getRoleCode();
		} else {
			attachmentList = curDevice.getAttachmentList();
			roleCode = curDevice.getRoleCode();
		}

		// Role "03" disables only body infrared and alarm; the remote controller button is left as
		// it was.
		if ("03".toString().equals(roleCode)) {
			bodyInfraredBtn.setEnabled(false);
			alarmBtn.setEnabled(false);
		} else {
			// Disabling all three first means only matched types end up enabled. For example,
			// types "02010000" and "05000000" enable alarm alone. Buttons such as smoke or methane
			// are never changed here.
			if (attachmentList.size() > 0) {
				bodyInfraredBtn.setEnabled(false);
				alarmBtn.setEnabled(false);
				remoteControllerBtn.setEnabled(false);
				// a button is enabled when any attachment matches its type
				for (AttachmentInfo attachmentInfo : attachmentList) {
					if (attachmentInfo.getType().equals("01010000")) {
						bodyInfraredBtn.setEnabled(true);
					}

					if (attachmentInfo.getType().equals("02010000")) {
						alarmBtn.setEnabled(true);
					}

					if (attachmentInfo.getType().equals("03010000")) {
						remoteControllerBtn.setEnabled(true);
					}

				}
			} else {
				bodyInfraredBtn.setEnabled(false);
				alarmBtn.setEnabled(false);
				remoteControllerBtn.setEnabled(false);
			}
		}
		// Both the lamp and device paths end by closing any progress dialog without a toast.
		disProgressDialogWithoutToast("");
	}

	/** 普通按钮监听 */
	public void onClick(View v) {
		// Every attachment button goes to the same guide page through showShoping; only the user
		// list button differs.
		switch (v.getId()) {
		case R.id.attach_top_userList:
			doStartActivity(this, PowerUserListActivity.class);
			break;
		case R.id.attach_top_remoteController: {
			showShoping();
		}
			break;
		case R.id.attach_top_bodyInfrared: {
			showShoping();
		}
			break;
		case R.id.attach_top_methane: {
			showShoping();
		}
			break;
		case R.id.attach_top_template: {
			showShoping();
		}
			break;
		case R.id.attach_top_smoke: {
			showShoping();
		}
			break;
		case R.id.attach_top_methanal: {
			showShoping();
		}
			break;
		case R.id.attach_top_alarm: {
			showShoping();
		}
			break;
		// Tapping the banner hides it and opens the shop; tapping its image only hides it.
		case R.id.linear_shop:
			
			linear_shop.setVisibility(View.GONE);
			goShoping();
			
			break;
		case R.id.shop_img:
			linear_shop.setVisibility(View.GONE);
			break;
		}
	}

	private void goShoping() {
		// The shop address comes from a string resource and opens with ACTION_VIEW.
		String url = getResources().getString(R.string.more_about_shop_url);

		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	private void showShoping() {
		doStartActivity(this, AttachGuideEmptyMainActivity.class, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever activity returns a result, the app's selected attachment is cleared.
		clearSelectedAttachInfo();
	}

	/** 清除当前智能配件的选择。 */
	private void clearSelectedAttachInfo() {
		eaApp.clearSelectedAttachInfo();
	}

	private void changeRemoteContent() {
		// The flag flips before it is read, so from the initial false the first call shows both
		// views and the next hides them.
		isShowing = !isShowing;
		if (isShowing) {
			upImg.setVisibility(View.VISIBLE);
			remoteContent.setVisibility(View.VISIBLE);
		} else {
			upImg.setVisibility(View.GONE);
			remoteContent.setVisibility(View.GONE);
		}
	}

	public void showCreateShortCutMenu(final AttachControllerSettingVO settingVO) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(
				R.array.device_list_longclick),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the first menu item acts; other choices just close the dialog.
						if (which == 0) {
							// 创建快捷方式
							startCreateShortCut(settingVO);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void startCreateShortCut(final AttachControllerSettingVO settingVO) {

	}

	public void onAction(String actionName, String flag) {
		// The guide's "ok" action opens the shop; flag is not read.
		if ("ok".equals(actionName)) {
			goShoping();
		}
	}

}
