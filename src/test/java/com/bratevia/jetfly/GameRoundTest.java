/*
 * Plays one round through GameDevice frames and taps, then checks the result by reading and
 * setting private fields of the scene's logic engine and its physics engine by reflection. setUp
 * forces game mode 0 before entering the game and caches both engines. tearDown closes the device
 * and restores the saved static mode, so no test leaks mode 0 to others. The field, boy and text
 * helpers all read through the cached logic engine, so they work only after setUp.
 */
package com.bratevia.jetfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.engines.advanceengine.info.InfoEngine;
import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.singletonengine.sound.SoundEngine;
import com.bratevia.jetfly.background.JetFlyBackgroundEngine;
import com.bratevia.jetfly.gamelogic.JetFlyGameLogicEngine;
import com.bratevia.jetfly.gamelogic.eventhandle.JetBoyCrashHandle;
import com.bratevia.jetfly.gamescenes.GamingScenes;
import com.bratevia.jetfly.gamescenes.scenes.GameMenu;
import com.scoreloop.android.coreui.HighscoresActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/**
 * A round played with taps: the rope, power and the jet, the pause dialog, and its two ends.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

	private GameDevice device;

	private int gamemode;

	private JetFlyGameLogicEngine logic;

	private PhysicsEngine physics;

	@Before
	public void setUp() {
		gamemode = GamingScenes.UserData.gamemode;
		// The mode is set before toGame so the round is built in mode 0. The time-up test relies
		// on that mode's sixty-second end.
		GamingScenes.UserData.gamemode = 0;
		device = new GameDevice();
		device.toGame();
		// Reached from the current scene, so this needs toGame to have left the game scene
		// current.
		logic = getField(device.scene(), "mLogicEngine");
		physics = getField(logic, "mPhysicsEngine");
	}

	@After
	public void tearDown() throws Exception {
		device.close();
		GamingScenes.UserData.gamemode = gamemode;
	}

	private <T> T field(String name) {
		return getField(logic, name);
	}

	/** The boy's body on the screen, in design coordinates. */
	private Vector2 boy() {
		// Subtracting mOffset puts the physics centre in the same design coordinates as draw items
		// and tapDesign. Vector2.sub changes the vector it is called on.
		return physics.getWorldCenter("body").sub((Vector2) field("mOffset"));
	}

	private String text(String id) {
		// Returns the text of the first info item whose Id matches, or null when none does.
		for (DrawItem di : ((InfoEngine) field("mInfoengine")).QueryItemsForDraw(0, 0, 0, 0)) {
			if (di.Id.equals(id)) {
				return di.Text;
			}
		}
		return null;
	}

	@Test
	public void theBoyFallsHangsOnTheRopeLetsGoAndJetsWithCollectedPower() {
		float startY = boy().y;
		device.frames(5);
		assertTrue(boy().y < startY);
		List<DrawItem> buildings = field("m_list_realBuildings");
		DrawItem building = buildings.get(buildings.size() - 1);
		// Tapping the centre of the last building attaches the rope. The checks that follow expect
		// mIsConnect, a body with ID fix, and a line point as the last physics draw item.
		device.tapDesign(building.CenterX, building.CenterY);
		device.frame();
		assertTrue((Boolean) field("mIsConnect"));
		assertNotNull(physics.getBodyByID("fix"));
		List<DrawItem> drawn = physics.QueryItemsForDraw(0, 0, 0, 0);
		assertTrue(drawn.get(drawn.size() - 1).IsLinePoint);
		// A second tap releases the rope, which removes the fix body.
		device.tapDesign(300, 300);
		device.frame();
		assertFalse((Boolean) field("mIsConnect"));
		assertNull(physics.getBodyByID("fix"));

		DrawItem power = ((List<DrawItem>) field("m_list_realPower")).get(0);
		// Moving the first power item onto the boy lets the next frame collect it. Collecting
		// hides it at alpha 0 and turns on jet mode.
		Vector2 at = boy();
		power.CenterX = at.x;
		power.CenterY = at.y;
		float collectedAt = physics.getWorldCenter("body").y;
		device.frame();
		assertEquals(0, power.AlphaForCanvas);
		assertTrue((Boolean) field("mIsJet"));
		// The amount depends on the resource: 800 for power2, otherwise 400. One frame later
		// mPower must read 8 less, for example 792.
		int collected = power.ResourceId.equals("power2") ? 800 : 400;
		assertEquals(collected - 8, (int) (Integer) field("mPower"));
		device.frames(35);
		// After 35 more frames the body must be above where it collected the power.
		assertTrue(physics.getWorldCenter("body").y > collectedAt);
		DrawItem flame = ((JetFlyBackgroundEngine) field("mJetEngine")).QueryItemsForDraw(0, 0, 0, 0).get(0);
		assertTrue(flame.ResourceId.startsWith("jetpower"));
		assertEquals("Power  " + field("mPower"), text("jetpower"));
	}

	@Test
	public void thePauseDialogGoesBackRestartsTogglesSoundAndLeaves() throws Exception {
		device.frames(30);
		// The tap at screen pixel (35, 445), followed by 15 frames, leaves the round paused with
		// pauseHeight at 326. mTime is saved to show that the clock stops while paused.
		device.tap(35, 445);
		device.frames(15);
		assertTrue((Boolean) field("mIsPause"));
		assertEquals(326f, (Float) field("pauseHeight"), 0);
		float paused = field("mTime");

		// The SoundPool shadow's list of played sounds lets the test count click sounds.
		List<?> played = getField(Shadow.extract(getField(SoundEngine.getInstance(), "mSoundPool")),
				"playedSounds");
		device.tapDesign(362.5f, 173.5f);
		device.frames(16);
		assertTrue(SoundEngine.getInstance().isMute());
		played.clear();
		// This second tap unmutes, yet it plays nothing because the click comes while still muted.
		device.tapDesign(362.5f, 173.5f);
		assertTrue("the click is silent while muted", played.isEmpty());
		device.frames(16);
		assertFalse(SoundEngine.getInstance().isMute());

		assertEquals(paused, (Float) field("mTime"), 0);
		// The tap at (362.5, 279.5) resumes with exactly one click, and time then moves on.
		device.tapDesign(362.5f, 279.5f);
		assertEquals(1, played.size());
		device.frames(16);
		assertFalse((Boolean) field("mIsPause"));
		device.frames(5);
		assertTrue((Float) field("mTime") > paused);

		device.tap(35, 445);
		device.frames(15);
		// From a new pause, this tap restarts the round, so mTime falls back under half a second.
		device.tapDesign(362.5f, 226.5f);
		device.frames(16);
		assertFalse((Boolean) field("mIsPause"));
		assertTrue((Float) field("mTime") < 0.5f);

		device.tap(35, 445);
		device.frames(15);
		// From a third pause, this tap leaves for the menu scene.
		device.tapDesign(362.5f, 122.5f);
		device.frames(18);
		assertTrue(device.scene() instanceof GameMenu);
	}

	@Test
	public void aCrashEndsTheRoundSubmitListsTheDistanceAndReplayStartsAgain() {
		// The 400-frame cap stops the loop if the crash handle never reports death.
		for (int i = 0; i < 400 && !((JetBoyCrashHandle) field("mCrashHandle")).isIsDie(); i++) {
			device.frame();
		}
		device.frames(25);
		assertEquals(240f, ((DrawItem) field("SuccessDrawItem")).CenterY, 0);
		assertEquals("result_menubg", ((DrawItem) field("SuccessDrawItem")).ResourceId);
		int distance = logic.getScore();
		assertEquals("" + distance, text("result_distance"));
		device.frames(10);
		// The tap at (480, 142) submits the score. The screen built next prints mode 0's list, so
		// a distance of 1234 shows as "Mode 0: [1234]".
		device.tapDesign(480, 142);
		device.frame();
		HighscoresActivity scores = Robolectric.buildActivity(HighscoresActivity.class).setup().get();
		TextView list = (TextView) ((android.view.ViewGroup) scores.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(list.getText().toString().contains("Mode 0: [" + distance + "]"));

		device.frames(10);
		// The tap at (358, 142) replays: the death flag clears and one frame brings mTime to 0.02.
		device.tapDesign(358, 142);
		device.frame();
		assertFalse(((JetBoyCrashHandle) field("mCrashHandle")).isIsDie());
		assertEquals(0.02f, (Float) field("mTime"), 0.001f);
	}

	@Test
	public void timeUpEndsAModeZeroRoundAtSixtySecondsAndMenuLeaves() {
		// Starting at 59.9 seconds, 30 frames carry mode 0 past its limit, and the result panel
		// shows the time-up background with 60.
		setField(logic, "mTime", 59.9f);
		device.frames(30);
		assertEquals("timeup_menubg", ((DrawItem) field("SuccessDrawItem")).ResourceId);
		assertEquals("60", text("result_time"));
		device.frames(10);
		device.tapDesign(237, 142);
		device.frame();
		assertTrue(device.scene() instanceof GameMenu);
	}
}
