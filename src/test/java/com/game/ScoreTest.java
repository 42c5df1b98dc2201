/*
 * Checks the score path, from the engine's score command to the leaderboard screen. A submission
 * shows a progress dialog and hands the score to a ScoreController. It ends in an alert whose
 * positive button starts LeaderboardsScreenActivity, which the test builds itself so it can read
 * the rows. Scores from earlier submissions in the same test stay in the list.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.sytatix.factoryzuma.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScoreTest extends GameTestBase {

	/** Submits a score from the engine and returns the alert that ends it. */
	static AlertDialog submit(String value) {
		GameMG.FSCommand2("score", value);
		idle(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the success alert's Leaderboard button and reads the screen it opens. */
	List<String> leaderboard(AlertDialog alert) {
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent intent = started();
		assertEquals(LeaderboardsScreenActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built here because Robolectric records started intents without launching
		// them; the content view's only child holds the rows.
		ViewGroup list = (ViewGroup) Robolectric.buildActivity(LeaderboardsScreenActivity.class, intent).setup()
				.get().findViewById(android.R.id.content);
		list = (ViewGroup) list.getChildAt(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	@Test
	public void scoreIsSubmittedBehindAProgressDialogAndListed() {
		start();
		GameMG.FSCommand2("score", "1234");
		// Running a single task shows the progress dialog before the controller's posted answer
		// runs.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(game.getString(R.string.submitting_your_score), shadowOf(progress).getMessage().toString());
		// Running the rest delivers the answer, which dismisses the progress dialog and shows the
		// result alert.
		idle(0);
		assertFalse(progress.isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.score_submitted), shadowOf(alert).getMessage().toString());
		// Each row is the rank, a dot, then the score as a Double, e.g. 1234 shows as 1234.0; the
		// later 5000 sorts above it.
		assertEquals(List.of("1. 1234.0"), leaderboard(alert));
		assertEquals(List.of("1. 5000.0", "2. 1234.0"), leaderboard(submit("5000")));
	}

	@Test
	public void aScoreThatIsNotANumberIsSubmittedAsZero() {
		start();
		// A non-numeric value is sent as 0.0 rather than rejected.
		assertEquals(List.of("1. 0.0"), leaderboard(submit("abc")));
	}

	@Test
	public void aFailedSubmissionShowsTheError() {
		start();
		// After onTerminate the submission fails, and the alert shows the error string.
		RuntimeEnvironment.getApplication().onTerminate();
		AlertDialog alert = submit("1234");
		assertEquals(game.getString(R.string.score_submit_error), shadowOf(alert).getMessage().toString());
		assertTrue(alert.isShowing());
	}

	@Test
	public void scoreboardCommandAndMenuOpenTheLeaderboard() {
		start();
		GameMG.FSCommand("scoreboard");
		assertEquals(LeaderboardsScreenActivity.class.getName(), started().getComponent().getClassName());
		// Menu item 0 opens the same leaderboard as the scoreboard command.
		shadowOf(game).clickMenuItem(0);
		assertEquals(LeaderboardsScreenActivity.class.getName(), started().getComponent().getClassName());
	}
}
