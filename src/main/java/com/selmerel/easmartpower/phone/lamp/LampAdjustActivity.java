/*
 * Lets the user pick a lamp color and brightness and hands the result back to whichever screen
 * opened it, chosen by the "REQUEST" intent extra. initView decodes the starting color from the
 * app-wide alarm, infrared or event object into curColor, curLight and curDisplayColor and loads
 * them into the ColorPandView. The pand view's callbacks update those fields and restyle the top
 * bar and brightness text, and the save button encodes them back through getColor or getColor2. A
 * saved-color grid beside it is refreshed, added to and deleted from through async tasks whose
 * results return as messages to m_handler.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.selmerel.asynctask.lamp.AddLampAlarmInfoAsyncTask;
import com.selmerel.asynctask.lamp.AddLampColorAsyncTask;
import com.selmerel.asynctask.lamp.DeleteLampColorAsyncTask;
import com.selmerel.asynctask.lamp.RefreshLampColorAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.lamp.LampAddColorViewHolder;
import com.selmerel.component.lamp.LampColorViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnColorChangedListener;
import com.selmerel.utils.ColorUtil;
import com.selmerel.view.ColorPandView;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampInfrareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯调色
 */
public class LampAdjustActivity extends BaseActivity {

	/**
	 * Set from the "REQUEST" extra (0 when absent) and read again on save; only 259, 260, 262 and
	 * 263 load or save a color, and any other value leaves the save button doing nothing.
	 */
	private int requestCode;

	private TextView light_txt_title;
	private TextView light_txt;
	private ImageView light;
	private ImageView light_line;
	private SlidingDrawer slidingDrawer; //抽屉类
	private LinearLayout handle;
	private ImageView btn_handle;
	private ColorPandView colorPandView;

	/**
	 * Color the pand view reports for display, used for the top bar theme; curColor is what gets
	 * encoded and tested for near-white.
	 */
	private int curDisplayColor;//当前显示颜色
	private int curColor;//当前颜色值
	private int oldColor;//原颜色值
	private int curLight;//当前亮度值
	
	private String model;//灯的型号，用户判断灯的类型
	private String deviceMac;
	/**
	 * Both the alarm save task and the add-color task report success as message 5, so this flag
	 * tells the handler which one finished.
	 */
	private boolean isEditAlarm = false;

	private LampInfrareInfo infrareInfo;
	private LampEventInfoVO eventInfo;
	private LampAlarmInfo mLampAlarmInfo;
	
