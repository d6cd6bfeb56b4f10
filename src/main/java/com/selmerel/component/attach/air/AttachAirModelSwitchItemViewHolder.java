/*
 * Shows one selectable entry in a list of air-conditioner smart modes. The constructor fixes the
 * entry's mode and loads its icon and name. refreshItemState records the entry's list position and
 * selection state and re-tints it, and a click reports the stored position to an optional
 * listener. Until refreshItemState has been called, the position is 0 and the state is null.
 */
package com.selmerel.component.attach.air;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.model.AirModelManager;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirModelItemEnum;

/**
 * 描    述: 空调智能模式子项<br>
 */

public class AttachAirModelSwitchItemViewHolder {

    private View mContentView;
    /**
     * Selection state used to choose the color for both the name and the icon through
     * AirModelManager.loadItemColor.
     */
    private EAAirModelItemEnum mItemState;
    private EAAirModelEnum mModel;
    private ImageView modelImage;
    private TextView modelName;
    /**
     * List index reported on click. It is set only by refreshItemState.
     */
    private int mPosition;
    private OnSwitchItemClickListener onSwitchItemClickListener;

    /**
     * <p>
     * 标题: 构造函数
     * </p>
     * <p>
     * 描述: 构造函数
     * </p>
     *
     * @param contentView
     * @param model
     */
    public AttachAirModelSwitchItemViewHolder(View contentView, EAAirModelEnum model) {
        this.mContentView = contentView;
        this.mModel = model;
        // With a null view, no child views are found and no click listener is attached.
        if (mContentView != null) {
            initView();
        }
    }

    /**
     * <p>
     * 标题: 初始化界面函数
     * </p>
     * <p>
     * 描述: 初始化界面函数
     * </p>
     */
    private void initView() {
        modelImage = (ImageView) mContentView
                .findViewById(R.id.attach_control_air_center_modelItemImage);
        modelName = (TextView) mContentView.findViewById(R.id.attach_control_air_center_modelItemName);

        modelImage.setImageDrawable(AirModelManager
                .loadSwitchIcon(mContentView.getContext(), mModel));
        modelName.setText(AirModelManager.loadName(mContentView.getContext(), mModel));

        mContentView.setOnClickListener(onClickListener);
    }

    /**
     * <p>
     * 标题: 刷新当前Item状态.
     * </p>
     * <p>
     * 描述: 刷新当前Item状态.
     * </p>
     *
     * @param itemState
     * @param position
     */
    public void refreshItemState(EAAirModelItemEnum itemState, int position) {
        this.mPosition = position;
        this.mItemState = itemState;
        reloadItemState();
    }

    /**
     * Re-applies the stored state without changing it. The color taken from the item state tints
     * the name text and a freshly loaded icon for the fixed mode.
     */
    public void reloadItemState() {

        int color = AirModelManager.loadItemColor(mContentView.getContext(), mItemState);
        modelName.setTextColor(color);
        AttachImageController
                .reloadImageByState(
                        modelImage,
                        AirModelManager.loadSwitchIcon(mContentView.getContext(),mModel),
                        color);
    }

    /**
     * Reads the listener field when the click happens, so a listener set after construction still
     * receives clicks.
     */
    private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onSwitchItemClickListener != null) {
                onSwitchItemClickListener.onSwitchItemClick(mPosition);
            }
        }
    };

    public void setOnSwitchItemClickListener(OnSwitchItemClickListener onSwitchItemClickListener) {
        this.onSwitchItemClickListener = onSwitchItemClickListener;
    }

    public interface OnSwitchItemClickListener {
        public void onSwitchItemClick(int position);
    }
}
