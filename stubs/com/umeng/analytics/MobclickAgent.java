/*
 * Stand-in for the Umeng analytics agent; the served jars lack the online-config members called
 * here. The online parameters live in the app's SharedPreferences file "online_config", one
 * string per name: the local replacement for the config server, where a user sets them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static Context configContext = null;
	// SharedPreferences holds its listeners weakly, so this one is kept here.
	private static SharedPreferences.OnSharedPreferenceChangeListener configWatcher = null;

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE);
	}

	public static void onError(Context context) {
		Log.i(TAG, "onError");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void updateOnlineConfig(Context context) {
		configContext = context;
	}

	public static String getConfigParams(Context context, String name) {
		return config(context).getString(name, "");
	}

	/** After this, every change of the parameters hands all of them to the listener. */
	public static void setOnlineConfigureListener(final UmengOnlineConfigureListener listener) {
		if (configWatcher != null) {
			config(configContext).unregisterOnSharedPreferenceChangeListener(configWatcher);
		}
		configWatcher = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				listener.onDataReceived(new JSONObject(prefs.getAll()));
			}
		};
		config(configContext).registerOnSharedPreferenceChangeListener(configWatcher);
	}
}
