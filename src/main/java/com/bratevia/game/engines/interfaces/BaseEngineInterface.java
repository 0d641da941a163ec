package com.bratevia.game.engines.interfaces;

import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;

/**
 * An engine that owns items: DrawEngine asks it for what to draw in the visible window.
 */
public interface BaseEngineInterface extends EngineInterface {
	void Step() throws GameException;

	ArrayList<EventItem> QueryItems(float lowerX, float lowerY, float upperX, float upperY);

	ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY, float upperX, float upperY);
}
