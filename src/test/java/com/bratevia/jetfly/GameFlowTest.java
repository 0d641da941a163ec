/*
 * Plays the game on a GameDevice as a player would: launch, loading, the menu with its settings,
 * help, highscore and profile screens, the ad, and the surface going and coming back. Each test
 * gets a fresh device and closes it afterwards. Frames are stepped by hand 20 ms apart, so slides
 * and fades are counted in frames. State is read through reflection from the current scene's
 * fields and the engine singletons.
 */
package com.bratevia.jetfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bratevia.game.engines.advanceengine.menu.MenuEngine;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameResource;
import com.bratevia.game.engines.singletonengine.sound.SoundEngine;
import com.bratevia.jetfly.background.JetFlyBackgroundEngine;
import com.bratevia.jetfly.gamelogic.JetFlyGameLogicEngine;
import com.bratevia.jetfly.gamescenes.GamingScenes;
import com.bratevia.jetfly.gamescenes.scenes.GameLoad;
import com.bratevia.jetfly.gamescenes.scenes.GameLoop;
import com.bratevia.jetfly.gamescenes.scenes.GameMenu;
import com.bratevia.jetfly.mainmenulogic.JetFlyMainLogicEngine;
import com.scoreloop.android.coreui.HighscoresActivity;
import com.scoreloop.android.coreui.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The launch, the loading, the menu and its screens, the ad and the surface, played as a player.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	private GameDevice device;

	/**
	 * Static settings the tests change, saved in setUp and restored in tearDown so a chosen mode,
	 * detail or frame rate does not reach the next test.
	 */
	private int[] userData;

	@Before
	public void setUp() {
		userData = new int[] { GamingScenes.UserData.gamemode, GamingScenes.UserData.detail,
				GamingScenes.UserData.fps };
		device = new GameDevice();
	}

	@After
	public void tearDown() throws Exception {
		device.close();
		GamingScenes.UserData.gamemode = userData[0];
		GamingScenes.UserData.detail = userData[1];
		GamingScenes.UserData.fps = userData[2];
	}

	/**
	 * Only valid while the current scene is a GameMenu.
	 */
	private JetFlyMainLogicEngine menu() {
		return getField(device.scene(), "mBBMenuEngine");
	}

	/**
	 * NONE once stopBackGround has released the player; PAUSED for a player that exists but is not
	 * playing.
	 */
	private MusicState music() throws Exception {
		MediaPlayer player = getField(SoundEngine.getInstance(), "mMusicPlayer");
		return player == null ? MusicState.NONE : player.isPlaying() ? MusicState.PLAYING : MusicState.PAUSED;
	}

	private enum MusicState { NONE, PAUSED, PLAYING }

	@Test
	public void launchStartsEnginesAndBuildsTheLoadingSceneOnTheFirstFrame() throws Exception {
		// Launch alone initializes the engines: the 854-wide screen leaves (854 − 720)/2 = 67
		// pixels each side of the 720 design at scale 1.
		assertEquals(720, ScriptsEngine.getInstance().getGameConfig().ResolutionX);
		assertEquals(67f, DrawEngine.getInstance().getScaleOffsetX(), 0.01f);
		assertNotNull(ResourceEngine.getInstance());
		assertFalse(SoundEngine.getInstance().isMute());
		// The scene is built on the first frame, not at launch.
		assertNull(device.scene());
		device.frame();
		assertTrue(device.scene() instanceof GameLoad);
		device.frame();
		// The first frame's delta is 0 and the device idles 20 ms per frame, so the second reads
		// 0.02 s.
		assertEquals(0.02f, device.graphic().getDeltaTime(), 1e-6f);
	}

	@Test
	public void loadingFadesTheTitleInLoadsEveryGroupAndFadesIntoTheMenuWithMusic() throws Exception {
		device.frames(60);
		int lit = 0;
		// Counts pixels on screen row 245 that are not black, ignoring alpha, to see the title
		// text after 60 frames.
		for (int x = 300; x < 650; x += 2) {
			lit += (device.pixel(x, 245) & 0xffffff) != 0 ? 1 : 0;
		}
		assertTrue("title text drawn", lit > 10);
		device.framesUntil(GameMenu.class, 300);
		assertTrue(device.scene() instanceof GameMenu);
		Map<String, ?> bitmaps = getField(ResourceEngine.getInstance(), "mBitmapMap");
		// Every bitmap of every resource group is loaded by the time the menu shows, along with
		// the game font, four sounds and playing music.
		for (GameResource group : ScriptsEngine.getInstance().getGameResourceMap().values()) {
			assertTrue(group.Id, bitmaps.keySet().containsAll(group.ResourcePathList.keySet()));
		}
		assertNotNull(ResourceEngine.getInstance().getFontPaintResource("game_info_font"));
		assertEquals(4, ((Map<?, ?>) getField(SoundEngine.getInstance(), "mSoundMap")).size());
		assertEquals(MusicState.PLAYING, music());
	}

	@Test
	public void aTouchSlidesTheTitleAndFadesInTheButtonsAndStartStartsTheRound() {
		device.framesUntil(GameMenu.class, 400);
		device.frame();
		DrawItem title = getField(menu(), "mTitle1Drawitem");
		// The title starts at the design centre, x 360; a tap at the screen centre (427,240)
		// slides it to 250 within 20 frames and brings the buttons to alpha 255.
		assertEquals(360f, title.CenterX, 0);
		device.tap(427, 240);
		device.frames(20);
		assertEquals(250f, title.CenterX, 0);
		assertEquals(255, ((DrawItem) getField(menu(), "mHelpDrawitem")).AlphaForCanvas);
		// Screen (467,125) is design (467 − 67, 480 − 125) = (400,355), the Start button.
		device.tap(467, 125);
		device.framesUntil(GameLoop.class, 60);
		assertTrue(device.scene() instanceof GameLoop);
	}

	@Test
	public void theMenuBackdropDisposesWithoutAPhysicsWorld() {
		device.framesUntil(GameMenu.class, 400);
		device.frames(5);
		// The menu's backdrop engine has no physics world, yet Dispose must still run and empty
		// its buildings list.
		JetFlyGameLogicEngine backdrop = getField(menu(), "jfge");
		backdrop.Dispose();
		assertTrue(((List<?>) getField(backdrop, "m_list_realBuildings")).isEmpty());
	}

	@Test
	public void settingsChoicesMoveTheirHighlightsAndBackRestoresTheMenu() {
		// Starting from mode 2 lets a choice of mode 1 visibly move the highlight.
		GamingScenes.UserData.gamemode = 2;
		device.toMenuButtons();
		device.tapDesign(460, 275);
		device.frame();
		MenuEngine settings = getField(menu(), "mMenuEngine2");
		// The settings panel is open, with the highlight on mode 2 at (480,315).
		assertEquals("setting_gamemode", settings.QueryItems(480, 315, 0, 0).get(0).id);
		// Picks mode 1 at (374,315), detail 2 at (480,243) and frame rate 0 at (300,167).
		device.tapDesign(374, 315);
		device.tapDesign(480, 243);
		device.tapDesign(300, 167);
		device.frame();
		assertEquals(1, GamingScenes.UserData.gamemode);
		assertEquals(2, GamingScenes.UserData.detail);
		assertEquals(0, GamingScenes.UserData.fps);
		assertEquals("setting_gamemode", settings.QueryItems(374, 315, 0, 0).get(0).id);
		assertTrue(settings.QueryItems(480, 315, 0, 0).isEmpty());
		// Back closes the panel, empties its items and gives Start back at (400,355).
		device.tapDesign(251, 114);
		device.frame();
		assertFalse((Boolean) getField(menu(), "mIsSetting"));
		assertTrue(settings.QueryItemsForDraw(0, 0, 0, 0).isEmpty());
		MenuEngine main = getField(menu(), "mMenuEngine");
		assertEquals("start", main.QueryItems(400, 355, 0, 0).get(0).id);
	}

	@Test
	public void helpShowsBothPagesOnTouchesThenFadesBack() {
		device.toMenuButtons();
		// Opens help: teach1 after 35 frames, teach2 after a tap, and a further tap fades help out
		// within 25 frames.
		device.tapDesign(580, 115);
		device.frames(35);
		JetFlyBackgroundEngine help = getField(menu(), "mHelpEngine");
		assertEquals("teach1", help.QueryItemsForDraw(0, 0, 0, 0).get(0).ResourceId);
		device.tap(427, 240);
		device.frame();
		assertEquals("teach2", help.QueryItemsForDraw(0, 0, 0, 0).get(1).ResourceId);
		device.tap(427, 240);
		device.frames(25);
		assertFalse((Boolean) getField(menu(), "mIsHelp"));
		assertTrue(help.QueryItemsForDraw(0, 0, 0, 0).isEmpty());
	}

	@Test
	public void highscoresAndProfileOpenTheirScreens() {
		device.toMenuButtons();
		// Highscores from the menu, then the settings panel and its button at (470,114); exactly
		// two activities must start, in that order.
		device.tapDesign(520, 195);
		device.frame();
		device.tapDesign(460, 275);
		device.tapDesign(470, 114);
		device.frame();
		assertEquals(2, device.started.size());
		assertEquals(HighscoresActivity.class.getName(), device.started.get(0).getComponent().getClassName());
		assertEquals(ProfileActivity.class.getName(), device.started.get(1).getComponent().getClassName());
	}

	@Test
	public void theHandlerShowsAndHidesTheAd() {
		View holder = getField(getField(device.app, "mAdManager"), "_adHolder");
		assertEquals(View.GONE, holder.getVisibility());
		// The message runs on the main looper that each frame idles, and frames composite visible
		// views over the game, so the ad's colour shows at (100,10).
		device.app.myHandler.sendEmptyMessage(JetFly.SHOWAD);
		device.frames(2);
		assertEquals(View.VISIBLE, holder.getVisibility());
		assertEquals(Color.rgb(230, 190, 40), device.pixel(100, 10));
		device.app.myHandler.sendEmptyMessage(JetFly.HIDEAD);
		// Idling the looper alone runs the hide message, with no frame.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, holder.getVisibility());
	}

	@Test
	public void settingsFilesAreWrittenAndReadAndAMissingOneReadsNull() {
		GamingScenes.WriteSettings(device.app, "settings-test.dat", "012");
		assertEquals("012", GamingScenes.ReadSettings(device.app, "settings-test.dat", 3));
		// A missing file reads as null.
		assertNull(GamingScenes.ReadSettings(device.app, "no-such-file.dat", 3));
		device.app.deleteFile("settings-test.dat");
	}

	@Test
	public void losingTheSurfaceStopsTheMusicAndItsReturnResumesIt() throws Exception {
		device.framesUntil(GameMenu.class, 400);
		device.frame();
		assertEquals(MusicState.PLAYING, music());
		// Losing the surface leaves the music not playing; creating the surface again restarts it.
		device.surfaceDestroyed();
		assertNotEquals(MusicState.PLAYING, music());
		device.surfaceCreated();
		assertEquals(MusicState.PLAYING, music());
		device.frame();
		// A touch down alone slides the title, so the scene still takes input once the surface is
		// back.
		device.touch(MotionEvent.ACTION_DOWN, 427, 240);
		device.frames(20);
		assertEquals(250f, ((DrawItem) getField(menu(), "mTitle1Drawitem")).CenterX, 0);
	}
}
