// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

/** A line of text in an asset font; keeps the text and its colour. */
public class CCLabel extends CCSprite {
	private final String text;

	private CCLabel(String text, String font, float size) {
		this.text = text;
		Paint paint = new Paint();
		paint.setTypeface(Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), font));
		paint.setTextSize(size);
		setContentSize(CGSize.make(paint.measureText(text), size));
	}

	public static CCLabel makeLabel(String text, String font, float size) {
		return new CCLabel(text, font, size);
	}

	public String getString() {
		return text;
	}

	public String toString() {
		return super.toString() + " \"" + text + "\"";
	}
}
