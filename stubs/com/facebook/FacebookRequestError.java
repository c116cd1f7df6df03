/*
 * Stand-in for Facebook sign-in's FacebookRequestError (a sign-in service, not rebuilt): the
 * message of a Request that failed.
 */
package com.facebook;

/**
 * Only a message is kept here; the SDK's class also carries error codes.
 */
public class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
