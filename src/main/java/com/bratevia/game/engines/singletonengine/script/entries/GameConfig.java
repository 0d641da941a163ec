package com.bratevia.game.engines.singletonengine.script.entries;

/**
 * The game's settings and the asset paths of its other scripts.
 */
public class GameConfig {
	public int ResolutionX;
	public int ResolutionY;
	public int FPS;
	public float WorldWidth;
	public float WorldHeight;
	/** True: a registered bitmap that is not loaded is loaded when asked for. */
	public boolean Resourceload;
	public String ResourceScript;
	public String ObjectScript;
	public String AnimationScript;
	public String LevelScript;
}
