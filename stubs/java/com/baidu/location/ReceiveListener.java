package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's ReceiveListener, written from the app's caller
 * tool/LocationReceiveListener: gets each location result as JSON text.
 */
public interface ReceiveListener {
	void onReceive(String json);
}
