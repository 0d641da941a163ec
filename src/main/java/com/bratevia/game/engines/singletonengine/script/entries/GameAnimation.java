package com.bratevia.game.engines.singletonengine.script.entries;

import java.util.ArrayList;

/**
 * A frame animation: bitmap ids shown in turn, each for FrameTime seconds.
 */
public class GameAnimation {
	public String Id;
	public float FrameTime;
	public ArrayList<String> Frames = new ArrayList<String>();
}
