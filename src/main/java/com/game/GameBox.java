/*
 * Runs the game as one full-screen activity. It puts GameMG's view in a frame layout with a
 * GameKey keypad, and forwards lifecycle, focus and touch events to GameMG as numeric messages (1
 * down, 2 up, 3 move, 5 pause, 6 resume, 7 destroy). Static fields expose the current activity,
 * keypad, manager and ad banner. UI changes requested from elsewhere go through mMSG_Handler. The
 * activity also shows an overlay ad banner, push and wall ads, and a "more games" link chosen from
 * Umeng online config. It submits scores to Scoreloop behind a progress dialog and ends with a
 * result alert.
 */
package com.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.sytatix.factoryzuma.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.sybAeTp.PQJAqwl126626.Airpush;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UmengOnlineConfigureListener;

import java.util.Random;

import org.json.JSONObject;

public class GameBox extends Activity {

	/**
	 * Set in onCreate. SubmitScore, the handler and the score callbacks use it as their context,
	 * so they depend on onCreate having run.
	 */
	public static GameBox mFrame = null;
	public static GameKey mKeyPad = null;
	public static GameMG mGameMG = null;
	public static ProgressDialog progressDialog = null;

	/**
	 * Codes understood by mMSG_Handler, which let static or off-thread callers request view
	 * changes on the handler's thread.
	 */
	static public final class UI_MSG {
		public static final int UI_MSG_HIDE_ADS = 1;
		public static final int UI_MSG_SHOW_ADS = 2;
		public static final int UI_MSG_SUBMIT_SCORE = 3;
		public static final int UI_MSG_HIDE_KEYPAD = 4;
		public static final int UI_MSG_SHOW_KEYPAD = 5;
		public static final int UI_MSG_MORE_LINK = 6;
	}

