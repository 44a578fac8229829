// Stand-in for the cocos2d-android engine (not on any registry here): the members the game calls.
// It hands the clips on to android.media.SoundPool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/** Effects play once; one sound (a music track) plays at a time, at the sound volume. */
public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	/**
	 * Music goes through the same SoundPool as the effects here, unlike the engine, which plays
	 * sounds with MediaPlayer.
	 */
	private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private int playingStream = 0;
	private float soundVolume = 1f;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	public void preloadEffect(Context ctx, int resId) {
		effects.put(resId, pool.load(ctx, resId, 1));
	}

	public void preloadSound(Context ctx, int resId) {
		sounds.put(resId, pool.load(ctx, resId, 1));
	}

	public void playEffect(Context ctx, int resId) {
		pool.play(effects.get(resId), 1f, 1f, 1, 0, 1f);
	}

	public void playSound(Context ctx, int resId, boolean loop) {
		pool.stop(playingStream);
		playingStream = pool.play(sounds.get(resId), soundVolume, soundVolume, 1, loop ? -1 : 0, 1f);
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
		pool.setVolume(playingStream, volume, volume);
	}

	/** Nothing mutes this stand-in, so there is nothing to undo. */
	public void unmute() {
	}

	public void realesAllEffects() {
		for (int id : effects.values()) {
			pool.unload(id);
		}
		effects.clear();
	}

	public void realesAllSounds() {
		pool.stop(playingStream);
		for (int id : sounds.values()) {
			pool.unload(id);
		}
		sounds.clear();
	}
}
