/*
 * Shows nine theme swatches with a check mark on the applied one, and applies a new theme when a
 * swatch is tapped. Eight swatches are tinted from one circle drawable with a theme color; the
 * white one uses a fixed image. The saved theme for the current user decides which check mark
 * starts visible. A tap hides the old mark, maps the swatch to an index 0–8, shows the new mark
 * and applies the theme through TempThemeFilter. old_index ties the visible mark to the applied
 * theme. A touch-down on the background layout closes the screen.
 */
package com.selmerel.easmartpower.phone.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.user.UserThemeVO;

/**
	change skin
 */
public class ThemeSettingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private ImageView water_air_linear;
	private ImageView pine_green_linear;
	private ImageView white_feather_linear;
	private ImageView lnk_linear;
	private ImageView cherry_red_linear;
	private ImageView grass_linear;
	private ImageView pink_linear;
	private ImageView violet_linear;
	private ImageView yellow_linear;
	private LinearLayout linear_temp;
	
    private UserThemeController themeController;
    /**
     * Index of the theme whose check mark is visible, numbered as in getIdByIndex and the onClick
     * switch.
     */
    private int old_index;
    private PreferenceUtil util;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_theme_main);
		initView();
	}
	private void initView(){
		// Must exist before getSavedTheme, which reads the theme through it.
		themeController=new UserThemeController(this);
		
		util = new PreferenceUtil(this);
		EAThemeEnum cur = this.getSavedTheme();
		this.old_index=cur.getValue();
		// 0 is View.VISIBLE. The check marks are separate views from the swatches, so this works
		// before the swatch fields are assigned.
		this. checkId(cur.getValue(),0);
		
		water_air_linear = (ImageView) findViewById(R.id.theme_main_water_air_linear);
		pine_green_linear = (ImageView) findViewById(R.id.theme_main_pine_green_linear);
		white_feather_linear = (ImageView) findViewById(R.id.theme_main_white_feather_linear);
		lnk_linear = (ImageView) findViewById(R.id.theme_main_lnk_linear);
		cherry_red_linear = (ImageView) findViewById(R.id.theme_main_cherry_red_linear);
		grass_linear = (ImageView) findViewById(R.id.theme_main_grass_linear);
		pink_linear = (ImageView) findViewById(R.id.theme_main_pink_linear);
		violet_linear = (ImageView) findViewById(R.id.theme_main_violet_linear);
		yellow_linear = (ImageView) findViewById(R.id.theme_main_yellow_linear);
		linear_temp = (LinearLayout)findViewById(R.id.linear_temp);
		

		water_air_linear.setOnClickListener(this);
		pine_green_linear.setOnClickListener(this);
		white_feather_linear.setOnClickListener(this);
		lnk_linear.setOnClickListener(this);
		cherry_red_linear.setOnClickListener(this);
		grass_linear.setOnClickListener(this);
		pink_linear.setOnClickListener(this);
		violet_linear.setOnClickListener(this);
		yellow_linear.setOnClickListener(this);

		linear_temp.setOnTouchListener(this);
		
		// Runs only after the swatch fields are assigned, because it sets their images.
		circleBg();
	}
	

	public void circleBg(){

		white_feather_linear.setImageResource(R.drawable.v12_theme_setting_white_bg);
		
	 	// The same drawable object is passed to each call below, each time with a different color.
	 	Drawable   bgDrawable=getResources().getDrawable(R.drawable.v12_theme_setting_circle_bg);
	 	//这些颜色来自 colors.xml
	 	Bitmap bmp_water_air=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_blue), bgDrawable);
	 		water_air_linear.setImageBitmap(bmp_water_air);
	 		
	 	Bitmap bmp_pine_green=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_green), bgDrawable);
	 		pine_green_linear.setImageBitmap(bmp_pine_green);
	 	
	 	Bitmap bmp_lnk=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_black), bgDrawable);
	 		lnk_linear.setImageBitmap(bmp_lnk);
	 		
	 	Bitmap bmp_cherry_red=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_red), bgDrawable); 	
	 		cherry_red_linear.setImageBitmap(bmp_cherry_red);
	 		
	 	Bitmap bmp_grass=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_limeGreen), bgDrawable);
	 	grass_linear.setImageBitmap(bmp_grass);
	 
	 	Bitmap bmp_pink=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_lightPink), bgDrawable);
	 	pink_linear.setImageBitmap(bmp_pink);
	 	
	 	Bitmap bmp_violet=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_cyan), bgDrawable);
	 	violet_linear.setImageBitmap(bmp_violet);
	 	
	 	Bitmap bmp_yellow=	ImageLoadUtil.toDrawablescale(
	 			getResources().getColor(R.color.theme_color_gold), bgDrawable);
	 	yellow_linear.setImageBitmap(bmp_yellow);
	}
	
	/**
	 * Maps a theme index to its check-mark view ID: 0 cherry red, 1 water air, 2 pine green, 3
	 * white feather, 4 lnk, 5 grass, 6 pink, 7 violet, 8 yellow. Any other index returns 0.
	 */
	private int getIdByIndex(int idx)
	{
		int id=0;
		switch(idx)
		{
			case 0:id=R.id.theme_main_imgCherry_red;break;
			case 1:id=R.id.theme_main_imgWater_air;break;
			case 2:id=R.id.theme_main_imgPine_green;break;
			case 3:id=R.id.theme_main_imgWhite_feather;break;
			case 4:id=R.id.theme_main_imgLnk;break;
			case 5:id=R.id.theme_main_imgGrass;break;
			case 6:id=R.id.theme_main_imgPink;break;
			case 7:id=R.id.theme_main_imgViolet;break;
			case 8:id=R.id.theme_main_imgYellow;break;
		}
		return id;
	}
	@Override
	protected void initMessageHandler() {
		
	}
    /**
     * Reads the current user's stored theme as an integer string. When there is no record it uses
     * 0, which is cherry red in the index mapping. A non-numeric string makes parseInt throw
     * NumberFormatException.
     */
    private EAThemeEnum getSavedTheme()
    {
    	UserThemeVO themeVo=themeController.getThemeInfo(curUser.getUserName());
    	int value=0;
    	if(themeVo!=null)  value=Integer.parseInt(themeVo.getCurTheme());
    	return EAThemeEnum.fromValue(value);
    }
	public void applyTheme(int val)
	{
		EAThemeEnum ae=EAThemeEnum.fromValue(val);
		TempThemeFilter.setTheme(this, ae,curUser);
        // Refreshed only when a top bar holder is set; this screen does not create one itself.
        if(topBarHodler!=null) topBarHodler.refreshTheme();
	}
    /**
     * visable takes a View visibility constant such as VISIBLE or GONE.
     */
    public void checkId(int idx,int visable){ 	
    	ImageView iv=(ImageView)findViewById(this.getIdByIndex(idx));
    	iv.setVisibility(visable);
    }
	@Override
	public void onClick(View v) {
		// The old mark is hidden before old_index changes. Tapping pine green while 0 is applied
		// hides cherry red's mark, sets 2, shows pine green's mark and applies theme value 2. An
		// unmatched view leaves old_index as it was, so the same mark reappears and the current
		// theme is applied again.
		checkId(old_index,LinearLayout.GONE);
		switch(v.getId())
		{
			case R.id.theme_main_water_air_linear:old_index=1;break;
			case R.id.theme_main_pine_green_linear:old_index=2;break;
			case R.id.theme_main_white_feather_linear:old_index=3;break;
			case R.id.theme_main_lnk_linear:old_index=4;break;
			case R.id.theme_main_cherry_red_linear:old_index=0;break;
			case R.id.theme_main_grass_linear:old_index=5;break;
			case R.id.theme_main_pink_linear:old_index=6;break;
			case R.id.theme_main_violet_linear:old_index=7;break;
			case R.id.theme_main_yellow_linear:old_index=8;break;
		}
		checkId(old_index,LinearLayout.VISIBLE);
		this.applyTheme(old_index);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN closes the screen, and false leaves the touch unconsumed.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			finish();
			// Called after finish: the closing screen plays translate_out, and 0 gives the next
			// screen no enter animation.
			overridePendingTransition(R.anim.translate_out, 0);	
		}
		return false;
	}
}
