/*
 * Feeds GameBox synthetic multi-pointer MotionEvents and checks the engine messages they cause,
 * read as PostMessage log lines under the GameBox tag. Plain touches post messages 1, 3 and 2 for
 * down, move and up, with integer coordinates. With the keypad shown, a touch on a key posts
 * message 4 instead, with values 16 then 18 on press and 17 on release. The keypad test also
 * checks that a key is released by the pointer id that pressed it, even after other fingers lift,
 * and that hiding the pad releases any held key.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;

public class InputTest extends GameTestBase {

	/** A touch with one pointer per x, y pair; the action may carry a pointer index. */
	static MotionEvent touch(int action, float... xy) {
		return touchFrom(0, action, xy);
	}

	/** The same, with pointer ids counted from firstId. */
	static MotionEvent touchFrom(int firstId, int action, float... xy) {
		// Pairs are read in order, so an odd trailing value is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			// Ids start at firstId, so a test can rebuild an event after a lower pointer has
			// lifted: indices shift, ids do not.
			pointers[i].id = firstId + i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, with no meta state, buttons, device, edge flags, source or
		// flags, and precision 1; only the action, pointers and positions matter here.
		return MotionEvent.obtain(0, 0, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float[] centre(View key) {
		// Integer division of the summed edges gives the centre of the key's bounds in its parent,
		// e.g. left 10 and right 31 give 20.
		return new float[] { (key.getLeft() + key.getRight()) / 2, (key.getTop() + key.getBottom()) / 2 };
	}

	@Test
	public void touchesPostDownMoveAndUpWithTheirPosition() {
		start();
		logged("GameBox");
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 50));
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 41, 52));
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 42, 53));
		assertEquals(List.of("PostMessage 1 40 50", "PostMessage 3 41 52", "PostMessage 2 42 53"),
				logged("GameBox"));
	}

	@Test
	public void keypadKeysPostKeyMessagesByPointerAndHideAgain() {
		start();
		GameMG.FSCommand("showkeypad");
		idle(0);
		assertTrue(GameBox.mKeyPad.isEnable);
		// Showing the pad leaves seven children, six more than the single game view after launch.
		assertEquals(7, game.mGameLayout.getChildCount());

		GameKey.KeyView space = GameBox.mKeyPad.mKeyList.get(0);
		GameKey.KeyView shift = GameBox.mKeyPad.mKeyList.get(3);
		float[] a = centre(space);
		float[] b = centre(shift);
		logged("GameBox");
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, a[0], a[1]));
		// A down on the first key posts two key messages and no message 1, so the pad takes the
		// touch.
		assertEquals(List.of("PostMessage 4 32 16", "PostMessage 4 32 18"), logged("GameBox"));

		// a second finger on another key, pressed and released by its own pointer
		int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | pointer1, a[0], a[1], b[0], b[1]));
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | pointer1, a[0], a[1], b[0], b[1]));
		// Only the second finger's key posts press and release; the first key stays held.
		assertEquals(List.of("PostMessage 4 303 16", "PostMessage 4 303 18", "PostMessage 4 303 17"),
				logged("GameBox"));
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, a[0], a[1]));
		assertEquals(List.of("PostMessage 4 32 17"), logged("GameBox"));

		// three fingers; after the first lifts, the third is released by its id, not its new index
		GameKey.KeyView up = GameBox.mKeyPad.mKeyList.get(1);
		float[] c = centre(up);
		int pointer2 = 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, a[0], a[1]));
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | pointer1, a[0], a[1], c[0], c[1]));
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | pointer2, a[0], a[1], c[0], c[1], b[0], b[1]));
		// A pointer up with index 0 lifts the first finger; the next event leaves it out and
		// numbers ids from 1.
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, a[0], a[1], c[0], c[1], b[0], b[1]));
		logged("GameBox");
		// Index 1 now holds id 2, on the shift key; the release goes to that key, not to the up
		// key, which sits at index 0.
		game.dispatchTouchEvent(touchFrom(1, MotionEvent.ACTION_POINTER_UP | pointer1, c[0], c[1], b[0], b[1]));
		assertEquals(List.of("PostMessage 4 303 17"), logged("GameBox"));

		// hiding the pad while a finger holds a key releases that key
		GameMG.FSCommand("hidekeypad");
		idle(0);
		// Hiding releases the up key, still held by id 1, and resets its point_Id to -1.
		assertEquals(List.of("PostMessage 4 14 17"), logged("GameBox"));
		assertEquals(-1, up.point_Id);
		assertFalse(GameBox.mKeyPad.isEnable);
		assertEquals(1, game.mGameLayout.getChildCount());
		game.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, a[0], a[1]));
		// With the pad hidden, the same spot posts a plain touch with truncated coordinates.
		assertEquals(List.of("PostMessage 1 " + (int) a[0] + " " + (int) a[1]), logged("GameBox"));
	}
}
