package com.velratix.android.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velratix.android.application.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs in a new application, so whichever test runs second also checks that
 * BizCardPrefs writes to the current application's store rather than to the last one's.
 */
@RunWith(RobolectricTestRunner.class)
public class BizCardPrefsTest {

	/**
	 * Reads the store directly by application name, bypassing BizCardPrefs.
	 */
	private static SharedPreferences appStore() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppApplication.appName,
				Context.MODE_PRIVATE);
	}

	@Test
	public void separatePutsAreKeptUntilOneCommit() {
		// Separate getEditor() calls add to one pending edit. Nothing reaches the store before a
		// commit.
		BizCardPrefs.getEditor().putString("city_code", "310100");
		BizCardPrefs.getEditor().putBoolean("new_car_checked", true);
		assertEquals("", appStore().getString("city_code", ""));

		// Committing through a later getEditor() call writes both earlier puts.
		BizCardPrefs.getEditor().commit();
		assertEquals("310100", appStore().getString("city_code", ""));
		assertTrue(appStore().getBoolean("new_car_checked", false));
	}

	@Test
	public void aCommitReachesTheCurrentApplicationsStore() {
		// Commits in one chain, so the value must land in the current application's store.
		BizCardPrefs.getEditor().putString("city_name", "上海市").commit();
		assertEquals("上海市", appStore().getString("city_name", ""));
	}
}
