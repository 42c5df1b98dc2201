package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends GameTestBase {

	@Test
	public void launchBuildsTheGameAndStartsTheAdsThreeSecondsLater() {
		start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);

		String[] init = logged("GameBox").get(0).split("[ x]");
		assertEquals("InitGame", init[0]);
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
