/*
 * Holds one static Context from which Tank.share starts its share activities; it stays null until
 * something assigns it.
 */
package com.eltavio.tanktv;

import android.content.Context;

/**
 * 游戏全局配置：当前的游戏界面，下单与分享都从它发起
 */
public class GConfig {
	public static Context contextDx;
}
