/*
 * Checks Utility's SMS sending and reports, device and account facts, the connectivity check, and
 * the intents it starts, all through the activity that launch builds before each test. SMS reports
 * are driven by firing the PendingIntents that the SMS shadow recorded, and report idles the main
 * looper after each one so the receivers have run before the assertions. Telephony, account and
 * network state are set on Robolectric's shadows just before the Utility call that reads them.
 */
package com.britezo.newpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityPhoneTest {
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void report(PendingIntent report, int resultCode) throws Exception {
		// send with a result code delivers the intent as if the platform reported that code.
		report.send(resultCode);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sendSmsReportsSentAndDelivered() throws Exception {
		// A null message is expected to show a toast and send no SMS.
		Utility.SendSMS(null, "01012345678");
		assertEquals("Message Empty...", ShadowToast.getTextOfLatestToast());
		Utility.SendSMS("hello", "01012345678");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("01012345678", sms.getDestinationAddress());
		assertEquals("hello", sms.getText());
		report(sms.getSentIntent(), Activity.RESULT_OK);
		// The same sent intent is fired twice: RESULT_OK maps to ok, and any error code to fail.
		report(sms.getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals(Arrays.asList("AndroidListener SMSResultCode ok", "AndroidListener SMSResultCode fail"),
				UnityLog.messages());
		report(sms.getDeliveryIntent(), Activity.RESULT_OK);
		assertEquals("SMS delivered", ShadowToast.getTextOfLatestToast());
		// For delivery reports, RESULT_OK shows the delivered toast and any other code the
		// not-delivered toast.
		report(sms.getDeliveryIntent(), Activity.RESULT_CANCELED);
		assertEquals("SMS not delivered", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneFacts() {
		// The permission is granted before any telephony getter is called.
		shadowOf(activity.getApplication()).grantPermissions(permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setLine1Number("01012345678");
		phone.setSimSerialNumber("8982000000000001");
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("01012345678", Utility.getMyNumber());
		assertEquals("8982000000000001", Utility.getMySimNumber());
		assertEquals(TelephonyManager.SIM_STATE_READY, Utility.getMySimState());
		assertEquals(TelephonyManager.CALL_STATE_RINGING, Utility.getCallState());

		// With no accounts the result is null. With two Google accounts, the first one added is
		// expected back.
		assertNull(Utility.getMyEmailAccount());
		shadowOf(AccountManager.get(activity)).addAccount(new Account("kim@example.com", "com.google"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("second@example.com", "com.google"));
		assertEquals("kim@example.com", Utility.getMyEmailAccount());

		// The test's own package counts as installed; an unknown package name does not.
		assertTrue(Utility.isInstallGame("com.britezo.newpoker"));
		assertFalse(Utility.isInstallGame("com.example.missing"));

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are first set to disconnected, so isInternet must be false.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Utility.isInternet());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Utility.isInternet());
		// Removing the mobile network info altogether still leaves isInternet true while Wi-Fi is
		// connected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertTrue(Utility.isInternet());
	}

	@Test
	public void invokeStartsEachIntent() {
		// Each invoke helper is expected to start its intent through the activity, so it appears
		// in the activity's shadow.
		Utility.invokeUrl("http://example.com/a");
		Intent url = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("http://example.com/a", url.getDataString());
		Utility.invokeCall("01012345678");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01012345678", call.getDataString());
		// The SMS screen is opened by MIME type, with the text and number passed as the sms_body
		// and address extras.
		Utility.invokeSMS("hi", "01012345678");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("hi", sms.getStringExtra("sms_body"));
		assertEquals("01012345678", sms.getStringExtra("address"));
	}
}
