/*
 * Builds an on-screen pad of six touch keys over the game's FrameLayout and turns touches on them
 * into key messages for the native game through GameMG.PostMessage. ShowKeyPad sizes the keys from
 * the screen width measured in the constructor, adds them to the layout and records them in
 * mKeyList, while isEnable keeps showing and hiding from running twice. onTouchEvent hit-tests
 * each press against the listed keys and tags the hit key with its pointer id. KeyView.updateView
 * then enlarges the key and posts KEYDOWN and KEYEVENT, or shrinks it and posts KEYUP. HideKeyPad
 * releases any key still held before removing the views.
 */
package com.game;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.R;

import java.util.ArrayList;
import java.util.List;

public class GameKey {

	// *********************通用按键代码定义**********************//
	public static final class KEY {
		public static final int KEYCODE_LEFT = 1;
		public static final int KEYCODE_RIGHT = 2;
		public static final int KEYCODE_HOME = 3;
		public static final int KEYCODE_END = 4;
		public static final int KEYCODE_INSERT = 5;
		public static final int KEYCODE_DELETE = 6;
		public static final int KEYCODE_BACKSPACE = 8;

		public static final int KEYCODE_UP = 14;
		public static final int KEYCODE_DOWN = 15;
		public static final int KEYCODE_PAGEUP = 16;
		public static final int KEYCODE_PAGEDOWN = 17;
		public static final int KEYCODE_FORWARD = 18;
		public static final int KEYCODE_ESCAPE = 19;
		public static final int KEYCODE_BACKWARD = 26;
		public static final int KEYCODE_SELECT = 13;
		public static final int KEYCODE_ENTER = 31;
		public static final int KEYCODE_SPACE = 32;

		public static final int KEYCODE_A = 65;
		public static final int KEYCODE_B = 66;
		public static final int KEYCODE_C = 67;
		public static final int KEYCODE_F = 102;

		public static final int KEYCODE_SHIFT = 303;
		public static final int KEYCODE_CAPS = 302;
		public static final int KEYCODE_TAB = 300;
		public static final int KEYCODE_CTRL = 304;
	}

	// ***********************键盘消息定义************************//
	public static final int KEYDOWN = 0x10; // 键盘按下消息
	public static final int KEYUP = 0x11; // 键盘松开消息
	public static final int KEYEVENT = 0x12; // 键盘事件

	/**
	 * Keys currently on the layout, in the order ShowKeyPad adds them; onTouchEvent scans them in
	 * this order, so on a press the first key containing the point wins, and on ACTION_UP the
	 * first held key is released. Empty while the pad is hidden.
	 */
	public List<KeyView> mKeyList; // 按键视图
	/**
	 * True between ShowKeyPad and HideKeyPad, so the same views are never added to the layout
	 * twice or removed when absent.
	 */
	public boolean isEnable;

	private FrameLayout mLayout; // ContentView
	/**
	 * Read once in the constructor, so a later rotation or resize does not change the key size
	 * that ShowKeyPad picks.
	 */
	private int screen_w; // 屏幕宽

	private KeyView mKeyUp;
	private KeyView mKeyDown;
	private KeyView mKeyLeft;
	private KeyView mKeyRight;
	private KeyView mKeySpace;
	private KeyView mKeyShift;

	public GameKey(Context ctx, FrameLayout contentLayout) {
		isEnable = false;
		mKeyList = new ArrayList<KeyView>();
		mLayout = contentLayout;

		// The six keys are built once and reused, so every ShowKeyPad adds these same views again;
		// HideKeyPad must remove them before the next show.
		mKeyUp = new KeyView(ctx, KEY.KEYCODE_UP, R.drawable.admob_320_50_test);
		mKeyDown = new KeyView(ctx, KEY.KEYCODE_DOWN, R.drawable.admob_320_50_test);
		mKeyLeft = new KeyView(ctx, KEY.KEYCODE_LEFT, R.drawable.admob_320_50_test);
		mKeyRight = new KeyView(ctx, KEY.KEYCODE_RIGHT, R.drawable.admob_320_50_test);
		mKeySpace = new KeyView(ctx, KEY.KEYCODE_SPACE, R.drawable.admob_320_50_test);
		mKeyShift = new KeyView(ctx, KEY.KEYCODE_SHIFT, R.drawable.admob_320_50_test);

		WindowManager wManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wManager.getDefaultDisplay();
		screen_w = display.getWidth();
	}

