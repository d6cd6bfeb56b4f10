/*
 * Lets the user pick one device type from a fixed grid of nine icon views. Each icon's view tag
 * also serves as a file name: initView loads "<tag>.png" from the template folder into the icon
 * and registers this holder as its click listener. Clicks keep one selected icon in
 * curSelectedView. setTypeName preselects the icon whose tag matches the image name ResourcesUtil
 * gives for a type name, and getSelectedType maps the selected tag back to a type name through
 * ResourcesUtil.
 */
package com.selmerel.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TemplateImgViewHolder implements View.OnClickListener {
    // 设备图标控件
    private ImageView lamp, cooker, heater, ekettle, wdispenser, washer,
            airConditioner, TV, treater;
    // 所有图标的集合
    private List<WeakReference<ImageView>> viewList;
    // 上一次选择的图片
    private ImageView curSelectedView;

    // 布局内容
    private View contentView;
    // 图片的路径
    private String templateFolder;
    /**
     * Held weakly; once the activity is collected, get() returns null and that null is what
     * ResourcesUtil receives in setTypeName and getSelectedType.
     */
    private WeakReference<Context> mContext;
    
    public TemplateImgViewHolder(Activity activity, String templateFolder) {
        this.contentView = activity
                .findViewById(R.id.device_config_template_imgContent);
        this.mContext = new WeakReference<Context>(activity);
        this.templateFolder = templateFolder;
        // Without the grid in the layout, no child lookups, listeners or image loading happen, and
        // viewList stays null.
        if (this.contentView != null) {
            this.initView();
        }
    }

    public TemplateImgViewHolder(View contentView,
            String templateFolder) {
        this.contentView = contentView;
        this.mContext = new WeakReference<Context>(contentView.getContext());
        this.templateFolder = templateFolder;
        if (this.contentView != null) {
            this.initView();
        }
    }

    // 初始化控件
    private void initView() {
        lamp = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgLamp);
        cooker = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgCooker);
        heater = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgHeater);
        ekettle = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgEkettle);
        wdispenser = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgWdispenser);
        washer = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgWasher);
        airConditioner = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgAirConditioner);
        TV = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgTV);
        treater = (ImageView) contentView
                .findViewById(R.id.device_config_template_imgTreater);
        lamp.setOnClickListener(this);
        cooker.setOnClickListener(this);
        heater.setOnClickListener(this);
        ekettle.setOnClickListener(this);
        wdispenser.setOnClickListener(this);
        washer.setOnClickListener(this);
        airConditioner.setOnClickListener(this);
        TV.setOnClickListener(this);
        treater.setOnClickListener(this);

        // The icon fields above hold the same views strongly, so these weak entries stay reachable
        // while this holder lives; list order is the search order in setTypeName, where the first
        // matching tag wins.
        this.viewList = new ArrayList<WeakReference<ImageView>>();
        viewList.add(new WeakReference<ImageView>(lamp));
        viewList.add(new WeakReference<ImageView>(cooker));
        viewList.add(new WeakReference<ImageView>(heater));
        viewList.add(new WeakReference<ImageView>(ekettle));
        viewList.add(new WeakReference<ImageView>(wdispenser));
        viewList.add(new WeakReference<ImageView>(washer));
        viewList.add(new WeakReference<ImageView>(airConditioner));
        viewList.add(new WeakReference<ImageView>(TV));
        viewList.add(new WeakReference<ImageView>(treater));
        
        for (WeakReference<ImageView> wk : viewList) {
            showImg(wk.get());
        }

    }

    /**
     * 向ImageView中加载图片
     * 
     * @param img
     */
    private void showImg(ImageView img) {
        // Every icon needs a tag set in the layout; a tag lamp with folder dir loads dir/lamp.png.
        String photoPath = templateFolder + File.separator
                + img.getTag().toString() + ".png";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // With inJustDecodeBounds false the whole image is decoded; decodeFile returns null for a
        // missing or unreadable file, which leaves the icon empty.
        Bitmap bmp = BitmapFactory.decodeFile(photoPath, options);
        img.setImageBitmap(bmp);
    }

    /**
     * 根据模板名来选择控件
     * 
     * @param typeName
     */
    public void setTypeName(String typeName) {
        for (WeakReference<ImageView> view : viewList) {
            String flag = view.get().getTag().toString();
            // Compares the image name derived from the type name with each icon's tag; with no
            // match nothing is selected and curSelectedView keeps its value.
            if (ResourcesUtil.getImgName(this.mContext.get(), typeName).equals(flag)) {
                this.curSelectedView = view.get();
                this.curSelectedView.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Null only before the first selection; after that the previous icon is cleared before the
        // new one is marked.
        if (this.curSelectedView != null) {
            // 将上一次点击的图片背景还原
            this.curSelectedView.setSelected(false);
        }
        this.curSelectedView = (ImageView) v;
        // 将本次点击的图片背景变成选中的背景
        this.curSelectedView.setSelected(true);
    }
    
    /**
     * 获得被选中控件的模板名
     */
    public String getSelectedType() {
        // Empty string when nothing has been picked, so callers can tell no selection apart from a
        // type.
        String typeName = "";
        if (this.curSelectedView != null) {
            typeName = this.curSelectedView.getTag().toString();
            typeName = ResourcesUtil.getDeviceTypeName(this.mContext.get(), typeName);
        }
        return typeName;
    }
}
