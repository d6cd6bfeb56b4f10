/*
 * Common base type for acy payloads; its constructor writes a line to standard output on every
 * construction, subclasses included.
 */
package com.velneria.vo.asyncJson.attach.remote;

import java.io.Serializable;

public class JsonAcyInterface implements Serializable{

	private static final long serialVersionUID = 1L;

	public JsonAcyInterface() {
		System.out.println("do nothing");
	}
	
}
