package com.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts GameBox as the app's launcher activity and reads what the engine stand-in was sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<GameBox> controller;
	GameBox game;

	GameBox start() {
		controller = Robolectric.buildActivity(GameBox.class).setup();
		game = controller.get();
		return game;
	}

	@After
	public void destroyGame() {
		if (game != null && !game.isDestroyed()) {
			controller.destroy();
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The lines logged under a tag since the last call, and forgets them. */
	static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		ShadowLog.clear();
		return lines;
	}

	Intent started() {
		return shadowOf(game).getNextStartedActivity();
	}

	/** The address that the next started ACTION_VIEW opens. */
	String opened() {
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
