// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together; it lasts as long as the longest. */
public class CCSpawn extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;

	private CCSpawn(CCFiniteTimeAction[] actions, float duration) {
		super(duration);
		this.actions = actions;
	}

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		float duration = 0;
		for (CCFiniteTimeAction a : actions) {
			duration = Math.max(duration, a.getDuration());
		}
		return new CCSpawn(actions, duration);
	}

	public void start(CCNode target) {
		super.start(target);
		for (CCFiniteTimeAction a : actions) {
			a.start(target);
		}
	}

	public float step(float dt) {
		float left = dt;
		for (CCFiniteTimeAction a : actions) {
			if (!a.isDone()) {
				left = Math.min(left, a.step(dt));
			}
		}
		return isDone() ? left : -1;
	}

	public boolean isDone() {
		for (CCFiniteTimeAction a : actions) {
			if (!a.isDone()) {
				return false;
			}
		}
		return true;
	}

	public void update(float t) {
	}
}
