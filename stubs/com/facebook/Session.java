/*
 * Stand-in for Facebook sign-in's Session (a sign-in service, not rebuilt). Signing in starts the
 * service's sign-in screen (LOGIN_ACTION, not written here) for a result; its answer, handed back
 * through onActivityResult, opens the session with the access token, user id and user name that it
 * carries. Each state change reaches the callback posted on the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public static final String LOGIN_ACTION = "com.facebook.stub.LOGIN";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_USER_NAME = "user_name";
	public static final int LOGIN_REQUEST_CODE = 0xFB;

	private static final String SAVED_PREFIX = "com.facebook.stub.session.";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private String applicationId;

		/**
		 * The context is ignored, so unlike the real builder no application id is read from the
		 * manifest; it stays null unless set.
		 */
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			// Unlike the real builder, no cached token is loaded, so a built session always starts
			// in CREATED.
			return new Session(applicationId);
		}
	}

	public static class OpenRequest {
		final Activity activity;
		StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private StatusCallback callback;
	private String accessToken;
	String userId;
	String userName;
	private final ArrayList<String> pendingPermissions = new ArrayList<String>();

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session == null)
			return;
		bundle.putString(SAVED_PREFIX + EXTRA_APP_ID, session.applicationId);
		bundle.putString(SAVED_PREFIX + EXTRA_ACCESS_TOKEN, session.accessToken);
		bundle.putString(SAVED_PREFIX + EXTRA_USER_ID, session.userId);
		bundle.putString(SAVED_PREFIX + EXTRA_USER_NAME, session.userName);
	}

	/**
	 * The context and token caching strategy are ignored here.
	 */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		String applicationId = bundle.getString(SAVED_PREFIX + EXTRA_APP_ID);
		if (applicationId == null)
			return null;
		Session session = new Session(applicationId);
		session.callback = callback;
		session.accessToken = bundle.getString(SAVED_PREFIX + EXTRA_ACCESS_TOKEN);
		session.userId = bundle.getString(SAVED_PREFIX + EXTRA_USER_ID);
		session.userName = bundle.getString(SAVED_PREFIX + EXTRA_USER_NAME);
		if (session.accessToken != null)
			session.state = SessionState.CREATED_TOKEN_LOADED;
		return session;
	}

	/** A loaded token opens the session on the main looper, with no sign-in screen. */
	public void openForRead(final OpenRequest request) {
		if (request.callback != null)
			callback = request.callback;
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					setState(SessionState.OPENED);
				}
			});
			return;
		}
		setState(SessionState.OPENING);
		startSignIn(request.activity);
	}

	/** On a session that is not open yet, the permissions are asked with its next open. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		// The real session throws when it is not open, rather than keeping these.
		pendingPermissions.addAll(request.permissions);
		if (isOpened())
			startSignIn(request.activity);
	}

	private void startSignIn(Activity activity) {
		Intent intent = new Intent(LOGIN_ACTION);
		intent.putExtra(EXTRA_APP_ID, applicationId);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(pendingPermissions));
		pendingPermissions.clear();
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE)
			return false;
		String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
		if (resultCode == Activity.RESULT_OK && token != null) {
			accessToken = token;
			userId = data.getStringExtra(EXTRA_USER_ID);
			userName = data.getStringExtra(EXTRA_USER_NAME);
			setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED);
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		// Only the in-memory token is dropped; unlike the real session, no token cache is cleared.
		accessToken = null;
		setState(SessionState.CLOSED);
	}

	private void setState(final SessionState newState) {
		state = newState;
		final StatusCallback target = callback;
		if (target == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.call(Session.this, newState, null);
			}
		});
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
