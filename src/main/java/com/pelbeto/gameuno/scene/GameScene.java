/*
 * Runs one round of Uno on a cocos2d layer, drawing and animating what the Game model does. The
 * model queues Event objects. update, scheduled every 0.05 s, looks only at the head event. A
 * state of 2 makes it mark the event as running (1) and call a matching game* handler. That
 * handler animates cards or overlay sprites, and it or a callback at the end of its animation
 * calls clearEvent, which sets the state to 0. The next tick then removes the event and re-enables
 * touch, so events run strictly one after another. Taps on the local hand throw cards through the
 * model, which queues more events, and gameOver scores the round and shows the FinishLevel results
 * layer.
 */
package com.pelbeto.gameuno.scene;

import android.app.Activity;
import android.view.MotionEvent;

import com.zalbetro.nodes.LandscapeScene;
import com.pelbeto.gameuno.R;
import com.pelbeto.gameuno.SoundManager;
import com.pelbeto.gameuno.Uno;
import com.pelbeto.gameuno.game.Event;
import com.pelbeto.gameuno.game.Game;
import com.pelbeto.gameuno.game.Player;
import com.pelbeto.gameuno.node.Card;
import com.pelbeto.gameuno.scene.game.ColorHintLayer;
import com.pelbeto.gameuno.scene.game.ColorLayer;
import com.pelbeto.gameuno.scene.game.PlayerCard;
import com.pelbeto.gameuno.scene.game.UnoHintLayer;
import com.pelbeto.gameuno.scene.game.UnoLayer;

