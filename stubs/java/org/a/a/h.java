package org.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ksoap2 SOAP object (org.a.a.h), written from the app's caller
 * request/WebServiceCaller: an element named by namespace and name holding named properties,
 * b(name, value) adds one, a_(index) reads one. Serialised and filled by the envelope j.
 */
public class h {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public h(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public h b(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object a_(int index) {
		return values.get(index);
	}
}
