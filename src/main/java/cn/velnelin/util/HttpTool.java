/*
 * Wraps HTTP access: one Apache client sends JSON POST bodies, and helper methods read the last
 * response as text, raw bytes or a stream. send stores the response and its status code in fields,
 * and every read method works only from that stored state. So send must come first, and each new
 * send replaces what the readers see. The readers touch the body only when the stored status is
 * 200. httpdownloadfile and sendGet open their own connections and ignore the stored response.
 */
package cn.velnelin.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * http访问类
 * 主要用作http的POST方式，以及文件下载
 */
public class HttpTool {
	/**
	 * Status of the last completed send; it stays 0 until one succeeds, and the read methods
	 * compare it against 200.
	 */
	private int responseCode = 0;
	private HttpPost hpost;
	private HttpResponse response;
	private HttpClient httpClient;
	private HttpParams params = new BasicHttpParams();
	
	public HttpTool()
	{
		// Connect and read timeouts are 180000 ms, three minutes each; the client is built once
		// here and reused by every send.
		HttpConnectionParams.setConnectionTimeout(params,180000);
		HttpConnectionParams.setSoTimeout(params,180000);
		HttpConnectionParams.setSocketBufferSize(params,128*1024);
		// 设置HttpClientParams
		HttpClientParams.setRedirecting(params, true);
		httpClient = new DefaultHttpClient(params);
	}

	/**
	 * 发送http请求
	 * 
	 * @param urlStr
	 *            请求的目标URL
	 * @param sendbody
	 *            要发送的数据
	 * @param heads
	 * @return 0失败，-1无可用客户端，其余为状态码
	 */
	public int send(String urlStr, String sendbody, Header[] heads) {
		try {
			Log.i("sendbody", "sendbody = " + sendbody);
			ByteArrayEntity baEntity = new ByteArrayEntity(
					sendbody.getBytes());
			hpost = new HttpPost(urlStr);
			hpost.setEntity(baEntity);
			hpost.addHeader(new BasicHeader("Content-Type",
					"application/json;charset=UTF-8"));

			// Checked after the request is built, so returning -1 leaves the response and code of
			// the previous send in place.
			if (httpClient == null || httpClient.getParams() == null) {
				return -1;
			}
			// Overwrites response and responseCode, so later reads see only this request; any
			// failure here, such as a bad URL or a timeout, is caught below and reported as 0
			// without touching responseCode.
			response = httpClient.execute(hpost);
			responseCode = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.i("TF-STB", "Exception:" + e.toString());
			return 0;
		}
		return responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * 获取返回头信息
	 * 
	 * @param key
	 * @return
	 */
	public String getResponseHeader(String key) {
		// An empty string comes back both when nothing has been sent and when the header is
		// absent; getLastHeader picks the last of any repeated headers.
		if (response == null) {
			return "";
		}
		Header header = response.getLastHeader(key);
		if (header == null) {
			return "";
		} else {
			return header.getValue();
		}
	}

	/**
	 * 获取返回内容长度
	 * 
	 * @return
	 */
	public long getContentLength() {
		// Logs every response header as a side effect; the entity reports a negative length when
		// the server gave none, and any non-200 status gives 0.
		if (responseCode == 200) {//200正常
			HttpEntity entity = response.getEntity();
			Header headers[] = response.getAllHeaders();
			int i = 0;
			while (i < headers.length) {
				Header header = headers[i];
				Log.i("TF-STB", header.getName() + ":" + header.getValue());
				i++;
			}
			return entity.getContentLength();
		} else {
			return 0;
		}
	}

	/**
	 * 读取返回内容
	 * 
	 * @return 响应内容
	 */
	public String httpread() {
		if (response == null) {
			return null;
		}
		// Returns null with no response, "" for a non-200 status or a read failure, else the body
		// text.
		String returnvalue = "";
		try {
			if (responseCode == 200) {
				HttpEntity entity = null;
				entity = response.getEntity();
				try {
					InputStream instream = entity.getContent();
					//主要用到这里，接受返回的body
					BufferedReader in = new BufferedReader(
							new InputStreamReader(instream));
					StringBuffer buffer = new StringBuffer();
					String line = "";
					// readLine drops line breaks, so a body sent as the two lines "{" and "}"
					// comes back as "{}".
					while ((line = in.readLine()) != null) {
						buffer.append(line);
					}
					returnvalue = buffer.toString();
					return returnvalue;

				} catch (IllegalStateException e) {
					Log.i("TF-STB", "Exception:" + e.toString());
				} catch (IOException e) {
					Log.i("TF-STB", "Exception:" + e.toString());
				}
			}
		} catch (Exception e) {
			Log.i("TF-STB", "Exception:" + e.toString());
			returnvalue = "";
		}
		return returnvalue;
	}

	/**
	 * 读取返回数据到输出流中
	 * 
	 * @param os
	 * @return 实际读取的数据
	 */
	public int httpreadfile(OutputStream os) {
		if (response == null) {
			return 0;
		}
		// Copies a 200 body to os in 1024-byte chunks and returns the count; a read error stops
		// the copy and returns what was written so far, and os is neither flushed nor closed here.
		int bytesum = 0;
		int byteread = 0;

		try {
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				try {
					InputStream instream = entity.getContent();
					byte[] buffer = new byte[1024];
					while ((byteread = instream.read(buffer)) != -1) {
						bytesum += byteread;
						os.write(buffer, 0, byteread);
					}
				} catch (IllegalStateException e) {
					Log.i("TF-STB", "Exception:" + e.toString());
				} catch (IOException e) {
					Log.i("TF-STB", "Exception:" + e.toString());
				}
			}
		} catch (Exception e) {
			Log.i("TF-STB", "Exception:" + e.toString());
		}

		return bytesum;
	}

