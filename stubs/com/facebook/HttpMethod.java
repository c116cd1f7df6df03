/*
 * Stand-in for Facebook sign-in's HttpMethod (a sign-in service, not rebuilt).
 */
package com.facebook;

/**
 * Only GET is defined here; the SDK's enum also has POST and DELETE.
 */
public enum HttpMethod {
	GET
}
