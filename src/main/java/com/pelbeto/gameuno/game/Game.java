/*
 * Runs the rules of the card game. It keeps the draw pile, the hands, the top card and the turn
 * order, and turns each move into Event objects queued on a shared Vector for another thread to
 * consume. Cards are ints: coloured cards are 100 times the colour (1-4) plus a face of 10 to 22,
 * and the wild cards 1 and 2 gain a colour through setColor. A background thread started by
 * startGame plays every seat except mPlayerId whenever the queue is empty. Turn movement follows
 * step, which is +1 or -1.
 */
package com.pelbeto.gameuno.game;

import com.pelbeto.gameuno.R;
import com.pelbeto.gameuno.SoundManager;

import java.util.Random;
import java.util.Vector;

public class Game implements Runnable {
	public static final int CARD_NUM_TYPE = 13;
	public static final int TYPE_CARDS = 4;
	public static final int INIT_CARD_NUM = 6;

	public int mCurrentPlayer;
	/**
	 * The draw pile; getCard rebuilds it as the full 112-card set when it runs out.
	 */
	private Vector<Integer> mCards = new Vector<Integer>();
	public int mCurrentCard = -1;
	/**
	 * getEvents hands out this same Vector object, not a copy.
	 */
	private Vector<Event> mEvents = new Vector<Event>();
	private int mPlayerId = -1;

	public Vector<Player> mPlayers = new Vector<Player>();

	private Thread mThread = new Thread(this);
	public int step = 1;
	private volatile boolean loop = false;
	/**
	 * The game starts paused, so run waits until startGame clears this flag.
	 */
	private volatile boolean pause = true;

	public Game() {
		initCards();
	}

	public void setRandom() {
		Random rnd = new Random();
		mCurrentPlayer = rnd.nextInt(mPlayers.size());
	}

	// 플레이어가 카드를 내려놨을때 이벤트
	private void addEventThrow() {
		// Dispatches on the face only, so colour does not matter. 1 and 2 are the wild values, 20
		// to 22 are the last three faces of each colour, and 10 to 19 fall to the default.
		switch ((mCurrentCard) % 100) {
		case 1:// draw4
			// The drawn cards go to the next seat. The index moves forward and back so that
			// GET_CARD names the receiver while mCurrentPlayer ends unchanged; COLOR is then
			// queued for the thrower.
			nextPlayer();
			Player player = mPlayers.get(mCurrentPlayer);
			int[] card = new int[4];
			for (int i = 0; i < card.length; i++) {
				card[i] = getCard();
				player.addCard(card[i]);
			}
			mEvents.add(Event.event(Event.DRAW4, -1, null));
			mEvents.add(Event.event(Event.GET_CARD, mCurrentPlayer, card));
			prevPlayer();
			mEvents.add(Event.event(Event.COLOR, mCurrentPlayer, null));
			mEvents.add(Event.event(Event.SKIP_SPECIAL, -1, null));
			break;
		case 2:// color
			mEvents.add(Event.event(Event.COLOR, mCurrentPlayer, null));
			mEvents.add(Event.event(Event.NEXT_PLAYER, -1, null));
			break;
		case 20:// draw2
			nextPlayer();
			player = mPlayers.get(mCurrentPlayer);
			card = new int[2];
			for (int i = 0; i < card.length; i++) {
				card[i] = getCard();
				player.addCard(card[i]);
			}
			mEvents.add(Event.event(Event.DRAW2, -1, null));
			mEvents.add(Event.event(Event.GET_CARD, mCurrentPlayer, card));
			prevPlayer();
			mEvents.add(Event.event(Event.SKIP_SPECIAL, -1, null));
			break;
		case 21:// reverse
			mEvents.add(Event.event(Event.REVERSE, -1, null));
			mEvents.add(Event.event(Event.NEXT_PLAYER, -1, null));
			break;
		case 22:// skip
			mEvents.add(Event.event(Event.SKIP_ORIGINAL, -1, null));
			break;
		default:
			mEvents.add(Event.event(Event.NEXT_PLAYER, -1, null));
			break;
		}
	}

	/**
	 * Queues NEXT_PLAYER only when the current hand has nothing playable on the top card;
	 * otherwise it queues nothing.
	 */
	public void check() {
		int value[] = mPlayers.get(mCurrentPlayer).prepairThrow(mCurrentCard);
		if (value == null) {
			mEvents.add(Event.event(Event.NEXT_PLAYER, -1, null));
		}
	}

	public void checkThrow() {
		mEvents.add(Event.event(Event.CHECK, mCurrentPlayer, null));
	}
	
