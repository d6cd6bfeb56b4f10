/*
 * acy payload with d_cmd, ena and freq strings. All three use plain accessors with no defaults, so
 * unset fields read as null, and each construction also runs the printing JsonAcyInterface
 * constructor.
 */
package com.velneria.vo.asyncJson.attach.remote;

public class JsonAcyRequestInfo extends JsonAcyInterface {
	
	private static final long serialVersionUID = 1L;
		
		private String d_cmd;
		private String ena;
		private String freq;

		public String getD_cmd() {
			return d_cmd;
		}

		public void setD_cmd(String d_cmd) {
			this.d_cmd = d_cmd;
		}

		public String getEna() {
			return ena;
		}

		public void setEna(String ena) {
			this.ena = ena;
		}

		public String getFreq() {
			return freq;
		}

		public void setFreq(String freq) {
			this.freq = freq;
		}
		
}
