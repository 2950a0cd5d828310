package cn.velnelin.mode;

import cn.velnelin.util.JsonImp;

/**
 * 支付结果请求报文
 *
 */


public class OtherPayResult extends JsonImp{
	/**
	 * charset holds a key, 1 for UTF-8 or 2 for GBK, not a charset name.
	 */
	public String charset;					//客户端编码	String	1	编码方式的key值编码方式的key值：1、UTF-8 ；2、GBK
	public String req_data;					//请求报文 (需加密)	String		请求内容
	public String req_cert;					//请求证书	String		终端的公钥证书
	public String req_sign;					//请求签名	String		请求内容的签名，用终端的私钥签的名。
	public String sign_type;				//请求签名算法 	String		私钥签名算法和公钥验签方式的key值
}
