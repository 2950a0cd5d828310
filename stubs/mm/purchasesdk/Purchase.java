/*
 * Stand-in for the China Mobile MM in-app billing SDK (mm.purchasesdk.Purchase), which is not
 * served by any registry. No billing service is reached: init answers at once, and every order
 * answers unpaid, unless a test has called setPaidForTest(true).
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int QUERY_OK = 101;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int INIT_NO_APP_INFO = 200;
	public static final int NOT_INIT = 201;
	public static final int UNPAID = 401;

	private static Purchase instance;
	private static boolean paid;

	private String appId;
	private String appKey;
	private boolean initialized;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** Only a test calls this: true makes every following order answer paid. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok (billing stand-in)";
		case QUERY_OK:
			return "already bought";
		case ORDER_OK:
			return "order paid";
		case AUTH_OK:
			return "order authorised";
		case INIT_NO_APP_INFO:
			return "init failed: no app id or app key";
		case NOT_INIT:
			return "order failed: billing not initialised";
		case UNPAID:
			return "order not paid: the billing stand-in takes no payment";
		default:
			return "unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		initialized = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		listener.onInitFinish(initialized ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!initialized) {
			listener.onBillingFinish(NOT_INIT, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		if (!paid) {
			listener.onBillingFinish(UNPAID, result);
			return;
		}
		String tradeId = UUID.randomUUID().toString();
		result.put("OrderId", "ORDER-" + tradeId.substring(0, 8));
		result.put("TradeID", tradeId);
		listener.onBillingFinish(ORDER_OK, result);
	}
}
