/*
 * Wraps the single Callback instance passed to its constructor.
 */
package com.velratix.android.callback;

public class ListenerHolder{
	
	private Callback listener;
	
	public ListenerHolder(Callback callback) {
		
		listener = callback;
		
	}
}
