/*
 * Edits the lamp's single SMS event, type code "01". On create it queries the device's events
 * asynchronously. When the handler receives code 4, NETWORK_ERROR or 65537, it fills the form from
 * the first returned event, or from defaults if none came back, and publishes that object through
 * eaApp. The switch, the hour range and the number are edited in EAStudyPopWindow dialogs, and the
 * two colours in LampAdjustActivity, after which the colours are read back from eventInfo. Tapping
 * the top bar's right text copies the form into eventInfo and starts an add or a modify task,
 * depending on saveType; handler code 5 then closes the screen.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.asynctask.lamp.LampAddEventAsyncTask;
import com.selmerel.asynctask.lamp.LampModifyEventAsyncTask;
import com.selmerel.asynctask.lamp.LampQueryEventListAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.lamp.LampSmsNumViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.selmerel.view.Switch;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampEventInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信事件设置
 * 
 */
public class LampSmsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView colorImg1, colorImg2;
	private Switch lamp_tele_switch;
	
	/**
	 * color1 and color2 are opaque RGB ints drawn on the two colour buttons; light1 and light2 are
	 * their brightness values, 100 by default.
	 */
	private int color1, color2, light1, light2;
	private TextView start_time, end_time, lamp_sms_num_txt;
	private RelativeLayout sms_num_linear, open_time_linear;
	/**
	 * s_time and e_time are kept as "HH:mm:ss" and displayed as their first five characters;
	 * num_time is the count as text.
	 */
	private String s_time, e_time, num_time;
	private int startvalue, endvalue, num;
	private EAStudyPopWindow popuWindow;

	//事件
	private List<LampEventInfoVO> curEventInfoList;
	/**
	 * Stays null until the first query completes, and the save button does nothing while it is
	 * null.
	 */
	private LampEventInfoVO eventInfo;
	private boolean isCheck;
	private int saveType =0;//0新增，1编辑
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_sms);
		initView();
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(getResources().getString(
				R.string.personal_title_righttext));
		topBarHodler.setTitleContent(getResources().getString(
				R.string.lamp_sms_title));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		

		colorImg1 = (ImageView) findViewById(R.id.lamp_sms_color1);
		colorImg2 = (ImageView) findViewById(R.id.lamp_sms_color2);
		lamp_tele_switch = (Switch) findViewById(R.id.lamp_sms_switch);
		open_time_linear = (RelativeLayout) findViewById(R.id.lamp_sms_open_time);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		sms_num_linear = (RelativeLayout) findViewById(R.id.lamp_sms_num);
		lamp_sms_num_txt = (TextView) findViewById(R.id.lamp_sms_num_txt);

		colorImg1.setOnClickListener(this);
		colorImg2.setOnClickListener(this);
		open_time_linear.setOnClickListener(this);
		sms_num_linear.setOnClickListener(this);
		lamp_tele_switch.setOnCheckedChangeListener(this);
		popuWindow = new EAStudyPopWindow(this);
		popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
		popuWindow.setOnLampSmsNumCompleteListener(new MyOnNumComplateListener());
		initData();
	}
	

	/**
	 * Init Application Data
	 */
	private void initData() {
		// The same list instance goes to the query task and is read by refreshSmsEventComplate.
		curEventInfoList =new ArrayList<LampEventInfoVO>();
		//获取短信事件
		refreshSmsEventInfo();
	}
	

	/**
	 * 刷新短信信息
	 */
	private void refreshSmsEventInfo(){
		//获取短信事件
		LampQueryEventListAsyncTask eventTask =new LampQueryEventListAsyncTask(LampSmsActivity.this, m_handler, curEventInfoList);
		// Arguments are session id, device MAC and the type code "01", the same code that saveData
		// writes as the event type.
		eventTask.execute(new String[]{curUser.getSessionId(),eaApp.getCurLampInfo().getDeviceMac(),"01"});
	}
	
	/**
	 * 刷新短信信息完成
	 */
	private void refreshSmsEventComplate(){
		//获取短信事件
		if(curEventInfoList.size()>0){
			saveType =1;
			// Only the first returned event is edited; any further entries are ignored.
			eventInfo =curEventInfoList.get(0);
			// Any flag other than "01" shows the switch off; saveData writes "02" for off.
			if(eventInfo.getIsOnOff().equals("01")){
				lamp_tele_switch.setChecked(true);
				isCheck =true;
			}else{
				lamp_tele_switch.setChecked(false);
				isCheck =false;
			}
			s_time =eventInfo.getOnTime();
			e_time =eventInfo.getOffTime();
			// Expects at least five characters, e.g. "08:00:00" is displayed as "08:00".
			start_time.setText(s_time.substring(0, 5));
			end_time.setText(e_time.substring(0, 5));
			
			num_time =eventInfo.getNumber();
			lamp_sms_num_txt.setText(num_time);
			
			getColorValue(eventInfo.getColor1());
			getColorValue2(eventInfo.getColor2());
		  }else{
			saveType =0;
			//重新组织数据
			eventInfo =new LampEventInfoVO();
			// Defaults are opaque red and opaque blue, both at brightness 100, converted at once
			// so that a new event already has both colours.
			color1=0xffff0000;
			color2 =0xff0000ff;
			light1 =100;
			light2=100;
			
			eventInfo.setColor1(getColor(color1, light1));
			eventInfo.setColor2(getColor2(color2, light2));
			lamp_tele_switch.setChecked(false);
			isCheck =false;
			s_time ="08:00:00";
			e_time ="23:00:00";
			start_time.setText(s_time.substring(0, 5));
			end_time.setText(e_time.substring(0, 5));
			
			num_time ="10";
			lamp_sms_num_txt.setText(num_time);
		}
		// Shared through eaApp so other screens use the same object; onActivityResult reads the
		// colours back from it.
		eaApp.setCurEventInfo(eventInfo);
		getColorImg1();
		getColorImg2();
	}
	
	/**
	 * 组装短信事件数据
	 */
	private void saveData(){
		// Overwrites type, MAC, times, on/off flag and number; the two colours are left as they
		// are in eventInfo.
		eventInfo.setTypeCode("01");
		eventInfo.setDeviceMac(eaApp.getCurLampInfo().getDeviceMac());
		eventInfo.setOnTime(s_time);
		eventInfo.setOffTime(e_time);
		// "01" means the switch is on, "02" off, matching the check in refreshSmsEventComplate.
		String isOn ="02";
		if(isCheck){
			isOn ="01";
		}
		eventInfo.setIsOnOff(isOn);
		eventInfo.setNumber(num_time);
	}
	
	
	/**
	 * 添加短信事件
	 */
	private void addSmsEvent(){
		//保存数据
		saveData();
		LampAddEventAsyncTask addEventTask =new LampAddEventAsyncTask(LampSmsActivity.this, m_handler, eventInfo);
		// For add, the type code comes before the MAC, the reverse of the query's argument order.
		addEventTask.execute(new String[]{curUser.getSessionId(),"01",eaApp.getCurLampInfo().getDeviceMac()});
	}
	
	/**
	 * 编辑短信事件
	 */
	private void modifySmsEvent(){
		//保存数据
		saveData();
		LampModifyEventAsyncTask eventTask =new LampModifyEventAsyncTask(LampSmsActivity.this, m_handler, eventInfo);
		// The modify call is addressed by the identity of the queried event, so it applies only
		// when saveType is 1.
		eventTask.execute(new String[]{curUser.getSessionId(),eventInfo.getIdentity()});
	}

	/**
	 * 根据int值取得EALightColorInfo颜色值
	 */
	public EALightColorInfo getColor(int color, int light) {
		EALightColorInfo colorInfo = new EALightColorInfo();
		// The freshly created object is replaced by ColorUtil's result.
		colorInfo = ColorUtil.getColorValue(color, light);
		return colorInfo;
	}

	/**
	 * 根据int值取得EALightColorInfo2颜色值
	 */
	public EALightColorInfo2 getColor2(int color, int light) {
		EALightColorInfo2 colorInfo = new EALightColorInfo2();
		colorInfo = ColorUtil.getColorValue2(color, light);
		return colorInfo;
	}

	/**
	 * 将EALightColorInfo颜色值转换为int值
	 */

	public void getColorValue(EALightColorInfo light) {
		// Splits the lamp colour into red, green, blue and brightness; Color.rgb gives an opaque
		// int.
		LampColorInfoVO lampInfo = ColorUtil.getThreeColor(light);
		color1 = Color.rgb(lampInfo.getRed(), lampInfo.getGreen(), lampInfo.getBlue());
		light1 = lampInfo.getLight();
	}

	/**
	 * 将EALightColorInfo2颜色值转换为int值
	 */

	public void getColorValue2(EALightColorInfo2 light) {
		LampColorInfoVO lampInfo = ColorUtil.getThreeColor2(light);
		color2 = Color.rgb(lampInfo.getRed(), lampInfo.getGreen(), lampInfo.getBlue());
		light2 = lampInfo.getLight();
	}
	
	
	/**
	 * 设置第一组颜色按钮颜色
	 */
	private void getColorImg1(){
		int curColorInt =color1;
		// A near-white colour is swapped for the lamp_alarm_tree_item_white resource colour before
		// the circle is tinted.
		if(ColorUtil.isNearWhite(color1)){
			curColorInt = getResources().getColor(R.color.lamp_alarm_tree_item_white);
		}
		Drawable result = getResources().getDrawable(R.drawable.lamp_circle);
		// The circle drawable is tinted with the colour at the brightness that getLightColor maps.
		Bitmap retImg = ImageLoadUtil.toDrawablescale(getLightColor(curColorInt, light1), result);
		colorImg1.setImageBitmap(retImg);
	}
	
	/**
	 * 设置第二组颜色按钮颜色
	 */
	private void getColorImg2(){
		int curColorInt =color2;
		if(ColorUtil.isNearWhite(color2)){
			curColorInt = getResources().getColor(R.color.lamp_alarm_tree_item_white);
		}
		Drawable result = getResources().getDrawable(R.drawable.lamp_circle);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(getLightColor(curColorInt, light2), result);
		colorImg2.setImageBitmap(retImg);
	}
	
	/***
	 * 亮度颜色转换
	 * 
	 */
	private int getLightColor(int pcolor, int light) {
		float hsv[] = new float[3];
		Color.colorToHSV(pcolor, hsv);
		// 亮度值保留两位小数
		hsv[2] = Math.round((light / 2 + 50) * 1.0F / 100.0F * 100.0F) / 100.0F;
		return Color.HSVToColor(hsv);
	}
	
	@Override
	protected void initMessageHandler() {
		// Messages carry their text under the "msg" key of the bundle; msg.what selects the
		// action.
		m_handler = new MessageHandler() {			
			public void handleMessage(Message msg) {
				int code = msg.what;
				Bundle bdl = msg.getData();
				String result = bdl.getString("msg");
				switch (code) {
				// 开始处理
				case 1:
					// Code 1 opens the progress dialog before a task does its work.
					showProgressDialog(bdl);
					break;
				// Codes 4 and NETWORK_ERROR both finish the event query and redraw the form from
				// curEventInfoList.
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(result);
					refreshSmsEventComplate();
					break;
				// Code 5 closes the progress dialog and leaves the screen; any exception here is
				// swallowed.
				case 5:
					try{
						dismissProgressDialog("");
						doFinish();
					}catch(Exception e){
						
					}
					
					break;
				// The user is logged out with the server's message.
				case ConstantInterface.USER_OFFLINE:
					//跳转登录页登录
					showLogout(result);
					break;
					// Redraws the form like code 4 but shows no message; exceptions are swallowed.
					case 65537:
						try{
							dismissProgressDialog("");
							refreshSmsEventComplate();
						}catch (Exception e){
							
						}
						break;
				}
			};
		};
	}
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		
		@Override
		public void onRightTextBtnClicked() {
			// Nothing can be saved until the query has finished and eventInfo exists.
			if(eventInfo==null){
				return;
			}
			// saveType 0 inserts a new event; 1 updates the queried one.
			if(saveType ==0){
				addSmsEvent();
			}else{
				modifySmsEvent();
			}
		}
		
		@Override
		public void onRightImgBtnClicked() {
			
		}
		
		@Override
		public void onLeftTextBtnClicked() {
			
		}
		
		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isCheck is the value that saveData turns into "01" or "02".
		if (isChecked) {
			isCheck = true;
		} else {
			isCheck = false;
		}
	}

	/**
	 * 开始时间结束时间
	 * 
	 */
	public void setvalue() {
		try {
			// Only the hour before the first colon is passed on, e.g. "08:00" gives 8.
			startvalue = Integer.valueOf(start_time.getText().toString()
					.split(":")[0]);
			endvalue = Integer.valueOf(end_time.getText().toString()
					.split(":")[0]);
			// If both hours are 0, the dialog opens on 7 to 23 instead.
			if (startvalue == 0 && endvalue == 0) {
				startvalue = 7;
				endvalue = 23;
			}
			popuWindow.showGasAlarmTimeDialog(startvalue, endvalue);
		} catch (Exception ex) {
			// A parse failure shows a toast and no dialog opens.
			showToastMessage("初始化异常，请重试~", 0);
		}
	}

	public void setNumValue() {
		try {
			num = Integer.valueOf(lamp_sms_num_txt.getText().toString());
			// A count of 0 opens the dialog at 3; the text itself is not changed.
			if (num == 0)
				num = 3;
			popuWindow.showLampSmsNumDialog(num);
		} catch (Exception ex) {
			showToastMessage("初始化异常，请重试~", 0);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamp_sms_color1:
			// The request codes 0x106 and 0x107 tell onActivityResult which colour group to
			// redraw.
			doStartActivityForResult(LampSmsActivity.this, LampAdjustActivity.class, 0x106);
			break;
		case R.id.lamp_sms_color2:
			doStartActivityForResult(LampSmsActivity.this, LampAdjustActivity.class, 0x107);
			break;
		case R.id.lamp_sms_num:
			setNumValue();
			// The dialog content is prepared first; then the popup is shown at the bottom of
			// parentview.
			popuWindow.showAtLocation((View) findViewById(R.id.parentview),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.lamp_sms_open_time:
			setvalue();
			popuWindow.showAtLocation((View) findViewById(R.id.parentview),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data are ignored: the colour is read again from eventInfo whether or
		// not it changed.
		switch (requestCode) {
		case 0x106:
			getColorValue(eventInfo.getColor1());
			getColorImg1();
			break;
		case 0x107:
			getColorValue2(eventInfo.getColor2());
			getColorImg2();
			break;
		}
	}

	private class MyOnNumComplateListener implements LampSmsNumViewHolder.OnLampNumCompleteListener {
		@Override
		public void onComplete(int values) {
			popuWindow.dismissLampSmsNumDialog();
			popuWindow.dismiss();

			// The chosen count is stored as text, e.g. 5 becomes "5", and is written into
			// eventInfo only on save.
			num_time = values + "";
			lamp_sms_num_txt.setText(num_time);
		}
	}

	private class MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener {
		@Override
		public void onSave(int startTime, int endTime) {
			popuWindow.dismissProfileAlarmDialog();
			popuWindow.dismiss();
			// Only whole hours are set: startTime 8 shows "08:00" and stores s_time as "08:00:00".
			String startvalue = String.format("%02d", startTime) + ":00";
			String endvalue = String.format("%02d", endTime) + ":00";
			s_time = startvalue + ":00";
			e_time = endvalue + ":00";
			start_time.setText(startvalue);
			end_time.setText(endvalue);
		}
	}

}
