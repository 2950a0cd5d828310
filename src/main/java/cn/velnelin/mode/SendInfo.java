package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 订单发送信息
 *
 */
public class SendInfo extends JsonImp{
	public String version;		//报文版本号
	public String service;		//服务名称
	public String mer_id;		//商户编号
	public String seller_id;	//卖方
	public String mer_name;		//商户名称
	public String sign_type;	//签名方式
	public String sign_data;	//签名信息
	/**
	 * Boxed Long amounts, in fen, stay null when unset, unlike the primitive long fields in
	 * Order_info.
	 */
	public Long fee; //以分为单位
	public Long discoun;
	public Long refund_amount;	//可退款金额
	public String remove;
	public String category;		//商品分类
	public String product_title;	//商品标题
	public String product_desc; //商品描述
	public String product_icon; //以;分隔
	public String product_id;
	public String product_class;
	public Long unit_cost;
	public Long num;
	/**
	 * order_time, valid_time and end_time are yyyyMMddHHmmss strings and are not validated here.
	 */
	public String order_time;	//下单时间 yyyyMMddHHmmss
	public String valid_time;	//订单有效期 yyyyMMddHHmmss
	public String notify_url;	//通知url
	public Long total_amount;//以分为单位
	public String currency;		//结算货币
	public String status;		//订单状态
	public String exter_invoke_ip;	//终端 IP
	public String ac_time;
	public String end_time;		//交易结束时间 yyyyMMddHHmmss
	public String remarks;		//备注
	public String user_id;  
	public String bank_name;
	public String cert;			//银行证书
	public String order_id;
	public String req_id;		//请求 ID
	public Long postage; //以分为单位
	public String show_url;		//商品展示 url
	public String back_param;	//CP 传送的参数
}
