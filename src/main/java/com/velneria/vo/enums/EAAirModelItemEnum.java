package com.velneria.vo.enums;

/**
 * Numbers four item states 0 to 3. fromValue is an instance method that maps an int back to a
 * constant and returns Selected for any other value.
 */
public enum EAAirModelItemEnum {
	Selected(0),UnSelected(1),Disabled(2),Red(3);
	
	public static final int MODEL_SIZE = 5;

	private int val ;
	
	EAAirModelItemEnum(int val){
		this.val = val;
	}
	
	public int getValue(){
		return val ;
	}
	public EAAirModelItemEnum fromValue(int value){
		EAAirModelItemEnum ret = Selected;
		switch(value){
		case 0:
			ret = Selected;break;
		case 1:
			ret = UnSelected;break;
		case 2:
			ret = Disabled;break;
		case 3:
			ret = Red;break;
		}
		return ret;
	}
}
