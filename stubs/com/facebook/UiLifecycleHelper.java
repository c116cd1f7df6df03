/*
 * Stand-in for Facebook sign-in's UiLifecycleHelper (a sign-in service, not rebuilt). The
 * activity's flows save and restore the session themselves, so these calls have nothing to do.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * Unlike the real helper, the active session is not saved here.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}
}
