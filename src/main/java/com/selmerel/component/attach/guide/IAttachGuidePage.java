package com.selmerel.component.attach.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.listeners.OnActivityCallBack;
import com.selmerel.listeners.OnGuidePageChangedListener;

/**
 * Contract for one guide page; location is varargs, yet implementations read only location[0] and
 * flags[0].
 */
public interface IAttachGuidePage extends OnActivityCallBack {
    /**
     * 加载页面布局，并且位置定位
     * 
     * @param inflater 布局加载器
     * @param parent 父布局
     * @param onPageChangedListener 页面变化监听器
     * @param location [x,y,w,h] 需要布局的View的宽高
     * @return 显示的View
     */
    public ViewGroup loadContentView(LayoutInflater inflater, ViewGroup parent, OnGuidePageChangedListener onPageChangedListener, String[] flags,
				     int[]... location);

    /**
     * 从父布局中移除
     */
    public void disMissContent();
}
