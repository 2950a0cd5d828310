/*
 * Sends the delivery notice for an order to the server. The caller executes the task with a Bundle
 * holding "order_id". GetSendNotify wraps it in a SendOutGoods and posts its JSON to
 * GlobalGetUrl.uri_other_notify through httpDesJson. The resulting Bundle, with "refer" and then
 * "body" or "msg", is passed to listener.done on the main thread.
 */
package cn.velnelin.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.velnelin.mode.SendOutGoods;
import cn.velnelin.util.GlobalGetUrl;

/**
 * @功能
 * 根据服务名和参数生成访问webservice接口的uri及body
 * 利用父类AsyntTask实现异步访问服务器流程
 *
 */
public class OtherGetSendNotifyAsynTask extends OtherBaseAsynTask<Bundle, Bundle, Bundle>{
	
	private static final String serviceName = "OtherGetSendNotifyAsynTask";

	public OtherGetSendNotifyAsynTask(Context context, OtherAsynTaskListener listener) {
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
			// Only params[0] is read. Running the task without arguments throws here and becomes
			// REFER_ERROR "Bundle error".
			Bundle bundle = params[0];
			result = GetSendNotify(bundle);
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
		// With no listener the notification result is discarded.
		if (listener != null) {
			//所有显示都放在listener执行
			listener.done(result);
		}
	}
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	public Bundle GetSendNotify(Bundle info) { 
		Bundle bundle = null;
		try {
			Log.i("TF-Other", "OtherGetSendNotifyAsynTask:"+"GetSendNotify");
			SendOutGoods sendOutGoods = new SendOutGoods();
			// The order id is copied as given; a missing key leaves it null in the JSON body.
			sendOutGoods.order_id	=  info.getString("order_id");
			
			String body = sendOutGoods.toJson();
			String uri = "uri_other_notify";
			String url = GlobalGetUrl.uri_other_notify;
			Log.i("TF-ORDER", "OtherGetSendNotifyAsynTask:"+"GetSendNotify url="+url);
			//发送http请求，并解析返回数据
			bundle = httpDesJson(url, uri, body, null, false, null);
		} catch (Exception e) {
			// Covers failures while building the body. httpDesJson already turns HTTP errors into
			// a "refer" code.
			bundle = new Bundle();
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "prepare parameter error");
		}
		return bundle;
	}

}
