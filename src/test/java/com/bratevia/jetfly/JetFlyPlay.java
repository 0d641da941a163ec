package com.bratevia.jetfly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the game on an 854x480 screen with the steps of -Dplay, a comma-separated list
 * of frames:N, tap:X,Y (screen pixels) and shot:NAME (target/play/NAME.png). Without -Dplay it
 * tours loading, the menu and some seconds of play.
 */
@RunWith(RobolectricTestRunner.class)
public class JetFlyPlay {

	static final String TOUR = "frames:60,shot:loading,frames:90,shot:touch,tap:427,240,frames:30,"
			+ "shot:menu,tap:467,125,frames:75,shot:game";

	@Test
	public void play() throws Exception {
		GameDevice device = new GameDevice();
		String[] steps = System.getProperty("play", TOUR).split(",");
		for (int i = 0; i < steps.length; i++) {
			String[] step = steps[i].trim().split(":");
			if (step[0].equals("frames")) {
				device.frames(Integer.parseInt(step[1]));
			} else if (step[0].equals("tap")) {
				device.tap(Integer.parseInt(step[1]), Integer.parseInt(steps[++i].trim()));
			} else if (step[0].equals("shot")) {
				System.out.println("shot: " + device.shot(step[1]).getAbsolutePath());
			} else {
				throw new IllegalArgumentException("unknown step " + steps[i]);
			}
			while (!device.started.isEmpty()) {
				System.out.println("started: " + device.started.remove(0).getComponent().getClassName());
			}
		}
		device.close();
	}
}
