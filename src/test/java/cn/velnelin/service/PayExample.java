/*
 * Walks one order through all four pay-server calls in turn and prints each result Bundle whole,
 * for reading rather than asserting. The order id parsed from the create reply feeds the pay-info,
 * pay-result and delivery calls. Unlike PayClientTest, the pay-result Bundle also carries a
 * "charset" extra next to req_data.
 */
package cn.velnelin.service;

import static cn.velnelin.service.TaskRunner.bundle;
import static cn.velnelin.service.TaskRunner.run;

import android.content.Context;
import android.os.Bundle;

import cn.velnelin.mode.Order_info;
import cn.velnelin.mode.OtherRequestInfo;
import cn.velnelin.server.PayServer;
import cn.velnelin.util.JsonImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay-server client's example, not a test: creates an order for -Dproduct=, gets its pay
 * info, reports it paid and reports it delivered, against the stand-in server on 127.0.0.1.
 * Run: mvn -q test -Dtest=PayExample -Dproduct=diamond20
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
	@Test
	public void createPayAndDeliver() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Port 0 picks a free port, and pointGlobalGetUrl then aims the tasks' static addresses at
		// it; the finally block stops the server even when a step throws.
		PayServer server = new PayServer(0);
		server.pointGlobalGetUrl();
		try {
			Bundle created = run(l -> new OtherGetOidAsynTask(context, l),
					bundle("product_id", System.getProperty("product", "diamond20")));
			System.out.println("create order: " + created);
			String orderId = JsonImp.toObject(created.getString("body"), Order_info.class).order_id;

			System.out.println("pay info: " + run(l -> new OtherGetOrderAsynTask(context, l), bundle("order_id", orderId)));

			OtherRequestInfo paid = new OtherRequestInfo();
			paid.order_id = orderId;
			paid.status = "1";
			Bundle result = bundle("req_data", paid.toJson());
			result.putString("charset", "1");
			System.out.println("pay result: " + run(l -> new OtherSendPayResultAsynTask(context, l), result));

			System.out.println("delivery: " + run(l -> new OtherGetSendNotifyAsynTask(context, l), bundle("order_id", orderId)));
		} finally {
			server.stop();
		}
	}
}
