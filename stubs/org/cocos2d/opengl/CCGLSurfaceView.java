// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/** A plain View with no GL: it gives the director its activity and its touches. */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
		CCDirector.sharedDirector().setActivity((Activity) context);
	}

	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().onTouch(event);
		return true;
	}
}
