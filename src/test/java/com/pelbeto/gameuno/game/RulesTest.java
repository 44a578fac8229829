/*
 * Tests Game and Player with no scene. game(n) makes n players, with only seat 0 local, and
 * events() flattens the queue into a string so a whole sequence can be compared at once. The tests
 * set mCurrentPlayer and mCurrentCard directly, call one step, then read the queue.
 */
package com.pelbeto.gameuno.game;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules under the jobs: what plays, whose turn is next, and the events each step queues. */
public class RulesTest {
	private static Game game(int players) {
		Game game = new Game();
		for (int i = 0; i < players; i++) {
			game.createPlayer(i == 0);
		}
		return game;
	}

	/** event/player, with xN for the cards a GET_CARD brings. */
	private static String events(Game game) {
		StringBuilder b = new StringBuilder();
		for (Event e : game.getEvents()) {
			b.append(e.getEvent()).append('/').append(e.getPlayer());
			// A six-card GET_CARD for player 1 prints 1/1x6. Other events print only event/player,
			// and events with no player print -1.
			b.append(e.getEvent() == Event.GET_CARD ? "x" + e.getCards().length : "").append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void aCardPlaysOnItsFaceItsColourOrAsAWild() {
		Player player = new Player(null, 0, false);
		for (int card : new int[] { 115, 210, 2, 1, 322, 415 }) {
			player.addCard(card);
		}
		// The indexes follow the order added: 115, 210, 2, 1, 322, 415. Against 215, card 115 and
		// card 415 play by face 15, card 210 plays by colour 2, and the wilds 2 and 1 also play.
		// Only 322, at index 4, stays out.
		assertArrayEquals(new int[] { 0, 1, 2, 3, 5 }, player.prepairThrow(215));
		// a wild given colour 3 (green)
		assertArrayEquals(new int[] { 2, 3, 4 }, player.prepairThrow(302));
		player.clear();
		player.addCard(110);
		// A lone 110 matches neither face 15 nor colour 2. No match gives null, not an empty
		// array.
		assertNull(player.prepairThrow(215));
	}

	@Test
	public void turnsWrapAroundInBothDirections() {
		Game game = game(3);
		game.mCurrentPlayer = 2;
		// With 3 seats, next from 2 wraps to 0 and previous from 0 wraps to 2. After reverse the
		// two swap, so next from 0 gives 2.
		game.nextPlayer();
		assertEquals(0, game.mCurrentPlayer);
		game.prevPlayer();
		assertEquals(2, game.mCurrentPlayer);
		game.reverse();
		game.nextPlayer();
		assertEquals(1, game.mCurrentPlayer);
		game.mCurrentPlayer = 0;
		game.nextPlayer();
		assertEquals(2, game.mCurrentPlayer);
		game.prevPlayer();
		assertEquals(0, game.mCurrentPlayer);
	}

	@Test
	public void aDealGivesSixEachInTurnThenAPlainFirstCard() {
		Game game = game(3);
		game.mCurrentPlayer = 1;
		game.dealCard();
		// Dealing starts at the current seat 1 and goes 1, 2, 0, six cards each. Two events with
		// no player follow.
		assertEquals("1/1x6 1/2x6 1/0x6 2/-1 4/-1", events(game));
		for (int p = 0; p < 3; p++) {
			assertEquals(6, game.getPlayer(p).getCardCount());
		}
		assertTrue(game.mCurrentCard % 100 >= 10 && game.mCurrentCard % 100 < 20);
		// the queued NEXT_PLAYER turns from the last hand dealt back to the first
		assertEquals(0, game.mCurrentPlayer);
	}

	@Test
	public void eachThrownCardQueuesItsEffectAndTheLastEndsTheRound() {
		// card thrown by seat 0 of 3 -> THROW_CARD, then its effect; the next seat draws its cards
		String[][] cases = { { "115", "3/0 4/-1" }, { "121", "3/0 6/-1 4/-1" }, { "122", "3/0 7/-1" },
				{ "120", "3/0 10/-1 1/1x2 9/-1" }, { "1", "3/0 11/-1 1/1x4 8/0 9/-1" }, { "2", "3/0 8/0 4/-1" } };
		// Each case uses a fresh game whose pile card is c[0] and whose seat 0 holds one extra
		// 110. That extra card keeps 12/0 off the end. The last game leaves it out and gets 12/0
		// after the same events as the 120 case.
		for (String[] c : cases) {
			Game game = game(3);
			game.mCurrentCard = Integer.parseInt(c[0]);
			game.getPlayer(0).addCard(110);
			game.throwCard(0, 0);
			assertEquals(c[0], c[1], events(game));
			assertEquals(0, game.mCurrentPlayer);
		}
		Game game = game(3);
		game.mCurrentCard = 120;
		game.throwCard(0, 0);
		assertEquals("3/0 10/-1 1/1x2 9/-1 12/0", events(game));
	}
}
