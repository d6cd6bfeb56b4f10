/*
 * Wraps the shared top bar of a screen: it finds the bar's title, left and right buttons, centre
 * image button and divider, colours them from the current theme, and sends their clicks to one
 * callback interface. Construction looks up the child views, wires a single dispatcher to them,
 * and then either applies the theme or paints the bar red. Image resource names set through the
 * change methods are remembered, so a later refreshTheme or refreshImage loads those images again.
 * The right text colours saved by refreshTheme are the ones setRightBtnEnabled switches between.
 */
package com.selmerel.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.enums.EAThemeEnum;

@SuppressWarnings("deprecation")
public class TopBarViewHolder {
    private View topBar;
    private Button leftBtn;
    private ImageButton leftImgBtn;
    public ImageButton mAddBtn;
    private TextView leftTextBtn;
    private ImageButton rightImgBtn;
    private TextView rightTextBtn;
    private TextView titleTv;
    private View line;

    private OnTopButtonClickedListener topListener;

    /**
     * Remembered image names that refreshImage() loads again; null until the matching change
     * method is called, and refreshImage skips null or empty names.
     */
    private String leftImageName;
    private String centerImageName;
    private String rightImageName;
    /**
     * Chosen before initView runs: true applies the theme, false paints the bar red instead and
     * leaves the two right text colours at 0.
     */
    private boolean isNeedRefreshTheme = true;
    private int rightTextEnableColor;
    private int rightTextDisableColor;

    /**
     * If the layout has no common_top_layout view, initView is skipped and every child field stays
     * null.
     */
    public TopBarViewHolder(Activity activity) {
        topBar = activity.findViewById(R.id.common_top_layout);
        if (topBar != null) {
            initView();
        }
    }

    public TopBarViewHolder(Activity activity, boolean isNeedRefreshTheme) {
        topBar = activity.findViewById(R.id.common_top_layout);
        this.isNeedRefreshTheme = isNeedRefreshTheme;
        if (topBar != null) {
            initView();
        }
    }

    /**
     * The given view is used as the bar itself, and its children are looked up inside it.
     */
    public TopBarViewHolder(View contentView) {
        topBar = contentView;
        if (topBar != null) {
            initView();
        }
    }

    public TextView getTitle() {
        return titleTv;
    }

    private void initView() {
        leftBtn = (Button) topBar.findViewById(R.id.common_top_leftBtn);
        leftImgBtn = (ImageButton) topBar.findViewById(R.id.common_top_leftImgBtn);
        rightImgBtn = (ImageButton) topBar.findViewById(R.id.common_top_rightImgBtn);
        leftTextBtn = (TextView) topBar.findViewById(R.id.common_top_leftTextBtn);
        rightTextBtn = (TextView) topBar.findViewById(R.id.common_top_rightTextBtn);
        titleTv = (TextView) topBar.findViewById(R.id.common_top_titleTv);
        line = topBar.findViewById(R.id.common_topbar_line);
        // The divider starts hidden; refreshTheme shows it only for the White theme.
        line.setVisibility(View.GONE);
        mAddBtn = (ImageButton) topBar.findViewById(R.id.config_top_addButton);

        // The shared dispatcher is already set here, because field initializers run before the
        // constructor body; a click on any of these views reaches topListener through it.
        leftBtn.setOnClickListener(clickListener);
        leftTextBtn.setOnClickListener(clickListener);
        leftImgBtn.setOnClickListener(clickListener);
        rightImgBtn.setOnClickListener(clickListener);
        rightTextBtn.setOnClickListener(clickListener);

        if (isNeedRefreshTheme) {
            refreshTheme();
        } else {
            topBar.setBackgroundColor(ResourcesUtil.getColor(leftBtn.getContext(), com.rallevio.library.R.color.red));
        }
        SingleButton.ondelay(rightTextBtn, 500);
    }

    public void refreshTheme() {

        // The value from getResIdByName goes straight into setBackgroundColor, so it is used as a
        // colour value here.
        int color = TempThemeFilter.getResIdByName("top_background");
        topBar.setBackgroundColor(color);
        color = TempThemeFilter.getTopTextColor(topBar.getContext());
        if (TempThemeFilter.curTheme == EAThemeEnum.White) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        // Saved so setRightBtnEnabled can switch the right text between its enabled and disabled
        // colours after a theme change.
        rightTextEnableColor = color;
        rightTextDisableColor = TempThemeFilter.getResIdByName("top_disable_textColor");
        leftBtn.setTextColor(color);
        leftTextBtn.setTextColor(color);
        rightTextBtn.setTextColor(color);
        titleTv.setTextColor(color);
        // Runs last so that images are reloaded after the colours for the new theme are set.
        refreshImage();
    }

