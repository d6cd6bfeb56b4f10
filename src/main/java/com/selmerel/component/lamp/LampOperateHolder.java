/*
 * Drives a lamp's control screen: it finds the views inside the lamp_operate_opContent container,
 * loads a LampInfoVO through reLoadData, and turns that lamp's stored color into curColor,
 * curLight and curDisplayColor for one of three lamp types. It then pushes those values into
 * ColorPandView, the text labels, the icons and the menus. User input from the color picker, the
 * preset color list, the add-color panel, a vertical drag gesture and the menu and page buttons
 * updates that shared state and is passed on to OnLampColorChangeListener. Call reLoadData before
 * setOnLineState, setTitleBg or the drag gesture, because model, curFlag and mLamp are first
 * assigned there.
 */
package com.selmerel.component.lamp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnColorChangedListener;
import com.selmerel.utils.ColorUtil;
import com.selmerel.view.ColorPandView;
import com.selmerel.view.RoundAngleImageView;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.user.UserVO;

import java.io.File;
import java.util.ArrayList;

/**
 * 设备操作控件
 */
public class LampOperateHolder implements View.OnClickListener {

    private Activity mActivity;
    private View contentView;

    /**
     * Selected color as an Android ARGB int, built with Color.rgb or returned by the color view;
     * onLampColorChange and onAddColor receive it together with curLight.
     */
    private int curColor;
    /**
     * Brightness value that setLightTxt prints with a percent sign, so 60 is shown as "60%".
     */
    private int curLight;
    /**
     * Color reported by colorPandView after its color and light are set; it drives the top
     * background colour and the near-white icon and text switches.
     */
    public int curDisplayColor;

    public ColorPandView colorPandView;
    private SlidingDrawer slidingDrawer;
    private LinearLayout handle;
    private ImageView btn_handle;

    private HorizontalScrollView hScrollView;

    private RoundAngleImageView icon;
    private ImageView lock;
    private TextView title;
    private TextView location;
    private TextView type;
    private TextView id;
    private ImageView light;
    private ImageView light_line;
    private TextView light_txt;
    private TextView light_txt_title;
    private TextView floor_txt;

    private SlidingDrawer slidingDrawerInfo;
    private LinearLayout infoHandle;
    private ImageView devicepage_btn_shangla;

    /**
     * List of preset colors; its add, delete and item clicks arrive through
     * onLampAddColorListener.
     */
    LampColorViewHolder colorViewHolder;
    /**
     * Panel for saving the current color, shown and hidden by the two listeners below.
     */
    private LampAddColorViewHolder addColorViewHolder;

    /**
     * Online flag and on/off flag; curFlag is "01" when the lamp is on and "02" when it is off,
     * matching the mapping in reLoadData.
     */
    private boolean isOnline;
    private String curFlag;
    private String deviceMac;

    /**
     * Lamp last passed to reLoadData; the drag gesture reads its isTurnOn state to decide which
     * code to send.
     */
    private LampInfoVO mLamp;

    private UserVO curUser;
    private ArrayList<LampColorVO> color_default_list;

    private OnLampColorChangeListener onColorChangeListener;

    private LinearLayout lamp_adjust_light_linear;
    private ImageView lamp_operate_icon;

    private LinearLayout lamp_operate_page_up;
    private LinearLayout lamp_operate_page_next;
    private ImageView lamp_operate_right_btn;
    private ImageView lamp_operate_left_btn;

    private LinearLayout lamp_online_linear;

    private RelativeLayout menu;
    private LinearLayout linear_menu;
    /**
     * Lamp type string "1", "2" or "3", assigned only in reLoadData; setOnLineState calls equals
     * on it, so it must be set before that call.
     */
    private String model;
    private ImageView lamp_operate_menu1;
    private ImageView lamp_operate_menu2;
    private ImageView lamp_operate_menu6;
    private ImageView lamp_operate_menu7;
    private ImageView lamp_operate_menu3;
    private ImageView lamp_operate_menu4;
    private ImageView lamp_operate_menu5;
    private RelativeLayout linear_menu5;
    private RelativeLayout linear_menu6;
    private RelativeLayout linear_menu7;


