/*
 * Drives a header panel that shows the current weather and a three-slot carousel for picking a
 * device category. updateUI copies a WeatherInfo into the text and image views, using private
 * helpers that turn the wind angle and condition code into labels. The carousel's state is the
 * index item into the parallel titles and mImageIds arrays. Clicks on the side buttons or the
 * outer slots move it one step with wrap-around, setMenu redraws the three slots, and the
 * registered OnChangeMenuListener gets the new index. setShowWeather shows or hides the navigation
 * controls.
 */
package com.selmerel.component.weather;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.info.WeatherInfo;

/**
 * The class is its own click listener, so one onClick handles the side buttons and both outer
 * slots with their labels.
 */
public class WeatherViewHolder implements android.view.View.OnClickListener {
    private TextView temperatureScop;
    private TextView wind;
    private TextView weather;
    private ImageView gpsImg;
    private TextView location;
    private TextView temperature;
    private ImageView weatherImg;
    private TextView pmTitleContent;
    private View pmContent;
    private View contentView;

    private LinearLayout btn_left;
    private LinearLayout btn_right;
    private ImageView lamp_menu1;
    private ImageView lamp_menu2;
    private ImageView lamp_menu3;
    private TextView lamp_menu_txt1;
    private TextView lamp_menu_txt2;
    private TextView lamp_menu_txt3;

    /**
     * The WeatherInfo from the last updateUI call.
     */
    private WeatherInfo mWeatherInfo;

    /**
     * Used to find the panel and to reach resources for the wind-direction labels and the screen
     * metrics.
     */
    private Activity _activity;

