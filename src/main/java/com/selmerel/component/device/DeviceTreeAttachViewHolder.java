/*
 * Builds and drives a tree row's side panel. The panel is a LinearLayout holding an arrow image,
 * plus a nested group of five action buttons that sits before or after the arrow or is left out.
 * mHideState holds one of four CommonTreeKeysUtil states and decides the arrow image and where the
 * group goes. refreshItemStateByOrientation lays the panel out, and reloadView first empties both
 * containers so a reused holder can be laid out again. showHideContent inserts or removes the
 * group at once, animates the arrow, and updates mHideState through
 * CommonTreeKeysUtil.convertState only when the animation ends. All six buttons share one click
 * handler that reports a numeric key to the registered OnTreeAttachClickedListener.
 */
package com.selmerel.component.device;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.List;

/**
 * 菜单按钮ViewHolder
 */
public class DeviceTreeAttachViewHolder extends BaseViewHolder {
    /**
     * Outer row whose child indexes matter: moreImg and, in expanded states, hideContentView at
     * index 0 or 1, which addOrRemoveByState later removes by index.
     */
    protected LinearLayout contentView;
    /**
     * Holds the five action buttons in the fixed order attach, clock, setting, gonglv, user, and
     * is a child of contentView only while expanded.
     */
    protected ViewGroup hideContentView;
    protected ImageView moreImg;
    /**
     * LinearLayout.VERTICAL puts the side padding on the left and right-aligns the row; any other
     * value mirrors that.
     */
    protected int mOrientation;
    /**
     * One of COLLAPSE_LEFT, COLLAPSE_RIGHT, EXPAND_LEFT or EXPAND_RIGHT; it is read by layout, by
     * the add/remove step and to choose the animation.
     */
    protected int mHideState;

    private ImageView attachImg;
    private ImageView clockImg;
    private Button mSettingBtn;
    private ImageView userImg;
    private ImageView gonglvImg;

    public DeviceTreeAttachViewHolder() {

    }

    public DeviceTreeAttachViewHolder(LayoutInflater inflater, ViewGroup parent, int orientation,
                                      EATreeItemColorEnum colorEnum, int hideState) {
        // Inflated without attaching, so parent only supplies layout params and the caller must
        // add getContentView() itself.
        contentView = (LinearLayout) inflater.inflate(R.layout.device_tree_list_item_hide_content, parent, false);
        if (contentView != null) {
            initView(inflater, orientation, colorEnum, hideState);

        }
    }

    @Override
    public ViewGroup getContentView() {
        return contentView;
    }

