package com.bratevia.game.events;

/**
 * One touch in design coordinates (y up).
 */
public class TouchEvent {
	public boolean IsTouchDown;
	public boolean IsTouchUp;
	public boolean IsTouchDragged;
	public int TouchX;
	public int TouchY;
}
