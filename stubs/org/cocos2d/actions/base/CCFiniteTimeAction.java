// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action of a fixed duration in seconds, advanced by frame time; update gets 0..1. */
public abstract class CCFiniteTimeAction {
	protected final float duration;
	protected CCNode target;
	private float elapsed;
	private boolean done;

	protected CCFiniteTimeAction(float duration) {
		this.duration = Math.max(duration, 0);
	}

	public float getDuration() {
		return duration;
	}

	public void start(CCNode target) {
		this.target = target;
		elapsed = 0;
		done = false;
	}

	/** Advances by dt; returns what is left of dt once the action is done, or -1 while it runs. */
	public float step(float dt) {
		elapsed += dt;
		done = elapsed >= duration;
		update(done ? 1 : elapsed / duration);
		return done ? elapsed - duration : -1;
	}

	public boolean isDone() {
		return done;
	}

	public abstract void update(float t);
}
