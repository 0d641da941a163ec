package com.bratevia.game.engines.interfaces;

import com.bratevia.game.engines.entries.DrawItem;

import java.util.ArrayList;

/**
 * Changes an engine's draw list in place before DrawEngine draws it.
 */
public interface FilterEngineInerface {
	void processDrawItemList(ArrayList<DrawItem> itemlist);
}
