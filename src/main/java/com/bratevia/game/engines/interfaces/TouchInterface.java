package com.bratevia.game.engines.interfaces;

/**
 * Touches in screen pixels (y down).
 */
public interface TouchInterface {
	boolean touchDown(int x, int y, int pointer);

	boolean touchDragged(int x, int y, int pointer);

	boolean touchUp(int x, int y, int pointer);
}
