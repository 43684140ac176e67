package com.velratix.android.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velratix.android.tool.BizCardPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city list request: cached city lists, refreshed when the server asks for it. */
@RunWith(RobolectricTestRunner.class)
public class CachedCityRequestTest {
	/**
	 * The first element carries the status; the cities follow.
	 */
	private static final String CITIES = "[{\"statusCode\":\"0\"},{\"cityName\":\"上海市\",\"cityCode\":\"310100\"}]";

	private static CachedCityRequest replied(final String body) {
		CachedCityRequest request = new CachedCityRequest();
		request.caller = new WebServiceCaller() {
			@Override
			public String getResult() {
				return body;
			}
		};
		return request;
	}

	@Test
	public void servesTheCachedListAndRefreshesWhenForced() {
		// An error reply is passed on but not kept.
		CachedCityRequest failed = replied("{\"statusCode\":\"-1\",\"message\":\"系统繁忙\"}");
		assertEquals("-1", failed.getStatusCode());
		// An empty cache key depends on each test starting with a new store.
		assertEquals("", BizCardPrefs.getPrefs().getString("city_list_cache", ""));
		// So is one in a list.
		CachedCityRequest busy = replied("[{\"statusCode\":\"-1\",\"message\":\"系统繁忙\"}]");
		assertEquals("-1", busy.getStatusCode());
		assertEquals("系统繁忙", busy.getMessage());
		assertEquals("", BizCardPrefs.getPrefs().getString("city_list_cache", ""));

		// A list is cached, and its request still reads its own reply.
		CachedCityRequest fresh = replied(CITIES);
		assertEquals(CITIES, fresh.getRawResponse());
		assertEquals(CITIES, fresh.getResult());

		// With a cached list nothing is sent: the handler hears at once, and the cache answers.
		final List<Integer> whats = new ArrayList<Integer>();
		CachedCityRequest cached = new CachedCityRequest();
		cached.send(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		}, "getCities", new HashMap());
		shadowOf(Looper.getMainLooper()).idle();
		// 3 then 6 reach the handler with no network call made.
		assertEquals("[3, 6]", whats.toString());
		assertEquals("0", cached.getStatusCode());
		assertEquals(CITIES, cached.getRawResponse());

		// Forced, the reply is read again and replaces the cache.
		BizCardPrefs.getEditor().putString("update_cityList", "1").commit();
		String newer = "[{\"statusCode\":\"0\"},{\"cityName\":\"北京市\",\"cityCode\":\"110100\"}]";
		assertEquals(newer, replied(newer).getRawResponse());
		assertEquals(newer, BizCardPrefs.getPrefs().getString("city_list_cache", ""));
	}
}
