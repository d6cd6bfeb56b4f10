/*
 * Groups string codes for voice-driven actions: ActionTypes says what a command targets, and each
 * OperationCode class lists the operations for one kind of target.
 */
package com.velneria.vo.enums;

public class EAVoiceActionTypes {
	public static class ActionTypes {
		public static final String DEVICE = "01";

		public static final String CONTROLLER = "02";

		public static final String FUCTION = "03";
		
		public static final String MODEL = "04";
		
		public static final String WifiLamp = "05";
	}

	/**
	 * Close and Open reuse "01" and "02", the same codes as ControllerOperationCode, so the target
	 * type from ActionTypes is needed to tell them apart.
	 */
	public static class DeviceOperationCode {
		public static final String Close = "01";

		public static final String Open = "02";

		public static final String AllOpen = "03";

		public static final String AllClose = "04";

		public static final String All = "all";

	}
	
	public static class ModelOperationCode {
		public static final String Execute = "execute";
		
	}
	
	/**
	 * These codes are plain words rather than two-digit numbers.
	 */
	public static class WifiOperationCode{
		public static final String Dim = "Dim";
		
		public static final String Lightening = "Lightening";
		
		public static final String Color = "Color";
	}

	/**
	 * Apart from Close and Open, these codes are lower-case words, with Jump held as "jumpTo".
	 */
	public static class ControllerOperationCode {
		public static final String Close = "01";

		public static final String Open = "02";

		public static final String Mute = "mute";

		public static final String Vplus = "vplus";

		public static final String Vminus = "vminus";

		public static final String Pplus = "pplus";

		public static final String Pminus = "pminus";

		public static final String Cancel = "cancel";

		public static final String Jump = "jumpTo";

	}
}
