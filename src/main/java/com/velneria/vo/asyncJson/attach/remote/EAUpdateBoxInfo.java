package com.velneria.vo.asyncJson.attach.remote;

import java.io.Serializable;

/**
 * This field hides the parent's acy. setAcy here takes a JsonAcyBaseInfo and overloads the
 * parent's setter rather than overriding it, so calling the parent's setter fills the other field.
 */
public class EAUpdateBoxInfo extends EaBoxInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected JsonAcyBaseInfo acy;

	/**
	 * Overrides the parent getter with a narrower return type; reads this class's acy, or the parent's when only that was set.
	 */
	@Override
	public JsonAcyBaseInfo getAcy() {
		if (acy == null) {
			Object parentAcy = super.getAcy();
			if (parentAcy instanceof JsonAcyBaseInfo) {
				return (JsonAcyBaseInfo) parentAcy;
			}
		}
		return acy;
	}

	public void setAcy(JsonAcyBaseInfo acy) {
		this.acy = acy;
	}
	
}
