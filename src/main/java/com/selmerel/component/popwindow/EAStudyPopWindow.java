/*
 * Shows a full-screen, focusable popup that holds many small panels inside one inflated layout,
 * with each panel wrapped by a view holder built on the same root view. Callers register per-panel
 * listeners through the setter methods, then switch panels with the show and dismiss methods. The
 * study-flow show methods (loading, input, check and the two custom edit menus) hide their sibling
 * panels so that one of them shows at a time. Most other panels are toggled on their own. Taps on
 * the root view and the window's own dismissal are both passed to a single
 * OnStudyPopWindowDismissListener, which decides what happens next.
 */
package com.selmerel.component.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.attach.AttachControllerCheckViewHolder;
import com.selmerel.component.attach.AttachControllerInputViewHolder;
import com.selmerel.component.attach.AttachControllerStudyLoadingViewHoder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.attach.MethanalTimeViewHolder;
import com.selmerel.component.attach.air.AttachAirStudyMenuViewHolder;
import com.selmerel.component.attach.custom.AttachCustomEditButtonViewHolder;
import com.selmerel.component.attach.custom.AttachCustomEditMenuViewHolder;
import com.selmerel.component.attach.methane.AttachMethaneWarnViewHolder;
import com.selmerel.component.camera.CameraSdcardViewHolder;
import com.selmerel.component.device.DeviceConfigFailDnsFailViewHolder;
import com.selmerel.component.device.DeviceConfigFailDnsSuccViewHolder;
import com.selmerel.component.lamp.LampRespireAlarmViewHolder;
import com.selmerel.component.lamp.LampSmsNumViewHolder;
import com.selmerel.component.lamp.LampTimeDelayViewHolder;
import com.selmerel.component.profile.ProfileAlarmMenuViewHolder;
import com.selmerel.component.push.PushInfoViewHolder;
import com.selmerel.component.update.UpdateVersionInfoViewHolder;
import com.selmerel.component.update.UpdateVersionLatestViewHolder;
import com.selmerel.easmartpower.R;

/**
 * 
 * 空调 对码 PopWindows.
 */
public class EAStudyPopWindow extends PopupWindow {

	/**
	 * Set to true when a tap on the root view is passed to a registered listener, and cleared by
	 * showAirStudyMenu; the popup does not change its own state because of it.
	 */
	private boolean isClickDismiss = false;
	/**
	 * True from showAirStudyMenu until the window is dismissed while a listener is registered; it
	 * stays true if no listener is set at that time.
	 */
	private boolean isStudyMenu = false;

	/**
	 * Each holder below is built on mContentView, so all of them find their views inside the same
	 * inflated layout and live as long as the popup.
	 */
	private AttachControllerStudyLoadingViewHoder loadingViewHolder;
	private AttachControllerCheckViewHolder checkViewHolder;
	private AttachControllerInputViewHolder inputViewHolder;
	private AttachCustomEditButtonViewHolder customMenuViewHolder;
	private AttachCustomEditMenuViewHolder custonEditMenuViewHolder;
	private UpdateVersionInfoViewHolder updateVersionViewHolder;
	private UpdateVersionLatestViewHolder updateVersionLatestViewHolder;
	private AttachAirStudyMenuViewHolder airStudyMenuViewHolder;
	private DeviceConfigFailDnsSuccViewHolder mDnsSuccHolder;
	private DeviceConfigFailDnsFailViewHolder mDnsFailHolder;
	private ProfileAlarmMenuViewHolder mProfileAlarmHolder;
	private PushInfoViewHolder mPushHolder;
	private GasAlarmTimeViewHolder mGasAlarmTimeViewHolder;
	private AttachMethaneWarnViewHolder mMethaneWarnViewHolder;
	private MethanalTimeViewHolder mMethanalTimeViewHolder;
	private LampTimeDelayViewHolder mLampTimeDelayViewHolder;
	private LampSmsNumViewHolder mLampSmsNumViewHolder;
	private LampRespireAlarmViewHolder mLampRespireAlarmViewHolder;
	private CameraSdcardViewHolder mCameraSdcardViewHolder;
	// 主视图
	private View mContentView;

	/**
	 * Receives both root-view taps (onDismiss) and real window dismissal (onWindowDismiss); while
	 * it is null, both events are ignored.
	 */
	private OnStudyPopWindowDismissListener onStudyPopWindowListener;

