package org.ksoap2.serialization;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the ksoap2 SOAP 1.1 serialisation envelope
 * (org.ksoap2.serialization.SoapSerializationEnvelope), written from the app's caller
 * request/WebServiceCaller: bodyOut is the request object sent, bodyIn the response object read
 * back, getResponse() the response's first property (null when there is none). Only SOAP 1.1
 * (VER11) is spoken.
 */
public class SoapSerializationEnvelope {
	public static final int VER11 = 110;

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	/**
	 * The version is ignored here; ksoap2 keeps it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.values.isEmpty() ? null : body.getProperty(0);
	}

	/** The request envelope: one xsd:string element per property, i:null for a null value. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"").append(ENV).append("\">")
				.append("<v:Header /><v:Body>")
				.append("<n0:").append(request.name).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(TextUtils.htmlEncode(request.namespace)).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			String key = request.names.get(i);
			Object value = request.values.get(i);
			if (value == null) {
				xml.append('<').append(key).append(" i:null=\"true\" />");
			} else {
				xml.append('<').append(key).append(" i:type=\"d:string\">")
						.append(TextUtils.htmlEncode(value.toString()))
						.append("</").append(key).append('>');
			}
		}
		xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads a response envelope into bodyIn: the first element inside Body, with the text of each of
	 * its child elements as a property. A Fault inside Body is thrown.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
					&& ENV.equals(parser.getNamespace())) {
				parser.nextTag();
				SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
				int depth = parser.getDepth();
				while (parser.nextTag() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
					// Kept as a plain String; ksoap2 gives a SoapPrimitive.
					body.addProperty(parser.getName(), parser.nextText());
				}
				if ("Fault".equals(body.name) && ENV.equals(body.namespace)) {
					int index = body.names.indexOf("faultstring");
					// A fault is a plain IOException here; ksoap2 throws SoapFault.
					throw new IOException("SOAP fault: " + (index < 0 ? "" : body.values.get(index)));
				}
				bodyIn = body;
				return;
			}
		}
		throw new XmlPullParserException("SOAP response without Body");
	}
}
