/*
 * Reports page-entry and page-exit events for activities. pageIn and pageOut each resolve a page
 * name with getPageName, falling back to the activity's simple class name when that is null, make
 * sure the name begins with the prefix "130203", and pass it to trackEvent as a "pagein" or
 * "pageout" event.
 */
package com.velratix.android.tool;

import android.app.Activity;

import java.util.HashMap;

public class PageTracker {
	private static HashMap pageMap = new HashMap();

	public static void pageIn(Activity activity) {
		if (activity == null) {
			return;
		}
		String page = getPageName(activity);

		if (page == null) {
			page = activity.getClass().getSimpleName();
		}

		if (page.startsWith("130203")) {
			trackEvent("pagein", page);
		} else {
			trackEvent("pagein", "130203" + page);
		}

	}

	public static void trackEvent(String event, String page) {
	}

	public static void pageOut(Activity activity) {
		if (activity == null) {
			return;
		}
		String page = getPageName(activity);
		if (page == null) {
			page = activity.getClass().getSimpleName();
		}
		if (page.startsWith("130203")) {
			trackEvent("pageout", page);
		} else {
			trackEvent("pageout", "130203" + page);
		}
	}

	public static String getPageName(Activity activity) {
		String className = activity.getClass().getSimpleName();
		String strPage = (String) pageMap.get(className);
		return "";
	}

}
