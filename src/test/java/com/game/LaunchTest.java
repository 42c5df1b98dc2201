/*
 * Launches GameBox and checks what the launch sets up: the application class, a full-screen
 * landscape window, the first engine log line, the view tree, and the banner in its own phone-type
 * window. Three seconds later it checks the delayed step: a push-notification call with false, and
 * no started activity.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends GameTestBase {

	@Test
	public void launchBuildsTheGameAndStartsTheAdsThreeSecondsLater() {
		start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// The first log line splits on spaces and on "x" into InitGame, the SDK level and two
		// sizes, the first larger because the window is landscape.
		String[] init = logged("GameBox").get(0).split("[ x]");
		assertEquals("InitGame", init[0]);
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), init[1]);
		assertTrue(Integer.parseInt(init[2]) > Integer.parseInt(init[3]));

		assertEquals(GameMG.mGameView, game.mGameLayout.getChildAt(0));
		assertEquals(1, game.mGameLayout.getChildCount());
		assertFalse(GameBox.mKeyPad.isEnable);
		assertTrue(GameBox.mAdBannerView.isAttachedToWindow());
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE,
				((WindowManager.LayoutParams) GameBox.mAdBannerView.getLayoutParams()).type);

		idle(3000);
		assertEquals(List.of("startPushNotification false"), logged("Airpush"));
		assertNull(started());
	}
}
