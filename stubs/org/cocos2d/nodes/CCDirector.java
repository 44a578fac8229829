// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
// Frames run on the UI thread's Handler; each ticks the running scene; nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();
	private Activity activity = null;
	private CGSize screenSize = null;
	private CCScene runningScene = null;
	private Handler handler = null;
	private float animationInterval = 1.0f / 60;
	private long lastFrame;
	private CCMenuItem touchedItem = null;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			List<CCNode> nodes = new ArrayList<CCNode>();
			runningScene.collect(nodes, false);
			for (CCNode node : nodes) {
				// A node that a callback of this frame took away or whose scene was replaced stops.
				if (node.root() == runningScene) {
					node.tick(dt);
				}
			}
			handler.postDelayed(this, (long) (animationInterval * 1000));
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** A new surface belongs to activity, and the screen is that activity's again. */
	public void setActivity(Activity activity) {
		this.activity = activity;
		screenSize = null;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		if (screenSize != null) {
			return screenSize;
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	public void setScreenSize(float width, float height) {
		screenSize = CGSize.make(width, height);
	}

	public void attachInView(View view) {
		if (handler != null) {
			handler.removeCallbacks(frame);
		}
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	public void setAnimationInterval(float interval) {
		animationInterval = interval;
	}

	/**
	 * This stub ignores the flag, while the engine draws a frame-rate counter when it is true.
	 */
	public void setDisplayFPS(boolean display) {
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	public void replaceScene(CCScene scene) {
		// Only the reference changes here; the engine's replaceScene also makes the old scene exit
		// and clean up, which stops its actions and schedules.
		runningScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/**
	 * A touch goes to the topmost shown menu with an enabled item under it, which fires on the
	 * release over the same item; else to every shown, touch-enabled layer.
	 */
	public void onTouch(MotionEvent event) {
		List<CCNode> shown = new ArrayList<CCNode>();
		runningScene.collect(shown, true);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchedItem = itemAt(shown, event);
		}
		if (touchedItem != null) {
			if (action == MotionEvent.ACTION_UP) {
				CCMenuItem item = touchedItem;
				touchedItem = null;
				if (item == itemAt(shown, event)) {
					item.activate();
				}
			}
			return;
		}
		for (CCNode node : shown) {
			if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
				CCLayer layer = (CCLayer) node;
				if (action == MotionEvent.ACTION_DOWN) {
					layer.ccTouchesBegan(event);
				} else if (action == MotionEvent.ACTION_MOVE) {
					layer.ccTouchesMoved(event);
				} else if (action == MotionEvent.ACTION_UP) {
					layer.ccTouchesEnded(event);
				}
			}
		}
	}

	private CCMenuItem itemAt(List<CCNode> shown, MotionEvent event) {
		CCMenuItem found = null;
		for (CCNode node : shown) {
			if (node instanceof CCMenu) {
				CCMenuItem item = ((CCMenu) node).itemForTouch(event);
				if (item != null) {
					found = item;
				}
			}
		}
		return found;
	}
}
