/*
 * Two broadcast receivers handle SMS outcomes, reading the result code through getResultCode. The
 * outer receiver shows a toast for delivered or not delivered. The nested SmsSentReceiver maps the
 * send result to an "SMSResultCode" message of "ok" or "fail" for Unity's "AndroidListener".
 */
package com.britezo.newpoker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class SmsDeliveredReceiver  extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Only RESULT_OK and RESULT_CANCELED show a toast. Any other code shows nothing.
		switch(getResultCode())
		{
		case Activity.RESULT_OK:
			Toast.makeText(context, "SMS delivered", Toast.LENGTH_SHORT).show();
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(context, "SMS not delivered", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}
	
	public static class SmsSentReceiver extends BroadcastReceiver {
	    
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only success reports "ok". Each of the four listed SmsManager errors reports "fail",
			// and any other code sends nothing to Unity.
			switch(getResultCode())
			{
				case Activity.RESULT_OK: //전송 성공
					UnityPlayer.UnitySendMessage("AndroidListener", "SMSResultCode", "ok");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE: //전송 실패
					UnityPlayer.UnitySendMessage("AndroidListener", "SMSResultCode", "fail");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE: //서비스 지역 아님
					UnityPlayer.UnitySendMessage("AndroidListener", "SMSResultCode", "fail");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU: //PDU 실패
					UnityPlayer.UnitySendMessage("AndroidListener", "SMSResultCode", "fail");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF: //무선(Radio)가 꺼져있음
					UnityPlayer.UnitySendMessage("AndroidListener", "SMSResultCode", "fail");
					break;
			}
		}
	}

}
