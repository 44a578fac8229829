/*
 * Puts uno.png at a seat and runs a sequence on that sprite: a 1s wait, a 0.5s fade, then a call
 * that takes the whole layer off its parent. The seat table is shared with ColorHintLayer through
 * seat.
 */
package com.pelbeto.gameuno.scene.game;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * An "UNO" sign at a player's seat. It fades out after a moment and removes itself.
 */
public class UnoHintLayer extends CCLayer {
	// By player id: the local player at the bottom, then the opponents' seats of GameScene for
	// type 0 (4 players) and any other type (3 players).
	private static final CGPoint[][] SEATS = {
			{ CGPoint.make(480, 190), CGPoint.make(118, 458), CGPoint.make(480, 560), CGPoint.make(843, 431) },
			{ CGPoint.make(480, 190), CGPoint.make(118, 458), CGPoint.make(843, 431) } };

	public UnoHintLayer(int playerId, int type) {
		CCSprite spUno = CCSprite.sprite("uno.png");
		spUno.setPosition(seat(playerId, type));
		addChild(spUno);
		// The callback's target is this layer, not the sprite. So actionRemove drops the layer
		// together with its sprite, about 1.5s after construction.
		spUno.runAction(CCSequence.actions(CCDelayTime.action(1), CCFadeOut.action(0.5f),
				CCCallFuncN.action(this, "actionRemove")));
	}

	static CGPoint seat(int playerId, int type) {
		// Any type other than 0 uses the three-seat row, where player 2 sits at (843,431). A
		// playerId past the row, such as 3 with type 1, throws ArrayIndexOutOfBoundsException.
		return(SEATS[type == 0 ? 0 : 1][playerId]);
	}

	public void actionRemove(Object sender) {
		// Passing true also stops the actions and schedules of the removed nodes.
		removeFromParentAndCleanup(true);
	}
}
