/*
 * Forwards a payment-result envelope to the server. The caller executes the task with a Bundle
 * holding charset, req_data, req_cert, req_sign and sign_type. These are copied into an
 * OtherPayResult and posted as JSON to GlobalGetUrl.uri_other_notifyPayResult through httpDesJson.
 * The resulting Bundle goes to listener.done on the main thread.
 */
package cn.velnelin.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.velnelin.mode.OtherPayResult;
import cn.velnelin.util.GlobalGetUrl;

/**
 * @功能
 * 根据服务名和参数生成访问webservice接口的uri及body
 * 利用父类AsyntTask实现异步访问服务器流程
 *
 */
public class OtherSendPayResultAsynTask extends OtherBaseAsynTask<Bundle, Bundle, Bundle>{
	
	/**
	 * An instance field, unlike the static serviceName of the other tasks. It is used only in this
	 * class's log lines.
	 */
	public String serviceName = "OtherSendPayResultAsynTask";

	public OtherSendPayResultAsynTask(Context context, OtherAsynTaskListener listener) {
		super(context,listener);
	}
	
	
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}
	
	
	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		
		Bundle result = null;
		try {
			Bundle bundle = params[0];
			// sendPayResult posts the pay-result envelope built from the first Bundle.
			result = sendPayResult(bundle);
		}catch (Exception e) {
			e.printStackTrace();
			// An empty params array or another exception outside sendPayResult is reported as
			// REFER_ERROR "Bundle error".
			result = new Bundle();
			result.putInt("refer", REFER_ERROR);
			result.putString("msg", "Bundle error");
		}
		return result;
	}
	
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		// Without a listener the server's reply is never delivered.
		if (listener != null) {
			//所有显示都放在listener执行
			listener.done(result);
		}
	}
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	public Bundle sendPayResult(Bundle info) { 
		Bundle bundle = null;
		try {
			Log.i("TF-ORDER", serviceName+":"+"sendPayResult");
			OtherPayResult mOtherPayResult = new OtherPayResult();
			// The five strings are copied exactly as given. This method does no encryption or
			// signing, so req_data and req_sign must already be prepared by the caller. Missing
			// keys become null.
			mOtherPayResult.charset = info.getString("charset");
			mOtherPayResult.req_data	=  info.getString("req_data");
			mOtherPayResult.req_cert	=  info.getString("req_cert");
			mOtherPayResult.req_sign	=  info.getString("req_sign");
			mOtherPayResult.sign_type	=  info.getString("sign_type");
			
			String body = mOtherPayResult.toJson();
			Log.i("TF-ORDER", serviceName+":"+"sendPayResult body="+body);
			String uri = "uri_other_notifyPayResult";
			String url = GlobalGetUrl.uri_other_notifyPayResult;
			Log.i("TF-ORDER", serviceName+":"+"sendPayResult url="+url);
			//发送http请求，并解析返回数据
			bundle = httpDesJson(url, uri, body, null, false, null);
		} catch (Exception e) {
			// Only failures while building the body reach here. Failures of the HTTP exchange come
			// back from httpDesJson with their own "refer" code.
			bundle = new Bundle();
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "prepare parameter error");
		}
		return bundle;
	}

}
