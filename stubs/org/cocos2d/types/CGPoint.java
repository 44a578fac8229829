// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.types;

public class CGPoint {
	public float x;
	public float y;

	private CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
