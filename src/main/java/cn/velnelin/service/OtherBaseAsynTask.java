/*
 * Base class for Android AsyncTasks that call the server over HTTP. Subclasses supply
 * doInBackground and call one of the helpers here. Each helper catches Exception and reports the
 * outcome instead of throwing. The Bundle helpers put an int "refer" holding one of the REFER_
 * codes, plus "msg" on failure or payload keys on success. The download helpers use the Context
 * passed to the constructor to create temp files in its cache directory. The listener is stored
 * here so that subclasses can notify it from onPostExecute.
 */
package cn.velnelin.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import cn.velnelin.util.HttpTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

public class OtherBaseAsynTask<E, F, G>  extends AsyncTask<E, F, G>{
	
	/**
	 * REFER_ERROR (0) marks an exception caught inside a helper, and the negative codes mark the
	 * step that failed. REFER_SUCCESS is the only positive value, so refer > 0 means success.
	 */
	public static final int REFER_ERROR =0;				//错误
	public static final int REFER_ERROR_PARAM =-1;		//参数错误
	public static final int REFER_ERROR_SERVER =-2;		//服务器错误
	public static final int REFER_ERROR_NULLBODY =-3;	//返回体是空
	public static final int REFER_ERROR_DES =-4;		//返回体无法解析
	public static final int REFER_SUCCESS =1;			//成功
	
	/**
	 * Static, so the helpers below always log "BaseAsynTask"; a subclass's own serviceName hides
	 * it but is not used by these methods.
	 */
	private static final String serviceName = "BaseAsynTask";
	
	protected Context context;
	protected OtherAsynTaskListener listener;
	
	/**
	 * httpDesJson never reads context. The download helpers call context.getCacheDir(), so a null
	 * context ends in their catch blocks: REFER_ERROR, or null from httpDesDownloadStream.
	 */
	public OtherBaseAsynTask(Context context, OtherAsynTaskListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Does no work and returns null. The shown subclasses call it first and then run their own
	 * request.
	 */
	protected G doInBackground(E... params) {
		
		
		return null;
	}
	
	/**
	 * http请求JSON数据
	 * @param url 绝对路径
	 * @param procName 操作名称
	 * @param body 提交服务器的数据
	 * @param headers 请求头
	 * @param isDes 是否接收加密数据流
	 * @param key des 密钥
	 * @return
	 */
	public Bundle httpDesJson(String url,String procName,String body,Header[] headers,boolean isDes,String key){
		// Exactly one branch below puts "refer", so the returned Bundle always has it.
		Bundle bundle = new Bundle();
		HttpTool http = new HttpTool();
		try {
			//发送http请求
			int code =http.send(url, body, headers);
			// Only 200 counts as success; for example, a 204 or 302 response is reported as
			// REFER_ERROR_SERVER with the code in "msg".
			if (code != 200) {//请求失败
				Log.i("TF-STB", serviceName+"http send error code="+code);
				bundle.putInt("refer", REFER_ERROR_SERVER);
				bundle.putString("msg", "http send error code="+code);
			}else{
				//解析http返回值	
				String reqBody = http.httpread();
				// A null body and an empty body are treated alike, as REFER_ERROR_NULLBODY.
				if (reqBody == null || reqBody.equals("")) {
					Log.i("TF-STB",serviceName+": error is reqBody == null");
					bundle.putInt("refer", REFER_ERROR_NULLBODY);
					bundle.putString("msg", "http read body = null");
				}else{
					// Only the first character is checked. "<html>" or " {" gives REFER_ERROR_DES,
					// while "{abc" passes as REFER_SUCCESS with the raw text under "body".
					if (reqBody.charAt(0) != '{' && reqBody.charAt(0) != '[') {
						Log.i("TF-STB", serviceName+": error=reqBody not json="+reqBody);
						bundle.putInt("refer", REFER_ERROR_DES);
						bundle.putString("msg","http read body not json");
					}else{
						Log.i("TF-STB", serviceName+":http read body = "+ reqBody);
						bundle.putInt("refer", REFER_SUCCESS);
						bundle.putString("body", reqBody);
					}
				}
			}
		} catch (Exception e) {
			// Any exception from HttpTool or the checks lands here as REFER_ERROR, with the
			// exception message (possibly "null") in "msg".
			Log.i("TF-STB", serviceName+"http error ="+e.getMessage());
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "http error ="+e.getMessage());
		}
		return bundle;
	}
	
