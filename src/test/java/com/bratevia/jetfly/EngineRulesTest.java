/*
 * Checks the engine rules under Robolectric, each test building only the engines it needs around
 * one launched JetFly activity. setUp loads the scripts of config1 and makes a new PhysicsEngine,
 * and tearDown resets and disposes both. Tests drive the engines directly and read private state
 * through reflection. The pixel tests draw into a bitmap the size of the 720x480 design, and the
 * letterbox test keeps its last screen to map a touch through it.
 */
package com.bratevia.jetfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.bratevia.game.engines.advanceengine.menu.MenuEngine;
import com.bratevia.game.engines.baseengine.animationfilter.AnimationFilterEngine;
import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.baseengine.physics.listener.ContractListenerBase;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameObject;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.gamescene.SceneInterface;
import com.bratevia.jetfly.gamelogic.eventhandle.JetBoyCrashHandle;
import com.bratevia.jetfly.gamelogic.jetboy.Jetboy;
import com.bratevia.jetfly.gamelogic.rope.Rope;
import com.bratevia.jetfly.gamescenes.GamingScenes;
import com.bratevia.jetfly.gamescenes.scenes.GameLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The rules the jobs rest on: hit boxes, animation frames, physics units and contacts, crashes,
 * the rope, dropped resources, level loading, the letterbox scale and the touch mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/**
	 * The launched activity is the context passed to each engine, scene and scene manager these
	 * tests create.
	 */
	private JetFly app;

	/**
	 * Made anew in setUp, so each test's bodies, joints and listener live in a world of their own.
	 */
	private PhysicsEngine physics;

	@Before
	public void setUp() throws Exception {
		app = Robolectric.buildActivity(JetFly.class).setup().get();
		// The objects and resource groups read here are what the physics, rope, resource and level
		// tests look up by id, such as "ground", "head" and "background".
		ScriptsEngine.Initialize(app, "scripts/configs", "config1");
		ScriptsEngine.getInstance().LoadScripts();
		physics = new PhysicsEngine(50, 200000, 4800);
	}

	@After
	public void tearDown() throws Exception {
		physics.Reset();
		physics.Dispose();
		ScriptsEngine.getInstance().Dispose();
	}

	/**
	 * Reduces events to their ids so a whole query result compares, in order, with one list
	 * equality.
	 */
	private static List<String> ids(List<EventItem> events) {
		List<String> ids = new ArrayList<String>();
		for (EventItem e : events) {
			ids.add(e.id);
		}
		return ids;
	}

	/**
	 * Builds a contact as a handler receives it: id is the body that was hit, type its kind
	 * (jetboy, hard_ground), beCrashedId the body it met.
	 */
	private static EventItem contact(String id, String type, String other) {
		EventItem e = new EventItem();
		e.id = id;
		e.type = type;
		e.beCrashedId = other;
		return e;
	}

	/**
	 * The joints link the bodies, so the bodies come first; the crash and rope tests then find
	 * parts such as "thigh", "head" and "lowerarm" by id.
	 */
	private Jetboy boy() {
		Jetboy boy = new Jetboy();
		assertTrue(boy.createBody(1, physics));
		boy.createJoint(1, physics);
		return boy;
	}

	@Test
	public void menuItemsAreHitOnTheirEdgesAndBackImagesNever() {
		MenuEngine menu = new MenuEngine();
		menu.addMenuBackImage("panel", "setting_bg", 406, 326, 360, 240);
		menu.addMenuToDraw("start", "start", 166, 52, 400, 355);
		menu.addMenuToDraw("row", null, 20, 20, 100, 100);
		// "start" is 166 by 52 centred at (400,355), so its lower-left corner is (317,329): a
		// point right on it hits, and 316.9 at mid height misses.
		assertEquals(Arrays.asList("start"), ids(menu.QueryItems(317, 329, 0, 0)));
		assertTrue(menu.QueryItems(316.9f, 355, 0, 0).isEmpty());
		// A 10 by 10 query at (80,80) reaches 90, exactly the edge of the 20 by 20 "row" around
		// (100,100), which counts although it has no bitmap.
		assertEquals(Arrays.asList("row"), ids(menu.QueryItems(80, 80, 10, 10)));
		// (360,240) is the panel's centre, yet back images never answer a query.
		assertTrue(menu.QueryItems(360, 240, 0, 0).isEmpty());
		// Adding an existing id moves that item, so nothing is left at (400,355), while "start"
		// keeps its place in the draw order.
		menu.addMenuToDraw("start", "start", 166, 52, 600, 355);
		assertTrue(menu.QueryItems(400, 355, 0, 0).isEmpty());
		List<DrawItem> drawn = menu.QueryItemsForDraw(0, 0, 720, 480);
		// Back images come first, then items in the order they were first added.
		assertEquals("panel start row", drawn.get(0).Id + " " + drawn.get(1).Id + " " + drawn.get(2).Id);
		menu.Reset();
		assertTrue(menu.QueryItemsForDraw(0, 0, 720, 480).isEmpty());
	}

	@Test
	public void animatedItemsTakeTheCurrentFrameAndLoop() throws Exception {
		AnimationFilterEngine animation = new AnimationFilterEngine();
		// Ties the item id "jetend" to "anim_jetpower"; items with any other id keep their own
		// bitmap, as "keep" shows.
		animation.registFrameAnimation("jetend", "anim_jetpower");
		DrawItem flame = new DrawItem();
		flame.Id = "jetend";
		DrawItem other = new DrawItem();
		other.Id = "other";
		other.ResourceId = "keep";
		ArrayList<DrawItem> list = new ArrayList<DrawItem>(Arrays.asList(flame, other));
		// Before any Step the flame already shows the first frame.
		animation.processDrawItemList(list);
		assertEquals("jetpower1 keep", flame.ResourceId + " " + other.ResourceId);
		// After 0.07 s the second frame shows; another 0.12 s, 0.19 s in all, wraps back to the
		// first, so the frames loop.
		animation.Step(0.07f);
		animation.processDrawItemList(list);
		assertEquals("jetpower2", flame.ResourceId);
		animation.Step(0.12f);
		animation.processDrawItemList(list);
		assertEquals("jetpower1", flame.ResourceId);
		// Reset also forgets which items were registered.
		animation.Reset();
		assertNull(animation.queryAnimationByItem("jetend"));
	}

	@Test
	public void physicsWorksInPixelsAndHandsContactsOverAfterTheStep() throws Exception {
		Map<String, GameObject> objects = ScriptsEngine.getInstance().getGameObjectMap();
		physics.CreateObject(objects.get("ground"), 500, 8, 0, 0, 0);
		physics.CreateObject(objects.get("head"), 500, 60, 0, 0, 0);
		assertEquals(new Vector2(500, 60), physics.getWorldCenter("head"));
		// Ten pixels make a metre: pixel (500,60) is (50,6) in the Box2D world and converts back
		// exactly.
		assertEquals(new Vector2(50, 6), physics.getPhysicsWorldCenter(500, 60));
		assertEquals(new Vector2(500, 60), physics.getWorldCenter(50, 6));
		// Read only to check, inside Handle, that Box2D is no longer locked: contacts must reach
		// listeners after the world step, when bodies and joints may be changed.
		World world = getField(physics, "mWorld");
		List<String> contacts = new ArrayList<String>();
		physics.setListener(new ContractListenerBase() {
			{
				// mListenerType is a base-class field, so it is set in an instance initializer.
				mListenerType = 1;
			}

			@Override
			public boolean Handle(EventItem e) {
				assertFalse("handed over inside the step", world.isLocked());
				contacts.add(e.id + ":" + e.type + ">" + e.beCrashedId);
				return true;
			}
		});
		Vector2 camera = new Vector2(0, 0);
		// At most 100 steps, so a head that never lands fails the assertions below instead of
		// looping forever.
		for (int i = 0; i < 100 && contacts.isEmpty(); i++) {
			physics.Step(camera);
		}
		// Each touch is reported from both sides, as id:type>other.
		assertTrue(contacts.contains("head:jetboy>ground"));
		assertTrue(contacts.contains("ground:hard_ground>head"));
		// The engine keeps the vector given to Step, so moving it afterwards shifts the drawn
		// head: its CenterX is its world x less 100.
		camera.x = 100;
		DrawItem head = physics.QueryItemsForDraw(0, 0, 0, 0).get(0);
		assertEquals("head", head.Id);
		assertEquals(physics.getWorldCenter("head").x - 100, head.CenterX, 0.01f);
		try {
			// A GameObject with no shape set throws a GameException.
			physics.CreateObject(new GameObject(), 0, 0, 0, 0, 0);
			fail("a shape must be known");
		} catch (GameException expected) {
		}
	}

	@Test
	public void aLegOnTheGroundLosesItsJointsAndTheHeadDies() {
		boy();
		JetBoyCrashHandle crash = new JetBoyCrashHandle(physics);
		assertEquals(2, physics.getBodyByID("thigh").getJointList().size);
		// The thigh touching "ground" loses both joints, but the boy lives.
		crash.Handle(contact("thigh", "jetboy", "ground"));
		assertEquals(0, physics.getBodyByID("thigh").getJointList().size);
		assertFalse(crash.isIsDie());
		// The head touching "fix", the id the rope gives its anchor, does not kill; the head on
		// "ground" does.
		crash.Handle(contact("head", "jetboy", "fix"));
		assertFalse(crash.isIsDie());
		crash.Handle(contact("head", "jetboy", "ground"));
		assertTrue(crash.isIsDie());
		crash.reset();
		assertFalse(crash.isIsDie());
	}

	@Test
	public void theRopeLinksOneBodyAMetreAndPushesOnlyUpAndRightOfItsAnchor() {
		boy();
		Rope rope = new Rope(physics);
		Vector2 hand = physics.getWorldCenter("lowerarm");
		// The anchor lies 50 pixels left of and 80 below the hand, about 94 pixels or 9.4 metres
		// away; eleven ids come back, chain_0 first and the anchor "fix" last.
		rope.Connect(physics.getBodyByID("lowerarm"), new Vector2(hand.x - 50, hand.y - 80));
		List<String> links = getField(rope, "BodyIDList");
		assertEquals(11, links.size());
		assertEquals("chain_0 fix", links.get(0) + " " + links.get(10));
		// With the hand 80 up and 50 right of its anchor the rope needs force.
		assertTrue(rope.isNeedForce());
		// destroyRope removes the anchor body too and clears the need for force.
		rope.destroyRope();
		assertNull(physics.getBodyByID("fix"));
		assertFalse(rope.isNeedForce());
		// With the hand 50 up and 80 right of the anchor no force is needed, so being up and right
		// alone is not enough.
		rope.Connect(physics.getBodyByID("lowerarm"), new Vector2(hand.x - 80, hand.y - 50));
		assertFalse(rope.isNeedForce());
	}

	@Test
	public void aDroppedGroupLoadsAgainOnlyWithResourceload() throws Exception {
		// The same steps with Resourceload on, then off, each pass disposing its engine before the
		// next Initialize.
		for (boolean resourceload : new boolean[] { true, false }) {
			ResourceEngine.Initialize(app, resourceload);
			ResourceEngine resources = ResourceEngine.getInstance();
			resources.LoadBitMapResource(
					ScriptsEngine.getInstance().getGameResourceMap().get("background").ResourcePathList);
			// Dropping the "background" group unloads its "bg" bitmap while its path stays
			// registered.
			resources.remove("background");
			assertFalse(((Map<?, ?>) getField(resources, "mBitmapMap")).containsKey("bg"));
			// Asking for "bg" again loads it back only when Resourceload is true; otherwise the
			// answer is null.
			assertEquals(resourceload, resources.getBitmapResource("bg") != null);
			// An id no group registers is null either way.
			assertNull(resources.getBitmapResource("unknown"));
			resources.Dispose();
		}
	}

	@Test
	public void levelObjectsLoadAfreshEachTime() throws Exception {
		ScriptsEngine scripts = ScriptsEngine.getInstance();
		scripts.LoadLevelObjects("1");
		// Loading a level again replaces its list: level 1 has 8 objects, not 16.
		scripts.LoadLevelObjects("1");
		assertEquals(8, scripts.getGameLevelMap().get("1").ObjectsList.size());
		try {
			scripts.LoadLevelObjects("2");
			fail("level 2 does not exist");
		} catch (GameException expected) {
		}
	}

	@Test
	public void drawnItemsTurnCounterClockwiseOnTheScreen() throws Exception {
		// Design and screen are both 720x480, so one design pixel is one screen pixel.
		DrawEngine.Initialize(app, 720, 480, 720, 480, false);
		DrawEngine.getInstance().setDontScaleBMP(true);
		ResourceEngine.Initialize(app, true);
		ResourceEngine.getInstance().LoadBitMapResource(
				ScriptsEngine.getInstance().getGameResourceMap().get("background").ResourcePathList);
		MenuEngine menu = new MenuEngine();
		// A 400 by 16 bar at design (360,240), which is also screen row 240, since 480 − 240 =
		// 240.
		menu.addMenuToDraw("bar", "ground", 400, 16, 360, 240);
		// The query returns the item itself, so setting Angle here changes what Draw paints.
		menu.QueryItemsForDraw(0, 0, 0, 0).get(0).Angle = (float) Math.PI / 4;
		DrawEngine.getInstance().RegisterBaseEngine(menu);
		Bitmap screen = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
		DrawEngine.getInstance().Draw(new Canvas(screen));
		ResourceEngine.getInstance().Dispose();
		DrawEngine.getInstance().Dispose();
		// Screen (460,140) is 100 right and 100 up of the centre, on the bar turned by π/4;
		// (460,340), 100 down, must stay dark. Both lie about 141 pixels out, within the bar's
		// half-length of 200.
		assertNotEquals("up and right lit", Color.BLACK, screen.getPixel(460, 140));
		// The bitmap starts transparent, so reading opaque black means Draw filled the screen with
		// black.
		assertEquals("down and right dark", Color.BLACK, screen.getPixel(460, 340));
	}

	@Test
	public void bitmapsDrawWithScaledBitmapsAndFlipXMirrorsLeftAndRight() throws Exception {
		DrawEngine.Initialize(app, 720, 480, 720, 480, false);
		ResourceEngine.Initialize(app, true);
		// A 40 by 20 bitmap, blue with its left 10 columns red.
		Bitmap quarter = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		quarter.eraseColor(Color.BLUE);
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 20; y++) {
				quarter.setPixel(x, y, Color.RED);
			}
		}
		ResourceEngine.getInstance().addBitmapResource("quarter", quarter);
		MenuEngine menu = new MenuEngine();
		// Drawn at design x 100 and 300, the two copies cover screen x 80 to 120 and 280 to 320 on
		// row 240.
		menu.addMenuToDraw("plain", "quarter", 40, 20, 100, 240);
		menu.addMenuToDraw("flipped", "quarter", 40, 20, 300, 240);
		menu.QueryItemsForDraw(0, 0, 0, 0).get(1).FlipX = true;
		DrawEngine.getInstance().RegisterBaseEngine(menu);
		Bitmap screen = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
		DrawEngine.getInstance().Draw(new Canvas(screen));
		ResourceEngine.getInstance().Dispose();
		DrawEngine.getInstance().Dispose();
		// Unflipped, red spans 80 to 90, so 85 is red and 115 blue; flipped, red moves to 310 to
		// 320, so 285 and 305 are blue and 315 red.
		assertEquals(Color.RED, screen.getPixel(85, 240));
		assertEquals(Color.BLUE, screen.getPixel(115, 240));
		assertEquals(Color.BLUE, screen.getPixel(285, 240));
		assertEquals(Color.BLUE, screen.getPixel(305, 240));
		assertEquals(Color.RED, screen.getPixel(315, 240));
	}

	@Test
	public void drawEngineLetterboxesAndTouchesMapIntoTheDesign() throws Exception {
		// Each row holds the screen width and height, then the expected scale, x offset and y
		// offset. The scale is the smaller ratio and the spare room is split evenly: 640x480 gives
		// min(0.8889, 1), a drawn height of 426.67 and (480 − 426.67)/2 = 26.667; 1440x720 gives
		// min(2, 1.5), a width of 1080 and (1440 − 1080)/2 = 180.
		float[][] screens = { { 1440, 960, 2, 0, 0 }, { 640, 480, 0.8889f, 0, 26.667f },
				{ 1440, 720, 1.5f, 180, 0 } };
		for (float[] s : screens) {
			DrawEngine.Initialize(app, 720, 480, (int) s[0], (int) s[1], false);
			assertEquals(s[2], DrawEngine.getInstance().getScaleX(), 0.001f);
			assertEquals(s[3], DrawEngine.getInstance().getScaleOffsetX(), 0.001f);
			assertEquals(s[4], DrawEngine.getInstance().getScaleOffsetY(), 0.001f);
			// The loading scene must work out the same scale and y offset from the screen size
			// alone.
			GameLoad load = new GameLoad(app, (int) s[0], (int) s[1]);
			assertEquals(s[2], (Float) getField(load, "mScaleX"), 0.001f);
			assertEquals(s[4], (Float) getField(load, "mScaleOffsetY"), 0.001f);
			// The 1440x720 engine is kept for the touch mapping below.
			if (s[0] != 1440 || s[1] != 720) {
				DrawEngine.getInstance().Dispose();
			}
		}
		int[] touched = new int[2];
		// The proxy scene records the coordinates touchDown gets and answers true to each boolean
		// method, null to the rest.
		SceneInterface scene = (SceneInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SceneInterface.class }, (proxy, method, args) -> {
					if (method.getName().equals("touchDown")) {
						touched[0] = (Integer) args[0];
						touched[1] = (Integer) args[1];
					}
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
		GamingScenes scenes = new GamingScenes(app);
		// With no scene yet, touchDown is not handled.
		assertFalse(scenes.touchDown(540, 120, 0));
		setField(scenes, "mScene", scene);
		// The screen size is static, so it is set to match the kept engine and put back
		// afterwards.
		int w = GamingScenes.mScreenW, h = GamingScenes.mScreenH;
		GamingScenes.mScreenW = 1440;
		GamingScenes.mScreenH = 720;
		// Screen (540,120) becomes ((540 − 180)/1.5, (720 − 120)/1.5) = (240,400): the side band
		// comes off, y turns to point up, and both divide by the scale.
		assertTrue(scenes.touchDown(540, 120, 0));
		GamingScenes.mScreenW = w;
		GamingScenes.mScreenH = h;
		DrawEngine.getInstance().Dispose();
		assertEquals("240,400", touched[0] + "," + touched[1]);
	}
}
