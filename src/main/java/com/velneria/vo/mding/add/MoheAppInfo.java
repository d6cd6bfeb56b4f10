/*
 * Serializable shortcut entry pairing an image and title with a cloud function code, gesture,
 * trigger type and device MAC.
 */
package com.velneria.vo.mding.add;

import com.velneria.vo.base.AbstractInfoVO;

public class MoheAppInfo extends AbstractInfoVO{
	private static final long serialVersionUID = 1L;
	public String imagePath;//快捷方式图片路径
	public String title;//图片标题
	public String settindId;//快捷方式编号（云端功能编码）
	public int gesture;//手势类型
	public int type;//触发类型
	public String deviceMac;//设备MAC
	public boolean hasAdded;
}
