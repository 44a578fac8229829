/*
 * Drives the real activity through Table's helpers. A test starts the activity, reaches a game
 * from the menu with deal, swaps the dealt cards with give before the deal's events play, waits
 * with until or yourTurn, then taps like a player. The game's thread is stopped after every test,
 * and looping tests call stop at the end of each pass so the next activity begins without it.
 */
package com.pelbeto.gameuno.scene;

import static com.pelbeto.gameuno.scene.Table.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import com.pelbeto.gameuno.R;
import com.pelbeto.gameuno.SoundManager;
import com.pelbeto.gameuno.Uno;
import com.pelbeto.gameuno.game.Game;
import com.pelbeto.gameuno.game.Player;
import com.pelbeto.gameuno.node.Card;
import com.pelbeto.gameuno.scene.game.ColorHintLayer;
import com.pelbeto.gameuno.scene.game.ColorLayer;
import com.pelbeto.gameuno.scene.game.PlayerCard;
import com.pelbeto.gameuno.scene.game.UnoHintLayer;
import com.pelbeto.gameuno.scene.game.UnoLayer;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.security.Permission;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor3B;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** Each job as a player runs it, from the Uno activity at 960x640. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land")
public class JobsTest {
	/**
	 * Against a 115 pile only 114 and 116 play here, by colour 1. So each opponent's last playable
	 * card is 116, and three opponents in turn leave 116 on the pile.
	 */
	private static final int[] RED = { 210, 211, 212, 213, 114, 116 };

	@After
	public void stopGame() {
		stop();
	}

	/** A 4-seat game on a pile of 115, your hand given where yours has cards, each opponent's RED. */
	private static Game redTable(int first, int... yours) {
		start();
		// deal sets the pile to 115 and hands the first turn to seat first.
		Game game = deal(4, first, 115);
		// With no values, your dealt hand stays as dealt.
		if (yours.length > 0) {
			give(0, yours);
		}
		for (int p = 1; p < 4; p++) {
			give(p, RED);
		}
		return game;
	}

	@Test
	public void startShowsTheMenuAndRequestsAnAd() {
		start();
		idle(100);
		// The running scene's first child is the layer that MenuScene.scene added.
		MenuScene menu = (MenuScene) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		assertEquals(2, find(menu, CCMenu.class).getChildren().size());
		assertNotNull(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("back.png"));
		// interstitialAd is read by reflection, so renaming that field in the activity breaks this
		// test.
		assertNotNull(field(uno, "interstitialAd"));
	}

	@Test
	public void theMenuDealsFourAndThreePlayerGames() {
		for (int players = 4; players >= 3; players--) {
			start();
			tap(480, players == 4 ? 330 : 200);
			Game game = game();
			// Setting the last seat as current lets the queued turn change land on seat 0, as
			// arrange does.
			game.mCurrentPlayer = players - 1;
			yourTurn();
			assertEquals(players, game.getPlayerCount());
			for (int p = 0; p < players; p++) {
				assertEquals(6, game.getPlayer(p).getCardCount());
				assertEquals(6, hand(p).size());
			}
			// Your cards show their face frame, while an opponent's card still shows the back.
			assertTrue(hand(0).getCard(0).isFrameDisplayed(frame(hand(0).getCard(0).getValue())));
			assertTrue(hand(1).getCard(0).isFrameDisplayed(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("back.png")));
			// This relies on the pile card being the first Card in the scene tree, ahead of the
			// cards in the hands.
			Card pile = find(scene(), Card.class);
			assertEquals(game.mCurrentCard, pile.getValue());
			assertTrue(pile.getValue() % 100 >= 10 && pile.getValue() % 100 < 20);
			assertTrue(pile.isFrameDisplayed(frame(pile.getValue())));
			stop();
		}
	}

