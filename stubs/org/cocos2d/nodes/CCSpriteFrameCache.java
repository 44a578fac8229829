// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
package org.cocos2d.nodes;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;

/** The frames named in asset plists: each <key> name of the frames dict, then its "{{x,y},{w,h}}". */
public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public void addSpriteFrames(String plist) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String name = null;
			for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("key")) {
					String key = parser.nextText();
					if (!key.equals("frames") && !key.equals("frame")) {
						name = key;
					}
				} else if (tag.equals("string") && name != null) {
					String[] n = parser.nextText().replaceAll("[{} ]", "").split(",");
					frames.put(name, new CCSpriteFrame(name, CGSize.make(Float.parseFloat(n[2]), Float.parseFloat(n[3]))));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + plist, e);
		}
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
