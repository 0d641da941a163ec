package com.bratevia.game.engines.advanceengine.background;

import com.bratevia.game.engines.interfaces.BaseEngineInterface;

/**
 * Base of a game's background layer: the game fills in what it holds and draws.
 */
public abstract class BackGroudEngine implements BaseEngineInterface {
}