	/**
	 * 读取返回数据,返回数据流
	 * 
	 * @param os
	 * @return
	 */
	public InputStream httpreadfileToStream(OutputStream os) {
		if (response == null) {
			return null;
		}
		// Hands back the live body stream of a 200 response, or null otherwise; the caller reads
		// and closes it.
		InputStream instream = null;
		try {
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				try {
					instream = entity.getContent();

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("TF-STB", "Exception:" + e.toString());
				}
			}
		} catch (Exception e) {
			Log.i("TF-STB", "Exception:" + e.toString());
		}

		return instream;
	}

	/**
	 * 从指定URL下载文件，失败时最多重试5次
	 * 
	 * @param urlStr
	 *            要下载的文件的URL地址
	 * @param os
	 *            下载的文件写入到指定的位置
	 * @return 下载的字节数，状态码非200时返回-1
	 */
	public int httpdownloadfile(String urlStr, OutputStream os) {
		// Each of the five attempts starts a fresh GET from the beginning; bytesum counts bytes
		// seen in the current attempt, while written counts bytes already delivered to os across
		// attempts.
		HttpURLConnection conn = null;
		int bytesum = 0;
		int written = 0;//已写入os的字节数，重试时跳过这部分
		URL url = null;
		int filelen = 0;
		for (int k = 0; k < 5; k++) {
			Log.i("TF-STB", "httpdownloadfile:i=" + k + "url=" + urlStr);
			try {
				url = new URL(urlStr);
			} catch (Exception e1) {
				// A malformed URL fails the same way on every pass, so all five passes are used up
				// and 0 is returned.
				continue;
			}
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(1000 * 16);
				conn.setReadTimeout(1000 * 16);// ms
				conn.setRequestMethod("GET");
				// Any status other than 200 returns -1 at once, with no retry.
				if (conn.getResponseCode() == 200) {
					filelen = conn.getContentLength();
					// A length of 0 reads nothing and leaves bytesum at 0, so the next attempt
					// runs and an empty file ends in 0 after five passes.
					if (filelen != 0) {//-1为长度未知（chunked）
						int byteread = 0;
						InputStream instream = conn.getInputStream();
						byte[] buffer = new byte[1024];
						while ((byteread = instream.read(buffer)) != -1) {
							// Skips the prefix already written by an earlier attempt. Example:
							// after 2500 bytes and a dropped connection, the retry reads 1024 (off
							// 1024, nothing written), 1024 (off 1024), then 1024 with off =
							// min(1024, 2500 - 2048) = 452. It writes the last 572 bytes of that
							// chunk, so os carries on at byte 2500.
							int off = Math.min(byteread, Math.max(0, written - bytesum));
							bytesum += byteread;
							os.write(buffer, off, byteread - off);
							// written only grows, so bytes from a shorter later attempt are never
							// written twice.
							written = Math.max(written, bytesum);
						}
						// With an unknown length of -1 this always holds once the stream ends
						// normally, so such a download returns after one full read.
						if (bytesum >= filelen) {//连接提前关闭时数据不全，重试
							return bytesum;
						}
					}
				} else {
					return -1;
				}
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Reached after an exception too; a body already complete when the error hit still
			// counts as success.
			if (bytesum > 0 && filelen > 0 && (bytesum >= filelen)) {
				return bytesum;
			}
			// Reset so the next attempt counts from the start of the stream; after the fifth pass
			// this makes the method return 0.
			bytesum = 0;
		}
		return bytesum;
	}

	/**
	 * Static GET that needs no instance state; it returns the body with line breaks removed, or ""
	 * or the part read so far when any step fails, with the error only printed.
	 */
	public static String sendGet(String url) {
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				// A null reader means the connection failed before its input stream was opened.
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
}
