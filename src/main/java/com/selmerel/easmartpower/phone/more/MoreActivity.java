/*
 * Builds the "more" tab screen. initView sets up the top bar, content buttons, bottom bar, shop
 * banner, logout button and shake listener. onClick then sends each button id to a screen launch,
 * a logout or the shop URL. validRole decides whether the user is a visitor, which sets the
 * top-right label and whether the personal page opens or a login tip shows. The message handler
 * reacts to background results: progress dialogs, an update check that leads to checkVersion and
 * an update dialog, download progress, and finally doSetup opening the package installer. Shake
 * detection is resumed in onResume and paused in onPause.
 */
package com.selmerel.easmartpower.phone.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.BottomBarViewHolder;
import com.selmerel.component.MoreContentViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.component.profile.ProfileAlarmMenuViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.main.MAppMainListActivity;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeShakeListActivity;
import com.selmerel.easmartpower.phone.interact.InteractActivity;
import com.selmerel.easmartpower.phone.user.PersonalPageActivity;
import com.selmerel.listeners.ShakeListener;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.update.JsonProUpdateRetInfo;
import com.velneria.vo.user.UserLoginPreferencesInfo;

import java.io.File;
import java.util.Locale;

/**
 * One screen handling view clicks, bottom-bar tab callbacks and shake callbacks; util, the view
 * holders and mShaker are only set once initView has run from onCreate.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		BottomBarViewHolder.BottomBarButtonOnClickListener, ShakeListener.OnShakeListener {

	private MoreContentViewHolder contentViewHolder;
	private BottomBarViewHolder bottomBar;
	private RelativeLayout linear_shop;
	PreferenceUtil util;
	private ImageView shop_img;
	EAStudyPopWindow popWindow;
	private Button logoutBtn;
	private LinearLayout login_tip;
	/**
	 * Created in initView and used by onResume and onPause, so those rely on onCreate having
	 * finished.
	 */
	private ShakeListener mShaker;
	private Vibrator mVibrator = null;

	private int MORE = 1;

	/**
	 * On save, shows the picked hour and minute as a toast, then closes the alarm dialog before
	 * the popup window that holds it.
	 */
	private ProfileAlarmMenuViewHolder.OnProfileSaveListener saveListener = new ProfileAlarmMenuViewHolder.OnProfileSaveListener() {

		@Override
		public void onSave(int hour, int minute) {
			showToastMessage("hour:" + hour + " minute:" + minute,
					Toast.LENGTH_SHORT);
			popWindow.dismissProfileAlarmDialog();
			popWindow.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main);
		initView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Several ids share a case because displayButtons shows either the plain or the _eng
		// variant of a button. The top-right text reads "login" for visitors but still goes to
		// doLogout.
		switch (id) {
		case R.id.common_top_leftImgBtn:
			doFinish();
			break;
		case R.id.more_main_logoutBtn:
		case R.id.common_top_rightTextBtn:
			doLogout();
			break;
		case R.id.more_main_homepage:
			// A visitor gets no personal page: the shop banner is hidden and the login tip is
			// shown, and tapping that tip (device_config_login) also runs doLogout.
			if (validRole()) {
				doStartActivity(MoreActivity.this, PersonalPageActivity.class);
			} else {
				linear_shop.setVisibility(View.GONE);
				login_tip.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.more_main_helpBtn:
			showHelp();
			break;
		case R.id.more_main_scanBtn:
		case R.id.more_main_scanBtn_eng:
			showScan();
			break;
		case R.id.more_main_faqBtn:
		case R.id.more_main_faqEngBtn:
			showFAQ();
			break;
		case R.id.more_main_aboutBtn:
		case R.id.more_main_aboutBtn_eng:
			showAbout();
			break;
		case R.id.more_main_linkageBtn:
			showLinkageBtn();
			break;
		case R.id.more_main_adviceBtn:
			showAdvice();
			break;
		case R.id.more_main_adviceBackBtn:
		case R.id.more_main_adviceBackBtn_eng:
			doStartActivity(this, MoreAdvicebackActivity.class);
			break;
		case R.id.linear_shop:
			// The banner is hidden before the browser opens, so it stays hidden when the user
			// returns.
			linear_shop.setVisibility(View.GONE);
			String url = getResources().getString(R.string.more_about_shop_url);
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.shop_img:
			// Tapping the image only closes the banner.
			linear_shop.setVisibility(View.GONE);
			break;
		case R.id.device_config_login:
			doLogout();
			break;
		case R.id.more_main_adddevice:
			// onActivityResult looks only at resultCode, so this request code does not change what
			// happens on return.
			doStartActivityForResult(this,
					ConfigureChooseTypeActivity.class,
					ActivityCodeUtil.REQ_MoreMain);
			break;
		case R.id.more_main_mDingBtn:
			showMding();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改语言
	 */
	public void changeLanguage() {
		// Switches the locale to Chinese and stores "0" as the saved language value.
		setLanguage(Locale.CHINESE);
		util.saveLanguage("0");
	}

	/**
	 * 数据返回，消息处理
	 */
	@Override
	protected void initMessageHandler() {
		// Codes: 1 opens a progress dialog, 4 and NETWORK_ERROR close it with the "msg" text, the
		// update codes lead to checkVersion or close the dialog, and 6, 7 and 5 drive the download
		// progress and install.
		m_handler = this.new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String info = "";
				switch (what) {
				case 1:
					showProgressDialog(data);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					info = data
							.getString("msg");
					dismissProgressDialog(info, Toast.LENGTH_LONG);
					break;
				case ConstantInterface.SYSTEM_EXIT:
					// Only clears the inherited isExit flag.
					isExit = false;
					break;
				case ConstantInterface.UPDATE_CHECK_SUCC:
					JsonProUpdateRetInfo proInfo = (JsonProUpdateRetInfo) data
							.getSerializable("msg");
					// For code UPDATE_CHECK_SUCC "info" is still the empty string, so the dialog
					// closes with no text before the version check runs.
					dismissProgressDialog(info);
					checkVersion(proInfo);
					break;
				case ConstantInterface.UPDATE_CHECK_FAIL:
					info = data
							.getString("msg");
					dismissProgressDialog(info);
					break;

				case 6:
					// Opens the progress dialog in the mode selected by the first argument 1; code
					// 7 then updates that same dialog through wkPd.
					showProgressDialog(1, data);
					break;

				case 7:
					String progress = data.get("progress")
							.toString();
					// "progress" may be any object whose text is a long, e.g. 42L gives "42" and
					// then 42, narrowed to int for setProgress.
					int pg = (int) Long.parseLong(progress);
					wkPd.get().setProgress(pg);
					wkPd.get().setMessage(
							(String) msg.getData().get("msg"));
					break;
				case 5:
					// Code 5 ends the download: "msg" holds the APK file path, which is handed to
					// doSetup.
					dismissProgressDialog("更新成功");
					doSetup((String) msg.getData().get("msg"));
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super, so the default finish does not run; exit() handles it and the
		// method returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		util = new PreferenceUtil(this);
		topBarHodler = new TopBarViewHolder(this);
		if (validRole()) {
			topBarHodler.setRightTextContent(getResources().getString(R.string.more_main_logout));
		} else {
			topBarHodler.setRightTextContent(getResources().getString(
					R.string.user_login));
		}
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setTitleContent(R.string.more_main_title);
		topBarHodler.setLeftBtnVisibility(View.GONE);
		topBarHodler.setRightBtnOnClickListener(this);
		linear_shop = (RelativeLayout) findViewById(R.id.linear_shop);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		// The banner is shown again each time the screen is created.
		linear_shop.setVisibility(View.VISIBLE);
		linear_shop.setOnClickListener(this);
		shop_img.setOnClickListener(this);
		contentViewHolder = new MoreContentViewHolder(this);
		contentViewHolder.setOnClickListener(this);
		contentViewHolder.displayButtons(isChiniese());
		bottomBar = new BottomBarViewHolder(this);
		bottomBar.setBtnOnClickListener(this);
		bottomBar.setMoreSelected();
		logoutBtn = (Button) findViewById(R.id.more_main_logoutBtn);
		logoutBtn.setOnClickListener(this);
		login_tip = (LinearLayout) findViewById(R.id.device_config_login);
		login_tip.setOnClickListener(this);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mShaker = new ShakeListener(this);
		mShaker.setOnShakeListener(this);
	}

	/**
	 * 注销功能
	 */
	private void doLogout() {
		// Clears auto-login, session, password, mobile and nickname, and saves them before
		// logout(), so the stored login cannot sign the user in again.
		UserLoginPreferencesInfo info = util.getLoginInfo();
		info.setAutoLogin(false);
		info.setSessionId("");
		info.setPassword("");
		info.setUserMobile("");
		info.setUserNike("");
		util.save(info);
		logout();
	}

	/**
	 * 帮助
	 */
	private void showHelp() {
		// Request code 2; onActivityResult ignores request codes.
		doStartActivityForResult(this, GuideActivity.class,
				2);
	}

	private void showMding() {
		doStartActivity(this, MAppMainListActivity.class);
	}

	
	/**
	 * 扫描
	 */
	private void showScan() {
		doStartActivity(this, MoreScanActivity.class);
	}

	/**
	 * FAQ
	 */
	private void showFAQ() {
		doStartActivity(this, MoreFAQActivity.class);
	}

	/**
	 * 关于
	 */
	private void showAbout() {
		doStartActivity(this, MoreAboutActivity.class);
	}

	/**
	 * 建议
	 */
	private void showAdvice() {
		doStartActivity(this, MoreAdviceActivity.class);

	}

	private void showLinkageBtn() {
	}

	/**
	 * 转到智能联动的activity
	 */
	@Override
	public void onPluginClicked() {
		// The shared request code ANIM_LEFT_RIGHT also selects the transition animation. This
		// screen finishes so that only the target stays on the stack.
		doStartActivity(MoreActivity.this, InteractActivity.class,
				ActivityCodeUtil.ANIM_LEFT_RIGHT);
		finish();
	}

	@Override
	public void onConfigClicked() {
		// The config tab closes this screen with the left-right animation.
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onMoreClicked() {

	}

	/**
	 * Only a user whose name equals RoleEnum.visitor's string is invalid; everyone else counts as
	 * valid. curUser must already be set.
	 */
	private boolean validRole() {
		boolean isValid = true;
		String userName = curUser.getUserName();
		if (RoleEnum.visitor.toString().equals(userName)) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 检查版本更新
	 * 
	 * @param proInfo
	 */
	private void checkVersion(JsonProUpdateRetInfo proInfo) {
		// Both versions are compared as floats; a server value such as "Version 2.1" has its
		// "Version " prefix removed and becomes 2.1. If the local version is equal or higher, only
		// a toast appears; otherwise the update dialog opens.
		String sysVersion = ResourcesUtil.getVersion(this);
		float sysVerf = Float.valueOf(sysVersion);
		String version = proInfo.getVersion();
		if (version.contains("Version")) {
			version = version.replaceAll("Version ", "");
		}
		float serVerf = Float.valueOf(version);
		if (sysVerf >= serVerf) {
			showToastMessage("已是最新程序，不需要更新.", Toast.LENGTH_SHORT);
		} else {
			showAlartDialog(proInfo);
		}
	}

	private void showAlartDialog(JsonProUpdateRetInfo proInfo) {
		proInfo.getFilesize();
		// Shows the server's change text from getContext under a title, with upgrade and later
		// buttons.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton("升     级",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton("暂不升级",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setMessage("版本更新内容：\r\n" + proInfo.getContext())
				.setTitle("更新内容").create();
		dialog.show();
	}

	private void doSetup(String apkFileName) {
		Intent intent = new Intent();
		// NEW_TASK plus a file URI with the APK MIME type hands the downloaded file to the system
		// package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(new File(apkFileName)), type);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		try {
			// Passes the app-wide shaking flag; devices without support get a toast instead of a
			// crash, and the bottom bar theme is refreshed either way.
			mShaker.resume(eaApp.isShaking());
		} catch (UnsupportedOperationException e) {
			showToastMessage("手机无法支持摇一摇功能.", Toast.LENGTH_SHORT);
		}
		if (bottomBar != null) {
			bottomBar.refreshTheme();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("tag", "moreActivity onStop");
	}

	@Override
	protected void onPause() {
		// Stops shake detection while the screen is not in front.
		mShaker.pause();
		super.onPause();
	}

	@Override
	public void onShake() {
		// Vibrates for 100 ms, then opens the shake device list with a slide-in animation and no
		// exit animation.
		mVibrator.vibrate(100);
		doStartActivity(this, DeviceTreeShakeListActivity.class);
		overridePendingTransition(R.anim.translate_in, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode alone: RESULT_OK or 4 from any launched screen finishes this one.
		switch (resultCode) {
		case 4:
			doFinish();
			break;
		case RESULT_OK:
			doFinish();
			break;
		default:
			break;
		}
	}
}