    /**
     * Views are bound only when device_tree_list_topContent exists in the activity; every other
     * method needs that binding.
     */
    public WeatherViewHolder(Activity activity) {
        _activity = activity;
        contentView = activity.findViewById(R.id.device_tree_list_topContent);
        if (contentView != null) {
            initView();
        }
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * Returns the city text currently shown, which updateUI sets from WeatherInfo.getCity.
     */
    public String getLocal() {
        return location.getText().toString();
    }

    public TextView getgetLocalTxt() {
        return location;
    }

    private void initView() {

        temperatureScop = (TextView) contentView.findViewById(R.id.device_tree_list_top_temperatureScop);
        wind = (TextView) contentView.findViewById(R.id.device_tree_list_top_wind);
        weather = (TextView) contentView.findViewById(R.id.device_tree_list_top_weatherTv);
        gpsImg = (ImageView) contentView.findViewById(R.id.device_tree_list_top_gps);
        location = (TextView) contentView.findViewById(R.id.device_tree_list_top_location);
        temperature = (TextView) contentView.findViewById(R.id.device_tree_list_top_curtemperature);
        weatherImg = (ImageView) contentView.findViewById(R.id.device_tree_list_top_weatherImg);
        pmTitleContent = (TextView) contentView.findViewById(R.id.device_tree_list_top_pmTitleContent);
        pmContent = contentView.findViewById(R.id.device_tree_list_top_pmContent);


        btn_left = (LinearLayout) contentView.findViewById(R.id.btn_left);
        btn_right = (LinearLayout) contentView.findViewById(R.id.btn_right);
        lamp_menu1 = (ImageView) contentView.findViewById(R.id.lamp_menu1);
        lamp_menu2 = (ImageView) contentView.findViewById(R.id.lamp_menu2);
        lamp_menu3 = (ImageView) contentView.findViewById(R.id.lamp_menu3);
        lamp_menu_txt1 = (TextView) contentView.findViewById(R.id.lamp_menu_txt1);
        lamp_menu_txt2 = (TextView) contentView.findViewById(R.id.lamp_menu_txt2);
        lamp_menu_txt3 = (TextView) contentView.findViewById(R.id.lamp_menu_txt3);
        // The middle slot is always marked selected because it shows the current item. It gets no
        // click listener, so only slots 1 and 3 and their labels move the carousel.
        lamp_menu2.setSelected(true);
        lamp_menu_txt2.setSelected(true);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        lamp_menu1.setOnClickListener(this);
        lamp_menu3.setOnClickListener(this);
        lamp_menu_txt1.setOnClickListener(this);
        lamp_menu_txt3.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        dm = _activity.getResources().getDisplayMetrics();
        float mScreenWidth = dm.widthPixels;

        int spacing = (int) ((mScreenWidth - btn_left.getWidth() * 2) / 4);
        // With the starting item 1, this shows index 0 in slot 1, index 1 in the middle and index
        // 2 in slot 3.
        setMenu();
    }

    /**
     * The current carousel index. It stays within 0..menuMax through every change in onClick and
     * starts at 1.
     */
    private int item = 1;
    /**
     * The highest valid index: 4, matching the five entries in titles and mImageIds. It must
     * change if the arrays change length.
     */
    private int menuMax = 4;
    /**
     * titles and mImageIds are parallel, so the same index gives the label and icon of one
     * category.
     */
    private int[] titles = { R.string.devicelist_type_mohe,
            R.string.devicelist_type_all, R.string.devicelist_type_lamp,
            R.string.devicelist_type_camera, R.string.devicelist_type_socket };
    private Integer[] mImageIds = new Integer[] {
            R.drawable.lamp_weather_menu_device, R.drawable.lamp_weather_menu_all,
            R.drawable.lamp_weather_menu_lamp, R.drawable.camera_weather_menu_camera,
            R.drawable.socket_weather_menu_socket,};

    /**
     * Works out the index before and after item, wrapping at both ends. For item 0 the slots show
     * 4, 0, 1; for item 4 they show 3, 4, 0. The index picks the same entry from both arrays for
     * each slot.
     */
    private void setMenu() {
        int item1;
        int item2;
        int item3;
        if (item == 0)
            item1 = menuMax;
        else
            item1 = item - 1;
        item2 = item;
        if (item + 1 > menuMax)
            item3 = 0;
        else
            item3 = item + 1;

        //更新
        lamp_menu1.setImageResource(mImageIds[item1]);
        lamp_menu2.setImageResource(mImageIds[item2]);
        lamp_menu3.setImageResource(mImageIds[item3]);

        lamp_menu_txt1.setText(titles[item1]);
        lamp_menu_txt2.setText(titles[item2]);
        lamp_menu_txt3.setText(titles[item3]);
    }

    /**
     * Only the three slot icons are changed. INVISIBLE keeps their layout space, so the panel does
     * not shift when they are hidden.
     */
    private void setMenuState(boolean isShowWeather) {
        if (isShowWeather) {
            lamp_menu1.setVisibility(View.VISIBLE);
            lamp_menu2.setVisibility(View.VISIBLE);
            lamp_menu3.setVisibility(View.VISIBLE);
        } else {
            lamp_menu1.setVisibility(View.INVISIBLE);
            lamp_menu2.setVisibility(View.INVISIBLE);
            lamp_menu3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any exception, such as from a null WeatherInfo, is caught and printed. Views set before the
     * failure keep their new values and later ones keep their old values. The range shows as
     * "low~high℃".
     */
    public void updateUI(WeatherInfo weatherInfo) {
        try {
            mWeatherInfo = weatherInfo;
            temperatureScop.setText(mWeatherInfo.getTemp_low() + "~"
                    + mWeatherInfo.getTemp_high() + "℃");
            // The direction label, then the speed, then "km/h", joined without separators.
            wind.setText(""
                    + getWindDirection(mWeatherInfo.getWind_directory())
                    + mWeatherInfo.getWind_speed() + "km/h");
            weather.setText(getWeatherCN(mWeatherInfo.getWeather_state_code()));
            location.setText(mWeatherInfo.getCity());
            temperature.setText(mWeatherInfo.getTemp_cur() + "℃");
            // getImg1 is used directly as a drawable resource id for the icon background.
            weatherImg.setBackgroundResource(mWeatherInfo.getImg1());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 风向
     * @param direction_degree 风向角度
     * @return
     */
    private String getWindDirection(int direction_degree) {
        // Each array entry covers a 45-degree step, and 360 is treated like 0. Integer division
        // truncates, so 0–44 gives entry 0, 45–89 gives entry 1, and 100 gives 100 / 45 = 2. The
        // modulo wraps the result to the array length.
        String[] directions = _activity.getResources().getStringArray(R.array.weather_wind_direction);
        int temp = direction_degree == 0 ? 0 : (direction_degree == 360 ? 0 : direction_degree);
        temp = (temp / 45);
        temp = Math.round(temp) % (directions.length);
        return directions[temp];
    }


    /**
     * 根据天气情况代码获取中文
     *
     * @param weather_code
     * @return
     */
    private String getWeatherCN(int weather_code) {
        // Codes 0 to 47 each map to a fixed label, and several codes share a label. Any other code
        // leaves the result as the empty string set here.
        String weather = "";
        switch (weather_code) {
            case 0:
                weather = "龙卷风";
                break;
            case 1:
                weather = "热带风暴";
                break;
            case 2:
                weather = "暴风";
                break;
            case 3:
                weather = "大雷雨";
                break;
            case 4:
                weather = "雷阵雨";
                break;
            case 5:
                weather = "雨夹雪";
                break;
            case 6:
                weather = "雨夹雹";
                break;
            case 7:
                weather = "雪夹雹";
                break;
            case 8:
                weather = "冻雾雨";
                break;
            case 9:
                weather = "细雨";
                break;
            case 10:
                weather = "冻雨";
                break;
            case 11:
                weather = "阵雨";
                break;
            case 12:
                weather = "阵雨";
                break;
            case 13:
                weather = "阵雪";
                break;
            case 14:
                weather = "小阵雪";
                break;
            case 15:
                weather = "高吹雪";
                break;
            case 16:
                weather = "雪";
                break;
            case 17:
                weather = "冰雹";
                break;
            case 18:
                weather = "雨淞";
                break;
            case 19:
                weather = "粉尘";
                break;
            case 20:
                weather = "雾";
                break;
            case 21:
                weather = "薄雾";
                break;
            case 22:
                weather = "烟雾";
                break;
            case 23:
                weather = "大风";
                break;
            case 24:
                weather = "风";
                break;
            case 25:
                weather = "冷";
                break;
            case 26:
                weather = "阴";
                break;
            case 27:
                weather = "多云";
                break;
            case 28:
                weather = "多云";
                break;
            case 29:
                weather = "局部多云";
                break;
            case 30:
                weather = "局部多云";
                break;
            case 31:
                weather = "晴";
                break;
            case 32:
                weather = "晴";
                break;
            case 33:
                weather = "转晴";
                break;
            case 34:
                weather = "转晴";
                break;
            case 35:
                weather = "雨夹冰雹";
                break;
            case 36:
                weather = "热";
                break;
            case 37:
                weather = "局部雷雨";
                break;
            case 38:
                weather = "偶有雷雨";
                break;
            case 39:
                weather = "偶有雷雨";
                break;
            case 40:
                weather = "偶有阵雨";
                break;
            case 41:
                weather = "大雪";
                break;
            case 42:
                weather = "零星阵雪";
                break;
            case 43:
                weather = "大雪";
                break;
            case 44:
                weather = "局部多云";
                break;
            case 45:
                weather = "雷阵雨";
                break;
            case 46:
                weather = "阵雪";
                break;
            case 47:
                weather = "局部雷阵雨";
                break;
        }
        return weather;
    }



    /**
     * Shows or hides the two side buttons and the three slot icons together; the slot text labels
     * are left as they are.
     */
    public void setShowWeather(boolean isShowWeather) {
        if (isShowWeather) {
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_left.setVisibility(View.INVISIBLE);
            btn_right.setVisibility(View.INVISIBLE);
        }
        setMenuState(isShowWeather);
    }


    @Override
    public void onClick(View V) {
        // The left button and slot 1 move back one step, and the right button and slot 3 move
        // forward one. Each path redraws the slots before notifying the listener.
        switch (V.getId()) {
            case R.id.btn_left:
                // Wraps from 0 to menuMax, so item 0 becomes 4 and item 3 becomes 2.
                item = item == 0 ? menuMax : item - 1;
                setMenu();
                if (changeListener != null)
                    changeListener.onChange(item);

                break;
            case R.id.lamp_menu1:
            case R.id.lamp_menu_txt1:
                item = item == 0 ? menuMax : item - 1;
                setMenu();
                if (changeListener != null)
                    changeListener.onChange(item);
                break;
            case R.id.lamp_menu3:
            case R.id.lamp_menu_txt3:
                // Wraps from menuMax to 0, so item 4 becomes 0 and item 1 becomes 2.
                item = item != menuMax ? item + 1 : 0;
                setMenu();
                if (changeListener != null)
                    changeListener.onChange(item);
                break;
            case R.id.btn_right:
                item = item != menuMax ? item + 1 : 0;
                setMenu();
                if (changeListener != null)
                    changeListener.onChange(item);
                break;
        }
    }

    //change menu listener
    private OnChangeMenuListener changeListener;
    /**
     * The listener receives the new item index after the slots are redrawn. While it is null,
     * clicks only redraw the carousel.
     */
    public void setOnChangeMenuListener(OnChangeMenuListener listener) {
        changeListener = listener;
    }

    public interface OnChangeMenuListener {
        void onChange(int position);
    }
}