	/**
	 * 
	 * 构造函数.
	 * 
	 * @param context
	 *            Context
	 * @see
	 */
	@SuppressWarnings("deprecation")
	public EAStudyPopWindow(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root layout params are not applied; the
		// window size set below decides how far it extends.
		mContentView = inflater.inflate(R.layout.attach_control_study_common_main, null);

		// 加载小窗口
		loadingViewHolder = new AttachControllerStudyLoadingViewHoder(mContentView);
		// 验证小窗口
		checkViewHolder = new AttachControllerCheckViewHolder(mContentView);
		// 输入小窗口
		inputViewHolder = new AttachControllerInputViewHolder(mContentView);
		// 自定义（add、edit、delete、reset）
		customMenuViewHolder = new AttachCustomEditButtonViewHolder(mContentView);
		// 自定义编辑(保存、取消)
		custonEditMenuViewHolder = new AttachCustomEditMenuViewHolder(mContentView);
		// 版本升级
		updateVersionViewHolder = new UpdateVersionInfoViewHolder(mContentView);
		// 最新版本
		updateVersionLatestViewHolder = new UpdateVersionLatestViewHolder(mContentView);
		// 空调
		airStudyMenuViewHolder = new AttachAirStudyMenuViewHolder(mContentView);
		//DNS解析成功
		mDnsSuccHolder = new DeviceConfigFailDnsSuccViewHolder(mContentView);
		//DNS解析失败
		mDnsFailHolder = new DeviceConfigFailDnsFailViewHolder(mContentView);
		// onClickListener is a field initializer, and Java runs those before this constructor
		// body, so it is already non-null here even though it is declared further down.
		mContentView.setOnClickListener(onClickListener);
		//设置闹钟
		mProfileAlarmHolder = new ProfileAlarmMenuViewHolder(mContentView);
		//查看消息
		mPushHolder = new PushInfoViewHolder(mContentView);
		//设置移动检测时间
		mGasAlarmTimeViewHolder = new GasAlarmTimeViewHolder(mContentView);
		//设置可燃气体预警值
		mMethaneWarnViewHolder = new AttachMethaneWarnViewHolder(mContentView);
		//设置甲醛检测间隔时间
		mMethanalTimeViewHolder = new MethanalTimeViewHolder(mContentView);
		//设置延时时间
		mLampTimeDelayViewHolder = new LampTimeDelayViewHolder(mContentView);
		//设置药盒号码
		mLampSmsNumViewHolder = new LampSmsNumViewHolder(mContentView);
		//设置呼吸闹钟提醒距离用药时间
		mLampRespireAlarmViewHolder = new LampRespireAlarmViewHolder(mContentView);
		//摄像头物理格式化
		mCameraSdcardViewHolder = new CameraSdcardViewHolder(mContentView);
		
		
		// The window is sized to match the screen in both directions, so the coloured background
		// covers everything behind the panels.
		setContentView(mContentView);
		setWidth(android.app.ActionBar.LayoutParams.FILL_PARENT);
		setHeight(android.app.ActionBar.LayoutParams.FILL_PARENT);
		// Focusable lets the popup take key events such as back, which close it and so reach
		// onDismissListener.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);

		int color = ResourcesUtil.getColor(context, R.color.bg_color_shake_bg);
		ColorDrawable dw = new ColorDrawable(color);
		setBackgroundDrawable(dw);
		// update() only acts on a window that is already showing, so on this new popup it changes
		// nothing that can be seen; the settings take effect when the popup is first shown.
		update();
		setOnDismissListener(onDismissListener);
		// Touches outside are not used to close the window; since the window fills the screen,
		// closing is left to dismiss(), the back key, or how the listener reacts to root-view
		// taps.
		setOutsideTouchable(false);
	}
	
	/**
	 * 
	 * 设置小窗口按钮点击事件.
	 * 
	 * @param l
	 *            OnButtonClickedListener
	 * @see
	 */
	public void setOnCheckViewButtonClickedListener(AttachControllerCheckViewHolder.OnButtonClickedListener l) {
		// Each set...Listener method hands the listener straight to the matching holder; it can be
		// called before or after showing, because every holder exists from construction.
		checkViewHolder.setOnImgButtonClickedListener(l);
	}
	
	/**
	 * 输入小窗口按钮点击事件.
	 * 
	 * @param l
	 *            OnInputButtonClickedListener
	 * @see
	 */
	public void setOnInputButtonClickedListener(AttachControllerInputViewHolder.OnInputButtonClickedListener l) {
		inputViewHolder.setOnInputButtonClickedListener(l);
	}
	
