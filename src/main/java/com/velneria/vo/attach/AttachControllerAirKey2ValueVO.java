/*
 * Adds to a remote key the air-conditioner settings derived from it: model, temperature and wind.
 * The enums stay null until set, while temperature is a primitive int that reads 0 when never set.
 */
package com.velneria.vo.attach;

import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirWindEnum;

/**
 * 空调遥控器的一个按键，另带从按键解出的模式、温度与风向
 */
public class AttachControllerAirKey2ValueVO extends AttachControllerKey2ValueVO {

	private static final long serialVersionUID = 1L;

	private EAAirModelEnum model;

	private int temperature;

	private EAAirWindEnum wind;

	public EAAirModelEnum getModel() {
		return model;
	}

	public void setModel(EAAirModelEnum model) {
		this.model = model;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public EAAirWindEnum getWind() {
		return wind;
	}

	public void setWind(EAAirWindEnum wind) {
		this.wind = wind;
	}
}
