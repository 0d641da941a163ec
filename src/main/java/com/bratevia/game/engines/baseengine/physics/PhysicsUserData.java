package com.bratevia.game.engines.baseengine.physics;

import com.bratevia.game.engines.singletonengine.script.entries.GameObject;

/**
 * What a body carries: its id and the object it was made from.
 */
public class PhysicsUserData {
	public String mId;
	public GameObject mGameObject;

	public PhysicsUserData(String id, GameObject gameObject) {
		mId = id;
		mGameObject = gameObject;
	}
}
