package com.velneria.vo.mding.add;

import android.net.Uri;

/**
 * Plain holder for one downloadable app entry; every field is public and set directly by callers.
 */
public class HotAppInfo {
	public int id;
	public String appId;//AppID
	public String packageName;//appName
	public int state;//下载状态
	public String sort;//分类
	public String appurl;//下载地址
	public String pictureUrl;//图片地址
	public String shopName;//商品名称
	public String shopRemark;//介绍
	public String shopSize;//大小
	public String shopNumber;//下载次数
	public String url;//详细
	public Uri imageUri;
	/**
	 * Starts false; callers flip it around an image load for this entry.
	 */
	public boolean isUserPicLoading = false; 
}
