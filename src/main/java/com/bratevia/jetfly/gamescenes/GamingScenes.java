/*
 * Runs a canvas game by keeping one current scene, stepping it once per frame and swapping it for
 * the next scene when it reports done: the load scene, then the menu, then the play loop, then
 * back to the menu. When the surface is created the display is measured, width and height are
 * forced to landscape order, and the script, draw, resource and sound engines are set up and
 * resumed. dispose pauses those engines and destory releases them. Touch points are mapped into
 * game space using the draw engine's offset and scale before they reach the scene, while sensor
 * readings pass through unchanged. Two static helpers read and write small text files in
 * app-private storage.
 */
package com.bratevia.jetfly.gamescenes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.interfaces.SensorInterface;
import com.bratevia.game.engines.interfaces.TouchInterface;
import com.bratevia.game.engines.singletonengine.draw.canvas.DrawEngine;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.sound.SoundEngine;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.gamescene.SceneInterface;
import com.bratevia.game.surface.CanvasRenderListener;
import com.bratevia.game.util.Util;
import com.bratevia.jetfly.gamescenes.scenes.GameLoad;
import com.bratevia.jetfly.gamescenes.scenes.GameLoop;
import com.bratevia.jetfly.gamescenes.scenes.GameMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GamingScenes implements CanvasRenderListener, TouchInterface,
		SensorInterface {

	public static class UserData {
		public static int gamemode = 0;

		public static int detail = 0;

		public static int fps = 1;

	};

	private SceneInterface mScene = null;

	private GameApplication mApp = null;

	private static GamingScenes mGamingScenes = null;
	
	private int mTotalScore;

	private int mLevel;

	/**
	 * Pixel width of the display, set in surfaceCreated and always the larger dimension. Like
	 * mScreenH, it is public static, so it can be read without an instance.
	 */
	public static int mScreenW;
	
	public static int mScreenH;
	
	private static float mDensity;

    public GamingScenes(GameApplication app) {
		mApp = app;
	}

	@Override
	public void render(Canvas c) {
		mApp.getCanvasGraphic().setCanvas(c);
		// The first scene is built on the first frame from the stored screen size, which stays 0
		// until surfaceCreated has run.
		if(mScene==null){
				mScene=new GameLoad(mApp, mScreenW, mScreenH);
		}
		mScene.step();
		
		// The finished scene is disposed before it is replaced. Until the new scene is assigned,
		// mScene still refers to the disposed one.
		if (mScene.isDone()) {
			mScene.dispose();
			try {
				if (mScene instanceof GameLoad) {
					
					mScene = new GameMenu(mApp);

				}else if (mScene instanceof GameMenu) {
					String menuitemid = ((GameMenu) mScene).getClickedCode();
					// An empty code, or any code other than "start", leaves mScene pointing at the
					// disposed menu and skips System.gc.
					if (menuitemid.equals(""))
						return;
					if (menuitemid.equals("start")) {

						mLevel = 1;

						// Menu images are removed from the resource engine before the play loop is
						// built.
						ResourceEngine.getInstance().remove("background");
						ResourceEngine.getInstance().remove("menu");
						
						
						mScene = new GameLoop(mApp, mLevel);

					} 
				}else if (mScene instanceof GameLoop) {
					// Leaving the play loop removes the same two resources before the menu is
					// rebuilt.
					ResourceEngine.getInstance().remove("background");
					ResourceEngine.getInstance().remove("menu");
					mScene = new GameMenu(mApp);
				}
				// This runs after every successful swap. If a constructor throws GameException,
				// control jumps to the catch and this is skipped.
				System.gc();
			} catch (GameException e) {
				e.printStackTrace();
			}
		}		
	}

	@Override
	public void surfaceChanged(int width, int height) {
		Log.d("GamingScenes", "surfaceChanged");

	}

	@Override
	public void surfaceCreated() {
		Log.d("GamingScenes", "surfaceCreated");		
		
		DisplayMetrics dm=new DisplayMetrics();
		
		mApp.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mScreenW=dm.widthPixels;
		mScreenH=dm.heightPixels;
		mDensity=dm.density;
		
		// Forces landscape order. For example, portrait metrics of 1080x1920 become mScreenW=1920
		// and mScreenH=1080.
		if(mScreenW<mScreenH)
		{
			int t=mScreenW;
			mScreenW=mScreenH;
			mScreenH=t;
		}
		Log.d("ttttttttttttttt",mScreenW+"           "+mScreenH);
		
		// ScriptsEngine has to be initialized first, because the draw and resource engines read
		// its game config (ResolutionX/Y and Resourceload). A failure here is only printed, and
		// the resume block below still runs.
		try {
			// 初始化配置引擎
			ScriptsEngine.Initialize(mApp, "scripts/configs", "config1");

			// 初始化绘制引擎
			DrawEngine.Initialize(mApp,ScriptsEngine.getInstance().
					getGameConfig().ResolutionX,ScriptsEngine.getInstance().
					getGameConfig().ResolutionY,mScreenW,mScreenH,false);			

			DrawEngine.getInstance().setDontScaleBMP(true);
			
			// 初始化资源引擎
			ResourceEngine.Initialize(mApp, ScriptsEngine.getInstance()
					.getGameConfig().Resourceload);

			// 初始化声音引擎
			SoundEngine.Initialize(mApp,false);

		} catch (GameException e) {

			e.printStackTrace();
		}

		try {
			// 唤醒所有的引擎
			ScriptsEngine.getInstance().Resume();
			DrawEngine.getInstance().Resume();
			ResourceEngine.getInstance().Resume();

			// Sound is resumed only once a menu or play-loop scene exists, so it stays paused on
			// the first creation and during loading. The instanceof checks alone already rule out
			// null.
			if ((mScene != null) && (mScene instanceof GameMenu ||mScene instanceof GameLoop)) {
				SoundEngine.getInstance().Resume(false);
			}
			
		} catch (GameException e) {
			// If an engine fails to resume, the method returns before the scene is resumed.
			Log.e(e.function, e.message);
			return;
		}
		if (mScene != null)
			mScene.resume();
	}

	/**
	 * Pauses the engines in the same order they were resumed, frees the background and then pauses
	 * the scene. If an engine throws, the scene is not paused.
	 */
	@Override
	public void dispose() {

		try {
			// 暂停所有引擎
			ScriptsEngine.getInstance().Pause();
			DrawEngine.getInstance().Pause();
			ResourceEngine.getInstance().Pause();
			SoundEngine.getInstance().Pause();

			// 释放平台之外的资源
			ResourceEngine.getInstance().remove("background");		
			
			System.gc();

		} catch (GameException e) {
			Log.e(e.function, e.message);
			return;
		}
		if (mScene != null)
			mScene.pause();

	}

	/**
	 * Releases every engine and then the scene. A GameException from the engines is caught here,
	 * so the scene is then left undisposed.
	 */
	public void destory() throws GameException {
		Log.d("GamingScenes", "destory");
		try {

			// 释放所有引擎
			ScriptsEngine.getInstance().Dispose();
			DrawEngine.getInstance().Dispose();
			ResourceEngine.getInstance().Dispose();
			SoundEngine.getInstance().Dispose();

		} catch (GameException e) {
			Log.e(e.function, e.message);
			return;
		}
		if (mScene != null)
			mScene.dispose();

	}

	/**
	 * Maps the point as game = (converted - offset) / scale. For example, x=500 with offsetX=20
	 * and scaleX=1.5 gives (480)/1.5=320. Only scaleX is checked, so when scaleX is 1 the y value
	 * is not divided by scaleY either. Returns true whenever a scene exists, even if the scene
	 * threw.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer) {

		if (mScene != null) {
			Vector2 v2 = Util.converScreenXYToGameXY(x, y, mScreenW,
					mScreenH);
			
			try {
				
				if (DrawEngine.getInstance().getScaleX()!= 1.0f) {

					mScene.touchDown(
							(int) ((v2.x - DrawEngine.getInstance()
									.getScaleOffsetX()) / DrawEngine
									.getInstance().getScaleX()),
							(int) ((v2.y - DrawEngine.getInstance()
									.getScaleOffsetY()) / DrawEngine
									.getInstance().getScaleY()), pointer);
				} else

					mScene.touchDown((int) (v2.x - DrawEngine.getInstance()
							.getScaleOffsetX()),
							(int) (v2.y - DrawEngine.getInstance()
									.getScaleOffsetY()), pointer);
				
			
			} catch (GameException e) {
				// ignored
			}

		} else
			return false;
		return true;
	}

	/**
	 * Uses the same mapping and return rule as touchDown.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		if (mScene != null) {
			Vector2 v2 = Util.converScreenXYToGameXY(x, y, mScreenW,
					mScreenH);
			try {
				if (DrawEngine.getInstance().getScaleX() != 1.0f) {
					mScene.touchDragged(
							(int) ((v2.x - DrawEngine.getInstance()
									.getScaleOffsetX()) / DrawEngine
									.getInstance().getScaleX()),
							(int) ((v2.y - DrawEngine.getInstance()
									.getScaleOffsetY()) / DrawEngine
									.getInstance().getScaleY()), pointer);

				} else

					mScene.touchDragged((int) (v2.x
							- DrawEngine.getInstance().getScaleOffsetX()),
							(int) (v2.y - DrawEngine.getInstance()
									.getScaleOffsetY()), pointer);
			} catch (GameException e) {
				// ignored
			}
		} else
			return false;
		return true;
	}

	/**
	 * Uses the same mapping and return rule as touchDown.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer) {
		if (mScene != null) {
			Vector2 v2 = Util.converScreenXYToGameXY(x, y, mScreenW,
					mScreenH);

			try {
				if (DrawEngine.getInstance().getScaleX() != 1.0f) {
					mScene.touchUp(
							(int) ((v2.x - DrawEngine.getInstance()
									.getScaleOffsetX()) / DrawEngine
									.getInstance().getScaleX()),
							(int) ((v2.y - DrawEngine.getInstance()
									.getScaleOffsetY()) / DrawEngine
									.getInstance().getScaleY()), pointer);

				} else

					mScene.touchUp((int) (v2.x
							- DrawEngine.getInstance().getScaleOffsetX()),
							(int) (v2.y - DrawEngine.getInstance()
									.getScaleOffsetY()), pointer);
			} catch (GameException e) {
				// ignored
			}
		} else
			return false;
		return true;
	}

	/**
	 * Replaces the whole file content, because MODE_PRIVATE opens the file without appending.
	 * Errors are printed, not thrown. The writer is closed before the underlying stream.
	 */
	public static void WriteSettings(GameApplication app,
			String FILENAME, String string) {

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {

			File f = app.getFileStreamPath(FILENAME);
			if (!f.exists()) {
				f.createNewFile();
			}

			fos = app.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fos);
			osw.write(string);
			osw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (osw != null) osw.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null if the file is missing or reading fails. Otherwise it returns at most length
	 * chars from a single read call. For example, with length 16 and a file holding "1,0", it
	 * returns "1,0".
	 */
	public static String ReadSettings(GameApplication app,
			String FILENAME, int length) {

		// Reading the file
		FileInputStream fis = null;
		InputStreamReader isr = null;
		char[] inputBuffer = new char[length];
		String data = null;
		File f = app.getFileStreamPath(FILENAME);
		if (!f.exists()) {
			return data;
		}
		try {

			fis = app.openFileInput(FILENAME);
			isr = new InputStreamReader(fis);
			int read = isr.read(inputBuffer);
			// An empty file makes read return -1. Clamping that to 0 yields "" instead of an
			// exception.
			data = new String(inputBuffer, 0, Math.max(read, 0));
			Log.d("ReadSettings",FILENAME+":"+data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (isr != null) isr.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public void accuracyChanged(int accuracy) {

	}

	/**
	 * Sensor values reach the scene unscaled and are dropped while no scene exists.
	 */
	@Override
	public void sensorChanged(float x, float y, float z) {
		if (mScene != null) {
			mScene.sensorChanged(x, y, z);
		}
	}	
}