    private String attachType = null; //附属设备种类
    /**
     * Base offset added to each menu button's index in onClick; this class never reassigns it, so
     * the indexes run from 0 to 6.
     */
    private int item = 0;

    private int iconIndex = 0;

    /**
     * Folder roots used by reLoadData to build the device image path, chosen by whether
     * ImageLoadUtil treats the file name as a template image.
     */
    private String mTemplateFolder;
    private String mImageFolder;

    /**
     * 创建一个操作设备的视图控制器
     * @param user
     * @param color_list
     */
    public LampOperateHolder(Activity context, View v, String templateFolder, String
            imageFolder, UserVO user,
                             ArrayList<LampColorVO> color_list) {
        // Keeps the references that initView and reLoadData need later; the color list goes to the
        // preset list holder that initView creates.
        mActivity = context;
        // The container is looked up by id inside the given view; if it is missing, initView is
        // skipped and every view field stays null.
        contentView = v.findViewById(R.id.lamp_operate_opContent);
        mTemplateFolder = templateFolder;
        mImageFolder = imageFolder;
        curUser = user;
        color_default_list = color_list;
        //设备设备操作头部
        if (contentView != null) {
        	initView();
        }		
    }

        

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds every child view once, sets up touch and click handling, and creates the two color
        // sub-holders; the later methods expect these fields to be non-null.
        lamp_adjust_light_linear = (LinearLayout) contentView.findViewById(R.id
                .lamp_adjust_light_linear);
        light_line = (ImageView) contentView.findViewById(R.id.lamp_adjust_light_line);
        light = (ImageView) contentView.findViewById(R.id.lamp_adjust_light_img);
        lamp_operate_icon = (ImageView) contentView.findViewById(R.id.lamp_operate_icon);
        // The operate icon flickers right after it is bound and is hidden again when the animation
        // ends.
        setFlickerAnimation(lamp_operate_icon);
        light_txt_title = (TextView) contentView.findViewById(R.id.lamp_light_txt_title);
        light_txt = (TextView) contentView.findViewById(R.id.lamp_light_txt);
        floor_txt = (TextView) contentView.findViewById(R.id.lamp_floor);

        lamp_operate_page_up = (LinearLayout) contentView.findViewById(R.id.lamp_operate_page_up);
        lamp_operate_page_next = (LinearLayout) contentView.findViewById(R.id.lamp_operate_page_next);
        lamp_operate_right_btn = (ImageView) contentView.findViewById(R.id.lamp_operate_right_btn);
        lamp_operate_left_btn = (ImageView) contentView.findViewById(R.id.lamp_operate_left_btn);

        lamp_online_linear = (LinearLayout) contentView.findViewById(R.id.lamp_online_linear);

        menu = (RelativeLayout) contentView.findViewById(R.id.menu_linear_bottom);
        hScrollView = (HorizontalScrollView) contentView.findViewById(R
                .id.linear_menu_HoScroll);

