/*
 * Describes one attachment by id, type and name, and can hold a general detail object and gas and
 * infrared detail objects side by side. Identity rests on attachId alone, so two objects with the
 * same attachId but different names or details count as equal, keep one entry in a HashSet and
 * sort as ties.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractInfoVO;

import java.io.Serializable;

public class AttachmentInfo extends AbstractInfoVO implements Comparable<AttachmentInfo>,Serializable {
	private static final long serialVersionUID = 1L;
	private String attachId;
	private String type;
	private String name;
	private AttachDetailInfo detailInfo;
	private AttachGasInfo gasInfo;
	private AttachInfraredInfo infraredInfo;

	public AttachInfraredInfo getInfraredInfo() {
		return infraredInfo;
	}

	public void setInfraredInfo(AttachInfraredInfo infraredInfo) {
		this.infraredInfo = infraredInfo;
	}

	public AttachGasInfo getGasInfo() {return gasInfo;}

	public void setGasInfo(AttachGasInfo gasInfo) {this.gasInfo = gasInfo;}

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AttachDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(AttachDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}
	
	@Override
	public boolean equals(Object dest) {
		if(dest!=null && AttachmentInfo.class.isInstance(dest)){
			AttachmentInfo other=(AttachmentInfo)dest;
			// Throws NullPointerException when dest has a null attachId. hashCode also rests
			// on attachId alone, so hash-based collections follow this equality.
			return other.getAttachId().equals(attachId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null attachId hashes to 0 instead of throwing.
		return attachId == null ? 0 : attachId.hashCode();
	}

	@Override
	public int compareTo(AttachmentInfo o) {
		// Uses String's lexicographic order, so for example "A10" sorts before "A9", and objects
		// that equals treats as the same compare as 0.
		return attachId.compareTo(o.getAttachId());
	}
}
