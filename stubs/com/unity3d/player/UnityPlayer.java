/*
 * Stand-in for the Unity engine's UnityPlayer, the host program that this Java side is loaded
 * into; Unity itself is not rebuilt. UnitySendMessage writes each call to the log under the tag
 * "UnitySendMessage", as "gameObject method message" on one line.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "UnitySendMessage";

	public static Activity currentActivity;

	/**
	 * Unlike Unity, no game object receives this call; it is only logged.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + " " + method + " " + message);
	}
}
