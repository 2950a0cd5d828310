package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 支付请求信息
 *
 */


public class OtherPayInfo extends JsonImp{
	public String version_no;			//版本号	N 	C(8)
	public String request_id;			//请求流水号请求的唯一标识，由请求方保证唯一。	 	C(64)	
	public String purchaser_id;			//买方Id	N	M
	public String order_id;				//订单号	 	C(64)	
	public String order_date;			//订单日期	N
	public String sign_type;			//签名方式	N
	public String sign_data;			//签名数据	C 	
	public String product_name;			//商品名称
	public String product_desc;			//商品描述
	/**
	 * This is a primitive long, so an unset amount reads as 0, not null.
	 */
	public long total_amount;			//支付金额	Number	M
	public String currency;				//结算货币
	public String biz_type;				//交易类型
	/**
	 * valid_num counts units of valid_unit; the validity period needs both fields.
	 */
	public int valid_num;				//有效期数量	N
	public String valid_unit;			//有效期单位	N
	public String char_set;				//字符集	N
	public String show_url;				//商品展示地址	 	CP提供的，用于支付完成后页面跳转。	
	public String Cert;					//商家通讯证书	N	M
	public String partner_name;			//商家名称	C-中文	M
	public String partner_id;			//商家Id	N	M
	public String offline_notify_url;	//通知地址	N	M
	public String partner_ac_date;		//商家账期	C	M
	public String attach_param;			//支付时的附带参数
}
