/*
 * Groups four string-coded enums: device command, client OS type, power on/off and lock state.
 * Each constant keeps its code string. Each fromValue parses the text as an integer and picks the
 * constant with that code, and returns a fixed default when the text is not a number or matches no
 * case.
 */
package com.velneria.vo.enums;

public class DeviceOptEnums {
	/**
	 * CMD_INIT 1 初始化
	 * CMD_CONFIG 2 配置
	 * CMD_OPRATION 3 操作
	 * CMD_REPORT 4 上报
	 */
	public static enum CMDEnum{
		init("1"),config("2"),operate("3"),report("4");
		
		private String value;
		CMDEnum(String val){
			this.value = val;
		}
		
		public String getValue(){
			return this.value;
		}
		
		public static CMDEnum fromValue(String val){
			// Unknown or unparseable input falls back to report: "01" parses to 1 and gives init,
			// while "x" or "9" gives report.
			CMDEnum ret=report;
			try{
				switch(Integer.parseInt(val)){
				case(1):
					ret = init;
					break;
				case(2):
					ret = config;
					break;
				case(3):
					ret = operate;
					break;
				case(4):
					ret = report;
					break;
				}
			}catch(NumberFormatException e){}
			return ret;
		}
	}

	/**
	 * Android 1 
	 * IOS 2
	 * Server 3
	 * Socket 4
	 */
	public static enum  OSTypeEnum{
		Android("1"),IOS("2"),Server("3"),Socket("4");
		
		private String value;
		OSTypeEnum (String val){
			this.value = val;
		}
		public String getValue(){
			return this.value;
		}
		public static OSTypeEnum  fromValue(String val){
			// The default is Android for text that is not a number or does not parse to 1 through
			// 4.
			OSTypeEnum ret = Android;
			try{
				switch(Integer.parseInt(val)){
				case(1):
					ret = Android;
					break;
				case(2):
					ret = OSTypeEnum.IOS;
					break;
				case(3):
					ret = OSTypeEnum.Server;
					break;
				case(4):
					ret = OSTypeEnum.Socket;
					break;
				}
			}catch(NumberFormatException e){}
			return ret;
		}
	}
	
/**
 * 1 开
 * 2 关
 */
	public static enum  CmdOnEnum {
		ON("1"),OFF("2");

		private String value ;
		CmdOnEnum(String val){
			this.value = val;
		}
		public String getValue(){
			return value;
		}
		public static CmdOnEnum fromValue(String val){
			// Only text that parses to 2 yields OFF; anything else, including malformed text,
			// reads as ON.
			CmdOnEnum ret = ON;
			try{
				switch(Integer.parseInt(val)){
				case(1):
					ret=ON;
					break;
				case(2):
					ret = OFF;
					break;
				}
			}catch(NumberFormatException e){}
					
			return ret;
		}
	}
	
	/**
	 *  1 开
	 *  2 关
	 */
	public static enum  CmdLockEnum{		
		ON("1"),OFF("2");		
		private String value ;
		CmdLockEnum(String val){
			this.value = val;
		}
		public String getValue(){
			return value;
		}
		public static CmdLockEnum fromValue(String val){
			// Same rule as CmdOnEnum: only a value that parses to 2 gives OFF.
			CmdLockEnum ret = ON;
			try{
				switch(Integer.parseInt(val)){
				case(1):
					ret=ON;
					break;
				case(2):
					ret = OFF;
					break;
				}
			}catch(NumberFormatException e){}		
			return ret;
		}
	}
}
