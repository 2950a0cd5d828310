/*
 * Hashing and request-signing helpers: formatBytes turns digests into lowercase hex, and the md5
 * and sha256 pairs hash UTF-8 text. signature builds a sorted, URL-encoded key=value& string and
 * signs it with HMAC-SHA256 under a shared key. SignatureUtil collects entries through chained
 * append calls and hands them to signature or verify. Both sides must append the same non-null
 * fields to get matching results.
 */
package com.eltavio.app_setoauth;

import android.annotation.SuppressLint;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {
	/**将字节流转换为hex流
	 **/
	public static String formatBytes(byte[] data){
		StringBuilder sb = new StringBuilder();

		for (int i = 0;i != data.length; ++i) {
			// %02x on a Byte prints its unsigned value, so -1 becomes "ff" and 10 becomes "0a"; a
			// null array throws.
			sb.append(String.format("%02x",data[i]));
		}
		return sb.toString();
	}
	/**将字节流用md5散列
	 **/
	public static byte[] md5(byte[] plaintext){
		// Stays null if the digest cannot be created; the String overload then fails in
		// formatBytes and returns null.
		byte[] data = null;
		try {
			MessageDigest md= MessageDigest.getInstance("MD5");
			md.update(plaintext);
			data = md.digest();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/** 用md5算法散列plaintext,并以hex流返回
	 **/
	public static String md5(String plaintext){
		String text;
		try{
			text = formatBytes(md5(plaintext.getBytes("utf-8")));
		}catch(Exception e){
			e.printStackTrace();
			text = null;
		}
		return text;
	}
	/**将字节流散列，注意实际使用的是MD5算法
	 **/
	public static byte[] sha256(byte[] plaintext){
		byte[] data = null;
		try {
			MessageDigest md= MessageDigest.getInstance("MD5");
			md.update(plaintext);
			data = md.digest();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/** 散列plaintext(实际为MD5),并以hex流返回
	 **/
	public static String sha256(String plaintext){
		String text;
		try{
			text = formatBytes(sha256(plaintext.getBytes("utf-8")));
		}catch(Exception e){
			e.printStackTrace();
			text = null;
		}
		return text;
	}
	/**参数排序
	 */
	static protected class EntryComparator implements Comparator<Map.Entry<String, Object>>{
		@Override
		public int compare(Map.Entry<String,Object> lhs,Map.Entry<String,Object> rhs){
			return lhs.getKey().compareTo(rhs.getKey());
		}
	}
	/**signature()对参数签名
	 * 1、将列表根据key按字母顺序排序
	 * 2、拼接为key1=value1&key2=value2&的形式(value做URL编码)
	 * 3、以theKey为密钥进行hmac_sha256运算，并以hex流返回
	 * -------------------------------------------------------------------------------- */
	public static String signature(List<Map.Entry<String, Object>> tuples,String theKey){
		String result = null;

		// Sorts the caller's list in place by case-sensitive key, so uppercase keys come before
		// lowercase ones and equal keys keep their insertion order.
		Collections.sort(tuples,new EntryComparator());
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String,Object> i : tuples) {
			try{
				// Values go through String.valueOf and URLEncoder, so a long 5 gives "5" and "a,b"
				// gives "a%2Cb". Entries time_stamp=5 and client_id=a sign the text
				// "client_id=a&time_stamp=5&", trailing & included.
				sb.append(i.getKey()).append("=").append(URLEncoder.encode(String.valueOf(i.getValue()), "utf-8")).append("&");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		try{
			SecretKeySpec key = new SecretKeySpec(theKey.getBytes("utf-8"), "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(key);
			byte[] rawmac = mac.doFinal(sb.toString().getBytes("utf-8"));
			result = formatBytes(rawmac);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the HMAC step fails.
		return result;
	}
	public static boolean verify(List<Map.Entry<String,Object>> tuples, String theKey, String sig){
		String real_sig = signature(tuples,theKey);
		return real_sig.equals(sig);
	}
	public static SignatureUtil sigutls(String theKey) {
		return new SignatureUtil(theKey);
	}
	public static class SignatureUtil {
		public String theKey;
		public List<Map.Entry<String, Object>> tuples = new LinkedList<Map.Entry<String,Object>>();
		public SignatureUtil(String key) {
			theKey = key;
		}

		@SuppressLint("NewApi")
		public SignatureUtil append(String k, Object v) {
			// Null values are dropped, so an absent field is left out of the signed text instead
			// of appearing as "null".
			if (v != null) {
				tuples.add(new AbstractMap.SimpleEntry<String, Object>(k, v));
			}
			return this;
		}

		public String signature() {
			return Encrypt.signature(tuples, theKey);
		}

		public boolean verify(String sig) {
			return Encrypt.verify(tuples, theKey, sig);
		}
	}
}
