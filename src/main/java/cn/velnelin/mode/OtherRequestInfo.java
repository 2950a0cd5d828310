package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 支付结果信息
 *
 */


public class OtherRequestInfo extends JsonImp{
	public String version;				//版本
	public String version_no;			//版本号	N	C(8)
	public String purchaser_id;			//买方Id	N	C
	public String partner_id;			//卖方Id	N	C
	public String order_id;				//订单号	N	M(64)	数字ID号
	public String order_date;			//订单日期	N
	public String sign_type;			//签名方式	C
	public String sign_data;			//签名数据	C	M		
	/**
	 * status is a code string: 1 success, 2 failure, 3 unknown; the detail is in message_code.
	 */
	public String status;				//状态	N		1成功/2失败/3未知状态码在message_code中定义
	public String message_code;			//代码		C-中文	M	状态码用户不可见，由CP提供用户可见的提示语		
	public String message_desc;			//代码描述	C-中文	C	用户可见
	public String server_cert;			//通讯证书	C	M		
	public String pay_date;				//实际支付日期	交易参考信息
	public String pay_no;				//交易流水	N	M	后期对账/退款需要
	/**
	 * The amount is a decimal string in yuan, as in 999999999.99, not a long count of fen.
	 */
	public String total_amount;			//支付金额	N		无格式(格式：999999999.99)
	public String ac_date;				//商家账期	N	M
	public long fee;					//手续费	M	无格式 
	public String bank_abbr;			//银行编号	C 		无格式 
	public String char_set;				//字符集	N		无格式 
	public String attach_param;			//支付时的附带参数	C	C(64)
	public String biz_type;				//交易类型	C			无格式
	
}