	/**
	 * 下载文件到缓存目录
	 * @param url
	 * @param procName
	 * @param body
	 * @param headers
	 * @param isDes
	 * @param key
	 * @return
	 */
	public Bundle httpDesDownload(String url,String procName,String body,Header[] headers,boolean isDes,String key){
		Bundle bundle = new Bundle();
		HttpTool http = new HttpTool();
		try {
			// A null or empty url is rejected before any network call, and procName is echoed in
			// "msg" to show which request lacked it.
			if (url == null || url.equals("")) {
				bundle.putInt("refer", REFER_ERROR_PARAM);
				bundle.putString("msg", "url = null uri="+procName);
			} else {
				//发送http请求
				int code =http.send(url, body, headers);
				if (code != 200) {//请求失败
					Log.i("TF-STB", serviceName+"http send error code="+code);
					bundle.putInt("refer", REFER_ERROR_SERVER);
					bundle.putString("msg", "http send error code="+code);
				}else{
					//保存临时文件
					//取得系统目录
					File cacheDir = context.getCacheDir();  
					// procName becomes the temp-file prefix. File.createTempFile throws
					// IllegalArgumentException for a prefix shorter than three characters, which
					// the catch reports as REFER_ERROR.
					File tempFile = File.createTempFile(procName, ".tmp", cacheDir);
					FileOutputStream fs = new FileOutputStream(tempFile);
					//读取文件数据写入
					int reqCount = http.httpreadfile(fs);
					// A read of zero bytes is reported as "file not found" with REFER_ERROR_DES,
					// even though the server answered 200.
					if (reqCount > 0) {
						bundle.putInt("refer", REFER_SUCCESS);
						bundle.putString("tempUrl", url);
						// On success the caller finds the file through "tempFilePath", and its
						// byte count as an int under "tempFileLength".
						bundle.putString("tempFilePath", tempFile.getCanonicalPath());
						bundle.putString("tempFileName", tempFile.getName());
						bundle.putInt("tempFileLength", reqCount);
					}else{
						Log.i("TF-STB", serviceName+" file not found url="+url);
						bundle.putInt("refer", REFER_ERROR_DES);
						bundle.putString("msg"," file not found url="+url);
					}
				}
			}
		} catch (Exception e) {
			Log.i("TF-STB", serviceName+"http error ="+e.getMessage());
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "http error ="+e.getMessage());
		}
		return bundle;
	}
	
	/**
	 * 请求成功后在缓存目录创建临时文件并返回其输出流
	 * @param url 请求httpurl路径
	 * @param procName 请求的key
	 * @param body post请求参数body
	 * @param headers 请求头参数
	 * @param isDes 是否加密
	 * @param key 加密的key
	 * @return 失败时返回null
	 */
	public OutputStream httpDesDownloadStream(String url,String procName,String body,Header[] headers,boolean isDes,String key){
		HttpTool http = new HttpTool();
		// Stays null on an empty url, a non-200 status or any exception, so null is the only
		// failure signal.
		OutputStream os = null;
		try {
			if (url == null || url.equals("")) {
			} else {
				//发送http请求
				int code =http.send(url, body, headers);
				if (code != 200) {//请求失败
					Log.i("TF-STB", serviceName+"http send error code="+code);
				}else{
					//保存临时文件
					//取得系统目录
					File cacheDir = context.getCacheDir();  
					File tempFile = File.createTempFile(procName, ".tmp", cacheDir);
					// The caller gets an open stream to a new, empty temp file and must write to
					// it and close it.
					os = new FileOutputStream(tempFile);
				}
			}
		} catch (Exception e) {
			Log.i("TF-STB", serviceName+"http error ="+e.getMessage());
		}
		return os;
	}
	
	
	
	/**
	 * 下载资源文件的指定范围
	 * @param url
	 * @param startPos
	 * @param endPos
	 * @param localFile
	 * @return 成功返回1，失败返回-1
	 */
	public int download(URL url,long startPos,long endPos,File localFile){
		try {
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			// A 5-second limit on connecting. No read timeout is set here.
			http.setConnectTimeout(5 * 1000);
			http.setRequestMethod("GET");
			// 添加请求头属性
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer", url.toString());
			http.setRequestProperty("Charset", "UTF-8");
			// 请求指定的字节范围
			http.setRequestProperty("Range", "bytes=" + startPos + "-"+ endPos);
			http.setRequestProperty("Connection", "Keep-Alive");
			
			//InputStream 读取文件
			InputStream is = http.getInputStream();
			byte[] b = new byte[1024];
			int i = 0;
			//输出到文件
			RandomAccessFile threadfile = new RandomAccessFile(localFile,"rwd");
			// Seeking to startPos lets separate ranges fill the same local file in any order; a
			// server that ignores the Range answers 200 with the whole resource, which starts at 0.
			threadfile.seek(http.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? startPos : 0);
			// Copies chunks of up to 1024 bytes until read returns -1 at the end of the stream.
			while ((i = is.read(b, 0, 1024)) != -1) {
				threadfile.write(b, 0, i);
			}
			threadfile.close();
			is.close();
			Log.e("TEST","tempFile percent="+localFile.length());
			// Returns 1 whatever the number of bytes received, including zero.
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, such as a connect timeout or an I/O error, is printed and reported as -1.
		return -1;
	}
	
	/**
	 * 下载文件到缓存目录
	 * @param urlStr 连接
	 * @return 结果Bundle
	 */
	public Bundle httpDownload(String urlStr,Header[] headers){
		// Works like httpDesDownload, but has no url check, always posts an empty body and uses
		// the fixed temp prefix "download". A null urlStr reaches HttpTool, and any exception it
		// causes becomes REFER_ERROR.
		Bundle bundle = new Bundle();
		HttpTool http = new HttpTool();
		try {
			//发送http请求
			int code =http.send(urlStr, "", headers);
			if (code != 200) {//请求失败
				Log.i("TF-STB", serviceName+"http send error code="+code);
				bundle.putInt("refer", REFER_ERROR_SERVER);
				bundle.putString("msg", "http send error code="+code);
			}else{
				//保存临时文件
				//取得系统目录
				File cacheDir = context.getCacheDir();  
				File tempFile = File.createTempFile("download", ".tmp", cacheDir);
				FileOutputStream fs = new FileOutputStream(tempFile);
				//读取文件数据写入
				int reqCount = http.httpreadfile(fs);
				if (reqCount > 0) {
					bundle.putInt("refer", REFER_SUCCESS);
					bundle.putString("tempUrl", urlStr);
					bundle.putString("tempFilePath", tempFile.getCanonicalPath());
					bundle.putString("tempFileName", tempFile.getName());
					bundle.putInt("tempFileLength", reqCount);
				}else{
					Log.i("TF-STB", serviceName+" file not found url="+urlStr);
					bundle.putInt("refer", REFER_ERROR_DES);
					bundle.putString("msg"," file not found url="+urlStr);
				}
			}
		} catch (Exception e) {
			Log.i("TF-STB", serviceName+"http error ="+e.getMessage());
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "http error ="+e.getMessage());
		}
		return bundle;
	}
}
