/*
 * Keeps a seat's card nodes in step with the game's hand for that seat. addCard places a node
 * where the hand would put its value, show takes a node out by the game's index, and cardED greys
 * every node except the indexes the game says can be played.
 */
package com.pelbeto.gameuno.scene.game;

import com.pelbeto.gameuno.node.Card;
import com.pelbeto.gameuno.scene.GameScene;

import java.util.Vector;

import org.cocos2d.types.ccColor3B;

/**
 * One seat's Card nodes, indexed like that seat's Player hand, since GameScene passes Game's hand
 * indexes to show.
 */
public class PlayerCard {
	private Vector<Card> cards = new Vector<Card>();
	/**
	 * This chooses sorted insertion for the local hand, or plain append for the others.
	 */
	private boolean isPlayer;

	public PlayerCard(GameScene scene, boolean isPlayer) {
		this.isPlayer = isPlayer;
	}

	/**
	 * The local hand inserts where Player.addCard does, before the first greater value. Other
	 * hands keep draw order.
	 */
	public void addCard(Card card) {
		int i = cards.size();
		if (isPlayer) {
			// The loop stops at the first card with a greater value, so equal values go after
			// those already there. For example, adding 115 to 110, 115, 210 lands at index 2.
			for (i = 0; i < cards.size(); i++) {
				if (card.getValue() < cards.get(i).getValue()) {
					break;
				}
			}
		}
		cards.add(i, card);
	}

	/**
	 * The playable indexes look normal and the others dimmed. null dims them all.
	 */
	public void cardED(int[] playable) {
		// Everything is greyed first, so any card not named in playable stays grey. An index past
		// the end throws.
		for (Card card : cards) {
			card.setColor(ccColor3B.ccGRAY);
		}
		if (playable != null) {
			for (int i : playable) {
				cards.get(i).setColor(ccColor3B.ccWHITE);
			}
		}
	}

	public void empty() {
		cards.clear();
	}

	public Card getCard(int i) {
		return(cards.get(i));
	}

	/**
	 * Removes and returns the card at index i.
	 */
	public Card show(int i) {
		// The later nodes shift down one place, so the caller must pass the index as it stands
		// now.
		return(cards.remove(i));
	}

	public int size() {
		return(cards.size());
	}
}
