/*
 * Receives a sensor's accuracy changes and its three-axis readings.
 */
package com.bratevia.game.engines.interfaces;

public interface SensorInterface {
	void accuracyChanged(int accuracy);

	void sensorChanged(float x, float y, float z);
}
