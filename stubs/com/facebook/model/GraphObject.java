/*
 * Stand-in for Facebook sign-in's GraphObject (a sign-in service, not rebuilt): the JSON that a
 * Request answered.
 */
package com.facebook.model;

import org.json.JSONObject;

/**
 * A concrete class here; the real GraphObject is an interface.
 */
public class GraphObject {
	private final JSONObject innerJSONObject;

	public GraphObject(JSONObject innerJSONObject) {
		this.innerJSONObject = innerJSONObject;
	}

	public JSONObject getInnerJSONObject() {
		return innerJSONObject;
	}
}
