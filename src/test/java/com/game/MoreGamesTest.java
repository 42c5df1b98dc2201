/*
 * Checks where the more-games paths send the player, driven by parameters written to the
 * online_config preferences the way the config server would deliver them. The more command, the
 * menu key, menu item 1 and the quit dialog's buttons each open the publisher address from
 * resources, a market page or search built from MORE_APP_LINK, or a wall-ad call logged under the
 * Airpush tag. With POP_ADS_FLAG ON, a pop ad opens at start and again on each later config
 * change.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sytatix.factoryzuma.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MoreGamesTest extends GameTestBase {

	/** Sets an online-config parameter, as the config server would deliver it. */
	static void config(String name, String value) {
		// commit writes at once, and the pop-ads test relies on the change listeners firing with
		// no looper run.
		RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
				.putString(name, value).commit();
	}

	void press(int keyCode) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0);
	}

	@Test
	public void moreGamesOpensTheLinkFromOnlineConfig() {
		start();
		String pubUrl = game.getString(R.string.pub_url);
		GameMG.FSCommand("more");
		idle(0);
		assertEquals(pubUrl, opened());
		// Both OFF and more fall back to the publisher address.
		config("MORE_APP_LINK", "OFF");
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(pubUrl, opened());
		config("MORE_APP_LINK", "more");
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(pubUrl, opened());
		// A package-like value opens its market details page.
		config("MORE_APP_LINK", "com.example.game");
		press(KeyEvent.KEYCODE_MENU);
		assertEquals("market://details?id=com.example.game", opened());
		config("MORE_APP_LINK", "pubA|pubB");
		press(KeyEvent.KEYCODE_MENU);
		// With names split by a bar, one of them is picked, so either search link passes.
		assertTrue(List.of("market://search?q=pub:pubA", "market://search?q=pub:pubB").contains(opened()));
		shadowOf(game).clickMenuItem(1);
		assertEquals(pubUrl, opened());

		config("MORE_APP_LINK", "airpush");
		logged("Airpush");
		press(KeyEvent.KEYCODE_MENU);
		// The airpush value first shows a loading dialog; 100 ms later the wall ad has started,
		// the dialog is gone and no activity was opened.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		idle(100);
		assertEquals(List.of("startSmartWallAd"), logged("Airpush"));
		assertFalse(loading.isShowing());
		assertNull(started());
	}

	@Test
	public void popAdsOpenAPublisherAtStartAndWhenConfigArrives() {
		config("POP_ADS_FLAG", "ON");
		config("MORE_APP_LINK", "pubA");
		start();
		idle(3000);
		// Three seconds after start, the pop ad opens a publisher search for the configured name.
		assertEquals("market://search?q=pub:pubA", opened());
		config("MORE_APP_LINK", "pubB");
		// Changing MORE_APP_LINK alone opens a new search at once, without running the looper.
		assertEquals("market://search?q=pub:pubB", opened());
		config("POP_ADS_FLAG", "OFF");
		// With the flag OFF, a change opens nothing.
		assertNull(started());
	}

	@Test
	public void backAsksBeforeQuitting() {
		start();
		press(KeyEvent.KEYCODE_BACK);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit ?", shadowOf(quit).getMessage().toString());
		// Negative keeps the game running, positive opens the publisher address, and neutral
		// finishes the game and starts the wall ad.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(quit.isShowing());
		assertFalse(game.isFinishing());

		press(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(game.getString(R.string.pub_url), opened());

		press(KeyEvent.KEYCODE_BACK);
		logged("Airpush");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(100);
		assertTrue(game.isFinishing());
		assertEquals(List.of("startSmartWallAd"), logged("Airpush"));
	}
}
