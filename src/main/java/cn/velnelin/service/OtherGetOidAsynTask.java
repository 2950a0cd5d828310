/*
 * Asks the server to create an order for a product. The caller executes the task with a Bundle
 * holding "product_id". doInBackground wraps that id in a ProductId and posts its JSON to
 * GlobalGetUrl.create_order through httpDesJson. The resulting Bundle, with "refer" plus "body" or
 * "msg", is handed to listener.done on the main thread.
 */
package cn.velnelin.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.velnelin.mode.ProductId;
import cn.velnelin.util.GlobalGetUrl;

/**
 * @功能
 * 根据服务名和参数生成访问webservice接口的uri及body
 * 利用父类AsyntTask实现异步访问服务器流程
 *
 */
public class OtherGetOidAsynTask extends OtherBaseAsynTask<Bundle, Bundle, Bundle>{
	
	private static final String serviceName = "OtherGetOidAsynTask";

	public OtherGetOidAsynTask(Context context, OtherAsynTaskListener listener) {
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
			// Executing with no arguments throws ArrayIndexOutOfBoundsException, which the catch
			// turns into REFER_ERROR "Bundle error".
			Bundle bundle = params[0];
			result = GetOid(bundle);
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
		// With a null listener the result is dropped and no callback runs.
		if (listener != null) {
			//所有显示都放在listener执行
			listener.done(result);
		}
	}
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	public Bundle GetOid(Bundle info) { 
		Bundle bundle = null;
		try {
			Log.i("TF-Other", "OtherGetOidAsynTask:"+"GetOid");
			ProductId productId = new ProductId();
			// A Bundle without "product_id" yields null here, and the request is still sent.
			productId.product_id	=  info.getString("product_id");
			
			String body = productId.toJson();
			String uri = "create_order";
			String url = GlobalGetUrl.create_order;
			Log.i("TF-ORDER", "OtherGetOidAsynTask:"+"GetOid url="+url);
			// The request goes out with no headers. isDes and key are passed as false and null,
			// and the "create_order" label only appears in logs.
			bundle = httpDesJson(url, uri, body, null, false, null);
		} catch (Exception e) {
			bundle = new Bundle();
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "prepare parameter error");
		}
		return bundle;
	}

}
