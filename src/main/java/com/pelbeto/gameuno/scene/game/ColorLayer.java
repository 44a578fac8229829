/*
 * Four colour buttons that pass a tap to the GameScene given by setGame, as the tapped button's
 * index. mGame starts null, so setGame has to come before any tap.
 */
package com.pelbeto.gameuno.scene.game;

import com.pelbeto.gameuno.scene.GameScene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;

/**
 * The colour choice for the local player's wild: button i (0..3) is card colour i+1.
 */
public class ColorLayer extends CCLayer {
	private GameScene mGame = null;
	private CCMenu menu = null;

	public ColorLayer() {
		CCMenuItem[] items = new CCMenuItem[4];
		for (int i = 0; i < items.length; i++) {
			items[i] = CCMenuItemImage.item("color/color" + i + ".png", "color/color" + i + ".png", this, "actionColor");
			// The buttons sit at x 300, 420, 540 and 660 on y 320. A tap at 540 is index 2, colour
			// 3, which turns a wild into 302.
			items[i].setPosition(300 + i * 120, 320);
		}
		menu = CCMenu.menu(items);
		menu.setPosition(0, 0);
		menu.setAnchorPoint(0, 0);
		addChild(menu);
	}

	public void setGame(GameScene game) {
		mGame = game;
	}

	public void actionColor(Object sender) {
		// The index is the sender's place among the menu's children, so this relies on the menu
		// keeping the items in the order they were built.
		mGame.actionColor(menu.getChildren().indexOf(sender));
	}
}