    /**
     * Applies the given colours directly instead of the theme's colours, hides the divider, and
     * reloads the back and right images tinted with txt_color.
     */
    public void changeWhitTheme(int bg_color, int txt_color) {
        topBar.setBackgroundColor(bg_color);
        leftBtn.setTextColor(txt_color);
        leftTextBtn.setTextColor(txt_color);
        rightTextBtn.setTextColor(txt_color);
        titleTv.setTextColor(txt_color);
        line.setVisibility(View.GONE);
        refreshImage(leftBtn, "top_leftBackImage", txt_color);
        refreshImage(rightImgBtn, "top_rightUserImage", txt_color);
    }

    /**
     * Reloads the remembered left, right and centre images; the left Button always gets the fixed
     * back image. A name that was never set is skipped.
     */
    public void refreshImage() {

        refreshImage(leftImgBtn, leftImageName);
        refreshImage(rightImgBtn, rightImageName);
        refreshImage(leftBtn, "top_leftBackImage");
        refreshCenterImage(mAddBtn, centerImageName);
    }

    public void refreshImage(ImageButton imageButton, String resName) {
        refreshImage(imageButton, resName, true);
    }

    /**
     * An image is loaded only when resName is non-empty and, if isNeedVisiable is true, the button
     * is VISIBLE. Example: a GONE button is skipped with true but updated with false. If no bitmap
     * comes back, the current image stays.
     */
    public void refreshImage(ImageButton imageButton, String resName, boolean isNeedVisiable) {

        if (!StringSplitterUtil.isNullOrEmpty(resName) && ((isNeedVisiable && imageButton.getVisibility() == View.VISIBLE) || !isNeedVisiable)) {

            Bitmap bm = TempThemeFilter.getImageByDrawableName(imageButton.getContext(), resName);
            if (bm != null) {
                imageButton.setImageBitmap(bm);
            }
        }
    }

