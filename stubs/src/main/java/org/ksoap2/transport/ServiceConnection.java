/*
 * Stand-in for the ksoap2 library (org.ksoap2.transport.ServiceConnection), which no registry here
 * serves: the early seven-method form that the app's EAServiceConnectionSE implements.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {

	void connect() throws IOException;

	void disconnect() throws IOException;

	void setRequestProperty(String name, String value);

	void setRequestMethod(String requestMethod) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	InputStream getErrorStream();
}
