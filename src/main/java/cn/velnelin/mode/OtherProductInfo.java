package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 产品信息
 *
 */
public class OtherProductInfo extends JsonImp{
	public long unit_cost;				//商品单价	N 	C	无格式
	public String category;				//商品分类	 	C	商品类型，比如电子书、游戏、软件、主题等等
	public String product_title;		//商品标题	C-中文	C	无格式
	public String product_desc;			//商品描述	C-中文	M	无格式
	/**
	 * Several icons share one string, separated by ';'.
	 */
	public String product_icon;			//商品图标	C 	M	以‘；’分隔
	/**
	 * The 64 limit is in bytes, so multibyte characters reach it sooner.
	 */
	public String product_id;			//商品ID	C 	C	最大存储长度为64个字节！建议使用数字，字母组合
	public String product_class;		//商品类型	C-中文	C	无格式
	public String show_url;				//商品展示地址	 	M	运营商-展示商品用
	public String seller_id;			//卖方Id	N 	M
	public String partner_name;			//商家名称	C-中文	M
	public String partner_id;			//商家Id	N 	M
}
