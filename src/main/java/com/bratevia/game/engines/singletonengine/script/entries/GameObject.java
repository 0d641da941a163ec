package com.bratevia.game.engines.singletonengine.script.entries;

import com.bratevia.game.engines.singletonengine.script.entries.subentries.PhysicsObject;

/**
 * A kind of object: its type, shape and size in design pixels, look and physics.
 */
public class GameObject {
	public String Id;
	public String Type;
	/** "box" (Width by Height) or "circle" (diameter Width). */
	public String shape;
	public float Width;
	public float Height;
	public String ResourceId;
	public boolean isLinePoint;
	public PhysicsObject Physics;
}