import java.util.Random;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class GameScene extends LandscapeScene{
	/**
	 * Z-order counter for cards on the discard pile. startGame sets it to -1, so the first card
	 * gets 0 and each later throw is reordered one higher, which keeps the newest card on top.
	 */
	private int cardCount;
	
	/**
	 * One hand view per seat, indexed like mGame.mPlayers. Seat PLAYER_POS (0) is the local
	 * player.
	 */
	private PlayerCard[] mPlayerCards;
	
	//常量
	private final int PLAYER_COUNT;
	/**
	 * The local player's seat. The model is told this seat in initGame, and every hit test and
	 * button check uses it.
	 */
	private final int PLAYER_POS = 0;
	private final int GAME_TYPE;
	//计数器
	private int animatedCount = 0;
	//控制触屏
	private int touch1 = -1;
	/**
	 * touch2 holds the index of the hand card under the latest touch, or -1. On release, a
	 * differing touch2 is copied into touch1, so a card is only played when two releases in a row
	 * land on the same card: the first raises it and the second throws it.
	 */
	private int touch2 = -1;
	//控制点数
	public int[] mScore;
	/**
	 * Gates all touch handling. It turns true when update removes a finished event and false when
	 * an event for the local seat starts, so the player cannot tap during their own animations.
	 */
	private boolean touchFlag = false;
	/**
	 * Armed by the Uno button and cleared whenever a local-seat event starts. ccTouchesEnded calls
	 * setUno before the throw when it is set, and checkUno after the throw when it is not.
	 */
	private boolean unoFlag = true;
	//控制位置
	private CGPoint[] posCharacter;
	/**
	 * Screen positions on the 960x640 layout: the deck and draw button, the centre of the discard
	 * pile, and the Uno button.
	 */
	private CGPoint posDeck = CGPoint.make(160, 160);
	private CGPoint posDeckThrow = CGPoint.ccp(480, 280);
	private CGPoint posUno = CGPoint.make(800, 160);
	private CGPoint[]  posCards;
	//控制逻辑
	private Game mGame;
	
	private CCSprite spDraw2 = null;
	private CCSprite spDraw4 = null;
	private CCSprite spReverse = null;
	private CCSprite spRotate = null;
	private CCSprite spSkip = null;
	private CCMenuItem mItemDraw = null;
	private CCMenuItem mItemUno = null;
	private ColorHintLayer colorHint = null;
	private ColorLayer colorLayer = null;
	private UnoHintLayer unoHintlayer = null;
	
	private Uno mActivity = null;
	
	/**
	 * Builds a scene holding a new GameScene. The constructor already deals, so the round starts
	 * as soon as the scene is built.
	 */
	public static CCScene scene(Activity activity, int type)
	{
		CCScene scene = new Scene();
		CCLayer layer = new GameScene(activity, type);
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Type 0 gives four seats and any other type gives three. posCards is indexed by seat, and
	 * posCharacter holds one portrait spot per opponent. The order matters: the position arrays
	 * must exist before init(), and initGame must create the PlayerCard objects before startGame
	 * calls empty() on them.
	 */
	public GameScene(Activity activity, int type){
		super(activity);
		mGame = new Game();
		GAME_TYPE = type;
		if(GAME_TYPE == 0){
			PLAYER_COUNT = 4;
			posCharacter = new CGPoint[PLAYER_COUNT-1];
			posCharacter[0] = CGPoint.make(118, 458);
			posCharacter[1] = CGPoint.make(480, 560);
			posCharacter[2] = CGPoint.make(843, 431);
			posCards = new CGPoint[PLAYER_COUNT];
			posCards[0] = CGPoint.make(480, 100);
			posCards[1] = CGPoint.make(120, 320);
			posCards[2] = CGPoint.make(480, 440);
			posCards[3] = CGPoint.make(840, 300);
		}else{
			PLAYER_COUNT = 3;
			posCharacter = new CGPoint[PLAYER_COUNT-1];
			posCharacter[0] = CGPoint.make(118, 458);
			posCharacter[1] = CGPoint.make(843, 431);
			posCards = new CGPoint[PLAYER_COUNT];
			posCards[0] = CGPoint.make(480, 100);
			posCards[1] = CGPoint.make(120, 320);
			posCards[2] = CGPoint.make(840, 300);
		}
		mScore = new int[PLAYER_COUNT];
		mPlayerCards = new PlayerCard[PLAYER_COUNT];
		mActivity = (Uno) activity;
		init();
		initGame();
		startGame();
	}
	/**
	 * Resets everything for a fresh round on the same scene, so it serves both the constructor and
	 * FinishLevel's Continue. It clears the queue and hands, removes leftover Card nodes, resets
	 * the pile z counter, deals through the model and restarts the update loop.
	 */
	private void startGame(){
		mGame.getEvents().clear();
		for (PlayerCard player : mPlayerCards) {
			player.empty();
		}
		// The children are copied to an array first because removing nodes while iterating the
		// live child list would change it under the loop.
		Object[] nodes = this.getChildren().toArray();
		for(Object node : nodes){
			if(node instanceof Card){
				((Card) node).removeFromParentAndCleanup(true);
			}
		}
		cardCount = -1;
		setIsTouchEnabled(true);
		mGame.dealCard();
		SoundManager.sharedSoundManager().playBGM(R.raw.game_bgm, true);
		this.schedule("update", 0.05f);
	}
	// 数据传输
	public void actionColor(int color){
		// Picker path for the local player: it hides the colour layer, applies the colour and
		// finishes the COLOR event that gameColor left running.
		colorLayer.setVisible(false);
		mGame.setColor(color);
		clearEvent(null);
	}
	/**
	 * Opponent path from gameColor. A ColorHintLayer shows the chosen colour and stays up until
	 * the next actionThrowCard removes it.
	 */
	public void actionColor(int player,int color){
		colorLayer.setVisible(false);
		if(player != PLAYER_POS){
			colorHint = new ColorHintLayer(player, color,GAME_TYPE);
			colorHint.setPosition(0, 0);
			addChild(colorHint);
		}
		mGame.setColor(color);
		clearEvent(null);
	}
	/**
	 * Runs when the first card lands. It starts the model, then marks the local cards that can be
	 * played on mGame.mCurrentCard via cardED(prepairThrow(...)).
	 */
	public void actionFirstCard(Object sender){
		mGame.startGame();
		mPlayerCards[PLAYER_POS].cardED(mGame.mPlayers.get(PLAYER_POS).prepairThrow(mGame.mCurrentCard));
		clearEvent(null);
	}
	/**
	 * Runs at the end of the forgot-Uno fade: it removes the overlay that ran the sequence, then
	 * finishes the event.
	 */
	public void actionForget(Object sender){
		((CCNode)sender).removeFromParentAndCleanup(true);
		clearEvent(null);
	}
	/**
	 * Runs once per moved card. animatedCount was set to the whole hand size, so the GET_CARD
	 * event finishes only after every card in the hand has arrived, not just the new ones. The
	 * draw sound plays once per new card because setOld clears the flag.
	 */
	public void actionGetCard(Object sender){
		animatedCount--;
		Card car = (Card) sender;
		if(car.getNew()){
			car.setOld();
			SoundManager.sharedSoundManager().playEffect(R.raw.get);
		}
		if(animatedCount == 0){
			clearEvent(null);
		}
	}
	/**
	 * Draw button handler. It is ignored while any event is queued, so a draw cannot overlap a
	 * running animation.
	 */
	public void actionPick(Object sender){
		if(mGame.getEvents().size() == 0){
			mGame.getUnoCard();
			mGame.checkThrow();
		}
	}
	/**
	 * Changes play direction only after the reverse sprite's fade sequence ends, then finishes the
	 * event.
	 */
	public void actionReverse(Object sender){
		mGame.reverse();
		clearEvent(null);
	}
	/**
	 * Calling nextPlayer twice passes over one seat. Playable cards are then remarked for the
	 * local hand.
	 */
	public void actionSkipOriginal(Object sender){
		mGame.nextPlayer(); 
		mGame.nextPlayer();
		mPlayerCards[PLAYER_POS].cardED(mGame.mPlayers.get(PLAYER_POS).prepairThrow(mGame.mCurrentCard));
		clearEvent(null);
		checkBtn();
	}
	/**
	 * Runs when a thrown card lands. It drops any opponent colour hint, plays the throw sound and
	 * finishes THROW_CARD.
	 */
	public void actionThrowCard(Object sender){
		if(colorHint != null){
			colorHint.removeFromParentAndCleanup(true);
			colorHint = null;
		}
		SoundManager.sharedSoundManager().playEffect(R.raw.throw_card);
		clearEvent(null);
	}
	/**
	 * Disables the button after one press and arms unoFlag for the next throw.
	 */
	public void actionUno(Object sender){
		mItemUno.setIsEnabled(false);
		unoFlag = true;
	}	
	
	/**
	 * Raises card cardId by a quarter of its height and lowers every other card to the hand
	 * baseline; -1 lowers them all. Cards already in place are skipped. Duration is
	 * distance/height/4*0.3, so a full quarter-height raise takes 0.25/4*0.3 = 0.01875 s.
	 */
	private void animationTouch(int cardId) {
		PlayerCard playerCard = mPlayerCards[PLAYER_POS];
		for (int j = 0; j < playerCard.size(); j++) {
			Card card = playerCard.getCard(j);
			CCMoveTo move = null;
			if (j != cardId) {
				float y = card.getPosition().y - posCards[PLAYER_POS].y;
				if (y == 0) {
					continue;
				}
				float t = y / card.getBoundingBox().size.height / 4 * 0.3f;
				move = CCMoveTo.action(t, CGPoint.ccp(
						card.getPosition().x,
						posCards[PLAYER_POS].y));
			}else{
				float y = posCards[PLAYER_POS].y
						+ card.getBoundingBox().size.height / 4
						- card.getPosition().y;
				if (y == 0) {
					continue;
				}
				float t = y / card.getBoundingBox().size.height / 4 * 0.3f;
				move = CCMoveTo.action(t, CGPoint.ccp(card.getPosition().x,
						posCards[PLAYER_POS].y + card.getBoundingBox().size.height / 4));
			}
			card.runAction(move);
		}
	}
	
	/**
	 * Begins and moves are only hit-tested and highlighted while touchFlag is set.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (touchFlag == false) {
			return false;
		}
		return touchMove(event);
	}

	/**
	 * On release it hit-tests again. A card is thrown only on a repeated release on the same card
	 * during the local turn with an empty event queue. Otherwise a repeated release just lowers
	 * the hand.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean result = false;
		if (touchFlag == true) {
			touchMove(event);
			if (touch1 == touch2) {
				if (mGame.mCurrentPlayer == PLAYER_POS
						&& mGame.getEvents().size() == 0) {
					// An index of -1 from playPlayer means nothing is thrown and the buttons stay
					// as they are.
					int index = mGame.playPlayer(touch2);
					if (index != -1) {
						mItemDraw.setIsEnabled(false);
						if(unoFlag){
							mGame.setUno();
							SoundManager.sharedSoundManager().playEffect(R.raw.uno);
						}
						mGame.throwCard(PLAYER_POS, index);
						if(!unoFlag){
							mGame.checkUno();
						}
					}
				}else{
					animationTouch(-1);
				}
				
				// Both trackers go back to -1, so the next throw again needs two releases on one
				// card.
				touch2 = -1;
				touch1 = touch2;
			} else {
				touch1 = touch2;
			}
			result = super.ccTouchesEnded(event);
		}
		return result;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (touchFlag == false) {
			return false;
		}
		return touchMove(event);
	}
	
	/**
	 * Runs only on the local turn. The draw button's enabled state is flipped, not set, so each
	 * call reverses it. The Uno button is only ever enabled here, and update disables it when a
	 * local event starts.
	 */
	private void checkBtn() {
		if (mGame.mCurrentPlayer == PLAYER_POS) {
			mItemDraw.setIsEnabled(!mItemDraw.isEnabled());
			if (mGame.possibleUno()) {
				mItemUno.setIsEnabled(true);
			}
		}
	}
	
	/**
	 * Marks the head event done (state 0) so the next update removes it. It takes an Object so
	 * CCCallFuncN can call it by name at the end of an action, and it does nothing on an empty
	 * queue.
	 */
	public void clearEvent(Object sender){
		if(mGame.getEvents().size() !=0){
			Event e = mGame.getEvents().get(0);
			e.setState(0);
		}
	}
	private void gameCheck(){
		mGame.check();
		mPlayerCards[PLAYER_POS].cardED(mGame.mPlayers.get(PLAYER_POS).prepairThrow(mGame.mCurrentCard));
		clearEvent(null);
		checkBtn();
	}
	/**
	 * Opponents pick the colour they hold most of. value/100 gives a group from 1 up, group 0 and
	 * -1 entries are skipped, and group g counts at g-1. For example, 115, 122 and 305 give counts
	 * [2,0,1,...] and colour 0. Ties keep the lowest index, and an all-zero count also gives 0.
	 * The local player instead gets the picker, and the event stays running until a colour is
	 * chosen.
	 */
	private void gameColor(int playerId){
		if(mGame.mCurrentPlayer != PLAYER_POS){
			int[] mColorCard = new int[Game.TYPE_CARDS];
			for (int i = 0; i < mGame.mPlayers.get(playerId).getCardCount(); i++) {
				int value = mGame.mPlayers.get(playerId).card(i);
				if (value != -1 && value / 100 != 0) {
					int j = value / 100 - 1;
					mColorCard[j]++;
				}
			}
			int max = mColorCard[0];
			int index = 0;
			for (int i = 0; i < Game.TYPE_CARDS; i++) {
				if (mColorCard[i] > max) {
					max = mColorCard[i];
					index = i;
				}
			}
			actionColor(playerId, index);
		}else{
			colorLayer.setVisible(true);
		}
		
	}
	/**
	 * The overlay fades in over 0.2 s, holds 1 s and fades out over 0.2 s, then clearEvent runs,
	 * so the event lasts about 1.4 s. gameDraw4 does the same with its own sprite.
	 */
	private void gameDraw2(){
		CCDelayTime delay  = CCDelayTime.action(1);
		CCCallFuncN  fun = CCCallFuncN.action(this,"clearEvent");
		CCFadeIn fadein = CCFadeIn.action(0.2f);
		CCFadeOut fadeout = CCFadeOut.action(0.2f);
		CCSequence seq = CCSequence.actions(fadein,delay,fadeout,fun);
		SoundManager.sharedSoundManager().playEffect(R.raw.skip);
		spDraw2.runAction(seq);
	}
	private void gameDraw4(){
		CCDelayTime delay  = CCDelayTime.action(1);
		CCCallFuncN  fun = CCCallFuncN.action(this,"clearEvent");
		CCFadeIn fadein = CCFadeIn.action(0.2f);
		CCFadeOut fadeout = CCFadeOut.action(0.2f);
		CCSequence seq = CCSequence.actions(fadein,delay,fadeout,fun);
		SoundManager.sharedSoundManager().playEffect(R.raw.skip);
		spDraw4.runAction(seq);
	}
	/**
	 * The card starts at the deck at z 0 and is then raised to the next pile slot. The throw
	 * motion and the face-up flip run together, and actionFirstCard follows the motion.
	 */
	private void gameFirstCard(int card){
		Card car = new Card(card);
		car.setPosition(posDeck);
		addChild(car,0);
		cardCount++;
		reorderChild(car, cardCount);
		CCFiniteTimeAction action = getActionThrow();
		CCCallFuncN fun = CCCallFuncN.action(this,"actionFirstCard");
		action = CCSequence.actions(action,fun);
		action = CCSpawn.actions(action,car.frontAction());
		car.runAction(action);
	}
	/**
	 * The model records the penalty at once. The overlay at z 1000 fades in over 0.5 s, holds 1 s
	 * and fades out over 0.5 s before actionForget removes it.
	 */
	private void gameForgetUno(int playerId){
		UnoLayer sp = new UnoLayer(this.getActivity());
		sp.setPosition(480,320);
		sp.setOpacity(0);
		addChild(sp,1000);
		CCFadeIn fadein = CCFadeIn.action(0.5f);
		CCDelayTime delay = CCDelayTime.action(1);
		CCFadeOut fadeout = CCFadeOut.action(0.5f);
		CCCallFuncN fun = CCCallFuncN.action(this, "actionForget");
		CCSequence seq = CCSequence.actions(fadein,delay,fadeout,fun);
		mGame.forgetUno(playerId);
		sp.runAction(seq);
	}
	/**
	 * New cards start at the deck, and then the whole hand is spread around posCards[playerId] at
	 * offset (2j+1-n)*width/4. For n=3 that gives -w/2, 0 and +w/2. The local player's new cards
	 * use width/0.6 instead. Delays add 0.1 s per new card in hand order, so old, old, new, new
	 * wait 0, 0, 0.1 and 0.2 s.
	 */
	private void gameGetCards(int playerId, int[] cards){
		float delatTime = 0;
		PlayerCard playerCard = mPlayerCards[playerId];
		
		for (int i = 0; i < cards.length; i++) {
			Card card = new Card(cards[i]);
			card.setPosition(posDeck);
			addChild(card,1000);
			playerCard.addCard(card);
		}
		animatedCount =playerCard.size();
		for (int j = 0; j < playerCard.size(); j++) {
			Card card = playerCard.getCard(j);
			float off = card.getBoundingBox().size.width / 2;
			if(card.getNew() && playerId == PLAYER_POS){
				off = off / 0.6f;
			}
			off = (-playerCard.size() + j * 2 + 1) * off / 2;
			CGPoint pos = CGPoint.ccp(posCards[playerId].x + off,
					posCards[playerId].y);
			CCMoveTo move = CCMoveTo.action(0.5f, pos);
			CCCallFuncN fun = CCCallFuncN.action(this,"actionGetCard");
			CCFiniteTimeAction action = CCSequence.actions(move,fun);
			if(playerId == PLAYER_POS && card.getNew()){
				action = CCSpawn.actions(action,card.frontAction());
			}
			if(card.getNew()){
				delatTime += 0.1f;
			}

			CCDelayTime delay = CCDelayTime.action(delatTime);
			action = CCSequence.actions(delay,action);
			card.runAction(action);
		}
	}
	private void gameNextPlayer(){
		mGame.nextPlayer();
		mPlayerCards[PLAYER_POS].cardED(mGame.mPlayers.get(PLAYER_POS).prepairThrow(mGame.mCurrentCard));
		clearEvent(null);
		checkBtn();
	}
	/**
	 * Stops the loop and touch input. The seat with no cards wins (pos stays 0 if none has
	 * emptied), and the penalty points of every other hand are added to the winner's score.
	 * mCurrentPlayer is set to that seat, then the results layer goes on top at z 10000.
	 */
	private void gameOver(){
		this.unschedule("update");
		mGame.pause();
		setIsTouchEnabled(false);
		int pos = 0;
		int point = 0;
		for (int i = 0; i < PLAYER_COUNT; i++) {
			Player p = mGame.mPlayers.get(i);
			if (p.getCardCount() == 0) {
				pos = i;
			} else {
				for (int j = 0; j < p.getCardCount(); j++) {
					// Penalty points: card 2 (wild colour) scores 50 and card 1 (wild draw four)
					// 40. Otherwise x = value%100 - 10 counts as x below 10 and as (x-9)*10 from 10
					// up. For example, 115 gives 5 and 122 gives 30.
					int card = p.card(j);
					if (card == 2) {
						point +=50;
					} else if (card == 1) {
						point +=40;
					} else {
						int x = p.card(j) % 100 - 10;
						if (x < 10) {
							point += x;
						} else {
							point += (x - 9) * 10;
						}
					}
				}
			}
		}
		mScore[pos] += point;
		mGame.mCurrentPlayer = pos;
		FinishLevel level = new FinishLevel(pos,GAME_TYPE);
		level.setPosition(0, 0);
		addChild(level,10000);
		SoundManager.sharedSoundManager().playBGM(R.raw.victory,false);
		mActivity.onFinisheadMobWallsAdsThread();
	}
	private void gamePlayGet(){
		mGame.playGet();
		clearEvent(null);
	}
	/**
	 * Re-spaces a hand after a card leaves, using the same formula as gameGetCards but without the
	 * wider spacing for new cards. It has no callback, so the throw's actionThrowCard finishes the
	 * event.
	 */
	private void gameRefresh(int playerId){
		PlayerCard playerCard = mPlayerCards[playerId];
		animatedCount =playerCard.size();
		for (int j = 0; j < playerCard.size(); j++) {
			Card card = playerCard.getCard(j);
			float off = card.getBoundingBox().size.width / 2;
			off = (-playerCard.size() + j * 2 + 1) * off / 2;
			CGPoint pos = CGPoint.ccp(posCards[playerId].x + off,
					posCards[playerId].y);
			CCMoveTo move = CCMoveTo.action(0.5f, pos);
			card.runAction(move);
		}
	}
	/**
	 * Same fade timing as gameDraw2. The model's direction changes only in actionReverse, after
	 * the animation.
	 */
	private void gameReverse(){
		CCDelayTime delay  = CCDelayTime.action(1);
		CCCallFuncN  fun = CCCallFuncN.action(this,"actionReverse");
		CCFadeIn fadein = CCFadeIn.action(0.2f);
		CCFadeOut fadeout = CCFadeOut.action(0.2f);
		CCSequence seq = CCSequence.actions(fadein,delay,fadeout,fun);
		SoundManager.sharedSoundManager().playEffect(R.raw.resverse);
		spReverse.runAction(seq);
	}
	/**
	 * The skip takes effect in actionSkipOriginal once the sprite has faded out.
	 */
	private void gameSkipOriginal(){
		CCDelayTime delay  = CCDelayTime.action(1);
		CCCallFuncN  fun = CCCallFuncN.action(this,"actionSkipOriginal");
		CCFadeIn fadein = CCFadeIn.action(0.2f);
		CCFadeOut fadeout = CCFadeOut.action(0.2f);
		CCSequence seq = CCSequence.actions(fadein,delay,fadeout,fun);
		SoundManager.sharedSoundManager().playEffect(R.raw.skip);
		spSkip.runAction(seq);
	}
	/**
	 * Same two-seat skip as actionSkipOriginal, done at once with no overlay.
	 */
	private void gameSkipSpecial(){
		mGame.nextPlayer(); 
		mGame.nextPlayer();
		mPlayerCards[PLAYER_POS].cardED(mGame.mPlayers.get(PLAYER_POS).prepairThrow(mGame.mCurrentCard));
		clearEvent(null);
		checkBtn();
	}
	/**
	 * show(index) takes the card out of the hand view by its position in the hand, and the rest of
	 * the hand closes up. Only opponents' cards flip face up in flight, since the local cards are
	 * already showing.
	 */
	private void gameThrowCard(int playerId,int index){
		Card card = mPlayerCards[playerId].show(index);
		gameRefresh(playerId);
		cardCount++;
		reorderChild(card, cardCount);
		CCFiniteTimeAction action = getActionThrow();
		CCCallFuncN fun = CCCallFuncN.action(this,"actionThrowCard");
		action = CCSequence.actions(action,fun);
		if(playerId != PLAYER_POS){
			action = CCSpawn.actions(action,card.frontAction());
		}
		card.runAction(action);
	}
	/**
	 * The hint layer is added and the event finishes right away, without waiting for any
	 * animation.
	 */
	private void gameUno(int playerId){
		unoHintlayer = new UnoHintLayer(playerId,GAME_TYPE);
		unoHintlayer.setPosition(0, 0);
		addChild(unoHintlayer);
		clearEvent(null);
	}
	
	/**
	 * The landing spot is jittered to x 470..489 and y 270..309 around the pile, with a rotation
	 * of -180..179 degrees. Move and rotation both take 0.5 s.
	 */
	private CCFiniteTimeAction getActionThrow() {
		Random r = new Random();
		CGPoint pos = CGPoint.ccp(posDeckThrow.x + r.nextInt(20) - 10,
				posDeckThrow.y + r.nextInt(40) - 10);
		CCMoveTo move = CCMoveTo.action(0.5f, pos);
		CCRotateTo rotate = CCRotateTo.action(0.5f, r.nextInt(360) - 180);
		return CCSpawn.actions(move, rotate);
	}
	
	/**
	 * Draws the table, then one portrait per opponent, cha1 to chaN-1, at the matching
	 * posCharacter entries.
	 */
	@Override
	protected void initBG() {
		CCSprite spTable = CCSprite.sprite("bg/bg_table.png");
		spTable.setPosition(480, 320);
		addChild(spTable);
		for(int i = 0; i < posCharacter.length;i++){
			CCSprite spCha = CCSprite.sprite("cha/cha"+(i+1)+".png");
			addChild(spCha);
			spCha.setPosition(posCharacter[i]);
		}
	}

	/**
	 * Creates one model player and one hand view per seat, flagging only PLAYER_POS as local,
	 * before the model is told to setRandom.
	 */
	private void initGame(){
		mGame.setPlayerId(PLAYER_POS);
		for(int i = 0; i<PLAYER_COUNT;i++){
			mGame.createPlayer(i==PLAYER_POS);
			mPlayerCards[i] = new PlayerCard(this,i==PLAYER_POS);
		}
		mGame.setRandom();
	}
	@Override
	protected void initLabel() {

	}

	/**
	 * Each toggle lists first the image for the current stored setting, so the shown state matches
	 * it. Both callbacks then flip the stored value.
	 */
	@Override
	protected void initMenu() {
		mItemDraw = CCMenuItemImage.item("btn/btnGetCard1.png", "btn/btnGetCard1.png",
				"btn/btnGetCard2.png", this, "actionPick");
		mItemDraw.setPosition(posDeck);
		mItemDraw.setIsEnabled(false);
		
		mItemUno = CCMenuItemImage.item("btn/btnUnoOn.png", "btn/btnUnoOn.png",
				"btn/btnUnoOff.png", this, "actionUno");
		mItemUno.setPosition(posUno);
		mItemUno.setIsEnabled(false);
		// menu on off effect
		CCMenuItemToggle itemEffect = null;
		CCMenuItemImage btnEffectOn = CCMenuItemImage.item("btn/btnEffectOn.png", "btn/btnEffectOff.png");
		CCMenuItemImage btnEffectOff = CCMenuItemImage.item("btn/btnEffectOff.png", "btn/btnEffectOn.png");
		if (mActivity.getEffect()) {
			itemEffect = CCMenuItemToggle.item(this, "onEffect", btnEffectOn, btnEffectOff);
		} else {
			itemEffect = CCMenuItemToggle.item(this, "onEffect", btnEffectOff, btnEffectOn);
		}
		itemEffect.setPosition(825, 604);

		// menu on off sound
		CCMenuItemToggle itemSound = null;
		CCMenuItemImage btnSoundOn = CCMenuItemImage.item("btn/btnSoundOn.png", "btn/btnSoundOff.png");
		CCMenuItemImage btnSoundOff = CCMenuItemImage.item("btn/btnSoundOff.png", "btn/btnSoundOn.png");
		if (mActivity.getSound()) {
			itemSound = CCMenuItemToggle.item(this, "onSound", btnSoundOn, btnSoundOff);
		} else {
			itemSound = CCMenuItemToggle.item(this, "onSound", btnSoundOff, btnSoundOn);
		}
		itemSound.setPosition(915, 604);
		
		CCMenu menu = CCMenu.menu(mItemDraw,mItemUno,itemSound,itemEffect);
		menu.setPosition(0, 0);
		menu.setAnchorPoint(0, 0);
		addChild(menu);
	}

	/**
	 * The overlays sit centred at z 1000 and start fully transparent; event handlers fade them in.
	 * spRotate stays visible as the direction marker that update mirrors.
	 */
	@Override
	protected void initSP() {
		colorLayer = new ColorLayer();
		colorLayer.setPosition(0,0);
		colorLayer.setGame(this);
		colorLayer.setVisible(false);
		addChild(colorLayer,1000);
		
		spReverse = CCSprite.sprite("reverse.png");
		spReverse.setPosition(480,320);
		spReverse.setOpacity(0);
		addChild(spReverse,1000);
		
		spSkip = CCSprite.sprite("skip.png");
		spSkip.setPosition(480, 320);
		spSkip.setOpacity(0);
		addChild(spSkip,1000);
		
		spDraw2 = CCSprite.sprite("draw2.png");
		spDraw2.setPosition(480, 320);
		spDraw2.setOpacity(0);
		addChild(spDraw2,1000);
		
		spDraw4 = CCSprite.sprite("draw4.png");
		spDraw4.setPosition(480, 320);
		spDraw4.setOpacity(0);
		addChild(spDraw4,1000);
		
		spRotate = CCSprite.sprite("rotate.png");
		spRotate.setPosition(482, 290);
		addChild(spRotate);
	}
	/**
	 * Flips the stored effect setting and passes the new value to the sound manager.
	 */
	public void onEffect(Object sender) {
		mActivity.setEffect(!mActivity.getEffect());
		SoundManager.sharedSoundManager().setEffectOn(mActivity.getEffect());
	}

	public void onSound(Object sender) {
		mActivity.setSound(!mActivity.getSound());
		SoundManager.sharedSoundManager().setBackgroundMusicOn(
				mActivity.getSound());
	}
	/**
	 * Scans from the last hand card to the first, so where cards overlap the later one in the hand
	 * wins. It always returns true so the layer keeps receiving the gesture.
	 */
	private boolean touchMove(MotionEvent event) {
		CGPoint pos = convertTouchToNodeSpace(event);
		PlayerCard playerCard = mPlayerCards[PLAYER_POS];
		int index = -1;
		for (int j = playerCard.size() - 1; j >= 0; j--) {
			Card card = playerCard.getCard(j);
			CGRect rect = card.getBoundingBox();
			if (CGRect.containsPoint(rect, pos)) {
				index = j;
				break;
			}
		}
		touch2 = index;
		animationTouch(index);
		return true;
	}
	
	/**
	 * States of the head event: 2 waiting, 1 running, 0 done. A running event is left alone until
	 * its handler or callback sets it to 0.
	 */
	public synchronized void update(float dt) {
		// The direction marker is mirrored whenever mGame.step is not 1.
		spRotate.setFlipX(mGame.step != 1);
		if (mGame.getEvents().size() !=0) {
			Event e = mGame.getEvents().get(0);
			if(e.getState() != 1){
				if(e.getState() == 0){
					touchFlag = true;
					mGame.getEvents().remove(0);
				}else if(e.getState() == 2){
					// Marked running before dispatch so later ticks don't start the same handler
					// again while its animation plays.
					e.setState(1);
					int playerId = e.getPlayer();
					// Events for the local seat block taps and reset the Uno state until the event
					// is cleared.
					if(playerId == PLAYER_POS){
						touchFlag = false;
						mItemUno.setIsEnabled(false);
						unoFlag = false;
					}
					switch (e.getEvent()) {
					case Event.GET_CARD:{
						gameGetCards(playerId, e.getCards());
						break;
					}
					case Event.FIRST_CARD:{
						gameFirstCard(e.getCards()[0]);
						break;
					}
					case Event.THROW_CARD:{
						gameThrowCard(playerId, e.getCards()[0]);
						break;
					}
					case Event.NEXT_PLAYER:{
						gameNextPlayer();
						break;
					}
					case Event.PLAY_GET:{
						gamePlayGet();
						break;
					}
					case Event.REVERSE:{
						gameReverse();
						break;
					}
					case Event.SKIP_ORIGINAL:{
						gameSkipOriginal();
						break;
					}
					case Event.COLOR:{
						gameColor(playerId);
						break;
					}
					case Event.SKIP_SPECIAL:{
						gameSkipSpecial();
						break;
					}
					case Event.DRAW2:{
						gameDraw2();
						break;
					}
					case Event.DRAW4:{
						gameDraw4();
						break;
					}
					case Event.GAME_OVER:{
						gameOver();
						break;
					}
					case Event.CHECK:{
						gameCheck();
						break;
					}
					case Event.UNO:{
						gameUno(playerId);
						break;
					}
					case Event.FORGET_UNO:{
						gameForgetUno(playerId);
						break;
					}
					default:
						break;
					}
				}
			}
		}
	}
	/**
	 * Results layer with a portrait and a total score per seat; the winner's score is drawn in
	 * red. Continue is offered only while the winner's total is below 500. It reads mScore from
	 * the enclosing scene.
	 */
	protected class FinishLevel extends CCLayer{

		
		public FinishLevel(int winner,int type){
			this.setAnchorPoint(0, 0);
			CCSprite spBG = CCSprite.sprite("bg/bg_GameOver.png");
			spBG.setPosition(480, 320);
			addChild(spBG);
			
			CCSprite sp1 = CCSprite.sprite("cha/cha0.png");
			addChild(sp1);
			CCSprite sp2 = CCSprite.sprite("cha/cha1.png");
			addChild(sp2);
			CCSprite sp3 = CCSprite.sprite("cha/cha2.png");
			addChild(sp3);
			if(type == 0){
				sp1.setPosition(210, 380);
				sp2.setPosition(390, 380);
				sp3.setPosition(570, 380);
				CCSprite sp4 = CCSprite.sprite("cha/cha3.png");
				sp4.setPosition(750, 380);
				addChild(sp4);
			}else{
				sp1.setPosition(240, 380);
				sp2.setPosition(480, 380);
				sp3.setPosition(720, 380);
			}
			
			CCLabel[] lblScore = new CCLabel[4];
			lblScore[0] = CCLabel.makeLabel(""+mScore[0], "Vanilla.ttf", 36);
			addChild(lblScore[0]);
			lblScore[0].setColor(ccColor3B.ccBLUE);
			lblScore[1] = CCLabel.makeLabel(""+mScore[1], "Vanilla.ttf", 36);
			addChild(lblScore[1]);
			lblScore[1].setColor(ccColor3B.ccBLUE);
			lblScore[2] = CCLabel.makeLabel(""+mScore[2], "Vanilla.ttf", 36);
			addChild(lblScore[2]);
			lblScore[2].setColor(ccColor3B.ccBLUE);
			if(type == 0){
				lblScore[0].setPosition(210,245);
				lblScore[1].setPosition(390,245);
				lblScore[2].setPosition(570,245);
				lblScore[3] = CCLabel.makeLabel(""+mScore[3], "Vanilla.ttf", 36);
				addChild(lblScore[3]);
				lblScore[3].setColor(ccColor3B.ccBLUE);
				lblScore[3].setPosition(750,245);
			}else{
				lblScore[0].setPosition(240,245);
				lblScore[1].setPosition(480,245);
				lblScore[2].setPosition(720,245);
			}
			lblScore[winner].setColor(ccColor3B.ccRED);
			
			
			CCMenuItem itemNew = CCMenuItemImage.item("btn/btnNew.png", "btn/btnNew.png", this, "actionNew");
			itemNew.setPosition(240, 170);
			
			CCMenuItem itemContinue = CCMenuItemImage.item("btn/btnContinue.png", "btn/btnContinue.png", this, "actionContinue");
			itemContinue.setPosition(480, 170);
			
			CCMenuItem itemMenu = CCMenuItemImage.item("btn/btnMenu.png", "btn/btnMenu.png", this, "actionMenu");
			itemMenu.setPosition(720, 170);
			
			CCMenu menu;
			if(mScore[winner] >= 500){
				menu = CCMenu.menu(itemNew, itemMenu);
			}else{
				menu = CCMenu.menu(itemNew, itemContinue, itemMenu);
			}
			menu.setAnchorPoint(0, 0);
			menu.setPosition(0, 0);
			addChild(menu);
		}
		
		//CALLBACK BUTTON
		public void actionNew(Object sender){
	        // A new GameScene gets new zeroed score arrays, so totals start over.
	        CCDirector.sharedDirector().replaceScene(
	                GameScene.scene(GameScene.this.getActivity(),GAME_TYPE));
		}
		/**
		 * Keeps mScore and deals a new round in this scene, then removes the results layer.
		 */
		public void actionContinue(Object sender){
			startGame();
			this.removeFromParentAndCleanup(true);
		}
		/**
		 * Leaves the game for the menu scene.
		 */
		public void actionMenu(Object sender){
			CCDirector.sharedDirector().replaceScene(
	                MenuScene.scene(GameScene.this.getActivity()));
		}
	}
}