	@Test
	public void aCardRisesOnTheFirstTapAndPlaysOnTheSecondUnlessItDoesNotMatch() {
		start();
		Game game = deal(4, 0, 115);
		give(0, 110, 213, 215, 310, 320, 412);
		yourTurn();
		// Index 3 is 310, which matches neither colour 1 nor face 15, so both taps leave the hand
		// and the pile alone.
		play(3);
		assertEquals(6, hand(0).size());
		assertEquals(115, game.mCurrentCard);
		tapCard(2);
		// A raised card sits at y 130, and the others stay at 100.
		assertEquals(130, hand(0).getCard(2).getPosition().y, 0);
		tapCard(2);
		assertEquals(215, game.mCurrentCard);
		// The pile changes at once, but the node leaves the hand only after its move, hence the
		// wait.
		until(() -> hand(0).size() == 5);
	}

	@Test
	public void drawGivesOneCardAndPassesTheTurnWhenNothingPlays() {
		start();
		Game game = deal(4, 0, 115);
		// None of these matches 115 by colour or face, so drawing is the only move.
		give(0, 210, 211, 212, 213, 214, 216);
		yourTurn();
		CCMenuItem draw = (CCMenuItem) field(scene(), "mItemDraw");
		assertTrue(draw.isEnabled());
		// 160,160 is the draw button. give then makes the drawn card 217, which also does not
		// play, so the turn passes.
		tap(160, 160);
		give(0, 217);
		until(() -> game.mCurrentPlayer != 0);
		assertEquals(7, hand(0).size());
		assertFalse(draw.isEnabled());
	}

	@Test
	public void opponentsPlayTheirLastPlayableCardAndTheTurnComesBack() throws InterruptedException {
		// Seat 1 starts. The opponents play 116 in turn, so each holds 5 and the pile is 116 when
		// your turn comes.
		Game game = redTable(1, 110, 111, 112, 113, 117, 118);
		yourTurn();
		for (int p = 1; p < 4; p++) {
			assertEquals(5, hand(p).size());
		}
		assertEquals(116, game.mCurrentCard);
		// while it waits for you, the game's thread leaves the core free
		Thread thread = (Thread) field(game, "mThread");
		ThreadMXBean cpu = ManagementFactory.getThreadMXBean();
		long used = cpu.getThreadCpuTime(thread.getId());
		Thread.sleep(500);
		// The limit is 0.1s of CPU time (100_000_000 ns) over a 500ms sleep; a thread that
		// busy-waited would use nearly all of it.
		assertTrue(cpu.getThreadCpuTime(thread.getId()) - used < 100_000_000L);
		// a stopped game starts again and the opponents play on
		game.stopGame();
		Thread.sleep(100);
		game.startGame();
		// You play 110. Seat 1 then holds 210 to 213 and 114, and its last playable card on 110 is
		// 114.
		play(0);
		until(() -> hand(1).size() == 4);
		assertEquals(114, game.mCurrentCard);
	}

	@Test
	public void yourWildOpensTheColoursAndATapColoursIt() {
		start();
		Game game = deal(4, 0, 115);
		// Card 2 sorts first, so play(0) throws the wild.
		give(0, 2, 210, 211, 212, 213, 214);
		yourTurn();
		play(0);
		ColorLayer colors = find(scene(), ColorLayer.class);
		until(colors::getVisible);
		// 540 is button index 2, so the pile becomes 302: the wild's face 2 with colour 3.
		tap(540, 320);
		assertFalse(colors.getVisible());
		assertEquals(302, game.mCurrentCard);
	}

	@Test
	public void anOpponentsWildTakesTheColourItHoldsMost() {
		start();
		Game game = deal(4, 1, 118);
		// On 118 none of seat 1's other cards plays, so it throws the wild. It holds three
		// colour-3 cards, so it picks colour 3 and the pile becomes 302.
		give(1, 310, 311, 312, 410, 415, 2);
		until(() -> find(scene(), ColorHintLayer.class) != null);
		assertEquals(302, game.mCurrentCard);
	}

