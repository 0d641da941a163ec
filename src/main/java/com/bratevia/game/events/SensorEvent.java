package com.bratevia.game.events;

/**
 * One reading of the motion sensor.
 */
public class SensorEvent {
	public float SensorX;
	public float SensorY;
	public float SensorZ;
}
