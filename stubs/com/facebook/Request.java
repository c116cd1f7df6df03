/*
 * Stand-in for Facebook sign-in's graph Request (a sign-in service, not rebuilt). Only "me" is
 * known: on an open session with a token it answers the signed-in user's id and name. Answers
 * come on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * parameters and httpMethod are ignored here, unlike the SDK, which sends them.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/**
	 * This returns nothing and makes no network call; the SDK's version returns a
	 * RequestAsyncTask.
	 */
	public static void executeBatchAsync(final Request... requests) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Request request : requests) {
					Response response = request.execute();
					if (request.callback != null)
						request.callback.onCompleted(response);
				}
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened() || session.getAccessToken() == null)
			return new Response(null, new FacebookRequestError("No open session"));
		if (!"me".equals(graphPath))
			return new Response(null, new FacebookRequestError("Unknown graph path: " + graphPath));
		try {
			JSONObject me = new JSONObject();
			me.put("id", session.userId);
			me.put("name", session.userName);
			return new Response(new GraphObject(me), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
