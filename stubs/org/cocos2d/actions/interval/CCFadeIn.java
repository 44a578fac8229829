// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeIn extends CCFiniteTimeAction {
	private CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	public void update(float t) {
		((CCRGBAProtocol) target).setOpacity((int) (255 * t));
	}
}
