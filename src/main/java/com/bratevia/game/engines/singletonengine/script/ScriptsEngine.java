/*
 * Loads the game's data from JSON assets into maps keyed by id. Initialize reads one config entry
 * that names the other scripts; LoadScripts then fills the resource groups, objects, animations
 * and levels from them; LoadLevelObjects reads one level's object list when that level is needed.
 * The order matters: getInstance throws until Initialize succeeds, and level objects can only be
 * read after LoadScripts has filled the level map. Parse and read failures reach callers as
 * GameException, except that LoadScripts lets IOException through as is.
 */
package com.bratevia.game.engines.singletonengine.script;

import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.singletonengine.script.entries.GameAnimation;
import com.bratevia.game.engines.singletonengine.script.entries.GameConfig;
import com.bratevia.game.engines.singletonengine.script.entries.GameLevel;
import com.bratevia.game.engines.singletonengine.script.entries.GameObject;
import com.bratevia.game.engines.singletonengine.script.entries.GamePath;
import com.bratevia.game.engines.singletonengine.script.entries.GameResource;
import com.bratevia.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.bratevia.game.engines.singletonengine.script.entries.subentries.PhysicsObject;
import com.bratevia.game.exception.GameException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton that reads the game's JSON scripts from the assets. Keys are named as the entries'
 * fields; a map's key is its entry's Id.
 */
public class ScriptsEngine {

	/**
	 * Null until Initialize succeeds, and null again after Dispose.
	 */
	private static ScriptsEngine mScriptsEngine = null;

	private GameApplication mApp = null;

	private GameConfig mGameConfig = null;

	private HashMap<String, GameResource> mGameResourceMap = new HashMap<String, GameResource>();

	private HashMap<String, GameObject> mGameObjectMap = new HashMap<String, GameObject>();

	private HashMap<String, GamePath> mGamePathMap = new HashMap<String, GamePath>();

	private HashMap<String, GameAnimation> mGameAnimationMap = new HashMap<String, GameAnimation>();

	private HashMap<String, GameLevel> mGameLevelMap = new HashMap<String, GameLevel>();

	private ScriptsEngine(GameApplication app, GameConfig config) {
		mApp = app;
		mGameConfig = config;
	}

	/**
	 * Reads the config named configId from the script at path. Only the first call creates the
	 * instance, until Dispose.
	 */
	public static boolean Initialize(GameApplication app, String path, String configId)
			throws GameException {
		// A second call keeps the first config and returns false, whatever path or id it is given.
		if (mScriptsEngine != null) {
			return false;
		}
		try {
			// The script's top level is an object of configs; configId picks one, and a missing
			// key throws JSONException, which is rethrown as GameException.
			JSONObject json = new JSONObject(readAsset(app, path)).getJSONObject(configId);
			GameConfig config = new GameConfig();
			// Every config key is required: the get calls throw when a key is missing or can't be
			// converted, and then no instance is created.
			config.ResolutionX = json.getInt("ResolutionX");
			config.ResolutionY = json.getInt("ResolutionY");
			config.FPS = json.getInt("FPS");
			config.WorldWidth = (float) json.getDouble("WorldWidth");
			config.WorldHeight = (float) json.getDouble("WorldHeight");
			config.Resourceload = json.getBoolean("Resourceload");
			config.ResourceScript = json.getString("ResourceScript");
			config.ObjectScript = json.getString("ObjectScript");
			config.AnimationScript = json.getString("AnimationScript");
			config.LevelScript = json.getString("LevelScript");
			Log.d("ScriptsEngine", "new ScriptsEngine");
			// The instance is stored only after every field has parsed, so a failed read leaves
			// Initialize free to try again.
			mScriptsEngine = new ScriptsEngine(app, config);
			return true;
		} catch (IOException e) {
			throw new GameException("ScriptsEngine.Initialize", e.toString());
		} catch (JSONException e) {
			throw new GameException("ScriptsEngine.Initialize", e.toString());
		}
	}

	public static ScriptsEngine getInstance() throws GameException {
		if (mScriptsEngine == null) {
			throw new GameException("ScriptsEngine.getInstance", "ScriptsEngine not initialized");
		}
		return mScriptsEngine;
	}

