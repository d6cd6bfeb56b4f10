/*
 * Collects constants for remote controllers: integer record states from INIT through DELETE,
 * string codes for the two template kinds, and string type codes for TV, set-top box, air
 * conditioner and custom.
 */
package com.velneria.vo.enums;

public class EAController {
	/**
	 * 遥控器状态
	 */
	public static class STATE{
		public static final int INIT         = 0;
		public static final int INSERT       = 1;
		public static final int UPDATE       = 2;
		public static final int DELETE       = 3;
	}
	
	/**
	 * 遥控器模版分类
	 */
	public static class TemplateType{
		public static final String Official = "1"; //官方的模板
		public static final String Personal = "2"; //个人的模板
	}
	/**
	 * 遥控器类型
	 */
	public static class TYPE{
		public static final String TV = "01";  //电视机
		public static final String STB = "02";		//机顶盒
		public static final String AIR = "03";		//空调
		public static final String CUSTOM = "99";	//自定义
	}
}
