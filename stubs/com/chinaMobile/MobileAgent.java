/*
 * Stand-in for China Mobile's analytics SDK (com.chinaMobile.MobileAgent), which is not served
 * by any registry: each call writes one log line with its arguments and sends nothing.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	private static final String TAG = "MobileAgent";

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + context.getClass().getName() + " appId=" + appId + " channel=" + channel);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
