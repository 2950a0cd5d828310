/*
 * Under Robolectric, when a test names it in @Config shadows, it replaces com.eltavio.tank.Tank's
 * six credit methods so that each call only appends its own name to credits and ignores both
 * arguments. credits is static and shared across tests, so each test clears it first, as
 * GameScreenTest.startGame does.
 */
package com.eltavio.tankDx;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the engine's credit calls, which the native library would receive. */
@Implements(com.eltavio.tank.Tank.class)
public class EngineShadow {
	static final List<String> credits = new ArrayList<String>();

	@Implementation
	protected static void addOneCoin(String res, String errorMsg) {
		credits.add("addOneCoin");
	}

	@Implementation
	protected static void addTwoCoin(String res, String errorMsg) {
		credits.add("addTwoCoin");
	}

	@Implementation
	protected static void addThreeCoin(String res, String errorMsg) {
		credits.add("addThreeCoin");
	}

	@Implementation
	protected static void addFourCoin(String res, String errorMsg) {
		credits.add("addFourCoin");
	}

	@Implementation
	protected static void rmbUnlock(String res, String errorMsg) {
		credits.add("rmbUnlock");
	}

	@Implementation
	protected static void unlockDekaron(String res, String errorMsg) {
		credits.add("unlockDekaron");
	}
}
