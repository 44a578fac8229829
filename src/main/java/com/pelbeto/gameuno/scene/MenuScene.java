/*
 * Builds the start menu. scene() wraps a MenuScene layer in a Scene. The constructor calls the
 * inherited init after super, and the overrides below supply a background and a two-button menu.
 * Each button replaces the running scene with a GameScene of its type, passing on the activity.
 */
package com.pelbeto.gameuno.scene;

import android.app.Activity;

import com.zalbetro.nodes.LandscapeScene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class MenuScene extends LandscapeScene {

	public static CCScene scene(Activity activity)
	{
		CCScene scene = new Scene();
		CCLayer layer = new MenuScene(activity);
		scene.addChild(layer);
		return scene;
	}

	public MenuScene(Activity activity) {
		super(activity);
		init();
	}

	@Override
	protected void initBG() {
		CCSprite spBG = CCSprite.sprite("bg/bg_menu.png");
		// This centres the background on the 960x640 canvas.
		spBG.setPosition(480, 320);
		addChild(spBG);
	}

	@Override
	protected void initSP() {

	}

	@Override
	protected void initLabel() {

	}

	@Override
	protected void initMenu() {
		// The same image is used for normal and selected. The selector is looked up by name, so
		// action4Players must stay public and take one Object.
		CCMenuItem item4 = CCMenuItemImage.item("btn/btn4Players.png", "btn/btn4Players.png", this, "action4Players");
		item4.setPosition(480, 330);
		CCMenuItem item3 = CCMenuItemImage.item("btn/btn3Players.png", "btn/btn3Players.png", this, "action3Players");
		item3.setPosition(480, 200);

		CCMenu menu = CCMenu.menu(item4, item3);
		// With both position and anchor at 0,0, the item positions are canvas coordinates. That is
		// why a tap at 480,330 reaches the 4-player button and a tap at 480,200 reaches the
		// 3-player one.
		menu.setPosition(0, 0);
		menu.setAnchorPoint(0, 0);
		addChild(menu);
	}

	// Game type 0 seats 4 players, any other type 3.
	public void action4Players(Object sender) {
		CCDirector.sharedDirector().replaceScene(GameScene.scene(getActivity(), 0));
	}

	public void action3Players(Object sender) {
		CCDirector.sharedDirector().replaceScene(GameScene.scene(getActivity(), 1));
	}
}
