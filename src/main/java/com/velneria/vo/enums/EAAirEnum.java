/*
 * Holds air conditioner wind, speed and mode codes, plus temperature limits and default button
 * names. Each enum keeps a short code that toString returns and offers two fromValue lookups, one
 * by that code and one by an index; getIntegerValue gives the index back. Both lookups fall back
 * to the first constant, so code and index convert back and forth only for known values.
 */
package com.velneria.vo.enums;

public class EAAirEnum {
	
	public static class TemperatureEnum{
		public static final int MinValue = 16;
		public static final int Size = 15;		
		
	}
	
	public static enum WindEnum{
		auto("A"),
		manual("M");
		private String val;
		WindEnum(String v){ val = v;}
		/**
		 * toString returns the code, and the string fromValue compares against it, so changing a
		 * code changes which text parses.
		 */
		public String toString(){ return val; }
		public static WindEnum fromValue(String val){
			WindEnum wind = auto;
			if(manual.toString().equals(val)){
				wind = manual;
			}
			return wind;
		}
		public static WindEnum fromValue(int val){
			WindEnum wind = auto;
			switch(val){
			case 1:
				wind = manual;
				break;
			}
			return wind;
		}
		public int getIntegerValue(){
			int value = 0;
			if(manual.toString().equals(val)){
				value = 1;
			}
			return value;
		}
		public static final int Size = 2;
	}
	
	public static enum WSpeedEnum{
		low("S0"),
		middle("S1"),
		high("S2");
		private String val;
		private WSpeedEnum (String v){ val = v;}
		public String toString(){ return val; }
		public static WSpeedEnum fromValue(String val){
			WSpeedEnum speed = low;
			// Only S1 and S2 are matched; any other text, including null, gives low.
			if(middle.toString().equals(val)){
				speed = middle;
			}else if(high.toString().equals(val)){
				speed = high;
			}
			return speed;
		}
		public static WSpeedEnum fromValue(int val){
			WSpeedEnum speed = low;
			// Index 1 maps to middle and 2 to high; 0 and any other int give low, which mirrors
			// getIntegerValue.
			switch(val){
			case 1:
				speed = middle;
				break;
			case 2:
				speed = high;
				break;
			}
			return speed;
		}
		public int getIntegerValue(){
			int value = 0;
			if(middle.toString().equals(val)){
				value = 1;
			}else if(high.toString().equals(val)){
				value = 2;
			}
			return value;
		}
		public static final int Size = 3;
	}
	
	public static enum ModelEnum{
		cool("MC"),
		warn("MH");
		private String val;
		ModelEnum(String v){ val = v;}
		public String toString(){ return val; }
		public static ModelEnum fromValue(String val){
			ModelEnum model = cool;
			if(warn.toString().equals(val)){
				model = warn;
			}
			return model;
		}
		public static ModelEnum fromValue(int val){
			ModelEnum model = cool;
			switch(val){
			case 1:
				model = warn;
				break;
			}
			return model;
		}
		public int getIntegerValue(){
			int value = 0;
			if(warn.toString().equals(val)){
				value = 1;
			}
			return value;
		}
		public static final int Size = 2;
	}
	
	public static class DefaultButtons{
		public static final String POWER_OFF = "power_off";
		public static final String POWER_ON = "power_on";
		public static final String WMANUAL = "wmanual";
	}
}
