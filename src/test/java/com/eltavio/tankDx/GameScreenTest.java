/*
 * Builds the tanktv game screen with EngineShadow catching the credit calls, then checks what the
 * screen sets up and what the com.eltavio.tank.Tank bridge does: the engine view and its depth and
 * stencil sizes, GConfig.contextDx, the billing init toast, the analytics log lines, one credit
 * per paid buy, the three share intents and the order number. logged matches log lines by tag and
 * message prefix. Purchase.setPaidForTest is static, so @After turns it off for the next test.
 */
package com.eltavio.tankDx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.eltavio.tanktv.GConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class GameScreenTest {
	private ActivityController<com.eltavio.tanktv.Tank> controller;
	private com.eltavio.tanktv.Tank game;
	private final com.eltavio.tank.Tank bridge = new com.eltavio.tank.Tank();

	@Before
	public void startGame() {
		// EngineShadow.credits is static, so earlier tests would otherwise leave their calls in
		// it.
		EngineShadow.credits.clear();
		controller = Robolectric.buildActivity(com.eltavio.tanktv.Tank.class).setup();
		game = controller.get();
		// Idling lets posted startup work, such as the init toast, run before any check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void unpay() {
		Purchase.setPaidForTest(false);
	}

	private static boolean logged(String tag, String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gameScreenShowsEngineViewAndStartsAnalyticsAndBilling() {
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// Private fields of the GL view's config chooser are read by reflection; the screen must
		// ask for a 16-bit depth buffer and an 8-bit stencil buffer.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		assertEquals(16, (int) ReflectionHelpers.getField(chooser, "mDepthSize"));
		assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
		assertSame(game, GConfig.contextDx);
		// The latest toast must be the init result: the screen's prefix followed by Purchase's
		// reason text for INIT_OK.
		assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
		assertTrue(logged("UMGameAgent", "init"));
		assertTrue(logged("MobileAgent", "init"));
		assertTrue(logged("UMGameAgent", "onResume"));
		controller.pause();
		assertTrue(logged("UMGameAgent", "onPause"));
		assertTrue(logged("MobileAgent", "onPause"));
	}

	@Test
	public void unpaidOrderPrintsReasonAndCreditsNothing() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured because the unpaid result is only printed; the finally block restores
		// System.out even if the call throws.
		System.setOut(new PrintStream(printed, true));
		try {
			bridge.alipayOneMoney();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		// An unpaid order prints its reason, credits nothing and logs no "pay" line.
		assertTrue(printed.toString().contains("订购结果：" + Purchase.getReason(Purchase.UNPAID)));
		assertTrue(EngineShadow.credits.isEmpty());
		assertFalse(logged("UMGameAgent", "pay"));
	}

	@Test
	public void paidOrderReportsThePayAndCreditsThatPayType() {
		Purchase.setPaidForTest(true);
		List<String> buys = Arrays.asList("alipayOneMoney", "alipayTwoMoney", "alipayThreeMoney",
				"alipayFourMoney", "alipayUnlock", "alipayUnlockDekaron");
		for (String buy : buys) {
			// Idling after each buy lets its result arrive before the next buy, so credits must
			// list exactly one entry per buy, in the order bought.
			ReflectionHelpers.callInstanceMethod(bridge, buy);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("addOneCoin", "addTwoCoin", "addThreeCoin", "addFourCoin", "rmbUnlock",
				"unlockDekaron"), EngineShadow.credits);
		// logged matches by prefix, so these only require that some pay was logged with money 2.0
		// and 20 coins, and some with money 2.0 and item unlock2.
		assertTrue(logged("UMGameAgent", "pay money=2.0 coin=20.0"));
		assertTrue(logged("UMGameAgent", "pay money=2.0 item=unlock2"));
	}

	@Test
	public void shareSendsTextAndUrlToEachApp() {
		String[][] shares = { { "sharedQQ", "com.tencent.mobileqq" }, { "sharedSina", "com.sina.weibo" },
				{ "sharedWeixin", "com.tencent.mm" } };
		for (String[] share : shares) {
			ReflectionHelpers.callInstanceMethod(bridge, share[0]);
			shadowOf(Looper.getMainLooper()).idle();
			// Idling after each call makes exactly one new share intent the latest one started by
			// the game screen.
			Intent sent = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(share[1], sent.getPackage());
			// Tank here is com.eltavio.tankDx.Tank, the superclass whose static text and url the
			// tanktv share code reads.
			assertEquals(Tank.text + " " + Tank.url, sent.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void orderNumberIsTheDeviceAndroidId() {
		// a device answers System's "android_id" from Secure; Robolectric keeps it in System's own table
		Settings.System.putString(game.getContentResolver(), "android_id", "5e1f0a7c9d3b2a10");
		// genExorderno must return the android id exactly as stored.
		assertEquals("5e1f0a7c9d3b2a10", game.genExorderno());
	}
}
