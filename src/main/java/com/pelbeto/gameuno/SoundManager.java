/*
 * Wraps the shared cocos2d SoundEngine in a process-wide singleton that Uno creates at startup and
 * releases on destroy. The constructor unmutes the engine and preloads the music clips and the
 * effect clips. Playback then goes through playBGM and playEffect. The on/off flags decide whether
 * effects play, and set the volume that decides whether music is heard.
 */
package com.pelbeto.gameuno;

import android.app.Activity;

import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	/**
	 * Null until createSoundMgr runs and null again after releaseSoundMgr; each create call
	 * replaces the previous instance.
	 */
	private static SoundManager _sharedSoundManager = null;
	private boolean mbBackgroundOn;
	private boolean mbEffectOn;
	private Activity _activity = null;
	private SoundEngine soundEngine = null;

	private SoundManager(Activity activity) {
		soundEngine = SoundEngine.sharedEngine();
		_activity = activity;

		soundEngine.unmute();

		soundEngine.preloadSound(_activity, R.raw.game_bgm);
		soundEngine.preloadSound(activity, R.raw.victory);
		soundEngine.preloadEffect(activity, R.raw.throw_card);
		soundEngine.preloadEffect(activity, R.raw.resverse);
		soundEngine.preloadEffect(activity, R.raw.skip);
		soundEngine.preloadEffect(activity, R.raw.get);
		soundEngine.preloadEffect(activity, R.raw.uno);
	}

	public static void createSoundMgr(Activity activity) {
		_sharedSoundManager = new SoundManager(activity);
	}

	/**
	 * Precondition: createSoundMgr has run, because the instance is dereferenced before it is
	 * cleared.
	 */
	public static void releaseSoundMgr() {
		_sharedSoundManager.releaseAll();
		_sharedSoundManager = null;
	}

	public static SoundManager sharedSoundManager() {
		return (_sharedSoundManager);
	}

	public void playBGM(int soundId, boolean loop) {
		SoundEngine.sharedEngine().playSound(_activity, soundId, loop);
	}

	public void playEffect(int effectId) {
		// mbEffectOn starts false, so effects stay silent until setEffectOn(true) is called.
		if (mbEffectOn) {
			SoundEngine.sharedEngine().playEffect(this._activity, effectId);
		}
	}

	/**
	 * Turning music off does not stop playback; it only sets the engine's sound volume to 0, and
	 * turning it on sets 1.
	 */
	public void setBackgroundMusicOn(boolean bOn) {
		mbBackgroundOn = bOn;
		if (!mbBackgroundOn){
			SoundEngine.sharedEngine().setSoundVolume(0f);
		}else{
			SoundEngine.sharedEngine().setSoundVolume(1f);
		}
	}

	public void setEffectOn(boolean bOn) {
		mbEffectOn = bOn;
	}

	private void releaseAll() {
		soundEngine.realesAllEffects();
		soundEngine.realesAllSounds();
	}
	
	/**
	 * pause and resume only set the sound volume, and neither reads mbBackgroundOn.
	 */
	public void pause(){
		soundEngine.setSoundVolume(0f);
	}
	public void resume(){
		soundEngine.setSoundVolume(1f);
	}
}
