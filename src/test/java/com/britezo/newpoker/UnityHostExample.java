/*
 * Builds a whole device in one Robolectric test: telephony state, a signing certificate and three
 * contacts. It then starts whatever activity the manifest names as the launcher. The Unity-facing
 * calls are made in the order a game session would make them, sign-in first, and only at the end
 * are the collected messages printed. Nothing is asserted, so the run shows output rather than
 * passing or failing on it.
 */
package com.britezo.newpoker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.android.providers.contacts.ContactsProvider;
import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The start: plays Unity's part under Robolectric. The phone launches the game, Unity's scripts
 * call MainActivity, and each UnitySendMessage that comes back is printed, one a line. Run by the
 * README's start command; a plain `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		// The phone: a SIM with a number, a signed package, and three contacts.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setLine1Number("01098765432");
		// Giving the package a signature lets GetHashCode find a certificate to hash.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 0x30, 0x01 }) };
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// The contacts mix two mobile numbers with a landline, written with dashes and with
		// spaces.
		String[][] contacts = { { "Kim", "010-1234-5678" }, { "Lee", "011 2345 6789" }, { "Office", "02-123-4567" } };
		for (String[] contact : contacts) {
			ContentValues values = new ContentValues();
			values.put(Phone.DISPLAY_NAME, contact[0]);
			values.put(Phone.NUMBER, contact[1]);
			app.getContentResolver().insert(Phone.CONTENT_URI, values);
		}

		// The launcher starts the game's activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launched = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// The cast fails with a ClassCastException if the manifest's launcher activity is not
		// MainActivity.
		MainActivity game = (MainActivity) Robolectric.buildActivity(launched, launch).setup().get();
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		// The service state is set after the activity is built, so its listener is registered and
		// reports the change.
		phone.setServiceState(inService);

		// Unity's scripts.
		game.FacebookInit("1234567890", "FacebookManager");
		game.FacebookLogin();
		ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
				.putExtra(Session.EXTRA_ACCESS_TOKEN, "token").putExtra(Session.EXTRA_USER_ID, "1001")
				.putExtra(Session.EXTRA_USER_NAME, "Kim Minsu"));
		shadowOf(Looper.getMainLooper()).idle(); // the sign-in's answers come on the main looper
		game.OnDeviceUniqueID();
		game.OnPhoneAlive();
		// Page 1 with size 60 covers every contact in a single page.
		game.OnPhoneAddress("1", "60");
		game.OnSendSMS("Join my table", "01012345678");
		game.OnCheckSMS();
		game.GetHashCode();

		// The messages are printed rather than compared, one per line, in the order they reached
		// Unity.
		for (String message : UnityLog.messages())
			System.out.println(message);
	}
}
