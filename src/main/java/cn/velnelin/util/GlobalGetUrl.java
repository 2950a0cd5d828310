/*
 * Holds the server endpoints, as mutable static strings, for creating an order, requesting payment
 * info, and reporting payment and delivery results.
 */
package cn.velnelin.util;

public class GlobalGetUrl {
	public static String create_order="http://192.168.1.88/tanktv/api/third/create_order";
	public static String request_payinfo="http://192.168.1.88/tanktv/api/third/order/request_payinfo";
	public static String uri_other_notifyPayResult="http://192.168.1.88/tanktv/api/third/notify_pay_result_by_order";
	public static String uri_other_notify="http://192.168.1.88/tanktv/api/third/notify_delivery_result";


}
