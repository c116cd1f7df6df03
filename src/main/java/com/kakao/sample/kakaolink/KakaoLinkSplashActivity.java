package com.kakao.sample.kakaolink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.britezo.newpoker.MainActivity;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Splash screen opened from a link; it hands over to the main screen after a fixed delay, or at
 * once for a link whose target is main.
 */
public class KakaoLinkSplashActivity extends UnityPlayerActivity {
	private static final int DELAY_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Opens the main screen right away when the link's "target" query parameter is "main",
		// and then skips the delayed start.
		dispatch();
		if (isFinishing())
			return;
		// Moves on to the main screen after the splash delay.
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            startActivity(new Intent(KakaoLinkSplashActivity.this, MainActivity.class));
	            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	            // Finishing removes the splash from the back stack.
	            finish();
	        }
	    }, DELAY_TIME);
	}
	
	/**
	 * Only a link whose "target" is exactly "main" starts the main screen here and finishes the
	 * splash. A missing URI or parameter leaves the delayed start as the only path.
	 */
	private void dispatch() {
		Uri uri = this.getIntent().getData();
		if (uri != null) {
			String target = uri.getQueryParameter("target");
			if (target != null) {
				if (target.equals("main")) {
					startActivity(new Intent(this, MainActivity.class));
					finish();
				}
			}
		}
	}
}
