package com.velneria.vo.lamp;

import java.io.Serializable;

/**
 * 界面上的灯光颜色：满亮度时的红、绿、蓝（0~255）与亮度（0~100）
 */
public class LampColorInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int red;

	private int green;

	private int blue;

	/**
	 * Brightness is held apart from the channels, so dimming leaves red, green and blue unchanged.
	 */
	private int light;

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getGreen() {
		return green;
	}

	public void setGreen(int green) {
		this.green = green;
	}

	public int getBlue() {
		return blue;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}
}
