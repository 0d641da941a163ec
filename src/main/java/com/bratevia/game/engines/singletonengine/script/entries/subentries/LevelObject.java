package com.bratevia.game.engines.singletonengine.script.entries.subentries;

/**
 * One object placed in a level: its body id, its kind, position in design pixels and angle in
 * radians.
 */
public class LevelObject {
	public String Id;
	public String ObjectId;
	public float X;
	public float Y;
	public float Angle;
	public String MovePathId;
}
