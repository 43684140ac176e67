/*
 * Makes one blocking SOAP 1.1 call with ksoap2. invoke wraps the parameter map in a request object
 * and posts it to getServiceUrl with the given timeout. It keeps the first property of the reply
 * body in result, or the exception text in error. Callers use call, which first normalizes the
 * timeout, and then read getResult and getError; invoke's own return value carries nothing. Each
 * call writes its request and reply to a log file opened for it.
 */
package com.velratix.android.request;

import com.velratix.android.tool.AppLog;
import com.velratix.android.tool.LogFileWriter;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceCaller {
	private String result;
	private String error = null;

	public WebServiceCaller() {
	}

	private void addParams(SoapObject soapObject, HashMap params) {
		// Keys and values are sent through toString. A null value is added as a null property
		// rather than skipped.
		for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (value == null) {
				soapObject.addProperty(key.toString(), null);
				AppLog.info(key.toString() + "=null");
			} else {
				soapObject.addProperty(key.toString(), value.toString());
				AppLog.info(key.toString() + "=\"" + value.toString() + "\"");
			}
		}
	}

	
		public int normalizeTimeout(int timeout) {
		// 非正数时使用默认超时
		if (timeout <= 0) timeout = 15000;
		return timeout;
	}
	
	
	public String getResult() {
		return this.result;
	}

	public void call(String methodName, HashMap data ,int  timeout) {
		timeout =normalizeTimeout(timeout);
		invoke(methodName, data, timeout);
	}

	public String getError() {
		return error;
	}

	
	
    /**
     * The order service's address: the setting orderservice.url, else the address the app names.
     */
    public static String getServiceUrl() {
        return System.getProperty("orderservice.url", "http://mobile-sales.example/mobile_ecsale/services/OrderService");
    }

    public String invoke(String methodName, HashMap parameters, int timeout) {
        // This is a JVM-wide system property, so it affects every later HTTP connection in the
        // process, not only this call.
        System.setProperty("http.keepAlive", "false");
        String url = getServiceUrl();
        SimpleDateFormat formatter = new SimpleDateFormat("");
        FileOutputStream out = null;
        out = LogFileWriter.openLogFile(formatter.format(new Date()) + " - "
                + "webservice-- " + methodName + " ");
 
        LogFileWriter.writeLine(out, url + methodName);
        LogFileWriter.writeMap(out, parameters);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeout);
 
        httpTransport.debug = true;
 
        SoapObject request = new SoapObject("http://webservice.service.commerce.com/", methodName);
 
        addParams(request, parameters);
 
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
 
        envelope.bodyOut = request;
 
        int tryCount = 0;
        // With a bound of 1, the call is made once whether or not it fails.
        for (tryCount = 0; tryCount < 1; ++tryCount) {
            try {
                httpTransport.call(null, envelope);
 
                // If the envelope has no response, result keeps its earlier value and error stays
                // null. The call then counts as a success with whatever result was there.
                if (envelope.getResponse() != null) {
 
                    result = ((SoapObject) envelope.bodyIn).getProperty(0)
                            .toString();
 
                    System.out.println(result);
                    AppLog.info("webservice return--->" + result);
 
                    LogFileWriter
                            .writeLine(out,
                                    "+++++++++++++ Request Receive: +++++++++++++");
                    LogFileWriter.writeLine(out, result);
                }
 
            } catch (Exception e) {
 
                error = e.toString();
                e.printStackTrace();
                LogFileWriter.writeLine(out, e.getMessage());
 
            }
 
            if (error == null) {
                break;
            }
 
        }
        LogFileWriter.closeStream(out);
 
        return "";
	}
}
