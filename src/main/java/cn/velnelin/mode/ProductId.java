/*
 * Request body that carries one product id, serialized through the inherited JsonImp.
 */
package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 请求商品信息
 *
 */


public class ProductId extends JsonImp{
	public String product_id;				//产品id	String
}
