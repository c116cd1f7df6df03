/*
 * Connects a Unity game to Android and Facebook: Facebook login and profile fetch, phone service
 * state, device id, paged contacts, the device's own number and SMS sending. Results go back
 * through UnityPlayer.UnitySendMessage, to the object named by mEventHandler for Facebook events
 * and to "AndroidListener" for phone events. Only FacebookInit sets mAppId and mEventHandler, and
 * the other Facebook methods read both. The login path runs from FacebookLogin to
 * SessionStatusCallback, then to requestMe, which sends "loginresult" and "loginInfo". The phone
 * state listener writes m_bSendEnable and OnCheckSMS reads it.
 */
package com.britezo.newpoker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * The Facebook application id passed to FacebookInit, used whenever a new Session is built.
	 */
	private String mAppId;
	/**
	 * The name of the Unity object that receives Facebook results. While it is null, the session
	 * callback sends nothing to Unity.
	 */
	private String mEventHandler;
	/**
	 * Kept from onCreate so that FacebookInit, which runs later, can restore a saved session from
	 * it.
	 */
	private Bundle m_savedInstanceState;
	private UiLifecycleHelper uiHelper;
	/**
	 * FacebookLogin sets loginFlag and FacebookInit sets InitFlag. Either flag lets an opened
	 * session trigger requestMe.
	 */
	private boolean loginFlag = false;
	private boolean InitFlag = false;
	/**
	 * Holds the Base64 SHA digest of the signing certificate. The empty string means it has not
	 * been computed yet, which GetHashCode relies on.
	 */
	private String myHash = "";
	private TelephonyManager m_telephonyManager;
	Context mContext;
	Handler mMainHandler;
	
	/**
	 * Starts true, so a call to OnCheckSMS before any service state event reports "ok".
	 */
	private boolean m_bSendEnable = true;
	    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        m_savedInstanceState = savedInstanceState;
        // statusCallback is set by a field initializer, so it already exists when onCreate runs.
        // The helper forwards lifecycle events to the Facebook SDK.
        uiHelper = new UiLifecycleHelper(UnityPlayer.currentActivity, statusCallback);
        uiHelper.onCreate(savedInstanceState);
		
		mMainHandler = new Handler();
		// 연락처 정보를 담은 클래스를 얻어오기 위해 초기화
		Utility.initilize(UnityPlayer.currentActivity);
		
		// 전역 Context를 얻어옴
		mContext = getApplicationContext();
		Utility.setContext(mContext);
		
		m_telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		if( m_telephonyManager != null )
		{
			// Registers for service state changes. onDestroy unregisters the same listener with
			// LISTEN_NONE.
			m_telephonyManager.listen( m_StateListener, PhoneStateListener.LISTEN_SERVICE_STATE );
		}
    }
    
	//phone service state 모니터링 리스너
	PhoneStateListener m_StateListener = new PhoneStateListener()
	{
		@Override
		public void onServiceStateChanged(ServiceState serviceState)
		{
			// Only STATE_IN_SERVICE enables sending. Emergency-only, out-of-service and power-off
			// disable it and report "fail". Any other state falls to default and leaves the flag
			// unchanged.
			switch(serviceState.getState())
			{
				case ServiceState.STATE_EMERGENCY_ONLY: //긴급통화만 가능
					m_bSendEnable = false;	
					Log.d("onServiceStateChanged: STATE_EMERGENCY_ONLY", "");
					UnityPlayer.UnitySendMessage("AndroidListener", "PhoneStateResult", "fail");
					break;
				case ServiceState.STATE_IN_SERVICE:		//사용가능 상태
					Log.d("onServiceStateChanged: STATE_IN_SERVICE", "");
					m_bSendEnable = true;
					UnityPlayer.UnitySendMessage("AndroidListener", "PhoneStateResult", "ok");
					break;
				case ServiceState.STATE_OUT_OF_SERVICE: //서비스 지역이 아님
					m_bSendEnable = false;
					Log.d("onServiceStateChanged: STATE_OUT_OF_SERVICE", "");
					UnityPlayer.UnitySendMessage("AndroidListener", "PhoneStateResult", "fail");
					break;
				case ServiceState.STATE_POWER_OFF:	 //전원 OFF
					m_bSendEnable = false;
					Log.d("onServiceStateChanged: STATE_POWER_OFF", "");
					UnityPlayer.UnitySendMessage("AndroidListener", "PhoneStateResult", "fail");
					break;
				default:
			}
		}
	};

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	uiHelper.onDestroy();
    	
    	// Stops the listener so that it no longer reaches this destroyed activity.
    	m_telephonyManager.listen( m_StateListener, PhoneStateListener.LISTEN_NONE );
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the Facebook login screen to the active session so it can finish
		// opening. The state change then reaches SessionStatusCallback.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Stores the session in the bundle that later arrives as m_savedInstanceState, which
    	// FacebookInit can restore.
    	Session.saveSession(Session.getActiveSession(), outState);
    	uiHelper.onSaveInstanceState(outState);
    }
        
	@Override
    protected void onResume() {
		super.onResume();
		// Fetches the profile again on resume, so Unity gets "loginresult" again while the session
		// is still open.
		if(isSessionOpened())
			requestMe();
		uiHelper.onResume();
	}

	@Override
    protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
    protected void onStop() {
		super.onStop();
		uiHelper.onStop();
	}
    
	public void FaceBookHash() {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// With several signatures, myHash ends up as the digest of the last one. If an
			// exception is thrown, myHash keeps its earlier value.
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				myHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("UnityFacebook", "Error Hashkey not found");

		} catch (NoSuchAlgorithmException e) {
			Log.d("UnityFacebook", "Error Hashkey no such algorithm");
		}
		Log.d("UnityFacebook", "Hash : " + myHash);
	}

	/**
	 * Builds a session only when there is no active one: first it restores from saved state, and
	 * failing that it creates a new one for appId. A session with a cached token
	 * (CREATED_TOKEN_LOADED) is opened for read at once. When a session already exists, only
	 * InitFlag is set.
	 */
	public void FacebookInit(String appId, String eventHandler) {
		mAppId = appId;
		mEventHandler = eventHandler;
		
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		Session session = Session.getActiveSession();
		if (session == null) {
			if (m_savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback, m_savedInstanceState);
				
				Log.d("Unity::onCreate()", "Session.restoreSession()" );
			}
			if (session == null) {
				session = new Session.Builder(this).setApplicationId(mAppId).build();
				Log.d("Unity::onCreate()", "new Session.Builder(this)" );
			}
			Session.setActiveSession(session);
			Log.i("Unity", UnityPlayer.currentActivity.toString());

			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
					session.openForRead(new Session.OpenRequest(this)
							.setCallback(statusCallback));
				Log.d("Unity::onCreate()", "openForRead()" );
			}
			InitFlag = true;
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions", "email", "public_profile")));
		} else {
			InitFlag = true;
		}
	}

	/**
	 * loginFlag is set before opening, so the callback's open state triggers requestMe. A session
	 * that is neither open nor closed is opened in place. Otherwise a fresh session for mAppId
	 * replaces it, because a closed Facebook Session cannot be reopened.
	 */
	public void FacebookLogin() {

		Session session = Session.getActiveSession();
		loginFlag = true;
		if (!session.isOpened() && !session.isClosed()) {
			Log.d("Unity::onLogin()", "session.openForRead()" );
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		} else if (session != null) {
			Log.d("Unity::onLogin()", "Session.openActiveSession()" );
			Session s = new Session.Builder(this).setApplicationId(mAppId).build();
			Session.setActiveSession(s);
			s.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			
		} else
			Log.d("Unity::onLogin()", "Error Session is null" );

	}

	/**
	 * Clearing the token also removes the cached login, so a later FacebookInit finds no
	 * CREATED_TOKEN_LOADED session. The resulting CLOSED state makes the callback send
	 * "errorPrint".
	 */
	public void FacebookLogout() {
		Log.d("Unity::onLogout()", "on logout called !");
		Session session = Session.getActiveSession();

		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
			Log.d("Unity::onLogout()", "session.closeAndClearTokenInformation()" );
		}
	}

	public void dispose() {
		Log.d("Unity::dispose()", "dispose called");
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log.d("Unity::onSessionStateChange--", state.toString());
			if (state.isOpened()) {
				Log.d("Unity::onSessionStateChange()", "state.isOpened()");
				// An opened session fetches the profile only after FacebookInit has set the
				// handler and either FacebookLogin or FacebookInit has run.
				if (mEventHandler != null && (loginFlag || InitFlag)) {
					requestMe();
				}
			}
			else {
				Log.d("Unity::onSessionStateChange()", "state.isOpened() ===false" );
				if (mEventHandler != null) {
					Log.d("Unity::callbackState", state.toString());
					// Only CLOSED and CLOSED_LOGIN_FAILED are reported to Unity. Other states that
					// are not open, such as OPENING, are only logged.
					if (state == SessionState.CLOSED
							|| state == SessionState.CLOSED_LOGIN_FAILED) {
						UnityPlayer.UnitySendMessage(mEventHandler, "errorPrint", "error");
					}
				}
			}
		}
	}
	
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	public boolean isSessionOpened() {
		Session session = Session.getActiveSession();
		// Requires an access token as well as the open state. A null session gives false.
		return (session != null && session.isOpened() && session.getAccessToken() != null);
	}
	
	public String getHash(){
		return myHash;
	}
	/**
	 * Computes and sends the hash only on the first call with an empty myHash. Later calls send
	 * nothing.
	 */
	public void GetHashCode(){
		if(myHash.isEmpty()){
			FaceBookHash();
			UnityPlayer.UnitySendMessage(mEventHandler,"resultHash", getHash());
		}
	}

	/**
	 * Builds and starts the Graph "me" request on the UI thread, and the request then runs
	 * asynchronously. On success it sends the id as "loginresult" and then the whole JSON as
	 * "loginInfo". Errors are only logged, so Unity receives no message.
	 */
	public void requestMe() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Request request = new Request(Session.getActiveSession(), "me", null, HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error= response.getError();
						if (error!=null){
							Log.e("Unity::requestMe", error.getErrorMessage());
						}else{
							GraphObject goResponse=response.getGraphObject();
	
							if (goResponse != null) {
								JSONObject jsonObject=null;
								JSONObject innerJson = goResponse.getInnerJSONObject();
								String jsonString = innerJson.toString();

								try {
									jsonObject = new JSONObject(jsonString);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									String id = jsonObject.getString("id");									
									Log.i("Unity::requestMe", "get id:\n" + id);
									UnityPlayer.UnitySendMessage(mEventHandler, "loginresult", id);
									//유저 정보 보내줌
									UnityPlayer.UnitySendMessage(mEventHandler, "loginInfo", jsonObject.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				Request.executeBatchAsync(request);
			}
		});
	
	}
	
	//디바이스 아이디 확인
	public void OnDeviceUniqueID()
	{	
		String strUniqueID;
		// Utility returns the marker strings "NoAndroidId" or "NoTelephonyId" when no id is
		// available. Either marker, in any letter case, is reported as failure under the message
		// name "UniqueDeviceResult".
		strUniqueID = Utility.getDeviceId();
		if(strUniqueID.compareToIgnoreCase("NoAndroidId") != 0 && 
		   strUniqueID.compareToIgnoreCase("NoTelephonyId") != 0)
		{
			UnityPlayer.UnitySendMessage("AndroidListener", "UniqueIDResult", strUniqueID);
		}
		else
		{
			UnityPlayer.UnitySendMessage("AndroidListener", "UniqueDeviceResult", "false");
		}
	}
	
	//연락처 정보를 페이지 단위로 콜백
	public void OnPhoneAddress(String strPage, String strCount) {
		int nCount = 60;
		int nPage = 0;
		
		strCount = strCount.trim();
		strPage = strPage.trim();
		
		if(!strCount.isEmpty()) {
			nCount = Integer.parseInt(strCount);
		}	
		if(!strPage.isEmpty()) {
			nPage = Integer.parseInt(strPage);
		}
		
		ArrayList<FriendData> arrData = Utility.getPhoneList();
		ArrayList<FriendData> arrCheck = new ArrayList<FriendData>();
		
		// Keeps only entries whose szName passes the phone number check, so paging and the total
		// count only those entries.
		for(int i=0; i<arrData.size(); i++) {
			if(Utility.PhoneNumberCheck(arrData.get(i).szName)) {// 폰 번호 확인
				arrCheck.add(arrData.get(i));
			}
					
		}
		
		// Pages below 1, including 0 and negative numbers, are treated as page 1.
		if(nPage < 1) {
			nPage = 1;
		}
		
		int nIndex = 0;
		if(nPage > 0) {
			nIndex = (nPage - 1) * nCount;
		}
		
		int nSent = 0;
		for(int i=nIndex; i < arrCheck.size(); i++) {
			if(nSent < nCount) {
				if(Utility.PhoneNumberCheck(arrCheck.get(i).szName)) {// 폰번호 확인
					nSent++;
					// String.valueOf turns a null szSubName into the text "null".
					String szDisplayName = String.valueOf(arrCheck.get(i).szSubName);
					String szNumber = arrCheck.get(i).szName;
					// Sends each entry as "displayName|number".
					UnityPlayer.UnitySendMessage("AndroidListener", "AddressResult", szDisplayName + "|" + szNumber);
				}
			}
			else {
				break;
			}
		}
		// Reports the running total across pages. For example, page 3 with count 20 and 5 entries
		// sent gives "45|size", which Unity can compare with size to see whether more pages
		// remain.
		String szSent = String.valueOf(nSent + (nPage-1) * nCount);
		String szSize = String.valueOf(arrCheck.size());
		UnityPlayer.UnitySendMessage("AndroidListener", "AddressResultEnd", szSent + "|" + szSize);
	}

	public void OnPhoneAlive()
	{
		String strInfo;
		String strTemp;
		
		// Sends "1|number" when getMyNumber gives at least 10 characters. Otherwise it falls back
		// to "2|" plus the SIM number, for example when getMyNumber returns "12345". It sends
		// "fail" when the SIM is not ready or both sources are empty.
		if( TelephonyManager.SIM_STATE_READY == Utility.getMySimState())
		{	// USIM 설정이 되어있는 경우.
			String strPhoneNumber = Utility.getMyNumber();
			if (TextUtils.isEmpty(strPhoneNumber) || strPhoneNumber.length() < 10){
				strTemp = Utility.getMySimNumber();
				if (!TextUtils.isEmpty(strTemp)){
					Log.d("Unity::OnPhoneAlive-- usim ", strTemp.toString());
					strInfo = "2|" + strTemp;
					UnityPlayer.UnitySendMessage("AndroidListener", "PhoneAliveResult", strInfo);
				}
				else{
					strInfo = "fail";
					UnityPlayer.UnitySendMessage("AndroidListener", "PhoneAliveResult", strInfo);
				}
			}
			else{
				Log.d("Unity::OnPhoneAlive-- phonenum ", strPhoneNumber);
				strInfo = "1|" + strPhoneNumber;
				UnityPlayer.UnitySendMessage("AndroidListener", "PhoneAliveResult", strInfo);
			}
		}
		else
		{
			strInfo = "fail";
			UnityPlayer.UnitySendMessage("AndroidListener", "PhoneAliveResult", strInfo);
		} 
	}
	
	/**
	 * Both PendingIntents are null, so this send raises no sent or delivery broadcast for the
	 * receivers. "SMSResult" means only that the message was handed to SmsManager. Null arguments
	 * return silently.
	 */
	public void OnSendSMS(String strSubject, String strPhone) {
		
		if(strSubject != null && strPhone != null) {
			SmsManager smsMgr = SmsManager.getDefault();
			
			smsMgr.sendTextMessage(strPhone, null, strSubject, null, null);
			UnityPlayer.UnitySendMessage("AndroidListener", "SMSResult", strPhone);
		}
	}
	
	/**
	 * Reports the last service state seen by m_StateListener, without querying the phone again.
	 */
	public void OnCheckSMS()
	{
		if( m_bSendEnable )
		{
			UnityPlayer.UnitySendMessage("AndroidListener", "PhoneStateResult", "ok");
		}
		else
		{
			UnityPlayer.UnitySendMessage("AndroidListener", "PhoneStateResult", "fail");
		}
	}
}