	/**
	 * 设置自定义编辑菜单按钮事件.
	 * 
	 * @param l
	 *            OnCustomEditButtonClickedListener
	 * @see
	 */
	public void setOnCustomEditButtonClickedListener(AttachCustomEditButtonViewHolder.OnCustomEditButtonClickedListener l) {
		customMenuViewHolder.setOnCustomEditButtonClickedListener(l);
	}
	
	/**
	 * 自定义编辑菜单，点击保存、取消事件.
	 * 
	 * @param l
	 *            OnCustomEditMenuClickedListener
	 * @see
	 */
	public void setOnCustomEditMenuClickedListener(AttachCustomEditMenuViewHolder.OnCustomEditMenuClickedListener l) {
		custonEditMenuViewHolder.setOnCustomEditMenuClickedListener(l);
	}
	
	/**
	 * 版本升级的确定事件.
	 * 
	 * @param onUpdateConfirmListener
	 *            OnUpdateConfirmListener
	 * @see
	 */
	public void setOnUpdateConfirmListener(UpdateVersionInfoViewHolder.OnUpdateConfirmListener onUpdateConfirmListener) {
		updateVersionViewHolder.setOnUpdateConfirmListener(onUpdateConfirmListener);
	}
	
	/**
	 * 最新版本界面的确定事件
	 * 
	 * @param onUpdateConfirmListener
	 */
	public void setOnUpdateLatestConfirmListener(UpdateVersionLatestViewHolder. OnConfirmListener onUpdateConfirmListener) {
		updateVersionLatestViewHolder.setOnUpdateConfirmListener(onUpdateConfirmListener);
	}
	
	/**
	 * 
	 * 空调保存事件
	 * 
	 * @param onAirSavedListener
	 * @see
	 */
	public void setOnAirSavedListener(AttachAirStudyMenuViewHolder.OnAirSavedListener onAirSavedListener) {
		airStudyMenuViewHolder.setOnAirSavedListener(onAirSavedListener);
	}

	/**
	 * 
	 * 显示加载动画.
	 * 
	 * @see
	 */
	public void showLoadingView() {
		// Also hides the air study menu, which the input, check and custom-menu show methods leave
		// untouched.
		loadingViewHolder.showStudyLoading();
		inputViewHolder.dismissContent();
		checkViewHolder.dismissContent();
		custonEditMenuViewHolder.dismissContent();
		customMenuViewHolder.dismissContent();
		airStudyMenuViewHolder.dismissContent();
	}

