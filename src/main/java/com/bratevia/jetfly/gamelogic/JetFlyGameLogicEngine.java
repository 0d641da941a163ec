/*
 * Runs one screen of a side-scrolling flying game on top of shared drawing, physics, menu and info
 * engines. The constructor registers layer engines with the DrawEngine singleton in a fixed order
 * and, in gaming mode, builds the jet body, ground and rope; init then seeds scrolling lists of
 * buildings, clouds and power pickups. Each frame, stepForBegin (non-gaming) or step (gaming)
 * moves every list by a speed, recycles the leftmost item once it is off screen, and draws. step
 * switches among a pause menu, an end-of-run result dialog and live play with pickups, jet thrust
 * and rope attachment, while restart and Dispose reset the engines and lists.
 */
package com.bratevia.jetfly.gamelogic;

import android.graphics.Bitmap;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.advanceengine.info.InfoEngine;
import com.bratevia.game.engines.advanceengine.menu.MenuEngine;
import com.bratevia.game.engines.baseengine.animationfilter.AnimationFilterEngine;
import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.sound.SoundEngine;
import com.bratevia.game.events.KeyEvent;
import com.bratevia.game.events.SensorEvent;
import com.bratevia.game.events.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.jetfly.JetFly;
import com.bratevia.jetfly.background.JetFlyBackgroundEngine;
import com.bratevia.jetfly.gamelogic.eventhandle.JetBoyCrashHandle;
import com.bratevia.jetfly.gamelogic.ground.Ground;
import com.bratevia.jetfly.gamelogic.jetboy.Jetboy;
import com.bratevia.jetfly.gamelogic.rope.Rope;
import com.bratevia.jetfly.gamescenes.GamingScenes;
import com.scoreloop.android.coreui.ScoreloopManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JetFlyGameLogicEngine {

	/**
	 * Building kinds paired by index with the rates below; the rates add up to 100, which
	 * getKindByRate relies on because it draws a slot from 0 to 99.
	 */
	private static final int[] ALL_REALBUILDING_KINDS = { 1,2,3,4,5 };
	/**
	 * Percent weight for each entry of ALL_REALBUILDING_KINDS at the same index.
	 */
	private static int[] ALL_REALBUILDING_KINDS_RATES = { 10, 15, 20,25, 30 };
	/**
	 * Horizontal gap range between clouds in gaming mode, used by birthOneClound.
	 */
	private static final int CLOUD_MIN_DISTANCE_X = 300;
	private static final int CLOUD_MAX_DISTANCE_X = 500;

	/**
	 * Vertical center range for clouds in gaming mode, added to mMovedY when a cloud is placed.
	 */
	private static final int CLOUD_MIN_DISTANCE_Y = 600;
	private static final int CLOUD_MAX_DISTANCE_Y = 900;
	/**
	 * Engine 1 holds the sky image, the far buildings and both cloud lists; engine 2 the back
	 * buildings; engine 3 the ground and real buildings; engine 4 the power items. The constructor
	 * registers them in this order.
	 */
	private GameApplication mApp = null;
	private JetFlyBackgroundEngine mBackgroundEngine1 = null;
	private JetFlyBackgroundEngine mBackgroundEngine2 = null;
	private JetFlyBackgroundEngine mBackgroundEngine3 = null;
	private JetFlyBackgroundEngine mBackgroundEngine4 = null;
	private MenuEngine mMenuEngine = null;
	private MenuEngine mMenuEngineForpause = null;
	private MenuEngine mMenuEngineGaming = null;

	/**
	 * Holds only the jet flame item mPowerDI, added while jetting and removed every frame.
	 */
	private JetFlyBackgroundEngine mJetEngine = null;

	private AnimationFilterEngine mAnimationFileterEngine = null;
	private PhysicsEngine mPhysicsEngine = null;
	private InfoEngine mInfoengine = null;
	/**
	 * Per-list id counters that keep DrawItem ids unique inside an engine. The first item of each
	 * list uses suffix 0, so init restarts these at 1.
	 */
	private int mNextRealBuildingId = 0;
	private int mNextPowerId = 0;
	private int mNextBackBuildingId = 0;
	private int mNextBack2BuildingId = 0;
	private int mNextCloudId = 0;
	private int mNextCloud2Id = 0;
	/**
	 * Camera offset handed to the physics step and added to touch coordinates to get the world
	 * point where a rope is anchored.
	 */
	private Vector2 mOffset = new Vector2(0, 0);
	/**
	 * Body world center on the previous and current frame; their difference is the per-frame
	 * speed. A coordinate of exactly 0 is read as not set yet.
	 */
	private Vector2 preP = new Vector2(0, 0);
	private Vector2 curP = new Vector2(0, 0);
	private Rope rp;
	/**
	 * Total scroll applied to the layers, the running sum of the negated speeds; new items are
	 * placed at y plus mMovedY so they line up with layers that have already scrolled.
	 */
	private float mMovedX = 0, mMovedY = 0;
	private Jetboy jb = null;
	private Ground gd = null;
	private List<DrawItem> m_list_realBuildings = null;
	private List<DrawItem> m_list_backBuildings = null;
	private List<DrawItem> m_list_back2Buildings = null;
	private List<DrawItem> m_list_realPower = null;
	private List<DrawItem> m_list_clound = null;
	private List<DrawItem> m_list_clound2 = null;
	/**
	 * Jet fuel: a pickup adds 400 or 800 and each jetting frame takes 8.
	 */
	private int mPower = 0;
	private int mDistance = 0;
	/**
	 * Play time, advanced by a fixed 0.02 per unpaused frame; compared against 60 for game mode 0
	 * and 120 for game mode 1.
	 */
	private float mTime = 0;
	private DrawItem mPowerDI = null;
	private DrawItem mBackgroundDI = null;
	private DrawItem mgoroundDI = null;
	private DrawItem PauseDrawItem = null;
	private DrawItem SuccessDrawItem = null;
	/**
	 * Scratch map from percent slot to kind, refilled by each getKindByRate call.
	 */
	private HashMap<Integer, Integer> result = null;

	private JetBoyCrashHandle mCrashHandle = null;

	/**
	 * Growth steps for the result dialog slide, the result buttons and the pause dialog; init
	 * resets all three to 2.
	 */
	private int accS = 2,accB=2, accP = 2;
	private float btnWidth, btnHeight;
	/**
	 * Make each SHOWAD of the ad cycle go out only once per cycle.
	 */
	private boolean mIsAdShow,mIsFTS;
	/**
	 * t times the 0.3 s delay after a pause button press; mAdTime is the ad cycle clock in
	 * seconds.
	 */
	private float t,mAdTime;
	/**
	 * Id of the pause button last pressed, acted on once t passes 0.3 s.
	 */
	private String mMenuClicked;
	private float pauseWidth, pauseHeight;
	private boolean diesound=false;
	private boolean mIsGaming;
	private boolean mIsPause=false;
	private boolean mIsConnect, mIsJet;

	/**
	 * Returned by isOver; set when the player picks the menu button from the pause or result
	 * screen.
	 */
	private boolean mIsOver = false;

	/**
	 * Creates every engine, registers them with DrawEngine, builds the fixed draw items and calls
	 * init. Physics, Jetboy, Ground and Rope exist only when isGaming is true, and step calls into
	 * mPhysicsEngine.
	 */
	public JetFlyGameLogicEngine(GameApplication app, boolean isGaming)
			throws GameException {
		mApp = app;
		mIsGaming = isGaming;

		mInfoengine = new InfoEngine();
		mBackgroundEngine1 = new JetFlyBackgroundEngine();
		mBackgroundEngine2 = new JetFlyBackgroundEngine();
		mBackgroundEngine3 = new JetFlyBackgroundEngine();
		mBackgroundEngine4 = new JetFlyBackgroundEngine();
		mJetEngine = new JetFlyBackgroundEngine();
		mMenuEngine = new MenuEngine();
		mMenuEngineForpause = new MenuEngine();
		mMenuEngineGaming = new MenuEngine();

		if (isGaming) {
			// The physics world is sized from the game config FPS, WorldWidth and WorldHeight.
			mPhysicsEngine = new PhysicsEngine(ScriptsEngine.getInstance()
					.getGameConfig().FPS, ScriptsEngine.getInstance()
					.getGameConfig().WorldWidth, ScriptsEngine.getInstance()
					.getGameConfig().WorldHeight);
		}

		mAnimationFileterEngine = new AnimationFilterEngine();

		DrawEngine.getInstance().RegisterFilterEngine(mAnimationFileterEngine);

		DrawEngine.getInstance().ClearBaseEngine();
		// reg base engine first
		DrawEngine.getInstance().RegisterBaseEngine(mBackgroundEngine1);
		DrawEngine.getInstance().RegisterBaseEngine(mBackgroundEngine2);
		DrawEngine.getInstance().RegisterBaseEngine(mBackgroundEngine3);
		DrawEngine.getInstance().RegisterBaseEngine(mBackgroundEngine4);
		if (isGaming) {
			DrawEngine.getInstance().RegisterBaseEngine(mPhysicsEngine);
		}
		DrawEngine.getInstance().RegisterBaseEngine(mJetEngine);
		if (isGaming) {
			DrawEngine.getInstance().RegisterBaseEngine(mMenuEngineGaming);
			DrawEngine.getInstance().RegisterBaseEngine(mMenuEngineForpause);
			DrawEngine.getInstance().RegisterBaseEngine(mMenuEngine);
			DrawEngine.getInstance().RegisterBaseEngine(mInfoengine);
		}
		DrawEngine.getInstance().setOffset(0, 0);

		if (isGaming) {
			jb = new Jetboy();
			gd = new Ground();
			rp = new Rope(mPhysicsEngine);
		}

		result = new HashMap<Integer, Integer>();
		// Receives mPhysicsEngine, which is null when isGaming is false.
		mCrashHandle = new JetBoyCrashHandle(mPhysicsEngine);

		mOffset = new Vector2(0, 0);
		preP = new Vector2(0, 0);
		curP = new Vector2(0, 0);
		m_list_realBuildings = new ArrayList<DrawItem>();
		m_list_backBuildings = new ArrayList<DrawItem>();
		m_list_back2Buildings = new ArrayList<DrawItem>();
		m_list_realPower = new ArrayList<DrawItem>();
		m_list_clound = new ArrayList<DrawItem>();
		m_list_clound2 = new ArrayList<DrawItem>();
		mPowerDI = new DrawItem();
		// Jet flame, 42 by 10, positioned on every jetting frame in step.
		mPowerDI.Width = 42;
		mPowerDI.Height = 10;
		mPowerDI.Id = "jetend";
		mBackgroundDI = new DrawItem();
		mBackgroundDI.Id = "bg_1";
		mBackgroundDI.ResourceId = "bg";
		// Sky image, 854 by 480, centered at 360, 240.
		mBackgroundDI.Width = 854;
		mBackgroundDI.Height = 480;
		mBackgroundDI.CenterX = 360;
		mBackgroundDI.CenterY = 240;
		PauseDrawItem = new DrawItem();
		PauseDrawItem.Id = "p_id";
		PauseDrawItem.ResourceId = "gaming_p";
		PauseDrawItem.Width = 70;
		PauseDrawItem.Height = 70;
		// Shifted by the scale offset divided by the scale, the same conversion the HUD texts use,
		// so the button keeps its place at the screen edge.
		PauseDrawItem.CenterX = 35-DrawEngine.getInstance().getScaleOffsetX()
				/ DrawEngine.getInstance().getScaleX();
		PauseDrawItem.CenterY = 35;
		SuccessDrawItem = new DrawItem();
		SuccessDrawItem.Id = "s_id";
		SuccessDrawItem.ResourceId = "result_menubg";
		SuccessDrawItem.Width = 406;
		SuccessDrawItem.Height = 326;
		// Result dialog starts at CenterY 450 and slides down to 240; the value 450 also marks the
		// first end frame in step.
		SuccessDrawItem.CenterX = 360;
		SuccessDrawItem.CenterY = 450;

		init(isGaming);
	}

	/**
	 * Called by the constructor and by restart. Resets offsets, counters and flags, and in gaming
	 * mode rebuilds bodies, joints, ground and rope and sets the crash handler as the contact
	 * listener. It then seeds 4 real buildings, 3 back buildings unless detail is 2, 4 far
	 * buildings only at detail 0, 3 clouds, 3 high clouds when gaming unless detail is 2, and 3
	 * power items. The lists must be empty on entry so the first item of each gets its fixed start
	 * position.
	 */
	private void init(boolean isGaming) throws GameException {
		if (isGaming) {
			jb.createBody(1, mPhysicsEngine);
			jb.createJoint(1, mPhysicsEngine);
			gd.createGound(1, mPhysicsEngine);
			// Replaces the rope built in the constructor, so each restart gets a rope tied to the
			// reset world.
			rp = new Rope(mPhysicsEngine);
			mCrashHandle.reset();
			mPhysicsEngine.setListener(mCrashHandle);
		}
		if (isGaming) {
			mMenuEngineGaming.addMenuToDraw(PauseDrawItem);
			// Pause dialog starts at 5 by 4 and grows in step.
			pauseWidth=5;
			pauseHeight=4;
			accP=2;
			accS=2;
			accB=2;
			// Restores the art the time-up branch may have swapped in, and the start of the slide.
			SuccessDrawItem.ResourceId = "result_menubg";
			SuccessDrawItem.CenterY = 450;
		}
		 mOffset.x = 0;
		 mOffset.y = 0;
		 preP.x=0;
		 preP.y=0;
		 curP.x=0;
		 curP.y=0;
		 mMovedX = mMovedY = 0;
		mDistance = 0;
		mTime = 0;
		mNextRealBuildingId = mNextPowerId = mNextBackBuildingId = mNextBack2BuildingId =
				mNextCloudId = mNextCloud2Id = 1;
		t=0;mAdTime=0;
		mIsAdShow=false;mIsFTS=false;
		if (isGaming) {
			// Shifts the world so the body starts drawn at y 300: a body at y 100 gives mMovedY
			// 200 and offset y -200. Every layer item created below is raised by mMovedY.
			mMovedY = 300f - mPhysicsEngine.getWorldCenter("body").y;
			mOffset.y -= mMovedY;
		}
		mBackgroundEngine1.addToDrawList(mBackgroundDI);
		// Ground is 854 by 16 centered at mMovedY plus 8, so its top edge sits at mMovedY where
		// buildings stand.
		mBackgroundEngine3.addToDrawList("ground", "ground", 854, 16, 360,
				mMovedY + 8f);
		mIsConnect = false;
		mIsJet = false;
		diesound=false;
		mPower = 0;
		result.clear();

		// The first call makes the item with suffix 0 at a fixed x; each later call chains one
		// more to the right of the last.
		for (int n = 0; n < 4; ++n) {
			birthOneRealBuilding();
		}
		// Reduces to not gaming or detail other than 2. step only moves back buildings under the
		// same detail test, and every step method reads element 0, so a list that is stepped must
		// have been seeded here.
		if (!isGaming
				|| (isGaming && GamingScenes.UserData.detail != 2)) {
			for (int m = 0; m < 3; ++m) {

				birthOneBackBuilding();
			}
		}
		// Far buildings only at detail 0, matching the test around stepBack2Building in step.
		if (!isGaming
				|| (isGaming && GamingScenes.UserData.detail == 0)) {
			for (int m = 0; m < 4; ++m) {
				birthOneBack2Building();
			}
		}
		for (int k = 0; k < 3; ++k) {
			birthOneClound();
		}
		// High clouds exist only in gaming mode; stepForBegin never moves them.
		if ((isGaming)
				&& GamingScenes.UserData.detail != 2) {
			for (int k = 0; k < 3; ++k) {
				birthOneClound2();
			}
		}
		for (int l = 0; l < 3; ++l) {
			birthOnePower();
		}
	}

	/**
	 * Non-gaming scroll at 40 units per second to the left: a 0.02 s delta moves every layer by
	 * 0.8 before each layer's parallax factor. Steps exactly the lists non-gaming init fills.
	 */
	public void stepForBegin() {
		float timego = mApp.getCanvasGraphic().getDeltaTime();

		stepBackground(-40f * timego, 0);
		stepClound(-40f * timego, 0);
		stepBack2Building(-40f * timego, 0);
		stepBackBuilding(-40f * timego, 0);
		stepRealBuilding(-40f * timego, 0);
		stepPower(-40f * timego, 0);
	}
	
	/**
	 * Per-frame update for gaming mode with three branches: paused, ended (dead or out of time)
	 * and live play. Each branch draws once. Any exception inside is caught and discarded, so a
	 * failing frame simply ends early.
	 */
	public void step(TouchEvent te, SensorEvent se, KeyEvent ke) {

		try{
		float timego = mApp.getCanvasGraphic().getDeltaTime();
		mAdTime+=timego;
		// mAdTime keeps growing while paused. SHOWAD is sent once in the 15..45 s window and
		// once in the 45..75 s window. After 75 s HIDEAD is sent and the cycle restarts, but
		// only on an unpaused frame.
		if(mAdTime>15 && mAdTime<=45){
			if(!mIsAdShow){
				((JetFly)mApp).myHandler.sendEmptyMessage(JetFly.SHOWAD);
				mIsAdShow=true;
			}
		}else if(mAdTime>45 && mAdTime<=75){
			if(!mIsFTS){
				((JetFly)mApp).myHandler.sendEmptyMessage(JetFly.SHOWAD);
				mIsFTS=true;
			}
		}else if(mAdTime>75 && !mIsPause){
			((JetFly)mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);
			mIsAdShow=false;
			mIsFTS=false;
			mAdTime=0;
		}
		// Paused: physics is not stepped. Taps are recorded and acted on 0.3 s later so the
		// pressed image shows first.
		if (mIsPause){
			// grow the pause dialog until it reaches its full size
			if(pauseHeight!=326){
				
				// Growth trace: heights run 11, 23, 40, 62, 89, 121, 158, 200, 247, 299, 356, then
				// 418, which is at least 375 and snaps to 326 by 406; so 13 frames, briefly
				// passing 326 at 356. Width stays 1.25 times height.
				accP+=5;
        pauseHeight+=accP;
        pauseWidth=pauseHeight*1.25f;
        if(pauseHeight>=375){
        	pauseHeight=326;pauseWidth=406;
        }
       
			// Rebuilt on each growing frame with the current back image size; the four buttons
			// keep fixed 145 by 40 areas with no image until pressed.
			mMenuEngineForpause.Reset();
				mMenuEngineForpause.addMenuBackImage("pause_id", (SoundEngine.getInstance().isMute())?"pause_mute":"pause_umute", pauseWidth, pauseHeight, 360, 240);
				mMenuEngineForpause.addMenuToDraw("pause_backgame_id", null, 145, 40, 362.5f, 279.5f);
				mMenuEngineForpause.addMenuToDraw("pause_restart_id", null, 145, 40, 362.5f, 226.5f);
				mMenuEngineForpause.addMenuToDraw("pause_sound_id", null, 145, 40, 362.5f, 173.5f);
				mMenuEngineForpause.addMenuToDraw("pause_tomenu_id", null, 145, 40, 362.5f, 122.5f);
				}
			// Only the first matching pause button is handled, then the loop breaks.
			if (te != null && te.IsTouchDown) {
				// check the menu item that we pressed down
				ArrayList<EventItem> events = mMenuEngineForpause.QueryItems(
						te.TouchX, te.TouchY, 0,0);

				if (events.size() > 0) {
					for (EventItem event : events) {
						if (event.id.equals("pause_backgame_id")) {
							SoundEngine.getInstance().playSound("sound_click");
							// The highlight and pressed image are drawn over the button until the
							// delayed action resets the menu.
							mMenuEngineForpause.addMenuBackImage("pause_menubg_id", "pause_menubg", 177, 70, 362.5f, 279.5f);
							mMenuEngineForpause.addMenuToDraw("pause_backgame_id", "pause_backgame", 145, 40, 362.5f, 279.5f);
							mMenuClicked = "pause_backgame_id";
							t=0;
							break;
						}else if (event.id.equals("pause_restart_id")) {
							SoundEngine.getInstance().playSound("sound_click");
							mMenuEngineForpause.addMenuBackImage("pause_menubg_id", "pause_menubg", 177, 70, 362.5f, 226.5f);
							mMenuEngineForpause.addMenuToDraw("pause_restart_id", "pause_restart", 145, 40, 362.5f, 226.5f);
							mMenuClicked = "pause_restart_id";
							
							t=0;
							break;
						}else if (event.id.equals("pause_sound_id")) {
							SoundEngine.getInstance().playSound("sound_click");
							mIsOver = false;
							// Shows the image for the state after the toggle, because the mute
							// change itself waits for the 0.3 s delay.
							mMenuEngineForpause.addMenuBackImage("pause_id", (SoundEngine.getInstance().isMute())?"pause_umute":"pause_mute", pauseWidth, pauseHeight, 360, 240);
							mMenuEngineForpause.addMenuBackImage("pause_menubg_id", "pause_menubg", 177, 70, 362.5f, 173.5f);
							mMenuEngineForpause.addMenuToDraw("pause_sound_id", (SoundEngine.getInstance().isMute())?"pause_soundumute":"pause_soundmute", 145, 40, 362.5f, 173.5f);
							mMenuClicked = "pause_sound_id";
							t=0;
							break;
						}else if (event.id.equals("pause_tomenu_id")) {
							SoundEngine.getInstance().playSound("sound_click");
							mIsOver = false;
							mMenuEngineForpause.addMenuBackImage("pause_menubg_id", "pause_menubg", 177, 70, 362.5f, 122.5f);
							mMenuEngineForpause.addMenuToDraw("pause_tomenu_id", "pause_tomenu", 145, 40, 362.5f, 122.5f);
							mMenuClicked = "pause_tomenu_id";
							t=0;
							break;
						}
					}	
				}
			}
			DrawEngine.getInstance().Draw(mApp.getCanvasGraphic().getCanvas());
			
			
			// Resume: the dialog size and its growth step go back to their start values so the
			// next pause grows again.
			if(mMenuClicked!=null && mMenuClicked.equals("pause_backgame_id")){
				t+=timego;
				if(t>0.3){
				t=0;
			mIsPause=false;
			pauseHeight=4;
			pauseWidth=5;
			accP=2;
				mMenuClicked = null;
				mMenuEngineForpause.Reset();
				((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);
			}
				}else if(mMenuClicked!=null && mMenuClicked.equals("pause_restart_id")){
				t+=timego;
				if(t>0.3){
				t=0;
			mIsPause = false;
			pauseHeight=4;
			pauseWidth=5;
			accP=2;
			// restart clears every layer and list and runs init again.
			restart();
			mMenuClicked=null;
			mMenuEngineForpause.Reset();
			((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);
			}
			}else if(mMenuClicked!=null && mMenuClicked.equals("pause_sound_id")){
				t+=timego;
				if(t>0.3){
					t=0;
				// Toggles mute once; the pause menu stays open.
				if(SoundEngine.getInstance().isMute()){
            		SoundEngine.getInstance().uMute();
            	}else {
            		SoundEngine.getInstance().Mute();
            		
            	}
				mMenuClicked=null;
				}
			}else if(mMenuClicked!=null &&mMenuClicked.equals("pause_tomenu_id")){
				t+=timego;
				if(t>0.3){
				t=0;
				// Ends the screen; the caller reads it through isOver.
				mIsOver = true;
				mMenuClicked=null;
				((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);	
			}
			}
		} else {

			// A fixed step per frame, so the 60 limit of game mode 0 is 3000 frames whatever the
			// real frame time.
			mTime += 0.02f;
			mPhysicsEngine.Step(mOffset);
			mAnimationFileterEngine.Step(timego);
			Vector2 body_wc = mPhysicsEngine.getWorldCenter("body");
			// On the first frame both points take the current center, so the first speed is 0;
			// later frames take the last curP.
			if (preP.x == 0) {
				preP.x = body_wc.x;
			} else {
				preP.x = curP.x;
			}
			if (preP.y == 0) {
				preP.y = body_wc.y;
			} else {
				preP.y = curP.y;
			}
			curP.x = body_wc.x;
			curP.y = body_wc.y;
			float speedX = curP.x - preP.x;
			float speedY = curP.y - preP.y;
			// While mMovedY is not negative, the camera does not follow a body rising below half
			// the screen height, nor a falling body. Otherwise it follows, but if the move would
			// push mMovedY above 0, speedY becomes mMovedY instead, leaving it exactly 0: mMovedY
			// -2 with speedY -4 gives speedY -2, offset down 2, mMovedY 0.
			if ((mMovedY >= 0)
					&& (curP.y < ScriptsEngine.getInstance()
							.getGameConfig().ResolutionY / 2) && (speedY >= 0)
					|| (mMovedY >= 0) && (speedY < 0)) {
				mOffset.y += 0;
				speedY = 0;
			} else {
				if (mMovedY - speedY > 0)
					speedY = mMovedY;
				mOffset.y += speedY;
			}
			// Same rule on x against half the screen width; mMovedX starts at 0, so nothing
			// scrolls sideways while the body is in the left half or moving left.
			if ((mMovedX >= 0)
					&& (curP.x < ScriptsEngine.getInstance()
							.getGameConfig().ResolutionX / 2) && (speedX >= 0)
					|| (mMovedX >= 0) && (speedX < 0)) {
				mOffset.x += 0;
				speedX = 0;
			} else {
				if (mMovedX - speedX > 0)
					speedX = mMovedX;
				mOffset.x += speedX;
			}
			// Layers move by minus the applied speed, and the sum is kept so new items line up.
			mMovedX+=-speedX;
			mMovedY+=-speedY;
			// Score is the body's world x rounded, not the scroll amount.
			mDistance = Math.round(body_wc.x);

			// Every layer gets the same speed; each step method scales x for depth (1 for
			// buildings and power, 0.6, 0.4, 0.2, 0.1 for the back layers) but not y.
			stepBackground(-speedX, -speedY);
			stepClound(-speedX, -speedY);
			if (GamingScenes.UserData.detail != 2) {

				stepClound2(-speedX, -speedY);
			}
			if (GamingScenes.UserData.detail == 0) {
				stepBack2Building(-speedX, -speedY);
			}
			if (GamingScenes.UserData.detail != 2) {
				stepBackBuilding(-speedX, -speedY);
			}
			stepRealBuilding(-speedX, -speedY);
			stepPower(-speedX, -speedY);
			// Ends on death, or at the 60 limit in game mode 0 or the 120 limit in game mode 1;
			// any other mode ends only on death.
			if((mCrashHandle.isIsDie()) 
            		|| (GamingScenes.UserData.gamemode == 0 && mTime >= 60)
            		|| (GamingScenes.UserData.gamemode == 1 && mTime >= 120)
            		){
				 // CenterY is 450 only on the first end frame, because the slide below changes it
				 // right after, so SHOWAD goes out once.
				 if(SuccessDrawItem.CenterY==450){
            	((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.SHOWAD);
				
            }
				
				// The game-over sound plays once per run; init clears the flag.
				if(mCrashHandle.isIsDie() && !diesound){
					SoundEngine.getInstance().playSound("sound_over");
					diesound=true;
				}
				if (mIsConnect) {
					rp.destroyRope();
				}
				mJetEngine.remove(mPowerDI.Id);
				if((GamingScenes.UserData.gamemode == 0 && mTime >= 60) ||
						(GamingScenes.UserData.gamemode == 1 && mTime >= 120)){
					// Time-up shows its own dialog art; death keeps result_menubg.
					SuccessDrawItem.ResourceId = "timeup_menubg";
                   }
				// slide the result dialog down into place
				if(SuccessDrawItem.CenterY!=240){
					// accS is an int, so adding 1.8 truncates and it grows by 1 per frame: the
					// dialog drops 3, 4, 5 and so on. After 19 frames it is at 222, the 20th
					// reaches 200, below 220, and snaps to 240.
					accS+=1.8;
				SuccessDrawItem.CenterY-=accS;
				if(SuccessDrawItem.CenterY<220){SuccessDrawItem.CenterY=240;
				
				// Runs once as the dialog lands: the live HUD texts go, time is clamped to the
				// limit and shown as the result.
				mInfoengine.removeInfoText("jetdistance");
				mInfoengine.removeInfoText("jettime");
				mInfoengine.removeInfoText("jetpower");
				
				if(GamingScenes.UserData.gamemode == 0 && mTime >= 60){
					mTime=60;
				}
				if(GamingScenes.UserData.gamemode == 1 && mTime >= 120){
					mTime=120;
				}
				mInfoengine.setInfoText("result_time",
						"game_result_font", "" + Math.round(mTime), -1, 410,
						210);}
				}
				// Re-added on every end frame at its current CenterY.
				mMenuEngine.addMenuBackImage(SuccessDrawItem);
				
				
				// After landing, buttons grow from 0 by steps 3, 4, 5 and so on: heights 3, 7, 12,
				// 18, 25, 33, 42, 52, then 63, over 60, snaps to 56 by 100. Width stays 1.78 times
				// height.
				if(SuccessDrawItem.CenterY==240){
				mInfoengine.setInfoText("result_distance",
						"game_result_font", mDistance+"", -1, 385,
						261);
				if(btnWidth!=100){
					accB+=1;btnHeight+=accB;btnWidth= btnHeight*1.78f;
					if(btnHeight>60){
						btnHeight=56;btnWidth=100;
					}
				}
				mMenuEngine.addMenuToDraw("menu_menu_id", "menu_menu",btnWidth, btnHeight, 237, 142);
				mMenuEngine.addMenuToDraw("menu_replay_id", "menu_replay", btnWidth, btnHeight,358, 142);
				mMenuEngine.addMenuToDraw("menu_submit_id", "menu_submit",  btnWidth, btnHeight,480, 142);
				}
				// Result buttons answer only after the dialog has landed.
				if (te != null && te.IsTouchDown) {
					if (SuccessDrawItem.CenterY==240) {
						float x = te.TouchX;
						float y = te.TouchY;

						// check the menu item that we pressed down
						ArrayList<EventItem> events = mMenuEngine.QueryItems(x,
								y, 0, 0);

						if (events.size() > 0) {
							for (EventItem event : events) {
								Log.d("dddddd", event.id+" clicked");
								if (event.id.equals("menu_menu_id")) {
									SoundEngine.getInstance().playSound("sound_click");
									mMenuEngine.Reset();
									mIsOver = true;
									((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);
									break;
								}else if (event.id.equals("menu_replay_id")) {
									// Zeroing the button size lets them grow again at the end of
									// the next run.
									SoundEngine.getInstance().playSound("sound_click");
									mMenuEngine.Reset();
									btnHeight=0;btnWidth=0;
									restart();
									
									((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.HIDEAD);
									
									break;
								}
								else if (event.id.equals("menu_submit_id")) {
									SoundEngine.getInstance().playSound("sound_click");
									btnHeight=0;btnWidth=0;
									
									// Submits the distance with the game mode through
									// ScoreloopManager; the result screen stays up.
									ScoreloopManager.submitScore(
											mDistance,
											GamingScenes.UserData.gamemode,
											ScoreloopManager
													.getSubmitObserver());
									break;
								}
							}
						}
					}
						}
				// FPS is shown when the fps setting is 0.
				if (GamingScenes.UserData.fps==0) {mInfoengine.setInfoText(
						"jetfps",
						"game_info_font",
						"FPS "
								+ mApp.getCanvasGraphic().getFPS(),-1,
						20f
								- DrawEngine.getInstance().getScaleOffsetX()
								/ DrawEngine.getInstance().getScaleX(),
						40f
								+ DrawEngine.getInstance().getScaleOffsetY()
								/ DrawEngine.getInstance().getScaleY());}

				DrawEngine.getInstance().Draw(mApp.getCanvasGraphic().getCanvas());
			} else {

				// Live play: pickups, rope force or jet thrust, taps, then HUD.
				Vector2 body = mPhysicsEngine.getWorldCenter("body");
				// 收集
				for (DrawItem di : m_list_realPower) {
						// Collects an item when its center lies under 73 from the body's screen
						// point, world center minus offset. Alpha 0 marks it as taken so it counts
						// once; it stays in the list until recycled.
						if (Math.pow(Math.pow((di.CenterX - (body.x - mOffset.x)),2)+Math.pow((di.CenterY-(body.y - mOffset.y)),2),0.5) < 73) {

							if (di.AlphaForCanvas != 0) {
								di.AlphaForCanvas = 0;
								if (di.ResourceId.equals("power2"))
									mPower += 800;
								else {
									mPower += 400;
								}
							}
						}
				}
				// The flame is removed every frame and re-added below only while jetting.
				mJetEngine.remove(mPowerDI.Id);
				if (mIsConnect) {
					// impulse is applied everywhere.
					if (rp.isNeedForce()) {
						// While the rope asks for force, each body part gets a 100, 100 impulse;
						// thigh and calf only while they still have joints.
						mPhysicsEngine.applyimpulseById("body", 100f, 100f);
						if (mPhysicsEngine.getBodyByID("thigh").getJointList()
								.size > 0)
							mPhysicsEngine.applyimpulseById("thigh", 100f,
									100f);
						if (mPhysicsEngine.getBodyByID("calf").getJointList()
								.size > 0)
							mPhysicsEngine.applyimpulseById("calf", 100f, 100f);
						mPhysicsEngine.applyimpulseById("head", 100f, 100f);
						mPhysicsEngine.applyimpulseById("jetequ", 100f, 100f);
						mPhysicsEngine.applyimpulseById("arm", 100f, 100f);
						mPhysicsEngine.applyimpulseById("lowerarm", 100f, 100f);
					}
				} else if (mIsJet || mPower > 0 && speedY <= 0) {
					// The jet sound plays only on the frame the jet switches on.
					if (!mIsJet && mPower > 0 && speedY <= 0) {
						SoundEngine.getInstance().playSound("sound_jet");
					}
					mIsJet = true;
					float a = mPhysicsEngine.getBodyByID("jetequ").getAngle();
					// Flame sits at the jet part's world center plus scroll, pulled back along its
					// angle by 15 on x and 20 on y.
					mPowerDI.CenterX = (float) (mPhysicsEngine
							.getWorldCenter("jetequ").x + mMovedX - 15 * Math
							.cos(-a));
					mPowerDI.CenterY = (float) (mPhysicsEngine
							.getWorldCenter("jetequ").y + mMovedY - 20 * Math
							.sin(a));
					mPowerDI.Angle = a;
					mJetEngine.addToDrawList(mPowerDI);

					// Thrust angle in degrees is 90 minus 0.06 times the body height, capped at
					// 1400: straight up at 0, 6 degrees at 1400. At y 500 the angle is 60, giving
					// an impulse of about 100, 173 on head and lowerarm.
					float jety = body.y;
					if (jety > 1400) {
						jety = 1400;
					}
					float jeta = (float) Math.toRadians(90 - jety * 0.06);
					mPhysicsEngine.applyimpulseById("head", 200 * (float) Math
							.cos(jeta), 200 * (float) Math.sin(jeta));
					mPhysicsEngine.applyimpulseById("lowerarm",
							200 * (float) Math.cos(jeta), 200 * (float) Math
									.sin(jeta));

					// The flame animation is registered once and reused on later jet frames.
					if (mAnimationFileterEngine.queryAnimationByItem(mPowerDI.Id) == null) {
						mAnimationFileterEngine.registFrameAnimation(
								mPowerDI.Id, "anim_jetpower");
					}
					
					// 8 per frame, so a 400 pickup gives 50 frames of thrust.
					mPower -= 8;
					if (mPower <= 0) {
						mPower = 0;
						mIsJet = false;
					}
				}
				if (te != null && te.IsTouchDown) {
					float x = te.TouchX;
					float y = te.TouchY;

					// check the menu item that we pressed down
					ArrayList<EventItem> events = mMenuEngineGaming.QueryItems(x,
							y, 0, 0);

					if (events.size() > 0) {
						for (EventItem event : events) {
							// A pause tap returns at once, skipping the rope check, HUD and draw
							// for this frame.
							if (event.id.equals("p_id")) {
								SoundEngine.getInstance().playSound("sound_click");
								mIsPause = true;
								((JetFly) mApp).myHandler.sendEmptyMessage(JetFly.SHOWAD);
								return;
							}
						}
					}

					// check if we touched a building to attach the rope
					if (!mIsConnect) {
						for (int i = 0; i < m_list_realBuildings.size(); i++) {
							DrawItem di = m_list_realBuildings.get(i);
							float left_x = di.CenterX - di.Width / 2;
							float right_x = left_x + di.Width;
							float top_y = di.CenterY + di.Height / 2;
							float bottom_y = top_y - di.Height;

							if ((x >= left_x) && (x <= right_x)
									&& (y >= bottom_y) && (y <= top_y)) {
								SoundEngine.getInstance().playSound("sound_connect");
								rp
										.Connect(mPhysicsEngine
												.getBodyByID("lowerarm"),
												new Vector2(
														mOffset.x + x,
														mOffset.y + y));
								mIsConnect = true;
								break;
							}
						}
					} else {
						rp.destroyRope();
						mIsConnect = false;
					}
				}

				// HUD texts are placed in screen units shifted by the scale offsets so they keep
				// to the screen corners.
				mInfoengine.setInfoText("jetpower", "game_info_font", "Power  "
						+ mPower, -1, 590f
						+ DrawEngine.getInstance().getScaleOffsetX()
						/ DrawEngine.getInstance().getScaleX(), 460f
						+ DrawEngine.getInstance().getScaleOffsetY()
						/ DrawEngine.getInstance().getScaleY());
				mInfoengine.setInfoText("jetdistance", "game_info_font",
						"Distance  " + mDistance , -1,530f
								+ DrawEngine.getInstance().getScaleOffsetX()
								/ DrawEngine.getInstance().getScaleX(),
						40f
								+ DrawEngine.getInstance().getScaleOffsetY()
								/ DrawEngine.getInstance().getScaleY());
				mInfoengine.setInfoText("jettime", "game_info_font", "Time  "
						+ Math.round(mTime), -1, 580f
						+ DrawEngine.getInstance().getScaleOffsetX()
						/ DrawEngine.getInstance().getScaleX(), 70f
						+ DrawEngine.getInstance().getScaleOffsetY()
						/ DrawEngine.getInstance().getScaleY());
				if (GamingScenes.UserData.fps==0) {mInfoengine.setInfoText(
						"jetfps",
						"game_info_font",
						"FPS "
								+ mApp.getCanvasGraphic().getFPS(),-1,
						20f
								- DrawEngine.getInstance().getScaleOffsetX()
								/ DrawEngine.getInstance().getScaleX(),
						40f
								+ DrawEngine.getInstance().getScaleOffsetY()
								/ DrawEngine.getInstance().getScaleY());}
				
				DrawEngine.getInstance().Draw(mApp.getCanvasGraphic().getCanvas());
				return;
			}
		}
	
		}catch(Exception e){}
	}

	/**
	 * Moves the ground only vertically; its horizontal motion is left to the buildings.
	 */
	private void stepBackground(float sx, float sy) {

		mBackgroundEngine3.moveBySpeed("ground", 0, sy);
	}

	/**
	 * Each item is re-added to its layer every frame and then moved by id. Once the leftmost
	 * item's right edge is at or past -167, one item is appended on the right and the first
	 * removed from list and layer, so the count stays fixed; at most one recycle per frame. The
	 * list must not be empty.
	 */
	private void stepRealBuilding(float sx, float sy) {
		// move buildings
		for (int i = 0; i < m_list_realBuildings.size(); i++) {
			DrawItem di = m_list_realBuildings.get(i);
			mBackgroundEngine3.addToDrawList(di);
			mBackgroundEngine3.moveBySpeed(di.Id, sx, sy);
		}
		// birth new buildings
		float firstBuilding_X = m_list_realBuildings.get(0).CenterX;
		float firstBuildingHWidth = m_list_realBuildings.get(0).Width / 2;

		if (firstBuilding_X + firstBuildingHWidth <= -167f) {
			birthOneRealBuilding();
			removeOneRealBuilding();
		}
	}

	private void stepPower(float sx, float sy) {
		// move and spin power items
		for (int i = 0; i < m_list_realPower.size(); i++) {
			DrawItem di = m_list_realPower.get(i);
			// Spins 5 degrees per frame and wraps to 0 at 360.
			di.Angle += (float) Math.toRadians(5);
			if(Math.toDegrees(di.Angle)>=360)di.Angle=0;
			
			mBackgroundEngine4.addToDrawList(di);
			mBackgroundEngine4.moveBySpeed(di.Id, sx, sy);
		}
		// birth new power items
		float firstBuilding_X = m_list_realPower.get(0).CenterX;
		float firstBuildingHWidth = m_list_realPower.get(0).Width / 2;

		if (firstBuilding_X + firstBuildingHWidth <= -167f) {
			birthOnePower();
			removeOnePower();
		}
	}

	private void stepBackBuilding(float sx, float sy) {
		// move buildings
		for (int i = 0; i < m_list_backBuildings.size(); i++) {
			DrawItem di = m_list_backBuildings.get(i);
			mBackgroundEngine2.addToDrawList(di);
			// Back buildings move 0.6 of the horizontal speed for depth.
			mBackgroundEngine2.moveBySpeed(di.Id, sx * 0.6f, sy);
		}
		// birth new buildings
		float firstBuilding_X = m_list_backBuildings.get(0).CenterX;
		float firstBuildingHWidth = m_list_backBuildings.get(0).Width / 2;

		if (firstBuilding_X + firstBuildingHWidth <= -167f) {
			birthOneBackBuilding();
			removeOneBackBuilding();
		}
	}

	private void stepBack2Building(float sx, float sy) {
		// move buildings
		for (int i = 0; i < m_list_back2Buildings.size(); i++) {
			DrawItem di = m_list_back2Buildings.get(i);
			mBackgroundEngine1.addToDrawList(di);
			// Far buildings move 0.4 of the horizontal speed.
			mBackgroundEngine1.moveBySpeed(di.Id, sx * 0.4f, sy);
		}
		// birth new buildings
		float firstBuilding_X = m_list_back2Buildings.get(0).CenterX;
		float firstBuildingHWidth = m_list_back2Buildings.get(0).Width / 2;

		if (firstBuilding_X + firstBuildingHWidth <= -167f) {
			birthOneBack2Building();
			removeOneBack2Building();
		}
	}

	private void stepClound(float sx, float sy) {
		// move clouds
		for (int i = 0; i < m_list_clound.size(); i++) {
			DrawItem di = m_list_clound.get(i);
			mBackgroundEngine1.addToDrawList(di);
			// Clouds move 0.2 of the horizontal speed.
			mBackgroundEngine1.moveBySpeed(di.Id, sx * 0.2f, sy);
		}
		// birth new clouds
		float firstBuilding_X = m_list_clound.get(0).CenterX;
		float firstBuildingHWidth = m_list_clound.get(0).Width / 2;

		if (firstBuilding_X + firstBuildingHWidth <= -167f) {
			birthOneClound();
			removeOneClound();
		}
	}

	private void stepClound2(float sx, float sy) {
		// move clouds
		for (int i = 0; i < m_list_clound2.size(); i++) {
			DrawItem di = m_list_clound2.get(i);
			mBackgroundEngine1.addToDrawList(di);
			// High clouds move 0.1 of the horizontal speed.
			mBackgroundEngine1.moveBySpeed(di.Id, sx * 0.1f, sy);
		}
		// birth new clouds
		float firstBuilding_X = m_list_clound2.get(0).CenterX;
		float firstBuildingHWidth = m_list_clound2.get(0).Width / 2;

		if (firstBuilding_X + firstBuildingHWidth <= -167f) {
			birthOneClound2();
			removeOneClound2();
		}
	}

	/**
	 * Gap is 120 to 270. The first item sits at x -50 with suffix 0; each later one starts a gap
	 * past the last one's right edge: last center 100 and width 80 give right edge 140, gap 150
	 * gives left 290, and width 60 gives center 320. Center y is half height plus mMovedY, so the
	 * base sits on the ground. A missing bitmap still adds the item without size or position; a
	 * GameException adds nothing.
	 */
	private int birthOneRealBuilding() {

		// get kind of building by rates
		int kind = getKindByRate(ALL_REALBUILDING_KINDS,
				ALL_REALBUILDING_KINDS_RATES);

		// get how far from last building
		int distance = (int) Math.round(30 * 5 * Math.random() + 120);
		try {
			if (m_list_realBuildings.size() == 0) {
				// birth a totally new building
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "l" + kind + "_" + 0;
				newBuilding.ResourceId = "l" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = -50f;
					newBuilding.CenterY = bp.getHeight() / 2 + mMovedY;
				}
				m_list_realBuildings.add(newBuilding);

			} else {
				// 1. get the last building 's right edge
				if (m_list_realBuildings.size() <= 0) {
					return -1;
				}
				DrawItem lastBuilding = m_list_realBuildings.get(m_list_realBuildings
						.size() - 1);
				if (lastBuilding == null) {
					return -1;
				}
				float x = lastBuilding.CenterX + lastBuilding.Width / 2
						+ distance;
				// 2. calculate next new building 's center point
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "l" + kind + "_" + mNextRealBuildingId++;
				newBuilding.ResourceId = "l" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = newBuilding.Width / 2 + x;
					newBuilding.CenterY = bp.getHeight() / 2 + mMovedY;
				}

				m_list_realBuildings.add(newBuilding);

			}
		} catch (GameException ge) {

		}

		return 0;
	}

	/**
	 * Gap is 220 to 320, measured from the last item's center plus its full width rather than its
	 * right edge: last center 100, width 80, gap 250 put the new center at 430.
	 */
	private int birthOneBackBuilding() {

		// get kind of building by rates
		int kind = getKindByRate(ALL_REALBUILDING_KINDS,
				ALL_REALBUILDING_KINDS_RATES);

		// get how far from last building
		int distance = (int) Math.round(100 * Math.random() + 220);
		try {
			if (m_list_backBuildings.size() == 0) {
				// birth a totally new building
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "bl" + kind + "_" + 0;
				newBuilding.ResourceId = "bl" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = -50f;
					newBuilding.CenterY = bp.getHeight() / 2 + mMovedY;
				}
				m_list_backBuildings.add(newBuilding);

			} else {
				// 1. get the last building 's right edge
				if (m_list_backBuildings.size() <= 0) {
					return -1;
				}
				DrawItem lastBuilding = m_list_backBuildings
						.get(m_list_backBuildings.size() - 1);
				if (lastBuilding == null) {
					return -1;
				}
				float x = lastBuilding.CenterX + lastBuilding.Width + distance;
				// 2. calculate next new building 's center point
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "bl" + kind + "_" + mNextBackBuildingId++;
				newBuilding.ResourceId = "bl" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = x;
					newBuilding.CenterY = bp.getHeight() / 2 + mMovedY;
				}
				m_list_backBuildings.add(newBuilding);

			}
		} catch (GameException ge) {

		}

		return 0;
	}

	/**
	 * Gap is 180 to 280, measured from center plus full width as in birthOneBackBuilding.
	 */
	private int birthOneBack2Building() {

		// get kind of building by rates
		int kind = getKindByRate(ALL_REALBUILDING_KINDS,
				ALL_REALBUILDING_KINDS_RATES);

		// get how far from last building
		int distance = (int) Math.round(100 * Math.random() + 180);
		try {
			if (m_list_back2Buildings.size() == 0) {
				// birth a totally new building
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "b2l" + kind + "_" + 0;
				newBuilding.ResourceId = "b2l" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = -50f;
					newBuilding.CenterY = bp.getHeight() / 2 + mMovedY;
				}
				m_list_back2Buildings.add(newBuilding);

			} else {
				// 1. get the last building 's right edge
				if (m_list_back2Buildings.size() <= 0) {
					return -1;
				}
				DrawItem lastBuilding = m_list_back2Buildings
						.get(m_list_back2Buildings.size() - 1);
				if (lastBuilding == null) {
					return -1;
				}
				float x = lastBuilding.CenterX + lastBuilding.Width + distance;
				// 2. calculate next new building 's center point
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "b2l" + kind + "_" + mNextBack2BuildingId++;
				newBuilding.ResourceId = "b2l" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = x;
					newBuilding.CenterY = bp.getHeight() / 2 + mMovedY;
				}
				m_list_back2Buildings.add(newBuilding);

			}
		} catch (GameException ge) {

		}

		return 0;
	}

	/**
	 * round(3r+1) is 4 only for r at or above 5/6, so kind 2 comes up about one time in six. Gap
	 * 200 to 800 past the last item's right edge; center y 100 to 1400 above mMovedY. The first
	 * item sits at 500, 500.
	 */
	private int birthOnePower() {

		// one in four power items is the bigger kind
		int kind = 1;
		int tmpkind = (int) Math.round(3 * Math.random() + 1);
		if (tmpkind == 4)
			kind = 2;

		// get how far from last power item
		int distance = (int) Math.round(600 * Math.random() + 200);

		int distanceY = (int) Math.round(1300 * Math.random() + 100);

		try {
			if (m_list_realPower.size() == 0) {
				// birth a totally new power item
				DrawItem newPower = new DrawItem();
				newPower.Id = "p" + kind + "_" + 0;
				newPower.ResourceId = "power" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newPower.ResourceId);

				if (bp != null) {
					newPower.Width = bp.getWidth();
					newPower.Height = bp.getHeight();
					newPower.CenterX = 500f;
					newPower.CenterY = 500f + mMovedY;
				}
				m_list_realPower.add(newPower);

			} else {
				// 1. get the last power item 's right edge
				if (m_list_realPower.size() <= 0) {
					return -1;
				}
				DrawItem lastBuilding = m_list_realPower.get(m_list_realPower
						.size() - 1);
				if (lastBuilding == null) {
					return -1;
				}
				float x = lastBuilding.CenterX + lastBuilding.Width / 2
						+ distance;
				// 2. calculate next power item 's center point
				DrawItem newPower = new DrawItem();
				newPower.Id = "p" + kind + "_" + mNextPowerId++;
				newPower.ResourceId = "power" + kind;
				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newPower.ResourceId);

				if (bp != null) {
					newPower.Width = bp.getWidth();
					newPower.Height = bp.getHeight();
					newPower.CenterX = newPower.Width / 2 + x;
					newPower.CenterY = distanceY + mMovedY;
				}

				m_list_realPower.add(newPower);

			}
		} catch (GameException ge) {

		}

		return 0;
	}

	/**
	 * round(4r+1) yields 1 to 5, with 1 and 5 half as likely as the others. Gaming uses gaps 300
	 * to 500 and heights 600 to 900; otherwise 300 to 450 and 300 to 520. The first cloud sits at
	 * x 150.
	 */
	private int birthOneClound() {

		// pick a random cloud image
		int kind = (int) Math.round(4 * Math.random() + 1);

		// get how far from last cloud
		int distancex = (int) Math.round((CLOUD_MAX_DISTANCE_X - CLOUD_MIN_DISTANCE_X)
				* Math.random() + CLOUD_MIN_DISTANCE_X);
		int distancey = (int) Math.round((CLOUD_MAX_DISTANCE_Y - CLOUD_MIN_DISTANCE_Y)
				* Math.random() + CLOUD_MIN_DISTANCE_Y);

		if (!mIsGaming) {
			distancex = (int) Math.round(150 * Math.random() + 300);
			distancey = (int) Math.round(220 * Math.random() + 300);
		}
		try {
			if (m_list_clound.size() == 0) {
				// birth a totally new cloud
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "c" + kind + "_" + 0;
				newBuilding.ResourceId = "c" + kind;

				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();

					newBuilding.CenterX = 150f;
					newBuilding.CenterY = distancey + mMovedY;
				}
				m_list_clound.add(newBuilding);

			} else {
				// 1. get the last cloud 's right edge
				if (m_list_clound.size() <= 0) {
					return -1;
				}
				DrawItem lastBuilding = m_list_clound.get(m_list_clound
						.size() - 1);
				if (lastBuilding == null) {
					return -1;
				}
				float x = lastBuilding.CenterX + lastBuilding.Width / 2
						+ distancex;
				// 2. calculate next cloud 's center point
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "c" + kind + "_" + mNextCloudId++;
				newBuilding.ResourceId = "c" + kind;

				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();

					newBuilding.CenterX = newBuilding.Width / 2 + x;
					newBuilding.CenterY = distancey + mMovedY;
				}

				m_list_clound.add(newBuilding);

			}
		} catch (GameException ge) {

		}

		return 0;
	}

	/**
	 * High clouds reuse the c images but take ids starting c2, so they never collide with the
	 * other cloud ids on the shared layer. Gaps 100 to 250, heights 1000 to 1500 above mMovedY.
	 */
	private int birthOneClound2() {

		// pick a random cloud image
		int kind = (int) Math.round(4 * Math.random() + 1);

		// get how far from last cloud
		int distancex = (int) Math.round(150 * Math.random() + 100);
		int distancey = (int) Math.round(500 * Math.random() + 1000);

		try {
			if (m_list_clound2.size() == 0) {
				// birth a totally new cloud
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "c2" + kind + "_" + 0;
				newBuilding.ResourceId = "c" + kind;

				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();
					newBuilding.CenterX = 150f;
					newBuilding.CenterY = distancey + mMovedY;
				}
				m_list_clound2.add(newBuilding);

			} else {
				// 1. get the last cloud 's right edge
				if (m_list_clound2.size() <= 0) {
					return -1;
				}
				DrawItem lastBuilding = m_list_clound2.get(m_list_clound2
						.size() - 1);
				if (lastBuilding == null) {
					return -1;
				}
				float x = lastBuilding.CenterX + lastBuilding.Width / 2
						+ distancex;
				// 2. calculate next cloud 's center point
				DrawItem newBuilding = new DrawItem();
				newBuilding.Id = "c2" + kind + "_" + mNextCloud2Id++;
				newBuilding.ResourceId = "c" + kind;

				Bitmap bp = ResourceEngine.getInstance().getBitmapResource(
						newBuilding.ResourceId);

				if (bp != null) {
					newBuilding.Width = bp.getWidth();
					newBuilding.Height = bp.getHeight();

					newBuilding.CenterX = newBuilding.Width / 2 + x;
					newBuilding.CenterY = distancey + mMovedY;
				}
				m_list_clound2.add(newBuilding);

			}
		} catch (GameException ge) {

		}

		return 0;
	}

	/**
	 * Removes the head item from the list and its id from the layer; returns -1 on an empty list.
	 * Removal by id works because each list's prefix and counter keep ids distinct within a layer.
	 */
	private int removeOneRealBuilding() {

		if (m_list_realBuildings.size() <= 0)
			return -1;
		mBackgroundEngine3.remove(m_list_realBuildings.remove(0).Id);
		return 0;
	}

	private int removeOnePower() {

		if (m_list_realPower.size() <= 0)
			return -1;
		mBackgroundEngine4.remove(m_list_realPower.remove(0).Id);
		return 0;
	}

	private int removeOneBackBuilding() {

		if (m_list_backBuildings.size() <= 0)
			return -1;
		mBackgroundEngine2.remove(m_list_backBuildings.remove(0).Id);
		return 0;
	}

	private int removeOneBack2Building() {

		if (m_list_back2Buildings.size() <= 0)
			return -1;
		mBackgroundEngine1.remove(m_list_back2Buildings.remove(0).Id);
		return 0;
	}

	private int removeOneClound() {

		if (m_list_clound.size() <= 0)
			return -1;
		mBackgroundEngine1.remove(m_list_clound.remove(0).Id);
		return 0;
	}

	private int removeOneClound2() {

		if (m_list_clound2.size() <= 0)
			return -1;
		mBackgroundEngine1.remove(m_list_clound2.remove(0).Id);
		return 0;
	}

	/**
	 * Maps percent slots to kinds: with the class rates, kind 1 takes 0 to 9, kind 2 10 to 24,
	 * kind 3 25 to 44, kind 4 45 to 69, kind 5 70 to 99. A random slot from 0 to 99 picks the
	 * kind; r 0.5 gives slot 50 and kind 4. Rates must cover all 100 slots. Returns -1 when the
	 * arrays differ in length.
	 */
	private int getKindByRate(int[] kinds, int[] rates) {
		// map every percent slot to a kind, then pick a random slot
		result.clear();
		if (kinds.length != rates.length) {
			return -1;
		}
		for (int i = 0; i < rates.length; ++i) {
			int min = 0;
			for (int k = 0; k < i; k++)
				min += rates[k];
			for (int j = min; j < min + rates[i]; j++)
				result.put(j, kinds[i]);
		}
		return result.get((int) (Math.random() * 100));
	}

	/**
	 * Resets physics and every layer, then clears the lists before init, which needs them empty to
	 * place first items. A GameException is printed and the rebuild stops.
	 */
	private void restart() {
		try {
			mPhysicsEngine.Reset();
			mAnimationFileterEngine.Reset();
			m_list_realBuildings.clear();
			m_list_backBuildings.clear();
			m_list_back2Buildings.clear();
			m_list_clound.clear();
			m_list_clound2.clear();
			m_list_realPower.clear();
			mBackgroundEngine1.Reset();
			mInfoengine.Reset();
			mBackgroundEngine2.Reset();
			mBackgroundEngine3.Reset();
			mBackgroundEngine4.Reset();
			mJetEngine.Reset();
			mMenuEngineForpause.Reset();
			mMenuEngineGaming.Reset();
			mAnimationFileterEngine.Reset();
			init(mIsGaming);
		} catch (GameException e) {

			e.printStackTrace();
		}
	}

	/**
	 * True once the player chose to leave for the menu.
	 */
	public boolean isOver() {

		return mIsOver;
	}

	/**
	 * Distance reached, the body's rounded world x.
	 */
	public int getScore() {

		return mDistance;
	}

	/**
	 * Clears all layers and lists, then, in gaming mode, the physics world and its engine. The
	 * instance cannot be stepped afterwards.
	 */
	public void Dispose() {

		
		mBackgroundEngine1.Reset();
		mInfoengine.Reset();
		mBackgroundEngine2.Reset();
		mBackgroundEngine3.Reset();
		mBackgroundEngine4.Reset();
		mJetEngine.Reset();
		mMenuEngineForpause.Reset();
		mMenuEngineGaming.Reset();
		mAnimationFileterEngine.Reset();
		m_list_realBuildings.clear();
		m_list_backBuildings.clear();
		m_list_back2Buildings.clear();
		m_list_clound.clear();
		m_list_clound2.clear();
		m_list_realPower.clear();
		if (mIsGaming) {
			mPhysicsEngine.Reset();
			mPhysicsEngine.Dispose();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

}
