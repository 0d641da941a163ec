package com.bratevia.game.engines.entries;

import com.badlogic.gdx.math.Vector2;

/**
 * One thing to draw, in design coordinates with y up: a bitmap (ResourceId), a text (Text, with
 * ResourceId naming the font) or a line point.
 */
public class DrawItem {
	public String Id;
	public String ResourceId;
	public String Text;
	public float Width;
	public float Height;
	public float CenterX;
	public float CenterY;
	/** Radians. */
	public float Angle;
	/** Rotation pivot in the item's own pixels; null means its centre. */
	public Vector2 Origin;
	public boolean FlipX;
	public boolean FilpY;
	public boolean IsLinePoint;
	public int AlphaForCanvas = 255;
	public int colorInt;
}