        // Any touch on the menu scroller asks contentView's parent not to intercept the gesture,
        // so horizontal scrolling inside the menu is not taken over by an enclosing scrolling
        // container.
        hScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) contentView.getParent()).requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

        // View.findViewById returns the view itself when its own id matches, so vt is contentView,
        // and touches anywhere in it also block interception by the parent.
        View vt = contentView.findViewById(R.id.lamp_operate_opContent);
        vt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) contentView.getParent()).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        lamp_operate_page_up.setOnClickListener(this);
        lamp_operate_page_next.setOnClickListener(this);

        // Vertical drag on the brightness area; see movingEventListener for the toggle rule.
        lamp_adjust_light_linear.setOnTouchListener(movingEventListener);

        colorPandView = (ColorPandView) contentView.findViewById(R.id.colorPandView);
        // Picker changes come back through colorChangeListener and update curColor, curLight and
        // curDisplayColor.
        colorPandView.setOnColorChangedListener(colorChangeListener);

        slidingDrawer = (SlidingDrawer) contentView.findViewById(R.id.slidingdrawer);
        handle = (LinearLayout) contentView.findViewById (R.id.lamp_handle);
        btn_handle = (ImageView) contentView.findViewById(R.id.lamp_page_btn_shangla);

        //设置slidingDrawer的单击和滑动事件触发按钮切换的事件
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


        // The preset list receives the same color list and user that refreshColorComplete later
        // replaces.
        colorViewHolder = new LampColorViewHolder(mActivity, contentView, color_default_list,
                curUser);

        colorViewHolder.setOnLampAddColorListener(onLampAddColorListener);

        // curColor is still 0 here, because reLoadData has not run yet; setCircleBg updates the
        // panel when it is shown.
        addColorViewHolder = new LampAddColorViewHolder(mActivity, contentView, curColor);
        addColorViewHolder.setOnLampColorListener(onLampColorListener);

        linear_menu = (LinearLayout) contentView.findViewById(R.id.linear_menu);
        lamp_operate_menu1 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu1);
        lamp_operate_menu2 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu2);
        lamp_operate_menu3 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu3);
        lamp_operate_menu4 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu4);
        lamp_operate_menu5 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu5);
        lamp_operate_menu6 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu6);
        lamp_operate_menu7 = (ImageView) contentView.findViewById(R.id.lamp_operate_menu7);
        linear_menu5 = (RelativeLayout) contentView.findViewById(R.id.linear_menu5);
        linear_menu6 = (RelativeLayout) contentView.findViewById(R.id.linear_menu6);
        linear_menu7 = (RelativeLayout) contentView.findViewById(R.id.linear_menu7);

        slidingDrawerInfo = (SlidingDrawer) contentView.findViewById(R.id
                .slidingdrawer_info);

        infoHandle = (LinearLayout) contentView.findViewById (R.id.handle);
        devicepage_btn_shangla = (ImageView) contentView.findViewById(R.id
                .devicepage_btn_shangla);
        icon = (RoundAngleImageView)  contentView.findViewById (R.id.device_list_icon);
        lock = (ImageView)  contentView.findViewById (R.id.device_list_lock);
        title = (TextView)  contentView.findViewById (R.id.device_operate_info_title);
        location = (TextView)  contentView.findViewById (R.id.device_operate_info_location);
        type = (TextView)  contentView.findViewById (R.id.device_operate_info_type);
        id = (TextView)  contentView.findViewById(R.id.device_operate_info_ID);

        //设置slidingDrawerInfo的单击和滑动事件
        slidingDrawerInfo.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                devicepage_btn_shangla.setBackgroundResource(R.drawable.v12_device_mian_open);
            }
        });

        slidingDrawerInfo.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                devicepage_btn_shangla.setBackgroundResource(R.drawable.v12_device_mian_close);
            }
        });

        // All seven menu buttons share onClick, which maps each one to an index.
        lamp_operate_menu1.setOnClickListener(this);
        lamp_operate_menu2.setOnClickListener(this);
        lamp_operate_menu3.setOnClickListener(this);
        lamp_operate_menu5.setOnClickListener(this);
        lamp_operate_menu4.setOnClickListener(this);
        lamp_operate_menu6.setOnClickListener(this);
        lamp_operate_menu7.setOnClickListener(this);
    }

    /**
     * 设置控件数据
     * @param lampInfo
     */
    public void reLoadData(LampInfoVO lampInfo) {
        // A null lamp is ignored and leaves all state unchanged; otherwise every field below is
        // refreshed from it.
        if (lampInfo != null) {
            mLamp = lampInfo;
            isOnline = mLamp.getDeviceState();
            // The boolean on state is turned into the same "01"/"02" codes that setOnLineState and
            // operateState receive.
            curFlag = mLamp.isTurnOn() ? "01" : "02";
            deviceMac = lampInfo.getDeviceMac();
            model = lampInfo.getLampType();

            // Parses the raw color string into a color object only when none is attached yet, so a
            // later reload reuses the parsed object.
            if (lampInfo.getColorInfo() == null) {
                lampInfo.setColorInfo(lampInfo.getStringToObject(lampInfo.getColor()));
            }

            // model must be non-null here, since equals is called on it; a type other than "1",
            // "2" or "3" leaves the color fields and menus as they were.
            if (model.equals("3")) {
                LampColorInfoVO lampColor = ColorUtil.getThreeColor(lampInfo.getColorInfo());

                curColor = Color.rgb(lampColor.getRed(), lampColor.getGreen(),
                        lampColor.getBlue());
                curLight = lampColor.getLight();

                colorPandView.setLampType(model, null);
                colorPandView.setCurLight(curLight);
                colorPandView.setCurColor(curColor);
                // The display color is read back only after light and color are set, so it
                // reflects both values.
                curDisplayColor = colorPandView.getCurDisplayColor();

                //三色类型的菜单按钮显示
                setMenuVisable(View.VISIBLE);
            } else if (model.equals("2")) {
                // Two-color lamps use a pair of default colors plus current values; brightness
                // comes from the values alone.
                int[] colors = ColorUtil.getDoubleDefaultValue(lampInfo.getColorInfo());
                int[] values = ColorUtil.getDoubleColorInfo(lampInfo.getColorInfo());

                curLight = ColorUtil.getDoubleColorLight(values);

                colorPandView.setLampType(model, colors);
                colorPandView.setCurLight(curLight);
                // For this type the view computes curColor from the defaults and values, instead
                // of this class building it with Color.rgb.
                curColor = colorPandView.setDoubleCurColor(colors, values);
                curDisplayColor = colorPandView.getCurDisplayColor();

                //双色类型的菜单按钮显示
                setMenuVisable(View.GONE);
            } else if (model.equals("1")) {
                curColor = ColorUtil.getSingleDefaultColorValue(lampInfo.getColorInfo());
                curLight = ColorUtil.getSingleDefaultLightValue(lampInfo.getColorInfo());

                // The single color is set both before and after setLampType and setCurLight, so
                // the view holds it whichever of those calls resets it.
                colorPandView.setCurSingleColor(curColor);
                colorPandView.setLampType(model, null);
                colorPandView.setCurLight(curLight);
                colorPandView.setCurSingleColor(curColor);
                curDisplayColor = colorPandView.getCurDisplayColor();

                //单色类型的菜单按钮显示
                setMenuVisable(View.GONE);
            }

//          显示楼层
            String place = lampInfo.getDeivcePosition();
            // The floor enum's text is followed by the position text; a null or empty position
            // becomes "", so only the floor is shown.
            String floor = EAFloorEnum.fromValue(lampInfo.getDeviceFloor()).toString();
            if (TextUtils.isEmpty(place)) {
                place = "";
            }
            floor_txt.setText(floor + place);

            // The light text starts in its "on" form here; setOnLineState switches it to OFF when
            // needed.
            setLightTxt(true);
            setTitleBg();

            //设备设置
            String name = lampInfo.getDeviceRemark();
            // The remark is shown as the title when it is present; otherwise the device title is
            // used.
            if (name == null || name.equals("")) {
                name = lampInfo.getDeviceTitle();
            }
            String typeName = lampInfo.getModel();
            String idName = lampInfo.getDeviceMac();
            String imgFileName = lampInfo.getImgPath();
            boolean isLock = lampInfo.isLocked();

            title.setText (name);
            location.setText (floor + place);
            type.setText (typeName) ;
            id.setText("ID:" + idName);
            if (isLock) {
                lock.setImageResource(R.drawable.v12_device_operate_info_lock);
            } else {
                lock.setImageResource(R.drawable.v12_device_operate_info_unlock);
            }
            // A template image is looked up under mTemplateFolder and any other file under
            // mImageFolder; with no file name the default lamp icon is shown.
            if (imgFileName != null && !imgFileName.equals("")) {
                String filePath;
                if (ImageLoadUtil.isTemplateImg(mActivity, imgFileName)) {
                    filePath = mTemplateFolder + File.separator + imgFileName;
                } else {
                    filePath = mImageFolder + File.separatorChar + imgFileName;
                }
                getImg(filePath);
            } else {
                icon.setImageResource(R.drawable.lamp);
            }
        }
    }

    /**
     * 获取图片
     */
    private void getImg(String photoPath) {

        // Decodes the whole file at full size, because inJustDecodeBounds is false, and falls back
        // to the template placeholder when the file does not exist.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        File file = new File(photoPath);
        if (file.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(photoPath, options);
            icon.setImageBitmap(bmp);
        } else {
            icon.setImageResource(R.drawable.device_edit_template);
        }

    }

    /**
     * 设置菜单是否可用
     */
    private void setMenuState(boolean isOnline) {
        // Enables all seven menu buttons when online and disables them otherwise; setOnLineState
        // calls it on every state change.
        lamp_operate_menu1.setEnabled(isOnline);
        lamp_operate_menu2.setEnabled(isOnline);
        lamp_operate_menu3.setEnabled(isOnline);
        lamp_operate_menu4.setEnabled(isOnline);
        lamp_operate_menu5.setEnabled(isOnline);
        lamp_operate_menu6.setEnabled(isOnline);
        lamp_operate_menu7.setEnabled(isOnline);
    }

    /**
     * Shows or hides the containers of menu slots 5 to 7 together; reLoadData shows them only for
     * type "3".
     */
    private void setMenuVisable(int visable) {
        linear_menu5.setVisibility(visable);
        linear_menu6.setVisibility(visable);
        linear_menu7.setVisibility(visable);
    }

    /**
     * True while the user is touching the color view, as reported by ColorPandView.
     */
    public boolean isOperate() {
        return colorPandView.isTouch();
    }

    /**
     * 设置设备的在线情况
     */
    public void setOnLineState(boolean isOnline, String curFlag, boolean isRole) {
        // Stores both flags first, because setTitleBg at the end reads them; model must already be
        // set by reLoadData.
        this.isOnline = isOnline;
        this.curFlag = curFlag;
        if (isOnline) {
            light_line.setVisibility(View.VISIBLE);
            // Lamp on: collapse the menu, show the color drawer for three-color lamps only, and
            // hide the info drawer.
            if (curFlag.equals("01")) {  //开灯

                light.setImageResource(R.drawable.lamp_open_light_img);
                colorPandView.setLampState(true);

                setMenuPosition(true);


                if (model.equals("3")) {
                    slidingDrawer.setVisibility(View.VISIBLE);

                } else {
                    slidingDrawer.setVisibility(View.GONE);
                }
                setLightTxt(true);

                slidingDrawerInfo.setVisibility(View.GONE);

            } else {
                light.setImageResource(R.drawable.lamp_close_light_img);
                colorPandView.setLampState(false);
                setMenuPosition(false);
                slidingDrawer.setVisibility(View.GONE);
                setLightTxt(false);
                if (isRole) {
                    slidingDrawerInfo.setVisibility(View.VISIBLE);
                } else {
                    slidingDrawerInfo.setVisibility(View.GONE);
                }

            }
            lamp_online_linear.setVisibility(View.GONE);
        } else {
            // Offline: hide the brightness line and icon, show the offline banner, collapse the
            // menu and hide both drawers.
            light_line.setVisibility(View.INVISIBLE);
            lamp_operate_icon.setVisibility(View.GONE);
            light.setImageResource(R.drawable.lamp_noline);
            lamp_online_linear.setVisibility(View.VISIBLE);
            colorPandView.setLampState(false);
            setMenuPosition(true);
            slidingDrawer.setVisibility(View.GONE);
            setLightTxt(false);
            slidingDrawerInfo.setVisibility(View.GONE);
        }
        // Runs for every branch, so menu enablement and icons always follow the latest flags.
        setMenuState(isOnline);
        setTitleBg();

    }

    public void setChangeTitle() {
        colorPandView.changeTitle();
    }

    private void setFlickerAnimation(ImageView img) {
        // Fades from transparent to opaque in 500 ms and repeats 4 more times in reverse, giving
        // five passes of 2.5 seconds in total that end fully opaque.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
        // The animation is attached with setAnimation, not startAnimation, and its listener shows
        // the icon at the start and hides it at the end.
        img.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                lamp_operate_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lamp_operate_icon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示附属灯的图标
     * @param attachType
     */
    public void setAttachImg(String attachType) {
        // attachType must not be null, since equals is called on it; an empty string, or any code
        // not in the list, shows the add-attachment icon on the first menu button.
        if (!attachType.equals("")) {
            if (attachType.equals("01010000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_body);
            else if (attachType.equals("02010000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_gas);
            else if (attachType.equals("03010000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_controller);
            else if (attachType.equals("02020000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_methane);
            else if (attachType.equals("02030000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_smoke);
            else if (attachType.equals("04010000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_temperature);
            else if (attachType.equals("02040000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_methanal);
            else if (attachType.equals("00010000"))
                lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_addattach);
            else lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_addattach);// 如果找不到对应的类型，则默认为添加附属灯的图标
        } else {
            lamp_operate_menu1.setImageResource(R.drawable.v12_device_operate_edit_addattach);
        }
    }

    /**
     * A true value collapses the bottom menu to height 0, and a false value gives it the slide
     * height from resources; in both cases it stays aligned to the parent's bottom.
     */
    private void setMenuPosition(boolean isIn) {
        int menuSlideHeight = (int) (mActivity.getResources().getDimension
                (R.dimen.space_device_op_slide_height));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, menuSlideHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        if (isIn) {
            menu.setLayoutParams(params2);
        } else {
            menu.setLayoutParams(params);
        }
    }

    /**
     * 灯组开关操作是设置背景
     */
    public void operateState(boolean isOnline, String curFlag) {
        // Lamp on sends curDisplayColor as the top background and collapses the menu, lamp off
        // sends grey and expands it, and offline sends grey and collapses it.
        if (isOnline) {
            if (curFlag.equals("01")) {
                if (onColorChangeListener != null) {
                    onColorChangeListener.onChangeTopBg(curDisplayColor);
                }
                setMenuPosition(true);
            } else {
                if (onColorChangeListener != null) {
                    onColorChangeListener.onChangeTopBg(mActivity.getResources().getColor
                            (R.color.help_line_grey_bg));
                }
                setMenuPosition(false);
            }
        } else {
            if (onColorChangeListener != null) {
                onColorChangeListener.onChangeTopBg(mActivity.getResources().getColor(R.color
                        .help_line_grey_bg));
            }
            setMenuPosition(true);
        }
    }

    /**
     * Replaces the stored preset list and redraws the list holder with it.
     */
    public void refreshColorComplete(ArrayList<LampColorVO> color_list) {
        color_default_list = color_list;
        colorViewHolder.refreshColor(color_default_list);
    }

    /**
     * 根据颜色的不同设置图标和按钮的显示
     */
    public void setTitleBg() {
        // Near-white display colors get white-variant images so the icons stay visible against a
        // light background; other colors pick the open or closed light image from curFlag.
        if (isOnline) {
            if (!ColorUtil.isNearWhite(curDisplayColor)) {
                light_line.setImageResource(R.drawable.lamp_light_line);
                lamp_operate_icon.setImageResource(R.drawable.lamp_operate_icon);

                if (curFlag.equals("01")) {
                    light.setImageResource(R.drawable.lamp_open_light_img);
                } else {
                    light.setImageResource(R.drawable.lamp_close_light_img);
                }

                lamp_operate_left_btn.setImageResource(R.drawable.lamp_operate_left_btn);
                lamp_operate_right_btn.setImageResource(R.drawable.lamp_operate_right_btn);
            } else {
                light_line.setImageResource(R.drawable.lamp_white_light_line);
                light.setImageResource(R.drawable.lamp_open_white_light_img);
                lamp_operate_icon.setImageResource(R.drawable.lamp_operate_white_icon);

                lamp_operate_left_btn.setImageResource(R.drawable.lamp_left);
                lamp_operate_right_btn.setImageResource(R.drawable.lamp_right);
            }
        } else {
            // Offline hides the line and icon views rather than only changing their images.
            light_line.setVisibility(View.GONE);
            lamp_operate_icon.setVisibility(View.GONE);
            light.setImageResource(R.drawable.lamp_noline);

            lamp_operate_left_btn.setImageResource(R.drawable.lamp_operate_left_btn);
            lamp_operate_right_btn.setImageResource(R.drawable.lamp_operate_right_btn);
        }
    }

    public void setLightTxt(boolean flag) {
        // The text is curLight with a percent sign, or "OFF" when flag is false; for example,
        // curLight 45 with flag true shows "45%".
        String txt = curLight + "%";
        if (!flag) {
            txt = "OFF";
        }

        // White text is used unless the display color is near white and the lamp is shown as on,
        // in which case the resource color is used so the text stays readable.
        if (!ColorUtil.isNearWhite(curDisplayColor)) {
            light_txt_title.setTextColor(Color.WHITE);
            light_txt.setTextColor(Color.WHITE);
            floor_txt.setTextColor(Color.WHITE);
        } else {
            if (!flag) {
                light_txt_title.setTextColor(Color.WHITE);
                light_txt.setTextColor(Color.WHITE);
                floor_txt.setTextColor(Color.WHITE);
            } else {
                light_txt_title.setTextColor(mActivity.getResources().getColor
                        (R.color.lamp_alarm_tree_item_white));
                light_txt.setTextColor(mActivity.getResources().getColor(R.color
                        .lamp_alarm_tree_item_white));
                floor_txt.setTextColor(mActivity.getResources().getColor(R.color
                        .lamp_alarm_tree_item_white));
            }
        }
        light_txt.setText(txt);
    }

    public void changeColorAndOperate(LampColorInfoVO colorVo) {
        // Applies a preset color: its RGB parts become curColor, then the view is updated and the
        // display color is read back before the icons and text are refreshed.
        curLight = colorVo.getLight();
        curColor = Color.rgb(colorVo.getRed(), colorVo.getGreen(), colorVo.getBlue());

        colorPandView.setCurLight(curLight);
        colorPandView.setCurColor(curColor);
        curDisplayColor = colorPandView.getCurDisplayColor();

        setTitleBg();
        setLightTxt(true);
        // The top background is notified before the color change, and each call is skipped when no
        // listener is set.
        if (onColorChangeListener != null) {
            onColorChangeListener.onChangeTopBg(curDisplayColor);
        }

        if (onColorChangeListener != null) {
            onColorChangeListener.onLampColorChange(curColor, curLight);
        }
    }

    /**
     * Receives changes from ColorPandView; each callback updates the shared fields first and then
     * refreshes the views that read them.
     */
    private OnColorChangedListener colorChangeListener = new OnColorChangedListener() {

        @Override
        public void onLightChange(int light) {
            curLight = light;
            setLightTxt(true);
        }

        @Override
        public void onColorChanged(int color, int displayColor) {
            // The open color drawer is closed, and the list's delete state reset, only when both
            // the color and the display color differ from the stored values.
            if (curColor != color && curDisplayColor != displayColor) {
                boolean isOpen = slidingDrawer.isOpened();
                if (isOpen) {
                    slidingDrawer.close();
                    colorViewHolder.reloadDelete();
                }
            }

            curColor = color;
            curDisplayColor = displayColor;

            setTitleBg();
            if (onColorChangeListener != null) {
                onColorChangeListener.onChangeTopBg(curDisplayColor);
            }
        }

        @Override
        public void onDoubleChange(int color) {
            curColor = color;
            setTitleBg();
            setLightTxt(true);
        }

        @Override
        public void onSaveChange(int color, int light, int displayColor) {
            curColor = color;
            curDisplayColor = displayColor;
            curLight = light;
            setTitleBg();
            setLightTxt(true);
            if (onColorChangeListener != null) {
                onColorChangeListener.onLampColorChange(curColor, curLight);
            }
        }
    };

    /**
     * Receives the preset list's add, delete and item clicks.
     */
    private LampColorViewHolder.OnLampAddColorListener onLampAddColorListener = new LampColorViewHolder.OnLampAddColorListener() {

        @Override
        public void onLampAddColorClicked() {
            // The add panel opens with the current color and light, and the color view is disabled
            // until the panel is closed.
            addColorViewHolder.setVisable(View.VISIBLE);
            addColorViewHolder.setCircleBg(curColor, curLight);
            colorPandView.setState(false);
        }

        @Override
        public void onLampDeleteColorClicked(int position) {
            if (onColorChangeListener != null) {
                // The listener receives position minus 7, so a click at position 9 arrives as 2.
                onColorChangeListener.onDeleteColor(position - 7);
            }
        }

        // Choosing a preset applies it the same way as changeColorAndOperate.
        @Override
        public void onLampItemClicked(LampColorInfoVO colorVo) {
            changeColorAndOperate(colorVo);
        }

    };

    private LampAddColorViewHolder.OnLampColorListener onLampColorListener = new LampAddColorViewHolder.OnLampColorListener() {

        // Cancel hides the panel and enables the color view again.
        @Override
        public void onLampColorCancelClicked() {
            addColorViewHolder.setVisable(View.GONE);
            colorPandView.setState(true);
        }

        @Override
        public void onLampColorAddClicked() {
            // The color is saved and the panel closed only when a listener is set; with no
            // listener the panel stays open.
            if (onColorChangeListener != null) {
                onColorChangeListener.onAddColor(curColor, curLight);
                addColorViewHolder.setVisable(View.GONE);
                colorPandView.setState(true);
            }
        }

    };

    /**
     * Drag-to-toggle gesture: the view follows the finger downward, is limited to half its height,
     * and snaps back on release.
     */
    private View.OnTouchListener movingEventListener = new View.OnTouchListener() {

        // Gesture state kept between events: the last raw Y, the layout bounds at touch-down, the
        // drag limit and the current top.
        int lastY;
        int startTop;
        int startBottom;
        int maxHeight;
        int top;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Records the start bounds; maxHeight is half the view height, so a 200 px view
                // can move at most 100 px down.
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();

                    startTop = v.getTop();
                    startBottom = v.getBottom();
                    maxHeight = v.getHeight() / 2;

                    top = v.getTop();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Moves the view by the change in raw Y since the last event; for example, a
                    // finger moving from 300 to 340 moves the view 40 px down.
                    int dy = (int) event.getRawY() - lastY;
                    int left = v.getLeft();
                    int right = v.getRight();
                    top = v.getTop() + dy;
                    int bottom = v.getBottom() + dy;

                    // Only downward travel past maxHeight is clamped; for example, with startTop 0
                    // and maxHeight 100, a top of 150 becomes 100.
                    if (top - startTop > maxHeight) {
                        top = startTop + maxHeight;
                        bottom = startBottom + maxHeight;
                    }

                    v.layout(left, top, right, bottom);

                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    left = v.getLeft();
                    right = v.getRight();
                    // On release the view always returns to the bounds recorded at touch-down.
                    v.layout(left, startTop, right, startBottom);
                    // A drag of more than 5 px downward counts as a toggle, but only while online.
                    if (top - startTop > 5) {
                        // 总开关控制
                        if (isOnline) {
                            String docode = "";
                            // The code sent is the opposite of mLamp's on state ("02" when on,
                            // "01" when off), so mLamp must have been set by reLoadData.
                            if (mLamp.isTurnOn()) {
                                docode = "02";
                            } else {
                                docode = "01";
                            }
                            if (onColorChangeListener != null) {
                                onColorChangeListener.onCloseOrOpen(docode);
                            }
                        }
                    }
                    break;
            }
            // Every event is consumed, so this area handles the whole gesture itself.
            return true;
        }
    };

    public void setOnLampColorChangeListener(OnLampColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Menu buttons map to item plus 0 to 6 in slot order, menu1 to menu7; with item at 0,
        // menu4 reports 3. The page buttons report up as true and next as false.
        int t = 0;
        switch (v.getId()) {
            case R.id.lamp_operate_menu1:
                t = item;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_menu2:
                t = item + 1;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_menu5:
                t = item + 4;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_menu4:
                t = item + 3;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_menu3:
                t = item + 2;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_menu6:
                t = item + 5;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_menu7:
                t = item + 6;
                if (onColorChangeListener != null) {
                    onColorChangeListener.onMenuClick(t);
                }
                break;
            case R.id.lamp_operate_page_up:
                if (onColorChangeListener != null) {
                    onColorChangeListener.onChangePage(true);
                }
                break;
            case R.id.lamp_operate_page_next:
                if (onColorChangeListener != null) {
                    onColorChangeListener.onChangePage(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks through which this holder reports toggles, page changes, preset add and delete,
     * background color, color changes and menu clicks; every call site checks for null first.
     */
    public interface OnLampColorChangeListener {

        void onCloseOrOpen(String flag);

        void onChangePage(boolean isUp);

        void onAddColor(int color, int light);

        void onDeleteColor(int position);

        void onChangeTopBg(int displayColor);

        void onLampColorChange(int color, int light);

        void onMenuClick(int item);
    }
}
