package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 订单信息
 *
 */


public class Order_info extends JsonImp{
	public String order_id;				//运营商订单号	String	C(96)
	public String mer_id;				//运营商编号	String	C(96)
	public String mer_name;				//运营商名称	String	C(96)
	public String category;				//商品分类	String	C(64)
	public String seller_id;			//卖家id	String	C(64)
	/**
	 * Amounts here are long counts of fen, so 12.50 yuan is stored as 1250.
	 */
	public long fee;					//单笔限额	long	N(10)	以分为单位
	public long discount;				//手续费	long	N(10)	以分为单位
	public String product_title;		//商品标题	String	C(64)	
	public String product_desc;			//商品描述	String	C(64)	
	public String product_icon;			//商品icon图标	String	C(64)	以‘；’分隔
	public String product_id;			//商品ID	String	C(64)
	public long unit_cost;				//商品单金额	Number	N(20)	以分为单位
	public long num;					//商品数量	Number	N(11)	无格式
	/**
	 * Times stay plain strings in yyyyMMddHHmmss form; nothing in this class parses or checks
	 * them.
	 */
	public String order_time;			//下单时间	String	yyyyMMddHHmmss
	public String valid_time;			//订单有效期	String	yyyyMMddHHmmss
	public String pay_time;				//付款时间	String	C(64)	
	public long total_amount;			//支付总额	Number	N(20)	以分为单位
	public String currency;				//货币种类	String	C(8)	
	public String status;				//订单状态	String	C(10)
	public String remarks;				//备注	String	C(100)	
	public String user_id;				//用户ID	String	C(64)	
	public String bank_name;			//银行名称	String	C(64)	
	public long postage;				//物流费用	Number	N(20)	以分为单位
	public String show_url;				//商品展示url	String	C(256)	运营商个人中心-展示商品用
	public String back_param;			//CP传送的参数	String	C(256)  可用于CP

}
