/*
 * Test helpers over one static activity. start sets uno, deal taps the menu and then calls
 * arrange, give rewrites a pending GET_CARD so a hand holds chosen cards, and until and yourTurn
 * step frames while the game's own thread runs. The game is reached through private fields by
 * reflection (mGame, mPlayerCards, pause), so renaming those breaks the tests. arrange and give
 * only take effect before the deal's queued events have been played.
 */
package com.pelbeto.gameuno.scene;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeto.gameuno.Uno;
import com.pelbeto.gameuno.game.Event;
import com.pelbeto.gameuno.game.Game;
import com.pelbeto.gameuno.game.Player;
import com.pelbeto.gameuno.node.Card;
import com.pelbeto.gameuno.scene.game.PlayerCard;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.robolectric.Robolectric;

/** Plays the Uno activity as a player does: taps on its GL view, frames by idling the main looper. */
final class Table {
	/**
	 * Set by start and read by tap and the prefs checks.
	 */
	static Uno uno;

	static Uno start() {
		return uno = Robolectric.buildActivity(Uno.class).setup().get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Frames until c holds, giving the game's own thread time between them. */
	static void until(BooleanSupplier c) {
		// 600 tries of 50ms frames, about 30s of looper time, before it fails.
		for (int i = 0; i < 600; i++) {
			if (c.getAsBoolean()) {
				return;
			}
			idle(50);
			try {
				// The game's thread runs in real time, so the short sleep lets it catch up between
				// frames.
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** A tap at a point of the 960x640 canvas, turned into window pixels. */
	static void tap(float x, float y) {
		CGSize win = CCDirector.sharedDirector().winSize();
		// The GL view is the first child of the content view's first child.
		View view = ((ViewGroup) ((ViewGroup) uno.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// x is scaled by width/960, and y is scaled and flipped because MotionEvent y grows
			// downward. For example, in a 1280x720 window 480,330 becomes 640, 348.75.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * win.width / 960, win.height - y * win.height / 640, 0));
		}
	}

	/** Taps card j of your hand on its uncovered left edge, then lets it move. */
	static void tapCard(int j) {
		Card card = hand(0).getCard(j);
		// x is 10 units inside the card's box, and y is its centre.
		tap(card.getBoundingBox().origin.x + 10, card.getPosition().y);
		idle(200);
	}

	static void play(int j) {
		tapCard(j);
		tapCard(j);
	}

	/** From the menu to a game of players seats whose first turn is first's, on a pile of pile. */
	static Game deal(int players, int first, int pile) {
		// 330 is the 4-player button and 200 the 3-player one.
		tap(480, players == 4 ? 330 : 200);
		return arrange(first, pile);
	}

	/** Sets the coming round's first turn and first card. */
	static Game arrange(int first, int pile) {
		Game game = game();
		// The current seat is set to the one before first, because the deal's queued turn change
		// moves one seat on. For example, with 4 seats, first 1 gives 0 and first 0 gives 3.
		game.mCurrentPlayer = (first + game.getPlayerCount() - 1) % game.getPlayerCount();
		game.mCurrentCard = pile;
		// The queued FIRST_CARD is rewritten too, so the pile card shown matches mCurrentCard.
		for (Event e : game.getEvents()) {
			if (e.getEvent() == Event.FIRST_CARD) {
				e.getCards()[0] = pile;
			}
		}
		return game;
	}

	/** Gives player values in place of the cards that its coming GET_CARD event brings. */
	static void give(int player, int... values) {
		Vector<Event> events = game().getEvents();
		Player p = game().getPlayer(player);
		// The search runs from the end, so the last GET_CARD for the player is the one changed.
		for (int i = events.size() - 1; i >= 0; i--) {
			Event e = events.get(i);
			if (e.getEvent() == Event.GET_CARD && e.getPlayer() == player) {
				// The dealt cards are taken back out of the Player by value, so each old value
				// must be in its hand.
				for (int old : e.getCards()) {
					int j = 0;
					while (p.card(j) != old) {
						j++;
					}
					p.show(j);
				}
				for (int v : values) {
					p.addCard(v);
				}
				// The event is rebuilt with the new values, so the cards the scene shows match the
				// hand.
				events.set(i, Event.event(Event.GET_CARD, player, values));
				return;
			}
		}
		fail("no cards coming to " + player);
	}

	static void yourTurn() {
		Game game = game();
		// Seat 0 must be current with no events left to play.
		until(() -> game.mCurrentPlayer == 0 && game.getEvents().isEmpty());
	}

	static GameScene scene() {
		return (GameScene) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	static Game game() {
		return (Game) field(scene(), "mGame");
	}

	static PlayerCard hand(int player) {
		return ((PlayerCard[]) field(scene(), "mPlayerCards"))[player];
	}

	/** The first node below node, at any depth, of class type, or null. */
	static <T> T find(CCNode node, Class<T> type) {
		List<CCNode> nodes = new ArrayList<CCNode>();
		node.collect(nodes, false);
		// Index 0 is skipped as node itself.
		for (CCNode n : nodes.subList(1, nodes.size())) {
			if (type.isInstance(n)) {
				return type.cast(n);
			}
		}
		return null;
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not at its superclasses.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Ends the thread of the running game, which otherwise spins on after the test. */
	static void stop() {
		// Only a running GameScene has a game thread to end.
		if (CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof GameScene) {
			Game game = game();
			game.stopGame();
			try {
				// pause is private to Game, so it is cleared through reflection after stopGame.
				Field pause = Game.class.getDeclaredField("pause");
				pause.setAccessible(true);
				pause.set(game, false);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
