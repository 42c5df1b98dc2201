/*
 * Stand-in for the Scoreloop leaderboard SDK, which no registry serves: init opens a local
 * session that keeps the scores submitted while the app runs, destroy closes it.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManagerSingleton {
	private static List<Score> sessionScores = null;

	public static void init(Context context, String gameSecret) {
		sessionScores = new ArrayList<Score>();
	}

	public static void destroy() {
		sessionScores = null;
	}

	/** The open session's scores, or null when no session is open. */
	public static List<Score> getSessionScores() {
		return sessionScores;
	}
}
