/*
 * Launches MainActivity under Robolectric and checks its sign-in round trip with
 * AccountSignInSetActivity. On launch exactly one request with request code 2 goes out, signed
 * with CLIENT_SECRET over its fields; a verified reply with result 3 starts the tanktv game
 * screen, a reply with a changed field makes it ask again, and an error reply starts nothing.
 * Replies are delivered while the screen is stopped, and it is then restarted, so both the result
 * callback and the resume path run before anything is checked.
 */
package com.eltavio.app_setoauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ods.sso.AccountSignInSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Each request's sig must verify under this key; a request signed with any other key fails the
	 * first test.
	 */
	private static final String CLIENT_SECRET = "L0hmSlUit8D/KUoY5uzKMtCXtmURUHJ6rUjYdF6/btg=";

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ShadowActivity shadow;
	private Intent request;

	@Before
	public void launch() {
		// setup runs create, start and resume; idling afterwards lets posted work send the sign-in
		// request before it is read.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		shadow = shadowOf(main);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		request = started.intent;
		// A second request here would mean that launching alone asks for sign-in twice.
		assertNull("one sign-in request at start", shadow.getNextStartedActivityForResult());
	}

	private Intent signInReply(Intent request) {
		// Only create is needed: by the end of it the sign-in activity has set its result code,
		// which must be 3, and its reply intent.
		AccountSignInSetActivity sso = Robolectric.buildActivity(AccountSignInSetActivity.class, request).create().get();
		assertEquals(3, shadowOf(sso).getResultCode());
		return shadowOf(sso).getResultIntent();
	}

	/** The sign-in app covers the screen, answers, and the screen resumes, as on a device. */
	private Intent startedAfterReply(Intent reply) {
		controller.pause().stop();
		// receiveResult matches request to the request code it was started with, so MainActivity
		// gets 2 and result 3 in its result callback.
		shadow.receiveResult(request, 3, reply);
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric returns the latest started intent, or null when the screen started nothing
		// after the reply.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void signInRequestGoesToTheSignInAppSignedOverItsFields() {
		assertEquals(new ComponentName("com.ods.sso", "com.ods.sso.AccountSignInSetActivity"), request.getComponent());
		// time_stamp is read as a long with 0 as the default, so a missing stamp is signed as 0
		// and would fail to verify.
		assertTrue(Encrypt.sigutls(CLIENT_SECRET)
				.append("client_id", request.getStringExtra("client_id"))
				.append("client_nonce", request.getStringExtra("client_nonce"))
				.append("scope", request.getStringExtra("scope"))
				.append("time_stamp", request.getLongExtra("time_stamp", 0))
				.verify(request.getStringExtra("sig")));
	}

	@Test
	public void verifiedSignInReplyStartsTheGameScreen() {
		Intent started = startedAfterReply(signInReply(request));
		assertEquals(com.eltavio.tanktv.Tank.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void tamperedReplyAsksAgainAndRefusedRequestStartsNothing() {
		// putExtra changes the reply in place, so its signature no longer matches, and the screen
		// answers by sending a new request to the same component.
		Intent tampered = signInReply(request).putExtra("open_id", "someone-else");
		assertEquals(request.getComponent(), startedAfterReply(tampered).getComponent());
		// Clearing the list means the null checks below see only what these later replies start.
		shadow.clearNextStartedActivities();

		// The copied request carries a sig that cannot verify; the sign-in activity still ends
		// with result 3, but puts "invalid_request" under error instead of signing in.
		Intent forged = new Intent(request).putExtra("sig", "0000");
		Intent refused = signInReply(forged);
		assertEquals("invalid_request", refused.getStringExtra("error"));
		assertNull(startedAfterReply(refused));
		// An error reply built by hand, with no sign-in activity involved, must start nothing
		// either.
		assertNull(startedAfterReply(new Intent().putExtra("error", "unauthorized_client")));
	}

	@Test
	public void signInBroadcastsReachTheReceiver() {
		// Robolectric delivers broadcasts through the main looper, so the receiver logs nothing
		// under "broadcast---" until the idle below; the log order has to match the send order.
		main.sendBroadcast(new Intent("com.thtf.AIOS.SSO.login_change_broad").putExtra("status", "login"));
		main.sendBroadcast(new Intent("com.thtf.AIOS.SSO.login_change_broad").putExtra("status", "exit"));
		main.sendBroadcast(new Intent("com.thtf.AIOS.SSO.userinfo_change_broad").putExtra("status", "modify"));
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder received = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("broadcast---")) {
			received.append(item.msg).append(' ');
		}
		assertEquals("login exit modify ", received.toString());
	}

	@Test
	public void screenStopsAndStartsAgainWithoutAThrow() {
		// Passes when a full stop, restart and destroy cycle throws nothing.
		controller.pause().stop().restart().resume().pause().stop().destroy();
	}
}
