/*
 * Serializable record of device and command strings plus an optional acy payload typed as the
 * JsonAcyInterface base, so an instance of any of its subclasses can be attached. Most string
 * getters replace a null field with an empty string and store it, so reading a field also changes
 * it and later reads return that same empty string. os has no such default and is returned as
 * stored. The acy field is protected and visible to subclasses such as EAUpdateBoxInfo.
 */
package com.velneria.vo.asyncJson.attach.remote;

import java.io.Serializable;

public class EaBoxInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	

		private String	dev;
		private String	ckcd;
		private String	sid;	// server id
		private String	did;	// device id
		private String	hv;		// hardware version
		private String	sv;	//software version
		private String	name;
		private String	cmd;
		private String	os;		//"os":"android,ios etc"
		private String	o_c;
		private String  lk;
		private String  ap_ac;
		
		/**
		 * Returned as stored, so it may be null; the setter accepts any JsonAcyInterface subclass,
		 * such as JsonAcyBaseInfo or JsonAcyRequestInfo.
		 */
		protected JsonAcyInterface acy;

		public JsonAcyInterface getAcy() {
			
			if(acy == null) {
				acy = null;
			}
			
			return acy;
		}

		public void setAcy(JsonAcyInterface acy) {
			this.acy = acy;
		}
		
		public String getDev() {			
			if(dev == null) {
				dev = "";
			}
			
			return dev;
		}

		public void setDev(String dev) {
			this.dev = dev;
		}

		public String getCkcd() {			
			if(ckcd == null) {
				ckcd = "";
			}
			
			return ckcd;
		}

		public void setCkcd(String ckcd) {
			this.ckcd = ckcd;
		}

		public String getSid() {			
			if(sid == null) {
				sid = "";
			}
			
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getDid() {			
			if(did == null) {
				did = "";
			}
			
			return did;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public String getHv() {			
			if(hv == null) {
				hv = "";
			}
			
			return hv;
		}

		public void setHv(String hv) {
			this.hv = hv;
		}

		public String getSv() {
			if(sv == null) {
				sv = "";			
			}
		
			return sv;
		}

		public void setSv(String sv) {
			this.sv = sv;
		}

		public String getName() {			
			if(name == null) {
				name = "";
			}
			
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCmd() {			
			if(cmd == null) {
				cmd = "";
			}
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}


		/**
		 * Unlike the neighbouring getters, this one has no empty-string default and can return
		 * null.
		 */
		public String getOs() {
			return os;
		}

		public void setOs(String os) {
			this.os = os;
		}

		public String getO_c() {
			if(o_c == null) {
				o_c = "";
			}
			
			return o_c;
		}

		public void setO_c(String o_c) {
			this.o_c = o_c;
		}

		/**
		 * @return the lk
		 */
		public String getLk() {
			if(lk == null) {
				lk = "";
			}
			return lk;
		}

		/**
		 * @param lk the lk to set
		 */
		public void setLk(String lk) {
			this.lk = lk;
		}

		/**
		 * @return the ap_ac
		 */
		public String getAp_ac() {
		    // Same default as the others: after the first read, ap_ac holds an empty string until
		    // it is set again.
		    if (ap_ac == null) { 
			    this.ap_ac = ""; 
		    } 
			return ap_ac;
		}

		/**
		 * @param ap_ac the ap_ac to set
		 */
		public void setAp_ac(String ap_ac) {
			this.ap_ac = ap_ac;
		}
		
		
}
