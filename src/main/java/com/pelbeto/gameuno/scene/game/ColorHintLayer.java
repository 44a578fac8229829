/*
 * Adds one colour sprite, placed from the seat table that UnoHintLayer keeps for the given player
 * and game type.
 */
package com.pelbeto.gameuno.scene.game;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A swatch of the colour (0..3) that an opponent chose, beside its seat, on the side facing the
 * table's middle.
 */
public class ColorHintLayer extends CCLayer {

	public ColorHintLayer(int player, int color, int type) {
		CGPoint seat = UnoHintLayer.seat(player, type);
		CCSprite spColor = CCSprite.sprite("color/color" + color + ".png");
		// Seats left of x 480 get +100 and the others -100. For example, seat (118,458) puts the
		// swatch at (218,458), and seat (843,431) puts it at (743,431).
		spColor.setPosition(seat.x + (seat.x < 480 ? 100 : -100), seat.y);
		addChild(spColor);
	}
}