    /**
     * Unlike the bitmap overloads, this one sets the drawable without a null check.
     */
    public void refreshCenterImage(ImageButton imageButton, String resName) {
        if (!StringSplitterUtil.isNullOrEmpty(resName) && imageButton.getVisibility() == View.VISIBLE) {
            Drawable drawable = TempThemeFilter.getDrawableByName(resName);
            imageButton.setImageDrawable(drawable);
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to the
     * bitmap size. The image goes only in the left slot, and the other slots are cleared.
     */
    public void refreshImage(Button button, String resName) {
        if (!StringSplitterUtil.isNullOrEmpty(resName)) {
            Bitmap bm = TempThemeFilter.getImageByDrawableName(button.getContext(), resName);
            if (bm != null) {
                BitmapDrawable drawable = new BitmapDrawable(bm);
                drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
                button.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public void refreshImage(Button button, String resName, int color) {
        if (!StringSplitterUtil.isNullOrEmpty(resName)) {

            Bitmap bm = TempThemeFilter.getImageByDrawableName(button.getContext(), resName, color);
            if (bm != null) {
                BitmapDrawable drawable = new BitmapDrawable(bm);
                drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
                button.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public void refreshImage(ImageButton button, String resName, int color) {
        if (!StringSplitterUtil.isNullOrEmpty(resName)) {
            Bitmap bm = TempThemeFilter.getImageByDrawableName(button.getContext(), resName, color);
            if (bm != null) {
                button.setImageBitmap(bm);
            }
        }
    }

    /**
     * Replaces the shared dispatcher on the three left views, so topListener no longer receives
     * their clicks.
     */
    public void setLeftBtnOnClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
        leftTextBtn.setOnClickListener(listener);
        leftImgBtn.setOnClickListener(listener);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        rightImgBtn.setOnClickListener(listener);
        rightTextBtn.setOnClickListener(listener);
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        setLeftBtnOnClickListener(listener);
        setRightBtnOnClickListener(listener);
    }

    public void setTitleContent(String content) {
        titleTv.setText(content);
    }

    public void setTitleContent(int resid) {
        titleTv.setText(resid);
    }

    public void setLeftTextContent(String content) {
        leftTextBtn.setText(content);
    }

    public void setLeftTextContent(int resid) {
        leftTextBtn.setText(resid);
    }

    public void setRightTextContent(String content) {
        rightTextBtn.setText(content);
    }

    public void setRightTextContent(int resid) {
        rightTextBtn.setText(resid);
    }

    public void setRightTextColor(int resId) {
        int color = ResourcesUtil.getColor(rightTextBtn.getContext(), resId);
        rightTextBtn.setTextColor(color);
    }

    public void setRightBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
        rightTextBtn.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        rightTextBtn.setVisibility(visibility);
    }

    public void setLeftBtnVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
        leftTextBtn.setVisibility(visibility);
        leftImgBtn.setVisibility(visibility);
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
        // With View.VISIBLE (0) this passes 8, which is View.GONE, so the right text hides when
        // the right image shows.
        rightTextBtn.setVisibility(visibility + 8);
    }

    public void setLeftImgBtnVisibility(int visibility) {
        // Like setRightImgBtnVisibility: leftBtn gets the value, and leftTextBtn gets it plus 8
        // (VISIBLE 0 gives GONE 8).
        leftBtn.setVisibility(visibility);
        leftTextBtn.setVisibility(visibility + 8);
    }

    public void changeleftBtnBackground(int resourceId) {
        leftBtn.setBackgroundResource(resourceId);
        // The text is cleared so that only the new background shows.
        leftBtn.setText("");
    }

    public void changeleftImgBtnBackground(String resourceName) {
        // The image button is made visible before the refresh, because refreshImage only loads
        // into VISIBLE buttons; leftBtn is hidden in its place.
        leftImgBtn.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.GONE);
        leftImageName = resourceName;
        refreshImage(leftImgBtn, leftImageName);
    }
    public void changeCenterImgBtnBackground(String resourceName){
        mAddBtn.setVisibility(View.VISIBLE);
        // This path loads a bitmap, while refreshImage() later reloads the same name as a drawable
        // through refreshCenterImage.
        centerImageName = resourceName;
        refreshImage(mAddBtn, centerImageName);
    }

    public void changeRightBtnBackground(String resourceName) {
        rightImageName = resourceName;
        refreshImage(rightImgBtn, rightImageName);
    }

    public void changeRightBtnBackground(String resourceName, boolean isNeedVisiable) {
        rightImageName = resourceName;
        refreshImage(rightImgBtn, rightImageName, isNeedVisiable);
    }

    public void setLeftBtnEnabled(boolean enabled) {
        leftBtn.setEnabled(enabled);
        leftTextBtn.setEnabled(enabled);

    }

    public void setVisibility(int visibility) {
        // The cast needs the bar's parent to be a RelativeLayout. The top margin is set to the
        // status bar height on every call, whatever visibility is passed.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        lp.topMargin = ResourcesUtil.getStatusBarHeight();
        topBar.setVisibility(visibility);
    }

    @SuppressLint("ResourceAsColor")
    public void setRightBtnEnabled(boolean enabled) {
        rightImgBtn.setEnabled(enabled);
        rightTextBtn.setEnabled(enabled);
        // Both colours come from refreshTheme; if it has never run they keep their default of 0.
        if (!enabled) {
            rightTextBtn.setTextColor(rightTextDisableColor);
        } else {

            rightTextBtn.setTextColor(rightTextEnableColor);
        }

    }

    public void setBtnEnabled(boolean enabled) {
        setLeftBtnEnabled(enabled);
        setRightBtnEnabled(enabled);
    }

    public void setOnTopButtonClickedListener(OnTopButtonClickedListener lis) {
        this.topListener = lis;
    }

    public interface OnTopButtonClickedListener {
        void onLeftTextBtnClicked();

        void onLeftImgBtnClicked();

        void onRightImgBtnClicked();

        void onRightTextBtnClicked();
    }

    /**
     * Clicks are ignored while no topListener is set. The left Button and the left image both map
     * to onLeftImgBtnClicked, and only the left text click skips the SingleButton.ondelay call.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if (topListener != null) {
                switch (resId) {
                    case R.id.common_top_leftBtn:
                    case R.id.common_top_leftImgBtn:
                        SingleButton.ondelay(v);
                        topListener.onLeftImgBtnClicked();
                        break;
                    case R.id.common_top_leftTextBtn:
                        topListener.onLeftTextBtnClicked();
                        break;
                    case R.id.common_top_rightImgBtn:
                        SingleButton.ondelay(v);
                        topListener.onRightImgBtnClicked();
                        break;
                    case R.id.common_top_rightTextBtn:
                        SingleButton.ondelay(v);
                        topListener.onRightTextBtnClicked();
                        break;
                }
            }
        }
    };
}
