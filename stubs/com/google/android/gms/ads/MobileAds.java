package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ads and
 * only lets the app's start-up call run.
 */
public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
	}
}
