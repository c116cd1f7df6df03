/*
 * Checks MainActivity's Facebook sign-in calls against the Session and Request stubs, with
 * Robolectric playing the sign-in screen. logIn calls FacebookInit with an app id and the
 * receiving game object, then FacebookLogin, and answers the started login intent with a token, id
 * 42 and name Kim. The tests cover the messages for success, refusal, logout, a session restored
 * from saved state, and the hash of the signing certificate.
 */
package com.britezo.newpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.Session;

import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFacebookTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// The active session is static and outlives a test, so it is cleared before each activity
		// is built.
		Session.setActiveSession(null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Answers the sign-in screen that the session started, as the service would. */
	private void answerSignIn(int resultCode, Intent answer) {
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// Asserting the login action here makes a wrong or missing sign-in start fail at this
		// point rather than as an odd message later.
		assertEquals(Session.LOGIN_ACTION, signIn.intent.getAction());
		shadowOf(activity).receiveResult(signIn.intent, resultCode, answer);
	}

	private void logIn() {
		activity.FacebookInit("1234", "FacebookManager");
		activity.FacebookLogin();
		answerSignIn(Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "token")
				.putExtra(Session.EXTRA_USER_ID, "42").putExtra(Session.EXTRA_USER_NAME, "Kim"));
	}

	private void assertProfileSent() throws Exception {
		// Exactly two messages are expected, in order: the loginresult with the user id, then
		// loginInfo carrying a JSON profile whose id and name come from the sign-in answer.
		assertEquals(2, UnityLog.messages().size());
		assertEquals("FacebookManager loginresult 42", UnityLog.messages().get(0));
		String info = UnityLog.messages().get(1);
		assertTrue(info, info.startsWith("FacebookManager loginInfo "));
		JSONObject profile = new JSONObject(info.substring("FacebookManager loginInfo ".length()));
		assertEquals("42", profile.getString("id"));
		assertEquals("Kim", profile.getString("name"));
	}

	@Test
	public void loginSendsTheProfileAndResumeSendsItAgain() throws Exception {
		logIn();
		assertProfileSent();
		UnityLog.clear();
		// Pausing and resuming the activity is expected to send the same two messages again
		// without any new sign-in.
		controller.pause().resume();
		assertProfileSent();
	}

	@Test
	public void refusedLoginSendsOnlyErrorPrint() {
		activity.FacebookInit("1234", "FacebookManager");
		activity.FacebookLogin();
		// A cancelled sign-in with no result intent is expected to produce only the errorPrint
		// message.
		answerSignIn(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("FacebookManager errorPrint error"), UnityLog.messages());
	}

	@Test
	public void logoutClosesTheSession() {
		logIn();
		UnityLog.clear();
		activity.FacebookLogout();
		assertTrue(Session.getActiveSession().isClosed());
		// Logging out is expected to send the same errorPrint error that a refused login sends.
		assertEquals(Arrays.asList("FacebookManager errorPrint error"), UnityLog.messages());
	}

	@Test
	public void savedSessionOpensWithoutSignIn() throws Exception {
		logIn();
		Bundle saved = new Bundle();
		// The open session is written into the saved bundle; clearing the active session
		// afterwards means the new activity can only reopen it from that bundle.
		controller.saveInstanceState(saved);
		Session.setActiveSession(null);
		UnityLog.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		activity.FacebookInit("1234", "FacebookManager");
		assertProfileSent();
		assertTrue(Session.getActiveSession().isOpened());
		// No sign-in activity was started, so the profile above came from the restored session
		// alone.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void hashOfTheSigningCertificateIsSentOnce() throws Exception {
		byte[] certificate = {1, 2, 3, 4};
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.signatures = new Signature[] { new Signature(certificate) };
		activity.FacebookInit("1234", "FacebookManager");
		activity.GetHashCode();
		// The second call is expected to send nothing, so the list holds a single resultHash.
		activity.GetHashCode();
		// Base64.DEFAULT ends the text with a newline, so the expected message carries that
		// newline too.
		String hash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
		assertEquals(Arrays.asList("FacebookManager resultHash " + hash), UnityLog.messages());
	}
}
