package com.bratevia.jetfly;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.bratevia.game.gamescene.SceneInterface;
import com.bratevia.game.surface.CanvasGraphic;
import com.bratevia.jetfly.gamescenes.GamingScenes;
import com.bratevia.jetfly.gamescenes.scenes.GameLoop;
import com.bratevia.jetfly.gamescenes.scenes.GameMenu;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part, for the start and the tests: an 854x480 landscape screen whose surface
 * callbacks, frames, compositing and touches are driven by hand.
 */
class GameDevice {

	static final int W = 854;

	static final int H = 480;

	final ActivityController<JetFly> controller;

	final JetFly app;

	final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

	private final Canvas canvas = new Canvas(screen);

	/** The activities the game started, in order. */
	final List<Intent> started = new ArrayList<Intent>();

	GameDevice() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1750, 0));
		controller = Robolectric.buildActivity(JetFly.class).setup();
		app = controller.get();
		surfaceCreated();
	}

	void surfaceCreated() {
		for (SurfaceHolder.Callback cb : callbacks()) {
			cb.surfaceCreated(graphic().getHolder());
			cb.surfaceChanged(graphic().getHolder(), PixelFormat.RGBA_8888, W, H);
		}
	}

	CanvasGraphic graphic() {
		return app.getCanvasGraphic();
	}

	private List<SurfaceHolder.Callback> callbacks() {
		return new ArrayList<SurfaceHolder.Callback>(
				shadowOf(graphic()).getFakeSurfaceHolder().getCallbacks());
	}

	GamingScenes scenes() {
		return ReflectionHelpers.getField(graphic(), "mListener");
	}

	SceneInterface scene() {
		return ReflectionHelpers.getField(scenes(), "mScene");
	}

	/**
	 * One frame: the game draws on the screen bitmap, the window's other visible views are drawn
	 * over it, then 20 ms pass on the main looper.
	 */
	void frame() {
		graphic().drawFrame(canvas);
		ViewGroup content = app.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child != graphic() && child.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(child.getLeft(), child.getTop());
				child.draw(canvas);
				canvas.restore();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(intent);
		}
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/**
	 * Frames until the scene is of the given class, at most n.
	 */
	void framesUntil(Class<?> sceneClass, int n) {
		for (int i = 0; i < n && !sceneClass.isInstance(scene()); i++) {
			frame();
		}
	}

	/**
	 * Through loading to the menu, then a touch, until its four buttons show.
	 */
	void toMenuButtons() {
		framesUntil(GameMenu.class, 400);
		frame();
		tap(427, 240);
		frames(20);
	}

	/**
	 * From the menu's buttons, Start, until the round runs.
	 */
	void toGame() {
		toMenuButtons();
		tapDesign(400, 355);
		framesUntil(GameLoop.class, 60);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		app.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Down, one frame, up, at screen pixels.
	 */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Taps a design point (y up) of the 720x480 layout, centred on the screen.
	 */
	void tapDesign(float x, float y) {
		tap(Math.round(x + (W - 720) / 2f), Math.round(H - y));
	}

	int pixel(int x, int y) {
		return screen.getPixel(x, y);
	}

	File shot(String name) throws IOException {
		File file = new File("target/play/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	void surfaceDestroyed() {
		for (SurfaceHolder.Callback cb : callbacks()) {
			cb.surfaceDestroyed(graphic().getHolder());
		}
	}

	/**
	 * The surface goes, the engines and the scene are disposed, the activity ends.
	 */
	void close() throws Exception {
		surfaceDestroyed();
		scenes().destory();
		controller.pause().stop().destroy();
	}
}
