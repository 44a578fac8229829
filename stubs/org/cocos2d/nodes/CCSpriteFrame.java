// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** A named rectangle of a texture; only its size matters to a stand-in that draws nothing. */
public class CCSpriteFrame {
	final String name;
	final CGSize size;

	CCSpriteFrame(String name, CGSize size) {
		this.name = name;
		this.size = size;
	}
}
