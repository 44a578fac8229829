// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** Keeps its image or frame name, size, opacity, colour and flip; draws nothing. */
public class CCSprite extends CCNode implements CCRGBAProtocol {
	private String name;
	private CCSpriteFrame frame = null;
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccWHITE;
	private boolean flipX = false;

	protected CCSprite() {
	}

	/** Takes its size from the asset image at path. */
	public CCSprite(String path) {
		// Only the image's width and height are decoded here, so no pixels are loaded; the
		// engine's CCSprite instead loads the image as a texture that it draws.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new RuntimeException("no image " + path, e);
		}
		name = path;
		setContentSize(CGSize.make(bounds.outWidth, bounds.outHeight));
	}

	public CCSprite(CCSpriteFrame frame) {
		setDisplayFrame(frame);
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
		name = frame.name;
		setContentSize(frame.size);
	}

	public boolean isFrameDisplayed(CCSpriteFrame frame) {
		return this.frame == frame;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public ccColor3B getColor() {
		return color;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public boolean getFlipX() {
		return flipX;
	}

	public String toString() {
		return super.toString() + (name == null ? "" : " " + name) + (opacity == 255 ? "" : " opacity " + opacity)
				+ (color == ccColor3B.ccWHITE ? "" : " " + color) + (flipX ? " flipped" : "");
	}
}
