// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.protocols;

/** What the fade actions set. */
public interface CCRGBAProtocol {
	/**
	 * The engine's protocol also has colour and opacity getters and setters.
	 */
	void setOpacity(int opacity);
}
