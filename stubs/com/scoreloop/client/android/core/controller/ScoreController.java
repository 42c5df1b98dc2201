/*
 * Stand-in for the Scoreloop SDK's score controller: a submission answers later on the main
 * looper, as a request would; it joins the open session's scores, or fails with no session.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.List;

public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score score) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<Score> scores = ScoreloopManagerSingleton.getSessionScores();
				if (scores == null) {
					observer.requestControllerDidFail(ScoreController.this,
							new IllegalStateException("no open session"));
				} else {
					scores.add(score);
					observer.requestControllerDidReceiveResponse(ScoreController.this);
				}
			}
		});
	}
}