	/**
	 * Created in a static initializer, so it is bound to the looper of whichever thread first
	 * loads GameBox. Each branch null-checks its target, because a message can arrive before the
	 * view or keypad exists, or after RemoveAdBanner cleared the banner.
	 */
	public static Handler mMSG_Handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UI_MSG.UI_MSG_HIDE_ADS) {
				if (mAdBannerView != null) {
					mAdBannerView.setVisibility(View.INVISIBLE);
				}
			} else if (msg.what == UI_MSG.UI_MSG_SHOW_ADS) {
				if (mAdBannerView != null) {
					mAdBannerView.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == UI_MSG.UI_MSG_HIDE_KEYPAD) {
				if (mKeyPad != null) {
					mKeyPad.HideKeyPad();
				}
			} else if (msg.what == UI_MSG.UI_MSG_SHOW_KEYPAD) {
				if (mKeyPad != null) {
					mKeyPad.ShowKeyPad();
				}
			} else if (msg.what == UI_MSG.UI_MSG_SUBMIT_SCORE) {
				// SubmitScore reads mSubmitScore, so a sender must set that field before posting
				// this code.
				SubmitScore();
			} else if (msg.what == UI_MSG.UI_MSG_MORE_LINK) {
				if (mFrame != null) {
					mFrame.More_Link();
				}
			}
		}
	};

	/**
	 * Non-null only while a submission is in flight. Both observer callbacks act only when it is
	 * set, so whichever runs first handles the result and resets mSubmitScore to 0.
	 */
	public static ProgressDialog mSubmitDialog = null;
	public static double mSubmitScore = 0;

	/**
	 * Wraps mSubmitScore in a Scoreloop Score with a null second argument and shows a progress
	 * dialog before submitting. The observer dismisses the dialog, then shows either an error
	 * alert or a success alert whose button opens the leaderboard screen.
	 */
	public static void SubmitScore() {
		Score myScore = new Score(mSubmitScore, null);

		RequestControllerObserver observer = new RequestControllerObserver() {

			public void requestControllerDidFail(RequestController aRequestController, Exception anException) {

				if (mSubmitDialog != null) {
					mSubmitDialog.dismiss();
					mSubmitDialog = null;
					mSubmitScore = 0;
					new AlertDialog.Builder(mFrame)
							.setMessage(R.string.score_submit_error)
							.setIcon(
									mFrame.getResources().getDrawable(com.google.ads.R.drawable.admob_320_50_test))
							.setPositiveButton(R.string.too_bad, null).create().show();
				}
			}

			public void requestControllerDidReceiveResponse(RequestController aRequestController) {
				if (mSubmitDialog != null) {
					mSubmitDialog.dismiss();
					mSubmitDialog = null;
					mSubmitScore = 0;
					new AlertDialog.Builder(mFrame)
							.setMessage(R.string.score_submitted)
							.setIcon(
									mFrame.getResources().getDrawable(com.google.ads.R.drawable.admob_320_50_test))
							.setTitle("Leaderboard")
							.setPositiveButton("Leaderboard", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(mFrame, LeaderboardsScreenActivity.class);
									intent.putExtra("leaderboard", 0);
									mFrame.startActivity(intent);
								}
							}).setNegativeButton(R.string.awesome, null).create().show();
				}
			}
		};

		ScoreController scoreController = new ScoreController(observer);

		// The callbacks ignore a null mSubmitDialog, so the dialog must be assigned before the
		// request is started.
		mSubmitDialog = ProgressDialog.show(mFrame, "", mFrame.getString(R.string.submitting_your_score));
		scoreController.submitScore(myScore);
	}

	/**
	 * Decides the requested orientation in onCreate, which screen side counts as width, and which
	 * orientation onConfigurationChanged treats as visible.
	 */
	public boolean is_Landscape_Game = true;

	public FrameLayout mGameLayout = null;

	/**
	 * Created lazily by Open_PushAds_Airpush or Open_AppWall and then reused by both.
	 */
	public Airpush airpush = null;

	/**
	 * Market URI prefixes: a package name is appended to the first, a publisher name to the
	 * second.
	 */
	String apk_head = "market://details?id=";
	String pub_head = "market://search?q=pub:";

	/**
	 * Creates the Airpush instance on first use, then starts push notifications with a false flag.
	 */
	public void Open_PushAds_Airpush() {
		// open airpush
		if (airpush == null) {
			airpush = new Airpush(this);
		}
		airpush.startPushNotification(false);
	}

	public void Open_PushAds_Leadbolt() {
	}

	/**
	 * Starts the wall ad 100 ms later through a new Handler, then dismisses the loading dialog
	 * that More_Link shows before calling this.
	 */
	public void Open_AppWall() {
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				// open airpush
				if (airpush == null) {
					airpush = new Airpush(GameBox.this);
				}
				airpush.startSmartWallAd();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		};
		handler.postDelayed(runnable, 100);
	}

	public static String ADkey = "YOUR_ADWHIRL_SDK_KEY";
	public static View mAdBannerView = null;

	/**
	 * Builds the banner only once. An AdWhirl layout capped at 52 dp is centered in the inflated
	 * view's AdView container. It is then added through the WindowManager as its own top-right
	 * window at 80% opacity.
	 */
	public void Create_AdBanner(FrameLayout parent) {
		if (mAdBannerView == null) {
			// pop ads
			Open_PushAds_Leadbolt();

			// create adwhirl ad
			AdWhirlLayout adwhirlLayout = new AdWhirlLayout(this, ADkey);
			RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			final float scale = getResources().getDisplayMetrics().density;
			// Converts 52 dp to pixels: at density 1.5 this is (int) 78.0 = 78.
			int height_52 = (int) (52 * scale);
			adwhirlLayout.setMaxHeight(height_52);

			// inflate layout
			mAdBannerView = View.inflate(this, com.google.ads.R.layout.admob_layout_320_50_test, null);

			// find layout
			RelativeLayout adView = mAdBannerView.findViewById(R.id.AdView);
			adView.setGravity(Gravity.CENTER_HORIZONTAL);
			adView.addView(adwhirlLayout, adWhirlLayoutParams);

			// show the banner as a floating overlay window
			WindowManager wmManager = (WindowManager) getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touch-modal, so touches outside the banner and key input still
			// reach the game window.
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.alpha = 0.8f;
			wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
			// The banner lives in the WindowManager rather than in mGameLayout, so it is not torn
			// down with the content view; RemoveAdBanner removes it in onDestroy.
			wmManager.addView(mAdBannerView, wmParams);
		}
	}

	/**
	 * Removes the overlay window and clears the static field, so later show/hide messages find
	 * null and a new Create_AdBanner call builds a fresh banner.
	 */
	void RemoveAdBanner() {
		if (mAdBannerView != null) {
			WindowManager wmManager = (WindowManager) getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			wmManager.removeView(mAdBannerView);
			mAdBannerView = null;
		}
	}

	/**
	 * Posting instead of touching the view directly means callers on any thread get the change
	 * applied on the handler's thread.
	 */
	public static void ShowAdBanner() {
		mMSG_Handler.sendEmptyMessageDelayed(UI_MSG.UI_MSG_SHOW_ADS, 0);
	}

	public static void HideAdBanner() {
		mMSG_Handler.sendEmptyMessageDelayed(UI_MSG.UI_MSG_HIDE_ADS, 0);
	}

	// picks a random entry from a "|"-separated list
	public String Get_More_Link(String more_link) {
		// split takes a regex, so the pipe is escaped. "a|b|c" gives three entries and nextInt(3)
		// picks index 0 to 2. A string without a pipe gives one entry, and an empty string gives a
		// single empty entry.
		String[] arrPub = more_link.split("\\|");
		Random ran = new Random();
		int idx = ran.nextInt(arrPub.length);
		return arrPub[idx];
	}

	/**
	 * Picks a destination from the MORE_APP_LINK online parameter. OFF or empty opens the pub_url
	 * resource, and "airpush" opens the wall ad behind a loading dialog. "more" opens pub_url, and
	 * a value starting with "com." opens that package's market page. Anything else is read as a
	 * pipe-separated list of publishers, and one is picked at random for a market search.
	 */
	public void More_Link() {
		String more_link = MobclickAgent.getConfigParams(this, "MORE_APP_LINK");
		if (!more_link.equalsIgnoreCase("OFF") && more_link.length() != 0) {
			if (more_link.equalsIgnoreCase("airpush")) {
				progressDialog = ProgressDialog.show(this, "Loading...", "Please wait...", true, false);
				Open_AppWall();
			} else if (more_link.equalsIgnoreCase("more")) {
				Uri uri = Uri.parse(getString(R.string.pub_url));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else if (more_link.startsWith("com.")) {
				// a package name: open its market page
				Uri uri = Uri.parse(apk_head + more_link);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else {
				// publisher names: search the market for one of them
				String pub = Get_More_Link(more_link);
				Uri uri = Uri.parse(pub_head + pub);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		} else {
			Uri uri = Uri.parse(getString(R.string.pub_url));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	/**
	 * Acts only when POP_ADS_FLAG is ON. It opens a market search for a random entry from
	 * MORE_APP_LINK, falling back to pub_url when the picked entry is empty, as it is for an empty
	 * parameter.
	 */
	public void POP_ADS() {
		if (MobclickAgent.getConfigParams(this, "POP_ADS_FLAG").equalsIgnoreCase("ON")) {
			String more_link = MobclickAgent.getConfigParams(this, "MORE_APP_LINK");
			String pub = Get_More_Link(more_link);
			Uri uri = Uri.parse(getString(R.string.pub_url));
			if (pub.length() != 0) {
				uri = Uri.parse(pub_head + pub);
			}
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// get config information
		MobclickAgent.onError(this);
		MobclickAgent.updateOnlineConfig(this);

		// Assigned before the static helpers or delayed runnables can run, since they all
		// dereference it.
		mFrame = this;

		// requestWindowFeature must be called before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		int ScreenWidth;
		int ScreenHeight;

		// The reported metrics may still follow the current device orientation, so the sides are
		// taken as max/min. For a landscape game, a 480x800 report becomes width 800 and height
		// 480.
		if (is_Landscape_Game) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// swap for landscape
			ScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
			ScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
			ScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
		}

		// Create Layout
		mGameLayout = new FrameLayout(this);

		// Create Game MG
		mGameMG = new GameMG();
		// GameMG gets the SDK level, the oriented screen size and RGB_565. Its static mGameView
		// must exist once InitGameMG returns, because it is added to the layout next.
		mGameMG.InitGameMG(this, android.os.Build.VERSION.SDK_INT, ScreenWidth, ScreenHeight,
				Bitmap.Config.RGB_565);

		// Add game view
		mGameLayout.addView(GameMG.mGameView);

		// Set content view
		setContentView(mGameLayout);

		// Create keypad
		mKeyPad = new GameKey(this, mGameLayout);

		// Create ads
		Create_AdBanner(mGameLayout);

		// Delayed pop ads, push ads and online config listener
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				POP_ADS();
				Open_PushAds_Airpush();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
					@Override
					public void onDataReceived(JSONObject data) {
						Log.i("OnlineConfigure", "onDataReceived");
						POP_ADS();
					}
				});
			}
		};
		handler.postDelayed(runnable, 3000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (is_Landscape_Game) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setVisible(true);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.setVisible(false);
			}
		} else {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.setVisible(true);
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setVisible(false);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Message 5 pauses the game. onStop and focus loss send it too, so it can arrive several
		// times in a row.
		MobclickAgent.onPause(this);
		// pause message
		GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_PAUSE, 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message 6 resumes the game; onWindowFocusChanged also sends it when focus comes back.
		MobclickAgent.onResume(this);

		// resume message
		GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_RESUME, 0, 0);
	}

	@Override
	public void onStop() {
		super.onStop();
		// pause message
		GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_PAUSE, 0, 0);
	}

	@Override
	public void onDestroy() {
		// remove ad banner
		RemoveAdBanner();

		// send destroy message
		GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_QUIT, 0, 0);
		// The banner is removed and message 7 is posted before the superclass teardown, while the
		// activity and its context are still valid.
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventRet = true;

		if (mKeyPad != null && mKeyPad.isEnable == true) {
			if (mKeyPad.onTouchEvent(event) == true) {
				eventRet = super.onTouchEvent(event);
				return eventRet;
			}
		}

		int act = event.getAction();
		int ex = (int) event.getX();
		int ey = (int) event.getY();
		// touch messages: 1 down, 2 up, 3 move
		if (act == MotionEvent.ACTION_MOVE) {
			GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_MOUSEMOVE, ex, ey);
		} else if (act == MotionEvent.ACTION_DOWN) {
			GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_MOUSEDOWN, ex, ey);
		} else if (act == MotionEvent.ACTION_UP) {
			GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_MOUSEUP, ex, ey);
		} else {
			eventRet = super.onTouchEvent(event);
		}
		return eventRet;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog();
			eventRet = false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			More_Link();
			eventRet = true;
		} else {
			eventRet = super.onKeyDown(keyCode, event);
		}
		return eventRet;
	}

	/**
	 * More Games opens More_Link. Quit finishes the activity and then schedules the wall ad.
	 * Cancel only closes the dialog.
	 */
	private void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Quit");
		builder.setIcon(com.google.ads.R.drawable.admob_320_50_test);
		builder.setMessage("Do you want to quit ?");
		builder.setPositiveButton("More Games", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				More_Link();
			}
		});
		builder.setNeutralButton("Quit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				GameBox.this.finish();
				Open_AppWall();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0: {
			Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
			startActivity(intent);
			break;
		}
		case 1: {
			Uri uri = Uri.parse(getString(R.string.pub_url));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_RESUME, 0, 0);
			ShowAdBanner();
		} else {
			GameMG.PostMessage(GameMG.MSG_CODE.MSG_CODE_PAUSE, 0, 0);
			HideAdBanner();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
