/*
 * Stand-in for the ksoap2 library (org.ksoap2.serialization.SoapObject), which no registry here
 * serves. Written from the app's calls: an element of a SOAP body with its named properties (the
 * arguments of a request, the values of a reply) and attributes.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoapObject {

	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	/** Value of the first property of that name; a RuntimeException if there is none. */
	public Object getProperty(String name) {
		for (PropertyInfo p : properties) {
			if (name.equals(p.name)) {
				return p.value;
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public void addAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/** Null if the attribute is not set. */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
