/*
 * Scales a scene so that a 960 by 640 logical layout fills the real window, stretching each axis
 * separately. On a 1920 by 1080 window, scaleX is 2.0 and scaleY is 1.6875.
 */
package com.zalbetro.nodes;

import android.app.Activity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public abstract class LandscapeScene extends MyScene {
	private final int LOGIC_WIDTH;
	private final int LOGIC_HEIGHT;

	private final float SCALE_WIDTH;
	private final float SCALE_HEIGHT;

	protected LandscapeScene(Activity activity) {
		super(activity);

		CGSize s = CCDirector.sharedDirector().winSize();

		// Each aspect-ratio branch sets the same 960 by 640 size.
		if (s.width / s.height > (16f / 10)) {

			LOGIC_WIDTH = 960;
			LOGIC_HEIGHT = 640;

		} else if (s.width / s.height > (14f / 10)) {

			LOGIC_WIDTH = 960;
			LOGIC_HEIGHT = 640;

		} else {

			LOGIC_WIDTH = 960;
			LOGIC_HEIGHT = 640;
		}

		SCALE_WIDTH = s.width / LOGIC_WIDTH;
		SCALE_HEIGHT = s.height / LOGIC_HEIGHT;

		setScaleX(SCALE_WIDTH);
		setScaleY(SCALE_HEIGHT);
	}
}