	/**
	 * A current hand of exactly one card queues FORGET_UNO for that seat.
	 */
	public void checkUno() {
		if(mPlayers.get(mCurrentPlayer).getCardCount()==1) {
			mEvents.add(Event.event(Event.FORGET_UNO, mCurrentPlayer, null));
		}
	}

	public Player createPlayer(boolean isPlayer) {
		// The new player's index is the count before adding, so ids run 0, 1, 2 in creation order.
		Player player = new Player(this, getPlayerCount(), isPlayer);
		mPlayers.add(player);
		return(player);
	}

	/**
	 * Clears every hand and deals six fresh cards to each seat, then queues one GET_CARD per seat
	 * starting at mCurrentPlayer. The loop stops before the last advance: with four seats starting
	 * at seat 1, the events go to 1, 2, 3, 0 and mCurrentPlayer ends at 0. The opening card then
	 * goes through addEventThrow like a thrown card.
	 */
	public void dealCard() {
		step = 1;
		int[][] cards = new int[this.getPlayerCount()][];

		for (int i = 0; i < this.getPlayerCount(); i++) {
			cards[i] = new int[Game.INIT_CARD_NUM];
			Player player = mPlayers.get(i);
			player.clear();
			for (int j = 0; j < Game.INIT_CARD_NUM; j++) {
				cards[i][j] = this.getCard();
				player.addCard(cards[i][j]);
			}
		}

		for (int i = 0; i < this.getPlayerCount(); i++) {
			mEvents.add(Event.event(Event.GET_CARD, mCurrentPlayer, cards[mCurrentPlayer]));
			if (i == this.getPlayerCount() - 1) {
				break;
			}
			nextPlayer();
		}

		mEvents.add(Event.event(Event.FIRST_CARD, -1, new int[] { firstCard() }));
		addEventThrow();
	}

	private int firstCard() {
		step = 1;
		mCurrentCard = getFirstCard();
		return(mCurrentCard);
	}

	public void forgetUno(int playerId) {
		Player player = mPlayers.get(playerId);
		int[] card = new int[2];
		for (int i = 0; i < card.length; i++) {
			card[i] = getCard();
			player.addCard(card[i]);
		}
		mEvents.add(Event.event(Event.GET_CARD, playerId, card));
	}

	private int getCard() {
		Random rnd = new Random();

		// Picks a random remaining card and removes it. An empty pile is first refilled with all
		// 112 cards.
		if (mCards.size() == 0) {
			initCards();
		}

		int order = rnd.nextInt(mCards.size());
		int rtnValue = mCards.get(order);
		mCards.remove(order);
		return(rtnValue);
	}

	public Player getCurrentPlayer() {
		return(mPlayers.get(mCurrentPlayer));
	}

	public Vector<Event> getEvents() {
		return(mEvents);
	}

	public int getFirstCard() {
		Random rnd = new Random();

		int order;
		int rtnValue;
		while (true) {
			order = rnd.nextInt(mCards.size());
			rtnValue = mCards.get(order);

			// Only faces 10 to 19 are accepted, so the opening card triggers none of the special
			// cases in addEventThrow. Rejected draws stay in the pile.
			if ((rtnValue % 100) >= 10 && (rtnValue % 100) < 20) {
				break;
			}
		}
		mCards.remove(order);
		return(rtnValue);
	}

	public Player getPlayer(int playerId) {
		return(mPlayers.get(playerId));
	}

	public int getPlayerCount() {
		return(mPlayers.size());
	}

	public void getUnoCard() {
		Player player = mPlayers.get(mCurrentPlayer);
		int cardId = getCard();
		player.addCard(cardId);
		mEvents.add(Event.event(Event.GET_CARD, mCurrentPlayer, new int[] { cardId }));
	}

	/**
	 * Colours i = 0..3 become hundreds 1..4, and j = 0..12 become faces 10..22, two of each. That
	 * gives 104 cards from 110 to 422, plus four each of 1 and 2, for 112 in all.
	 */
	private void initCards() {
		mCards.clear();
		for (int i = 0; i < TYPE_CARDS; i++) {
			for (int j = 0; j < CARD_NUM_TYPE; j++) {
				mCards.add(100 * (i + 1) + j + 10);
				mCards.add(100 * (i + 1) + j + 10);
			}
		}
		// 특수 카드
		// draw4
		for (int i = 0; i < 4; i++) {
			mCards.add(1);
		}
		// color
		for (int i = 0; i < 4; i++) {
			mCards.add(2);
		}
	}

