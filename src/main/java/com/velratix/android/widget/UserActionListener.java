package com.velratix.android.widget;

/**
 * Told when the user touches a GuideGallery.
 */
public interface UserActionListener {
	/**
	 * Called for every touch event, so several times within one gesture.
	 */
	void onUserAction();
}
