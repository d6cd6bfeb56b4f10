/*
 * Stand-in for the ksoap2 library (org.ksoap2.SoapEnvelope), which no registry here serves.
 * Written from the app's calls: the SOAP 1.1 envelope of one call, with the request body the app
 * sets and the reply body the transport parses.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {

	/** SOAP 1.1, the only version here. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** Body of the reply, set by parse. */
	public Object bodyIn;
	/** Body of the request. */
	public Object bodyOut;
	/** Written as the envelope's soap:encodingStyle attribute when set. */
	public String encodingStyle;
	/** Namespace of the SOAP encoding, bound to the prefix "c". */
	public String enc = "http://schemas.xmlsoap.org/soap/encoding/";

	/**
	 * The version is ignored and the envelope is always SOAP 1.1, where ksoap2 switches namespaces
	 * for VER12.
	 */
	public SoapEnvelope(int version) {
	}

	/** The request document, UTF-8. */
	public abstract byte[] write() throws IOException;

	/** Reads the reply document into bodyIn; a SOAP fault is left there as a SoapFault. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
