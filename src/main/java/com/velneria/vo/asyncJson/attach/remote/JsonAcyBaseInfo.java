/*
 * Serializable acy payload with command, target device, type, auth, timestamp and power-off
 * strings. Each getter turns a null field into a stored empty string, so after a read the field
 * stays non-null until a setter puts null back. As a JsonAcyInterface it can be attached to
 * EaBoxInfo, and JsonAcyCommonInfo extends it.
 */
package com.velneria.vo.asyncJson.attach.remote;

import java.io.Serializable;

public class JsonAcyBaseInfo extends JsonAcyInterface implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
		private String d_cmd;	// command
		private String d_id;	// target device id
		private String d_type;	// target device type
		private String s_type;	
		private String auth; 	//"auth":"认证信息"
		private String t_stmp;  //时间戳 
		private String pow_off;

		public String getD_cmd() {			
			if(d_cmd == null) {
				d_cmd = "";
			}
			
			return d_cmd;
		}

		public void setD_cmd(String d_cmd) {
			this.d_cmd = d_cmd;
		}

		public String getD_id() {			
			if(d_id == null) {
				d_id = "";
			}
			
			return d_id;
		}

		/**
		 * The parameter name differs from the field, but its value is assigned to d_id, which
		 * getD_id returns.
		 */
		public void setD_id(String d_did) {
			this.d_id = d_did;
		}

		public String getD_type() {
			if(d_type == null) {
				d_type = "";
			}
			
			return d_type;
		}

		public void setD_type(String d_type) {
			this.d_type = d_type;
		}


		public String getS_type() {
			if(s_type == null) {
				s_type = "";
			}
			return s_type;
		}

		public void setS_type(String s_type) {
			this.s_type = s_type;
		}

		public String getAuth() {			
			if(auth == null) {
				auth = "";
			}
			
			return auth;
		}

		public void setAuth(String auth) {
			this.auth = auth;
		}

		public String getT_stmp() {			
			if(t_stmp == null) {
				t_stmp = "";
			}
			
			return t_stmp;
		}

		public void setT_stmp(String t_stmp) {
			this.t_stmp = t_stmp;
		}

		public String getPow_off() {
			
			if(pow_off == null) {
				pow_off = "";
			}
			
			return pow_off;
		}

		public void setPow_off(String pow_off) {
			this.pow_off = pow_off;
		}
	
}
