/*
 * Receives the callbacks of the purchase SDK flow set up in Tank.onCreate and turns their status
 * codes into result text. On init, it posts the reason text for the code to the IAPHandler as
 * message 10000. On a billing finish with code 102 or 104, it posts what 6 to Tank.handle, which
 * grants the item picked by the static payType. It then appends any order details from the map to
 * a result line that is only printed. Query and unsubscribe results are likewise only printed.
 */
package com.eltavio.tankDx;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 功能描述：在订购/查询/退订程序处理结束后须用户自定义的操作通过此类完成
 */
public class IAPListener implements OnPurchaseListener{	

	private final String TAG = "IAPListener";
	private Tank context;
	private IAPHandler iapHandler;

	/**
	 * The context is cast to Tank, so passing any other Context throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (Tank) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
	}

	// 购买结果通过此回调函数体返回给调用者，与购买调用一一对应
	@Override
	public void onBillingFinish(int arg0, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + arg0);
		// result starts as the success text and is overwritten in the failure branch, so it holds
		// a line on either path.
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// 102 / 104：订购成功
		if((arg0) == 102||(arg0) == 104){
			// Posting what 6 is the step that grants the item. payType is one static field, so the
			// item granted is the one from the most recent purchase request.
			Message msg = new Message();
			msg.what = 6;
			Tank.handle.sendMessage(msg);
			
			if (arg1 != null)
			{	
				// Each detail is appended only when present and not blank; for example, an OrderId
				// of "A1" adds ",OrderID ： A1".
				String LeftDay = (String)arg1.get("LeftDay");
				if(LeftDay != null && LeftDay.trim().length() != 0)				
					result += ("," + "剩余时间 ： " + LeftDay);
		
				String OrderId = (String)arg1.get("OrderId");		
				if(OrderId != null && OrderId.trim().length() != 0)				
					result += ("," + "OrderID ： " + OrderId);
				
				String paycode = (String)arg1.get("Paycode");		
				if(paycode != null && paycode.trim().length() != 0)				
					result += ("," + "Paycode:" + paycode);
				
				String tradeID = (String)arg1.get("TradeID");		
				if(tradeID != null && tradeID.trim().length() != 0)				
					result += ("," + "tradeID:" + tradeID);
				
				String ordertype = (String)arg1.get("OrderType");		
				if(ordertype != null && ordertype.trim().length() != 0)				
					result += ("," + "ORDERTYPE:" + ordertype);
			}
		     
			
		}else
		{
			// Any code other than 102 or 104 replaces the text with the reason from
			// Purchase.getReason and posts nothing, so nothing is granted.
			result = "订购结果：" + Purchase.getReason(arg0);
		}		
			
		System.out.println(result);
	}

	// 初始化结果通过此回调函数体返回给调用者
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// obtainMessage binds the message to iapHandler, so sendToTarget delivers the reason text
		// to it under what 10000.
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	// 查询结果通过此回调函数体返回给调用者，与查询调用一一对应
	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + arg0);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// 101：查询成功
		if((arg0) != 101){
			result = "查询结果：" + Purchase.getReason(arg0);
		}else
		{
			// On success, LeftDay, OrderId and Paycode are appended as in onBillingFinish, but
			// TradeID and OrderType are not.
			String LeftDay = (String)arg1.get("LeftDay");
			if(LeftDay != null && LeftDay.trim().length() != 0)				
				result += ("," + "剩余时间 ： " + LeftDay);
	
			String OrderId = (String)arg1.get("OrderId");		
			if(OrderId != null && OrderId.trim().length() != 0)				
				result += ("," + "OrderID ： " + OrderId);
			
			String paycode = (String)arg1.get("Paycode");		
			if(paycode != null && paycode.trim().length() != 0)				
				result += ("," + "Paycode:" + paycode);
		}
		System.out.println(result);
	}
	
	//退订结果通过此回调函数体返回给调用者，与退订调用一一对应			
	@Override
	public void onUnsubscribeFinish(int arg0) {		
		// Unsubscribe results are only formatted and printed; no message is posted.
		String result = "退订结果：" + Purchase.getReason(arg0);
		System.out.println(result);
	}
}
