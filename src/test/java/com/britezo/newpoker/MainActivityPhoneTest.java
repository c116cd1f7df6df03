/*
 * Checks MainActivity's phone-facing calls against Robolectric's telephony and SMS shadows, with
 * each result read as a Unity message. launch grants READ_PHONE_STATE, keeps the telephony shadow
 * for the tests to drive, and builds the activity. It then clears the log so startup messages do
 * not count. Service state changes are pushed through serviceState, and the SIM fields are set
 * directly on the shadow before each call.
 */
package com.britezo.newpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneTest {
	private MainActivity activity;
	private ShadowTelephonyManager phone;

	@Before
	public void launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before the activity is built, so it is already in place when
		// the activity starts.
		shadowOf(app).grantPermissions(permission.READ_PHONE_STATE);
		phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		UnityLog.clear();
	}

	private void serviceState(int state) {
		ServiceState serviceState = new ServiceState();
		// Robolectric's shadow passes a new ServiceState to the listeners registered for service
		// state, so each call here can produce a message.
		serviceState.setState(state);
		phone.setServiceState(serviceState);
	}

	@Test
	public void serviceStateChangesReachUnity() {
		// This confirms that the manifest's package is the one in use.
		assertEquals("com.britezo.newpoker", activity.getPackageName());
		serviceState(ServiceState.STATE_IN_SERVICE);
		serviceState(ServiceState.STATE_OUT_OF_SERVICE);
		serviceState(ServiceState.STATE_EMERGENCY_ONLY);
		serviceState(ServiceState.STATE_POWER_OFF);
		// Only STATE_IN_SERVICE is expected to map to ok; out of service, emergency only and power
		// off all give fail.
		assertEquals(Arrays.asList("AndroidListener PhoneStateResult ok", "AndroidListener PhoneStateResult fail",
				"AndroidListener PhoneStateResult fail", "AndroidListener PhoneStateResult fail"), UnityLog.messages());
	}

	@Test
	public void checkSmsReportsTheLastServiceState() {
		// This first call and the listener's own fail message are wiped by the clear below. What
		// remains is OnCheckSMS repeating fail, then the listener's ok, then OnCheckSMS repeating
		// ok.
		activity.OnCheckSMS();
		serviceState(ServiceState.STATE_OUT_OF_SERVICE);
		UnityLog.clear();
		activity.OnCheckSMS();
		serviceState(ServiceState.STATE_IN_SERVICE);
		activity.OnCheckSMS();
		assertEquals(Arrays.asList("AndroidListener PhoneStateResult fail", "AndroidListener PhoneStateResult ok",
				"AndroidListener PhoneStateResult ok"), UnityLog.messages());
	}

	@Test
	public void deviceUniqueIdIsFourHexBlocksAndStable() {
		activity.OnDeviceUniqueID();
		activity.OnDeviceUniqueID();
		List<String> messages = UnityLog.messages();
		// The id is expected as four blocks of four lowercase hex digits joined by dashes, and it
		// must be the same on a second call.
		assertTrue(messages.get(0), messages.get(0).matches("AndroidListener UniqueIDResult [0-9a-f]{4}(-[0-9a-f]{4}){3}"));
		assertEquals(messages.get(0), messages.get(1));
	}

	@Test
	public void phoneAliveSendsNumberThenSerialThenFail() {
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setLine1Number("01012345678");
		// A ready SIM with a line number gives 1|number.
		activity.OnPhoneAlive();
		phone.setLine1Number(null);
		phone.setSimSerialNumber("8982000000000001");
		// With no number but a SIM serial, the result is 2|serial; with neither, it is fail.
		activity.OnPhoneAlive();
		phone.setSimSerialNumber(null);
		activity.OnPhoneAlive();
		phone.setLine1Number("01012345678");
		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// An absent SIM gives fail even though a number is set, so the SIM state is checked before
		// the number.
		activity.OnPhoneAlive();
		assertEquals(Arrays.asList("AndroidListener PhoneAliveResult 1|01012345678",
				"AndroidListener PhoneAliveResult 2|8982000000000001", "AndroidListener PhoneAliveResult fail",
				"AndroidListener PhoneAliveResult fail"), UnityLog.messages());
	}

	@Test
	public void sendSmsHandsTheTextToSmsManager() {
		// A null text is expected to send nothing and report nothing to Unity.
		activity.OnSendSMS(null, "01012345678");
		assertEquals(0, UnityLog.messages().size());
		activity.OnSendSMS("text", "01012345678");
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("01012345678", sent.getDestinationAddress());
		assertEquals("text", sent.getText());
		assertEquals(Arrays.asList("AndroidListener SMSResult 01012345678"), UnityLog.messages());
	}
}
