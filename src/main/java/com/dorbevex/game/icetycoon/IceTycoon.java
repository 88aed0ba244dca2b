/*
 * Android activity that sets up the whole game. onCreate builds a full-screen layout with the GL
 * game view and a top-right banner ad, registers itself with the Director, fills StageTable, loads
 * SaveData, preloads every sound effect and initializes OpenFeint. The first onSurfaceChanged
 * starts the Director with a HomeScene. onPause and onResume pair the wake lock with Director
 * pause and resume, and onDestroy saves and ends the Director.
 */
package com.dorbevex.game.icetycoon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Director.IDirectorLifecycleListener;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;

public class IceTycoon extends Activity implements IDirectorLifecycleListener {

	// The game view
	private WYGLSurfaceView glView;

	// Our root scene
	private Scene currentScene;

	// The AdMob view
	private AdView adView;

	/**
	 * Set on the first surface change so the home scene is started only once.
	 */
	private boolean started;
	/**
	 * Acquired in onResume and released in onPause, so the lock is held only while the activity is
	 * in the foreground.
	 */
	private WakeLock wakeLock;

	static {
		// The native libraries are loaded in a static block so they are present before any engine
		// class is used; xml2 comes before wiengine.
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags are set before setContentView is called later in this method.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The game view.
		glView = new WYGLSurfaceView(this, false);
		// The root layout is built programmatically to hold the game view and the AdMob view.
		RelativeLayout adPlaceholder = new RelativeLayout(this);
		// The RelativeLayout is the root; the game view fills it and the ad sits on top.
		setContentView(adPlaceholder);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The GL view is added before the ad, so the ad is drawn above the game.
		adPlaceholder.addView(glView, lp1);
		
		// The AdMob view.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The banner is pinned to the top-right corner at its own size.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adPlaceholder.addView(adView, lp2);
				
		Director.getInstance().setDisplayFPS(false);
		// Registering here is what makes the Director call onSurfaceChanged, which starts the
		// first scene.
		Director.getInstance().addLifecycleListener(this);

		// Keep the screen on while the game is running.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "GLGame");

		// The stage tables are filled before any scene exists, so game code can index them.
		StageTable.initTables();

		// load also creates SaveData's editor and items array, so it has to run before any
		// SaveData.save call, including the ones in onDestroy and in each scene's back handler.
		SaveData.load(this);

		// Add sound resources for preloading
		AudioManager.preloadEffect(R.raw.stageclear, 1);
		AudioManager.preloadEffect(R.raw.gameover2, 1);
		AudioManager.preloadEffect(R.raw.addmoney, 1);
		AudioManager.preloadEffect(R.raw.trash, 1);
		AudioManager.preloadEffect(R.raw.countscore, 3);
		AudioManager.preloadEffect(R.raw.refill, 1);
		AudioManager.preloadEffect(R.raw.hurry, 1);
		AudioManager.preloadEffect(R.raw.hurry2, 1);
		AudioManager.preloadEffect(R.raw.correct, 1);
		AudioManager.preloadEffect(R.raw.incorrect, 1);
		AudioManager.preloadEffect(R.raw.cream2, 1);
		AudioManager.preloadEffect(R.raw.cream1, 1);
		AudioManager.preloadEffect(R.raw.cream5, 1);
		AudioManager.preloadEffect(R.raw.cream3, 1);
		AudioManager.preloadEffect(R.raw.cream4, 1);
		AudioManager.preloadEffect(R.raw.angry1, 1);
		AudioManager.preloadEffect(R.raw.angry2, 1);
		AudioManager.preloadEffect(R.raw.angry3, 1);
		AudioManager.preloadEffect(R.raw.angry4, 1);
		AudioManager.preloadEffect(R.raw.angry5, 1);
		AudioManager.preloadEffect(R.raw.angry6, 1);
		
		// The AdRequest to send to AdMob.
        AdRequest request = new AdRequest();
        adView.loadAd(request);
		
		// Initialize OpenFeint
		OpenFeintSettings settings = new OpenFeintSettings("Ice Tycoon", "YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET",
				"YOUR_OPENFEINT_APP_ID");
		// TycoonFeintDelegate receives this activity.
		OpenFeint.initialize(this, settings, new TycoonFeintDelegate(this));
	}

	@Override
	protected void onDestroy() {
		// State is saved before the Director is ended.
		SaveData.save();
		
		adView.destroy();
		
		// The Director is ended before super.onDestroy runs.
		Director.getInstance().end();
		super.onDestroy();
	}

	@Override
	public void onDirectorScreenCaptured(String absolutePath) { }

	@Override
	public void onDirectorEnded() { }

	@Override
	public void onDirectorPaused() { }

	@Override
	public void onDirectorResumed() { }

	@Override
	public void onSurfaceCreated() { }

	@Override
	protected void onPause() {
		super.onPause();
		// This release pairs with the acquire in onResume.
		wakeLock.release();
		Director.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		Director.getInstance().resume();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		// The surface can change more than once, for example when its size changes; this guard
		// starts the Director with a HomeScene only on the first call.
		if (!started) {
			started = true;
			currentScene = new HomeScene();
			Director.getInstance().runWithScene(currentScene);
		}
	}

	@Override
	public void onSurfaceDestroyed() { }	
}
