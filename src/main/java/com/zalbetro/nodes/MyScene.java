/*
 * Base for scenes, built the same way as MyLayer. It keeps the creating activity, turns touch on
 * and anchors at the origin. Its init runs initBG, initSP, initLabel and initMenu in order; the
 * constructor does not call init.
 */
package com.zalbetro.nodes;

import android.app.Activity;

import org.cocos2d.layers.CCLayer;

public abstract class MyScene extends CCLayer {
	private Activity _activity = null;

	protected MyScene(Activity activity) {
		super();

		_activity = activity;

		setIsTouchEnabled(true);

		setAnchorPoint(0.0f, 0.0f);
	}

	protected Activity getActivity() {
		return (_activity);
	}

	protected void init() {
		initBG();
		initSP();
		initLabel();
		initMenu();
	}

	protected abstract void initBG();

	protected abstract void initSP();

	protected abstract void initLabel();

	protected abstract void initMenu();

}
