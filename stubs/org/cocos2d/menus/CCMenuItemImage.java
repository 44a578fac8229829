// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** Sized by its normal image; shows the disabled one, where given, while disabled. */
public class CCMenuItemImage extends CCMenuItem {
	private final String normal;
	private final String disabled;

	private CCMenuItemImage(String normal, String disabled, Object target, String selector) {
		super(target, selector);
		this.normal = normal;
		this.disabled = disabled == null ? normal : disabled;
		setContentSize(CCSprite.sprite(normal).getContentSize());
	}

	/**
	 * The selected image is ignored in this stub, while the engine shows it while the item is
	 * pressed.
	 */
	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
		return new CCMenuItemImage(normal, disabled, target, selector);
	}

	public String toString() {
		return super.toString() + " " + (isEnabled() ? normal : disabled);
	}
}