	public void nextPlayer() {
		// Wraps in either direction: with three seats, 2 + 1 becomes 0 and 0 - 1 becomes 2.
		mCurrentPlayer += step;
		if (mCurrentPlayer >= getPlayerCount()) {
			mCurrentPlayer = 0;
		} else if (mCurrentPlayer < 0) {
			mCurrentPlayer = getPlayerCount() - 1;
		}
	}

	/**
	 * Chooses the last playable index in the hand. The top card is read before show removes that
	 * index. A hand of two before the throw leaves one card, which queues UNO and plays its sound.
	 * Returns the hand index thrown, or -1 when nothing fits.
	 */
	public int play() {
		Player player = mPlayers.get(mCurrentPlayer);
		int value[] = player.prepairThrow(mCurrentCard);
		if (value == null) {
			return(-1);
		}
		mCurrentCard = player.card(value[value.length - 1]);

		if (player.getCardCount() == 2) {
			setUno();
			SoundManager.sharedSoundManager().playEffect(R.raw.uno);
		}
		player.show(value[value.length - 1]);

		return(value[value.length - 1]);
	}

	public void playGet() {
		int result = play();
		if (result != -1) {
			throwCard(mCurrentPlayer, result);
		} else {
			mEvents.add(Event.event(Event.NEXT_PLAYER, -1, null));
		}
	}

	/**
	 * card is a hand index, matched against the playable indices from prepairThrow. An unplayable
	 * index, or a hand with no play, returns -1 and leaves the hand and the top card unchanged.
	 */
	public int playPlayer(int card) {
		Player player = mPlayers.get(mCurrentPlayer);
		int value[] = player.prepairThrow(mCurrentCard);
		if (value != null) {
			int i;
			for (i = 0; i < value.length; i++) {
				if (card == value[i]) {
					mCurrentCard = player.card(card);
					player.show(card);
					break;
				}
			}
			if (i == value.length) {
				card = -1;
			}
		} else {
			card = -1;
		}
		return(card);
	}

	public boolean possibleUno() {
		// Looks at two seats: the mPlayerId hand must hold two cards, and the seat to move must
		// have a playable card.
		if (mPlayers.get(mPlayerId).getCardCount() == 2 && mPlayers.get(mCurrentPlayer).prepairThrow(mCurrentCard) != null) {
			return(true);
		}
		return(false);
	}

	public void prevPlayer() {
		mCurrentPlayer -= step;
		if (mCurrentPlayer >= getPlayerCount()) {
			mCurrentPlayer = 0;
		} else if (mCurrentPlayer < 0) {
			mCurrentPlayer = getPlayerCount() - 1;
		}
	}

	public void reverse() {
		step *= (-1);
	}

	/**
	 * Acts only when the event queue is empty and the turn belongs to someone other than
	 * mPlayerId. A hand with nothing playable draws one card and queues PLAY_GET. Each wait
	 * sleeps 10 ms a pass, so a paused game or one waiting for its events leaves the core free.
	 */
	public void run() {
		while (loop) {
			// loop is only checked outside this wait. After stopGame the thread therefore stays
			// here and stays alive, and a later startGame resumes it by clearing pause.
			while (pause) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
			if (mEvents.size() == 0) {
				if (mCurrentPlayer != mPlayerId) {

					int result = play();
					if (result == -1) {
						getUnoCard();
						mEvents.add(Event.event(Event.PLAY_GET, -1, null));
					} else {
						throwCard(mCurrentPlayer, result);
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	public void setColor(int color) {
		// Adds the colour to the wild value's hundreds. Choosing colour 2 on card 1 gives 301,
		// which prepairThrow then matches against cards 310 to 322.
		mCurrentCard += (color + 1) * 100;
	}

	public void setPlayerId(int playerId) {
		mPlayerId = playerId;
	}

	public void setUno() {
		mEvents.add(Event.event(Event.UNO, mCurrentPlayer, null));
	}

	/**
	 * Starts the thread only while loop is false, a new one if stopGame let the last one end.
	 * Otherwise this only unpauses.
	 */
	public void startGame() {
		if (!loop) {
			loop = true;
			if (!mThread.isAlive()) {
				mThread = new Thread(this);
				mThread.start();
			}
		}
		pause = false;
	}

	public void stopGame() {
		pause = true;
		loop = false;
	}

	public void pause() {
		pause = true;
	}

	public void throwCard(int playerId, int card) {
		// THROW_CARD is queued ahead of the effect events that addEventThrow adds.
		mEvents.add(Event.event(Event.THROW_CARD, playerId, new int[] { card }));
		this.addEventThrow();
		// GAME_OVER is queued after the card's own effect events.
		if (mPlayers.get(playerId).getCardCount() == 0) {
			mEvents.add(Event.event(Event.GAME_OVER, playerId, null));
		}
	}
}
