/*
 * Holds one seat's hand as a Vector of card ints and answers which positions can be played on a
 * given top card. prepairThrow returns positions, not card values, and card and show take
 * positions too, so a caller reads the value before removing it.
 */
package com.pelbeto.gameuno.game;

import java.util.Vector;

public class Player {
	private Vector<Integer> cards = new Vector<Integer>();
	private boolean isPlayer;

	public Player(Game game, int playerId, boolean isPlayer) {
		this.isPlayer = isPlayer;
	}

	public void addCard(int card) {
		// For the isPlayer seat, each card is inserted before the first larger value, which keeps
		// the hand ascending. For example, adding 120 to [110, 215] gives [110, 120, 215]. Other
		// seats simply append.
		if(isPlayer) {
			if (cards.size() != 0) {
				for (int i = 0; i < cards.size(); i++) {
					if (card < cards.get(i)) {
						cards.add(i, card);
						return;
					}
				}
				cards.add(card);
			} else {
				cards.add(card);
			}
		} else {
			cards.add(card);
		}
	}

	public int card(int i) {
		return(cards.get(i));
	}

	public void clear() {
		cards.clear();
	}

	public int getCardCount() {
		return(cards.size());
	}

	public int[] possiblePlay() {
		Vector<Integer> array = new Vector<Integer>();
		int[] rtnValue = new int[array.size()];
		for (int i = 0; i < array.size(); i++) {
			rtnValue[i] = array.get(i);
		}
		return(rtnValue);
	}

	public int[] prepairThrow(int currentCard) {
		Vector<Integer> rtnValue = new Vector<Integer>();
		for (int i = 0; i < cards.size(); i++) {
			int card = cards.get(i);
			// A card fits if it has the same face, if it has the same colour hundreds once the top
			// card is at least 10, or if it is a wild value below 10. An uncoloured wild on top (1
			// or 2) therefore accepts only wilds.
			if ((card % 100) == (currentCard % 100) || ((card / 100) == (currentCard / 100) && currentCard >= 10) || card < 10) {
				rtnValue.add(i);
			}
		}
		// null, not an empty array, means there is no play.
		if (rtnValue.size() == 0) {
			return(null);
		}
		int[] rtn = new int[rtnValue.size()];
		for (int i = 0; i < rtnValue.size(); i++) {
			rtn[i] = rtnValue.get(i);
		}
		return(rtn);
	}

	public void show(int i) {
		cards.remove(i);
	}
}
