/*
 * Drives a floor picker made of four floor buttons, an all-floors button and a floor image. The
 * caller passes a bitmap, the selected floor and the floors that have devices to refreshImage.
 * That method marks each floor button enabled or disabled through its view tag and plays a short
 * shrink-in animation on the image. Clicks go through onClick, which reads those tags, updates the
 * selected floor and reports to the one registered listener.
 */
package com.selmerel.component.device;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFloorViewHolder implements View.OnClickListener,
        Animation.AnimationListener {
    /**
     * 楼层背景图
     */
    private ImageView image;

    /**
     * 楼层按钮:第三层
     */
    private Button f3Btn;

    /**
     * 楼层按钮:第二层
     */
    private Button f2Btn;

    /**
     * 楼层按钮:第一层
     */
    private Button f1Btn;

    /**
     * 楼层按钮:地下一层
     */
    private Button b1Btn;

    /**
     * 楼层按钮:所有楼层
     */
    private Button allBtn;

    /**
     * 当前选中的楼层
     */
    private EAFloorEnum floorEnum;

    /**
     *           点击事件监听
     */
    private OnFloorButtonClickedListener onFloorButtonClickedListener;

    /**
     * Only gates onAnimationStarted and is set through addAnim; onAnimationEnd is forwarded
     * whatever its value.
     */
    private boolean isNeedRefresh = true;

    /**
     * Maps each floor to its button so validFloorInfo can enable a button by floor; the all-floors
     * button is not in the map, so it is never tagged.
     */
    private Map<EAFloorEnum, View> floorBtns;

    private View mContentView;

    /**
     * Holds the set built by the latest removeAnim call; each call replaces it.
     */
    private AnimationSet mAnimationSet;

    /**
     * With a null view nothing is looked up, and the methods that touch the buttons or image then
     * have no views to use, so pass the inflated floor layout.
     */
    public DeviceFloorViewHolder(View contentView) {
        mContentView = contentView;
        if (mContentView != null) {
            initView();
        }
    }

    private void initView() {
        f3Btn = (Button) mContentView.findViewById(R.id.device_tree_floor_f3Btn);
        f2Btn = (Button) mContentView.findViewById(R.id.device_tree_floor_f2Btn);
        f1Btn = (Button) mContentView.findViewById(R.id.device_tree_floor_f1Btn);
        b1Btn = (Button) mContentView.findViewById(R.id.device_tree_floor_b1Btn);
        allBtn = (Button) mContentView.findViewById(R.id.device_tree_floor_allBtn);
        image = (ImageView) mContentView.findViewById(R.id.device_tree_floor_image);

        // The image and all five buttons share this holder as click handler, so onClick tells them
        // apart by view id.
        image.setOnClickListener(this);
        f3Btn.setOnClickListener(this);
        f2Btn.setOnClickListener(this);
        f1Btn.setOnClickListener(this);
        b1Btn.setOnClickListener(this);
        allBtn.setOnClickListener(this);

        floorBtns = new HashMap<EAFloorEnum, View>();
        floorBtns.put(EAFloorEnum.F3, f3Btn);
        floorBtns.put(EAFloorEnum.F2, f2Btn);
        floorBtns.put(EAFloorEnum.F1, f1Btn);
        floorBtns.put(EAFloorEnum.B1, b1Btn);
    }

    /**
     * The floor is stored first so later callbacks report it. Then the bitmap is shown, the
     * buttons are re-tagged from sortInfos, and the image scales in.
     */
    public void refreshImage(Bitmap bitmap, EAFloorEnum floor,
            List<DeviceTreeSortInfo> sortInfos) {
        this.floorEnum = floor;

        image.setImageBitmap(bitmap);
        validFloorInfo(sortInfos);

        removeAnim();
    }

    public void refreshTheme(int color) {
        f3Btn.setTextColor(color);
        f2Btn.setTextColor(color);
        f1Btn.setTextColor(color);
        b1Btn.setTextColor(color);
        allBtn.setTextColor(color);
    }

    /**
     * All four floor buttons are first tagged disabled, then each floor found in sortInfos
     * re-enables its button; duplicates do no harm and floors without a button are skipped. For
     * example, a list holding F1 and B1 leaves F1 and B1 enabled and F2 and F3 disabled, and a
     * null list leaves all four disabled.
     */
    private void validFloorInfo(List<DeviceTreeSortInfo> sortInfos) {
        enableButton(false, f3Btn);
        enableButton(false, f2Btn);
        enableButton(false, f1Btn);
        enableButton(false, b1Btn);
        if (sortInfos != null) {
            for (DeviceTreeSortInfo sortInfo : sortInfos) {
                EAFloorEnum floor = sortInfo.getFloorEnum();
                if (floorBtns.containsKey(floor)) {
                    enableButton(true, floorBtns.get(floor));
                }
            }
        }
    }

    /**
     * Availability is kept as the view tag string rather than through setEnabled, so the button
     * still receives clicks and onClick can report a disabled floor.
     */
    private void enableButton(boolean isEnable, View view) {
        if (isEnable) {
            view.setTag("enable");
        } else {
            view.setTag("disable");
        }
    }

    /**
     * Only records whether onAnimationStart should notify the listener; no animation is added
     * here.
     */
    public void addAnim(boolean isNeedRefreshFloor) {
        isNeedRefresh = isNeedRefreshFloor;
    }

    @TargetApi(11)
    private void testAnim() {
        int x = image.getWidth();
        int y = image.getHeight();
        PropertyValuesHolder pvhW = PropertyValuesHolder.ofFloat("width", x * 2, x);
        PropertyValuesHolder pvhH = PropertyValuesHolder.ofFloat("height", y * 2, y);
        PropertyValuesHolder pvTX = PropertyValuesHolder.ofFloat("x", image.getX(), image.getX());
        PropertyValuesHolder pvTY = PropertyValuesHolder.ofFloat("y", image.getY(), image.getY());

        ObjectAnimator whxyBouncer = ObjectAnimator.ofPropertyValuesHolder(image,
                pvhW, pvhH, pvTX, pvTY).setDuration(3000);

        AnimatorSet bounceAnim = new AnimatorSet();
        bounceAnim.playTogether(whxyBouncer);

        bounceAnim.start();
    }

    public void removeAnim() {
        // Scales the image from twice its size down to normal around its centre over 300 ms,
        // speeding up toward the end; fillAfter false leaves no transform once it finishes.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(false);
        image.startAnimation(animationSet);
        mAnimationSet = animationSet;
    }

    public void clearTempImage() {
        image.setImageBitmap(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (isNeedRefresh) {
            if (onFloorButtonClickedListener != null) {
                onFloorButtonClickedListener.onAnimationStarted(floorEnum);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (onFloorButtonClickedListener != null) {
            onFloorButtonClickedListener.onAnimationEnd(floorEnum);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        // A view with no tag, such as the image or the all-floors button, skips this check and
        // goes on to onClicked.
        if (tag != null) {
            // A disabled floor leaves floorEnum unchanged and only asks the listener to show the
            // invalid-floor message.
            if ("disable".equals(tag.toString())) {
                if (onFloorButtonClickedListener != null) {
                    onFloorButtonClickedListener.onShowInValidFloorInfo();
                }
                return;
            }
        }
        // Ids with no case here, the image and the all-floors button, keep the current floorEnum,
        // so onClicked then repeats the floor already selected.
        switch (id) {
            case R.id.device_tree_floor_f3Btn:
                floorEnum = EAFloorEnum.F3;
                break;
            case R.id.device_tree_floor_f2Btn:
                floorEnum = EAFloorEnum.F2;
                break;
            case R.id.device_tree_floor_f1Btn:
                floorEnum = EAFloorEnum.F1;
                break;
            case R.id.device_tree_floor_b1Btn:
                floorEnum = EAFloorEnum.B1;
                break;
        }
        if (onFloorButtonClickedListener != null) {
            onFloorButtonClickedListener.onClicked(floorEnum);
        }
    }

    public void setOnFloorButtonClickedListener(OnFloorButtonClickedListener onFloorButtonClickedListener) {
        this.onFloorButtonClickedListener = onFloorButtonClickedListener;
    }

    public interface OnFloorButtonClickedListener {
        public void onClicked(EAFloorEnum floorEnum);

        public void onAnimationStarted(EAFloorEnum floorEnum);

        public void onAnimationEnd(EAFloorEnum floorEnum);

        public void onShowInValidFloorInfo();
    }
}
