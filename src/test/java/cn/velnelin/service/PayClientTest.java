/*
 * Drives the pay client's async tasks, HttpTool and JsonImp against two local HTTP servers that
 * are started fresh for every test: a PayServer whose addresses are written into GlobalGetUrl, and
 * a JDK file server whose paths each play one network case. Every task goes through
 * TaskRunner.run, which waits for the task and then for the main looper, so a test reads the
 * listener's result Bundle: "refer" holds a REFER_ code, "body" the reply text and "msg" the error
 * text. createOrder and reportPaid chain the order steps, so later tests start from an order the
 * server really holds.
 */
package cn.velnelin.service;

import static cn.velnelin.service.TaskRunner.bundle;
import static cn.velnelin.service.TaskRunner.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import cn.velnelin.mode.Order_info;
import cn.velnelin.mode.OtherPayInfo;
import cn.velnelin.mode.OtherRequestInfo;
import cn.velnelin.server.PayServer;
import cn.velnelin.util.GlobalGetUrl;
import cn.velnelin.util.HttpTool;
import cn.velnelin.util.JsonImp;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayClientTest {
	/**
	 * 36 distinct bytes, so any slice checked against it also pins down its offset; for example
	 * bytes 10..19 are "abcdefghij".
	 */
	private static final byte[] FILE = "0123456789abcdefghijklmnopqrstuvwxyz".getBytes(StandardCharsets.UTF_8);

	private final Context context = RuntimeEnvironment.getApplication();
	private PayServer payServer;
	private HttpServer files;
	private String filesUrl;
	/**
	 * Counts requests to /cut so that only the first one is truncated; JUnit makes a new instance
	 * per test, so each test starts again at 0.
	 */
	private int cuts;

	@Before
	public void startServers() throws Exception {
		// Port 0 makes PayServer take a free port, and pointGlobalGetUrl then rewrites the static
		// GlobalGetUrl fields, so every task created afterwards talks to this server; this also
		// undoes the create_order overrides of the previous test.
		payServer = new PayServer(0);
		payServer.pointGlobalGetUrl();
		// a file server: /file honours a byte Range, /whole ignores it, /chunked sends no length,
		// /cut breaks off its first answer; /empty and /text answer 200 with no JSON
		files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			byte[] body = path.equals("/text") ? "not json".getBytes(StandardCharsets.UTF_8) : FILE;
			int status = 200;
			if (path.equals("/file") && range != null) {
				// Expects a closed range such as "bytes=10-19", which gives copyOfRange(FILE, 10,
				// 20), ten bytes, answered with 206 Partial Content.
				String[] ends = range.substring("bytes=".length()).split("-");
				body = Arrays.copyOfRange(FILE, Integer.parseInt(ends[0]), Integer.parseInt(ends[1]) + 1);
				status = 206;
			} else if (!path.matches("/(file|whole|chunked|cut|text)")) {
				body = new byte[0];
				status = path.equals("/empty") ? 200 : 404;
			}
			// In the JDK HttpServer a length of 0 means chunked encoding with no Content-Length,
			// and -1 means no body at all; otherwise the exact byte count is announced.
			exchange.sendResponseHeaders(status, path.equals("/chunked") ? 0 : body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				// On the first /cut request cuts++ is still 0, so only 10 of the announced 36
				// bytes are written and the client gets a short body; later requests get all 36.
				out.write(body, 0, path.equals("/cut") && cuts++ == 0 ? 10 : body.length);
			}
		});
		files.start();
		filesUrl = "http://127.0.0.1:" + files.getAddress().getPort();
	}

	@After
	public void stopServers() {
		payServer.stop();
		files.stop(0);
	}

	/**
	 * Fails the calling test right here when order creation fails, so later steps never run with a
	 * missing id.
	 */
	private Order_info createOrder(String product) throws Exception {
		Bundle created = run(l -> new OtherGetOidAsynTask(context, l), bundle("product_id", product));
		assertEquals(OtherBaseAsynTask.REFER_SUCCESS, created.getInt("refer"));
		return JsonImp.toObject(created.getString("body"), Order_info.class);
	}

	private Order_info reportPaid(String orderId) throws Exception {
		OtherRequestInfo paid = new OtherRequestInfo();
		paid.order_id = orderId;
		// Status "1" is the value PayServer turns into "paid"; the whole OtherRequestInfo travels
		// as JSON under req_data.
		paid.status = "1";
		Bundle reported = run(l -> new OtherSendPayResultAsynTask(context, l), bundle("req_data", paid.toJson()));
		assertEquals(OtherBaseAsynTask.REFER_SUCCESS, reported.getInt("refer"));
		return JsonImp.toObject(reported.getString("body"), Order_info.class);
	}

	@Test
	public void createsAnOrderForTheProduct() throws Exception {
		Order_info order = createOrder("diamond20");
		assertEquals("diamond20", order.product_id);
		assertNotNull(order.order_id);
	}

	@Test
	public void getsTheOrdersPayInfo() throws Exception {
		Order_info order = createOrder("diamond65");
		// PayServer fills product_name from the order's product_id, which is why the product
		// passed to createOrder comes back under that field.
		Bundle got = run(l -> new OtherGetOrderAsynTask(context, l), bundle("order_id", order.order_id));
		OtherPayInfo info = JsonImp.toObject(got.getString("body"), OtherPayInfo.class);
		assertEquals(order.order_id, info.order_id);
		assertEquals("diamond65", info.product_name);
	}

	@Test
	public void reportsThePayResult() throws Exception {
		assertEquals("paid", reportPaid(createOrder("unlock1").order_id).status);
	}

	@Test
	public void reportsTheDelivery() throws Exception {
		// The delivery report uses the id taken from the pay reply, so the order has already
		// passed through created and paid.
		String orderId = reportPaid(createOrder("unlock2").order_id).order_id;
		Bundle sent = run(l -> new OtherGetSendNotifyAsynTask(context, l), bundle("order_id", orderId));
		assertEquals("delivered", JsonImp.toObject(sent.getString("body"), Order_info.class).status);
	}

	@Test
	public void serverAndBodyErrorsComeBackAsReferCodes() throws Exception {
		// PayServer answers 404 for an id it never issued; the client turns any non-200 status
		// into REFER_ERROR_SERVER and puts the code in msg.
		Bundle unknown = run(l -> new OtherGetOrderAsynTask(context, l), bundle("order_id", "no-such-order"));
		assertEquals(OtherBaseAsynTask.REFER_ERROR_SERVER, unknown.getInt("refer"));
		assertEquals("http send error code=404", unknown.getString("msg"));

		// A 200 with an empty body gives REFER_ERROR_NULLBODY, while a 200 whose text is not JSON
		// gives REFER_ERROR_DES.
		GlobalGetUrl.create_order = filesUrl + "/empty";
		assertEquals(OtherBaseAsynTask.REFER_ERROR_NULLBODY,
				run(l -> new OtherGetOidAsynTask(context, l), bundle("product_id", "p")).getInt("refer"));
		GlobalGetUrl.create_order = filesUrl + "/text";
		assertEquals(OtherBaseAsynTask.REFER_ERROR_DES,
				run(l -> new OtherGetOidAsynTask(context, l), bundle("product_id", "p")).getInt("refer"));

		// With the file server stopped nothing listens on its port, and the failed connection
		// comes back as REFER_ERROR_SERVER with code 0, because no HTTP status was ever received.
		files.stop(0);
		Bundle unreachable = run(l -> new OtherGetOidAsynTask(context, l), bundle("product_id", "p"));
		assertEquals(OtherBaseAsynTask.REFER_ERROR_SERVER, unreachable.getInt("refer"));
		assertEquals("http send error code=0", unreachable.getString("msg"));

		// Running with no params at all gives REFER_ERROR and "Bundle error" rather than an
		// exception.
		Bundle noBundle = run(l -> new OtherGetSendNotifyAsynTask(context, l));
		assertEquals(OtherBaseAsynTask.REFER_ERROR, noBundle.getInt("refer"));
		assertEquals("Bundle error", noBundle.getString("msg"));
	}

	@Test
	public void taskDownloadsFillCacheFilesAndRanges() throws Exception {
		// The task is never executed; its download methods are called directly on the test thread,
		// so a null listener is enough.
		OtherBaseAsynTask<Bundle, Bundle, Bundle> task = new OtherBaseAsynTask<Bundle, Bundle, Bundle>(context, null);
		Bundle downloaded = task.httpDownload(filesUrl + "/file", null);
		assertEquals(OtherBaseAsynTask.REFER_SUCCESS, downloaded.getInt("refer"));
		assertArrayEquals(FILE, Files.readAllBytes(new File(downloaded.getString("tempFilePath")).toPath()));

		// httpDesDownload reports the byte count under tempFileLength; an empty URL is refused as
		// REFER_ERROR_PARAM before any request is made, and an empty 200 body gives
		// REFER_ERROR_DES.
		Bundle des = task.httpDesDownload(filesUrl + "/file", "apk", "", null, false, null);
		assertEquals(FILE.length, des.getInt("tempFileLength"));
		assertEquals(OtherBaseAsynTask.REFER_ERROR_PARAM,
				task.httpDesDownload("", "apk", "", null, false, null).getInt("refer"));
		assertEquals(OtherBaseAsynTask.REFER_ERROR_DES,
				task.httpDesDownload(filesUrl + "/empty", "apk", "", null, false, null).getInt("refer"));

		assertNotNull(task.httpDesDownloadStream(filesUrl + "/file", "apk", "", null, false, null));
		// A 200 gives a stream, while a 404 gives null.
		assertNull(task.httpDesDownloadStream(filesUrl + "/missing", "apk", "", null, false, null));

		File local = new File(context.getCacheDir(), "ranges");
		// Writing 10..19 first and 0..9 second still leaves FILE's first 20 bytes in order, so
		// download places each range at its own offset in the local file instead of appending it;
		// 1 means success.
		assertEquals(1, task.download(new URL(filesUrl + "/file"), 10, 19, local));
		assertEquals(1, task.download(new URL(filesUrl + "/file"), 0, 9, local));
		assertArrayEquals(Arrays.copyOfRange(FILE, 0, 20), Files.readAllBytes(local.toPath()));
		File whole = new File(context.getCacheDir(), "whole");
		// /whole ignores Range and answers 200 with all 36 bytes, yet bytes 10..19 of the local
		// file must still match FILE's bytes 10..19; the rest of that file is not checked.
		assertEquals(1, task.download(new URL(filesUrl + "/whole"), 10, 19, whole));
		assertArrayEquals(Arrays.copyOfRange(FILE, 10, 20), Arrays.copyOfRange(Files.readAllBytes(whole.toPath()), 10, 20));
		// A 404 gives -1.
		assertEquals(-1, task.download(new URL(filesUrl + "/missing"), 0, 9, local));
	}

	@Test
	public void httpToolDownloadsAndGets() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// httpdownloadfile returns the number of bytes it wrote into out, or -1 on a 404.
		assertEquals(FILE.length, new HttpTool().httpdownloadfile(filesUrl + "/file", out));
		assertArrayEquals(FILE, out.toByteArray());
		assertEquals(-1, new HttpTool().httpdownloadfile(filesUrl + "/missing", out));
		// /chunked announces no length, and /cut's first reply stops after 10 of its announced 36
		// bytes; in both cases the count and the stream must still end up as exactly the whole
		// file. The path is the assertion message, so a failure names its case.
		for (String path : new String[] {"/chunked", "/cut"}) {
			out.reset();
			assertEquals(path, FILE.length, new HttpTool().httpdownloadfile(filesUrl + path, out));
			assertArrayEquals(path, FILE, out.toByteArray());
		}
		// sendGet returns the body text as it is, with no JSON parsing.
		assertEquals("not json", HttpTool.sendGet(filesUrl + "/text"));
	}

	@Test
	public void jsonGoesToAndFromTheModels() {
		Order_info order = new Order_info();
		order.order_id = "o1";
		order.fee = 1250;
		Order_info back = JsonImp.toObject(order.toJson(), Order_info.class);
		assertEquals("o1", back.order_id);
		assertEquals(1250, back.fee);

		// toList needs a TypeToken for the generic list type, while toLinkList takes the element
		// class.
		List<Order_info> orders = JsonImp.toList("[" + order.toJson() + "]", new TypeToken<List<Order_info>>() {}.getType());
		assertEquals("o1", orders.get(0).order_id);
		assertEquals("o1", JsonImp.toLinkList("[" + order.toJson() + "]", Order_info.class).get(0).order_id);
		// JsonImp.toJson with the class gives the same text as the model's own toJson.
		assertEquals(order.toJson(), JsonImp.toJson(order, Order_info.class));
		// Text that is not JSON gives null rather than an exception.
		assertNull(JsonImp.toObject("not json", Order_info.class));
	}
}
