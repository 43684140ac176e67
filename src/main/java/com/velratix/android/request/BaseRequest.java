/*
 * Runs one SOAP web-service call off the calling thread and lets the caller read the reply
 * afterwards. send or sendWithTimeout stores the method, parameters, timeout and handler, then
 * starts a RequestThread. That thread fills caller and posts the outcome to the handler, with this
 * request as the message object. The getters parse the stored reply, which may be a JSON object or
 * an array whose first element is the object.
 */
package com.velratix.android.request;

import android.os.Handler;
import android.text.TextUtils;

import com.velratix.android.tool.AppLog;
import com.velratix.android.tool.SafeJsonObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

	/**
	 * Read by RequestThread to decide whether a second message follows the first success message.
	 */
	boolean notifySuccess = true;
	
	/**
	 * Set only by RequestThread, so getResult and getRawResponse need the handler's message first.
	 * Only getError tolerates a null caller.
	 */
	WebServiceCaller caller;
	String methodName;
	HashMap params;
     int timeout;
	Handler handler;
	Object sender;
	private int mode;
	private HashMap extras;

	public String getResult() {
		 
		return caller.getResult();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void send(Handler handler, String methodName, HashMap params) {
		sendWithTimeout(handler, methodName, params, 15000);
	}

	public void sendWithTimeout(Handler handler, String methodName, HashMap params,int timeout) {
		this.handler = handler;
		this.methodName = methodName;
		this.params = params;
		this.timeout=timeout;
		this.sender=this;
		new RequestThread(this).start();
		// 记录请求日志
		JSONObject jsonParams=new JSONObject(this.params);
		String logStr="methodName: "+methodName + " ," +"data " + jsonParams.toString();
		AppLog.logWithTag("NBRequest request:", logStr);
	}

	public void setExtras(HashMap hashMap) {
		this.extras = hashMap;
	}
	

	 public void setNotifySuccess(boolean on){
		 this.notifySuccess=on;
	 }
	 public String getStatusCode() {
			String statusCode = "";
			// If the object parse throws JSONException, the array parse below is tried. Any other
			// failure, or an object without a statusCode, gives -101; for example {"message":"x"}
			// gives -101.
			try {
				JSONObject jsonObject = new SafeJsonObject(getRawResponse());
				statusCode = "";
				try {
					statusCode = jsonObject.getString("statusCode");
				} catch (JSONException e) {
				} catch(NullPointerException e){
				}
				return TextUtils.isEmpty(statusCode)?"-101":statusCode;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				return "-101";
			}
			// 不是 JSON 对象时，按数组解析并取第一个元素
			try {
				JSONArray jsonArray = new JSONArray(getRawResponse());
				JSONObject jsonObject = new SafeJsonObject(jsonArray.optString(0));
				statusCode = "";
				try {
					statusCode = jsonObject.getString("statusCode");
				} catch (JSONException e) {
				} catch(NullPointerException e){}
			} catch (JSONException e) {
				e.printStackTrace();
				statusCode = "";
			} catch (Throwable e) {
				statusCode = "";
			}
			try {
				if (TextUtils.isEmpty(statusCode)) {
					statusCode = "";
				}
			} catch (Throwable e) {}
			return TextUtils.isEmpty(statusCode)?"-101":statusCode;
		}

	public String getMessage() {
		String jsonMsg = "";
		// Uses the same two-step parse as getStatusCode: the message comes from the object, else
		// from the array's first element. A failure other than JSONException in the object step
		// returns the empty message at once.
		try {
			JSONObject jsonObject =  new SafeJsonObject(getRawResponse());
			if (jsonObject == null) {
				jsonMsg = "";
			} else {
				jsonMsg = jsonObject.optString("message");
			}
			return jsonMsg;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			return jsonMsg;
		}
		try {
			JSONArray jsonArray = new JSONArray(getRawResponse());
			JSONObject jsonObject = new SafeJsonObject(jsonArray.optString(0));
			if (jsonObject == null) {
				jsonMsg = "";
			} else {
				jsonMsg = jsonObject.optString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return jsonMsg;
	}
	
	
	/**
	 * A null result is mapped to an empty string so the parsers receive text rather than null.
	 */
	public String getRawResponse(){
		return caller.getResult()==null?"":caller.getResult();
	}

	public String getError() {
		return caller == null ? null : caller.getError();
	}
 
	public HashMap getExtras() {
		return this.extras;
	}

	public int getMode() {
		return this.mode;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public HashMap getParams() {
		return this.params;
	}

	
}
