/*
 * Lists phone functions, each bound to a string that toString returns. fromString maps such a
 * string back to its constant, and equals(String) compares against it. The strings match the
 * constant names except vController, whose string is voice_controller.
 */
package com.velneria.vo.enums.mding;

public enum MdingPhoneFunc {
	empty("empty"),
	home("home"),
	fastcall("fastcall"),
	video("video"),
	voice("voice"),
	mode("mode"),
	light("light"),
	photo("photo"),
	volume("volume"),
	mail("mail"),
	message("message"),
	vController("voice_controller"),
	call("call");

	private String val;

	private MdingPhoneFunc(String val) {
		this.val = val;
	}

	public String toString() {
		return val;
	}

	/**
	 * Matching is exact and case-sensitive. Null, unknown text and the text "empty" all yield
	 * empty, so "Home" gives empty while "home" gives home.
	 */
	public static MdingPhoneFunc fromString(String val) {
		MdingPhoneFunc func = empty;

		if ("home".equals(val)) {
			func = home;
		} else if ("fastcall".equals(val)) {
			func = fastcall;
		} else if ("video".equals(val)) {
			func = video;
		} else if ("voice".equals(val)) {
			func = voice;
		} else if ("mode".equals(val)) {
			func = mode;
		} else if ("light".equals(val)) {
			func = light;
		} else if ("photo".equals(val)) {
			func = photo;
		} else if ("volume".equals(val)) {
			func = volume;
		} else if ("mail".equals(val)) {
			func = mail;
		} else if ("message".equals(val)) {
			func = message;
		} else if ("voice_controller".equals(val)) {
			func = vController;
		} else if ("call".equals(val)) {
			func = call;
		}

		return func;
	}

	/**
	 * This overloads Object.equals rather than overriding it, so it runs only when the argument is
	 * statically a String. It compares the bound string, so vController.equals("voice_controller")
	 * is true.
	 */
	public boolean equals(String val) {
		return this.val.equals(val);
	}
}