	//显示键盘
	public void ShowKeyPad() {
		if (!isEnable) {
			int key_w;
			int key_gap;
			mKeyList.clear();

			// Key size and gap come from the width band, and each side stacks three keys upward
			// from a 10 px margin, one key plus one gap apart. For example, screen_w 480 gives
			// key_w 80 and key_gap 10, so the bottom margins are 10, 100 and 190.
			if (screen_w >= 800) {
				key_w = 100;
				key_gap = 20;
			} else if (screen_w >= 320) {
				key_w = 80;
				key_gap = 10;
			} else {
				key_w = 60;
				key_gap = 10;
			}

			// 添加左键盘
			mLayout.addView(mKeySpace, LeftBottomParams(key_w, key_w, 10,
					(key_w + key_gap) * 2 + 10));// LeftSpace
			mKeyList.add(mKeySpace);

			mLayout.addView(mKeyUp, LeftBottomParams(key_w, key_w, 10,
					(key_w + key_gap) * 1 + 10));// LeftUp
			mKeyList.add(mKeyUp);

			mLayout.addView(mKeyDown, LeftBottomParams(key_w, key_w, 10, 10));// LeftDown
			mKeyList.add(mKeyDown);

			// 添加右键盘
			mLayout.addView(mKeyShift, RightBottomParams(key_w, key_w, 10,
					(key_w + key_gap) * 2 + 10));// RightShift
			mKeyList.add(mKeyShift);

			mLayout.addView(mKeyLeft, RightBottomParams(key_w, key_w, 10,
					(key_w + key_gap) * 1 + 10));// RightLeft
			mKeyList.add(mKeyLeft);

			mLayout.addView(mKeyRight, RightBottomParams(key_w, key_w, 10, 10));// RightRight
			mKeyList.add(mKeyRight);

			// Set only after all six views are added and listed.
			isEnable = true;
		}
	}

	// 隐藏键盘
	public void HideKeyPad() {
		if (isEnable) {
			isEnable = false;
			KeyView keyView;
			for (int j = 0; j < mKeyList.size(); j++) {
				keyView = mKeyList.get(j);
				// A key still held by a finger is released first, so the game gets its KEYUP.
				if (keyView.point_Id != -1) {
					keyView.updateView();
					keyView.point_Id = -1;
				}
				mLayout.removeView(keyView);
			}
			mKeyList.clear();
		}
	}

	//键盘View
	public class KeyView extends FrameLayout {
		public int mKeyCode;
		public int mKeyIcon;
		/**
		 * Id of the pointer holding this key, or -1 when no finger holds it; onTouchEvent and
		 * HideKeyPad use it to find held keys.
		 */
		public int point_Id;
		public float touchpart_x;
		public float touchpart_y;
		/**
		 * Direction of the next updateView: true means press and false means release. updateView
		 * resets it to false after a press, so a later updateView with no setClick acts as a
		 * release.
		 */
		private boolean isClick = false;

		public KeyView(Context context, int key_code, int key_icon) {
			super(context);

			point_Id = -1;

			mKeyCode = key_code;
			mKeyIcon = key_icon;
			setBackgroundResource(mKeyIcon);
		}

		// 触摸状态
		public void setClick(boolean isClick) {
			this.isClick = isClick;
		}

