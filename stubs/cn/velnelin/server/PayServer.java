/*
 * Stand-in for the game's third-party pay server (the four addresses in GlobalGetUrl), which is
 * not here: a JDK HttpServer on 127.0.0.1 that keeps its orders in memory and answers with the
 * project's cn.velnelin.mode models as JSON. create_order makes an order for product_id;
 * order/request_payinfo gives that order's pay info; notify_pay_result_by_order reads the pay
 * result from req_data (plain JSON of OtherRequestInfo here, not encrypted) and sets the order's
 * status; notify_delivery_result marks it delivered. An unknown order answers 404, a body
 * without the field that the path needs 400.
 */
package cn.velnelin.server;

import cn.velnelin.mode.Oid;
import cn.velnelin.mode.Order_info;
import cn.velnelin.mode.OtherPayInfo;
import cn.velnelin.mode.OtherPayResult;
import cn.velnelin.mode.OtherRequestInfo;
import cn.velnelin.mode.ProductId;
import cn.velnelin.mode.SendOutGoods;
import cn.velnelin.util.GlobalGetUrl;
import cn.velnelin.util.JsonImp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayServer {
	private static final String BASE = "/tanktv/api/third/";

	private final HttpServer server;
	private final Map<String, Order_info> orders = new ConcurrentHashMap<String, Order_info>();
	private final AtomicLong count = new AtomicLong();

	/** Listens on 127.0.0.1 at port, or at a free port when port is 0. */
	public PayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serve("create_order", body -> createOrder(JsonImp.toObject(body, ProductId.class)));
		serve("order/request_payinfo", body -> payInfo(JsonImp.toObject(body, Oid.class)));
		serve("notify_pay_result_by_order", body -> payResult(JsonImp.toObject(body, OtherPayResult.class)));
		serve("notify_delivery_result", body -> delivered(JsonImp.toObject(body, SendOutGoods.class)));
		server.start();
	}

	/** Points the four addresses of GlobalGetUrl at this server. */
	public void pointGlobalGetUrl() {
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
		GlobalGetUrl.create_order = base + "create_order";
		GlobalGetUrl.request_payinfo = base + "order/request_payinfo";
		GlobalGetUrl.uri_other_notifyPayResult = base + "notify_pay_result_by_order";
		GlobalGetUrl.uri_other_notify = base + "notify_delivery_result";
	}

	public void stop() {
		server.stop(0);
	}

	private Order_info createOrder(ProductId request) throws Refused {
		if (request == null || empty(request.product_id)) {
			throw new Refused(400, "product_id missing");
		}
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Order_info order = new Order_info();
		order.order_id = now + String.format("%06d", count.incrementAndGet());
		order.product_id = request.product_id;
		order.num = 1;
		order.order_time = now;
		order.currency = "CNY";
		order.status = "created";
		orders.put(order.order_id, order);
		return order;
	}

	private OtherPayInfo payInfo(Oid request) throws Refused {
		Order_info order = order(request == null ? null : request.order_id);
		OtherPayInfo info = new OtherPayInfo();
		info.request_id = UUID.randomUUID().toString();
		info.order_id = order.order_id;
		info.order_date = order.order_time;
		info.product_name = order.product_id;
		info.total_amount = order.total_amount;
		info.currency = order.currency;
		return info;
	}

	private Order_info payResult(OtherPayResult envelope) throws Refused {
		OtherRequestInfo result = envelope == null || empty(envelope.req_data)
				? null : JsonImp.toObject(envelope.req_data, OtherRequestInfo.class);
		if (result == null) {
			throw new Refused(400, "req_data missing");
		}
		Order_info order = order(result.order_id);
		// status: 1 success, 2 failure, 3 unknown (OtherRequestInfo)
		order.status = "1".equals(result.status) ? "paid" : "2".equals(result.status) ? "failed" : "unknown";
		order.pay_time = result.pay_date;
		return order;
	}

	private Order_info delivered(SendOutGoods request) throws Refused {
		Order_info order = order(request == null ? null : request.order_id);
		order.status = "delivered";
		return order;
	}

	private Order_info order(String orderId) throws Refused {
		if (empty(orderId)) {
			throw new Refused(400, "order_id missing");
		}
		Order_info order = orders.get(orderId);
		if (order == null) {
			throw new Refused(404, "no order " + orderId);
		}
		return order;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private interface Answer {
		JsonImp answer(String body) throws Refused;
	}

	private static class Refused extends Exception {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private void serve(String path, Answer answer) {
		server.createContext(BASE + path, exchange -> {
			int status = 200;
			String reply;
			try {
				reply = answer.answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).toJson();
			} catch (Refused e) {
				status = e.status;
				reply = e.getMessage();
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}
}
