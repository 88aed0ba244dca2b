/*
 * Holds the game's persistent state in static fields and mirrors them to a private
 * SharedPreferences file. load must be called first, because it opens the preferences, creates the
 * shared editor and the items array, and fills every field, with defaults when nothing is stored.
 * save then writes all fields through that one editor and commits them.
 */
package com.dorbevex.game.icetycoon;

import android.content.Context;
import android.content.SharedPreferences;

public final class SaveData {
	static boolean needGuide;
	static boolean soundOn;

	static int stage;
	static int score;
	static int money;
	static int best;

	static int[] items;
	static float time;

	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	/**
	 * save relies on the editor and items array that load creates, so calling it before load
	 * fails.
	 */
	public static void save() {

		editor.putBoolean("IS_NEED_GUIDE", needGuide);
		editor.putBoolean("IS_SOUND_ON", soundOn);

		editor.putInt("STAGE", stage);
		editor.putInt("SCORE", score);
		editor.putInt("MONEY", money);
		editor.putInt("BEST", best);
		// Each of the nine items is stored under its own key, "ITEM0" to "ITEM8".
		for (int i = 0; i < 9; ++i) {
			editor.putInt("ITEM" + i, items[i]);
		}
		editor.putFloat("TIME", time);

		// commit writes the changes synchronously and returns only after they are done.
		editor.commit();
	}

	public static void load(Context context) {
		prefs = context.getSharedPreferences("com.dorbevex.game.icetycoon", Context.MODE_PRIVATE);
		editor = prefs.edit();

		needGuide = prefs.getBoolean("IS_NEED_GUIDE", true);
		soundOn = prefs.getBoolean("IS_SOUND_ON", true);

		stage = prefs.getInt("STAGE", 0);
		score = prefs.getInt("SCORE", 0);
		// A new game starts with 500 money, stage 0 and score 0.
		money = prefs.getInt("MONEY", 500);
		best = prefs.getInt("BEST", 0);
		// Each load creates a fresh nine-entry array, and every item defaults to 12.
		items = new int[9];
		for (int i = 0; i < 9; ++i) {
			items[i] = prefs.getInt("ITEM" + i, 12);
		}
		// The time defaults to 100, the same value GameScene stores when the timer bar is empty.
		time = prefs.getFloat("TIME", 100);
	}
}
