/*
 * Lifecycle calls every engine takes: dispose, reset, pause and resume.
 */
package com.bratevia.game.engines.interfaces;

public interface EngineInterface {
	void Dispose();

	void Reset();

	void Pause();

	void Resume();
}
