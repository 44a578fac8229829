// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** Calls target's selector with itself when activated. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean isEnabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void activate() {
		if (target != null) {
			perform(target, selector, this);
		}
	}

	public String toString() {
		return super.toString() + (isEnabled ? " enabled" : " disabled");
	}
}
