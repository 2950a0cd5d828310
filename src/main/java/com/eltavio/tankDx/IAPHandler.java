/*
 * Turns billing results into toasts: only a message whose what is 10000 is shown, as a short toast
 * of String.valueOf(msg.obj) over the given Activity, so a null obj reads "null"; every other code
 * is dropped.
 */
package com.eltavio.tankDx;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 把计费SDK的结果显示给玩家
 */
public class IAPHandler extends Handler {
	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10000) {
			Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}
}
