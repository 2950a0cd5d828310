/*
 * Stand-in for Umeng's game analytics SDK (com.umeng.analytics.game.UMGameAgent), which is not
 * served by any registry: each call writes one log line with its arguments and sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getClass().getName());
	}

	public static void pay(double money, double coin, int source) {
		Log.i(TAG, "pay money=" + money + " coin=" + coin + " source=" + source);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay money=" + money + " item=" + item + " number=" + number + " price=" + price
				+ " source=" + source);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
