/*
 * Adds sharing to the tankDx game screen: message 1, 2 or 3 posted to the static handle picks a
 * target app package, and share sends text and url, joined by one space, to that app as a
 * plain-text ACTION_SEND; any other code does nothing.
 */
package com.eltavio.tanktv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 登录后进入的游戏界面：引擎、计费与统计沿用com.eltavio.tankDx.Tank，这里负责分享
 */
public class Tank extends com.eltavio.tankDx.Tank {

	public static Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				share("com.tencent.mobileqq");
				break;
			case 2:
				share("com.sina.weibo");
				break;
			case 3:
				share("com.tencent.mm");
				break;
			default:
				break;
			}
		}
	};

	private static void share(String appPackage) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(appPackage);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		// NEW_TASK is set because the intent is started from GConfig.contextDx, which is typed as
		// a plain Context and need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GConfig.contextDx.startActivity(intent);
	}
}
