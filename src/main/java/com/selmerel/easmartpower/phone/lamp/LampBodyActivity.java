/*
 * Edits the current lamp's LampInfrareInfo: the enable switch, a delay, an on/off time window, the
 * device ids and a colour shown on the adjust image. Values are loaded from eaApp into working
 * fields (isCheck, l_time, s_time, e_time, dids) and changed through EAStudyPopWindow dialogs and
 * two child screens. They are written back to curInfrareInfo and sent by LampSaveInfraredAsyncTask
 * only when the top bar's complete text is tapped, and message 65537 then closes the screen.
 * Meanwhile a Handler runnable animates five ring images every 200 ms until onDestroy removes it.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.lamp.LampSaveInfraredAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.lamp.LampTimeDelayViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.selmerel.view.Switch;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampInfrareInfo;

public class LampBodyActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	//因为用到时间设置的pop，所以需要保存两个时间
	private String s_time; 
	/**
	 * Times are kept as "HH:mm:ss" strings, while the text views show only "HH:mm".
	 */
	private String e_time;
	/**
	 * Delay kept as the text of a whole number, such as "5".
	 */
	private String l_time;//延时时间
	private LampInfrareInfo curInfrareInfo;
	private EAStudyPopWindow popuWindow;
	private int startvalue;
	private int endvalue;
	private int lightvalue;
	private boolean isCheck;
	
	private String deviceMac;
	
	private String[] dids;
	private LinearLayout color_ring_bg_linear;
	private RelativeLayout color_ring_linear;
	private Switch lamp_body_switch;
	private TextView light_time;
	private RelativeLayout light_time_linear;
	private ImageView colorringone, colorringtwo, colorringthree,colorringfour, colorringfive;
	private RelativeLayout open_time_linear;
	private TextView start_time;
	private TextView end_time;
	private ImageView adjust_img;
	private ImageView body_list_img;
	
	private int curColor;//显示的颜色
	private String model;//型号
	private int curLight;
	
	/**
	 * Animation tick counter that cycles from 0 to 6 in showanimation.
	 */
	private int i = 0;
	Handler handler = new Handler();
	@Override
	public void onDestroy() {
		// Callbacks are removed first so the self-reposting runnable stops touching views of a
		// destroyed screen.
		handler.removeCallbacks(runable);
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_body);
		initView();
		// Starts the ring animation. It posts itself again every 200 ms until the screen is
		// destroyed.
		handler.post(runable);
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(getResources().getString(
				R.string.devicelist_completeStr));
		topBarHodler.setTitleContent(getResources().getString(
				R.string.lamp_body_title));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		
		color_ring_linear=(RelativeLayout)findViewById(R.id.color_ring_linear);
		
		color_ring_bg_linear=(LinearLayout)findViewById(R.id.color_ring_bg_linear);
		colorringone = (ImageView)findViewById(R.id.colorringone);
		colorringtwo =(ImageView)findViewById(R.id.colorringtwo);
		colorringthree =(ImageView)findViewById(R.id.colorringthree);
		colorringfour =(ImageView)findViewById(R.id.colorringfour);
		colorringfive =(ImageView)findViewById(R.id.colorringfive);
		
		
		lamp_body_switch = (Switch) findViewById(R.id.lamp_body_switch);
		light_time_linear = (RelativeLayout) findViewById(R.id.lamp_body_light_linear);
		light_time = (TextView) findViewById(R.id.light_time);
		open_time_linear = (RelativeLayout) findViewById(R.id.lamp_body_open_time);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		adjust_img = (ImageView) findViewById(R.id.lamp_body_adjust_img);
		body_list_img = (ImageView) findViewById(R.id.lamp_body_list_img);
		
		popuWindow=new EAStudyPopWindow(this);
		popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
		popuWindow.setOnLampDelayCompleteListener(new MyOnDelayComplateListener());
		
		open_time_linear.setOnClickListener(this);
		light_time_linear.setOnClickListener(this);
		adjust_img.setOnClickListener(this);
		body_list_img.setOnClickListener(this);
		lamp_body_switch.setOnCheckedChangeListener(this);
		
		initData();
		
	}
	
	private void initData() {
		//捕获数据
		curInfrareInfo=eaApp.getCurInfrareInfo();
		// Only the string "1" counts as enabled, and any other value leaves the switch off.
		// isCheck is also set directly in case setChecked does not call back.
		if(curInfrareInfo.getEnable().equals("1")){
			lamp_body_switch.setChecked(true);
			isCheck=true;
		}else{
			lamp_body_switch.setChecked(false);
			isCheck=false;
		}
		light_time.setText(curInfrareInfo.getDelay());
		// Assumes at least five characters, for example "07:00:00" becomes "07:00".
		start_time.setText(curInfrareInfo.getOnTime().substring(0, 5));
		end_time.setText(curInfrareInfo.getOffTime().substring(0, 5));
		s_time=curInfrareInfo.getOnTime();
		e_time=curInfrareInfo.getOffTime();
		l_time=curInfrareInfo.getDelay();
		dids=curInfrareInfo.getDids();
		//获取型号
		LampInfoVO lampInfo=eaApp.getCurLampInfo();
		// Without lamp info, model and deviceMac stay null and the adjust image is not recoloured.
		if(lampInfo != null){
			model = lampInfo.getLampType();
			deviceMac=lampInfo.getDeviceMac();
			getColorImg();
 		}
	}
	private void getColorImg(){
		// Model "3", "2" and "1" each decode the stored colour their own way. Any other model
		// keeps the previous curColor, which starts at 0, and still draws the image with it.
		if(model.equals("3")){
			LampColorInfoVO lampColor = ColorUtil.getThreeColor(curInfrareInfo.getColor());
			curColor = Color.rgb(lampColor.getRed(),lampColor.getGreen(), lampColor.getBlue());
			curLight = lampColor.getLight();
		}else if(model.equals("2")){
			// 获取左右灯的颜色
			int[] colors = ColorUtil.getDoubleDefaultValue(curInfrareInfo.getColor());
			// 获取左右灯的RGB数组
			int rgbArray[] = ColorUtil.getDoubleColorInfo(curInfrareInfo.getColor());
			curColor = ColorUtil.getDoubleCurColor(this, colors, rgbArray);
			curLight = ColorUtil.getDoubleColorLight(rgbArray);
		}else if(model.equals("1")){
			curColor = ColorUtil.getSingleDefaultColorValue(curInfrareInfo.getColor());
			curLight = ColorUtil.getSingleDefaultLightValue(curInfrareInfo.getColor());
		}
		// 从资源文件中获得图片，按当前颜色生成显示图
		Drawable colorDrawable = getResources().getDrawable(R.drawable.lamp_body_adjust_img);
		// The bitmap is built from curColor and the drawable, so it reflects whichever branch ran
		// above.
		Bitmap retImg = ImageLoadUtil.toDrawablescale(curColor, colorDrawable);
		adjust_img.setImageBitmap(retImg);
	}
	
	/**
	 * Each run redraws one frame and re-posts itself 200 ms later, and only removeCallbacks in
	 * onDestroy ends the loop.
	 */
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			showanimation();
			handler.postDelayed(runable, 200);
		}
	};
	
	/**
	 * Ticks 1 to 5 reveal the rings one at a time and tick 6 hides all five and resets the
	 * counter. A full cycle is therefore 6 × 200 ms = 1200 ms.
	 */
	public void showanimation(){
		i++; 
		if(i == 1){
			colorringone.setVisibility(View.VISIBLE);
		}
		if(i == 2){
			colorringtwo.setVisibility(View.VISIBLE);
		}
		if(i == 3){
			colorringthree.setVisibility(View.VISIBLE);
		}
		if(i == 4){
			colorringfour.setVisibility(View.VISIBLE);
		}
		if(i == 5){
			colorringfive.setVisibility(View.VISIBLE);
		}
		if(i == 6){
			colorringone.setVisibility(View.GONE);
			colorringtwo.setVisibility(View.GONE);
			colorringthree.setVisibility(View.GONE);
			colorringfour.setVisibility(View.GONE);
			colorringfive.setVisibility(View.GONE);
			i=0;
		}
	}
	
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				// The text is read before the switch, so it is available to every case, including
				// the progress start.
				String info = data.getString("msg");
				switch (what) {
				case 1:
					showProgressDialog(data);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(info);
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;
				// Message 65537 dismisses the dialog with empty text and finishes the screen, and
				// any exception from these two calls is ignored.
				case 65537:
					try {
						dismissProgressDialog("");
						saveComplate();
					} catch (Exception e) {
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	//保存红外设置
	private void saveInfrared(){
		// curInfrareInfo itself is updated before the task runs, so the in-memory object holds the
		// edits whatever the server answers.
		curInfrareInfo.setDelay(l_time);
		curInfrareInfo.setOnTime(s_time);
		curInfrareInfo.setOffTime(e_time);
		curInfrareInfo.setDids(dids);
		if(isCheck){
			curInfrareInfo.setEnable("1");
		}else{
			curInfrareInfo.setEnable("0");
		}
		LampSaveInfraredAsyncTask saveInfraredTask=new LampSaveInfraredAsyncTask(this, m_handler, curInfrareInfo);
		saveInfraredTask.execute(curUser.getSessionId(),deviceMac);
	}
	
	private void saveComplate(){
		doFinish();
	}
	

	// 顶部监听
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
			//点击完成后保存到服务器
			saveInfrared();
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
	public  void setvalue() {
		try {
			// Hours are parsed from the shown "HH:mm" text, so "07:00" gives 7. Non-numeric text
			// lands in the catch below.
			startvalue=Integer.valueOf(start_time.getText().toString().split(":")[0]);
			endvalue=Integer.valueOf(end_time.getText().toString().split(":")[0]);
			// Keeps the edit in step with the shown times in case the dialog is dismissed without
			// saving.
			s_time=start_time.getText().toString()+":00";
			e_time=end_time.getText().toString()+":00";
			// A 00 to 00 window is treated as unset, and the dialog opens at 7 to 23 instead.
			if(startvalue==0&&endvalue==0){
				startvalue=7;
				endvalue=23;
			}
			popuWindow.showGasAlarmTimeDialog(startvalue,endvalue);
		} catch (Exception e) {
			showToastMessage("初始化异常，请重试~", Toast.LENGTH_SHORT);
		}
	}
	
	public  void setLightValue() {
		try {
			// The delay field must hold a plain integer. A value of 0 opens the dialog at 3.
			lightvalue=Integer.valueOf(light_time.getText().toString());
			l_time=curInfrareInfo.getDelay();
			if(lightvalue==0){
				lightvalue=3;
			}
			popuWindow.showLampTimeDelayDialog(lightvalue);
		} catch (Exception e) {
			showToastMessage("初始化异常，请重试~", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.lamp_body_light_linear:
			setLightValue();
			// The popup is prepared first and then shown at the bottom of parentview. It is shown
			// even when preparation hit the catch branch.
			popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.lamp_body_open_time:
			setvalue();
			popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.lamp_body_adjust_img:
			// Returning with code 260 recolours the adjust image.
			doStartActivityForResult(this, LampAdjustActivity.class,260);
			break;
		case R.id.lamp_body_list_img:
			// Returning with code 261 reloads dids.
			doStartActivityForResult(this, LampBodyListActivity.class,261);
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 260: // 从颜色调整界面返回
			//重新刷新颜色
			getColorImg();
			break;
		case 261: //从设备列表返回
			// Re-reads the ids from curInfrareInfo, so the list screen's selection has to be
			// stored on that same object.
			dids=curInfrareInfo.getDids();
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isCheck only mirrors the switch, and it is used only by saveInfrared.
		if(isChecked){
			isCheck=true;
		}else{
			isCheck=false;
		}
		
	}
	//内部类，设置时间
	private class  MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener {
		@Override
		public void onSave(int start, int stop) {
			popuWindow.dismissProfileAlarmDialog();
			popuWindow.dismiss();
			// For example, start 7 and stop 23 show "07:00" and "23:00" and store "07:00:00" and
			// "23:00:00".
			String starttime=String.format("%02d", start)+":00";
			String endtime=String.format("%02d", stop)+":00";
			s_time=starttime+":00";
			e_time=endtime+":00";
			start_time.setText(starttime);
			end_time.setText(endtime);
			
		}
	}
	
	//内部类，设置延时
		private class MyOnDelayComplateListener implements LampTimeDelayViewHolder.OnLampDelayCompleteListener {
			@Override
			public void onComplete(int value) {
				popuWindow.dismissLampDelayDialog();
				popuWindow.dismiss();
				// The chosen value is stored as its decimal text, so 5 becomes "5", and this is
				// what setLightValue parses back.
				l_time=value+"";
				light_time.setText(l_time);
			}

		}
}
