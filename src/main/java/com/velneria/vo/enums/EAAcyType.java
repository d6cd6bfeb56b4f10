package com.velneria.vo.enums;

public class EAAcyType {
	/**
	 * 上报状态的类型类型  01图像；02视频；00为文本
	 * Attr.CODE  = "00";
	 * Attr.IMAGE = "01";
	 * Attr.VEDIO = "02";
	 */
	public static class Attr{
		/**
		 * These fields are public and not final, so any code can reassign the shared codes at run
		 * time.
		 */
		public static String CODE       = "00";
		public static String IMAGE = "01";
		public static String VEDIO = "02";
	}
	
	/**
	 * 学习请求的状态信息：成功为0、请求学习为1、取消为2、学习中为8、失败为f
	 * Study.SUCC = "0";
	 * Study.REQUEST = "1";
	 * Study.CANCEL = "2";
	 * Study.STUDYING = "8";
	 * Study.FAIL="f";
	 */
	public static class Study{
		/**
		 * Failure is the letter "f", not a digit, so these codes cannot be parsed as integers.
		 */
		public static String SUCC = "0";
		public static String REQUEST = "1";
		public static String CANCEL = "2";
		public static String STUDYING="8";
		public static String FAIL="f";
	}

	/**
	 * 下达匹配按键状态时返回的标识 3:匹配成功 f：匹配失败
	 * DCmd.RECEIVE="2";
	 * DCmd.MAPPINGSUCC="3";
	 * DCmd.SEND="4";
	 * DCmd.MAPPINGFAIL="f";
	 */	
	public static class DCmd{
		/**
		 * Its code "2" is the same as Remote.REQUEST's numbering scheme elsewhere, so check which
		 * class a value came from.
		 */
		public static String RECEIVE="2";    //设备收到匹配命令时返回的标识  
		public static String MAPPINGSUCC="3";
		
		public static String SEND="4";
		public static String MAPPINGFAIL="f";
	}
	
	/**
	 * 对远程遥控信息状态的描述 1为请求状态；0为成功状态；f为失败状态
	 * REQUEST = "1";
	 * SUCC = "0";
	 * FAIL = "f";
	 */
	public static class Remote{
		public static String REQUEST = "1";
		public static String SUCC = "0";
		public static String FAIL = "f";
	}
	
	/**
	 * 空调分别对开机、关机进行标识
	 * ON = "0";
	 * OFF = "1";
	 */
	public static class PowerOff{
		/**
		 * Unlike CmdOnEnum, on is "0" and off is "1" here.
		 */
		public static String ON = "0";
		public static String OFF = "1";
	}
	
	/**
	 * 定义设备子类型：设备分别为人体报警器、瓦斯感应器、空调控制器
	 */
	public static class DType{
		public static String BODYALARM = "01";
		public static String GASALARM = "02";
		public static String CONTROLLER = "03";
	}
	
	/**
	 * AP的工作模式：AC
	 * APAC_PAUSE = "1";//暂停报警推送
	 * APAC_RESUME = "2";//启动报警推送
	 */
	public static class AP_AC{
		/**
		 * These two are final, unlike the other constants in this file.
		 */
		public static final String APAC_PAUSE = "1";
		public static final String APAC_RESUME = "2";
	}
}
