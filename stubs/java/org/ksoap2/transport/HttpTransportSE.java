package org.ksoap2.transport;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the ksoap2 HTTP transport (org.ksoap2.transport.HttpTransportSE), written from
 * the app's caller request/WebServiceCaller: call(soapAction, envelope) POSTs the envelope's
 * request to the URL as SOAP 1.1 over HttpURLConnection, with the given connect and read timeout,
 * and reads the reply into the envelope. A SOAP fault or an HTTP error status is thrown. With
 * debug set the request and the status are logged.
 */
public class HttpTransportSE {
	private final String url;
	private final int timeout;
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			if (debug) {
				// With debug set ksoap2 keeps requestDump and responseDump and logs nothing; this
				// stub only logs.
				Log.d("soap", url + " " + status + " <- " + new String(request, "UTF-8"));
			}
			if (status < 400) {
				InputStream in = connection.getInputStream();
				envelope.parse(in);
				in.close();
				return;
			}
			// An error reply that carries a SOAP fault is thrown as that fault.
			InputStream error = connection.getErrorStream();
			if (error != null) {
				try {
					envelope.parse(error);
				} catch (XmlPullParserException e) {
					// not a SOAP reply: the HTTP status below says what went wrong
				}
			}
			throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
		} finally {
			connection.disconnect();
		}
	}
}
