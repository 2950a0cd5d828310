/*
 * Stand-in for the TV platform's sign-in app (com.ods.sso/.AccountSignInSetActivity), which is
 * not here. It checks the request's sig with the secret registered for its client_id and
 * finishes with result 3: error "correct" and a signed account reply, or "invalid_request".
 */
package com.ods.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltavio.app_setoauth.Encrypt;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class AccountSignInSetActivity extends Activity {
	public static final int RESULT_SIGNED_IN = 3;

	/** The apps registered with the platform: client_id to client_secret. */
	private static final Map<String, String> CLIENTS = Collections.singletonMap(
			"L0jcEyRxw4CHi1TEyrYTo3Qeq9hUHCJqeZ53/AL0PPE=", "L0rjNoXil6F/RMvF2kxDHcPLpiCNPOB4gAzZsW5/nwp=");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String clientId = request.getStringExtra("client_id");
		String secret = clientId == null ? null : CLIENTS.get(clientId);
		Intent reply = new Intent();
		boolean signed = secret != null && request.hasExtra("time_stamp") && Encrypt.sigutls(secret)
				.append("client_id", clientId)
				.append("client_nonce", request.getStringExtra("client_nonce"))
				.append("scope", request.getStringExtra("scope"))
				.append("time_stamp", request.getLongExtra("time_stamp", 0))
				.verify(request.getStringExtra("sig"));
		if (signed) {
			String accessToken = UUID.randomUUID().toString();
			String openId = "open-" + Encrypt.md5(clientId).substring(0, 16);
			String serverNonce = UUID.randomUUID().toString();
			long timeStamp = System.currentTimeMillis();
			reply.putExtra("error", "correct")
					.putExtra("access_token", accessToken)
					.putExtra("open_id", openId)
					.putExtra("client_id", clientId)
					.putExtra("server_nonce", serverNonce)
					.putExtra("time_stamp", timeStamp)
					.putExtra("sig", Encrypt.sigutls(secret)
							.append("error", "correct")
							.append("access_token", accessToken)
							.append("open_id", openId)
							.append("client_id", clientId)
							.append("server_nonce", serverNonce)
							.append("time_stamp", timeStamp)
							.signature());
		} else {
			reply.putExtra("error", "invalid_request");
		}
		setResult(RESULT_SIGNED_IN, reply);
		finish();
	}
}
