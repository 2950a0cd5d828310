/*
 * Bridges native game code and the Android side. The static native methods are entry points into
 * native code, and the instance methods request shares or purchases. Share requests post a Message
 * with what 1, 2 or 3 to the handler held by com.eltavio.tanktv.Tank. Each purchase method first
 * writes price, payType, code and des into static fields of com.eltavio.tankDx.Tank and then posts
 * what 4 to that class's handler. The fields must be written before the message is sent, because
 * the handler reads them when it runs.
 */
package com.eltavio.tank;

import android.os.Message;

public class Tank {
	/**
	 * After a successful order, the tankDx handler calls addOneCoin to addFourCoin, rmbUnlock and
	 * unlockDekaron, always passing "1" for res and "success" for errorMsg.
	 */
	public static native void addOneCoin(String res,String errorMsg);
	public static native void addTwoCoin(String res,String errorMsg);
	public static native void addThreeCoin(String res,String errorMsg);
	public static native void addFourCoin(String res,String errorMsg);
	public static native void getReward(String res,String errorMsg);
	public static native void rmbUnlock(String res,String errorMsg);
	public static native void unlockDekaron(String res,String errorMsg);
    public static native void backAction(String res,String errorMsg);
    
    public void openAd(){};
    
    /**
     * Only the what value tells the receiving handler which share was asked for: 1 here, 2 for
     * sharedSina and 3 for sharedWeixin.
     */
    public void sharedQQ(){
    	Message msg=new Message();
    	msg.what=1;
    	com.eltavio.tanktv.Tank.handle.sendMessage(msg);
    }
    
    public void sharedSina(){
    	Message msg=new Message();
    	msg.what=2;
    	com.eltavio.tanktv.Tank.handle.sendMessage(msg);
    }
    
    public void sharedWeixin(){
    	Message msg=new Message();
    	msg.what=3;
    	com.eltavio.tanktv.Tank.handle.sendMessage(msg);
    }
    
    /**
     * payType 1 is the key the tankDx handler uses after success to report pay(2.0, 20.0, 99) and
     * call addOneCoin. Of these fields the handler reads only code and payType.
     */
    public void alipayOneMoney(){
		com.eltavio.tankDx.Tank.price = "2.0";
		com.eltavio.tankDx.Tank.payType = 1;
		com.eltavio.tankDx.Tank.code = "YOUR_PAYCODE_04";
		com.eltavio.tankDx.Tank.des="20钻石";
		Message msg=new Message();
		msg.what=4;
		com.eltavio.tankDx.Tank.handle.sendMessage(msg);
    }
    
    public void alipayTwoMoney(){
		com.eltavio.tankDx.Tank.price = "5.0";
		com.eltavio.tankDx.Tank.payType = 2;
		com.eltavio.tankDx.Tank.code = "YOUR_PAYCODE_01";
		com.eltavio.tankDx.Tank.des="65钻石";
		Message msg=new Message();
		msg.what=4;
		com.eltavio.tankDx.Tank.handle.sendMessage(msg);
    }
    
    public void alipayThreeMoney(){
		com.eltavio.tankDx.Tank.price = "15.0";
		com.eltavio.tankDx.Tank.payType = 3;
		com.eltavio.tankDx.Tank.code = "YOUR_PAYCODE_02";
		com.eltavio.tankDx.Tank.des="245钻石";
		Message msg=new Message();
		msg.what=4;
		com.eltavio.tankDx.Tank.handle.sendMessage(msg);
    }
    
    public void alipayFourMoney(){
		com.eltavio.tankDx.Tank.price = "25.0";
		com.eltavio.tankDx.Tank.payType = 4;
		com.eltavio.tankDx.Tank.code = "YOUR_PAYCODE_03";
		com.eltavio.tankDx.Tank.des="500钻石";
		Message msg=new Message();
		msg.what=4;
		com.eltavio.tankDx.Tank.handle.sendMessage(msg);
    }
    
    /**
     * payType 5 and 6 lead the handler to rmbUnlock and unlockDekaron, reported with the item form
     * of the pay call rather than the coin form.
     */
    public void alipayUnlock(){
		com.eltavio.tankDx.Tank.price = "2.0";
		com.eltavio.tankDx.Tank.payType = 5;
		com.eltavio.tankDx.Tank.code = "YOUR_PAYCODE_05";
		com.eltavio.tankDx.Tank.des="解锁后续关卡";
		Message msg=new Message();
		msg.what=4;
		com.eltavio.tankDx.Tank.handle.sendMessage(msg);
    }
    
    public void alipayUnlockDekaron(){
		com.eltavio.tankDx.Tank.price = "2.0";
		com.eltavio.tankDx.Tank.payType = 6;
		com.eltavio.tankDx.Tank.code = "YOUR_PAYCODE_06";
		com.eltavio.tankDx.Tank.des="解锁极限挑战";
		Message msg=new Message();
		msg.what=4;
		com.eltavio.tankDx.Tank.handle.sendMessage(msg);
    }
}
