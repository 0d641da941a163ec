/*
 * Callbacks CanvasGraphic makes: each frame's canvas, surface size, creation and disposal.
 */
package com.bratevia.game.surface;

import android.graphics.Canvas;

public interface CanvasRenderListener {
	void render(Canvas c);

	void surfaceChanged(int width, int height);

	void surfaceCreated();

	void dispose();
}
