/*
 * Checks AdManager's visibility steps on a GoogleAdView built without attributes. init must
 * succeed and leave the view INVISIBLE, then show makes it VISIBLE, and disappear sets it to GONE.
 */
package com.valnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.ads.GoogleAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The AdSense helper on its own view: loaded hidden, shown, then gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void initLoadsTheViewHiddenShowShowsItAndDisappearRemovesIt() {
		GoogleAdView view = new GoogleAdView(RuntimeEnvironment.getApplication(), null);
		AdManager ads = new AdManager();
		assertTrue(ads.init(view, true));
		assertEquals(View.INVISIBLE, view.getVisibility());
		ads.show();
		assertEquals(View.VISIBLE, view.getVisibility());
		ads.disappear();
		assertEquals(View.GONE, view.getVisibility());
	}
}