		/**
		 * A press grows the layout by 4 px in each direction and a release shrinks it by 4 px, so
		 * they must alternate for the key to return to the key_w set by ShowKeyPad; an 80 px key
		 * shows at 84 px while held.
		 */
		public void updateView() {
			int Inflate_pixels = 4;

			if (this.isClick) { // 按下键盘
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
				layoutParams.width += Inflate_pixels;
				layoutParams.height += Inflate_pixels;
				setLayoutParams(layoutParams);

				// Every press posts both messages, KEYDOWN first.
				GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_KEY, mKeyCode, KEYDOWN);
				GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_KEY, mKeyCode, KEYEVENT);
				this.isClick = false;
			} else { // 松开键盘
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
				layoutParams.width -= Inflate_pixels;
				layoutParams.height -= Inflate_pixels;
				setLayoutParams(layoutParams);
				GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_KEY, mKeyCode, KEYUP);

				Log.i("key event ", "mKeyCode: KEYUP " + mKeyCode);
			}
		}
	}

	// 开启屏幕底部键盘布局
	public static FrameLayout.LayoutParams CenterBottomParams(int w, int h,
			int coordinateX, int coordinateY) {
		// Only the bottom margin is set; horizontal placement comes from the centre gravity, so
		// coordinateX has no effect here.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.bottomMargin = coordinateY;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		return params;
	}

	/**
	 * Places a w by h view coordinateX px from the left edge and coordinateY px above the bottom;
	 * RightBottomParams mirrors this from the right edge.
	 */
	public static FrameLayout.LayoutParams LeftBottomParams(int w, int h,
			int coordinateX, int coordinateY) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = coordinateX;
		params.bottomMargin = coordinateY;
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		return params;
	}

	public static FrameLayout.LayoutParams RightBottomParams(int w, int h,
			int coordinateX, int coordinateY) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.rightMargin = coordinateX;
		params.bottomMargin = coordinateY;
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		return params;
	}

	/**
	 * Returns true only when a press or lift matched a key, so the caller can tell handled touches
	 * apart. Hit tests compare event coordinates with each key's getLeft, getRight, getTop and
	 * getBottom, which are positions inside its parent layout, so events must use that frame; the
	 * strict comparisons exclude the edges. Moves are ignored, so a finger sliding off a key keeps
	 * that key held until it lifts.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean isRet = false;
		KeyView keyView;

		int action = event.getAction();
		// The high bits of the action carry the pointer index for pointer down and up events.
		int pointerIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		if (pointerIndex < event.getPointerCount()) {
			// Masking strips the pointer index bits, so a second or later finger going down
			// matches ACTION_POINTER_1_DOWN whatever its index.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_1_DOWN: {

				int x = (int) event.getX(pointerIndex);
				int y = (int) event.getY(pointerIndex);

				for (int j = 0; j < mKeyList.size(); j++) {
					keyView = mKeyList.get(j);
					if (x > keyView.getLeft() && x < keyView.getRight()
							&& y > keyView.getTop() && y < keyView.getBottom()) {
						keyView.setClick(true);
						keyView.touchpart_x = x;
						keyView.touchpart_y = y;
						keyView.point_Id = event.getPointerId(pointerIndex);
						keyView.updateView();
						isRet = true;
						break;
					}
				}
			}
				break;

			// ACTION_UP means the last finger lifted; it releases the first held key in list order
			// without matching pointer ids.
			case MotionEvent.ACTION_UP:
				for (int j = 0; j < mKeyList.size(); j++) {
					keyView = mKeyList.get(j);
					if (keyView.point_Id != -1) {
						keyView.setClick(false);
						keyView.updateView();
						keyView.point_Id = -1;
						isRet = true;
						break;
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_1_UP:
				for (int j = 0; j < mKeyList.size(); j++) {
					keyView = mKeyList.get(j);
					// Only the key held by this pointer is released. Indices shift as fingers lift,
					// so keys hold pointer ids.
					if (keyView.point_Id == event.getPointerId(pointerIndex)) {
						keyView.setClick(false);
						keyView.updateView();
						keyView.point_Id = -1;
						isRet = true;
						break;
					}
				}
				break;

			default:
				break;
			}
		}

		return isRet;
	}

}