    private void initView(LayoutInflater inflater, int orientation, EATreeItemColorEnum colorEnum, int hideState) {
        // Every button is inflated against contentView only for layout params; none is attached
        // here, which refreshItemStateByOrientation leaves to itself.
        moreImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_morebtn, contentView, false);
        attachImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_attachbtn, contentView, false);
        clockImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_clockbtn, contentView, false);
        mSettingBtn = (Button) inflater.inflate(R.layout.device_tree_list_item_hide_settingbtn, contentView, false);
        userImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_userbtn, contentView, false);
        gonglvImg = (ImageView) inflater.inflate(R.layout.device_tree_list_item_hide_gonglvbtn, contentView, false);


        hideContentView = (ViewGroup) inflater.inflate(R.layout.device_tree_list_item_info_emptycp, contentView, false);
        this.mOrientation = orientation;

        // The single shared listener tells the buttons apart by view id, so each layout's id must
        // match one of its cases or the click is ignored.
        moreImg.setOnClickListener(clickListener);
        attachImg.setOnClickListener(clickListener);
        clockImg.setOnClickListener(clickListener);
        mSettingBtn.setOnClickListener(clickListener);
        userImg.setOnClickListener(clickListener);
        gonglvImg.setOnClickListener(clickListener);

        loadBackgroundByColor(colorEnum);
        // mHideState must be set before the layout call below, which reads it to place the group
        // and pick the arrow.
        this.mHideState = hideState;
        refreshItemStateByOrientation(orientation);
        // The transition is installed only after the first layout, so the initial adds are not
        // animated but later show/hide changes are.
        setTransection();
    }

    public void reloadView(int orientation, EATreeItemColorEnum colorEnum, int hideState) {
        // Both containers must be emptied first, because the next call re-adds the same button
        // views and addView throws IllegalStateException for a view that already has a parent.
        contentView.removeAllViews();
        hideContentView.removeAllViews();
        this.mHideState = hideState;
        loadBackgroundByColor(colorEnum);
        refreshItemStateByOrientation(orientation);
        mOrientation = orientation;
    }

    /**
     * Assumes every button and hideContentView are detached. Example: EXPAND_RIGHT gives
     * contentView children [hideContentView, moreImg] with the left-arrow image, while
     * COLLAPSE_LEFT gives just [moreImg] with the left arrow.
     */
    public void refreshItemStateByOrientation(int orientation) {
        // The existing top padding is reused as both top and bottom, so only the side padding
        // changes with orientation.
        int paddingTop = contentView.getPaddingTop();
        hideContentView.addView(attachImg, 0);
        hideContentView.addView(clockImg, 1);
        hideContentView.addView(mSettingBtn, 2);
        hideContentView.addView(gonglvImg, 3);
        hideContentView.addView(userImg, 4);
        if (orientation == LinearLayout.VERTICAL) {
            contentView.addView(moreImg, 0);
            contentView.setPadding(ResourcesUtil.TREEITEM_MOREMARGIN_LEFT, paddingTop, 0, paddingTop);
            contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            contentView.addView(moreImg, 0);
            contentView.setPadding(0, paddingTop, ResourcesUtil.TREEITEM_MOREMARGIN_LEFT, paddingTop);
            contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentView.requestLayout();
        }
        // Collapsed states leave hideContentView detached, and only the arrow image differs.
        switch (mHideState) {
            case CommonTreeKeysUtil.COLLAPSE_LEFT:
                moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
                break;
            case CommonTreeKeysUtil.COLLAPSE_RIGHT:
                moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
                break;
            case CommonTreeKeysUtil.EXPAND_LEFT:
                moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
                // Index 1 puts the group after the arrow, which is the index addOrRemoveByState
                // removes for EXPAND_LEFT.
                contentView.addView(hideContentView, 1);
                break;
            case CommonTreeKeysUtil.EXPAND_RIGHT:
                moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
                contentView.addView(hideContentView, 0);
                break;
            default:
                break;
        }
    }

    public interface OnTreeAttachClickedListener {
        void onKeyClicked(BaseViewHolder holder, int key);
    }

    private OnTreeAttachClickedListener onButtonClickedListener;

    public void setOnTreeAttachClickedListener(OnTreeAttachClickedListener l) {
        this.onButtonClickedListener = l;
    }

    /**
     * Maps each button id to a key: more 1, attach 2, clock 3, setting 4, user 5, gonglv 6. With
     * no listener registered, clicks are dropped.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            int id = v.getId();
            // Runs for every click before the id check, including ids that match no case.
            SingleButton.ondelay(v);
            switch (id) {
                case R.id.device_tree_list_attach_moreImg:
                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onKeyClicked(DeviceTreeAttachViewHolder.this, 1);
                    }
                    break;
                case R.id.device_tree_list_attach_attachImg:
                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onKeyClicked(DeviceTreeAttachViewHolder.this, 2);
                    }
                    break;
                case R.id.device_tree_list_attach_clockImg:
                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onKeyClicked(DeviceTreeAttachViewHolder.this, 3);
                    }
                    break;
                case R.id.device_tree_list_attach_gonglvImg:
                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onKeyClicked(DeviceTreeAttachViewHolder.this, 6);
                    }
                    break;
                case R.id.device_tree_list_attach_setting://设置按钮
                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onKeyClicked(DeviceTreeAttachViewHolder.this, 4);
                    }
                    break;
                case R.id.device_tree_list_attach_userImg:
                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onKeyClicked(DeviceTreeAttachViewHolder.this, 5);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showHideContent() {
        // The animation is chosen from the state before the toggle, because mHideState changes
        // only in the end callback.
        Animation anima = ResourcesUtil.loadAnimationByState(contentView.getContext(), mHideState);
        anima.setAnimationListener(animaListener);
        // The group is inserted or removed before the arrow animation starts, and on newer
        // platforms the layout transition animates that change.
        addOrRemoveByState();
        moreImg.startAnimation(anima);

    }

    /**
     * Mirrors the layout rules: collapsed states add the group at the index their expanded
     * counterpart uses, and expanded states remove that index. For example, COLLAPSE_RIGHT adds at
     * 0, and EXPAND_RIGHT removes index 0.
     */
    private void addOrRemoveByState() {
        try {
            switch (mHideState) {
                case CommonTreeKeysUtil.COLLAPSE_LEFT:
                    contentView.addView(hideContentView, 1);
                    break;
                case CommonTreeKeysUtil.COLLAPSE_RIGHT:
                    contentView.addView(hideContentView, 0);
                    break;
                case CommonTreeKeysUtil.EXPAND_LEFT:
                    contentView.removeViewAt(1);
                    break;
                case CommonTreeKeysUtil.EXPAND_RIGHT:
                    contentView.removeViewAt(0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Animation.AnimationListener animaListener = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationRepeat(Animation animation) {

        }

        // mHideState advances only here, so until the arrow animation ends every caller still sees
        // the old state.
        public void onAnimationEnd(Animation animation) {
            rotateImgageView();
        }
    };

    @SuppressLint("NewApi")
    private void rotateImgageView() {
        // Whatever convertState returns becomes the state used by the next showHideContent and
        // layout.
        mHideState = CommonTreeKeysUtil.convertState(mHideState);
        // Older platforms have no layout transition, so the arrow image is swapped by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            switch (mHideState) {
                case CommonTreeKeysUtil.COLLAPSE_LEFT:
                case CommonTreeKeysUtil.EXPAND_RIGHT:
                    moreImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
                    break;
                case CommonTreeKeysUtil.COLLAPSE_RIGHT:
                case CommonTreeKeysUtil.EXPAND_LEFT:
                    moreImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks visible buttons by device type: "13" shows only settings, "11" shows user and gonglv,
     * "16" shows only clock, and anything else (including a null type, since equals is called on
     * the literal) shows clock and attach.
     */
    public void refreshUI(BaseInfoVO info) {
        if ("13".equals(info.getType())) {
            mSettingBtn.setVisibility(View.VISIBLE);
            clockImg.setVisibility(View.GONE);
            attachImg.setVisibility(View.GONE);
            userImg.setVisibility(View.GONE);
            gonglvImg.setVisibility(View.GONE);
        } else if ("11".equals(info.getType())) {
            mSettingBtn.setVisibility(View.GONE);
            clockImg.setVisibility(View.GONE);
            attachImg.setVisibility(View.GONE);
            userImg.setVisibility(View.VISIBLE);
            gonglvImg.setVisibility(View.VISIBLE);
        } else if ("16".equals(info.getType())) {
            mSettingBtn.setVisibility(View.GONE);
            clockImg.setVisibility(View.VISIBLE);
            attachImg.setVisibility(View.GONE);
            userImg.setVisibility(View.GONE);
            gonglvImg.setVisibility(View.GONE);
        } else {
            mSettingBtn.setVisibility(View.GONE);
            clockImg.setVisibility(View.VISIBLE);
            attachImg.setVisibility(View.VISIBLE);
            userImg.setVisibility(View.GONE);
            gonglvImg.setVisibility(View.GONE);
        }
        // Only the first attachment's type chooses the attach icon, and an empty list or an
        // unknown code gets the generic icon; the icon is set even when attachImg is hidden.
        List<AttachmentInfo> attach = info.getAttachmentList();
        if (attach.size() > 0) {
            AttachmentInfo aInfo = attach.get(0);
            String type = aInfo.getType();
            if ("01010000".equals(type)) {//人体感应
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_body);
            } else if ("02010000".equals(type)) {//一氧化碳
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_gas);
            } else if ("03010000".equals(type)) {//控制器
                attachImg.setImageResource(R.drawable.v13_device_tree_list_hide_controller);
            } else if ("02020000".equals(type)) {//甲烷
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_methane);
            } else if ("02030000".equals(type)) {//烟感
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_somke);
            } else if ("04010000".equals(type)) {//温湿度
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_temperature);
            } else if ("02040000".equals(type)) {//甲醛
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_methanal);
            } else {
                attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_attach);
            }
        } else {
            attachImg.setImageResource(R.drawable.v12_device_tree_list_hide_attach);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setTransection() {
        // LayoutTransition exists only from HONEYCOMB, so older platforms get no animated
        // add/remove and rely on the manual arrow swap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition mTransitioner = new LayoutTransition();
            contentView.setLayoutTransition(mTransitioner);
        }
    }

    /**
     * 更新树形背景
     *
     * @param colorEnum
     */
    public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
        // A colour not listed leaves res at -1, which clears the background.
        int res = -1;
        // The chosen drawable goes on contentView, so it sits behind both the arrow and the
        // expanded button group; reloadView calls this again so a reused row takes the new colour.
        switch (colorEnum) {
            case orange:
                res = R.drawable.v12_device_tree_list_item_hidebg_orange;
                break;
            case cyan:
                res = R.drawable.v12_device_tree_list_item_hidebg_cyan;
                break;
            case tomato:
                res = R.drawable.v12_device_tree_list_item_hidebg_tomato;
                break;
            case blue:
                res = R.drawable.v12_device_tree_list_item_hidebg_blue;
                break;
            case crimson:
                res = R.drawable.v12_device_tree_list_item_hidebg_crimson;
                break;
            case indigo:
                res = R.drawable.v12_device_tree_list_item_hidebg_indigo;
                break;
            case close:
                res = R.drawable.v12_device_tree_list_item_hidebg_closebg;
                break;
            case offline:
                res = R.drawable.v12_device_tree_list_item_hidebg_offlinebg;
                break;
            default:
                break;
        }
        contentView.setBackgroundResource(res == -1 ? 0 : res);
    }

}
