/*
 * Drives GameMG's static engine calls after a Robolectric launch and checks their effects on
 * platform objects: the audio track it opens, the surface view it draws into, saved variables and
 * the url command. Audio state is read back through the private m_audioTrack field of
 * GameMG.mSoundPlay. Engine callbacks are seen as log lines under the GameBox tag. Each test first
 * launches the activity with start().
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.AudioTrack;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class EngineCallsTest extends GameTestBase {

	/**
	 * Reads the field by reflection, so it returns whichever track the latest OpenSound created;
	 * after reopening, the test calls it again instead of reusing the old reference.
	 */
	static AudioTrack track() {
		return ReflectionHelpers.getField(GameMG.mSoundPlay, "m_audioTrack");
	}

	@Test
	public void soundOpensPlaysPausesAndReportsPositions() {
		start();
		// A successful open returns 1, and the second argument becomes the track's channel count,
		// as the asserted 2 shows.
		assertEquals(1, GameMG.OpenSound(22050, 2, 16, 0));
		AudioTrack track = track();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		assertEquals(2, track.getChannelCount());
		short[] pcm = new short[1000];
		// playing, the samples go to the track, which takes none under Robolectric
		assertEquals(0, GameMG.PlayPCM(pcm, 1000));
		GameMG.FSCommand2("sound", "false");
		// With sound turned off, PlayPCM reports the whole count of 1000 as taken; turning it back
		// on brings back the track's 0.
		assertEquals(1000, GameMG.PlayPCM(pcm, 1000));
		GameMG.FSCommand2("sound", "true");
		assertEquals(0, GameMG.PlayPCM(pcm, 1000));

		// the platform's position event, as the native track posts it
		logged("GameBox");
		// Calls the hidden static postEventFromNative with a weak reference to the track and event
		// code 4, which the test expects to reach GameBox as OnSoundComplete.
		ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
				ClassParameter.from(Object.class, new WeakReference<AudioTrack>(track)),
				ClassParameter.from(int.class, 4), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
		// The log is checked only after the main looper's pending tasks run, which is where the
		// posted event is handled.
		idle(0);
		assertEquals(List.of("OnSoundComplete"), logged("GameBox"));

		GameMG.CloseSound();
		// CloseSound releases the track, so the old reference reports STATE_UNINITIALIZED.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());

		assertEquals(1, GameMG.OpenSound(8000, 1, 8, 0));
		assertEquals(1, track().getChannelCount());
		// Formats it does not take make OpenSound return 0: 24-bit samples here, 6 channels on the
		// next line.
		assertEquals(0, GameMG.OpenSound(8000, 1, 24, 0));
		assertEquals(0, GameMG.OpenSound(8000, 6, 16, 0));
	}

	@Test
	public void screenIsDrawnOnlyWhileTheSurfaceExists() {
		start();
		// Before surfaceCreated there is no surface, so Update returns false.
		assertFalse(GameMG.mGameView.Update(0, 0, 10, 10));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(GameMG.mGameView).getFakeSurfaceHolder();
		// The test fires surfaceCreated by hand on each registered callback, as the platform would
		// when the surface appears.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertEquals(PixelFormat.RGB_565, holder.getRequestedFormat());
		// Robolectric's holder gives no canvas, so the copy stops at lockCanvas
		GameMG.UpdateScreen(0, 0, 10, 10);
		assertFalse(GameMG.mGameView.Update(0, 0, 10, 10));
	}

	@Test
	public void savedValuesAreKeptPerKeyAndSubkey() {
		start();
		// SetVar returns 1; the same subkey under two keys holds separate values.
		assertEquals(1, GameMG.FSCommand2_SetVar("save", "level", "7"));
		GameMG.FSCommand2_SetVar("other", "level", "2");
		assertEquals("7", GameMG.FSCommand2_GetVar("save", "level"));
		assertEquals("2", GameMG.FSCommand2_GetVar("other", "level"));
		// A subkey never set reads back as an empty string, not null.
		assertEquals("", GameMG.FSCommand2_GetVar("save", "missing"));
	}

	@Test
	public void urlCommandOpensTheAddress() {
		start();
		// The url command is expected to start an ACTION_VIEW intent for the same address, which
		// opened() reads back.
		GameMG.FSCommand2("url", "http://example.com/game");
		assertEquals("http://example.com/game", opened());
	}
}
