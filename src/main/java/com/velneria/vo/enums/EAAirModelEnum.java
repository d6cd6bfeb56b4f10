/*
 * Numbers the five air conditioner modes 0 to 4. fromValue maps an int back to its constant and
 * returns auto for any value outside that range, so 7 gives auto.
 */
package com.velneria.vo.enums;

/**
 * 空调模式
 */
public enum EAAirModelEnum {
	auto(0),warn(1),cool(2),wind(3),demoisture(4);
	
	public static final int MODEL_SIZE = 5;

	private int val ;
	
	EAAirModelEnum(int val){
		this.val = val;
	}
	
	public int getValue(){
		return val ;
	}
	public static EAAirModelEnum fromValue(int value){
		EAAirModelEnum ret = auto;
		switch(value){
		case 0:
			ret = auto;break;
		case 1:
			ret = warn;break;
		case 2:
			ret = cool;break;
		case 3:
			ret = wind;break;
		case 4:
			ret = demoisture;break;
		}
		return ret;
	}
}
