package com.selmerel.controller.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 各业务控制器（设备、灯、插座、用户等）的父类
 */
public abstract class BaseController {

	/** 控制器用来访问数据库的环境上下文，弱引用，由子类的构造函数设置 */
	protected WeakReference<Context> mContext;
}
