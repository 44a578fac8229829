// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCFiniteTimeAction {
	private final float end;
	private float begin;

	private CCRotateTo(float duration, float angle) {
		super(duration);
		end = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	public void start(CCNode target) {
		super.start(target);
		begin = target.getRotation();
	}

	/**
	 * The engine's CCRotateTo turns the shorter way round, wrapping the difference into -180 to
	 * 180 degrees, while this stub goes straight from begin to end, so 350 to 10 turns 340 degrees
	 * back.
	 */
	public void update(float t) {
		target.setRotation(begin + (end - begin) * t);
	}
}
