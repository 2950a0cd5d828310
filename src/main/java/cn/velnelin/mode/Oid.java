package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 订单号请求参数
 *
 */


public class Oid extends JsonImp{
	/**
	 * Only field sent by OtherGetOrderAsynTask, filled from the Bundle key order_id.
	 */
	public String order_id;				//运营商订单号	String	C(96)
}