	@Test
	public void skipReverseDrawTwoAndDrawFour() {
		// your card, then the hands of seats 1..3 when the turn is back, then whether it reversed
		int[][] cases = { { 122, 6, 5, 5, 0 }, { 121, 5, 5, 5, 1 }, { 120, 8, 5, 5, 0 }, { 1, 10, 5, 5, 0 } };
		for (int[] c : cases) {
			// Your card sorts before 210, so play(0) throws it. For example, with 120, seat 1 ends
			// at 8, six plus two, having not played.
			Game game = redTable(0, c[0], 210, 211, 212, 213, 214);
			yourTurn();
			play(0);
			if (c[0] == 1) {
				// The draw four is a wild too, so its colour must be picked; 300 is button 0.
				until(find(scene(), ColorLayer.class)::getVisible);
				tap(300, 320);
			}
			yourTurn();
			for (int p = 1; p < 4; p++) {
				assertEquals(c[p], game.getPlayer(p).getCardCount());
			}
			// spRotate's flipX shows the direction of play, and only the reverse, 121, flips it.
			assertEquals(c[4] == 1, ((CCSprite) field(scene(), "spRotate")).getFlipX());
			stop();
		}
	}

	@Test
	public void unoCalledInTimeOrForgottenAndAnOpponentsUno() {
		for (boolean call : new boolean[] { true, false }) {
			// Two cards in hand, so playing one leaves one, and the UNO button is active before
			// the play.
			redTable(0, 110, 111);
			yourTurn();
			CCMenuItem uno = (CCMenuItem) field(scene(), "mItemUno");
			assertTrue(uno.isEnabled());
			if (call) {
				// 800,160 is the UNO button, and calling disables it.
				tap(800, 160);
				assertFalse(uno.isEnabled());
			}
			play(1);
			Class<? extends CCNode> sign = call ? UnoHintLayer.class : UnoLayer.class;
			until(() -> find(scene(), sign) != null && find(find(scene(), sign), CCSprite.class).getOpacity() == 255);
			yourTurn();
			// Forgetting costs two cards, so one left plus two gives 3.
			assertEquals(call ? 1 : 3, hand(0).size());
			stop();
		}
		start();
		deal(4, 1, 115);
		// Seat 1 plays one of its two cards on 115 and is left with one, so its UNO sign shows.
		give(1, 110, 111);
		until(() -> find(scene(), UnoHintLayer.class) != null);
	}

	/**
	 * Your hand becomes a single 110, seats 1 onward get the given hands, and your score is set;
	 * then the 110 is played, so the round ends at once. Seats without a given hand keep their
	 * dealt cards.
	 */
	private GameScene.FinishLevel win(int players, int score, int[]... hands) {
		start();
		deal(players, 0, 115);
		give(0, 110);
		for (int p = 0; p < hands.length; p++) {
			give(p + 1, hands[p]);
		}
		scene().mScore[0] = score;
		yourTurn();
		play(0);
		until(() -> find(scene(), GameScene.FinishLevel.class) != null);
		return find(scene(), GameScene.FinishLevel.class);
	}

