/*
 * An Android "About" screen that turns each row into an action: open a web page, an email chooser,
 * the dialer, the market rating page, or another activity. Tapping the update row starts
 * CheckProgramUpdateInfoAsyncTask with m_handler, and its result reaches checkVersion through the
 * handler. checkVersion compares version numbers with comparisonVersion. If no update is needed,
 * it deletes old downloaded packages and shows the "latest" popup. Otherwise it stores the size
 * and file name in fields and shows the update popup, whose confirm listener starts the download
 * task, and message 5 then hands the finished file to the package installer.
 */
package com.selmerel.easmartpower.phone.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.update.CheckProgramUpdateInfoAsyncTask;
import com.selmerel.asynctask.update.UpdateProgramAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.component.update.UpdateVersionInfoViewHolder;
import com.selmerel.component.update.UpdateVersionLatestViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.user.ClauseActivity;
import com.velneria.vo.json.update.JsonProUpdateRetInfo;

import java.io.File;
import java.io.FileFilter;

/**
 * 【更多】=》 【关于】页面的activity,继承BaseActivity
 */
public class MoreAboutActivity extends BaseActivity implements
		View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {

	private RelativeLayout more_about_welcome;
	private RelativeLayout more_about_weibo;
	private RelativeLayout more_about_luntan;
	private RelativeLayout more_about_shop;
	private RelativeLayout more_about_email;

	private View more_about_tel;
	private View more_about_info;
	private View more_about_score;
	private View more_about_update;
	private TopBarViewHolder topBar;
	private EAStudyPopWindow mPopWindow;
	/**
	 * Set by checkVersion's update branch together with updateFileName, and read only when the
	 * update popup is confirmed, so both hold values only after an update check that found a newer
	 * version.
	 */
	private long mFileSize;
	private String updateFileName;
	private View more_about_history;
	
	private View more_about_history_line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		initView();
	}

	/**
	 * 初始化消息处理句柄，必须重写实现
	 */
	@Override
	protected void initMessageHandler() {
		// Both async tasks are given this handler, so their reports arrive here on the UI thread;
		// msg.what picks the case, and the payload is read from the message's Bundle.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				String info;
				Bundle bundledata = msg.getData();
				switch (msg.what) {

				case 1:
					showProgressDialog(bundledata);
					break;
				case 6:
					showProgressDialog(1, bundledata);
					break;
				case 7:
					// The progress arrives as an object whose string form is parsed as a long,
					// then narrowed to int for the progress dialog; the "msg" entry becomes the
					// dialog text.
					String progress = bundledata.get("progress").toString();
					int pg = (int) Long.parseLong(progress);
					wkPd.get().setProgress(pg);
					wkPd.get().setMessage((String) msg.getData().get(
							"msg"));
					break;
				case ConstantInterface.NETWORK_ERROR:
					info = bundledata.getString("msg");
					dismissProgressDialog(info);
					 break;
				// On success the Bundle carries a serialized JsonProUpdateRetInfo under "msg", and
				// checkVersion decides between the two popups.
				case ConstantInterface.UPDATE_CHECK_SUCC:
					JsonProUpdateRetInfo proInfo = (JsonProUpdateRetInfo) bundledata
							.getSerializable("msg");
					checkVersion(proInfo);
					break;
				case ConstantInterface.UPDATE_CHECK_FAIL:
					info = bundledata.getString("msg");
					dismissProgressDialog(info);
					break;
				// The "msg" entry is taken as the path of the downloaded package, and after the
				// dialog closes it is passed to doSetup.
				case 5:
					disProgressDialogWithoutToast("");
					doSetup((String) msg
							.getData()
							.get("msg"));
					break;
				default:
					break;
				}
			}

		};
	}

	private void initView() {
		// Kept as the anchor view for showWindow, so it must be set before any popup is shown.
		mContentView = (ViewGroup) findViewById(R.id.moreadvice_content);
		topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.more_about_title);
		topBar.setOnTopButtonClickedListener(this);

		more_about_welcome = (RelativeLayout) findViewById(R.id.more_about_welcome);
		more_about_weibo = (RelativeLayout) findViewById(R.id.more_about_weibo);
		more_about_luntan = (RelativeLayout) findViewById(R.id.more_about_formu);
		more_about_shop = (RelativeLayout) findViewById(R.id.more_about_shop);
		more_about_email = (RelativeLayout) findViewById(R.id.more_about_email);
		more_about_tel = findViewById(R.id.more_about_tel);
		more_about_info = findViewById(R.id.more_about_info);
		more_about_score = findViewById(R.id.more_about_score);
		more_about_update = findViewById(R.id.more_about_update);
		more_about_history= findViewById(R.id.more_about_history);
		
		more_about_history_line= findViewById(R.id.more_about_history_line);

		more_about_welcome.setOnClickListener(this);
		more_about_weibo.setOnClickListener(this);
		more_about_luntan.setOnClickListener(this);
		more_about_shop.setOnClickListener(this);
		more_about_email.setOnClickListener(this);
		more_about_info.setOnClickListener(this);
		more_about_score.setOnClickListener(this);
		more_about_update.setOnClickListener(this);
		more_about_history.setOnClickListener(this);
		more_about_tel.setOnClickListener(this);

		TextView mEmailTv = (TextView) findViewById(R.id.more_about_email_text);

		int color = ResourcesUtil.getColor(this, R.color.config_tip_link);

		String name = mEmailTv.getText().toString();
		String email = getResources()
				.getString(R.string.more_about_email_url);
		// The span range assumes the email text contains the address string; firstIndex is the
		// offset where the address starts, and both spans cover exactly its length.
		int firstIndex = name.indexOf(email);
		SpannableString sp = new SpannableString(name);
		sp.setSpan(new UnderlineSpan(), firstIndex, firstIndex + email.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(color), firstIndex, firstIndex
				+ email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEmailTv.setText(sp);

		TextView ruleTV = (TextView) findViewById(R.id.rules);
		name = ruleTV.getText().toString();
		// The rules and url texts are underlined and coloured over their whole length so they look
		// like links, and each also gets this activity as its click listener.
		SpannableString sp1 = new SpannableString(name);
		sp1.setSpan(new UnderlineSpan(), 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp1.setSpan(new ForegroundColorSpan(color), 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ruleTV.setText(sp1);
		ruleTV.setOnClickListener(this);

		TextView urlTv = (TextView) findViewById(R.id.url);
		name = urlTv.getText().toString();
		SpannableString sp2 = new SpannableString(name);
		sp2.setSpan(new UnderlineSpan(), 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp2.setSpan(new ForegroundColorSpan(color), 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		urlTv.setText(sp2);
		urlTv.setOnClickListener(this);

		mPopWindow = new EAStudyPopWindow(this);
		mPopWindow.setOnUpdateConfirmListener(onUpdateConfirmListener);
		mPopWindow.setOnStudyPopWindowListener(onStudyPopWindowListener);
		// When the stored language value is "1", the version history row and its divider are
		// hidden.
		if ("1".equals(new PreferenceUtil(this).getLanguage())) {
			
			
			more_about_history_line.setVisibility(View.GONE);
			more_about_history.setVisibility(View.GONE);
		}
		
		mPopWindow.setOnUpdateLatestConfirmListener(onConfirmListener);
	}

	/**
	 * 弹出窗口
	 */
	public void showWindow() {
		// Anchored to the content view at the bottom centre with no offset; the popup shows
		// whichever content its show*Dialog call prepared just before.
		mPopWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismissWindow() {
		mPopWindow.dismiss();
	}

	/**
	 * 显示更新的对话框
	 * 
	 * @param version
	 * @param detail
	 */
	public void showUpdateVersionDialog(String version, String detail) {
		// The popup content is set first and then the window is shown, so the order of these two
		// calls matters.
		mPopWindow.showUpdateVersionDialog(version, detail);
		showWindow();
	}

	public void showUpdateVersionLatestDialog() {
		mPopWindow.showUpdateVersionLatestDialog();
		showWindow();
	}

	private void doUpdate(long fileSize, String updateFileName) {
		dismissWindow();
		UpdateProgramAsyncTask task = new UpdateProgramAsyncTask(this, m_handler);
		// The popup closes before the download starts; the size is passed as a string because
		// execute takes the directory, size and file name together as string arguments.
		task.execute(eaApp.getpDir(), "" + fileSize, updateFileName);

	}

	/**
	 * 打开应用市场，该评分
	 */
	private void showScore() {
		try {
			// 启动到应用商店app详情界面，
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Uses a market: URI with this app's own package name; if no installed app handles it,
			// startActivity throws and the catch shows the toast instead.
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(intent);
		} catch (Exception e) {
			showToastMessage("未发现应用市场可供评分，请先安装噢~",
					Toast.LENGTH_LONG);
		}

	}

	/**
	 * 拨打电话
	 */
	private void showTel() {
		try {
			// ACTION_CALL places the call directly rather than opening the dialer; any exception
			// from startActivity ends in the toast.
			Intent phoneIntent = new Intent(
					"android.intent.action.CALL",
					Uri.parse("tel:"
									+ ResourcesUtil.getString(this,
											R.string.more_about_tel_number)));
			startActivity(phoneIntent);
		} catch (Exception e) {

			showToastMessage( "播出电话失败，请检查是否插入SIM卡~",
					Toast.LENGTH_LONG);
		}

	}

	@Override
	public void onClick(View v) {
		// Rows are routed by view id: the welcome, history and rules rows open activities, the web
		// rows go to openWeb with a URL from string resources, and the rest call helper methods.
		int id = v.getId();
		switch (id) {
		case R.id.more_about_welcome:
			doStartActivity(MoreAboutActivity.this, MoreWelcomActivity.class);
			break;
		case R.id.more_about_formu:
			openWeb(getResources().getString(R.string.more_about_luntan_url));
			break;
		case R.id.more_about_shop:
			openWeb(getResources().getString(R.string.more_about_shop_url));
			break;
		case R.id.more_about_weibo:
			openWeb(getResources().getString(R.string.more_about_weibo_url));
			break;
		case R.id.more_about_email:
			sharingToEmail(getResources()
					.getString(R.string.more_about_email_url));
			break;
		case R.id.more_about_tel:

			showTel();
			break;
		case R.id.more_about_score:

			showScore();
			break;

		case R.id.more_about_update:
			showUpdate();
			break;
			
		case R.id.more_about_history:
			
			doStartActivity(this, VersionHistoryActivity.class);
			
			break;
		case R.id.rules:
			doStartActivity(this, ClauseActivity.class);
			break;
		case R.id.url:
			openWeb(getResources().getString(R.string.more_about_url));
			break;
		default:
			break;
		}

	}

	/**
	 * 打开网页
	 */
	public void openWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);

		new ScrollView(this);
	}

	/**
	 * 分享内容到邮箱
	 */
	private void sharingToEmail(String address) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] reciver = new String[] { address };
		// The message/rfc822 type limits the chooser to apps that handle email, and EXTRA_EMAIL
		// takes an array of recipients, here a single address.
		emailIntent.setType("message/rfc822"); // 设置邮件格式
		emailIntent.putExtra(Intent.EXTRA_EMAIL, reciver); // 接收人
		startActivity(Intent.createChooser(emailIntent, "choose email client"));
	}

	/**
	 * 检查更新
	 */
	private void showUpdate() {
		CheckProgramUpdateInfoAsyncTask task = new CheckProgramUpdateInfoAsyncTask(
				this, m_handler);
		// The IMSE code from the phone info is the only argument; success, failure or a network
		// error arrives later in m_handler.
		task.execute(eaApp.getPhoneInfo().getImseCode());
	}

	/**
	 * 执行安装操作
	 * 
	 * @param apkFileName
	 *            应用文件
	 */

	private void doSetup(String apkFileName) {
		Intent intent = new Intent();
		// NEW_TASK lets the installer start as its own task; the file URI and the package-archive
		// MIME type together make the system open it as an installable package.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";
		Uri uri = Uri.fromFile(new File(apkFileName));
		intent.setDataAndType(uri, type);
		startActivityForResult(intent, 0);
	}

	/**
	 * 检查版本
	 */
	@SuppressWarnings("static-access")
	private void checkVersion(JsonProUpdateRetInfo proInfo) {
		// 当前系统版本号
		String sysVersion = ResourcesUtil.getVersion(this);
		String version = proInfo.getVersion();
		// A server value such as "Version 2.1" becomes "2.1" before the comparison; without the
		// trailing space after the word, the replace leaves the text unchanged.
		if (version.contains("Version")) {
			version = version.replaceAll("Version ", "");
		}
		boolean isUpdateVer = false;

		isUpdateVer = comparisonVersion(version, sysVersion);
		if (isUpdateVer == false) { // 无需更新
			try {
				FileFilter filter;

				filter = new FileFilter() {
					public boolean accept(File pathname) {
						// Matches any file whose name contains "rallevio_", which covers names
						// built in the update branch below, such as "rallevio_vV2.1.apk".
						return pathname.getName().contains("rallevio_");
					}
				};
				File dir = new File(eaApp.getpDir());

				if (dir.exists()) {
					File[] files = dir.listFiles(filter);

					for (File file : files) {

						file.delete();
					}

				}

				// The package name without a version suffix is removed separately because the
				// filter above does not match it.
				File file = new File(eaApp.getpDir() + File.separator
						+ "rallevio.apk");
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {

			}
			// Cleanup errors are swallowed so the progress dialog still closes and the "latest"
			// popup still appears.
			disProgressDialogWithoutToast("");
			showUpdateVersionLatestDialog();
		} else {// 需要更新

			disProgressDialogWithoutToast("");
			version = "V" + version;
			String tipInfo = proInfo.getContext();
			if (tipInfo != null) {
				// Semicolons in the server's change text become line breaks, so "fix A;fix B"
				// shows as two lines.
				tipInfo = tipInfo.replaceAll(";", "\r\n");
			}
			mFileSize = proInfo.getFilesize();
			// The version already carries the "V" prefix, so "2.1" gives the name
			// "rallevio_vV2.1.apk".
			this.updateFileName = "rallevio_v" + version + ".apk";
			showUpdateVersionDialog(version, tipInfo);
		}
	}

	/**
	 * Returns true only when the server version is strictly newer. For example, "2.0.1" against
	 * "2.0" matches at parts 0 and 1, then compares 1 with the missing 0 and returns true. Equal
	 * versions, or any part that is not an integer, return false.
	 */
	public boolean comparisonVersion(String serVer, String sysVer) {
		boolean flag = false;
		try {
			String[] serVerTemp = serVer.split("\\.");// 服务器版本
			String[] sysVerTemp = sysVer.split("\\.");// 系统版本
			int sysLength = sysVerTemp.length;
			// The dot-separated parts are compared as numbers, so "1.10" is newer than "1.9"; the
			// first part that differs decides, and a missing part counts as 0.
			for (int i = 0; i < Math.max(serVerTemp.length, sysLength); i++) {
				int serPart = i < serVerTemp.length ? Integer.parseInt(serVerTemp[i]) : 0;
				int sysPart = i < sysLength ? Integer.parseInt(sysVerTemp[i]) : 0;
				if (serPart != sysPart) {
					flag = serPart > sysPart;
					break;
				}
			}
		} catch (Exception e) {

			Log.d("tag", "比较是否需要更新出错");
		}
		return flag;
	}

	/**
	 * Uses the size and name stored by checkVersion, so it must only run after the update popup
	 * was prepared there.
	 */
	private UpdateVersionInfoViewHolder.OnUpdateConfirmListener onUpdateConfirmListener = new UpdateVersionInfoViewHolder.OnUpdateConfirmListener() {

		@Override
		public void onConfirm() {

			doUpdate(mFileSize, updateFileName);
		}

	};

	private UpdateVersionLatestViewHolder.OnConfirmListener onConfirmListener = new UpdateVersionLatestViewHolder.OnConfirmListener() {

		@Override
		public void onConfirm() {

			dismissWindow();
		}
	};

	/**
	 * Only onDismiss has a body: it closes the popup window.
	 */
	private EAStudyPopWindow.OnStudyPopWindowDismissListener onStudyPopWindowListener = new EAStudyPopWindow.OnStudyPopWindowDismissListener() {

		@Override
		public void onWindowDismiss() {

		}

		@Override
		public void onDismiss() {

			dismissWindow();
		}
	};

	/**
	 * 左边按钮回调事件
	 */
	@Override
	public void onLeftImgBtnClicked() {
		// Finishes through the base class and then sets the left-to-right exit animation.
		doFinish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled the same way as the left top-bar button; super is not called for
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRightImgBtnClicked() {

	}

	@Override
	public void onLeftTextBtnClicked() {

	}

	@Override
	public void onRightTextBtnClicked() {

	}
}
