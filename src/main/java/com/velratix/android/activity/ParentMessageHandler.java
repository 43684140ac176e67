package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;

import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppLog;

/**
 * Routes worker messages back to the activity on the handler's thread.
 */
class ParentMessageHandler extends Handler{

	final ParentActivity activity;
	ParentMessageHandler(ParentActivity paramParentActivity) {
		activity = paramParentActivity;
	}

	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			return;
		// What 3 carries a finished request. Status -13 or -14 clears the login state and skips
		// the response callback; otherwise onResponse runs only if the request passes isRequestOk.
		case 3:
			BaseRequest request;
			request = (BaseRequest)paramMessage.obj;
			if (request == null) {
				break;
			}
			AppLog.d("ParentActivity--->url: " + request.getMethodName() + ",m_requestTag: " + request.getMode());
			String statusCode = request.getStatusCode();
			if ("-13".equals(statusCode) || "-14".equals(statusCode)) {
				activity.clearLoginState();
				break;
			}
			if (activity.isRequestOk(request)) {
				activity.onResponse(request);
			}
			break;
		case 4:
			activity.showNetLoading(false);
			break;
		case 5:
			activity.showNetLoading(false);
			break;
		// What 2 shows a retry alert; a failing alert is logged so the progress dialog is still
		// dismissed.
		case 2:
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
