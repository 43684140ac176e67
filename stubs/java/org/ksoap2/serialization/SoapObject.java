package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ksoap2 SOAP object (org.ksoap2.serialization.SoapObject), written from the
 * app's caller request/WebServiceCaller: an element named by namespace and name holding named
 * properties, addProperty(name, value) adds one, getProperty(index) reads one. Serialised and
 * filled by the envelope SoapSerializationEnvelope.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}
}
