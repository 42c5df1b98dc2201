/*
 * Stand-in for the Scoreloop SDK's leaderboard screen: lists the open session's scores, highest
 * first, in views made in code.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the session's scores once, in onCreate, so later submissions stay unseen; no session shows
 * an empty list.
 */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Score> scores = new ArrayList<Score>();
		if (ScoreloopManagerSingleton.getSessionScores() != null) {
			scores.addAll(ScoreloopManagerSingleton.getSessionScores());
		}
		Collections.sort(scores, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});

		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < scores.size(); i++) {
			TextView row = new TextView(this);
			row.setText((i + 1) + ". " + scores.get(i).getResult());
			list.addView(row);
		}
		setContentView(list);
	}
}
