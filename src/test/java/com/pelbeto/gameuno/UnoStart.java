/*
 * A smoke run rather than a check. It builds the Uno activity under Robolectric at 960x640
 * landscape, lets 3s of main-looper time pass, then prints the running scene's node tree with two
 * more spaces of indent per level. It asserts nothing.
 */
package com.pelbeto.gameuno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the real Uno activity at 960x640, a few seconds of frames, then what its scene shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land")
public class UnoStart {
	@Test
	public void start() {
		Robolectric.buildActivity(Uno.class).setup();
		// Frames here advance only when the main looper is idled, so this idle is what lets the
		// start play out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		print(CCDirector.sharedDirector().getRunningScene(), "");
	}

	private static void print(CCNode node, String indent) {
		System.out.println(indent + node);
		for (CCNode child : node.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
