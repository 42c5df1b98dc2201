/*
 * Stand-in for the Airpush ad SDK, which no registry serves: shows no ads, and logs each call
 * with tag "Airpush".
 */
package com.sybAeTp.PQJAqwl126626;

import android.content.Context;
import android.util.Log;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
		Log.i("Airpush", "startPushNotification " + testMode);
	}

	public void startSmartWallAd() {
		Log.i("Airpush", "startSmartWallAd");
	}
}
