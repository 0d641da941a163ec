/*
 * Sets up the game activity: after the base class starts, it raises the minimum heap, lets one
 * GamingScenes object handle both canvas rendering and touch input, registers with the score
 * service for three modes, and builds an ad view that starts hidden. Other code shows or hides the
 * ad by sending SHOWAD or HIDEAD to myHandler, which runs them on the main looper.
 */
package com.bratevia.jetfly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.valnera.AdCompoundManager;
import com.bratevia.game.application.GameApplication;
import com.bratevia.jetfly.gamescenes.GamingScenes;
import com.scoreloop.android.coreui.ScoreloopManager;

import dalvik.system.VMRuntime;

public class JetFly extends GameApplication {

	/**
	 * Values for Message.what that myHandler acts on.
	 */
	public final static int HIDEAD = 1;
	public final static int SHOWAD = 2;

	private AdCompoundManager mAdManager = null;
	/**
	 * Stays null until onCreate runs, so messages can only be sent after that.
	 */
	public Handler myHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置GAP SDK参数
		this.initGameApplication(0);
		// 6 * 1024 * 1024 gives a floor of 6,291,456 bytes.
		VMRuntime.getRuntime().setMinimumHeapSize(6 * 1024 * 1024);
		GamingScenes gamingScene = new GamingScenes(this);
		this.getCanvasGraphic().setGameCanvasRenderListener(gamingScene);
		this.setTouchListener(gamingScene);
		String GAME_ID = "YOUR_GAME_ID";
		String GAME_SECRET = "YOUR_GAME_SECRET";
		ScoreloopManager.init(this, GAME_ID, GAME_SECRET);
		ScoreloopManager.setNumberOfModes(3);
		mAdManager = new AdCompoundManager(this, false);
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				480, 80);
		mAdManager.createAdView(null, rLayoutParams);
		// Hidden from the start, and stays hidden until a SHOWAD message arrives.
		mAdManager.hideAd();
		// Shows or hides the ad on the main thread
		myHandler = new Handler(this.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case HIDEAD:
					if (mAdManager != null) {
						mAdManager.hideAd();
					}
					break;

				case SHOWAD:
					if (mAdManager != null) {
						mAdManager.showAd();
					}
					break;
				// Any other code is ignored.
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
}
