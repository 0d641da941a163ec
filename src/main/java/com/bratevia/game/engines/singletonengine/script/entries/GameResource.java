package com.bratevia.game.engines.singletonengine.script.entries;

import java.util.HashMap;

/**
 * A resource group: bitmaps, fonts, sounds and music by id.
 */
public class GameResource {
	public String Id;
	/** Bitmap id to asset path. */
	public HashMap<String, String> ResourcePathList = new HashMap<String, String>();
	public HashMap<String, GameFont> ResourceFontsList = new HashMap<String, GameFont>();
	public HashMap<String, String> ResourceSoundList = new HashMap<String, String>();
	public HashMap<String, String> ResourceMusicList = new HashMap<String, String>();

	/**
	 * A font file and the text size to draw it at.
	 */
	public static class GameFont {
		public String Path;
		public float Size;
	}
}