	/**
	 * 
	 * 显示输入框.
	 * 
	 * @param position
	 *            位置
	 * @param keyName
	 *            按键名称
	 * @see
	 */
	public void showInputView(int position, String keyName) {
		// The target panel is shown and its four study siblings are hidden in the same call; the
		// air study menu keeps whatever visibility it had.
		inputViewHolder.showContent(position, keyName);
		checkViewHolder.dismissContent();
		loadingViewHolder.dimissStudyLoading();
		custonEditMenuViewHolder.dismissContent();
		customMenuViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 显示验证小窗口.
	 * 
	 * @param position
	 *            位置
	 * @see
	 */
	public void showCheckView(int position) {
		checkViewHolder.showContent(position);
		loadingViewHolder.dimissStudyLoading();
		inputViewHolder.dismissContent();
		custonEditMenuViewHolder.dismissContent();
		customMenuViewHolder.dismissContent();
	}
	
	/**
	 * 显示自定义编辑菜单.
	 * 
	 * @see
	 */
	public void showCustomEditMenu() {
		customMenuViewHolder.showContent();
		inputViewHolder.dismissContent();
		checkViewHolder.dismissContent();
		loadingViewHolder.dimissStudyLoading();
		custonEditMenuViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 显示自定义按钮编辑菜单.
	 * 
	 * @param isLast
	 *            是否是最后一个按钮
	 * @see
	 */
	public void showCustomButtonEditMenu(boolean isLast) {
		// isLast is passed unchanged to the holder; the plain custom menu is hidden so the two
		// custom menus never show together.
		custonEditMenuViewHolder.showContent(isLast);
		customMenuViewHolder.dismissContent();
		inputViewHolder.dismissContent();
		checkViewHolder.dismissContent();
		loadingViewHolder.dimissStudyLoading();
	}
	
	/**
	 * 
	 * 显示空调主界面.
	 * 
	 * @see
	 */
	public void showAirStudyMenu() {
		// Clears the click flag and marks the air menu as active; only the loading panel is
		// hidden, and the other study panels keep their state.
		isClickDismiss = false;
		isStudyMenu = true;
		airStudyMenuViewHolder.showContent();
		loadingViewHolder.dimissStudyLoading();
	}
	
	/**
	 * 
	 * 显示菜单初始化布局.
	 * 
	 * @param location
	 * @see
	 */
	public void showAirInitMenu(int[] location) {
		// location is passed unchanged to the holder, which defines its expected length and
		// meaning.
		airStudyMenuViewHolder.showAirInitMenu(location);
	}
	
	/**
	 * 
	 * 设置DnsFail点击事件.
	 * 
	 * @param onDnsFailDialogClickListener
	 * @see
	 */
	public void setOnDnsFailDialogClickListener(DeviceConfigFailDnsFailViewHolder.OnDnsFailDialogClickListener onDnsFailDialogClickListener) {
		mDnsFailHolder.setOnDnsFailDialogClickListener(onDnsFailDialogClickListener);
	}
	
	/**
	 * 
	 * 设置DnsSucc点击事件.
	 * 
	 * @param onDnsSuccDialogClickListener
	 * @see
	 */
	public void setOnDnsSuccDialogClickListener(DeviceConfigFailDnsSuccViewHolder.OnDnsSuccDialogClickListener onDnsSuccDialogClickListener) {
		mDnsSuccHolder.setOnDnsSuccDialogClickListener(onDnsSuccDialogClickListener);
	}

	/**
	 * 
	 * 显示DnsSucc.
	 * 
	 * @see
	 */
	public void showDnsSuccDialog() {
		// The success and failure panels stay mutually exclusive because each show method hides
		// the other one.
		mDnsSuccHolder.setVisibility(View.VISIBLE);
		mDnsFailHolder.setVisibility(View.GONE);
		
	}
	
	/**
	 * 
	 * 显示DnsFail
	 * 
	 * @see
	 */
	public void showDnsFailDialog() {
		mDnsSuccHolder.setVisibility(View.GONE);
		mDnsFailHolder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 显示版本升级.
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @see
	 */
	public void showUpdateVersionDialog(String title, String content) {
		// The text is set before the panel becomes visible, so it never appears with old content;
		// dismiss() hides the panel again.
		updateVersionViewHolder.setContent(title, content);
		updateVersionViewHolder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 显示最新版本界面.
	 * 
	 * @see
	 */
	public void showUpdateVersionLatestDialog() {
		updateVersionLatestViewHolder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 显示闹钟设置.
	 * 
	 * @param hour
	 *            上次设置的闹钟小时
	 * @param minute
	 *            上次设置的闹钟分钟
	 * @see
	 */
	public void showProfileAlarmDialog(int hour, int minute) {
		// Fills the holder with the previously stored hour and minute before showing it, so the
		// panel opens on those values.
		mProfileAlarmHolder.setData(hour,minute);
		mProfileAlarmHolder.showContent();
	}
	
	/**
	 * 
	 * 设置闹钟不可见.
	 * 
	 * @see
	 */
	public void dismissProfileAlarmDialog(){
		mProfileAlarmHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置闹钟保存的回掉监听.
	 * 
	 * @param onProfileSaveListener
	 *            闹钟item设置的回调
	 * @see
	 */
	public void setOnProfileSaveListener(ProfileAlarmMenuViewHolder.OnProfileSaveListener onProfileSaveListener){
		mProfileAlarmHolder.setOnProfileSaveListener(onProfileSaveListener);
	}
	
	/**
	 * 
	 * 显示甲醛检测间隔时间设置框.
	 * 
	 * @param hour
	 *            当前设置的时间
	 * @see
	 */
	public void showMethanleTimeDialog(int hour){
		mMethanalTimeViewHolder.setData(hour);
		mMethanalTimeViewHolder.showContent();
	}
	
	/**
	 * 
	 * 设置甲醛检测间隔时间设置不可见.
	 * 
	 * @see
	 */
	public void dismissMethanleTimeDialog(){
		mMethanalTimeViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置保存甲醛检测间隔时间设置的回调.
	 * 
	 * @param onMethanalTimeSaveListener
	 *            保存事件
	 * @see
	 */
	public void setOnMethanleTimeSaveListener(MethanalTimeViewHolder.OnMethanalTimeSaveListener onMethanalTimeSaveListener){
		mMethanalTimeViewHolder.setOnMethanalTimeSaveListener(onMethanalTimeSaveListener);
	}

	/**
	 * 
	 * 显示可燃气体移动检测时间段设置界面.
	 * 
	 * @param start
	 *            起始时间
	 * @param stop
	 *            结束时间
	 * @see
	 */
	public void showGasAlarmTimeDialog(int start, int stop){
		// The gas alarm time panel and the methane warn panel replace each other: showing one
		// hides the other, and showMethaneWarnDialog does the reverse.
		mGasAlarmTimeViewHolder.setData(start,stop);
		mGasAlarmTimeViewHolder.showContent();
		mMethaneWarnViewHolder.dismissContent();
	}
	
    /**
     * 
     * 设置可燃气体移动检测时间段设置界面不可见.
     * 
     * @see
     */
	public void dismissGasAlarmTimeDialog(){
		mGasAlarmTimeViewHolder.dismissContent();
	}

	/**
	 * 
	 * 显示可燃气体预警值设置界面.
	 * 
	 * @param value
	 *            当前设置的值
	 * @see
	 */
	public void showMethaneWarnDialog(float value){
		mMethaneWarnViewHolder.setData(value);
		mMethaneWarnViewHolder.showContent();
		mGasAlarmTimeViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置可燃气体预警值设置界面不可见.
	 * 
	 * @see
	 */
	public void dismissMethaneWarnDialog(){
		mMethaneWarnViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置可燃气体预警值保存的回调.
	 * 
	 * @param onMethaneWarnCompleteListener
	 *            保存事件
	 * @see
	 */
	public void setOnMethaneWarnCompleteListener(AttachMethaneWarnViewHolder.OnMethaneWarnCompleteListener onMethaneWarnCompleteListener){
		mMethaneWarnViewHolder.setOnMethaneWarnCompleteListener(onMethaneWarnCompleteListener);
	}
	
	/**
	 * 
	 * 设置光照开关灯时间延时设置界面不可见.
	 * 
	 * @see
	 */
	public void dismissLampDelayDialog(){
		mLampTimeDelayViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置药盒号码设置界面不可见.
	 * 
	 * @see
	 */
	public void dismissLampSmsNumDialog(){
		mLampSmsNumViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 显示光照开关灯时间延时设置界面.
	 * 
	 * @param value
	 *            当前设置的值
	 * @see
	 */
	public void showLampTimeDelayDialog(int value){
		// Hides only the gas alarm time panel, not the SMS number panel, so the delay and SMS
		// number panels can both be visible if they are shown one after the other.
		mLampTimeDelayViewHolder.setData(value);
		mLampTimeDelayViewHolder.showContent();
		mGasAlarmTimeViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置光照开关灯时间延时保存的回调.
	 * 
	 * @param onLampDelayCompleteListener
	 *            保存事件
	 * @see
	 */
	public void setOnLampDelayCompleteListener(LampTimeDelayViewHolder.OnLampDelayCompleteListener onLampDelayCompleteListener){
		mLampTimeDelayViewHolder.setOnLampDelayCompleteListener(onLampDelayCompleteListener);
	}
	
	/**
	 * 
	 * 显示药盒设置号码界面.
	 * 
	 * @param value
	 *            当前设置的值
	 * @see
	 */
	public void showLampSmsNumDialog(int value){
		// Like showLampTimeDelayDialog, this hides only the gas alarm time panel and leaves the
		// delay panel as it was.
		mLampSmsNumViewHolder.setData(value);
		mLampSmsNumViewHolder.showContent();
		mGasAlarmTimeViewHolder.dismissContent();
	}
	
	/**
	 * 
	 * 设置药盒设置号码保存的回调.
	 * 
	 * @param onLampNumCompleteListener
	 *            保存事件
	 * @see
	 */
	public void setOnLampSmsNumCompleteListener(LampSmsNumViewHolder.OnLampNumCompleteListener onLampNumCompleteListener){
		mLampSmsNumViewHolder.setOnLampNumCompleteListener(onLampNumCompleteListener);
	}
	
	/**
	 * 
	 * 显示用药闹钟设置框.
	 * 
	 * @see
	 */
	public void showLampRespireAlarmDialog(){
		// Visibility is set directly on the holder instead of through showContent, so no data is
		// loaded here.
		mLampRespireAlarmViewHolder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 设置用药闹钟设置不可见.
	 * 
	 * @see
	 */
	public void dismissLampRespireAlarmDialog(){
		mLampRespireAlarmViewHolder.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * 设置报警提醒距离用药时间回调.
	 * 
	 * @param onRespireAlarmListener
	 *            保存事件
	 * @see
	 */
	public void setOnRespireAlarmListener(LampRespireAlarmViewHolder.OnRespireAlarmListener onRespireAlarmListener ){
		mLampRespireAlarmViewHolder.setOnRespireAlarmListener(onRespireAlarmListener);
	}
	
	/**
	 * 
	 * 显示摄像头sdcard物理格式清除框.
	 * 
	 * @see
	 */
	public void showCameraSdcardDialog(){
		mCameraSdcardViewHolder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 设置摄像头sdcard清除框不可见.
	 * 
	 * @see
	 */
	public void dimissCameraSdcardDialog(){
		// Unlike the other dismiss methods, this one also closes the whole window after hiding its
		// panel, which fires onDismissListener.
		mCameraSdcardViewHolder.setVisibility(View.GONE);
		dismiss();
	}
	
	/**
	 * 
	 * 设置物理格式清除回调.
	 * 
	 * @param onSdcardListener
	 *            物理格式清除
	 * @see
	 */
	public void setOnSdcardListener(CameraSdcardViewHolder.OnSdcardListener onSdcardListener){
		mCameraSdcardViewHolder.setOnSdcardListener(onSdcardListener);
	}
	
	/**
	 * Registers the save callback for the panel that showGasAlarmTimeDialog shows.
	 */
	public void setOnTimeSaveListener(GasAlarmTimeViewHolder.OnTimeSaveListener onTimeSaveListener){
		mGasAlarmTimeViewHolder.setOnTimeSaveListener(onTimeSaveListener);
	}
	
	
	/**
	 * 点击事件.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only taps that land on the root view itself, and are not handled by a child view,
			// reach this point. With no listener nothing happens; with one, the flag is set and
			// the listener decides whether to close, because this handler never calls dismiss().
			if (onStudyPopWindowListener != null) {
				isClickDismiss = true;
				onStudyPopWindowListener.onDismiss();
			}
		}
	};

	/**
	 * 
	 * 窗口dismiss回调.
	 * 
	 * @see
	 */
	private OnDismissListener onDismissListener = new OnDismissListener() {

		@Override
		public void onDismiss() {
			// Runs on every dismissal of the window, including dismiss() below and
			// dimissCameraSdcardDialog; isStudyMenu is cleared only when a listener is registered.
			if (onStudyPopWindowListener != null) {
				onStudyPopWindowListener.onWindowDismiss();
				isStudyMenu = false;
			}
		}
	};

	/**
	 * 对码的dismissListener.
	 */
	public interface OnStudyPopWindowDismissListener {

		/**
		 * 
		 * dismiss事件.
		 * 
		 * @see
		 */
		void onDismiss();

		/**
		 * 
		 * pop返回事件.
		 * 
		 * 
		 * @see
		 */
		void onWindowDismiss();

	}

	/**
	 * 
	 * 设置监听.
	 * 
	 * @param onStudyPopWindowListener
	 *            onStudyPopWindowListener
	 * @see
	 */
	public void setOnStudyPopWindowListener(OnStudyPopWindowDismissListener onStudyPopWindowListener) {
		// Replaces any earlier listener; passing null stops both forwarded events.
		this.onStudyPopWindowListener = onStudyPopWindowListener;
	}

	
	/**
	 * 
	 * 设置推送确认事件.
	 * 
	 * @param onPushConfirmListener
	 * @see
	 */
	public void setOnPushConfirmListener(PushInfoViewHolder.OnPushConfirmListener onPushConfirmListener) {
		mPushHolder.setOnPushConfirmListener(onPushConfirmListener);
	}
	
	/**
	 * 
	 * 
	 * 显示PUSH Dialog.
	 * 
	 * @param isShown
	 *            是否显示取消按钮.
	 * @param title
	 *            标题
	 * @param content
	 *            文本
	 * @see
	 */
	public void showPushDialog(boolean isShown, String title, String content) {
		// Changes no visibility here; it only fills the push panel's title and text and decides
		// whether its cancel button shows.
		mPushHolder.showCancelButton(isShown);
		mPushHolder.setContent(title, content);
	}
	
	/**
	 * 
	 * dismiss事件.
	 * 
	 * @see android.widget.PopupWindow#dismiss()
	 */
	@Override
	public void dismiss() {
		// The two update panels are hidden before the window closes, so the next showing starts
		// without them; all other panels keep their visibility across dismissals.
		updateVersionViewHolder.setVisibility(View.GONE);
		updateVersionLatestViewHolder.setVisibility(View.GONE);
		super.dismiss();
	}

}
