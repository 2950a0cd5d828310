package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 发货通知请求参数
 *
 */


public class SendOutGoods extends JsonImp{
	public String order_id;				//运营商订单号	String	C(96)
}
