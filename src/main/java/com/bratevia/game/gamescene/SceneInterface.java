package com.bratevia.game.gamescene;

/**
 * One scene of the game, stepped once a frame; touches come in design coordinates.
 */
public interface SceneInterface {
	void step();

	void dispose();

	boolean isDone();

	boolean keyDown(int keycode);

	boolean keyTyped(char character);

	boolean keyUp(int keycode);

	boolean touchDown(int x, int y, int pointer);

	boolean touchDragged(int x, int y, int pointer);

	boolean touchUp(int x, int y, int pointer);

	void sensorChanged(float SensorX, float SensorY, float SensorZ);

	void pause();

	void resume();
}
