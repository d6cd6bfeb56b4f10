/*
 * Stand-in for the ksoap2 library (org.ksoap2.serialization.SoapSerializationEnvelope), which no
 * registry here serves. Written from the app's calls: writes the SoapObject of a request as a
 * SOAP 1.1 envelope and reads the reply's body element into a SoapObject whose properties are the
 * texts of its child elements.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * write builds the whole request as one string with the i, d, c and v prefixes, an empty Header
 * and the method element holding one child per PropertyInfo; a null value is written as i:nil.
 * parse walks the reply with a namespace-aware pull parser and skips any header elements. A Fault
 * becomes a SoapFault. Otherwise each child element of the body's first element becomes a String
 * property.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style: the method element in the default namespace, which its arguments inherit. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	public byte[] write() throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(escape(enc)).append("\" xmlns:v=\"").append(ENV).append('"');
		if (encodingStyle != null) {
			sb.append(" v:encodingStyle=\"").append(escape(encodingStyle)).append('"');
		}
		sb.append("><v:Header /><v:Body>");
		String tag = dotNet ? body.name : "n0:" + body.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.namespace)).append("\">");
		for (PropertyInfo p : body.properties) {
			sb.append('<').append(p.name);
			if (p.type == String.class) {
				sb.append(" i:type=\"d:string\"");
			}
			if (p.value == null) {
				sb.append(" i:nil=\"true\" />");
			} else {
				sb.append('>').append(escape(p.value.toString())).append("</").append(p.name).append('>');
			}
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	@Override
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
			skip(p);
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		p.nextTag();
		if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
			String faultString = "SOAP fault";
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if ("faultstring".equals(p.getName())) {
					faultString = p.nextText();
				} else {
					skip(p);
				}
			}
			bodyIn = new SoapFault(faultString);
			return;
		}
		SoapObject result = new SoapObject(p.getNamespace(), p.getName());
		while (p.nextTag() == XmlPullParser.START_TAG) {
			PropertyInfo property = new PropertyInfo();
			property.setName(p.getName());
			// A child that holds elements makes nextText throw, where ksoap2 would read it into a
			// nested SoapObject.
			property.setValue(p.nextText());
			result.addProperty(property);
		}
		bodyIn = result;
	}

	/** From a start tag to past its end tag. */
	private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
