/*
 * Hosts the cocos2d-x game as an activity and runs in-app purchases through the Purchase object.
 * onCreate stores the activity in GConfig.contextDx, starts the analytics agents and sets up
 * Purchase with an IAPListener. A request sets the static price, code, des and payType fields and
 * posts what 4, and the order then runs with code. When the listener sees success, it posts what
 * 6, and payType picks both the analytics report and the native callback that grants the item. The
 * static fields are shared by every request, so each order uses whatever values were written last.
 */
package com.eltavio.tankDx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.eltavio.tanktv.GConfig;
import com.chinaMobile.MobileAgent;
import com.umeng.analytics.game.UMGameAgent;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Tank extends Cocos2dxActivity{
	public static String img="http://t1.qpic.cn/mblogpic/cfbd65ae2a479a7a3a50/460";
	public static String url="http://games.example/apps/game.apk";
	public static String text="《坦克去哪儿》真呀噻真好玩！问小伙伴谁反应最快，除本大王还有何人？！";
	public static String price="";
	public static String code="";
	public static String des="";
	/**
	 * -1 matches no branch of the handler, so a what 6 message that arrives before any request
	 * grants nothing.
	 */
	public static int payType=-1;
	public static String payAlias="";
	public static String productId="";
	public static String order_id="";
	static {
		// Loads the cocos2dcpp native library once, when the class initializes, before onCreate
		// runs.
		System.loadLibrary("cocos2dcpp");
	}
	
	public int PayType;
	public static Purchase purchase;
	private static IAPListener mListener;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println ("onCreate");
		// Must be set before any what 4 message, since the handler places orders with
		// GConfig.contextDx as the context.
		GConfig.contextDx=this;
		UMGameAgent.init(this);
		MobileAgent.init(this, "YOUR_APP_ID", "MobileMarket");
		IAPHandler iapHandler = new IAPHandler(this);
		// mListener is static so the static handle can pass it to every order. It and purchase are
		// reassigned each time onCreate runs.
		mListener = new IAPListener(this, iapHandler);
		// 取得购买对象
	     purchase = Purchase.getInstance(); 
	     // setAppInfo is called before init. An exception here is only printed, so onCreate still
	     // completes, and the init result arrives later through onInitFinish.
	     try {	
	     //传递参数：应用代码(appid), 应用密钥(appkey) 
	    	 purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");	
	    	 //初始化购买信息，结果由OnPurchaseListener的onInitFinish方法返回
	     	purchase.init(this, mListener);	
  
	     }catch (Exception e) {
	   	e.printStackTrace();
	  
	     }
	}
	
	public String genExorderno(){
		// Reads the device's android_id setting through the content resolver.
		return Settings.System.getString(getContentResolver(), "android_id");
	}
	
	public void openAd(){
		
	}
	
	public void sharedQQ(){
	}
	
	public void sharedSina(){
	}
	
	public void sharedWeixin(){
	}
    
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class.
	 */
	public static android.os.Handler handle = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			 case 4:
				// Only code is passed to the SDK; price and des are not sent with the order.
				purchase.order(GConfig.contextDx, code, mListener);
				break;
			 case 6:
				 // payType selects both the analytics report and the grant; for example, payType 3
				 // reports pay(15.0, 245.0, 99) and calls addThreeCoin("1", "success").
				 if(com.eltavio.tankDx.Tank.payType==1){
					 UMGameAgent.pay(2.0, 20.0, 99);
					 com.eltavio.tank.Tank.addOneCoin("1", "success");
				 }else if(com.eltavio.tankDx.Tank.payType==2){
					 UMGameAgent.pay(5.0, 65.0, 99);
					 com.eltavio.tank.Tank.addTwoCoin("1", "success");
				 }else if(com.eltavio.tankDx.Tank.payType==3){
					 UMGameAgent.pay(15.0, 245.0, 99);
					 com.eltavio.tank.Tank.addThreeCoin("1", "success");
				 }else if(com.eltavio.tankDx.Tank.payType==4){
					 UMGameAgent.pay(25.0, 500.0, 99);
					 com.eltavio.tank.Tank.addFourCoin("1", "success");
				 }else if(com.eltavio.tankDx.Tank.payType==5){
					 // The unlock types use the item form of UMGameAgent.pay, with an item name
					 // and a count of 1, instead of the coin form.
					 UMGameAgent.pay(2.0, "unlock1", 1, 20.0, 99);
					 com.eltavio.tank.Tank.rmbUnlock("1", "success");
				 }else if(com.eltavio.tankDx.Tank.payType==6){
					 UMGameAgent.pay(2.0, "unlock2", 1, 20.0, 99);
					 com.eltavio.tank.Tank.unlockDekaron("1", "success");
				 }
			 break;
			 default:  
	             break;  
			}
		};
	};
	
	@Override  
    public void onResume() {  
        super.onResume();  
        //调用此方法来记录Activity Resume信息
        UMGameAgent.onResume(this);
        MobileAgent.onResume(this);
    }  
	
	@Override  
    public void onPause() {  
        super.onPause();  
        //调用此方法来记录Activity Pause信息
        UMGameAgent.onPause(this);
        MobileAgent.onPause(this);
    } 
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		 // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		 // buffer.
		 glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
}
