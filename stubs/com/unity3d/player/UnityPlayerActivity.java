/*
 * Stand-in for the Unity engine's UnityPlayerActivity, the activity that hosts the game; Unity
 * itself is not rebuilt. It only makes itself UnityPlayer.currentActivity when created.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike Unity's activity, no player view is created or shown.
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
