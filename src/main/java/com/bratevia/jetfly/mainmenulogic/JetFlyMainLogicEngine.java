/*
 * Runs the JetFly main menu as a frame-driven state machine: the constructor registers four draw
 * engines with the shared DrawEngine, Initialize must then build the menu items and start the
 * music, and Step is called once per frame with the latest touch and key events. Step first
 * advances the game logic engine, then moves through an intro (touch to start, title slide, button
 * fade-in) into the idle menu, from which the settings panel, the two-page tutorial or the start
 * transition is entered through boolean flags. The caller polls isOver and reads getClickedCode to
 * learn the choice, and calls doDispose, pause and resume around it.
 */
package com.bratevia.jetfly.mainmenulogic;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.advanceengine.info.InfoEngine;
import com.bratevia.game.engines.advanceengine.menu.MenuEngine;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.engines.singletonengine.sound.SoundEngine;
import com.bratevia.game.events.KeyEvent;
import com.bratevia.game.events.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.jetfly.JetFly;
import com.bratevia.jetfly.background.JetFlyBackgroundEngine;
import com.bratevia.jetfly.gamelogic.JetFlyGameLogicEngine;
import com.bratevia.jetfly.gamescenes.GamingScenes;

import java.util.ArrayList;

/**
 * JetFly游戏的主菜单逻辑，并且开始游戏加载
 * 
 * 
 */
public class JetFlyMainLogicEngine{

	/**
	 * Becomes true only after "start" was tapped and the white mask has finished; revive and a
	 * highscore tap set it back to false.
	 */
	private boolean isOver = false;

	// 开场动画是否结束
	private boolean mIsPreOver;

	/**
	 * Set by the first touch on the "touch to start" screen; until then Step only shows the title
	 * and the prompt.
	 */
	private boolean mIsPreStep1Over;// 是否是第一步结束

	/**
	 * Holds the title and the four main buttons and is the engine queried for taps; it is emptied
	 * while the settings panel is open.
	 */
	private MenuEngine mMenuEngine = null; // 按钮响应引擎

	/**
	 * Holds the settings background and the three selection highlights, which are redrawn at the
	 * tapped option's position.
	 */
	private MenuEngine mMenuEngine2 = null;
	
	/**
	 * Set when "start" is tapped; Step then only draws until the white mask ends.
	 */
	private boolean mIsToGameLoop; // 是否已经进入游戏

	// 游戏帮助（教程）引擎
	private JetFlyBackgroundEngine mHelpEngine = null;

	// 信息引擎（用于显示一些需要的信息）
	private InfoEngine mInfoEngine = null;

	/**
	 * While true, Step shows tutorial pages instead of the menu.
	 */
	private boolean mIsHelp; // 是否是帮助界面

	private boolean mIsSetting;

	/**
	 * Current tutorial page, 1 or 2; 3 means both pages were seen and the black mask was started.
	 * It is reset to 1 on every idle menu frame.
	 */
	private int teachIndex;

	// App对象，用于与各种关联对象进行交互
	protected GameApplication mApp = null;

	private float acc0;

	// 声明一些在游戏菜单中使用的资源
	private DrawItem mTitle1Drawitem = null;

	private DrawItem mStartgameDrawitem = null;

	private DrawItem mHighscoreDrawitem = null;

	private DrawItem mSettingDrawitem = null;

	private DrawItem mHelpDrawitem = null;

	// （游戏逻辑引擎）
	private JetFlyGameLogicEngine jfge = null;

	/**
	 * Id of the item that triggered a transition ("start" or "help"), read back through
	 * getClickedCode.
	 */
	private String mMenuChoice;

	/**
	 * Per-frame alpha step of the button fade, increased by 2 before each use.
	 */
	private float acc1;

	private float acc2;

	/**
	 * Per-frame step of the title slide, decreased by 1 before each move; see Step for the trace.
	 */
	private float acc00;

	private float acc3;

	private float acc4;

