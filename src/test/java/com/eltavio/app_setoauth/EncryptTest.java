/*
 * Pins Encrypt to known values. md5 and sha256 are both checked against the MD5 hex of "abc"; the
 * signature is recomputed here with the JDK's HmacSHA256 and compared as lowercase hex, and verify
 * must reject a changed value or a different key.
 */
package com.eltavio.app_setoauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class EncryptTest {
	@Test
	public void hashesAreMd5Hex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encrypt.md5("abc"));
		// sha256 is MD5 too, as its comment says
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encrypt.sha256("abc"));
	}

	@Test
	public void signatureIsHmacSha256OfSortedEncodedParametersLeavingNullsOut() throws Exception {
		String sig = Encrypt.sigutls("secret")
				.append("scope", "openid,email")
				.append("phone", null)
				.append("client_id", "a b")
				.append("time_stamp", 42L)
				.signature();
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		// Expected input traced from the appends above: names sorted to client_id, scope,
		// time_stamp; the null phone dropped; "a b" form-encoded to "a+b" and "," to "%2C"; 42L
		// written as "42"; and every pair followed by "&", the last one included.
		byte[] expected = mac.doFinal("client_id=a+b&scope=openid%2Cemail&time_stamp=42&"
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(HexFormat.of().formatHex(expected), sig);
	}

	@Test
	public void verifyRejectsATamperedParameterOrAnotherKey() {
		String sig = Encrypt.sigutls("secret").append("open_id", "p1").append("access_token", "t").signature();
		assertTrue(Encrypt.sigutls("secret").append("open_id", "p1").append("access_token", "t").verify(sig));
		assertFalse(Encrypt.sigutls("secret").append("open_id", "p2").append("access_token", "t").verify(sig));
		assertFalse(Encrypt.sigutls("other").append("open_id", "p1").append("access_token", "t").verify(sig));
	}
}
