// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

/** A layer of items; the director hands it the touches that fall on an enabled item. */
public class CCMenu extends CCLayer {
	private CCMenu(CCMenuItem... items) {
		for (CCMenuItem item : items) {
			addChild(item);
		}
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	/** The topmost shown, enabled item under the touch, or null. */
	public CCMenuItem itemForTouch(MotionEvent event) {
		CCMenuItem found = null;
		for (CCNode child : getChildren()) {
			CCMenuItem item = (CCMenuItem) child;
			if (item.getVisible() && item.isEnabled()
					&& CGRect.containsPoint(item.getBoundingBox(), convertTouchToNodeSpace(event))) {
				found = item;
			}
		}
		return found;
	}
}
