/*
 * A card sprite built showing the cached back frame; frontAction gives an action that later
 * switches it to the frame named by its value. The value never changes, and the isNew flag stays
 * true until a caller marks the card old.
 */
package com.pelbeto.gameuno.node;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

/**
 * A card of the given value (see Game), face down until frontAction has run. The frames come from
 * card.plist: "back.png" and one per value, e.g. "115.png".
 */
public class Card extends CCSprite {
	private final int value;
	private boolean isNew = true;

	public Card(int value) {
		// The back frame is looked up in the shared cache, so card.plist must already be loaded
		// there before any Card is built.
		super(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("back.png"));
		this.value = value;
	}

	public int getValue() {
		return(value);
	}

	/**
	 * True until setOld, so the draw sound plays once per card.
	 */
	public boolean getNew() {
		return(isNew);
	}

	public void setOld() {
		isNew = false;
	}

	/**
	 * Turns the card face up halfway through a move of 0.5s.
	 */
	public CCFiniteTimeAction frontAction() {
		// The call waits 0.25s, so the face appears only once a running sequence has advanced that
		// far. CCCallFuncN finds actionFront by name, so renaming it breaks the flip.
		return CCSequence.actions(CCDelayTime.action(0.25f), CCCallFuncN.action(this, "actionFront"));
	}

	/**
	 * This method is public with an Object parameter because it is called by name. The sender is
	 * not used.
	 */
	public void actionFront(Object sender) {
		setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(value + ".png"));
	}
}
