// Stand-in for the WiEngine game engine's sound (no audio device here): each call logs one line
// naming the sound's resource, and plays nothing.
package com.wiyun.engine.sound;

import android.util.Log;

import com.wiyun.engine.nodes.Director;

public class AudioManager {
	private static final String TAG = "AudioManager";

	private static String name(int resId) {
		return Director.getInstance().getContext().getResources().getResourceEntryName(resId);
	}

	public static void preloadEffect(int resId, int format) {
		Log.i(TAG, "preloadEffect " + name(resId));
	}

	public static void playEffect(int resId) {
		Log.i(TAG, "playEffect " + name(resId));
	}

	public static void playBackgroundMusic(int resId, int format, int loopCount) {
		Log.i(TAG, "playBackgroundMusic " + name(resId));
	}

	public static void stopBackgroundMusic() {
		Log.i(TAG, "stopBackgroundMusic");
	}
}
