/*
 * Keeps, for each item id, a looping frame animation and the seconds it has run, and sets the
 * ResourceId of matching draw items to the current frame. Animations can only be registered after
 * ScriptsEngine has loaded its animation script. Step(seconds) must be called each frame, or the
 * frames never advance.
 */
package com.bratevia.game.engines.baseengine.animationfilter;

import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.interfaces.FilterEngineInerface;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameAnimation;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Frame animations by item id: each drawn item with an animation gets the ResourceId of the
 * animation's current frame, looping.
 */
public class AnimationFilterEngine implements FilterEngineInerface {

	private HashMap<String, GameAnimation> mAnimationMap = new HashMap<String, GameAnimation>();

	private HashMap<String, Float> mTimeMap = new HashMap<String, Float>();

	public void registFrameAnimation(String itemId, String animationId) throws GameException {
		GameAnimation animation = ScriptsEngine.getInstance().getGameAnimationMap().get(animationId);
		if (animation == null) {
			throw new GameException("AnimationFilterEngine.registFrameAnimation",
					"no animation " + animationId);
		}
		mAnimationMap.put(itemId, animation);
		// Registering an item again restarts its animation from the first frame.
		mTimeMap.put(itemId, 0f);
	}

	/**
	 * The animation registered for the item, or null.
	 */
	public GameAnimation queryAnimationByItem(String itemId) {
		return mAnimationMap.get(itemId);
	}

	public void Step(float seconds) {
		for (String itemId : mTimeMap.keySet()) {
			mTimeMap.put(itemId, mTimeMap.get(itemId) + seconds);
		}
	}

	public void Reset() {
		mAnimationMap.clear();
		mTimeMap.clear();
	}

	@Override
	public void processDrawItemList(ArrayList<DrawItem> itemlist) {
		for (DrawItem item : itemlist) {
			GameAnimation animation = mAnimationMap.get(item.Id);
			if (animation != null) {
				// Elapsed time over frame time, truncated: 0.25 s with FrameTime 0.1 gives frame
				// 2. The modulo loops it, so with 3 frames 0.45 s gives 4 % 3 = 1.
				int frame = (int) (mTimeMap.get(item.Id) / animation.FrameTime);
				item.ResourceId = animation.Frames.get(frame % animation.Frames.size());
			}
		}
	}
}
