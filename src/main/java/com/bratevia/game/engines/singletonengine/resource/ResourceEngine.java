package com.bratevia.game.engines.singletonengine.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameResource;
import com.bratevia.game.exception.GameException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Singleton that holds the bitmaps and font paints by id. With resourceload, a registered bitmap
 * that was dropped loads again from its asset path when next asked for.
 */
public class ResourceEngine {

	private static ResourceEngine mResourceEngine = null;

	private GameApplication mApp = null;

	private boolean mResourceload;

	private HashMap<String, String> mBitmapPathMap = new HashMap<String, String>();

	private HashMap<String, Bitmap> mBitmapMap = new HashMap<String, Bitmap>();

	private HashMap<String, Paint> mFontPaintMap = new HashMap<String, Paint>();

	private ResourceEngine(GameApplication app, boolean resourceload) {
		mApp = app;
		mResourceload = resourceload;
	}

	/**
	 * Only the first call creates the instance, until Dispose.
	 */
	public static boolean Initialize(GameApplication app, boolean resourceload) {
		if (mResourceEngine == null) {
			Log.d("ResourceEngine", "new ResourceEngine");
			mResourceEngine = new ResourceEngine(app, resourceload);
			return true;
		}
		return false;
	}

	public static ResourceEngine getInstance() throws GameException {
		if (mResourceEngine == null) {
			throw new GameException("ResourceEngine.getInstance", "ResourceEngine not initialized");
		}
		return mResourceEngine;
	}

	/**
	 * Registers and loads each bitmap id of the list from its asset path.
	 */
	public void LoadBitMapResource(HashMap<String, String> pathList) throws IOException {
		for (String id : pathList.keySet()) {
			mBitmapPathMap.put(id, pathList.get(id));
			mBitmapMap.put(id, loadBitmap(pathList.get(id)));
		}
	}

	private Bitmap loadBitmap(String path) throws IOException {
		InputStream is = mApp.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	/**
	 * An anti-aliased paint for each font id, with the font's typeface and text size.
	 */
	public void LoadFontResource(HashMap<String, GameResource.GameFont> fontList) {
		for (String id : fontList.keySet()) {
			Paint paint = new Paint();
			paint.setTypeface(Typeface.createFromAsset(mApp.getAssets(), fontList.get(id).Path));
			paint.setTextSize(fontList.get(id).Size);
			paint.setAntiAlias(true);
			mFontPaintMap.put(id, paint);
		}
	}

	/**
	 * The bitmap, or null when the id is unknown or it can't be loaded.
	 */
	public Bitmap getBitmapResource(String id) {
		Bitmap bmp = mBitmapMap.get(id);
		if (bmp == null && mResourceload && mBitmapPathMap.containsKey(id)) {
			try {
				bmp = loadBitmap(mBitmapPathMap.get(id));
				mBitmapMap.put(id, bmp);
			} catch (IOException e) {
				Log.e("ResourceEngine.getBitmapResource", e.toString());
			}
		}
		return bmp;
	}

	public void addBitmapResource(String id, Bitmap bmp) {
		mBitmapMap.put(id, bmp);
	}

	public Paint getFontPaintResource(String id) {
		return mFontPaintMap.get(id);
	}

	/**
	 * Drops the loaded bitmap; its path stays registered.
	 */
	public void removeBitmapResource(String id) {
		mBitmapMap.remove(id);
	}

	/**
	 * Drops the loaded bitmaps of a resource group.
	 */
	public void remove(String groupId) throws GameException {
		GameResource group = ScriptsEngine.getInstance().getGameResourceMap().get(groupId);
		if (group != null) {
			for (String id : group.ResourcePathList.keySet()) {
				removeBitmapResource(id);
			}
		}
	}

	public void Pause() {
	}

	public void Resume() {
	}

	/**
	 * Clearing the instance lets Initialize build a new engine.
	 */
	public void Dispose() {
		mBitmapMap.clear();
		mBitmapPathMap.clear();
		mFontPaintMap.clear();
		mResourceEngine = null;
	}
}
