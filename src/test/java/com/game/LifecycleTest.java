/*
 * Checks how GameBox turns lifecycle calls, focus changes, configuration changes and engine
 * commands into engine messages and window changes. Messages are read as PostMessage log lines
 * under the GameBox tag. A pause or loss of focus posts 5, a resume or regained focus posts 6, and
 * destruction posts 7 once the looper runs.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class LifecycleTest extends GameTestBase {

	@Test
	public void lifecyclePostsPauseResumeAndQuit() {
		start();
		View banner = GameBox.mAdBannerView;
		logged("GameBox");
		// A stop after a pause posts 5 again, so the four calls give four messages.
		controller.pause().resume().pause().stop();
		assertEquals(List.of("PostMessage 5 0 0", "PostMessage 6 0 0", "PostMessage 5 0 0", "PostMessage 5 0 0"),
				logged("GameBox"));
		controller.destroy();
		// Message 7 appears only after the looper runs following destroy.
		idle(0);
		assertEquals(List.of("PostMessage 7 0 0"), logged("GameBox"));
		assertFalse(banner.isAttachedToWindow());
		// Destroy also detaches the banner and clears the static field.
		assertNull(GameBox.mAdBannerView);
	}

	@Test
	public void focusAndTheEngineShowAndHideTheBanner() {
		start();
		logged("GameBox");
		controller.windowFocusChanged(false);
		idle(0);
		assertEquals(List.of("PostMessage 5 0 0"), logged("GameBox"));
		assertEquals(View.INVISIBLE, GameBox.mAdBannerView.getVisibility());
		controller.windowFocusChanged(true);
		idle(0);
		assertEquals(List.of("PostMessage 6 0 0"), logged("GameBox"));
		assertEquals(View.VISIBLE, GameBox.mAdBannerView.getVisibility());

		// The ads command hides the banner with INVISIBLE and shows it again, each time after the
		// looper runs.
		GameMG.FSCommand2("ads", "false");
		idle(0);
		assertEquals(View.INVISIBLE, GameBox.mAdBannerView.getVisibility());
		GameMG.FSCommand2("ads", "true");
		idle(0);
		assertEquals(View.VISIBLE, GameBox.mAdBannerView.getVisibility());
	}

	@Test
	public void theGameShowsOnlyInLandscape() {
		start();
		// set by the platform when it shows a resumed activity; Robolectric leaves it unset
		ReflectionHelpers.setField(game, "mVisibleFromServer", true);
		View decor = game.getWindow().getDecorView();
		RuntimeEnvironment.setQualifiers("port");
		controller.configurationChange();
		// A portrait configuration hides the decor view and does not recreate the activity; the
		// last assert shows the instance is unchanged.
		assertEquals(View.INVISIBLE, decor.getVisibility());
		RuntimeEnvironment.setQualifiers("land");
		controller.configurationChange();
		assertEquals(View.VISIBLE, decor.getVisibility());
		assertEquals(game, controller.get());
	}

	@Test
	public void exitCommandFinishesTheGame() {
		start();
		GameMG.FSCommand("exit");
		assertTrue(game.isFinishing());
	}
}
