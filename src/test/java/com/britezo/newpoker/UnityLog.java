/*
 * Collects Unity messages from Robolectric's captured log and can clear them between steps.
 */
package com.britezo.newpoker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached Unity: each UnitySendMessage as "gameObject method message", after the main looper ran. */
final class UnityLog {
	static List<String> messages() {
		// The main looper is idled first, so messages that were posted to it are logged before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
			messages.add(item.msg);
		return messages;
	}

	static void clear() {
		// This drops every captured log line, not only those under UnityPlayer.TAG.
		ShadowLog.clear();
	}
}
