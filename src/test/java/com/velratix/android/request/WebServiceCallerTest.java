/*
 * Sends a BaseRequest over real HTTP to a JDK HttpServer on a loopback port, pointing the client
 * at it through the orderservice.url system property. The server records each posted body and
 * answers with a fixed SOAP envelope. The handler records each message's what, and send waits
 * until the first one arrives. tearDown clears the property and stops the server so the next test
 * starts unset.
 */
package com.velratix.android.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velratix.android.AppTestSupport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request sent through BaseRequest and WebServiceCaller over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceCallerTest {
	/**
	 * The context path the server answers on; it is also appended to the URL given to the client.
	 */
	private static final String PATH = "/mobile_ecsale/services/OrderService";

	private HttpServer server;
	/**
	 * Keeps the message codes in the order they arrive.
	 */
	private final List<Integer> whats = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			whats.add(msg.what);
		}
	};

	@After
	public void tearDown() {
		System.clearProperty("orderservice.url");
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves every POST with the given body; returns what was posted. */
	private StringBuilder serve(final String reply) throws Exception {
		final StringBuilder posted = new StringBuilder();
		// Port 0 lets the system choose a free port, which getAddress reads back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The request body is read before the reply is written, so the posted text is
				// complete when the test checks it.
				posted.append(read(exchange.getRequestBody()));
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
				// The length is the UTF-8 byte count, not the character count, because the reply
				// holds Chinese text.
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		System.setProperty("orderservice.url",
				"http://127.0.0.1:" + server.getAddress().getPort() + PATH);
		return posted;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The loop ends when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static String envelope(String body) {
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	private BaseRequest send(String method, HashMap params) throws Exception {
		BaseRequest request = new BaseRequest();
		request.send(handler, method, params);
		// Returns on the first message, whatever its what is.
		AppTestSupport.waitFor(method, () -> !whats.isEmpty());
		return request;
	}

	@Test
	public void replyBodyIsReadBackFromTheSoapResponse() throws Exception {
		String json = "[{\"statusCode\":\"0\",\"cityName\":\"上海市\"}]";
		StringBuilder posted = serve(envelope(
				"<ns2:getCitiesResponse xmlns:ns2=\"http://webservice.service.commerce.com/\">"
						+ "<return>" + json + "</return></ns2:getCitiesResponse>"));
		HashMap params = new HashMap();
		// The value contains &, < and >, so the test can check that they are escaped in the posted
		// XML.
		params.put("cityName", "上海 & <浦东>");

		BaseRequest request = send("getCities", params);

		// 3 is the what for a reply that arrived, while the failed call in the other test sends 2.
		assertEquals(3, (int) whats.get(0));
		assertEquals(json, request.getRawResponse());
		assertEquals(null, request.getError());
		// The post must carry the value escaped as XML entities inside the cityName element.
		assertTrue(posted.toString(), posted.indexOf(">上海 &amp; &lt;浦东&gt;</cityName>") > 0);
	}

	@Test
	public void failedCallKeepsTheErrorAndSendsTheRetryMessage() throws Exception {
		// Nothing listens on a port just given back.
		ServerSocket socket = new ServerSocket(0);
		// The port comes from a closed socket, so nothing listens there and the connection is
		// refused.
		socket.close();
		System.setProperty("orderservice.url", "http://127.0.0.1:" + socket.getLocalPort() + PATH);
		BaseRequest unreachable = send("getCities", new HashMap());
		assertEquals(2, (int) whats.get(0));
		assertNotNull(unreachable.getError());
		// After the failure the raw response is empty rather than null.
		assertEquals("", unreachable.getRawResponse());
	}
}
