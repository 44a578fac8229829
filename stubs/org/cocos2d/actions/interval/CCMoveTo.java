// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
	private final CGPoint end;
	private CGPoint begin;

	private CCMoveTo(float duration, CGPoint end) {
		super(duration);
		this.end = end;
	}

	public static CCMoveTo action(float duration, CGPoint end) {
		return new CCMoveTo(duration, end);
	}

	public void start(CCNode target) {
		super.start(target);
		begin = target.getPosition();
	}

	public void update(float t) {
		target.setPosition(t >= 1 ? end : CGPoint.ccp(begin.x + (end.x - begin.x) * t, begin.y + (end.y - begin.y) * t));
	}
}
