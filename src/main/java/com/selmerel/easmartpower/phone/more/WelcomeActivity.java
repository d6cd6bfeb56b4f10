/*
 * Runs the app's start screen: either a one-time guide, or a loading path that ends in login. On
 * the guide path it scales the guide image, deletes the database file in the background, and waits
 * for a tap that goes to the login screen. On the loading path it checks connectivity, then the
 * program version, then an advertisement image, and finally logs in automatically with stored
 * credentials. Every async task reports back through m_handler, built in initMessageHandler, which
 * drives the next step. The steps share preUtil, loginInfo and the welcom_guide image view.
 */
package com.selmerel.easmartpower.phone.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmerel.asynctask.login.LoginAsyncTask;
import com.selmerel.asynctask.more.GetAdvertisementAsyncTask;
import com.selmerel.asynctask.update.CheckProgramUpdateInfoAsyncTask;
import com.selmerel.asynctask.update.UpdateProgramAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.FileOperation;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.data.PageOne;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.velneria.vo.asyncJson.user.JsonGetAdvertisementRetInfo;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.update.JsonProUpdateRetInfo;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserVO;
import com.tutk.IOTC.Camera;

import java.io.File;
import java.io.FileFilter;

/**
 * 欢迎页面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	private String OStypeAndroid = "01";

	/**
	 * One image view is reused for the scaled splash, the guide picture and the advertisement;
	 * onDestroy clears and nulls it.
	 */
	private ImageView welcom_guide;
	private ImageView guide_img;

	/**
	 * Read once in onCreate from preUtil.isWelcome(); it picks both the layout and the branch
	 * taken in init.
	 */
	private boolean welcome;
	private PreferenceUtil preUtil;

	/**
	 * Filled by autologin and later read by loginTimeOut and updateUserInfo, so those two depend
	 * on autologin having run first.
	 */
	private UserLoginPreferencesInfo loginInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android only accepts window features requested before the content view is set, so this
		// call comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		preUtil = new PreferenceUtil(WelcomeActivity.this);

		welcome = preUtil.isWelcome();
		if (welcome) {
			setContentView(R.layout.welcome);
			String languageId = preUtil.getLanguage();

			// 设置快捷菜单
			if ("0".equals(languageId)) {
				// Registered only when the stored language id is "0".
				PageOne.registShortMenuOnce(getApplicationContext());
			}

		} else {
			setContentView(R.layout.welcome_loading);
		}
		init();
	}

	/**
	 * 升级检查版本
	 */
	private void showUpdate() {
		// The result comes back to m_handler as UPDATE_CHECK_SUCC, which leads to checkVersion, or
		// as UPDATE_CHECK_FAIL, which falls through to getAdvertisement.
		CheckProgramUpdateInfoAsyncTask task = new CheckProgramUpdateInfoAsyncTask(
				this, m_handler);
		task.execute(new String[] { eaApp.getPhoneInfo().getImseCode() });
	}

	public void init() {
		// 获得欢迎
		try {
			// Both ids are looked up whichever layout was set in onCreate, and any exception here
			// is swallowed.
			welcom_guide = (ImageView) findViewById(R.id.deviceWelcomeImg);
			guide_img = (ImageView) findViewById(R.id.guide_btn_img);
		} catch (Exception e) {
		}
		String sdcardState = Environment.getExternalStorageState();

		// Without mounted external storage the flow stops at a dialog whose only button finishes
		// the activity.
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			// 弹框提示： sd卡不存在/无法使用
			showSDCardInfo();
		} else {

			// 获得屏幕宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// Only when the view reports a width smaller than the screen is the drawable rescaled
			// to the full screen width.
			final int widthLogo = welcom_guide.getWidth();

			if (!welcome) {
				// 通过图片宽度来自适应
				if (widthLogo < width) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.welcome);
					Bitmap bitmap = ImageLoadUtil.zoomDrawableByWidth(drawable,
							width);
					welcom_guide.setImageBitmap(bitmap);
				}

				new AsyncTask<Void, Void, Void>() {
					private boolean isconnect;

					@Override
					protected Void doInBackground(Void... params) {
						try {
							// After a 200 ms pause, the connectivity check runs off the UI thread,
							// and its result is kept in isconnect for onPostExecute on the UI
							// thread.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						isconnect = NetWorkUtil.isConnectInternet(
								WelcomeActivity.this, 1000);
						Log.i("network", "network connecting complete");
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// A connected device checks for updates first, and the update path later
						// reaches getAdvertisement. An offline device goes straight to the
						// advertisement step, which can still use a cached image.
						if (isconnect) {
							showUpdate();
							Log.i("network", "showUpdate complete");
						} else {
							getAdvertisement();
							Log.i("network", "getAdvertisement complete");
						}
					}

				}.execute();

			} else {

				// 通过图片宽度来自适应
				if (widthLogo < width) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.welcom_guide);
					Bitmap bitmap = ImageLoadUtil.zoomDrawableByWidth(drawable,
							width);
					welcom_guide.setImageBitmap(bitmap);

					// The same factor that stretched the image moves the tip containers so they
					// stay over their spots. For example, a 1080 px screen and a 720 px drawable
					// give 1.5, so a 40 px margin becomes 60.
					float scale = (float) width / drawable.getIntrinsicWidth();
					// 设置 内容容器的 topMargin
					updateMTop(scale, R.id.welcom_tip_guide_device_content);
					updateMTop(scale, R.id.welcom_tip_guide_alarm_content);
					updateMTop(scale, R.id.welcom_tip_guide_login_content);
					updateMTop(scale, R.id.welcom_tip_guide_main_content);
					updateMTop(scale, R.id.welcom_tip_guide_attach_content);

				} else {
					welcom_guide.setImageResource(R.drawable.welcom_guide);
				}

				guide_img.setVisibility(View.VISIBLE);
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(500);
							// 删除数据库文件
							FileOperation fp = new FileOperation();
							// The database file at eaApp.getDBPath() is removed after a 500 ms
							// pause. The tap listener is only attached in onPostExecute, so the
							// guide cannot be left before the deletion step has run.
							fp.deleteFile(eaApp.getDBPath());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						guide_img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								setGuided();
							}
						});
					}

				}.execute();
			}
		}
	}

	/**
	 * Multiplies the current top margin of the LinearLayout with this id by scale and truncates it
	 * to int. It requires that view's layout params to be RelativeLayout params, or the cast
	 * throws.
	 */
	private void updateMTop(float scale, int id) {
		LinearLayout content = (LinearLayout) findViewById(id);
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) content
				.getLayoutParams();

		lp.topMargin = (int) (lp.topMargin * scale);
	}

	/**
	 * Records the flag through saveWelcome, then opens the login screen with a right-to-left
	 * animation and finishes this screen.
	 */
	public void setGuided() {
		preUtil.saveWelcome();
		doStartActivity(WelcomeActivity.this, LoginActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
		doFinish();

	}

	/**
	 * 获取设备识别码
	 * 
	 * @return String
	 */
	public String getClientId() {
		return eaApp.getPhoneInfo().getImseCode();
	}

	/**
	 * 自动登陆程序
	 */
	public void autologin() {
		// Stores the preferences into the field here, because the LOGIN_SUCCESS and NETWORK_ERROR
		// branches of the handler read it later.
		loginInfo = preUtil.getLoginInfo();
		if (loginInfo.isAutoLogin()) {
			LoginAsyncTask task = new LoginAsyncTask(this, m_handler);
			// Sends user name, password, client id and language type; the reply arrives as
			// LOGIN_SUCCESS, LOGIN_FAIL or NETWORK_ERROR.
			task.execute(new String[] { loginInfo.getUserName(),
					loginInfo.getPassword(), getClientId(),
					eaApp.getLanguageType() });
		} else {
			doStartActivity(this, LoginActivity.class);
			doFinish();
		}
	}

	// 获得展示图片
	private void getAdvertisement() {
		// 先获取本地缓存图 检查本地缓存图是否存在，如何不存在，直接从服务器获取
		String tempFileName = preUtil.getAdvertisement();
		// A cached name whose file is gone from the image directory is cleared both in preferences
		// and locally, so the task gets an empty name.
		if (tempFileName != null && !tempFileName.equals("")) {
			String imgFilePath = eaApp.getImgDir() + File.separator
					+ tempFileName;
			File file = new File(imgFilePath);
			if (!file.exists()) {
				// 置空 文件名称
				preUtil.saveAdvertisement("");
				tempFileName = "";
			}
		}

		// 通过判断分辨率 选择下载图片
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		String width_high = "320_450";
		// The 360 dp threshold is converted to pixels for this screen. At density 3 it is 1080 px,
		// so a 1080 px wide screen asks for "1080_1844" and a narrower one for "320_450".
		if (width >= ScreenUtil.dip2px(this, 360)) {
			width_high = "1080_1844";
		}

		GetAdvertisementAsyncTask task = new GetAdvertisementAsyncTask(this,
				m_handler);
		task.execute(new String[] { tempFileName, width_high, "1",
				eaApp.getImgDir() + File.separator });
	}

	private void showAdvertisement(JsonGetAdvertisementRetInfo retInfo) {
		// An isShow value of "0" skips the image and logs in straight away.
		if (retInfo.getIsShow().equals("0")) {
			autologin();

		} else {

			String fileName = retInfo.getFileName();
			// The returned name is saved even when it is empty, replacing whatever was cached
			// before.
			preUtil.saveAdvertisement(fileName);
			if (fileName != null && !fileName.equals("")) {
				// 找到路径
				String imgFilePath = eaApp.getImgDir() + File.separator
						+ fileName;
				File file = new File(imgFilePath);
				if (file.exists()) {
					try {

						// 移除居上
						ImageView topImageView = (ImageView) findViewById(R.id.topView);
						// The top image is hidden and the main view is stretched to fill the
						// screen with FIT_XY, so the advertisement covers the whole window
						// whatever its aspect ratio.
						topImageView.setVisibility(View.GONE);

						// 让当前图片自适应
						// 调整图片大小为全屏大小
						ViewGroup.LayoutParams lp = welcom_guide
								.getLayoutParams();
						lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
						welcom_guide.setLayoutParams(lp);
						welcom_guide.setScaleType(ImageView.ScaleType.FIT_XY);

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;

						Bitmap bmp = BitmapFactory.decodeFile(imgFilePath,
								options);
						welcom_guide.setImageBitmap(bmp);

						// 显示广告片刻后，登录
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								autologin();
							}

						}.execute();
					} catch (Exception e) {
						autologin();
					}
				} else {
					// 图片文件不存在！
					preUtil.saveAdvertisement("");
					autologin();

				}
			} else {
				autologin();

			}
		}
	}

	/**
	 * 登录失败，进入登录页面
	 */
	public void loginFail() {
		doStartActivity(this, LoginActivity.class);
		doFinish();
	}

	/**
	 * 登录超时
	 */
	public void loginTimeOut() {
		UserVO curUser = new UserVO();
		// Without a stored session id there is nothing to resume, so the login screen opens
		// instead.
		if (loginInfo == null || TextUtils.isEmpty(loginInfo.getSessionId())) {
			loginFail();
			return;
		}
		// The stored user name fills both the user name and the phone number, and the role is
		// fixed to register because no server reply is available.
		curUser.setUserName(loginInfo.getUserName());
		curUser.setPassword(loginInfo.getPassword());
		curUser.setSessionId(loginInfo.getSessionId());
		curUser.setPhoneNumber(loginInfo.getUserName());

		// 默认给 普通用户权限
		curUser.setRoleCode(RoleEnum.register);

		// 保存当前登陆用户到全局变量
		eaApp.setCurUser(curUser);

		// 更新当前用户信息到本地
		preUtil.save(loginInfo);

		doStartActivity(this, DeviceTreeListActivity.class);
		doFinish();
	}

	@Override
	protected void initMessageHandler() {
		// Message codes 4, 5, 6, 7 and 353 are handled alongside the named ConstantInterface
		// codes. Each branch either starts the next step of the flow or leaves the screen.
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundledata = msg.getData();
				switch (msg.what) {
				// Code 4 starts the advertisement step directly.
				case 4:
					getAdvertisement();
					break;

				case ConstantInterface.LOGIN_SUCCESS:
					disProgressDialogWithoutToast("");
					JsonLoginRetInfo_v retInfo = (JsonLoginRetInfo_v) bundledata
							.getSerializable("msg");
					// 登录到下一页面
					gotoNextActivity(retInfo);
					break;

				case ConstantInterface.LOGIN_FAIL:
					loginFail();
					break;
				// 下载文件完成
				case 5:
					disProgressDialogWithoutToast("");
					// The message carries the path of the downloaded file, which is handed to the
					// package installer.
					doSetup((String) msg.getData().get("msg"));
					break;
				// 显示进行对话框
				case 6:
					showProgressDialog(1, bundledata);
					break;
				// 下载文件中
				case 7:
					// The progress value arrives as text; it is parsed as a long, then cast to int
					// for the dialog held by wkPd.
					String progress = bundledata.get("progress").toString();
					int pg = (int) Long.parseLong(progress);
					wkPd.get().setProgress(pg);
					// 更新msg
					wkPd.get().setMessage((String) msg.getData().get("msg"));
					break;

				case ConstantInterface.NETWORK_ERROR:
					String info = bundledata.getString("msg");
					// The error text is shown, then loginTimeOut tries to continue with the stored
					// session.
					dismissProgressDialog(info, 1);
					loginTimeOut();
					break;
				case 353:
					disProgressDialogWithoutToast("");
					// Unlike the LOGIN_SUCCESS path, this one starts the service but neither calls
					// Camera.init nor updates the user info.
					gotoMainActivity();
					break;
				case ConstantInterface.UPDATE_CHECK_SUCC:
					JsonProUpdateRetInfo proInfo = (JsonProUpdateRetInfo) bundledata
							.getSerializable("msg");
					checkVersion(proInfo);// 检测版本
					break;
				case ConstantInterface.UPDATE_CHECK_FAIL:
					String tipInfo = bundledata.getString("msg");
					disProgressDialogWithoutToast(tipInfo);
					getAdvertisement();
					break;

				case ConstantInterface.GET_ADVERTISEMENT_SUCC:
					showAdvertisement((JsonGetAdvertisementRetInfo) bundledata
							.getSerializable("msg"));
					break;
				case ConstantInterface.GET_ADVERTISEMENT_FAIL:
					autologin();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Starts the service, initializes Camera and stores the logged-in user. A device value of "01"
	 * opens the device tree list; any other value opens the configure-type screen with REQ_LOGIN.
	 */
	protected void gotoNextActivity(JsonLoginRetInfo_v retInfo) {

		// 启动通用服务
		startService();
		Camera.init();

		// 更新当前用户全局信息
		updateUserInfo(retInfo);

		if ("01".equals(retInfo.getDevice())) {
			doStartActivity(this, DeviceTreeListActivity.class);
		} else {
			doStartActivityForResult(this, ConfigureChooseTypeActivity.class,
					ActivityCodeUtil.REQ_LOGIN);
		}
		doFinish();
	}

	/**
	 * 进入主界面
	 */
	protected void gotoMainActivity() {
		// 启动通用服务
		startService();

		doStartActivity(this, DeviceTreeListActivity.class);
		doFinish();
	}

	/**
	 * 更新当前用户全局信息
	 * 
	 * @param retInfo
	 *            登录返回信息
	 */
	private void updateUserInfo(JsonLoginRetInfo_v retInfo) {
		String sessionId = retInfo.getSessionId();
		String userName;

		RoleEnum role;
		// An empty session id makes the user a visitor, named by RoleEnum.visitor.getValue();
		// otherwise the user is registered under the returned mobile number.
		if (TextUtils.isEmpty(sessionId)) {
			role = RoleEnum.visitor;
			userName = RoleEnum.visitor.getValue();
		} else {
			role = RoleEnum.register;
			userName = retInfo.getMobile();
		}

		UserVO curUser = new UserVO();
		curUser.setUserName(userName);
		// The password comes from loginInfo, which is only set in autologin, so this method relies
		// on that call having run earlier.
		curUser.setPassword(loginInfo.getPassword());
		curUser.setEns(eaApp.getPhoneInfo().getImseCode());
		curUser.setRoleCode(role);
		curUser.setSessionId(sessionId);
		curUser.setPhoneNumber(retInfo.getMobile());
		curUser.setTitle(retInfo.getTitle());
		curUser.setSex(retInfo.getSex());
		// Binding is true only when the server returns exactly "1".
		curUser.setBinding(retInfo.getIsBinding().equals("1"));
		curUser.setEmail(retInfo.getEmail());
		// 保存当前登陆用户到全局变量
		eaApp.setCurUser(curUser);
		// 更新sessionId到本地
		loginInfo.setSessionId(sessionId);
		preUtil.save(loginInfo);
	}

	private void checkVersion(JsonProUpdateRetInfo proInfo) {
		String sysVersion = ResourcesUtil.getVersion(this);
		String version = proInfo.getVersion();
		// A server value such as "Version 1.3" becomes "1.3" before it is compared and before it
		// is used in the file name.
		if (version.contains("Version")) {
			version = version.replaceAll("Version ", "");
		}
		boolean isUpdateVer = comparisonVersion(version, sysVersion);
		if (!isUpdateVer) {// 版本为最新的版本，清理旧的安装包
			try {
				// When no newer version exists, every file in the download directory whose name
				// contains "rallevio_" is deleted, along with "rallevio.apk". Errors are ignored,
				// so the advertisement step still follows.
				FileFilter filter = new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.getName().contains("rallevio_");
					}

				};
				File dir = new File(eaApp.getpDir());
				if (dir.exists()) {
					File files[] = dir.listFiles(filter);
					for (File file : files) {
						file.delete();
					}
				}
				// 删除旧的安装包
				File file = new File(eaApp.getpDir() + File.separator
						+ "rallevio.apk");
				if (file.exists()) {
					file.delete();
				}

			} catch (Exception e) {
			}
			getAdvertisement();
		} else {
			// 不是最新的版本，提示用户是否要更新
			String updateFileName = "rallevio_" + "v" + version + ".apk";
			showAlartDialog(proInfo, updateFileName);
		}
	}

	/**
	 * Returns true only when the server version is strictly newer. For "2.0" against "1.9.9", the
	 * first parts 2 and 1 already decide it, giving true. "1.2" against "1.2.0" is equal and gives
	 * false. A non-numeric part ends in the catch with false, so the app counts as up to date.
	 */
	public boolean comparisonVersion(String serVer, String sysVer) {
		boolean flag = false;
		try {
			String serVerTemp[] = serVer.split("\\.");
			String sysVerTemp[] = sysVer.split("\\.");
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
	 * Parses each entry in order. The first entry that is not a number stops the loop, and that
	 * entry and all later ones stay 0. For example, ["1","x","3"] gives [1,0,0].
	 */
	public int[] StringToInt(String temp[]) {
		int intTemp[] = new int[temp.length];
		try {
			for (int i = 0; i < temp.length; i++) {
				intTemp[i] = Integer.parseInt(temp[i]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return intTemp;
	}

	/**
	 * 提示用户是否更新程序
	 * 
	 * @param proInfo
	 */
	private void showAlartDialog(JsonProUpdateRetInfo proInfo,
			final String updateFileName) {
		final long fileSize = proInfo.getFilesize();
		String tipInfo = proInfo.getContext();
		if (tipInfo != null) {
			// Each semicolon in the server text becomes a line break. For example, "fix a;fix b"
			// is shown on two lines under the update tip.
			tipInfo = tipInfo.replaceAll(";", "\r\n");
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(R.string.welcome_programe_update,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Accepting starts the download; declining goes straight to
								// automatic login without the advertisement step.
								doUpdate(fileSize, updateFileName);
							}
						})
				.setNegativeButton(R.string.welcome_programe_updatecancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								autologin();
							}
						})
				.setMessage(
						ResourcesUtil.getString(this,
								R.string.update_content_tip) + "\r\n" + tipInfo)
				.setTitle(R.string.welcome_programe_title).create();
		dialog.show();
	}

	/**
	 * 提示SD卡不存在，放弃
	 */
	private void showSDCardInfo() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(R.string.devicelist_dialog_sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								doFinish();
							}
						}).setMessage(R.string.welcome_sdcard_tip)
				.setTitle(R.string.welcome_sdcard).create();
		dialog.show();
	}

	private void doUpdate(long fileSize, String updateFileName) {
		UpdateProgramAsyncTask task = new UpdateProgramAsyncTask(this,
				m_handler);
		// Passes the download directory, the file size as text and the target file name. Progress
		// comes back as codes 6 and 7, and completion as code 5.
		task.execute(new String[] { eaApp.getpDir(), fileSize + "",
				updateFileName });
	}

	private void doSetup(String apkFileName) {
		Intent intent = new Intent();

		// Opens the system package installer on the downloaded file. NEW_TASK is added so the
		// installer starts in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(new File(apkFileName)), type);
		startActivityForResult(intent, 0);
	}

	/*
	 * 卸载当前程序
	 */
	public void uninstallAPK(String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		final Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		// The uninstall screen for the package is opened 500 ms later, posted through m_handler.
		m_handler.postDelayed(new Runnable() {
			public void run() {
				startActivity(intent);
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Finishes the screen whatever the request or result code, which includes returning from
		// the installer started in doSetup.
		doFinish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBitmap();
	}

	/**
	 * Drops the image and background from the shared view and nulls the field, then asks for a
	 * garbage collection. Exceptions are only printed.
	 */
	protected void recyleBitmap() {
		try {
			welcom_guide.setBackgroundDrawable(null);
			welcom_guide.setImageBitmap(null);
			welcom_guide = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
