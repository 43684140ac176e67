/*
 * Performs a request's SOAP call on its own thread, with a fresh WebServiceCaller stored in the
 * request. On success it posts message 3, then message 6 unless notifySuccess is off. An
 * exception, including one built from getError, posts message 2 instead. Every message carries
 * request.sender.
 */
package com.velratix.android.request;

import android.util.Log;

class RequestThread extends Thread {
	  final  BaseRequest request;

	RequestThread(final BaseRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void run() {
		try {
			this.request.caller = new WebServiceCaller();
			this.request.caller.call(this.request.methodName, this.request.params, request.timeout);
			if (this.request.caller.getError() != null) {
				throw new Exception(this.request.caller.getError());
			}
			this.request.handler.sendMessage(this.request.handler.obtainMessage(3, this.request.sender));
			if (this.request.notifySuccess){
				this.request.handler.sendMessage(this.request.handler.obtainMessage(6, this.request.sender));
			}
		} catch (Exception e) {
			Log.i("TAG", "");
			this.request.handler.sendMessage(this.request.handler.obtainMessage(2, this.request.sender));
			e.printStackTrace();
		}
	}
}
