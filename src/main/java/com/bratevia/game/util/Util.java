package com.bratevia.game.util;

import com.badlogic.gdx.math.Vector2;

public class Util {

	/**
	 * Screen pixels (y down) to a point with y up.
	 */
	public static Vector2 converScreenXYToGameXY(int x, int y, int screenW, int screenH) {
		return new Vector2(x, screenH - y);
	}
}
