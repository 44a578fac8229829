// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
// It draws nothing; it keeps the node tree, runs actions and schedules, and maps touches.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
	// selector -> {interval, time since the last call}
	private final Map<String, float[]> schedules = new LinkedHashMap<String, float[]>();
	private CCNode parent = null;
	private int zOrder = 0;
	private CGPoint position = CGPoint.make(0, 0);
	private CGPoint anchorPoint = CGPoint.make(0.5f, 0.5f);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation = 0;
	private boolean visible = true;

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		child.parent = this;
		child.zOrder = z;
		insert(child);
	}

	// After the last child of the same or lower z, as the engine draws them.
	private void insert(CCNode child) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= child.zOrder) {
			i++;
		}
		children.add(i, child);
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		child.zOrder = z;
		insert(child);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
		if (cleanup) {
			cleanup();
		}
	}

	private void cleanup() {
		actions.clear();
		schedules.clear();
		for (CCNode child : children) {
			child.cleanup();
		}
	}

	public void setPosition(CGPoint pos) {
		position = CGPoint.make(pos.x, pos.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public void setContentSize(CGSize size) {
		contentSize = size;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	/** The node's rectangle in its parent's space; the stand-in leaves rotation out. */
	public CGRect getBoundingBox() {
		float w = contentSize.width * scaleX;
		float h = contentSize.height * scaleY;
		return CGRect.make(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
	}

	/** A view touch (y down) through the ancestors' position, anchor and scale into this node. */
	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		CGSize win = CCDirector.sharedDirector().winSize();
		return convertToNodeSpace(CGPoint.make(event.getX(), win.height - event.getY()));
	}

	/**
	 * This stub leaves rotation out, unlike the engine, which converts through each ancestor's
	 * full transform, rotation included.
	 */
	private CGPoint convertToNodeSpace(CGPoint p) {
		if (parent != null) {
			p = parent.convertToNodeSpace(p);
		}
		return CGPoint.make((p.x - position.x) / scaleX + anchorPoint.x * contentSize.width,
				(p.y - position.y) / scaleY + anchorPoint.y * contentSize.height);
	}

	/**
	 * This stub starts and steps the action at once, even on a node that is not in the running
	 * scene, while the engine holds back the actions of a node that is not running.
	 */
	public void runAction(CCFiniteTimeAction action) {
		action.start(this);
		actions.add(action);
	}

	public void schedule(String selector, float interval) {
		schedules.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		schedules.remove(selector);
	}

	/** One frame: the actions advance by dt, a due schedule gets the time since its last call. */
	void tick(float dt) {
		for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions)) {
			if (actions.contains(action)) {
				action.step(dt);
				if (action.isDone()) {
					actions.remove(action);
				}
			}
		}
		for (Map.Entry<String, float[]> s : new ArrayList<Map.Entry<String, float[]>>(schedules.entrySet())) {
			float[] t = s.getValue();
			t[1] += dt;
			if (t[1] >= t[0] && schedules.get(s.getKey()) == t) {
				float elapsed = t[1];
				t[1] = 0;
				perform(this, s.getKey(), elapsed);
			}
		}
	}

	/** This node and all below it, children in drawing order; with visibleOnly, shown ones only. */
	public void collect(List<CCNode> out, boolean visibleOnly) {
		if (visibleOnly && !visible) {
			return;
		}
		out.add(this);
		for (CCNode child : children) {
			child.collect(out, visibleOnly);
		}
	}

	CCNode root() {
		return parent == null ? this : parent.root();
	}

	/** Calls target's public one-argument method named selector, as the engine's selectors do. */
	public static void perform(Object target, String selector, Object arg) {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(selector) && m.getParameterTypes().length == 1) {
				try {
					m.setAccessible(true);
					m.invoke(target, arg);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no " + selector + " on " + target);
	}

	public String toString() {
		return getClass().getSimpleName() + " at " + position + (visible ? "" : " hidden");
	}
}
