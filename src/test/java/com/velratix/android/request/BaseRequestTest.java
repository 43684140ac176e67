/*
 * Checks how BaseRequest reads the status code and message from a reply body. The caller is
 * replaced by one that returns a fixed body, so no call is made.
 */
package com.velratix.android.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Status code and message of a reply, read from its body. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	private static BaseRequest replied(final String body) {
		BaseRequest request = new BaseRequest();
		request.caller = new WebServiceCaller() {
			@Override
			public String getResult() {
				return body;
			}
		};
		return request;
	}

	@Test
	public void statusAndMessageOfObjectArrayAndBrokenBodies() {
		BaseRequest object = replied("{\"statusCode\":\"-209\",\"message\":\"车辆信息有误\"}");
		assertEquals("-209", object.getStatusCode());
		assertEquals("车辆信息有误", object.getMessage());

		BaseRequest array = replied("[{\"statusCode\":\"0\",\"message\":\"成功\"},{\"statusCode\":\"1\"}]");
		// For an array body, the first element supplies both the status and the message.
		assertEquals("0", array.getStatusCode());
		assertEquals("成功", array.getMessage());

		BaseRequest noStatus = replied("{\"message\":\"\"}");
		// A missing status reads as -101. An empty body or an empty array also gives -101,
		// together with an empty message.
		assertEquals("-101", noStatus.getStatusCode());

		for (String broken : new String[] { "", "[]" }) {
			assertEquals(broken, "-101", replied(broken).getStatusCode());
			assertEquals(broken, "", replied(broken).getMessage());
		}
	}
}
