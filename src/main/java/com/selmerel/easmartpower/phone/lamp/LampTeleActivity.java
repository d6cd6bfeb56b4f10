/*
 * Lets the user view and edit one lamp's phone-remote event (type code "02"), which holds an
 * on/off switch, an active time window and two light colors. On creation it queries the event list
 * for the current lamp's MAC, and the handler's completion messages call refreshTelEventComplate.
 * That method either loads the first returned event (saveType 1) or builds a default one (saveType
 * 0), then fills the views. Colors are edited in LampAdjustActivity and re-read from eventInfo on
 * return, times come from the popup's save listener, and the switch listener keeps isCheck in
 * step. The top bar's right text copies these fields into eventInfo and sends an add or modify
 * task, and a what-5 message then closes the screen.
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
import android.widget.Toast;

import com.selmerel.asynctask.lamp.LampAddEventAsyncTask;
import com.selmerel.asynctask.lamp.LampModifyEventAsyncTask;
import com.selmerel.asynctask.lamp.LampQueryEventListAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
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

/*
 * 电话遥控
 */
public class LampTeleActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private ImageView colorImg1;//灯1的颜色
	private ImageView colorImg2;//灯2的颜色
	private Switch lamp_tele_switch;//开启时段
	private RelativeLayout open_time_linear;//开启时段
	private EAStudyPopWindow popuWindow;
	/**
	 * 0 means the right text button adds a new event, 1 means it modifies the loaded one; set only
	 * in refreshTelEventComplate.
	 */
	private int saveType=0;
	/**
	 * Opaque RGB colors decoded from, or defaulted for, the event's two colors; light1/light2 are
	 * the matching brightness values, 100 for a new event.
	 */
	private int color1;
	private int color2;
	private int light1;
	private int light2;
	private TextView start_time;
	private TextView end_time;
	/**
	 * Start and end hours parsed from the displayed times, used only to seed the time popup.
	 */
	private int startvalue;
	private int endvalue;
	private List<LampEventInfoVO> curEventInfoList;
	private LampEventInfoVO eventInfo;
	/**
	 * Full "HH:MM:SS" times written into eventInfo by saveData, while the TextViews show only
	 * "HH:MM".
	 */
	private String s_time;
	private String e_time;
	/**
	 * Switch state copied into eventInfo by saveData as "01" (on) or "02" (off).
	 */
	private boolean isCheck;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_tele);
		initView();
		
	}
	
    private void initView() {
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setRightBtnVisibility(View.GONE);
        topBarHodler.setRightTextVisibility(View.VISIBLE);
        topBarHodler.setRightTextContent(getResources().getString(R.string.personal_title_righttext));
        topBarHodler.setTitleContent(getResources().getString(R.string.lamp_tele_title));
        topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
        topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
        
        colorImg1 = (ImageView)findViewById(R.id.lamp_tele_color1);
        colorImg2 = (ImageView)findViewById(R.id.lamp_tele_color2);
        lamp_tele_switch = (Switch)findViewById(R.id.lamp_tele_switch);
        open_time_linear = (RelativeLayout)findViewById(R.id.lamp_tele_open_time);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
    
        colorImg1.setOnClickListener(this);
        colorImg2.setOnClickListener(this);
        open_time_linear.setOnClickListener(this);
        lamp_tele_switch.setOnCheckedChangeListener(this);
        
        popuWindow = new EAStudyPopWindow(this);
        popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
        initData();

    }
    
    /**
     * 获取电话遥控事件时段信息
     */
    private void refreshTeleEventInfo() {

    	// The task is given curEventInfoList to fill; the handler's 65537, 4 or NETWORK_ERROR
    	// message then reads the list in refreshTelEventComplate.
    	LampQueryEventListAsyncTask eventTask = new LampQueryEventListAsyncTask(this,m_handler,curEventInfoList);
        eventTask.execute(curUser.getSessionId(), eaApp.getCurLampInfo().getDeviceMac(),"02");
		
	}
	

	/**
	 * Also runs after a failed query, so an empty list falls through to the default event and the
	 * screen stays editable.
	 */
	private void refreshTelEventComplate(){
    	if(curEventInfoList.size()>0){
    		saveType = 1;//查询时段成功，修改电话遥控信息
    		// Only the first event is used, even if the query returns several.
    		eventInfo = curEventInfoList.get(0);
    		//开关状态
    		if(eventInfo.getIsOnOff().equals("01")){
    			lamp_tele_switch.setChecked(true);
    			isCheck = true;
    		}else{
    			lamp_tele_switch.setChecked(false);
    			isCheck = false;
    		}
    		//时间段
    		s_time = eventInfo.getOnTime();
    		e_time = eventInfo.getOffTime();
    		// substring(0,5) assumes the server time is at least "HH:MM" long, e.g. "08:00:00" is
    		// shown as "08:00".
    		start_time.setText(s_time.substring(0,5));
    		end_time.setText(e_time.substring(0,5));
    		
    		getColorValue(eventInfo.getColor1());
    		getColorValue2(eventInfo.getColor2());
    	}else{
    		saveType = 0;//添加电话遥控事件
    		eventInfo = new LampEventInfoVO();
    		color1 = Color.YELLOW;
    		color2 = Color.GREEN;
    		light1 = 100;
    		light2 = 100;
    		// A new event starts at yellow and green at brightness 100, encoded through ColorUtil
    		// so the lamp-side format is stored from the start.
    		eventInfo.setColor1(getColor(color1,light1));
    		eventInfo.setColor2(getColor2(color2,light2));
    		
    		lamp_tele_switch.setChecked(false);
    		isCheck = false;
    		s_time = "08:00:00";
    		e_time = "23:00:00";
    		start_time.setText(s_time.substring(0,5));
    		end_time.setText(e_time.substring(0,5));
    	}
    	// eventInfo is registered on the app object here, and onActivityResult later reads its
    	// colors back from the same object.
    	eaApp.setCurEventInfo(eventInfo);
    	
    	getColorImg1();
    	getColorImg2();
	}
	
    /**
     * Copies screen state into eventInfo just before sending, with type "02", the lamp MAC, both
     * times, the switch as "01"/"02" and number "0"; colors are not touched here.
     */
    private void saveData(){
		eventInfo.setTypeCode("02");
		eventInfo.setDeviceMac(eaApp.getCurLampInfo().getDeviceMac());
		eventInfo.setOnTime(s_time);
		eventInfo.setOffTime(e_time);
		String isOnOff = "02";
		if(isCheck){
			isOnOff = "01";
		}
		eventInfo.setIsOnOff(isOnOff);
		eventInfo.setNumber("0");
		
	}
	/**
	 * 增加电话遥控事件
	 */
	private void addTeleEvent() {
		saveData();
		
		// The add task takes the whole event plus session, type "02" and the MAC.
		LampAddEventAsyncTask addEventTask = new LampAddEventAsyncTask(this,m_handler,eventInfo);
        addEventTask.execute(curUser.getSessionId(), "02", eaApp.getCurLampInfo().getDeviceMac());
		
	}

	/**
	 * 修改电话遥控事件
	 */
	private void modifyTeleEvent() {
		saveData();
		
		LampModifyEventAsyncTask modifyEventTask = new LampModifyEventAsyncTask(this,m_handler,eventInfo);
        // Modify addresses the event by its identity, so it only works for an event loaded from
        // the query.
        modifyEventTask.execute(curUser.getSessionId(), eventInfo.getIdentity());
	}
	
	public void getColorValue(EALightColorInfo colorInfo){

		// Decodes the stored color into red, green, blue and brightness; the RGB is rebuilt as an
		// opaque color for display.
		LampColorInfoVO lampColor = ColorUtil.getThreeColor(colorInfo);
		color1 = Color.rgb(lampColor.getRed(), lampColor.getGreen(), lampColor.getBlue());
		light1 = lampColor.getLight();
	
	}
	
	public void getColorValue2(EALightColorInfo2 colorInfo){

		LampColorInfoVO lampColor = ColorUtil.getThreeColor2(colorInfo);
		color2 = Color.rgb(lampColor.getRed(), lampColor.getGreen(), lampColor.getBlue());
		light2 = lampColor.getLight();
	
	}
	
	public EALightColorInfo getColor(int color, int light){
		EALightColorInfo colorInfo = new EALightColorInfo();
		// Returns ColorUtil's encoding of the color and brightness.
		colorInfo = ColorUtil.getColorValue(color, light);
		
		return colorInfo;
	}
	
	public EALightColorInfo2 getColor2(int color, int light){
		EALightColorInfo2 colorInfo = new EALightColorInfo2();
		colorInfo = ColorUtil.getColorValue2(color, light);
		
		return colorInfo;
	}
	
	private void initData(){
		// The list must exist before the query task is built, because the task receives this
		// reference.
		curEventInfoList = new ArrayList<LampEventInfoVO>();
		refreshTeleEventInfo();
	}
	
	private void getColorImg1(){

		int bgColor = color1;
		// Near-white colors are replaced by a resource color before the circle image is tinted.
		if(ColorUtil.isNearWhite(color1)){
			bgColor = getResources().getColor(R.color.lamp_alarm_tree_item_white);
		}

    	Drawable img = getResources().getDrawable(R.drawable.lamp_circle);
    	// The lamp_circle drawable is tinted with the brightness-adjusted color and set as the
    	// swatch.
    	Bitmap retImg = ImageLoadUtil.toDrawablescale(getLightColor(bgColor,light1), img);
    	colorImg1.setImageBitmap(retImg);
	}
	
	private void getColorImg2(){

		int bgColor = color2;
		if(ColorUtil.isNearWhite(color2)){
			bgColor = getResources().getColor(R.color.lamp_alarm_tree_item_white);
		}
		Drawable img = getResources().getDrawable(R.drawable.lamp_circle);
    	Bitmap retImg = ImageLoadUtil.toDrawablescale(getLightColor(bgColor,light2), img);
    	colorImg2.setImageBitmap(retImg);
	}
	
	private int getLightColor(int color, int light){
		float[] hsv = new float[3];
    	Color.colorToHSV(color, hsv);
    	// Maps brightness to an HSV value of 0.5–1.0 using integer halving, e.g. light 35 gives
    	// 17+50=67, so V=0.67, and light 100 gives 1.0.
    	hsv[2] = Math.round((light/2+50)*1.0f/100*100)/(float)100;
    	return Color.HSVToColor(hsv);
	}

    TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onRightTextBtnClicked() {
        	// eventInfo is null until the first query reply arrives, so pressing save earlier does
        	// nothing.
        	if(eventInfo==null){
        		return;
        	}
        	if(saveType==0){//增加电话遥控事件
        		addTeleEvent();
        	}else{//修改电话遥控事件
        		modifyTeleEvent();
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
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle bundle = msg.getData();
                // Every message is expected to carry a Bundle; the "msg" entry may be absent for
                // some codes.
                String errMsg = bundle.getString("msg");
                switch (what) {

                    case ConstantInterface.USER_OFFLINE:
                        showLogout(errMsg);
                        break;
                    // Code 1 shows the progress dialog with the bundle's contents.
                    case 1:
                        showProgressDialog(bundle);
                        break;
                    // Code 5 closes the screen; add and modify replies are expected to use it.
                    case 5:
                    	try{
                    		dismissProgressDialog("");
                    		doFinish();
                    	}catch(Exception ex){
                    		
                    	}
                    	break;
                    // Failure codes show the error text but still build the screen through
                    // refreshTelEventComplate.
                    case 4:
                    case ConstantInterface.NETWORK_ERROR:
                    	dismissProgressDialog(errMsg);
                    	refreshTelEventComplate();
                    	break;
                    // Query success: the list has been filled, so the views are populated from it.
                    case 65537:
                    	try{
                    		dismissProgressDialog("");
                    		refreshTelEventComplate();
                    	}catch(Exception ex){
                    		
                    	}
                    	break;
                }
            }
        };

    }
  //设定开始时段和结束时段
    /**
     * 对时间段进行初始化
     */
    public void setvalue() {
        try {
            // Takes the hour part of the shown "HH:MM" text; a parse failure falls to the toast
            // below.
            startvalue = Integer.valueOf(
                    start_time.getText().toString().split(":")[0]).intValue();
            endvalue = Integer.valueOf(end_time.getText().toString().split(":")[0])
                    .intValue();

            // A 00 to 00 window is treated as unset, so the popup opens at 7 to 23 instead.
            if ((startvalue == 0) && (endvalue == 0)) {
                startvalue = 7;
                endvalue = 23;
            }
            popuWindow.showGasAlarmTimeDialog(startvalue, endvalue);
        } catch (Exception e) {
            showToastMessage("初始化异常，请重试~", Toast.LENGTH_SHORT);
        }
    }

    @Override
	public void onClick(View v) {
    	switch(v.getId()){
    		case R.id.lamp_tele_color1:
    			// Request codes 262 and 263 tell onActivityResult which of the two colors to
    			// refresh.
    			this.doStartActivityForResult(this, LampAdjustActivity.class, 262);
    			break;
			case R.id.lamp_tele_color2:
				this.doStartActivityForResult(this, LampAdjustActivity.class, 263);
				break;
			case R.id.lamp_tele_open_time:
				setvalue();
				// The popup opens at the bottom center of the root view, after setvalue has seeded
				// its hours.
				popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
    	}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; the color is re-read from eventInfo whether the adjust
		// screen saved or was cancelled.
		switch(requestCode){
		case 262:
			getColorValue(eventInfo.getColor1());
			getColorImg1();
			break;
		case 263:
			getColorValue2(eventInfo.getColor2());
			getColorImg2();
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag follows the switch, including changes made by setChecked in
		// refreshTelEventComplate.
		if(isChecked){
			isCheck = true;
		}else{
			isCheck = false;
		}
	}

	// 设定开始时段和结束时段
	private class MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener {

		@Override
		public void onSave(int start, int stop) {
			popuWindow.dismissProfileAlarmDialog();
			popuWindow.dismiss();
			// Hours are zero-padded, e.g. 8 becomes "08:00" on screen and "08:00:00" in s_time;
			// nothing is sent until the user saves.
			String starttime = String.format("%02d", start)+":00";
			String endtime = String.format("%02d", stop)+":00";
			s_time = starttime+":00";
			e_time = endtime+":00";
			start_time.setText(starttime);
			end_time.setText(endtime);
		}

	}
}
