package com.bratevia.game.engines.singletonengine.script.entries;

import com.bratevia.game.engines.singletonengine.script.entries.subentries.LevelObject;

import java.util.ArrayList;

/**
 * A level: the script that places its objects, and those objects once loaded.
 */
public class GameLevel {
	public String Id;
	public String ObjectsScript;
	public ArrayList<LevelObject> ObjectsList = new ArrayList<LevelObject>();
}
