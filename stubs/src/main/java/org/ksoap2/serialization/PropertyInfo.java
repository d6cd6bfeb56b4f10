/*
 * Stand-in for the ksoap2 library (org.ksoap2.serialization.PropertyInfo), which no registry here
 * serves. Written from the app's calls: one named argument of a SOAP call.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	String name;
	Object value;
	/** The Java class of the value; String is written as xsd:string. */
	Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
