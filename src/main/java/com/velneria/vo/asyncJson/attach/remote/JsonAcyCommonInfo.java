/*
 * Extends JsonAcyBaseInfo with seven more strings and inherits the base fields together with their
 * empty-string getters. remote and the three p_ fields follow the same rule, so a null read
 * becomes a stored empty string.
 */
package com.velneria.vo.asyncJson.attach.remote;

public class JsonAcyCommonInfo extends JsonAcyBaseInfo {

		private static final long serialVersionUID = 1L;
		
		private String remote;
		private String p_attr;
		private String p_index;
		private String p_sum;
		private String study;
		private String ir_k;
		private String ir_b;
		

		public String getRemote() {			
			if(remote == null) {
				remote = "";
			}
			
			return remote;
		}

		public void setRemote(String remote) {
			this.remote = remote;
		}
		
		public String getP_attr() {			
			if(p_attr == null) {
				p_attr = "";
			}
			
			return p_attr;
		}

		public void setP_attr(String p_attr) {
			this.p_attr = p_attr;
		}

		public String getP_index() {			
			if(p_index == null) {
				p_index = "";
			}
			
			return p_index;
		}

		public void setP_index(String p_index) {
			this.p_index = p_index;
		}

		public String getP_sum() {			
			if(p_sum == null) {
				p_sum = "";
			}
			
			return p_sum;
		}

		public void setP_sum(String p_sum) {
			this.p_sum = p_sum;
		}

		/**
		 * From here on the getters have no default: study, ir_k and ir_b are returned as stored
		 * and read as null when unset.
		 */
		public String getStudy() {
			return study;
		}

		public void setStudy(String study) {
			this.study = study;
		}

		public String getIr_k() {
			return ir_k;
		}

		public void setIr_k(String ir_k) {
			this.ir_k = ir_k;
		}

		public String getIr_b() {
			return ir_b;
		}

		public void setIr_b(String ir_b) {
			this.ir_b = ir_b;
		}
		
		
		
}
