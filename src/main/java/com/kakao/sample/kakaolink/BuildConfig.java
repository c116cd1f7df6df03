package com.kakao.sample.kakaolink;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
