/*
 * Stand-in for Facebook sign-in's Settings (a sign-in service, not rebuilt). The stand-in logs
 * nothing of its own, so a logging behaviour changes nothing.
 */
package com.facebook;

public final class Settings {
	/**
	 * The behaviour is discarded, where the real Settings enables it.
	 */
	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
