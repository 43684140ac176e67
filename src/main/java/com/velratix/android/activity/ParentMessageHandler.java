/*
 * Turns ParentActivity's message codes into UI actions. Code 3 routes a finished request to
 * session expiry or to the response callbacks. Codes 4 and 5 hide the network loading view. Code 2
 * shows an error alert and dismisses the progress dialog, and code 6 only dismisses it.
 */
package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;

import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppLog;

class ParentMessageHandler extends Handler{

	final ParentActivity activity;
	ParentMessageHandler(ParentActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			return;
		// What 3 carries a finished request. Status -13 or -14 (session expired) goes to
		// onSessionExpired and skips the response callback; otherwise onResponse runs only if
		// handleResponse accepts the request.
		case 3:
			BaseRequest request = (BaseRequest)msg.obj;
			// A null request object is dropped without any callback.
			if (request == null) {
				break;
			}
			AppLog.debug("ParentActivity--->url: " + request.getMethodName() + ",m_requestTag: " + request.getMode());
			String statusCode = request.getStatusCode();
			if ("-13".equals(statusCode) || "-14".equals(statusCode)) {
				activity.onSessionExpired(request);
				break;
			}
			if (activity.handleResponse(request)) {
				activity.onResponse(request);
			}
			break;
		case 4:
			activity.showNetLoading(false);
			break;
		case 5:
			activity.showNetLoading(false);
			break;
		case 2:
			// Wrapping the alert means a failure to show it still lets dismissProgress run.
			try{
				activity.showAlertOk("请求异常，请重试！");
			}catch(Exception e){
				e.printStackTrace();
			}
			activity.dismissProgress();
			break;
		case 6:
			activity.dismissProgress();
			break;
		}
	}
	
	
}
