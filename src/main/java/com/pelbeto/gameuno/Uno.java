/*
 * Hosts the game as one activity. It reads the two audio switches from the private "Setting"
 * preferences into SoundManager and builds a full-screen cocos2d GL view. It starts the director
 * at 60 frames per second on MenuScene and loads the card sprite frames from card.plist. It also
 * runs interstitial ads: one is requested at startup, and a background thread wakes every 70
 * seconds to show any loaded ad and request the next. SoundManager keeps its own flags, which are
 * copied from these preferences in onCreate.
 */
package com.pelbeto.gameuno;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelbeto.gameuno.scene.MenuScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCGLSurfaceView;

 public class Uno extends Activity 
{	
	private InterstitialAd interstitialAd = null;
	
	String adIdentification = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	Thread adMobWallsThread;
	private SharedPreferences prefs = null;
		
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // prefs has to be set before getEffect and getSound are read just below, and the sound
        // manager has to be created before sharedSoundManager() is used.
        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        
        // set up sound
        SoundManager.createSoundMgr(this);
        SoundManager.sharedSoundManager().setEffectOn(getEffect());
        SoundManager.sharedSoundManager().setBackgroundMusicOn(getSound());
                
        // set up OpenGL
        FrameLayout layout = new FrameLayout(this);
        CCGLSurfaceView mGLSurfaceView = new CCGLSurfaceView(this);
        layout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));        
        CCDirector.sharedDirector().setScreenSize(CCDirector.sharedDirector().winSize().width,CCDirector.sharedDirector().winSize().height);
    	CCDirector.sharedDirector().getActivity().setContentView(layout);
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);        
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);        
        CCDirector.sharedDirector().setDisplayFPS(false);
        CCDirector.sharedDirector().runWithScene( MenuScene.scene( this ));
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("card.plist");
     
        startAdMobWallsAds();
        adMobWallsAdsThread();
    }     
    
    private void adMobWallsAdsThread()
	{
		// The loop never ends; an interrupt is only printed. Each pass posts the ad work through
		// runOnUiThread, so showing and loading run on the UI thread, and then it sleeps 70,000
		// ms.
		adMobWallsThread = new Thread() 
		{
			public void run() 
			{
				while (true)
				{
					runOnUiThread(new Runnable()
					{
						public void run() 
						{
							// Any exception from showing or loading is discarded, so the posted
							// task never throws on the UI thread.
							try 
							{displayInterstitial(); startAdMobWallsAds();} catch(Exception ex) {}
						}
					});
					try
					{
						sleep(70000);
					}
					catch (InterruptedException e){e.printStackTrace();}						
				}
			}
		};
		adMobWallsThread.start();
	}
    
    /**
     * Shows the current ad only if it has finished loading. Either way, the field is then replaced
     * with a new instance and a new request.
     */
    public void displayInterstitial()
	{
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		
		startAdMobWallsAds();
	}
	
	/**
	 * Each call builds a fresh InterstitialAd and starts it loading. displayInterstitial checks
	 * whichever instance is current when it runs.
	 */
	public void startAdMobWallsAds()
	{
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adIdentification);
		
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	/**
	 * A one-shot form of the ad loop: a single show-and-reload pass posted to the UI thread.
	 */
	public void onFinisheadMobWallsAdsThread()
	{
		new Thread()
		{
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							displayInterstitial();
							startAdMobWallsAds();
						}
						catch (Exception ex) {}
					}
				});
			}
		}.start();
	}
    
	protected void onResume()
	{
		super.onResume();		
	}

	protected void onStop()
	{
		super.onStop();
	}

	protected void onDestroy()
	{
		SoundManager.releaseSoundMgr();
		System.exit(1);
		super.onDestroy();
	}   
    
	/** 환경설정 값 가져오기. */
	public boolean getSound()
	{
		// Both switches default to true when nothing has been stored.
		return prefs.getBoolean("sound", true);
	}
	public boolean getEffect()
	{
		return prefs.getBoolean("effect", true);
	}
	
	/** 환경설정 값 저장하기. */
	public void setSound(boolean state)
	{
		// commit writes synchronously. The new value is not passed to SoundManager here.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("sound", state);
		editor.commit();
	}
	public void setEffect(boolean state)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("effect", state);
		editor.commit();
	}
}
