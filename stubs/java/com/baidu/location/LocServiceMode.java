package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocServiceMode, written from the app's caller
 * tool/LocationHelper, which asks for immediate answers (the only way the stand-in answers).
 */
public enum LocServiceMode {
	Immediat
}
