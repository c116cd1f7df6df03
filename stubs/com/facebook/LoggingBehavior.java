/*
 * Stand-in for Facebook sign-in's LoggingBehavior (a sign-in service, not rebuilt).
 */
package com.facebook;

/**
 * A single constant is defined here; the SDK's enum has several more.
 */
public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
