/*
 * Checks when KakaoLinkSplashActivity forwards to MainActivity for a given VIEW link, using
 * Robolectric's paused main looper to step time.
 */
package com.kakao.sample.kakaolink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.britezo.newpoker.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KakaoLinkSplashActivityTest {
	private static KakaoLinkSplashActivity open(String link) {
		// Only create runs, so the tests see what onCreate starts or schedules.
		return Robolectric.buildActivity(KakaoLinkSplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
				.create().get();
	}

	@Test
	public void mainTargetStartsMainActivityAtOnce() {
		// A link with target=main is expected to start MainActivity during creation.
		KakaoLinkSplashActivity splash = open("newpokerlink://kakaolink?target=main");
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// After 2 seconds have passed, nothing else has been started, so there is no second,
		// delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void anyLinkStartsMainActivityAfterTheDelay() {
		KakaoLinkSplashActivity splash = open("newpokerlink://kakaolink");
		// Without a target, nothing starts by 1900 ms and the activity is not finishing yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		// At 2000 ms in total, MainActivity starts and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
