// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Calls the public method selector of callee with the node that runs the action. */
public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object callee;
	private final String selector;

	private CCCallFuncN(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object callee, String selector) {
		return new CCCallFuncN(callee, selector);
	}

	public void update(float t) {
		CCNode.perform(callee, selector, target);
	}
}
