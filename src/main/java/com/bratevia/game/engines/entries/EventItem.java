package com.bratevia.game.engines.entries;

/**
 * An item hit by a query or a contact: its id, its type and the id of what it hit.
 */
public class EventItem {
	public String id;
	public String type;
	public String beCrashedId;
}
