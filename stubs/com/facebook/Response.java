/*
 * Stand-in for Facebook sign-in's Response (a sign-in service, not rebuilt): a Request's answer,
 * either a GraphObject or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
