/* Stand-in for the Umeng SDK's online-config listener, missing from the served analytics jars. */
package com.umeng.analytics;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
