/*
 * Plays the system for the whole app: it resolves the manifest's launch intent and builds that
 * activity, then loops over what the activity has started, oldest first. A sign-in request is
 * handed to AccountSignInSetActivity, and its result goes back to the launcher activity while that
 * one is stopped; the first intent of any other kind is taken as the game screen and launched,
 * which ends the loop. With a game screen up, each named bridge method is invoked by reflection,
 * and whatever the game screen started in reply is printed.
 */
package com.eltavio.hdtank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

import com.ods.sso.AccountSignInSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, not a test: Robolectric plays the Android system. It launches the manifest's
 * LAUNCHER activity, hands each sign-in request to the sign-in stand-in and its reply back, starts
 * the screen asked for, then calls the bridge methods named in -Dcalls= as the engine would.
 * Run: mvn -q test -Dtest=Start -Dcalls=sharedQQ,alipayOneMoney
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.toString());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append("\n    ").append(key).append('=').append(extras.get(key));
			}
		}
		return text.toString();
	}

	/** Adds what the screen has started since, in the order started (Robolectric hands it back last first). */
	private static Deque<Intent> drain(ShadowActivity screen, Deque<Intent> started) {
		// getNextStartedActivity gives the newest first; pushing onto a stack reverses that, so if
		// A then B were started they come out as B, A and leave latest as A, B, which keeps the
		// started queue in start order.
		Deque<Intent> latest = new ArrayDeque<Intent>();
		for (Intent intent; (intent = screen.getNextStartedActivity()) != null;) {
			latest.push(intent);
		}
		started.addAll(latest);
		return started;
	}

	private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException when the named class is not an Activity, which ends
		// the run.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("== started " + describe(intent));
		return Robolectric.buildActivity(screen, intent).setup();
	}

	@Test
	public void run() throws Exception {
		// Sends every android.util.Log line to standard output, so the app's own logging shows in
		// the run.
		ShadowLog.stream = System.out;
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> main = launch(launcher);
		idle();
		ShadowActivity system = shadowOf(main.get());
		ActivityController<? extends Activity> game = null;
		Deque<Intent> started = new ArrayDeque<Intent>();
		// drain returns the whole queue, not just the new intents, so the loop goes on while any
		// intent is left unhandled and stops once a game screen is launched or the queue is empty.
		while (game == null && !drain(system, started).isEmpty()) {
			Intent next = started.poll();
			if (AccountSignInSetActivity.class.getName().equals(next.getComponent().getClassName())) {
				System.out.println("== sign-in request " + describe(next));
				// The launcher is paused and stopped before the reply and restarted after it, the
				// order a device uses when another screen covers it and then returns.
				main.pause().stop();
				Activity signIn = Robolectric.buildActivity(AccountSignInSetActivity.class, next).create().get();
				ShadowActivity reply = shadowOf(signIn);
				System.out.println("== sign-in reply, result " + reply.getResultCode() + " " + describe(reply.getResultIntent()));
				system.receiveResult(next, reply.getResultCode(), reply.getResultIntent());
				main.restart().resume();
			} else {
				// The old screen pauses, the new one goes through setup to resumed, and only then
				// does the old one stop, as on a device.
				main.pause();
				game = launch(next);
				main.stop();
			}
			idle();
		}
		if (game == null) {
			System.out.println("== no game screen was started");
			return;
		}
		System.out.println("== shown: " + ShadowToast.getTextOfLatestToast());
		// Counts intents that were queued but never handled because the game screen was found
		// first.
		System.out.println("== sign-in requests left behind the game screen: " + started.size());
		// The bridge is a plain instance of com.eltavio.tank.Tank, not an Activity; each call must
		// name one of its public no-argument methods, or getMethod throws NoSuchMethodException.
		com.eltavio.tank.Tank bridge = new com.eltavio.tank.Tank();
		// With no calls property the default "" splits into one empty string, which the check
		// below skips, so no calls are made.
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty()) {
				continue;
			}
			System.out.println("== engine calls " + call);
			com.eltavio.tank.Tank.class.getMethod(call).invoke(bridge);
			idle();
			// A fresh deque collects only the game screen's newly started intents, oldest first.
			for (Intent shared : drain(shadowOf(game.get()), new ArrayDeque<Intent>())) {
				System.out.println("== started " + describe(shared));
			}
		}
	}
}
