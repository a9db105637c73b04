/*
 * Launcher activity. onCreate lays out the GL surface, records the viewport size, hands itself to
 * the storage, input and file helpers, then starts every ad network and the Facebook manager. The
 * lifecycle callbacks forward to Chartboost and to the managers created here.
 */
package com.lannotro.story;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.lannotro.ftt.FTTAppLovinManager;
import com.lannotro.ftt.FTTChartboostManager;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTRenderer;

/**
 * The launcher: shows the game screen and hands itself to every manager the engine calls.
 */
public class MainActivity extends FTTMainActivity
{
	//
	// Variables
	//
	private static int miViewportWidth;
	/**
	 * Static so the engine can read the size without an activity reference, and a later-created
	 * activity overwrites it.
	 */
	private static int miViewportHeight;
	/**
	 * Same value as the viewport height at start, but kept per activity, and nothing here changes
	 * it after onCreate.
	 */
	private int miDefaultHeight;

	public MoPubManager mMoPubManager;
	public BannerAdsManager mBannerAdsManager;
	public FBAudienceManager mFBAudienceManager;
	public FacebookManager mFacebookManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the surface and banner-container lookups
		// return null.
		setContentView(R.layout.main);
		((FTTSurfaceView) findViewById(R.id.surfaceView)).setRenderer(new FTTRenderer());

		// The game's viewport is the screen as it is now, with no keyboard showing
		DisplayMetrics dm = getResources().getDisplayMetrics();
		miViewportWidth = dm.widthPixels;
		miViewportHeight = dm.heightPixels;
		miDefaultHeight = dm.heightPixels;
		SetImmersiveMode();

		// Registers this activity with the static helpers the engine calls, and EngineCallsTest
		// relies on them being ready once setup returns.
		KCStorage.SetActivity(this);
		BootManager.SetContext(this);
		ClipboardMngr.onStart(this);
		FileManager.Initialise(this);
		URLManager.SetActivity(this);
		Keyboard.Initialise(this);

		// Ads
		FTTAppLovinManager.initialiseSdk(this);
		FTTChartboostManager.startChartboost(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		mMoPubManager = new MoPubManager();
		mMoPubManager.Init(this);
		mBannerAdsManager = new BannerAdsManager();
		// setActivity looks up the banner container, so it must follow setContentView.
		mBannerAdsManager.setActivity(this);
		mFBAudienceManager = new FBAudienceManager();
		mFBAudienceManager.init();

		// Facebook
		mFacebookManager = new FacebookManager();
		mFacebookManager.init(this, 0);

		amit.custom.Message.AmitCustomMessage(this);
	}

	public static int GetViewportWidth()
	{
		return miViewportWidth;
	}

	public static int GetViewportHeight()
	{
		return miViewportHeight;
	}

	public int GetDefaultHeight()
	{
		return miDefaultHeight;
	}

	public void SetImmersiveMode()
	{
		// The layout flags let content draw under the system bars, the hide flags remove the bars,
		// and IMMERSIVE_STICKY lets a swipe show them briefly without clearing the flags.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public void OpenWebpage(String url, boolean bChooser)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A null title gives the system's default chooser title, and the chooser is shown even
		// when one app is the default.
		startActivity(bChooser ? Intent.createChooser(intent, null) : intent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FTTChartboostManager.onActivityStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		FTTChartboostManager.onActivityResume();
		// Only Chartboost and Facebook are told of resume here.
		mFacebookManager.onResume();
	}

	@Override
	protected void onPause()
	{
		// Pause, stop and destroy notify Chartboost before super, the reverse of start and resume.
		FTTChartboostManager.onActivityPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		FTTChartboostManager.onActivityStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		FTTChartboostManager.onActivityDestroy();
		// Each ad manager is destroyed here, and AdManagersTest checks that no MoPub load, banner
		// or interstitial survives.
		mMoPubManager.Destroy();
		mBannerAdsManager.Destroy();
		mFBAudienceManager.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// A showing Chartboost ad takes the back key first
		if (!FTTChartboostManager.handleBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super so the Facebook SDK receives its login results.
		mFacebookManager.onActivityResult(requestCode, resultCode, data);
	}
}
