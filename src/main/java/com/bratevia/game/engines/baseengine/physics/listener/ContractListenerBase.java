package com.bratevia.game.engines.baseengine.physics.listener;

import com.bratevia.game.engines.entries.EventItem;

/**
 * Gets the contacts of a PhysicsEngine: those that begin (type 1) or end (type 2).
 */
public abstract class ContractListenerBase {
	protected int mListenerType;

	public int getListenerType() {
		return mListenerType;
	}

	public abstract boolean Handle(EventItem event);
}