	@Test
	public void aRoundEndsWithScoresThenContinueNewAndMenu() {
		int[] mixed = { 2, 1, 115, 122, 210, 211 };
		int[] plain = { 110, 111, 112, 113, 114, 116 };
		Object ad = field(start(), "interstitialAd");
		GameScene.FinishLevel finish = win(4, 0, mixed, plain, plain);
		// 50 for the wild colour, 40 for the draw four, 5 + 30 + 0 + 1, then 16 from each other seat
		assertEquals(158, scene().mScore[0]);
		CCLabel winner = find(finish, CCLabel.class);
		assertEquals("158", winner.getString());
		assertSame(ccColor3B.ccRED, winner.getColor());
		// Below 500 the finish offers three buttons; with a score of 500, as checked below, it
		// offers two.
		assertEquals(3, find(finish, CCMenu.class).getChildren().size());
		// Waits until the activity holds a different interstitialAd object from the one it had at
		// start.
		until(() -> field(uno, "interstitialAd") != ad);
		Game game = game();
		// 480,170 is Continue. The same scene deals again, so arrange sets seat 1 to start on 115,
		// and the score carries over.
		tap(480, 170);
		arrange(1, 115);
		assertNull(find(scene(), GameScene.FinishLevel.class));
		until(() -> game.getPlayer(1).getCardCount() != 6);
		assertEquals(158, scene().mScore[0]);
		stop();

		assertEquals(2, find(win(3, 500), CCMenu.class).getChildren().size());
		GameScene old = scene();
		// 240,170 is New: a fresh GameScene with the same 3 seats and the score back to 0.
		tap(240, 170);
		assertNotSame(old, scene());
		assertEquals(3, game().getPlayerCount());
		assertEquals(0, scene().mScore[0]);
		stop();

		win(3, 0);
		// 720,170 returns to the menu.
		tap(720, 170);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof MenuScene);
	}

	@Test
	public void soundAndEffectTogglesAreSavedAndReadAtTheNextStart() {
		// The shadow of the engine's SoundPool, read from its pool field, records each resource
		// played.
		ShadowSoundPool pool = shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "pool"));
		start();
		deal(4, 0, 115);
		give(0, 110, 111, 210, 211, 212, 213);
		yourTurn();
		// 825,604 turns the effect off and 915,604 turns the sound off; both are saved under
		// Setting.
		tap(825, 604);
		tap(915, 604);
		SharedPreferences prefs = uno.getSharedPreferences("Setting", 0);
		assertFalse(prefs.getBoolean("effect", true));
		assertFalse(prefs.getBoolean("sound", true));
		pool.clearPlayed();
		play(1);
		idle(1000);
		// With effects off the throw sound never plays.
		assertFalse(pool.wasResourcePlayed(R.raw.throw_card));
		stop();

		// a new process starts at full volume
		SoundEngine.sharedEngine().setSoundVolume(1f);
		start();
		deal(4, 0, 115);
		List<ShadowSoundPool.Playback> music = pool.getResourcePlaybacks(R.raw.game_bgm);
		// The saved sound setting starts the music at volume 0.
		assertEquals(0f, music.get(music.size() - 1).leftVolume, 0);
		// The fourth menu item shows the effect-off state read back from the prefs.
		assertTrue(find(scene(), CCMenu.class).getChildren().get(3).toString().contains("btnEffectOff"));
		give(0, 110, 111, 210, 211, 212, 213);
		yourTurn();
		// Turning effects on again lets the throw sound play.
		tap(825, 604);
		play(1);
		until(() -> pool.wasResourcePlayed(R.raw.throw_card));
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land")
	public void aWindowOfAnotherSizeStillMapsATapOntoTheCard() {
		start();
		deal(4, 0, 115);
		yourTurn();
		// Table.tap scales canvas points to the 1280x720 window, so the same canvas point still
		// lands on card 3.
		tapCard(3);
		for (int j = 0; j < 6; j++) {
			assertEquals(j == 3 ? 130 : 100, hand(0).getCard(j).getPosition().y, 0);
		}
	}

	@Test
	public void quitReleasesTheSoundsAndEndsTheProcess() {
		ActivityController<Uno> activity = Robolectric.buildActivity(Uno.class).setup();
		SecurityManager none = System.getSecurityManager();
		// checkExit turns System.exit into an exception carrying its status, so the test JVM keeps
		// running. checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.destroy();
			fail("the process goes on");
		} catch (SecurityException e) {
			// Destroying the activity exits with status 1.
			assertEquals("exit 1", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
		// The sound manager is already null after the exit is thrown, so the sounds are released
		// before it.
		assertNull(SoundManager.sharedSoundManager());
	}

	@Test
	public void yourCardsKeepTheOrderOfYourHandOthersTheOrderDrawn() {
		// The activity is started so that the card frames are cached, since Card's constructor
		// reads back.png.
		start();
		Player player = new Player(null, 0, true);
		PlayerCard yours = new PlayerCard(null, true);
		PlayerCard theirs = new PlayerCard(null, false);
		// Duplicates (311, 115) and the wilds 1 and 2 check that the local PlayerCard puts each
		// card where Player does, while the other keeps draw order.
		int[] drawn = { 311, 2, 115, 311, 1, 422, 115 };
		for (int v : drawn) {
			player.addCard(v);
			yours.addCard(new Card(v));
			theirs.addCard(new Card(v));
		}
		for (int i = 0; i < drawn.length; i++) {
			assertEquals(player.card(i), yours.getCard(i).getValue());
			assertEquals(drawn[i], theirs.getCard(i).getValue());
		}
	}

	private static org.cocos2d.nodes.CCSpriteFrame frame(int value) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(value + ".png");
	}
}
