// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.menus;

/** Shows one of its items; each activation moves to the next, then calls the selector. */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selected = 0;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
		super(target, selector);
		this.items = items;
		setContentSize(items[0].getContentSize());
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void activate() {
		selected = (selected + 1) % items.length;
		setContentSize(items[selected].getContentSize());
		super.activate();
	}

	public String toString() {
		return super.toString() + " showing " + items[selected];
	}
}
