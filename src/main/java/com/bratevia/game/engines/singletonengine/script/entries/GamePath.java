package com.bratevia.game.engines.singletonengine.script.entries;

/**
 * A path an object may move along; this game's levels name none.
 */
public class GamePath {
	public String Id;
}
