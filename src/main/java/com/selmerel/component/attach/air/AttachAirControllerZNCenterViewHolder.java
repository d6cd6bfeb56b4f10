/*
 * Drives an air-conditioner control panel. The constructor binds the panel's views once, and
 * refreshUI loads the mode, wind direction and wind speed from a template object and resets the
 * temperature to 22. Each button click cycles the mode, wind speed or wind direction, or steps the
 * temperature within 16 to 30, then redraws the affected views and passes the full state to an
 * optional listener. The current mode sets mCurColor, which tints the texts and icons, so the
 * color has to be set before those icons are redrawn. getCurAirTemp writes the state back into the
 * template object, so refreshUI must first have been given a non-null template.
 */
package com.selmerel.component.attach.air;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.attach.AttachControllerAirTemplateInfo;
import com.velneria.vo.enums.EAAirEnum;

/**
 * 空调中心控制面板，可调节温度、模式、风速和风向
 */
public class AttachAirControllerZNCenterViewHolder extends BaseViewHolder implements
        View.OnClickListener {

    /**
     * Template last passed to refreshUI. getCurAirTemp writes into this same object and returns
     * it, and it dereferences the field with no null check.
     */
    private AttachControllerAirTemplateInfo mAirTemp;

    private OnAirCenterClickedListener onAirCenterClickedListener;

    private TextView tv_mode;
    private TextView tv_temperature;
    private ImageView mModelImage;
    private ImageView mLowWind;
    private ImageView mMiddleWind;
    private ImageView mHighWind;
    private View btn_increase;
    private View btn_reduce;
    private View mCircleContent;
    private View mModelBtn;
    private View mWindSpeedBtn;
    private View mWindDirectionBtn;

    /**
     * Tint shared by the mode text, the temperature text, the wind-direction icon and the enabled
     * wind bars. It starts as red, and refreshModelTv replaces it only for the cool and warn
     * modes.
     */
    private int mCurColor;
    private EAAirEnum.ModelEnum mCurModel;
    private EAAirEnum.WindEnum mCurWind;
    private EAAirEnum.WSpeedEnum mCurWindSpeed;
    /**
     * Target temperature in the panel's own units. The step methods keep it between 16 and 30, and
     * refreshUI resets it to 22.
     */
    private int mCurTemperature;

    private String mWarnTip;
    private String mCoolTip;
    private String UNIT;

    public AttachAirControllerZNCenterViewHolder(View parent) {
        // When this container is missing, initView is skipped and every view field stays null.
        this.contentView = (ViewGroup) parent.findViewById(R.id.attach_control_air_center_center_id);
        if (contentView != null) {
            initView();
        }
    }


    /**
     * [获取相关控件，初始化相关数据]
     */
    private void initView() {
        tv_temperature = (TextView) contentView
                .findViewById(R.id.attach_control_air_center_temperature_tv);
        tv_mode = (TextView) contentView.findViewById(R.id.attach_air_center_mode_tv);
        mModelImage = (ImageView) contentView
                .findViewById(R.id.attach_control_air_center_wind_directory_ib);
        btn_increase = contentView.findViewById(R.id.attach_control_air_center_modify_plus_btn);
        btn_reduce = contentView.findViewById(R.id.attach_control_air_center_modify_minus_btn);
        mCircleContent = contentView.findViewById(R.id.attach_control_air_center_r);
        mLowWind = (ImageView) contentView.findViewById(R.id.attach_control_air_center_windLow);
        mMiddleWind = (ImageView) contentView
                .findViewById(R.id.attach_control_air_center_windMiddle);
        mHighWind = (ImageView) contentView.findViewById(R.id.attach_control_air_center_windHigh);
        mModelBtn = contentView.findViewById(R.id.attach_air_center_mode_modelBtn);
        mWindSpeedBtn = contentView.findViewById(R.id.attach_air_center_mode_windSpeedBtn);
        mWindDirectionBtn = contentView
                .findViewById(R.id.attach_air_center_mode_windDirectionBtn);

        mModelBtn.setOnClickListener(this);
        mWindSpeedBtn.setOnClickListener(this);
        mWindDirectionBtn.setOnClickListener(this);
        btn_increase.setOnClickListener(this);
        btn_reduce.setOnClickListener(this);

        // Starting color before any mode is known. The initImageByState call at the end of
        // initView uses it for the enabled wind bars.
        mCurColor = ResourcesUtil.RED_TEXT_COLOR;
        mWarnTip = ResourcesUtil
                .getString(contentView.getContext(), R.string.controller_air_model_warnTip);
        mCoolTip = ResourcesUtil.getString(contentView.getContext(),
                R.string.controller_air_model_coolTip);

        UNIT = ResourcesUtil.getString(contentView.getContext(), R.string.temperatureUnit);

        initImageByState();
    }


    public void refreshUI(AttachControllerAirTemplateInfo airTemp) {
        this.mAirTemp = airTemp;
        if (mAirTemp != null) {

            // Each control button is enabled or disabled by its flag in the template. A disabled
            // button cannot be clicked.
            mModelBtn.setEnabled(mAirTemp.isModelEnable());
            mWindSpeedBtn.setEnabled(mAirTemp.isWindSpeedEnable());
            mWindDirectionBtn.setEnabled(mAirTemp.isWindDirEnable());

            this.mCurModel = mAirTemp.getDefaultModel();
            this.mCurWind = mAirTemp.getDefaultWindDir();
            this.mCurWindSpeed = mAirTemp.getDefaultWindSpeed();

            // The temperature is not read from the template on refresh. getCurAirTemp later stores
            // the current value as the template's default temperature.
            this.mCurTemperature = 22;

            // Sets the bars' enabled states before refreshModelTv runs, because its
            // initImageByState call tints each bar by whether it is enabled.
            changeWind(mCurWindSpeed);

            refreshModelTv();
            refreshTemperature();
            refreshWindDir();
        }
    }


    private void changeWind(EAAirEnum.WSpeedEnum wind) {
        // Speed is shown as a bar gauge: each level enables its own bar and every lower one. For
        // example, middle lights low and middle and leaves high off.
        switch (wind) {
            case low:// 低风模式下，低风亮，中高风不亮
                mLowWind.setEnabled(true);
                mMiddleWind.setEnabled(false);
                mHighWind.setEnabled(false);
                break;
            case middle:
                // 中风
                mLowWind.setEnabled(true);
                mMiddleWind.setEnabled(true);
                mHighWind.setEnabled(false);
                break;
            case high:
                // 高风
                mLowWind.setEnabled(true);
                mMiddleWind.setEnabled(true);
                mHighWind.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * getCurAirTemp:(将当前控制UI信息写入模板并返回).
     */
    public AttachControllerAirTemplateInfo getCurAirTemp() {
        // Copies the on-screen selections into the held template, overwriting the defaults it was
        // loaded with.
        mAirTemp.setDefaultModel(mCurModel);
        mAirTemp.setDefaultTemperature(mCurTemperature);
        mAirTemp.setDefaultWindDir(mCurWind);
        mAirTemp.setDefaultWindSpeed(mCurWindSpeed);
        return mAirTemp;
    }

    /**
     * refreshModelTv:(刷新模式控制界面). void
     */
    private void refreshModelTv() {
        // Only cool and warn change the color, label and circle background. Any other mode keeps
        // whatever was shown before.
        switch (mCurModel) {
            case cool:
                // 制冷
                mCurColor = ResourcesUtil.getColor(
                        contentView.getContext(), R.color.item_bg_blue);
                tv_mode.setText(mCoolTip);
                mCircleContent.setBackgroundResource(R.drawable.v13_attach_air_center_cool_bg);
                break;
            case warn:
                // 制热
                mCurColor = ResourcesUtil.getColor(
                        contentView.getContext(), R.color.item_bg_tomato);
                tv_mode.setText(mWarnTip);
                mCircleContent.setBackgroundResource(R.drawable.v13_attach_air_center_warn_bg);
                break;
            default:
                break;
        }
        // After the color is applied, the direction icon and the wind bars are redrawn so that
        // they pick up the new mode color.
        tv_mode.setTextColor(mCurColor);
        tv_temperature.setTextColor(mCurColor);
        refreshWindDir();
        initImageByState();
    }

    /**
     * refreshTemperature:(刷新温度调节UI界面). void
     */
    private void refreshTemperature() {
        int temperature = mCurTemperature;
        // Example: with mCurTemperature 22, the label shows "22" followed by the unit string.
        tv_temperature.setText(String.valueOf(temperature) + UNIT);
    }

    /**
     * [刷新当前风向显示的ImageBtn]
     */
    private void refreshWindDir() {
        switch (mCurWind) {
            case auto:
                mModelImage.setImageResource(R.drawable.v13_attach_air_center_wind_auto_icon);
                break;
            case manual:
                mModelImage.setImageResource(R.drawable.v13_attach_air_center_wind_hand_icon);
                break;
            default:
                break;
        }
        // Reads whatever drawable the icon now holds, which is the previous one if the direction
        // is neither auto nor manual. It passes the drawable with mCurColor to
        // ImageLoadUtil.toDrawablescale and replaces the icon with the returned bitmap.
        Drawable img = mModelImage.getDrawable();
        Bitmap retImg = ImageLoadUtil.toDrawablescale(mCurColor, img);
        mModelImage.setImageBitmap(retImg);

    }

    /**
     * gotoNextWindSpeed:(模式控制调整下一个风速). void
     */
    private void gotoNextWindSpeed() {
        int curWindValue = mCurWindSpeed.getIntegerValue();
        // Advances through the speed values modulo 3, so a value of 2 wraps to (2+1)%3 = 0. The
        // wind bars are then updated to the new level.
        this.mCurWindSpeed = EAAirEnum.WSpeedEnum.fromValue((curWindValue + 1) % 3);
        changeWind(mCurWindSpeed);
    }

    /**
     * gotoNextTemperature:(模式控制调整下一个温度). void
     */
    private void gotoNextTemperature() {
        // Upper bound 30. A plus click at 30 leaves the value unchanged but still redraws the
        // label.
        if (mCurTemperature < 30) {
            this.mCurTemperature++;
        }
        refreshTemperature();
    }

    /**
     * gotoPreTemperature:(模式控制调整上一个温度). void
     */
    private void gotoPreTemperature() {
        // Lower bound 16. A minus click at 16 leaves the value unchanged but still redraws the
        // label.
        if (mCurTemperature > 16) {
            this.mCurTemperature--;
        }
        refreshTemperature();
    }

    /**
     * gotoNextWindDir:(模式控制调整下一个风向). void
     */
    private void gotoNextWindDir() {
        int curWindDirValue = mCurWind.getIntegerValue();
        // Toggles between direction values 0 and 1 via modulo 2: 0 becomes 1 and 1 becomes 0.
        this.mCurWind = EAAirEnum.WindEnum.fromValue((curWindDirValue + 1) % 2);
        refreshWindDir();
    }

    /**
     * gotoNextModel:(模式控制调整下一个模式). void
     */
    private void gotoNextModel() {
        int curModelValue = mCurModel.getIntegerValue();
        // Toggles between mode values 0 and 1. refreshModelTv then recolors the texts, background,
        // direction icon and wind bars.
        this.mCurModel = EAAirEnum.ModelEnum.fromValue((curModelValue + 1) % 2);
        refreshModelTv();
    }

    private void initImageByState() {
        // Colors pair by index with the state sets below. In Android state-list form,
        // {-state_enabled} matches views that are not enabled, and the empty set matches every
        // other view, so the empty set has to stay last.
        int[] textColorState = {
                ResourcesUtil.DISABLE_TEXT_COLOR, mCurColor
        };
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, new int[]{}

        };
        AttachImageController.reloadImageByState(mLowWind, textColorState, states,
                R.drawable.v13_attach_air_center_wind_low_icon);
        AttachImageController.reloadImageByState(mMiddleWind, textColorState, states,

                R.drawable.v13_attach_air_center_wind_middle_icon);
        AttachImageController.reloadImageByState(mHighWind, textColorState, states,

                R.drawable.v13_attach_air_center_wind_high_icon);
    }


    @Override
    public void onClick(View v) {
        SingleButton.ondelay(v, 500);
        switch (v.getId()) {
            case R.id.attach_control_air_center_modify_plus_btn:
                gotoNextTemperature();
                break;
            case R.id.attach_control_air_center_modify_minus_btn:
                gotoPreTemperature();
                break;
            case R.id.attach_air_center_mode_modelBtn:
                gotoNextModel();
                break;
            case R.id.attach_air_center_mode_windSpeedBtn:
                gotoNextWindSpeed();
                break;
            case R.id.attach_air_center_mode_windDirectionBtn:
                gotoNextWindDir();
                break;
            default:
                break;
        }
        // The listener gets the whole current state after every click, including a click on an
        // unknown id, not just the field that changed.
        if (onAirCenterClickedListener != null) {
            onAirCenterClickedListener.onButtonClicked(mCurModel, mCurWind, mCurWindSpeed,
                    mCurTemperature);
        }
    }

    /**
     * Callback that receives the complete panel state (mode, direction, speed, temperature) after
     * each click.
     */
    public interface OnAirCenterClickedListener {
        void onButtonClicked(EAAirEnum.ModelEnum modelEnum, EAAirEnum.WindEnum windEnum,
                             EAAirEnum.WSpeedEnum speedEnum, int temperature);
    }

    /**
     * onAirCenterClickedListener
     *
     * @param onAirCenterClickedListener to set
     */
    public void setOnAirCenterClickedListener(
            OnAirCenterClickedListener onAirCenterClickedListener) {
        this.onAirCenterClickedListener = onAirCenterClickedListener;
    }

}
