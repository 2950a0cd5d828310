/*
 * Fetches the payment information for an existing order. The caller executes the task with a
 * Bundle holding "order_id". GetOrder wraps it in an Oid and posts its JSON to
 * GlobalGetUrl.request_payinfo through httpDesJson. The result Bundle, with "refer" and either
 * "body" or "msg", reaches listener.done on the main thread.
 */
package cn.velnelin.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.velnelin.mode.Oid;
import cn.velnelin.util.GlobalGetUrl;

/**
 * @功能
 * 根据服务名和参数生成访问webservice接口的uri及body
 * 利用父类AsyntTask实现异步访问服务器流程
 *
 */
public class OtherGetOrderAsynTask extends OtherBaseAsynTask<Bundle, Bundle, Bundle>{
	
	private static final String serviceName = "OtherGetOrderAsynTask";

	public OtherGetOrderAsynTask(Context context, OtherAsynTaskListener listener) {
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
			// Only the first Bundle is used. An empty params array throws, and the catch reports
			// it as REFER_ERROR "Bundle error".
			Bundle bundle = params[0];
			result = GetOrder(bundle);
		}catch (Exception e) {
			e.printStackTrace();
			result = new Bundle();
			result.putInt("refer", REFER_ERROR);
			result.putString("msg", "Bundle error");
		}
		return result;
	}
	
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		// A null listener means the result is dropped.
		if (listener != null) {
			//所有显示都放在listener执行
			listener.done(result);
		}
	}
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	public Bundle GetOrder(Bundle info) { 
		Bundle bundle = null;
		try {
			Log.i("TF-Other", "OtherGetOrderAsynTask:"+"GetOrder");
			Oid oid = new Oid();
			// A missing "order_id" key gives null, and the request is sent anyway.
			oid.order_id	=  info.getString("order_id");
			
			String body = oid.toJson();
			String uri = "request_payinfo";
			String url = GlobalGetUrl.request_payinfo;
			Log.i("TF-ORDER", "OtherGetOrderAsynTask:"+"GetOrder url="+url);
			//发送http请求，并解析返回数据
			bundle = httpDesJson(url, uri, body, null, false, null);
		} catch (Exception e) {
			// Reached only if building the body fails. Network failures are already folded into
			// the Bundle by httpDesJson.
			bundle = new Bundle();
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "prepare parameter error");
		}
		return bundle;
	}

}