	LampAddColorViewHolder addColorViewHolder;
	LampColorViewHolder colorViewHolder;
	/**
	 * Starts empty and is handed to both colorViewHolder and the refresh task, so the grid redraws
	 * from whatever the task put into this same list.
	 */
	private ArrayList<LampColorVO> color_default_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_adjust);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(getResources().getString(
				R.string.device_config_template_save)); // 设置TopBar右侧文字内容
		topBarHodler.setTitleContent(getResources().getString(
				R.string.lamp_adjust_title_txt));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		light_line = (ImageView) findViewById(R.id.lamp_adjust_light_line);
		light = (ImageView) findViewById(R.id.lamp_adjust_light_img);
		light_txt_title = (TextView) this.findViewById(R.id.lamp_light_txt_title);
		light_txt = (TextView) this.findViewById(R.id.lamp_light_txt);
		colorPandView = (ColorPandView) findViewById(R.id.colorPandView);
		colorPandView.setOnColorChangedListener(colorChangeListener);
		slidingDrawer = (SlidingDrawer) this.findViewById(R.id.slidingdrawer);
		handle = (LinearLayout) this.findViewById(R.id.lamp_handle);
		btn_handle = (ImageView)this.findViewById(R.id.lamp_page_btn_shangla);
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				btn_handle.setBackgroundResource(R.drawable.v12_device_mian_open);
				
			}
		});
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				btn_handle.setBackgroundResource(R.drawable.v12_device_mian_close);
			}
		});
		// The branches below fill model, and for 259 also deviceMac, which the alarm save task
		// later needs; 260, 262 and 263 save locally and never use deviceMac.
		requestCode = this.getIntent().getIntExtra("REQUEST", 0); // 从外界传递过来的状态

		LampInfoVO tempLampInfo = eaApp.getCurLampInfo();
		if (requestCode == 259) { // 定时任务颜色
			mLampAlarmInfo = this.eaApp.getCurLampAlarmInfo().clone();
			if (tempLampInfo != null) {
				deviceMac = tempLampInfo.getDeviceMac();
				model = tempLampInfo.getLampType();
				getCurColor(mLampAlarmInfo.getColor());
			}
		} else if (requestCode == 260) { // 红外颜色
			infrareInfo = this.eaApp.getCurInfrareInfo();
			if (tempLampInfo != null) {
				model = tempLampInfo.getLampType();
				getCurColor(infrareInfo.getColor());
			}
		}else if(requestCode==262){ // 事件开灯颜色
			if(tempLampInfo!=null){
				model = tempLampInfo.getLampType();
				eventInfo=this.eaApp.getCurEventInfo();
				getCurColor(eventInfo.getColor1());
			}
		}else if(requestCode==263){ // 事件关灯颜色
			if(tempLampInfo!=null){
				model = tempLampInfo.getLampType();
				eventInfo=this.eaApp.getCurEventInfo();
				getCurColor2(eventInfo.getColor2());
			}
		}
		// Runs after the branches so the text shows the decoded brightness and picks its text
		// color from the decoded curColor.
		setLightTxt();
		//以下为颜色选择
		color_default_list = new ArrayList<LampColorVO>();
		colorViewHolder = new LampColorViewHolder(LampAdjustActivity.this, color_default_list,curUser);	
		colorViewHolder.setOnLampAddColorListener(onLampAddColorListener);
	
		addColorViewHolder = new LampAddColorViewHolder(this,
				getResources().getColor(R.color.theme_color_yellow));
		addColorViewHolder.setVisable(View.GONE);
		// Seeds the add-color preview with the starting color; onLampAddColorClicked seeds it
		// again with whatever color is current at that moment.
		addColorViewHolder.setCircleBg(curColor, curLight);
		addColorViewHolder.setOnLampColorListener(onLampColorListener);

		// The list starts empty and is filled by the task; refreshColorComplete redraws the grid
		// when message LAMP_GETCOLOR arrives.
		refreshColorStart();
	}
	//根据开灯指令解析颜色
	private void getCurColor(EALightColorInfo eaLightColorInfo){
	    if(model.equals("3")){
			LampColorInfoVO lampColorInfoVO=ColorUtil.getThreeColor(eaLightColorInfo);
		    curColor=Color.rgb(lampColorInfoVO.getRed(), lampColorInfoVO.getGreen(),lampColorInfoVO.getBlue());
		    curLight=lampColorInfoVO.getLight();
			colorPandView.setLampType(model,null);// 设置灯的型号，和双色灯模式
			colorPandView.setCurLight(curLight);
			colorPandView.setCurColor(curColor);
			curDisplayColor = colorPandView.getCurDisplayColor();
		}else if(model.equals("2")){
			int[] temp= ColorUtil.getDoubleDefaultValue(eaLightColorInfo);
			int [] percent=ColorUtil.getDoubleColorInfo(eaLightColorInfo);
			curLight=ColorUtil.getDoubleColorLight(percent);
			// setLampType must come before setDoubleCurColor so the view knows the default pair
			// held in temp when it combines them with percent.
			colorPandView.setLampType(model,temp);// 设置灯的型号，和双色灯模式
			colorPandView.setCurLight(curLight);
			curColor=colorPandView.setDoubleCurColor(temp,percent);
			curDisplayColor = colorPandView.getCurDisplayColor();
		}else if(model.equals("1")){
			curColor = ColorUtil.getSingleDefaultColorValue(eaLightColorInfo);
			curLight= ColorUtil.getSingleDefaultLightValue(eaLightColorInfo);
			colorPandView.setCurSingleColor(curColor);
			colorPandView.setLampType(model,null);// 设置灯的型号，和双色灯模式
			colorPandView.setCurLight(curLight);
			colorPandView.setCurSingleColor(curColor);
			curDisplayColor = colorPandView.getCurDisplayColor();
		}
	    colorPandView.setLampState(true);
	}
	/**
	 * Same decoding as getCurColor for the second command type used by the event "off" color,
	 * except that for models "2" and "1" curDisplayColor is taken straight from curColor instead
	 * of from the pand view.
	 */
	private void getCurColor2(EALightColorInfo2 eaLightColorInfo2){
	    if(model.equals("3")){
			LampColorInfoVO lampColorInfoVO=ColorUtil.getThreeColor2(eaLightColorInfo2);
		    curColor=Color.rgb(lampColorInfoVO.getRed(), lampColorInfoVO.getGreen(),lampColorInfoVO.getBlue());
		    curLight=lampColorInfoVO.getLight();
			colorPandView.setLampType(model,null);// 设置灯的型号，和双色灯模式
			colorPandView.setCurLight(curLight);
			colorPandView.setCurColor(curColor);
			curDisplayColor = colorPandView.getCurDisplayColor();
		}else if(model.equals("2")){
			int[] temp= ColorUtil.getDoubleDefaultValue2(eaLightColorInfo2);
			int [] percent=ColorUtil.getDoubleColorInfo2(eaLightColorInfo2);
			curLight=ColorUtil.getDoubleColorLight(percent);
			colorPandView.setLampType(model,temp);// 设置灯的型号，和双色灯模式
			colorPandView.setCurLight(curLight);
			curColor=colorPandView.setDoubleCurColor(temp,percent);
			curDisplayColor = curColor;
		}else if(model.equals("1")){
			curColor = ColorUtil.getSingleDefaultColorValue2(eaLightColorInfo2);
			curLight= ColorUtil.getSingleDefaultLightValue2(eaLightColorInfo2);
			
			colorPandView.setCurSingleColor(curColor);
			colorPandView.setLampType(model,null);// 设置灯的型号，和双色灯模式
			colorPandView.setCurLight(curLight);
			colorPandView.setCurSingleColor(curColor);
			curDisplayColor = curColor;
		}
	    colorPandView.setLampState(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setTitleBg();
	}

	/**
	 * Themes the top bar and lamp images: a color that is not near white gets the plain images and
	 * foreground -1 (white as an Android color int); a near-white color gets the white-variant
	 * images and the lamp_alarm_tree_item_white foreground so they stay visible.
	 */
	private void setTitleBg(){
		if(!ColorUtil.isNearWhite(curColor)){
			topBarHodler.changeWhitTheme(curDisplayColor, -1); // 根据换肤
			light_line.setImageResource(R.drawable.lamp_light_line);
			light.setImageResource(R.drawable.lamp_open_light_img);
		}else{
			topBarHodler.changeWhitTheme(curDisplayColor, this.getResources().getColor(R.color.lamp_alarm_tree_item_white)); // 根据换肤前景色和背景色
			light_line.setImageResource(R.drawable.lamp_white_light_line);
			light.setImageResource(R.drawable.lamp_open_white_light_img);
		}
	}
	private void setLightTxt(){
		// Brightness is shown as a plain percentage, e.g. curLight 75 gives "75%".
		String value=curLight+"%";
		if(!ColorUtil.isNearWhite(curColor)){
			light_txt_title.setTextColor(-1);
			light_txt.setTextColor(-1);
		}else{
			light_txt_title.setTextColor(this.getResources().getColor(R.color.lamp_alarm_tree_item_white));
			light_txt.setTextColor(this.getResources().getColor(R.color.lamp_alarm_tree_item_white));
		}
		light_txt.setText(value);
	}
	
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				int flag = msg.what;
				Bundle bundle = msg.getData();
				String message = bundle.getString("msg");
				switch (flag) {
				// Message 5 is checked against isEditAlarm because both save paths report it; 4
				// and NETWORK_ERROR only close the dialog, so after a failed add the add-color
				// panel stays open.
				case ConstantInterface.USER_OFFLINE: // 用户在其他终端登录了
					showLogout(message);
					break;
				case 1: // 显示Dialog等待对话框
					showProgressDialog(bundle);
					break;
				case ConstantInterface.LAMP_GETCOLOR: // 颜色列表刷新完成
					disProgressDialogWithoutToast("");
					// Redraws the grid from color_default_list, which the refresh task has filled
					// by this point.
					refreshColorComplete();
					break;
				case 5: // 添加成功(分享，编辑等操作)
					if(isEditAlarm){
						dismissProgressDialog(message);
						saveComplete();
					}else{
						addColorComplete();
					}
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR: // 隐藏Dialog等待对话框
					dismissProgressDialog(message);
					break;
				case 309: // 删除完成
					deleteColorComplete();
					break;
				default:
					break;
				}
			}

		};
	}
	

	
	// 获取用户编辑的颜色和亮度
	public EALightColorInfo getColor(EALightColorInfo eaLightColorInfo) {
		EALightColorInfo color = new EALightColorInfo();
		if (model.equals("3")) {
			color = ColorUtil.getColorValue(curColor, curLight);// 三色灯获取颜色
		} else if (model.equals("2")) {
			int[] percent =colorPandView.getDoubleColor();
			String [] value=new String[2];
			for (int i = 0; i < percent.length; i++) {
				if (percent[i] > 1)
					value[i]=ColorUtil
							.getHexString((int) Math.rint(curLight / percent[i]));
				else {
					value[i]=ColorUtil.getHexString(curLight);
				}
			}
			color=ColorUtil.setDoubleColorInfo(eaLightColorInfo, value);
		} else if (model.equals("1")) {			
			 color=ColorUtil.setSingleColorInfo(eaLightColorInfo, curLight);
		}

		return color;
	}
	/**
	 * Mirrors getColor for the event "off" color, building on eventInfo.getColor2() instead of a
	 * passed base object; the model "3" encoding comes from getColorValue2.
	 */
	public EALightColorInfo2 getColor2() {
		EALightColorInfo2 color = new EALightColorInfo2();
		if (model.equals("3")) {
			color = ColorUtil.getColorValue2(curColor, curLight);// 三色灯获取颜色
		} else if (model.equals("2")) {
			int[] percent =colorPandView.getDoubleColor();
			String [] value=new String[2];
			for (int i = 0; i < percent.length; i++) {
				if (percent[i] > 1)
					value[i]=ColorUtil
							.getHexString((int) Math.rint(curLight / percent[i]));
				else {
					value[i]=ColorUtil.getHexString(curLight);
				}
			}
			color=ColorUtil.setDoubleColorInfo2(eventInfo.getColor2(), value);
		} else if (model.equals("1")) {			
			 color=ColorUtil.setSingleColorInfo2(eventInfo.getColor2(), curLight);
		}

		return color;
	}

	//顶部栏按钮
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onLeftTextBtnClicked() {
			
		}

		@Override
		public void onRightTextBtnClicked() {
			// 260, 262 and 263 write the encoded color straight into the shared app objects and
			// close at once; 259 must first go through the server, so it closes only when
			// saveComplete runs on message 5.
			if(requestCode == 259){
				saveLampAlarmData();
			}else if(requestCode == 260){
				eaApp.getCurInfrareInfo().setColor(getColor(infrareInfo.getColor()));
				doFinish();
			}else if(requestCode == 262){
				eaApp.getCurEventInfo().setColor1(getColor(eventInfo.getColor1()));
				doFinish();
			}else if(requestCode == 263){
				eaApp.getCurEventInfo().setColor2(getColor2());
				doFinish();
			}
		}

		@Override
		public void onRightImgBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};
	//改变颜色时回调
	 private OnColorChangedListener colorChangeListener= new OnColorChangedListener() {
					
		@Override
		public void onSaveChange(int color,int light,int displayColor) {
		}
		//改变亮度时回调
		@Override
		public void onLightChange(int value) {
			curLight=value;
			setLightTxt();
		}
					
		@Override
		public void onColorChanged(int color,int displayColor) {					
				curColor=color;
				curDisplayColor=displayColor;			
				setTitleBg();
					
		}
		@Override
		public void onDoubleChange(int color) {
				// A change on a two-color lamp can alter brightness as well as color, so both the
				// title theme and the percentage text are refreshed.
				curColor=color;
				setTitleBg();
				setLightTxt();
		}
		};
		
		/**
		 * Sets isEditAlarm before starting the task so the success message 5 is routed to
		 * saveComplete; the alarm is re-encoded from the current color and sent as an "edit" with
		 * deviceMac and the session id.
		 */
		public void saveLampAlarmData() {
			isEditAlarm = true;
			this.mLampAlarmInfo.setColor(this.getColor(mLampAlarmInfo.getColor()));
			AddLampAlarmInfoAsyncTask mAddLampAlarmInfoAsyncTask = new AddLampAlarmInfoAsyncTask(
					this, m_handler, mLampAlarmInfo);
			mAddLampAlarmInfoAsyncTask.execute(deviceMac, "edit", curUser.getSessionId());
		}
		
		/**
		 * Clears isEditAlarm so a later message 5 goes to addColorComplete again. When the list
		 * reports it contains the edited alarm, the entry with the same run code is overwritten
		 * through copyTo; otherwise the alarm is appended.
		 */
		private void saveComplete() {
			isEditAlarm = false;
			List<LampAlarmInfo> alarmList = curLamp.getLampAlarmList();
			if (alarmList.contains(mLampAlarmInfo)) {
				for (LampAlarmInfo storedAlarm : alarmList) {
					if (storedAlarm.getRunCode().equals(
							mLampAlarmInfo.getRunCode())) {
						mLampAlarmInfo.copyTo(storedAlarm);
						break;
					}
				}
			} else {
				alarmList.add(mLampAlarmInfo);
			}
			doFinish();
		}
		/**
		 * 返回上一界面
		 */
		@Override
		public void doFinish() {
			// RESULT_OK is set on every exit, including the back button, so the caller cannot tell
			// a save from a cancel by the result code.
			this.setResult(Activity.RESULT_OK);
			this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			super.doFinish();
		}
		//以下为颜色选择
		private LampColorViewHolder.OnLampAddColorListener onLampAddColorListener=new LampColorViewHolder.OnLampAddColorListener() {

			@Override
			public void onLampAddColorClicked() {
				// Opens the add panel with the current color and disables the pand view until the
				// panel's cancel or add button turns it back on.
				addColorViewHolder.setVisable(View.VISIBLE);
				addColorViewHolder.setCircleBg(curColor, curLight);
				colorPandView.setState(false);
				
			}

			@Override
			public void onLampDeleteColorClicked(int position) {
				// The grid position is shifted down by 7 before being used as an index into
				// color_default_list.
				deleteColorStart(position-7);
				
			}

			@Override
			public void onLampItemClicked(LampColorInfoVO colorInfoVO) {
				changeColorAndOperate(colorInfoVO);
				
			}
		};
		private LampAddColorViewHolder.OnLampColorListener onLampColorListener=new LampAddColorViewHolder.OnLampColorListener() {
			
			@Override
			public void onLampColorCancelClicked() {
				addColorViewHolder.setVisable(View.GONE);
				colorPandView.setState(true);
				
			}
			
			@Override
			public void onLampColorAddClicked() {
				// The panel stays visible here; addColorComplete hides it only after the server
				// reports success.
				addColor();
				colorPandView.setState(true);
				
			}
		};
		

		/**
		 * Hands color_default_list to the task to be filled and asks with the current lamp's type;
		 * the result arrives as LAMP_GETCOLOR.
		 */
		public void refreshColorStart(){
			RefreshLampColorAsyncTask refreshColorTask =new RefreshLampColorAsyncTask(this, m_handler, curUser, color_default_list);
			refreshColorTask.execute(curUser.getSessionId(),this.eaApp.getCurLampInfo().getLampType());
		}
		public void refreshColorComplete(){
			colorViewHolder.refreshColor();
		}


		/**
		 * Packs curColor and curLight with ColorUtil.getColorValue, the same encoding getColor
		 * uses for model "3", and passes "3" as the second task argument.
		 */
		public void addColor(){
				EALightColorInfo color = new EALightColorInfo();
				color=ColorUtil.getColorValue(curColor, curLight);
				AddLampColorAsyncTask addColorTask = new AddLampColorAsyncTask(this, m_handler, color, curUser);
				addColorTask.execute(curUser.getSessionId(), "3");
		}
		public void addColorComplete(){
			// Refreshes the grid so the new color shows, then hides the add panel.
			refreshColorStart();
			addColorViewHolder.setVisable(View.GONE);
		}

		/**
		 * Sends the identity and the object of the single selected color; on message 309
		 * deleteColorComplete reloads the list from the server.
		 */
		public void deleteColorStart(int position) {
			List<String> syncIds = new ArrayList<String>();
			syncIds.add(color_default_list.get(position).getIdentity());
			List<LampColorVO> lampColors = new ArrayList<LampColorVO>();
			lampColors.add(color_default_list.get(position));
			DeleteLampColorAsyncTask deleteColorTask = new DeleteLampColorAsyncTask(
					this, m_handler, syncIds, lampColors);
			deleteColorTask.execute(curUser.getSessionId());
		}
		public void deleteColorComplete(){
			 refreshColorStart();
		}
		/**
		 * Applies a saved color the way the model "3" path of getCurColor does: RGB plus
		 * brightness into the pand view, then the display color read back from it before the title
		 * and text are restyled.
		 */
		public void changeColorAndOperate(LampColorInfoVO colorInfoVO){
			curLight=colorInfoVO.getLight();
			curColor=Color.rgb(colorInfoVO.getRed(), colorInfoVO.getGreen(), colorInfoVO.getBlue());
			colorPandView.setCurLight(curLight);
			colorPandView.setCurColor(curColor);
			curDisplayColor = colorPandView.getCurDisplayColor();
			setTitleBg();
			setLightTxt();		
		}
}
