/*
 * Numbers three wind levels 0 to 2, and MODEL_SIZE matches that count. fromValue returns low for
 * any int outside the range.
 */
package com.velneria.vo.enums;

public enum EAAirWindEnum {
low(0),middle(1),high(2);
	
	public static final int MODEL_SIZE = 3;

	private int val ;
	
	EAAirWindEnum(int val){
		this.val = val;
	}
	
	public int getValue(){
		return val ;
	}
	public static EAAirWindEnum fromValue(int value){
		EAAirWindEnum ret = low;
		switch(value){
		case 0:
			ret = low;break;
		case 1:
			ret = middle;break;
		case 2:
			ret = high;break;
		}
		return ret;
	}
}