	private static String readAsset(GameApplication app, String path) throws IOException {
		InputStream is = app.getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the asset in 4096-byte chunks until read reports no more bytes.
			while ((n = is.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded as UTF-8 only after the whole asset is read, so a multi-byte
			// character split across two chunks still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			// The stream is closed on success and on failure.
			is.close();
		}
	}

	/**
	 * Reads the resource groups, objects, animations and levels the config names.
	 */
	public void LoadScripts() throws GameException, IOException {
		try {
			// Each script is parsed before its map is cleared, so a syntax error leaves that map
			// as it was; a bad entry part way through leaves the map half filled.
			JSONObject resources = new JSONObject(readAsset(mApp, mGameConfig.ResourceScript));
			mGameResourceMap.clear();
			for (Iterator<String> it = resources.keys(); it.hasNext();) {
				String id = it.next();
				JSONObject json = resources.getJSONObject(id);
				GameResource res = new GameResource();
				res.Id = id;
				// These lists are optional: a missing key gives null, and readStrings then adds
				// nothing.
				readStrings(json.optJSONObject("ResourcePathList"), res.ResourcePathList);
				readStrings(json.optJSONObject("ResourceSoundList"), res.ResourceSoundList);
				readStrings(json.optJSONObject("ResourceMusicList"), res.ResourceMusicList);
				JSONObject fonts = json.optJSONObject("ResourceFontsList");
				// A missing font list leaves the iterator null, so the loop ends at once.
				for (Iterator<String> f = (fonts == null) ? null : fonts.keys(); f != null && f.hasNext();) {
					String fontId = f.next();
					GameResource.GameFont font = new GameResource.GameFont();
					font.Path = fonts.getJSONObject(fontId).getString("Path");
					// Size is read as a double and narrowed to float, and ResourceEngine uses it
					// as the paint's text size.
					font.Size = (float) fonts.getJSONObject(fontId).getDouble("Size");
					res.ResourceFontsList.put(fontId, font);
				}
				mGameResourceMap.put(id, res);
			}

			JSONObject objects = new JSONObject(readAsset(mApp, mGameConfig.ObjectScript));
			mGameObjectMap.clear();
			for (Iterator<String> it = objects.keys(); it.hasNext();) {
				String id = it.next();
				JSONObject json = objects.getJSONObject(id);
				GameObject obj = new GameObject();
				obj.Id = id;
				// Type, shape, Width, Height, Physics and PhysicalType are required; the other
				// object and physical values default to null, false or 0.
				obj.Type = json.getString("Type");
				obj.shape = json.getString("shape");
				obj.Width = (float) json.getDouble("Width");
				obj.Height = (float) json.getDouble("Height");
				// With a null ResourceId, PhysicsEngine leaves the object undrawn unless it is a
				// line point.
				obj.ResourceId = json.optString("ResourceId", null);
				obj.isLinePoint = json.optBoolean("isLinePoint");
				JSONObject physics = json.getJSONObject("Physics");
				obj.Physics = new PhysicsObject();
				obj.Physics.PhysicalType = physics.getString("PhysicalType");
				obj.Physics.PhysicalDensity = (float) physics.optDouble("PhysicalDensity", 0);
				obj.Physics.PhysicalFriction = (float) physics.optDouble("PhysicalFriction", 0);
				obj.Physics.PhysicalRestitution = (float) physics.optDouble("PhysicalRestitution", 0);
				obj.Physics.PhysicalIsSensor = physics.optBoolean("PhysicalIsSensor");
				obj.Physics.PhysicalGroupIndex = physics.optInt("PhysicalGroupIndex");
				mGameObjectMap.put(id, obj);
			}

			JSONObject animations = new JSONObject(readAsset(mApp, mGameConfig.AnimationScript));
			mGameAnimationMap.clear();
			for (Iterator<String> it = animations.keys(); it.hasNext();) {
				String id = it.next();
				JSONObject json = animations.getJSONObject(id);
				GameAnimation anim = new GameAnimation();
				anim.Id = id;
				// Seconds each frame shows; AnimationFilterEngine divides elapsed time by it to
				// pick the frame.
				anim.FrameTime = (float) json.getDouble("FrameTime");
				JSONArray frames = json.getJSONArray("Frames");
				for (int i = 0; i < frames.length(); i++) {
					// Frames keep their array order, which is the order they play in.
					anim.Frames.add(frames.getString(i));
				}
				mGameAnimationMap.put(id, anim);
			}

			JSONObject levels = new JSONObject(readAsset(mApp, mGameConfig.LevelScript));
			mGameLevelMap.clear();
			for (Iterator<String> it = levels.keys(); it.hasNext();) {
				String id = it.next();
				GameLevel level = new GameLevel();
				level.Id = id;
				// Only the path of each level's object list is read here; the objects themselves
				// come from LoadLevelObjects.
				level.ObjectsScript = levels.getJSONObject(id).getString("ObjectsScript");
				mGameLevelMap.put(id, level);
			}
		} catch (JSONException e) {
			// IOException is not caught here and reaches the caller unchanged.
			throw new GameException("ScriptsEngine.LoadScripts", e.toString());
		}
	}

	private static void readStrings(JSONObject json, HashMap<String, String> map)
			throws JSONException {
		// A null object is allowed and adds nothing; existing keys in the map are overwritten, and
		// the map is never cleared first.
		for (Iterator<String> it = (json == null) ? null : json.keys(); it != null && it.hasNext();) {
			String key = it.next();
			map.put(key, json.getString(key));
		}
	}

	/**
	 * Fills the level's ObjectsList afresh from its script.
	 */
	public void LoadLevelObjects(String levelId) throws GameException {
		GameLevel level = mGameLevelMap.get(levelId);
		if (level == null) {
			throw new GameException("ScriptsEngine.LoadLevelObjects", "no level " + levelId);
		}
		try {
			// A level's objects script is a JSON array, unlike the other scripts, which are
			// objects keyed by id.
			JSONArray objects = new JSONArray(readAsset(mApp, level.ObjectsScript));
			// The list is cleared only after the file has been read and parsed, so a missing or
			// malformed file keeps the previous list; a bad entry part way through leaves the list
			// partial.
			level.ObjectsList.clear();
			for (int i = 0; i < objects.length(); i++) {
				JSONObject json = objects.getJSONObject(i);
				LevelObject obj = new LevelObject();
				// Id, ObjectId, X and Y are required; Angle defaults to 0 and MovePathId to null.
				obj.Id = json.getString("Id");
				obj.ObjectId = json.getString("ObjectId");
				obj.X = (float) json.getDouble("X");
				obj.Y = (float) json.getDouble("Y");
				obj.Angle = (float) json.optDouble("Angle", 0);
				obj.MovePathId = json.optString("MovePathId", null);
				level.ObjectsList.add(obj);
			}
		} catch (IOException e) {
			throw new GameException("ScriptsEngine.LoadLevelObjects", e.toString());
		} catch (JSONException e) {
			throw new GameException("ScriptsEngine.LoadLevelObjects", e.toString());
		}
	}

	public GameConfig getGameConfig() {
		return mGameConfig;
	}

	public HashMap<String, GameResource> getGameResourceMap() {
		// The live maps are returned, so callers see later reloads and any change they make
		// affects the engine.
		return mGameResourceMap;
	}

	public HashMap<String, GameObject> getGameObjectMap() {
		return mGameObjectMap;
	}

	public HashMap<String, GamePath> getGamePathMap() {
		return mGamePathMap;
	}

	public HashMap<String, GameAnimation> getGameAnimationMap() {
		return mGameAnimationMap;
	}

	public HashMap<String, GameLevel> getGameLevelMap() {
		return mGameLevelMap;
	}

	public void Pause() {
	}

	public void Resume() {
	}

	/**
	 * Clearing the instance lets Initialize read the config again.
	 */
	public void Dispose() {
		// Only the static reference is dropped; getInstance throws until the next Initialize.
		mScriptsEngine = null;
	}
}
