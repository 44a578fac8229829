/*
 * Describes one step queued by Game for the display side to act on. Each event holds a type code
 * from the constants below, the player index it concerns (-1 where no player applies) and an
 * optional array of cards. Only the state can change after creation.
 */
package com.pelbeto.gameuno.game;

public class Event {
	public static final int GET_CARD = 1;
	public static final int FIRST_CARD = 2;
	public static final int THROW_CARD = 3;
	public static final int NEXT_PLAYER = 4;
	public static final int PLAY_GET = 5;
	public static final int REVERSE = 6;
	public static final int SKIP_ORIGINAL = 7;
	public static final int COLOR = 8;
	public static final int SKIP_SPECIAL = 9;
	public static final int DRAW2 = 10;
	public static final int DRAW4 = 11;
	public static final int GAME_OVER = 12;
	public static final int CHECK = 13;
	public static final int UNO = 14;
	public static final int FORGET_UNO = 15;

	private int mEvent = 0;
	private int mPlayer = 0;
	private int mState = 0;
	/**
	 * Kept by reference as passed in; null for events that carry no cards.
	 */
	private int[] mCards = null;

	private Event(int event, int player, int[] cards) {
		super();
		this.mEvent = event;
		// Every event starts in state 2.
		this.mState = 2;
		this.mPlayer = player;
		this.mCards = cards;
	}

	public static Event event(int event, int player, int[] cards) {
		return(new Event(event, player, cards));
	}

	public int getEvent() {
		return(mEvent);
	}

	public int getPlayer() {
		return(mPlayer);
	}

	public int[] getCards() {
		return(mCards);
	}

	public int getState() {
		return(mState);
	}

	/**
	 * Returns the value it has just stored.
	 */
	public int setState(int state) {
		mState = state;
		return(state);
	}
}
