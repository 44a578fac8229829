/*
 * A layer holding one forgetUno.png sprite. setOpacity forwards to that sprite, so actions that
 * cast their target to CCRGBAProtocol, as CCFadeIn does, can fade the whole layer.
 */
package com.pelbeto.gameuno.scene.game;

import android.app.Activity;

import com.zalbetro.nodes.MyLayer;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;

/**
 * The "forgot UNO: +2" sign, centred on the layer's position. Its opacity is the sign's, so the
 * fade actions show it.
 */
public class UnoLayer extends MyLayer implements CCRGBAProtocol {
	private CCSprite spSign = null;

	public UnoLayer(Activity activity) {
		super(activity);
		init();
	}

	@Override
	protected void initBG() {

	}

	@Override
	protected void initSP() {
		spSign = CCSprite.sprite("forgetUno.png");
		// At 0,0 the sprite sits on the layer's own origin, so moving the layer moves the sign.
		spSign.setPosition(0, 0);
		addChild(spSign);
	}

	@Override
	protected void initLabel() {

	}

	@Override
	protected void initMenu() {

	}

	public void setOpacity(int opacity) {
		spSign.setOpacity(opacity);
	}
}
