/*
 * Bridges Java and the native library loaded as "GameBox". InitGameMG stores the context, sound
 * player and view in static fields, then hands the view's bitmap and this object to native
 * InitGame. The static methods use those shared fields for sound, screen updates, commands and
 * stored strings, so InitGameMG must run before any of them; the sound methods dereference
 * mSoundPlay directly. UI work is handed to the handler held in GameBox rather than done here.
 */
package com.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class GameMG {
	// ***************************MSG_S*****************//
	public static final class MSG_CODE {
		public static final int MSG_CODE_MOUSEDOWN = 0x01;
		public static final int MSG_CODE_MOUSEUP = 0x02;
		public static final int MSG_CODE_MOUSEMOVE = 0x03;

		public static final int MSG_CODE_KEY = 0x04;
		public static final int MSG_CODE_PAUSE = 0x05;
		public static final int MSG_CODE_RESUME = 0x06;
		public static final int MSG_CODE_QUIT = 0x07;
	}

	public static Context mCtx = null; // 上下文
	// 声音播放实例
	public static SoundPlay mSoundPlay = null;
	public static GameView mGameView = null; // 自定义图片视图对象

	// 初始化
	public void InitGameMG(Context ctx, int iSys, int iWidth, int iHeight,
			Bitmap.Config format) {
		mCtx = ctx;
		// 初始化声音
		mSoundPlay = new SoundPlay();
		mGameView = new GameView(ctx, iWidth, iHeight, format);

		InitGame(iSys, iWidth, iHeight, mGameView.GetSurfaceBitmap(), this);
	}

	public static int OpenSound(int SampleRate, int channel_num,
			int sample_size, int min_size_in_bytes) {
		return mSoundPlay.OpenSound(SampleRate, channel_num, sample_size,
				min_size_in_bytes);
	}

	public static int PlayPCM(short[] audioData, int audioLen) {
		return mSoundPlay.PlayPCM(audioData, audioLen);
	}

	// 关闭声音
	public static void CloseSound() {
		mSoundPlay.CloseSound();
	}

	// 暂停声音
	public static void PauseSound() {
		mSoundPlay.PauseSound();
	}

	// 恢复播放声音
	public static void ResumeSound() {
		mSoundPlay.ResumeSound();
	}

	// 更新屏幕
	public static void UpdateScreen(int left, int top, int right, int bottom) {
		// Null until InitGameMG has built the view, and in that case the update is dropped.
		if (mGameView != null)
			mGameView.Update(left, top, right, bottom);
	}

	// 命令fscommand
	public static int FSCommand(String command) {
		// Names are matched ignoring case; unknown names, "feedback" and "rating" do nothing, and
		// 1 is returned in every case. "exit" casts mCtx to GameBox, so the context given to
		// InitGameMG must be that activity. UI requests are sent to the handler with zero delay,
		// so they run on the handler's thread.
		Log.i("Command", "command = " + command);

		if (command.equalsIgnoreCase("scoreboard")) { // scoreboard
			mCtx.startActivity(new Intent(mCtx, LeaderboardsScreenActivity.class));
		} else if (command.equalsIgnoreCase("more")) { // more
			if (GameBox.mMSG_Handler != null)
				GameBox.mMSG_Handler.sendEmptyMessageDelayed(GameBox.UI_MSG.UI_MSG_MORE_LINK, 0);
		} else if (command.equalsIgnoreCase("feedback")
				|| command.equalsIgnoreCase("rating")) { // feedback / rating
			// 不处理
		} else if (command.equalsIgnoreCase("showkeypad")) { // showkeypad
			if (GameBox.mMSG_Handler != null)
				GameBox.mMSG_Handler.sendEmptyMessageDelayed(GameBox.UI_MSG.UI_MSG_SHOW_KEYPAD, 0);
		} else if (command.equalsIgnoreCase("hidekeypad")) { // hidekeypad
			if (GameBox.mMSG_Handler != null)
				GameBox.mMSG_Handler.sendEmptyMessageDelayed(GameBox.UI_MSG.UI_MSG_HIDE_KEYPAD, 0);
		} else if (command.equalsIgnoreCase("exit")) { // exit
			((GameBox) mCtx).finish();
		}

		return 1;
	}

	public static int FSCommand2(String command, String value) {
		// For "score", a value that is not a number, such as "abc", submits 0.0, while "12.5"
		// submits 12.5; the score is stored in GameBox.mSubmitScore before the submit message is
		// queued. For "sound" and "ads", values other than true or false are ignored, and "sound"
		// only flips SoundPlay's pause flag.
		Log.i("Fcommand2_Command", "command = " + command + "value = " + value);

		// score
		if (command.equalsIgnoreCase("score")) { 
			
			double iScore = 0.0;
			
			try{
				iScore = Double.parseDouble(value);
			}catch(NumberFormatException e){
				iScore = 0.0;
			}
			
			GameBox.mSubmitScore = iScore;
			GameBox.mMSG_Handler.sendEmptyMessageDelayed(GameBox.UI_MSG.UI_MSG_SUBMIT_SCORE, 0);

		} else if (command.equalsIgnoreCase("sound")) {
			if (value.equalsIgnoreCase("true")) { // sound
				 ResumeSound();
			} else if (value.equalsIgnoreCase("false")) {
				PauseSound();
			}
		}
		else if (command.equalsIgnoreCase("ads")) { // ads
			if (value.equalsIgnoreCase("true")) { 
				if (GameBox.mMSG_Handler != null)
					GameBox.mMSG_Handler.sendEmptyMessageDelayed(GameBox.UI_MSG.UI_MSG_SHOW_ADS, 0);
			}
			else if(value.equalsIgnoreCase("false")) {
				if (GameBox.mMSG_Handler != null)
					GameBox.mMSG_Handler.sendEmptyMessageDelayed(GameBox.UI_MSG.UI_MSG_HIDE_ADS, 0);
			}
		} else if (command.equalsIgnoreCase("url")) { // url
			Uri url = Uri.parse(value);
			Intent it = new Intent(Intent.ACTION_VIEW, url);
			mCtx.startActivity(it);
		}


		return 1;
	}

	public static String FSCommand2_GetVar(String key, String subkey) {
		Log.i("GetVar", "key = " + key + "subkey = " + subkey);

		// Each key names its own preferences file, private to the app.
		SharedPreferences main_sp = mCtx.getSharedPreferences(key, Context.MODE_PRIVATE);
		// A subkey that was never set returns an empty string.
		return main_sp.getString(subkey, "");
	}

	public static int FSCommand2_SetVar(String key, String subkey, String key_value) {
		Log.i("SetVar", "key = " + key + " subkey = " + subkey + " value = " + key_value);
		SharedPreferences main_sp = mCtx.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = main_sp.edit();
		editor.putString(subkey, key_value);
		// commit writes the change before returning, so a later GetVar call sees it.
		editor.commit();

		return 1;
	}

	public static native int InitGame(int iSys, int iWidth, int iHeight,
			Object surface, Object game);

	public static native int PostMessage(int iMsgId, int wParam, int lParam);

	public static native void OnSoundComplete();

	static {
		// Runs when the class is first loaded, so the native methods are bound before InitGameMG
		// calls InitGame.
		System.loadLibrary("GameBox");
	}

}
