// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another; time left by one goes on to the next. */
public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	private CCSequence(CCFiniteTimeAction[] actions, float duration) {
		super(duration);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		float duration = 0;
		for (CCFiniteTimeAction a : actions) {
			duration += a.getDuration();
		}
		return new CCSequence(actions, duration);
	}

	public void start(CCNode target) {
		super.start(target);
		current = 0;
		actions[0].start(target);
	}

	public float step(float dt) {
		while (current < actions.length) {
			dt = actions[current].step(dt);
			if (dt < 0) {
				return -1;
			}
			if (++current < actions.length) {
				actions[current].start(target);
			}
		}
		return dt;
	}

	public boolean isDone() {
		return current >= actions.length;
	}

	public void update(float t) {
	}
}
