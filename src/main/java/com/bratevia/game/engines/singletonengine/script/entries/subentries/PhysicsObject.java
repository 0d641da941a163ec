package com.bratevia.game.engines.singletonengine.script.entries.subentries;

/**
 * An object's physics: "dynamic" or "static", and its fixture's values.
 */
public class PhysicsObject {
	public String PhysicalType;
	public float PhysicalDensity;
	public float PhysicalFriction;
	public float PhysicalRestitution;
	public boolean PhysicalIsSensor;
	public int PhysicalGroupIndex;
}
