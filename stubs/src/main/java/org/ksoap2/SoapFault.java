/*
 * Stand-in for the ksoap2 library (org.ksoap2.SoapFault), which no registry here serves. Written
 * from the app's calls: the fault a reply's body holds, left in the envelope's bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	/**
	 * Message only; ksoap2's SoapFault has faultcode, faultstring and detail fields.
	 */
	public SoapFault(String faultString) {
		super(faultString);
	}
}
