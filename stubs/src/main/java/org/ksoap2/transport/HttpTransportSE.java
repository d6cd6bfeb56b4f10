/*
 * Stand-in for the ksoap2 library (org.ksoap2.transport.HttpTransportSE), which no registry here
 * serves. Written from the app's calls: posts the envelope to the URL through the connection the
 * subclass gives (the app's EAHttpTransport) and parses the reply, or the error body of an HTTP
 * error, into the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HttpTransportSE {

	protected String url;
	/** Set by the app; this stand-in keeps no request/response dumps. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Abstract in this stub; in ksoap2 this method is concrete and returns a ServiceConnectionSE
	 * for the URL.
	 */
	protected abstract ServiceConnection getServiceConnection() throws IOException;

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write();
		ServiceConnection connection = getServiceConnection();
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestMethod("POST");
		connection.connect();
		OutputStream os = connection.openOutputStream();
		os.write(request);
		os.close();
		InputStream is;
		try {
			is = connection.openInputStream();
		} catch (IOException e) {
			// A SOAP fault comes with HTTP 500; its body says why.
			is = connection.getErrorStream();
			if (is == null) {
				connection.disconnect();
				throw e;
			}
		}
		try {
			envelope.parse(is);
		} finally {
			is.close();
		}
	}
}
