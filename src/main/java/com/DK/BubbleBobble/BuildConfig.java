package com.DK.BubbleBobble;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
