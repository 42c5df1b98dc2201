/*
 * Sets up the Scoreloop manager singleton with the stored secret when the application starts, and
 * tears it down on termination.
 */
package com.game;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class GameApplication extends Application {

	// Scoreloop game secret
	private static String secret = "YOUR_SCORELOOP_GAME_SECRET";

	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(this, secret);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}
}