	// 构造函数
	public JetFlyMainLogicEngine(GameApplication app) throws GameException {
		// 实例化所需引擎
		mApp = app;

		// Both menu engines and the info and help engines are registered so that one
		// DrawEngine.Draw call renders all of them.
		mMenuEngine = new MenuEngine();

		mMenuEngine2 = new MenuEngine();

		mInfoEngine = new InfoEngine();
		
		mHelpEngine = new JetFlyBackgroundEngine();

		// The game logic engine is only stepped through stepForBegin each frame while the menu is
		// shown.
		jfge = new JetFlyGameLogicEngine(mApp,false);

		DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine);

		DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine2);

		DrawEngine.getInstance().RegisterBaseEngine(mInfoEngine);

		DrawEngine.getInstance().RegisterBaseEngine(mHelpEngine);

		mMenuChoice = "";

		teachIndex = 1;
	}

	/**
	 * 初始化菜单引擎所需的图片及位置
	 * 
	 * @throws GameException
	 */
	public void Initialize() throws GameException {

		((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.SHOWAD);

		mTitle1Drawitem = new DrawItem();
		mTitle1Drawitem.Id = "title";
		mTitle1Drawitem.ResourceId = "title";
		mTitle1Drawitem.Width = 186;
		mTitle1Drawitem.Height = 55;
		// The title starts right of its resting X of 250 so that Step can slide it left.
		mTitle1Drawitem.CenterX = 360;
		mTitle1Drawitem.CenterY = 245;

		mStartgameDrawitem = new DrawItem();
		mHighscoreDrawitem = new DrawItem();
		mSettingDrawitem = new DrawItem();
		mHelpDrawitem = new DrawItem();

		mStartgameDrawitem.Id = "start";
		mStartgameDrawitem.ResourceId = "start";
		mStartgameDrawitem.Width = 166;
		mStartgameDrawitem.Height = 52;
		mStartgameDrawitem.CenterX = 400;
		mStartgameDrawitem.CenterY = 355;
		// Buttons start fully transparent; Step fades them in together, driven by this item's
		// alpha.
		mStartgameDrawitem.AlphaForCanvas = 0;

		mHighscoreDrawitem.Id = "highscore";
		mHighscoreDrawitem.ResourceId = "highscore";
		mHighscoreDrawitem.Width = 166;
		mHighscoreDrawitem.Height = 52;
		mHighscoreDrawitem.CenterX = 520;
		mHighscoreDrawitem.CenterY = 195;
		mHighscoreDrawitem.AlphaForCanvas = 0;

		mSettingDrawitem.Id = "option";
		mSettingDrawitem.ResourceId = "option";
		mSettingDrawitem.Width = 166;
		mSettingDrawitem.Height = 52;
		mSettingDrawitem.CenterX = 460;
		mSettingDrawitem.CenterY = 275;
		mSettingDrawitem.AlphaForCanvas = 0;

		mHelpDrawitem.Id = "help";
		mHelpDrawitem.ResourceId = "help";
		mHelpDrawitem.Width = 166;
		mHelpDrawitem.Height = 52;
		mHelpDrawitem.CenterX = 580;
		mHelpDrawitem.CenterY = 115;
		mHelpDrawitem.AlphaForCanvas = 0;

		// Only acc00 and acc1 are read by Step.
		acc00 = 28f;
		acc0 = 2.0f;
		acc1 = 10.0f;
		acc2 = 10.0f;
		acc3 = 10.0f;
		acc4 = 10.0f;

		// Stopping first makes the menu music restart from the beginning each time the menu is
		// initialized.
		SoundEngine.getInstance().stopBackGround();
		SoundEngine.getInstance().playBackGround("music_bg1", true);

	}

	/**
	 * 菜单引擎的主逻辑更新
	 * 
	 * @param te
	 *            用户触屏动作
	 * @param ke
	 *            用户按键动作
	 */
	public void Step(TouchEvent te, KeyEvent ke) {

		try {

			// Runs every frame in every phase, before any menu logic.
			jfge.stepForBegin();

			// 更新用于添加响应的菜单图片。
			if (!mIsPreOver) {

				if (mIsPreStep1Over) {

					// Trace from X 360 with acc00 28: the steps are 27, 26, 25, 24, 23, giving
					// 333, 307, 282, 258 and then 235, clamped to 250, so the slide takes five
					// frames.
					if (mTitle1Drawitem.CenterX > 250) {

						acc00 -= 1f;

						mTitle1Drawitem.CenterX -= acc00;

						if (mTitle1Drawitem.CenterX < 250) {
							mTitle1Drawitem.CenterX = 250;
						}

						mMenuEngine.addMenuToDraw(mTitle1Drawitem);

					} else {

						// Trace from alpha 0 with acc1 10: the steps 12, 14, ... 34 give 12, 26,
						// 42, ... 242, then 276, clamped to 255 on the twelfth frame; the next
						// frame takes the else branch and ends the intro.
						if (mStartgameDrawitem.AlphaForCanvas < 255) {

							acc1 += 2f;

							mStartgameDrawitem.AlphaForCanvas += acc1;

							mSettingDrawitem.AlphaForCanvas += acc1;

							mHighscoreDrawitem.AlphaForCanvas += acc1;

							mHelpDrawitem.AlphaForCanvas += acc1;

							// All four buttons share the start button's alpha, so checking one is
							// enough to clamp all of them.
							if (mStartgameDrawitem.AlphaForCanvas > 255) {

								mStartgameDrawitem.AlphaForCanvas = 255;

								mSettingDrawitem.AlphaForCanvas = 255;

								mHighscoreDrawitem.AlphaForCanvas = 255;

								mHelpDrawitem.AlphaForCanvas = 255;
							}

							mMenuEngine.addMenuToDraw(mStartgameDrawitem);
							mMenuEngine.addMenuToDraw(mSettingDrawitem);
							mMenuEngine.addMenuToDraw(mHighscoreDrawitem);
							mMenuEngine.addMenuToDraw(mHelpDrawitem);

						} else {
							
							mStartgameDrawitem.AlphaForCanvas = 255;

							mSettingDrawitem.AlphaForCanvas = 255;

							mHighscoreDrawitem.AlphaForCanvas = 255;

							mHelpDrawitem.AlphaForCanvas = 255;
							
							mMenuEngine.addMenuToDraw(mStartgameDrawitem);
							mMenuEngine.addMenuToDraw(mSettingDrawitem);
							mMenuEngine.addMenuToDraw(mHighscoreDrawitem);
							mMenuEngine.addMenuToDraw(mHelpDrawitem);
							
							mIsPreOver = true;
						}

					}

					DrawEngine.getInstance().Draw(
							this.mApp.getCanvasGraphic().getCanvas());

				} else {

					// The title is redrawn on each frame while waiting for the first touch.
					mMenuEngine.addMenuToDraw(mTitle1Drawitem);

					mInfoEngine.setInfoText("info_touch", "game_touch_font",
							"touch to start", Color.WHITE, 479, 38);

					if (te != null) {
						if (te.IsTouchDown) {

							mInfoEngine.removeInfoText("info_touch");

							mIsPreStep1Over = true;

						}
					}

					DrawEngine.getInstance().Draw(
							this.mApp.getCanvasGraphic().getCanvas());
				}
			} else {

				if (mIsToGameLoop) {

					DrawEngine.getInstance().Draw(
							this.mApp.getCanvasGraphic().getCanvas());

					// The transition completes only once the white mask started on the "start" tap
					// has finished.
					if (!DrawEngine.getInstance().isWhiteMasking()) {
						isOver = true;
					}

				} else if (mIsHelp) {

					// Checked before the page logic, so help is left on the first frame after the
					// black mask from the last page has ended.
					if (!DrawEngine.getInstance().isBlackMasking()
							&& teachIndex == 3) {

						mHelpEngine.Reset();

						mIsHelp = false;
					}

					if (!DrawEngine.getInstance().isWhiteMasking()
							&& teachIndex < 3) {

						// Each page is drawn full screen (854 by 480 centred at 360,240), and only
						// once the entry white mask is no longer active.
						mHelpEngine.addToDrawList("teach" + teachIndex,
								"teach" + teachIndex, 854, 480, 360, 240);

						if (te != null && te.IsTouchDown) {

							teachIndex++;

							// After page 2 both tutorial bitmaps are released and the black mask
							// fades back to the menu.
							if (teachIndex > 2) {

								for (int i = 1; i < 3; i++) {
									ResourceEngine.getInstance()
											.removeBitmapResource(
													"teach" + i);
								}

								DrawEngine.getInstance().useBlackMask();

							}

						}
					}

					DrawEngine.getInstance().Draw(
							this.mApp.getCanvasGraphic().getCanvas());

				} else if (mIsSetting) {

					// Each option is a fixed touch rectangle. The gamemode and detail columns are
					// 106 pixels apart and the fps columns are 128 apart, matching the highlight
					// centres used when the panel opens: gamemode 2 gives 268 + 2 * 106 = 480.
					if (te != null && te.IsTouchDown) {

						if (te.TouchX >= 221 && te.TouchX <= 315
								&& te.TouchY >= 289 && te.TouchY <= 341) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.gamemode = 0;
							mMenuEngine2.addMenuToDraw("setting_gamemode",
									"setting_selectbg", 96, 34, 268, 315);
						}

						if (te.TouchX >= 327 && te.TouchX <= 421
								&& te.TouchY >= 289 && te.TouchY <= 341) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.gamemode = 1;
							mMenuEngine2.addMenuToDraw("setting_gamemode",
									"setting_selectbg", 96, 34, 374, 315);
						}

						if (te.TouchX >= 433 && te.TouchX <= 527
								&& te.TouchY >= 289 && te.TouchY <= 341) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.gamemode = 2;
							mMenuEngine2.addMenuToDraw("setting_gamemode",
									"setting_selectbg", 96, 34, 480, 315);
						}

						if (te.TouchX >= 221 && te.TouchX <= 315
								&& te.TouchY >= 217 && te.TouchY <= 269) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.detail = 0;
							mMenuEngine2.addMenuToDraw("setting_detail",
									"setting_selectbg", 96, 34, 268, 243);
						}

						if (te.TouchX >= 327 && te.TouchX <= 421
								&& te.TouchY >= 217 && te.TouchY <= 269) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.detail = 1;
							mMenuEngine2.addMenuToDraw("setting_detail",
									"setting_selectbg", 96, 34, 374, 243);
						}

						if (te.TouchX >= 433 && te.TouchX <= 527
								&& te.TouchY >= 217 && te.TouchY <= 269) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.detail = 2;
							mMenuEngine2.addMenuToDraw("setting_detail",
									"setting_selectbg", 96, 34, 480, 243);
						}

						// These checks are independent ifs, and the fps rectangles overlap the
						// back rectangle below, so one tap can trigger both.
						if (te.TouchX >= 253 && te.TouchX <= 347
								&& te.TouchY >= 141 && te.TouchY <= 193) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.fps = 0;
							mMenuEngine2.addMenuToDraw("setting_fps",
									"setting_selectbg", 96, 34, 300, 167);
						}

						if (te.TouchX >= 381 && te.TouchX <= 475
								&& te.TouchY >= 141 && te.TouchY <= 193) {
							SoundEngine.getInstance().playSound("sound_click");
							GamingScenes.UserData.fps = 1;
							mMenuEngine2.addMenuToDraw("setting_fps",
									"setting_selectbg", 96, 34, 428, 167);
						}

						if (te.TouchX >= 186 && te.TouchX <= 316
								&& te.TouchY >= 83 && te.TouchY <= 146) {
							SoundEngine.getInstance().playSound("sound_click");
							// Closing the panel empties the settings engine and restores the five
							// main menu items removed when it opened.
							mMenuEngine2.Reset();
							mMenuEngine.addMenuToDraw(mTitle1Drawitem);
							mMenuEngine.addMenuToDraw(mStartgameDrawitem);
							mMenuEngine.addMenuToDraw(mSettingDrawitem);
							mMenuEngine.addMenuToDraw(mHighscoreDrawitem);
							mMenuEngine.addMenuToDraw(mHelpDrawitem);

							mIsSetting = false;

						}

						if (te.TouchX >= 396 && te.TouchX <= 545
								&& te.TouchY >= 83 && te.TouchY <= 146) {
							SoundEngine.getInstance().playSound("sound_click");
							mApp.startActivity(new Intent(mApp,
									com.scoreloop.android.coreui.ProfileActivity.class));

						}

					}

					DrawEngine.getInstance().Draw(
							this.mApp.getCanvasGraphic().getCanvas());

				} else {
					
					// Resetting here means each help visit starts at page 1.
					teachIndex = 1;

					if (te != null) {

						if (te.IsTouchDown) {

							float gameTouchX = te.TouchX;

							float gameTouchY = te.TouchY;

							// Every item under the touch point is returned and handled in turn.
							ArrayList<EventItem> clickitems = mMenuEngine
									.QueryItems(gameTouchX, gameTouchY, 0, 0);

							for (EventItem ei : clickitems) {

								Log.d("MenuEngine", "" + ei.id + " clicked");
								if (ei.id.equals("highscore")) {

									SoundEngine.getInstance().playSound(
											"sound_click");

									mApp.startActivity(new Intent(mApp,
											com.scoreloop.android.coreui.HighscoresActivity.class));
									isOver = false;

								} else if (ei.id.equals("start")) {

									SoundEngine.getInstance().playSound(
											"sound_click");

									DrawEngine.getInstance().useWhiteMask();

									mIsToGameLoop = true;

									mMenuChoice = ei.id;

								} else if (ei.id.equals("option")) {
									SoundEngine.getInstance().playSound(
											"sound_click");
									mMenuEngine2.addMenuBackImage("setting_bg",
											"setting_bg", 406, 326, 360, 240);

									int gamemode = GamingScenes.UserData.gamemode;
									int detail = GamingScenes.UserData.detail;
									int fps = GamingScenes.UserData.fps;

									// The main items are removed so that only the settings panel
									// receives drawing while mIsSetting is true.
									mMenuEngine.Reset();

									mMenuEngine2.addMenuToDraw("setting_gamemode",
											"setting_selectbg", 96, 34,
											268 + gamemode * 106, 315);
									
									mMenuEngine2.addMenuToDraw("setting_detail",
											"setting_selectbg", 96, 34,
											268 + detail * 106, 243);
									
									mMenuEngine2.addMenuToDraw("setting_fps",
											"setting_selectbg", 96, 34,
											300 + fps * 128, 167);

									mIsSetting = true;

								} else if (ei.id.equals("help")) {
									SoundEngine.getInstance().playSound(
											"sound_click");

									DrawEngine.getInstance().useWhiteMask();

									mIsHelp = true;

									mMenuChoice = ei.id;

								}
							}
						}

					}

					DrawEngine.getInstance().Draw(
							this.mApp.getCanvasGraphic().getCanvas());
				}

			}

		} catch (GameException e) {
			// A GameException ends the current frame's work and is only logged; the next Step call
			// starts again.
			Log.d("eeee", e.getMessage());
		}

	}

	public boolean isOver() {
		return isOver;
	}

	public void revive() {
		isOver = false;
	}

	public String getClickedCode() {
		return mMenuChoice;
	}

	public void setClickedCode(String code) {
		mMenuChoice = code;
	}

	// 引擎资源清理
	public void doDispose() {

		((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);
		
		// Clears the main menu items, then unregisters all engines from DrawEngine and stops the
		// music.
		if (mMenuEngine != null) {
			mMenuEngine.clearAllMenu();
		}
		try {
			DrawEngine.getInstance().ClearBaseEngine();

			SoundEngine.getInstance().stopBackGround();

		} catch (GameException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears only the main menu items and always reports success.
	 */
	public boolean doReset() {
		if (mMenuEngine != null) {
			mMenuEngine.clearAllMenu();
		}

		return true;
	}

	/**
	 * Failures from the sound engine are ignored, so pausing and resuming never throw.
	 */
	public void pause() {
		try {
			SoundEngine.getInstance().stopBackGround();
		}catch (GameException e) {
		}
	}

	public void resume() {
		try {
			SoundEngine.getInstance().playBackGround("music_bg1", true);
		}catch (GameException e) {
		}
	}

}
