// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/** The root that the director runs. */
public class CCScene extends CCNode {
}
