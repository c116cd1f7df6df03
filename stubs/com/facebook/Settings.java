/*
 * Stand-in for Facebook sign-in's Settings (a sign-in service, not rebuilt): it only keeps the
 * logging behaviours that are added.
 */
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class Settings {
	private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
